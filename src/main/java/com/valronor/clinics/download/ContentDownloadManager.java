/*
 * Keeps a download queue in the sequential_download table and drains it on one background thread,
 * oldest entry first. Each file is fetched over the content client, and the result is written to
 * the article, media or issue rows and announced through local broadcasts. Callers add entries
 * with addEntry and then call startQueue. Each call submits one more drain pass, and a pass keeps
 * re-reading the table, so entries added while it runs are picked up. An entry is removed only
 * after its file is fetched, and whether that removal still finds the row decides between
 * recording a status and discarding the file.
 */
package com.valronor.clinics.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valronor.clinics.api.content.ContentClient;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.download.manager.bean.DownloadInfo;
import com.valronor.clinics.download.manager.utils.DownloadConstants;
import com.valronor.clinics.utils.AppUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

/**
 * Runs the sequential_download entries one after another, then stores and broadcasts the statuses.
 * An entry deleted while its file downloads (a cancel) leaves no status and no file behind.
 */
public class ContentDownloadManager {

    private static ContentDownloadManager sInstance;

    /**
     * A single worker thread makes downloads strictly sequential; as a daemon, it does not keep
     * the VM running on its own.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "downloads");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized ContentDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContentDownloadManager();
        }
        return sInstance;
    }

    /**
     * Removing the entry that is being fetched makes runEntries discard its file instead of
     * recording a status.
     */
    public void deleteDownloadEntriesForJournal(Context context, String issn) {
        context.getContentResolver().delete(JBSMContract.SequentialDownloadTable.CONTENT_URI, "journal_issn = ?",
                new String[]{AppUtils.getFormattedIssnIssueAndArticlePii(issn)});
    }

    /** Queues the abstracts of the articles that have none downloaded yet. */
    public void startAbstractArticleDownload(Context context, String journalIssn, int journalId,
                                             String issuePii, List<ArticleInfo> articleInfos) {
        // Only the final file is checked, so abstracts already queued but not yet fetched are
        // queued again on a repeated call.
        for (ArticleInfo articleInfo : articleInfos) {
            String fileName = articleInfo.getArticleInfoId() + "_abstract.html";
            if (!new File(DownloadConstants.getArticleDirectory(context, journalIssn,
                    articleInfo.getArticleInfoId()), fileName).exists()) {
                addEntry(context, DownloadConstants.TYPE_ABSTRACT, journalIssn, issuePii,
                        articleInfo.getArticleInfoId(), fileName);
            }
        }
        startQueue(context);
    }

    /** Queues a media file (video, audio) of an article and starts the queue. */
    public void startMediaDownload(Context context, String journalIssn, String articleInfoId, String fileName) {
        // No issue PII is passed, so finishing this entry never touches an issue's status.
        addEntry(context, DownloadConstants.TYPE_MEDIA, journalIssn, null, articleInfoId, fileName);
        ContentValues values = new ContentValues();
        values.put("download_status", DownloadConstants.STATUS_DOWNLOADING);
        context.getContentResolver().update(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, values,
                "article_info_id = ? AND file_name = ?", new String[]{articleInfoId, fileName});
        startQueue(context);
    }

    void addEntry(Context context, int entryType, String journalIssn, String issuePii, String articleInfoId,
                  String fileName) {
        ContentValues values = new ContentValues();
        values.put("download_entry_type", entryType);
        // The ISSN and issue PII are stored formatted, so the formatted values used in deletes and
        // issue queries match them; articleInfoId is stored as given.
        values.put("journal_issn", AppUtils.getFormattedIssnIssueAndArticlePii(journalIssn));
        values.put("issue_pii", AppUtils.getFormattedIssnIssueAndArticlePii(issuePii));
        values.put("article_info_id", articleInfoId);
        values.put("file_name", fileName);
        context.getContentResolver().insert(JBSMContract.SequentialDownloadTable.CONTENT_URI, values);
    }

    void startQueue(Context context) {
        Context appContext = context.getApplicationContext();
        // Sent on the caller's thread before the pass is submitted, so the badge already counts
        // the entries just added.
        broadcastBadge(appContext);
        mExecutor.execute(() -> {
            try {
                runEntries(appContext);
            } catch (RuntimeException e) {
                Log.e("ContentDownloadManager", "download queue stopped", e);
            }
        });
    }

