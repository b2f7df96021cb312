package com.valronor.clinics;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.valronor.clinics.database.DBHelper;
import com.valronor.clinics.database.JBSMContentProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.concurrent.Callable;

import stubs.server.CatalogServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the provider created as at process start, the server replacement on
 * its catalog, and the app's process-wide singletons cleared after each test.
 */
public abstract class TestSupport {
    protected Application app;
    protected CatalogServer server;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(JBSMContentProvider.class, "com.valronor.clinics.database.provider");
        server = CatalogServer.start(18089, catalog());
    }

    /** The catalog the server answers from; a test overrides it to give data of its own. */
    protected String catalog() {
        return CatalogServer.defaultCatalog();
    }

    protected void restartServer(String catalogJson) {
        server.stop();
        server = CatalogServer.start(18089, catalogJson);
    }

    protected int count(Uri uri, String selection) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    protected void grantStoragePermission() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds, for work that other threads hand back. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDownApp() throws Exception {
        server.stop();
        FirebaseApp.clearInstancesForTest();
        DBHelper.getInstance(app).close();
        for (String name : new String[]{"database.DBHelper", "download.ContentDownloadHelper",
                "download.ContentDownloadManager", "download.ContentDownloadUtility", "app.ApplicationLifecycleHandler"}) {
            resetSingleton(Class.forName("com.valronor.clinics." + name));
        }
    }

    /** Nulls a singleton's instance, or empties the state of an enum singleton. */
    private static void resetSingleton(Class<?> type) throws Exception {
        final Object instance = type.isEnum() ? type.getEnumConstants()[0] : null;
        for (Field field : type.getDeclaredFields()) {
            field.setAccessible(true);
            final boolean isStatic = Modifier.isStatic(field.getModifiers());
            if (isStatic && field.getType() == type && !Modifier.isFinal(field.getModifiers())) {
                field.set(null, null);
            } else if (!isStatic && instance != null) {
                final Object value = field.get(instance);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (field.getType() == int.class) {
                    field.setInt(instance, 0);
                }
            }
        }
    }
}
