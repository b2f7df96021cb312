/*
 * Sets up app-wide services when the process starts: Firebase, the database, optional crash
 * reporting, push notifications, analytics, accessibility speech and a foreground/background
 * listener. Each time the app comes to the foreground, the listener registers the network
 * receiver. If external storage permission is granted, it also runs the foreground API calls,
 * checks whether app metadata needs a refresh and notifies one optional foreground listener. On
 * background it unregisters the network receiver. The metadata refresh runs only when at least two
 * hours have passed since the last metadata call. A static instance set in onCreate backs
 * getContext for code without a Context.
 */
package com.valronor.clinics.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.valronor.clinics.R;
import com.valronor.clinics.analytics.AnalyticsManager;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.bean.model.JournalBean;
import com.valronor.clinics.bean.model.response.AppDataResponseBean;
import com.valronor.clinics.constants.Constants;
import com.valronor.clinics.database.DBHelper;
import com.valronor.clinics.providers.JBSMSharedPreference;
import com.valronor.clinics.receiver.NetworkChangeReceiver;
import com.valronor.clinics.utils.ApiUtils;
import com.valronor.clinics.utils.AppUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import io.fabric.sdk.android.Fabric;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The {@link Application} class handles all initialization of Application.
 */
public class JBSMApplication extends Application {
    /**
     * Two hours in seconds (7200). It is compared against the seconds elapsed since the last
     * metadata call.
     */
    private static final long MIN_APP_METADATA_REFRESH_TIME_SEC = TimeUnit.HOURS.toSeconds(2);//2 HOURS
    public static String updateVersion = "", updateDescription = "", updateTitle = "";
    /**
     * Assigned in onCreate and cleared in onTerminate, so getContext throws NullPointerException
     * if it is called outside that window.
     */
    private static JBSMApplication INSTANCE;
    private TextToSpeech mTextToSpeech;
    /**
     * Holds one listener; each setter call replaces the previous one. It is called only at the end
     * of a foreground event that passed the permission check.
     */
    private OnActivityForegroundEventListener mActivityForegroundListener;
    public interface OnActivityForegroundEventListener {
        void onForeground();
    }
    /**
     * The getter returns this same list object, and the setter replaces the reference, so callers
     * share and mutate one list.
     */
    private List<JournalBean> journalBeans = new ArrayList<>();

    private AccessibilityManager accessManager;

    private ApplicationLifecycleHandler.Listener applicationLifecycleHandlerListener = new ApplicationLifecycleHandler.Listener() {
        @Override
        public void onBecameForeground() {
            registerNetworkReceiver();
            // Without storage permission, the preference flag records that the foreground calls
            // were skipped. The method returns before the API calls, the metadata check and the
            // foreground listener, and the next foreground with permission clears the flag.
            if (!AppUtils.isPermissionGrantedForExternalStorage(JBSMApplication.this)) {
                JBSMSharedPreference.INSTANCE.setRequiredToDoForegroundApiCallAppLaunch(JBSMApplication.this, true);
                return;
            }
            JBSMSharedPreference.INSTANCE.setRequiredToDoForegroundApiCallAppLaunch(JBSMApplication.this, false);
            // After the foreground APIs, the metadata service is asked for the last metadata call
            // time, which the observer compares with the two-hour limit.
            ApiUtils.callAppForegroundApis(JBSMApplication.this);
            //check to refresh app metadata
            ContentServiceFactory.getAppMetadataService().checkIfRefreshNeeded(JBSMApplication.this,getLastAppMetadataCallDateObserver());
            if (mActivityForegroundListener != null) {
                mActivityForegroundListener.onForeground();
            }
        }

        @Override
        public void onBecameBackground() {
            // The receiver is registered only while the app is in the foreground, which pairs with
            // registerNetworkReceiver in onBecameForeground.
            unregisterNetworkReceiver();
        }
    };

    /**
     * Returns the application context of the live instance rather than the instance itself.
     */
    public static Context getContext() {
        return INSTANCE.getApplicationContext();
    }

    /**
     * Registers the Fabric SDK with Crashlytics when {@link Constants#isCrashlyticsEnabled(Context)} allows it
     */
    private void registerFabric() {
        // When crash reporting is disabled, neither Fabric nor the environment key is set up.
        if (!Constants.isCrashlyticsEnabled(this)) {
            return;
        }
        final Fabric.Builder builder = new Fabric.Builder(this);
        builder.kits(new Crashlytics());
        builder.appIdentifier("com.valronor.clinics");
        Fabric.with(builder.build());
        // Tags crash reports with the app mode string under the environment custom key.
        Crashlytics.setString(getString(R.string.fabric_custom_key_environment), getString(R.string.app_mode));
    }

