package com.valronor.clinics.api.content.openaccess;

import android.content.Context;

public interface OAListService {

    /**
     * Fetches the open-access entries changed since the last run and stores them.
     */
    void process(Context context);
}
