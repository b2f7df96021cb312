/*
 * Stores issue rows keyed by formatted PII and tied to a journal through j_id, the journal's
 * server id. getIssueDataFromDb reads the row's display and status fields. It then hands the
 * IssueInfo to getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize. That method adds
 * totals from the article table and the on-disk size computed by ArticleHelper. The lookups that
 * take a PII string format it first.
 */
package com.valronor.clinics.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.clinics.bean.model.IssueBean;
import com.valronor.clinics.database.DatabaseQueries;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.download.manager.utils.DownloadConstants;
import com.valronor.clinics.issue.allissues.model.IssueInfo;
import com.valronor.clinics.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a journal's issues and reads them back with their article counts.
 */
public class IssueHelper {

    /**
     * Stores the issues, keeping their download status and read flag; an issue stored for the
     * first time is new.
     */
    public void insertOrUpdateIssues(Context context, int journalId, List<IssueBean> issues) {
        for (IssueBean issue : issues) {
            // Formatting the PII keeps it equal to the issue_pii that ArticleHelper stores on
            // article rows.
            String pii = AppUtils.getFormattedIssnIssueAndArticlePii(issue.getIssuePii());
            ContentValues values = new ContentValues();
            values.put("issue_pii", pii);
            values.put("j_id", journalId);
            values.put("issue_vol_no", issue.getIssueVolNo());
            values.put("issue_no", issue.getIssueNo());
            values.put("issue_display_date", issue.getIssueDisplayDate());
            values.put("issue_date", issue.getIssueDate());
            // Upsert keyed by PII; the values carry no download status or read flag.
            DatabaseQueries.upsert(context, JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii = ?", pii);
        }
    }

    public boolean isIssueExist(Context context, String issuePii) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"issue_pii"}, "issue_pii = ?",
                new String[]{AppUtils.getFormattedIssnIssueAndArticlePii(issuePii)}, null)) {
            // A null cursor counts as not stored.
            return cursor != null && cursor.moveToFirst();
        }
    }

    /**
     * The stored issue with its counts; an issue that is not stored gives its PII and ISSN alone.
     */
    public IssueInfo getIssueDataFromDb(Context context, String issuePii, String journalIssn, String journalAccessType) {
        // Starts with the formatted PII so the queries below match stored rows, and an unstored
        // issue keeps the IssueInfo defaults.
        IssueInfo issueInfo = new IssueInfo(AppUtils.getFormattedIssnIssueAndArticlePii(issuePii), journalIssn);
        try (Cursor c = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"issue_display_date", "download_status", "is_new_issue", "is_issue_read"}, "issue_pii = ?",
                new String[]{issueInfo.getIssuePII()}, null)) {
            // Columns are read by position, in the order of the projection above, and is_new_issue
            // and is_issue_read count as true only when 1.
            if (c != null && c.moveToFirst()) {
                issueInfo.setDisplayDate(c.getString(0));
                issueInfo.setDownloadStatus(c.getInt(1));
                issueInfo.setNewIssue(c.getInt(2) == 1);
                issueInfo.setIssueRead(c.getInt(3) == 1);
            }
        }
        // Totals are filled in even when no issue row exists; they come out zero unless articles
        // carry this PII.
        return getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context, issueInfo);
    }

    /**
     * The PII of the journal's latest issue (by issue date), null when it has none.
     */
    public String getLatestIssuePiiOfJournal(Context context, int journalId) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.IssueTable.CONTENT_URI,
                new String[]{"issue_pii"}, "j_id = ?", new String[]{Integer.toString(journalId)}, "issue_date DESC")) {
            // The first row of the descending issue_date sort is taken.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Sets the issue's article count, downloaded article count, bookmark count, notes total and
     * downloaded size from the stored articles.
     */
    public IssueInfo getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(Context context, IssueInfo issueInfo) {
        List<String> articleInfoIds = new ArrayList<>();
        int downloaded = 0;
        int bookmarks = 0;
        int notes = 0;
        try (Cursor c = context.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
                new String[]{"article_info_id", "download_status", "is_bookmarked", "notes_count"}, "issue_pii = ?",
                new String[]{issueInfo.getIssuePII()}, null)) {
            // issueInfo must already carry the formatted PII, since it is not formatted here.
            while (c != null && c.moveToNext()) {
                articleInfoIds.add(c.getString(0));
                // Only the downloaded status counts; articles that are downloading or cancelled do
                // not.
                downloaded += c.getInt(1) == DownloadConstants.STATUS_DOWNLOADED ? 1 : 0;
                // Bookmarks and notes are sums of the stored values, e.g. three articles with
                // notes 2, 0 and 1 give a total of 3.
                bookmarks += c.getInt(2);
                notes += c.getInt(3);
            }
        }
        issueInfo.setTotalArticleCount(articleInfoIds.size());
        issueInfo.setTotalDownloadArticle(downloaded);
        issueInfo.setBookmarkCount(bookmarks);
        issueInfo.setTotalNotes(notes);
        // The size comes from ArticleHelper as text and is parsed back, and articles without a
        // folder add 0.
        issueInfo.setFileSize(Long.parseLong(new ArticleHelper().getDownloadedArticlesFileSize(context, articleInfoIds)));
        return issueInfo;
    }

    public void setIssueRead(Context context, String issuePii) {
        ContentValues values = new ContentValues();
        // Only the read flag changes; other columns stay as stored.
        values.put("is_issue_read", 1);
        context.getContentResolver().update(JBSMContract.IssueTable.CONTENT_URI, values, "issue_pii = ?",
                new String[]{AppUtils.getFormattedIssnIssueAndArticlePii(issuePii)});
    }
}
