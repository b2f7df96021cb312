package com.valronor.clinics.api.content.support;

import android.content.Context;

/**
 * <p>Support API Calls</p>
 */
public interface SupportService {

    /**
     * Fetch the support, term, FAQ, information from API and Persist to HTML file,
     *
     * @param context
     */
    void process(Context context);

}
