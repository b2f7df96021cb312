package com.valronor.clinics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.clinics.app.JBSMApplication;
import com.valronor.clinics.utils.AppUtils;

/**
 * Tells the application whether the network is up each time connectivity changes. The sticky
 * broadcast that registering delivers is marked by setBroadcastRegisterEvent and not reported.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();
    private boolean broadcastRegisterEvent;

    public static NetworkChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void setBroadcastRegisterEvent(boolean broadcastRegisterEvent) {
        this.broadcastRegisterEvent = broadcastRegisterEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean registerEvent = broadcastRegisterEvent;
        broadcastRegisterEvent = false;
        if (registerEvent && isInitialStickyBroadcast()) {
            return;
        }
        ((JBSMApplication) context.getApplicationContext()).setNetworkAvailable(AppUtils.checkNetwork(context));
    }
}
