package com.valronor.clinics.constants;

import android.content.Context;

import com.valronor.clinics.R;

public final class Constants {
    private Constants() {
    }

    /**
     * Crash reporting is off unless the crashlytics_enabled setting turns it on.
     */
    public static boolean isCrashlyticsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.crashlytics_enabled);
    }
}
