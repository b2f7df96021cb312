package com.valronor.clinics.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.deeplink.bean.DeepLinkInfoModel;
import com.valronor.clinics.deeplink.bean.DeepLinkIntentModel;
import com.valronor.clinics.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Queries shared by the services and screens. Values always travel as selection arguments.
 */
public final class DatabaseQueries {

    /** The dates row that holds app-wide dates rather than a journal's. */
    private static final String APP_DATES_ROW = "0";

    private DatabaseQueries() {
    }

    /**
     * Runs a read-only statement with its arguments on the app's database.
     */
    public static Cursor rawQuery(Context context, String sql, String... args) {
        return DBHelper.getInstance(context).getReadableDatabase().rawQuery(sql, args);
    }

    /**
     * Updates the rows the selection finds, or inserts the values when it finds none, so that
     * columns the values leave out (download status, flags) keep their stored state.
     */
    public static void upsert(Context context, Uri uri, ContentValues values, String selection, String... args) {
        if (context.getContentResolver().update(uri, values, selection, args) == 0) {
            context.getContentResolver().insert(uri, values);
        }
    }

    public static String getQueryForJournalIssueJoin() {
        return "SELECT * FROM journal LEFT JOIN issue ON issue.j_id = journal._id"
                + " ORDER BY journal._id, issue.issue_date DESC";
    }

    /**
     * The time (ms) of the last app-metadata call, 0 when it was never called.
     */
    public static long fetchLastAppMetadataServiceCallDate(Context context) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.DatesTable.CONTENT_URI,
                new String[]{"app_metadata_date"}, "journal_id = ?", new String[]{APP_DATES_ROW}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public static void updateLastAppMetadataServiceCallDate(Context context) {
        ContentValues values = new ContentValues();
        values.put("journal_id", APP_DATES_ROW);
        values.put("app_metadata_date", System.currentTimeMillis());
        insertOrUpdateLastServiceCallDateData(context, values);
    }

    public static void insertOrUpdateAppConfigData(Context context, ContentValues values) {
        context.getContentResolver().insert(JBSMContract.ConfigTable.CONTENT_URI, values);
    }

    public static void deleteSocietyLinks(Context context, int appId) {
        context.getContentResolver().delete(JBSMContract.SocietyLinkTable.CONTENT_URI, "society_id = ?",
                new String[]{Integer.toString(appId)});
    }

    public static void insertSocietyLinks(Context context, ArrayList<ContentProviderOperation> operations) {
        try {
            context.getContentResolver().applyBatch(JBSMContract.AUTHORITY, operations);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void insertOrUpdateLastServiceCallDateData(Context context, ContentValues values) {
        context.getContentResolver().insert(JBSMContract.DatesTable.CONTENT_URI, values);
    }

    /**
     * Download status, notes count and bookmark of every stored article of the given issues, by
     * article id; a lookup by the article PII as the server spells it finds the same entry.
     */
    public static Map<String, ArticleInfo> getArticleDownloadStatusNotesAndBookmarkCountUpdates(Context context,
                                                                                                List<String> issuePiis) {
        List<String> piis = new ArrayList<>();
        for (String pii : issuePiis) {
            piis.add(String.valueOf(AppUtils.getFormattedIssnIssueAndArticlePii(pii)));
        }
        Map<String, ArticleInfo> result = new TreeMap<>(Comparator.comparing(AppUtils::getFormattedIssnIssueAndArticlePii));
        String marks = String.join(",", Collections.nCopies(piis.size(), "?"));
        try (Cursor c = rawQuery(context, "SELECT article_info_id, download_status, notes_count, is_bookmarked"
                + " FROM article WHERE issue_pii IN (" + marks + ")", piis.toArray(new String[0]))) {
            while (c.moveToNext()) {
                ArticleInfo articleInfo = new ArticleInfo(c.getString(0));
                articleInfo.setDownloadStatus(c.getInt(1));
                articleInfo.setNotesCount(c.getInt(2));
                articleInfo.setArticleBookmarked(c.getInt(3) == 1);
                result.put(c.getString(0), articleInfo);
            }
        }
        return result;
    }

    public static Map<String, ArticleInfo> getArticleDownloadStatusNotesAndBookmarkCountUpdates(Context context,
                                                                                                String issuePii) {
        return getArticleDownloadStatusNotesAndBookmarkCountUpdates(context, Collections.singletonList(issuePii));
    }

    /**
     * The stored journal of the link (and its issue, for an issue link), or null when the journal
     * is not stored. The link's journal id is set from the stored journal.
     */
    public static DeepLinkIntentModel getDeepLinkIntentModelWithJournalAndIssueData(Context context,
                                                                                   DeepLinkInfoModel infoModel) {
        DeepLinkIntentModel model = new DeepLinkIntentModel();
        try (Cursor c = rawQuery(context, "SELECT _id, issn, journal_name, journal_access_type, journal_color_code,"
                        + " journal_type, aip_title FROM journal WHERE issn = ?",
                String.valueOf(AppUtils.getFormattedIssnIssueAndArticlePii(infoModel.getJournalIssn())))) {
            if (!c.moveToFirst()) {
                return null;
            }
            infoModel.setJournalId(c.getInt(0));
            model.setJournalIssn(c.getString(1));
            model.setJournalName(c.getString(2));
            model.setJournalAccessType(c.getString(3));
            model.setJournalColorCode(c.getString(4));
            model.setJournalType(c.getString(5));
            model.setAipTitle(c.getString(6));
        }
        if (infoModel.getIssuePii() != null) {
            try (Cursor c = rawQuery(context, "SELECT issue_pii, issue_display_date, issue_vol_no, issue_no FROM issue"
                    + " WHERE issue_pii = ?", AppUtils.getFormattedIssnIssueAndArticlePii(infoModel.getIssuePii()))) {
                if (c.moveToFirst()) {
                    model.setIssuePii(c.getString(0));
                    model.setIssueDisplayDate(c.getString(1));
                    model.setIssueVolNo(c.getString(2));
                    model.setIssueNo(c.getString(3));
                }
            }
        }
        return model;
    }
}
