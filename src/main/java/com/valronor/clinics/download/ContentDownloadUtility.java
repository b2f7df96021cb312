/*
 * Counts entries of the sequential download queue through the content resolver, from one lazily
 * created shared instance.
 */
package com.valronor.clinics.download;

import android.content.Context;
import android.database.Cursor;

import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.download.manager.utils.DownloadConstants;

/**
 * Counts of the download queue.
 */
public class ContentDownloadUtility {

    private static ContentDownloadUtility sInstance;

    /**
     * Synchronized so two threads calling at once cannot both see null and each create a separate
     * instance.
     */
    public static synchronized ContentDownloadUtility getInstance() {
        if (sInstance == null) {
            sInstance = new ContentDownloadUtility();
        }
        return sInstance;
    }

    /** The queued downloads the user asked for (abstracts, fetched on their own, left out). */
    public int getSequentialTotalPendingDownloadCount(Context context) {
        // Only _id is requested because just the row count is used, and try-with-resources closes
        // the cursor when the count returns.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.SequentialDownloadTable.CONTENT_URI,
                new String[]{"_id"}, "download_entry_type <> ?",
                new String[]{Integer.toString(DownloadConstants.TYPE_ABSTRACT)}, null)) {
            // A null cursor counts as zero pending downloads.
            return cursor == null ? 0 : cursor.getCount();
        }
    }
}
