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
        queueFullText(context, journalId, journalIssn, issuePii, articleInfoId);
        ContentDownloadManager.getInstance().startQueue(context);
    }

    /** Queues every article of the issue that is not downloaded; the issue is marked 42. */
    public void downloadAllArticlesFullTextForIssue(Context context, String issuePii, String journalIssn) {
        String pii = AppUtils.getFormattedIssnIssueAndArticlePii(issuePii);
        setIssueStatus(context, pii, 42);
        for (String[] article : getArticles(context, pii, "<>", 44)) {
            queueFullText(context, Integer.parseInt(article[1]), journalIssn, pii, article[0]);
        }
        ContentDownloadManager.getInstance().startQueue(context);
    }

    /** Drops the issue's pending full-text entries and puts their articles and the issue back to 0. */
    public void cancelIssueDownload(Context context, String issuePii) {
        String pii = AppUtils.getFormattedIssnIssueAndArticlePii(issuePii);
        List<String[]> articles = getArticles(context, pii, "=", 42);
        context.getContentResolver().delete(JBSMContract.SequentialDownloadTable.CONTENT_URI,
                "issue_pii = ? AND download_entry_type = ?", new String[]{pii, Integer.toString(DownloadConstants.TYPE_FULL_TEXT)});
        ContentValues values = new ContentValues();
        values.put("download_status", 0);
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values,
                "issue_pii = ? AND download_status = ?", new String[]{pii, "42"});
        setIssueStatus(context, pii, 0);
        for (String[] article : articles) {
            DownloadInfo info = new DownloadInfo(DownloadConstants.TYPE_FULL_TEXT, article[0], 0, null);
            ContentDownloadManager.broadcast(context, DownloadConstants.ACTION_ARTICLE_STATUS, info);
            ContentDownloadManager.broadcast(context, DownloadConstants.ACTION_DOWNLOAD_RECEIVER, info);
        }
        ContentDownloadManager.broadcastBadge(context);
    }

    private void queueFullText(Context context, int journalId, String journalIssn, String issuePii, String articleInfoId) {
        ContentDownloadManager.getInstance().addEntry(context, DownloadConstants.TYPE_FULL_TEXT, journalIssn, journalId,
                issuePii, articleInfoId, articleInfoId + ".html");
        ContentValues values = new ContentValues();
        values.put("download_status", 42);
        context.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values,
                "article_info_id = ? AND download_status <> ?", new String[]{articleInfoId, "44"});
        ContentDownloadManager.broadcast(context, DownloadConstants.ACTION_ARTICLE_STATUS,
                new DownloadInfo(DownloadConstants.TYPE_FULL_TEXT, articleInfoId, 42, null));
    }

    private void setIssueStatus(Context context, String issuePii, int status) {
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii = ?",
                new String[]{issuePii});
    }

    /** Id and journal id of the issue's articles whose status compares so to the given one. */
    private List<String[]> getArticles(Context context, String issuePii, String operator, int status) {
        List<String[]> articles = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id", "journal_id"}, "issue_pii = ? AND download_status " + operator + " ?",
                new String[]{issuePii, Integer.toString(status)}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                articles.add(new String[]{cursor.getString(0), Integer.toString(cursor.getInt(1))});
            }
        }
        return articles;
    }
}
