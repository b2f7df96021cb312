/*
 * Drives one app start under Robolectric and prints what it finds instead of asserting. It sets up
 * the launcher activity, waits for app metadata to reach the provider, prints the row counts of
 * five tables and the support-page folder, then ends the activity.
 */
package com.valronor.clinics;

import android.net.Uri;

import com.valronor.clinics.splash.view.SplashActivity;
import com.valronor.clinics.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The app's start (not a test; it asserts nothing): the Application from the manifest, the
 * provider, the launcher activity through its lifecycle, against the server replacement.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends TestSupport {

    @Test
    public void start() throws Exception {
        System.out.println("started " + app.getClass().getSimpleName() + " (" + AppUtils.getAppTagForLog(app) + ")");
        grantStoragePermission();
        // setup() takes the activity through create, start, resume and visible, so the launcher's
        // foreground work begins on this line.
        final ActivityController<SplashActivity> launcher = Robolectric.buildActivity(SplashActivity.class).setup();
        System.out.println("foreground with " + launcher.get().getClass().getSimpleName());
        try {
            // waitFor throws AssertionError after ten seconds. Catching it turns a slow server
            // into a printed note, and the counts below still run.
            waitFor(() -> count("journal") > 0 && count("config") > 0);
        } catch (AssertionError e) {
            System.out.println("the app metadata did not arrive in time");
        }
        Thread.sleep(500);
        for (String table : new String[]{"config", "app_theme", "society_link", "journal", "open_access"}) {
            System.out.println("stored " + table + ": " + count(table) + " rows");
        }
        // list() gives null when the folder does not exist, and that is printed as none.
        final String[] pages = AppUtils.getSupTncFaqHtmlDirectory(app).list();
        System.out.println("support pages: " + (pages == null ? "none" : Arrays.toString(pages)));
        launcher.pause().stop().destroy();
        System.out.println("background; stopped");
    }

    private int count(String table) {
        // Counts every row of the table, with no selection, through the provider authority that
        // TestSupport registers.
        return count(Uri.parse("content://com.valronor.clinics.database.provider/" + table), null);
    }
}
