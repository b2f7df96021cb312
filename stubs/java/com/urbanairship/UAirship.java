/*
 * Stand-in for Urban Airship's entry point (push service, not served by any registry): takeOff
 * makes the shared instance with its push manager at once and reports it ready.
 */
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship shared;
    private final AirshipConfigOptions config;
    private final PushManager pushManager = new PushManager();

    private UAirship(AirshipConfigOptions config) {
        this.config = config;
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    public static void takeOff(Application application, AirshipConfigOptions config, OnReadyCallback callback) {
        shared = new UAirship(config);
        callback.onAirshipReady(shared);
    }

    public static UAirship shared() {
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
