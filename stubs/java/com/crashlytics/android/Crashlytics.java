/*
 * Stand-in for the Crashlytics crash reporting kit, which no package registry serves. It keeps the
 * custom keys that the app sets, so that a crash report would carry them; nothing is sent anywhere.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics extends Kit {
    private static final Map<String, String> KEYS = new HashMap<>();

    public static void setString(String key, String value) {
        KEYS.put(key, value);
    }
}
