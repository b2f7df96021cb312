/*
 * Feeds full-text entries into the queue that ContentDownloadManager runs and keeps the article
 * and issue download_status columns, and the listeners, in step with it. Queuing adds an entry,
 * marks the article as downloading and broadcasts that; starting the queue then lets the manager's
 * worker fetch the files and set the final statuses. Issue PIIs are formatted with AppUtils before
 * any query, matching the form addEntry stores. Cancelling removes pending entries and resets
 * statuses, relying on the manager to discard a file whose entry vanished during its download.
 */
package com.valronor.clinics.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.clinics.R;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.download.manager.bean.DownloadInfo;
import com.valronor.clinics.download.manager.utils.DownloadConstants;
import com.valronor.clinics.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues article full-text downloads (entry type 1222, file articleInfoId.html) and cancels an
 * issue's downloads. ContentDownloadManager runs the queue.
 */
public class ContentDownloadHelper {

    private static ContentDownloadHelper sInstance;

    /**
     * Lazily created and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized ContentDownloadHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ContentDownloadHelper();
        }
        return sInstance;
    }

    public String getJbsmContentServicesBaseUrl(Context context) {
        return context.getString(R.string.content_services_base_url);
    }

    public void startDownloadSelectedArticleFullText(Context context, int journalId, String journalIssn,
                                                     String issuePii, String articleInfoId) {
        // The PII goes unformatted here; addEntry formats it when storing the entry.
        queueFullText(context, journalIssn, issuePii, articleInfoId);
        ContentDownloadManager.getInstance().startQueue(context);
    }

    /** Queues every article of the issue not downloaded nor queued; the issue is marked 42. */
    public void downloadAllArticlesFullTextForIssue(Context context, String issuePii, String journalIssn) {
        String pii = AppUtils.getFormattedIssnIssueAndArticlePii(issuePii);
        // Marked before queuing, so the issue shows as downloading even when no article is left to
        // queue.
        setIssueStatus(context, pii, DownloadConstants.STATUS_DOWNLOADING);
        // Only articles at STATUS_NOT_DOWNLOADED are picked, so articles already downloading or
        // downloaded are not queued again.
        for (String articleInfoId : getArticleInfoIds(context, pii, DownloadConstants.STATUS_NOT_DOWNLOADED)) {
            queueFullText(context, journalIssn, pii, articleInfoId);
        }
        ContentDownloadManager.getInstance().startQueue(context);
    }

    /** Drops the issue's pending full-text entries and puts their articles and the issue back to 0. */
    public void cancelIssueDownload(Context context, String issuePii) {
        String pii = AppUtils.getFormattedIssnIssueAndArticlePii(issuePii);
        // Read before the update below, because that update moves these articles off
        // STATUS_DOWNLOADING and would hide them.
        List<String> articleInfoIds = getArticleInfoIds(context, pii, DownloadConstants.STATUS_DOWNLOADING);
        // Deleting the entries also covers one being fetched at this moment: its entry is gone
        // when the download ends, so the manager deletes the file and sets no status.
        context.getContentResolver().delete(JBSMContract.SequentialDownloadTable.CONTENT_URI,
                "issue_pii = ? AND download_entry_type = ?", new String[]{pii, Integer.toString(DownloadConstants.TYPE_FULL_TEXT)});
        ContentValues values = new ContentValues();
        values.put("download_status", DownloadConstants.STATUS_NOT_DOWNLOADED);
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values,
                "issue_pii = ? AND download_status = ?",
                new String[]{pii, Integer.toString(DownloadConstants.STATUS_DOWNLOADING)});
        setIssueStatus(context, pii, DownloadConstants.STATUS_NOT_DOWNLOADED);
        for (String articleInfoId : articleInfoIds) {
            DownloadInfo info = new DownloadInfo(DownloadConstants.TYPE_FULL_TEXT, articleInfoId,
                    DownloadConstants.STATUS_NOT_DOWNLOADED, null);
            ContentDownloadManager.broadcast(context, DownloadConstants.ACTION_ARTICLE_STATUS, info);
            ContentDownloadManager.broadcast(context, DownloadConstants.ACTION_DOWNLOAD_RECEIVER, info);
        }
        // Sent after the delete, so the badge count no longer includes the removed entries.
        ContentDownloadManager.broadcastBadge(context);
    }

    private void queueFullText(Context context, String journalIssn, String issuePii, String articleInfoId) {
        // There is no check for an existing entry: calling this twice for one article inserts two
        // entries, and each one is run.
        ContentDownloadManager.getInstance().addEntry(context, DownloadConstants.TYPE_FULL_TEXT, journalIssn, issuePii,
                articleInfoId, articleInfoId + ".html");
        ContentValues values = new ContentValues();
        values.put("download_status", DownloadConstants.STATUS_DOWNLOADING);
        // A downloaded article keeps its status while it is queued again; the manager sets the
        // status when the entry finishes.
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values,
                "article_info_id = ? AND download_status <> ?",
                new String[]{articleInfoId, Integer.toString(DownloadConstants.STATUS_DOWNLOADED)});
        ContentDownloadManager.broadcast(context, DownloadConstants.ACTION_ARTICLE_STATUS,
                new DownloadInfo(DownloadConstants.TYPE_FULL_TEXT, articleInfoId, DownloadConstants.STATUS_DOWNLOADING, null));
    }

    private void setIssueStatus(Context context, String issuePii, int status) {
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii = ?",
                new String[]{issuePii});
    }

    /** The ids of the issue's articles of the given status. */
    private List<String> getArticleInfoIds(Context context, String issuePii, int status) {
        List<String> articleInfoIds = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id"}, "issue_pii = ? AND download_status = ?",
                new String[]{issuePii, Integer.toString(status)}, null)) {
            // A null cursor yields an empty list; try-with-resources skips closing a null
            // resource.
            while (cursor != null && cursor.moveToNext()) {
                articleInfoIds.add(cursor.getString(0));
            }
        }
        return articleInfoIds;
    }
}
