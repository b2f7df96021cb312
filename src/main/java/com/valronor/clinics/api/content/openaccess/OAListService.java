package com.valronor.clinics.api.content.openaccess;

import android.content.Context;

/**
 * <p>Open-access list of the app's journals and issues</p>
 */
public interface OAListService {

    /**
     * Fetches the open-access entries changed since the last run and stores them.
     */
    void process(Context context);
}
