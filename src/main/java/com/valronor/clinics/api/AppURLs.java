package com.valronor.clinics.api;

import android.content.Context;

import com.valronor.clinics.R;

/**
 * Base URLs of the app's servers, from the settings.
 */
public final class AppURLs {

    private AppURLs() {
    }

    public static String getLoginBaseUrl(Context context) {
        return context.getString(R.string.login_base_url);
    }
}
