package com.valronor.clinics.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;

import com.valronor.clinics.R;
import com.valronor.clinics.download.manager.utils.DownloadConstants;

import org.apache.commons.io.FileUtils;

import java.io.File;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isPermissionGrantedForExternalStorage(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSDCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean deleteDirectory(File directory) {
        return FileUtils.deleteQuietly(directory);
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The app short code from the settings; the servers know the app by it.
     */
    public static String getSocietyName(Context context) {
        return context.getString(R.string.app_short_code);
    }

    /**
     * The User-Agent of every request: app name, version and Android release.
     */
    public static String getAppTagForLog(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always there
        }
        return context.getString(R.string.app_name) + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }

    public static CompletableObserver getEmptyObserver() {
        return new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
    }

    /**
     * The sup&lt;society&gt; folder in the app's storage that holds the support, FAQ and terms pages.
     */
    public static File getSupTncFaqHtmlDirectory(Context context) {
        return new File(context.getFilesDir(), "sup" + getSocietyName(context));
    }

    public static boolean checkNetwork(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static long getAvailableSpaceInBytes() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    /**
     * True when the journal's downloads already take the data limit that the settings give.
     */
    public static boolean isDataLimitExceeded(Context context, String journalIssn) {
        final File journalDirectory = new File(DownloadConstants.getDefaultDownloadDirectory(context) + "/." + journalIssn);
        final long limit = context.getResources().getInteger(R.integer.download_data_limit_mb) * 1024L * 1024L;
        return journalDirectory.exists() && FileUtils.sizeOfDirectory(journalDirectory) >= limit;
    }

    /**
     * Drops hyphens and brackets from an ISSN or PII, the form in which they are stored.
     */
    public static String getFormattedIssnIssueAndArticlePii(String value) {
        return value == null ? null : value.replaceAll("[-()\\[\\]{}]", "");
    }

    /**
     * Phones are held in portrait; tablets turn freely.
     */
    public static void setPortraitMode(Activity activity) {
        if (!isTablet(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
