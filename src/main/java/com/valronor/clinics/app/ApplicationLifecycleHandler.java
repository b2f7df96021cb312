/*
 * Serves as the app-wide activity and component callback singleton. Each activity start raises a
 * counter and each stop lowers it, and only the moves between zero and one are reported to
 * listeners. Listeners can be added but never removed. All other activity and component callbacks
 * do nothing.
 */
package com.valronor.clinics.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities: the first start tells each listener the app came to the
 * foreground, the last stop that it went to the background.
 */
public enum ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Enum singleton, so every registration point shares one counter and one listener list.
     */
    INSTANCE;

    /**
     * Package-private, so only types in this package can implement it and register.
     */
    interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * A copy-on-write list lets a listener be added while a notification loop is iterating,
     * without ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A plain int with no locking, which relies on activity lifecycle callbacks arriving on the
     * main thread.
     */
    private int startedActivities;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only 0 to 1 notifies. When one activity
        // opens another, the new one starts before the old one stops, so the count does not touch
        // zero.
        if (startedActivities++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps a stop that arrives at zero from driving the count negative, and only 1
        // to 0 notifies background.
        if (startedActivities > 0 && --startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