    private void runEntries(Context context) {
        while (true) {
            long id;
            int entryType;
            String issn;
            String issuePii;
            String articleInfoId;
            String fileName;
            // The entry's values are copied out and the cursor is closed before the network call,
            // so no cursor stays open during a download.
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.SequentialDownloadTable.CONTENT_URI,
                    new String[]{"_id", "download_entry_type", "journal_issn", "issue_pii", "article_info_id", "file_name"},
                    null, null, "_id")) {
                if (cursor == null || !cursor.moveToFirst()) {
                    return;
                }
                id = cursor.getLong(0);
                entryType = cursor.getInt(1);
                issn = cursor.getString(2);
                issuePii = cursor.getString(3);
                articleInfoId = cursor.getString(4);
                fileName = cursor.getString(5);
            }
            if (entryType != DownloadConstants.TYPE_ABSTRACT) {
                broadcast(context, DownloadConstants.ACTION_DOWNLOAD_DETAILS,
                        new DownloadInfo(entryType, articleInfoId, DownloadConstants.STATUS_DOWNLOADING, fileName));
            }
            boolean saved = downloadFile(context, entryType, issn, articleInfoId, fileName);
            // A count of 0 means the entry was removed during the download, as a cancel does: no
            // status is written and the file just saved is deleted.
            if (context.getContentResolver().delete(JBSMContract.SequentialDownloadTable.CONTENT_URI, "_id = ?",
                    new String[]{Long.toString(id)}) > 0) {
                finish(context, entryType, issuePii, articleInfoId, fileName,
                        saved ? DownloadConstants.STATUS_DOWNLOADED : DownloadConstants.STATUS_NOT_DOWNLOADED);
            } else if (saved) {
                FileUtils.deleteQuietly(new File(DownloadConstants.getArticleDirectory(context, issn, articleInfoId),
                        new File(fileName).getName()));
            }
            broadcastBadge(context);
        }
    }

    /** Fetches an article file or, by its path, a media file into the article's folder; false on failure. */
    public boolean downloadFile(Context context, int entryType, String issn, String articleInfoId, String fileName) {
        // Only the last path component names the local file, so a media path such as
        // media/v1/clip.mp4 is stored as clip.mp4 in the article's folder.
        File file = new File(DownloadConstants.getArticleDirectory(context, issn, articleInfoId), new File(fileName).getName());
        // The body is written to a .part file and renamed at the end, so the final name only ever
        // refers to a complete file; the existence check in startAbstractArticleDownload relies on
        // this.
        File part = new File(file.getPath() + ".part");
        try {
            ContentClient client = ContentServiceUtils.getClient(context);
            // A media entry's file name is a path passed on its own; other entries are fetched by
            // ISSN and file name.
            ResponseBody body = (entryType == DownloadConstants.TYPE_MEDIA
                    ? client.downloadFile(fileName, ContentServiceUtils.getHeaders(context))
                    : client.downloadFile(issn, fileName, ContentServiceUtils.getHeaders(context))).blockingGet();
            try (InputStream in = body.byteStream()) {
                FileUtils.copyInputStreamToFile(in, part);
            }
            return part.renameTo(file);
        } catch (Exception e) {
            Log.w("ContentDownloadManager", "download of " + fileName + " failed: " + e);
            // Any exception, from the request or from the copy, removes the partial file and
            // returns false, which runEntries records as STATUS_NOT_DOWNLOADED.
            FileUtils.deleteQuietly(part);
            return false;
        }
    }

    private void finish(Context context, int entryType, String issuePii, String articleInfoId, String fileName,
                        int status) {
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        // The full-text status is set on every article row with this id, and then the issue's
        // status is re-evaluated.
        if (entryType == DownloadConstants.TYPE_FULL_TEXT) {
            context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, "article_info_id = ?",
                    new String[]{articleInfoId});
            updateIssueStatus(context, issuePii);
        } else if (entryType == DownloadConstants.TYPE_MEDIA) {
            context.getContentResolver().update(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, values,
                    "article_info_id = ? AND file_name = ?", new String[]{articleInfoId, fileName});
        } else {
            // Abstract entries record no status and send no broadcasts.
            return;
        }
        DownloadInfo info = new DownloadInfo(entryType, articleInfoId, status, fileName);
        broadcast(context, DownloadConstants.ACTION_ARTICLE_STATUS, info);
        broadcast(context, DownloadConstants.ACTION_DOWNLOAD_RECEIVER, info);
    }

    /**
     * The issue is downloaded (44) once all its articles are; while full texts of it are queued it is in
     * progress (43), after that not downloaded (0).
     */
    private void updateIssueStatus(Context context, String issuePii) {
        if (issuePii == null) {
            return;
        }
        int pending;
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id"}, "issue_pii = ? AND download_status <> ?",
                new String[]{issuePii, Integer.toString(DownloadConstants.STATUS_DOWNLOADED)}, null)) {
            // Counts this issue's articles not yet downloaded; an issue with no article rows
            // counts 0 and is marked downloaded.
            pending = cursor == null ? 0 : cursor.getCount();
        }
        int queued;
        // Runs after the finished entry has been deleted, so only the entries still waiting are
        // counted.
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.SequentialDownloadTable.CONTENT_URI,
                new String[]{"_id"}, "issue_pii = ? AND download_entry_type = ?",
                new String[]{issuePii, Integer.toString(DownloadConstants.TYPE_FULL_TEXT)}, null)) {
            queued = cursor == null ? 0 : cursor.getCount();
        }
        // For example, with ten articles, four done and six still queued, pending is 6, queued is
        // 6 and the status is 43. Once the last one succeeds, pending is 0 and the issue becomes
        // STATUS_DOWNLOADED. If one failed and nothing is queued, pending is 1, queued is 0 and
        // the status is STATUS_NOT_DOWNLOADED.
        int status = pending == 0 ? DownloadConstants.STATUS_DOWNLOADED
                : queued > 0 ? 43 : DownloadConstants.STATUS_NOT_DOWNLOADED;
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        // The guard skips rewriting an equal status. For 43, it leaves an issue at
        // STATUS_NOT_DOWNLOADED unchanged, so only an issue already marked otherwise, for example
        // by downloadAllArticlesFullTextForIssue, shows progress.
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values,
                "issue_pii = ? AND download_status <> ?",
                new String[]{issuePii, Integer.toString(status == 43 ? DownloadConstants.STATUS_NOT_DOWNLOADED : status)});
    }

    static void broadcast(Context context, String action, DownloadInfo info) {
        // Local broadcasts stay within the app process; receivers match on the action and the
        // default category and read the DownloadInfo extra.
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(DownloadConstants.EXTRA_DOWNLOAD_INFO, info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    static void broadcastBadge(Context context) {
        Intent intent = new Intent(DownloadConstants.ACTION_DOWNLOAD_BADGE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The pending count is taken from ContentDownloadUtility at the moment of sending.
        intent.putExtra(DownloadConstants.EXTRA_BADGE_COUNT,
                ContentDownloadUtility.getInstance().getSequentialTotalPendingDownloadCount(context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
