/*
 * Checks the application's startup and app-wide behaviour under Robolectric. Once the app exists,
 * Firebase, the database and Urban Airship push settings must already be set up. A connectivity
 * receiver that is present while an activity is in the foreground must rebroadcast network state
 * locally, and text-to-speech must speak only under touch exploration. The main looper is idled
 * after each system broadcast so that queued receivers run before the assertions.
 */
package com.valronor.clinics.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.urbanairship.UAirship;
import com.valronor.clinics.R;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.providers.JBSMSharedPreference;
import com.valronor.clinics.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JBSMApplicationTest extends TestSupport {

    @Test
    public void startInitializesTheAppAndOpensTheLauncher() {
        assertTrue(app instanceof JBSMApplication);
        // The sender id must equal the fcm_sender_id resource, which shows that FirebaseApp was
        // initialised with the app's options.
        assertEquals(app.getString(R.string.fcm_sender_id), FirebaseApp.getInstance().getOptions().getGcmSenderId());
        // The clinics.db file exists, so the database was opened during startup.
        assertTrue(app.getDatabasePath("clinics.db").exists());
        assertTrue(UAirship.shared().getPushManager().getChannelTagRegistrationEnabled());
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());

        // setup runs create, start and resume, so the splash screen is in the foreground.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        // without the storage permission the foreground calls are only owed
        assertTrue(JBSMSharedPreference.INSTANCE.isRequiredToDoForegroundApiCallAppLaunch(app));
    }

    @Test
    public void networkChangesAreBroadcastWhileInForeground() {
        final List<Boolean> states = new ArrayList<>();
        // Records the boolean state extra of each local network-info broadcast; false is recorded
        // when the extra is absent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getBooleanExtra(app.getString(R.string.KEY_NETWORK_INFO_STATE), false));
            }
        }, filter());
        // A foreground activity is needed for the connectivity receiver to exist, as the last
        // assertion of this test shows by its absence after stop.
        final ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        // The first broadcast uses Robolectric's default active network, which reports connected
        // and gives true.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        final ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Swaps in a disconnected Wi-Fi network so that the second broadcast reports false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // One local broadcast per system broadcast, in the same order.
        assertEquals(List.of(true, false), states);

        // Once the activity is paused and stopped, no receiver for the connectivity action may
        // remain.
        controller.pause().stop();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }

    @Test
    public void textIsSpokenOnlyUnderTouchExploration() {
        final JBSMApplication application = (JBSMApplication) app;
        final AccessibilityManager accessibility = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Accessibility is on but touch exploration is still off, so nothing may be spoken.
        shadowOf(accessibility).setEnabled(true);
        application.textToSpeechSuccess("hidden");
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        shadowOf(accessibility).setTouchExplorationEnabled(true);
        // With touch exploration on, the same call now reaches the last created TextToSpeech
        // engine.
        application.textToSpeechSuccess("spoken");
        assertEquals("spoken", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    private IntentFilter filter() {
        final IntentFilter filter = new IntentFilter(app.getString(R.string.GET_NETWORK_INFO));
        // Every category an intent carries must also be in the filter, so the filter declares
        // DEFAULT in order to match intents that carry it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }
}