    /**
     * Register network change receiver to {@link NetworkChangeReceiver}
     */
    private void registerNetworkReceiver() {
        // The singleton receiver is registered, so unregisterNetworkReceiver can find the same
        // object through getInstance.
        final NetworkChangeReceiver changeReceiver = NetworkChangeReceiver.getInstance();
        changeReceiver.setBroadcastRegisterEvent(true);
        registerReceiver(changeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Registers application with UrbanAirShip server which handles notifications related setup and configuration
     */
    private void registerUrbanAirship() {
        // Both key pairs are supplied, and the SDK picks the production pair only when app_mode
        // equals "PROD" ignoring case; only FCM is allowed as a transport.
        final AirshipConfigOptions config = new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(this.getResources().getString(R.string.urban_airship_development_app_key))
                .setDevelopmentAppSecret(this.getResources().getString(R.string.urban_airship_development_app_secret))
                .setProductionAppKey(this.getResources().getString(R.string.urban_airship_production_app_key))
                .setProductionAppSecret(this.getResources().getString(R.string.urban_airship_production_app_secret))
                .setInProduction(this.getResources().getString(R.string.app_mode).equalsIgnoreCase("PROD"))
                .setFcmSenderId(this.getString(R.string.fcm_sender_id))
                .setAllowedTransports(new String[]{"FCM"})
                .setDevelopmentLogLevel(Log.VERBOSE)
                .setProductionLogLevel(Log.INFO)
                .build();
        // This callback runs once the SDK is ready and turns on tag registration and user
        // notifications with the default notification factory.
        UAirship.takeOff(this, config, airship -> {
            //enable tag group registration
            airship.getPushManager().setChannelTagRegistrationEnabled(true);
            //allow user notifications
            airship.getPushManager().setUserNotificationsEnabled(true);
            //no custom notification factory
            airship.getPushManager().setNotificationFactory(null);
        });
    }

    /**
     * Register {@link ApplicationLifecycleHandler} and add {@link ApplicationLifecycleHandler.Listener} which has callback
     * for when application is in background or foreground
     */
    private void setApplicationLifecycleHandler() {
        // The handler is registered for both activity lifecycle and component callbacks before the
        // listener is attached.
        final ApplicationLifecycleHandler lifecycleHandler = ApplicationLifecycleHandler.INSTANCE;
        registerActivityLifecycleCallbacks(lifecycleHandler);
        registerComponentCallbacks(lifecycleHandler);
        lifecycleHandler.addListener(applicationLifecycleHandlerListener);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(NetworkChangeReceiver.getInstance());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // initialization.
        MultiDex.install(this);
    }

    public List<JournalBean> getJournalBeans() {
        return journalBeans;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run during the rest of onCreate can use getContext.
        INSTANCE = this;
        FirebaseApp.initializeApp(this,
                new FirebaseOptions.Builder()
                .setGcmSenderId(getString(R.string.fcm_sender_id))
                .setApplicationId(getString(R.string.fcm_application_id))
                .build());
        // Opens the database once at startup; the returned handle is not kept.
        DBHelper.getInstance(this.getApplicationContext()).getReadableDatabase();
        registerFabric();
        // Registered before the first activity starts, so the first foreground event reaches the
        // listener.
        setApplicationLifecycleHandler();

        accessManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Created once and reused by textToSpeechSuccess; the init callback ignores the status.
        mTextToSpeech = new TextToSpeech(this.getApplicationContext(), status -> {});

        registerUrbanAirship();
        AnalyticsManager.getInstance().initialize(this);
    }

    @Override
    public void onTerminate() {
        INSTANCE = null;
        super.onTerminate();
    }

    public void setJournalBeans(List<JournalBean> journalBeans) {
        this.journalBeans = journalBeans;
    }

    /**
     * Sends the state only through the local broadcast manager, under the GET_NETWORK_INFO action
     * with a boolean extra, so only receivers inside this app get it.
     */
    public void setNetworkAvailable(boolean isNetworkAvailable) {
        final Intent intent = new Intent();
        intent.setAction(getString(R.string.GET_NETWORK_INFO));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(getString(R.string.KEY_NETWORK_INFO_STATE), isNetworkAvailable);
        // Broadcast the network state locally
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void setOnActivityForegroundEventListener(final OnActivityForegroundEventListener mActivityForegroundListener) {
        this.mActivityForegroundListener = mActivityForegroundListener;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The id comes from this object's hash code, so every utterance gets the same id.
        // QUEUE_FLUSH drops anything still queued.
        String utteranceId=this.hashCode() + "";
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        // Devices before Lollipop take the utterance id through a params map with a fixed value.
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    /**
     * Speaks the given text when accessibility touch exploration is enabled
     *
     * @param text text to speak
     */
    public void textToSpeechSuccess(String text) {
        // Does nothing unless accessibility and touch exploration are both on; the SDK level then
        // picks which speak overload to use.
        if (accessManager != null) {
            if (accessManager.isEnabled() && accessManager.isTouchExplorationEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ttsGreater21(text);
                } else {
                    ttsUnder20(text);
                }
            }
        }
    }

    /**
     * The metadata response is not read here; both callbacks only dispose the observer.
     */
    private SingleObserver<AppDataResponseBean> getAppMetadataApiObserver() {
        return new DisposableSingleObserver<AppDataResponseBean>() {
            @Override
            public void onSuccess(AppDataResponseBean appDataResponseBean) {
                this.dispose();
            }

            @Override
            public void onError(Throwable e) {
                this.dispose();
            }
        };
    }

    private DisposableSingleObserver<Long> getLastAppMetadataCallDateObserver() {
        return new DisposableSingleObserver<Long>() {
            @Override
            public void onSuccess(Long lastCallDate) {
                // Example: a last call one hour ago gives 3600 < 7200, so it returns. Three hours
                // ago gives 10800, which reaches the limit and starts process(). The finally block
                // disposes the observer on both paths.
                try {
                    //converting millis to second
                    if ((TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastCallDate)) < MIN_APP_METADATA_REFRESH_TIME_SEC) {
                        return;
                    }
                    // The result is delivered on the main thread to an observer that only disposes
                    // itself.
                    ContentServiceFactory
                            .getAppMetadataService()
                            .process(getApplicationContext())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(getAppMetadataApiObserver());
                } finally {
                    this.dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                // If the last call time cannot be read, no refresh is attempted.
                this.dispose();
            }
        };
    }
}
