/*
 * Removes from the device every stored journal that the server's journal list no longer names.
 * syncJournals reads the ISSN and id of each stored journal and checks both against one set built
 * from the server list. A journal is deleted only when neither value appears in that set. The
 * deletion clears download entries, the journal row and journal-linked tables, and article media
 * and reference rows. It also clears login tables and finally the journal's download folder.
 */
package com.valronor.clinics.api.content.metadata.impl.app;

import android.content.Context;
import android.database.Cursor;

import com.valronor.clinics.api.LoginHelper;
import com.valronor.clinics.bean.model.JournalBean;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.download.ContentDownloadManager;
import com.valronor.clinics.download.manager.utils.DownloadConstants;
import com.valronor.clinics.utils.AppUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only static methods. It is abstract and package-private, so it cannot be instantiated and
 * can be reached only from this package.
 */
abstract class SyncJournalHelper {

    /**
     * Media and reference rows are deleted through article_info_id values read from the article
     * table. That read must come before the article rows are deleted further down, or no ids would
     * be found.
     */
    private static void deleteJournalFromDevice(Context context, String issn, String journalId) {
        ContentDownloadManager.getInstance().deleteDownloadEntriesForJournal(context, issn);
        context.getContentResolver()
                .delete(JBSMContract.JournalsTable.CONTENT_URI, "_id=? AND issn = ? ", new String[]{journalId, issn});
        context.getContentResolver().delete(JBSMContract.FileSizeTable.CONTENT_URI, "journal_id=?", new String[]{journalId});
        try (
                Cursor cursor = context.getContentResolver()
                        .query(JBSMContract.ArticleTable.CONTENT_URI,
                                new String[]{"article_info_id"},
                                "journal_id = ?",
                                new String[]{journalId},
                                null)) {
            // Build an "article_info_id = ? OR ..." selection with matching arguments for the journal's articles
            StringBuilder articleInfoIds = new StringBuilder("");
            StringBuilder articleInfoIdsArgs = new StringBuilder("");
            // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop is skipped and
            // the guard below skips both deletes. With ids "11" and "12", the selection becomes
            // "article_info_id = ? OR article_info_id = ?" and the arguments become ["11", "12"].
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String articleInfoId = cursor.getString(cursor.getColumnIndex("article_info_id"));
                if (cursor.getPosition() == 0) {
                    articleInfoIds.append("article_info_id").append(" = ?");
                } else {
                    articleInfoIds.append(" OR ").append("article_info_id")
                            .append(" = ?");
                    articleInfoIdsArgs.append(",");
                }
                articleInfoIdsArgs.append(articleInfoId);
                cursor.moveToNext();
            }
            if ((articleInfoIds.length() > 0) && (articleInfoIdsArgs.length() > 0)) {
                String query = articleInfoIds.toString();
                String[] arg = articleInfoIdsArgs.toString().split(",");
                context.getContentResolver().delete(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, query, arg);
                context.getContentResolver().delete(JBSMContract.ArticleReferenceTable.CONTENT_URI, query, arg);
            }
        }
        context.getContentResolver().delete(JBSMContract.ArticleTable.CONTENT_URI, "journal_id=?", new String[]{journalId});
        context.getContentResolver().delete(JBSMContract.IssueTable.CONTENT_URI, "j_id=?", new String[]{journalId});
        context.getContentResolver()
                .delete(JBSMContract.HighLightObjectTable.CONTENT_URI, "journal_id=?", new String[]{journalId});
        context.getContentResolver().delete(JBSMContract.AimAndScopeTable.CONTENT_URI, "journal_id=?", new String[]{journalId});
        context.getContentResolver().delete(JBSMContract.ArticleDateTable.CONTENT_URI, "journal_id=?", new String[]{journalId});
        context.getContentResolver().delete(JBSMContract.DatesTable.CONTENT_URI, "journal_id=?", new String[]{journalId});
        context.getContentResolver().delete(JBSMContract.JournalLinkTable.CONTENT_URI, "_id=?", new String[]{journalId});
        // Both LoginHelper calls receive no journal argument, so what they remove does not depend
        // on which journal is being deleted.
        new LoginHelper().deleteUsersTableEntries(context);
        new LoginHelper().deleteJournalUserTableEntries(context);
        context.getContentResolver().delete(JBSMContract.EditorsTable.CONTENT_URI, "journal_id=?", new String[]{journalId});
        context.getContentResolver().delete(JBSMContract.DatesTable.CONTENT_URI, "journal_id=?", new String[]{journalId});
        deleteJournalContent(context, issn);
    }

    /**
     * The folder is the default download directory plus "/." and the ISSN. For ISSN "1234-5678",
     * it ends in "/.1234-5678". It is deleted only when AppUtils reports an SD card.
     */
    private static void deleteJournalContent(Context context, String journalIssn) {
        String downloadPath = DownloadConstants.getDefaultDownloadDirectory(context) + "/." + journalIssn;
        if (AppUtils.isSDCardPresent()) {
            final File downloadFolder = new File(downloadPath);
            AppUtils.deleteDirectory(downloadFolder);
        }
    }

    /**
     * ISSNs and id strings share one insertion-ordered set. For example, ISSN "0001-0002" with id
     * 7 adds "0001-0002" and "7".
     */
    private static Set<String> initJournalListFromServer(List<JournalBean> journalList) {
        Set<String> journalSet = new LinkedHashSet<>();
        for (JournalBean journalBean : journalList) {
            journalSet.add(journalBean.getJournalIssn());
            journalSet.add(Integer.toString(journalBean.getJournalId()));
        }
        return journalSet;
    }

    /**
     * A non-null but empty server list gives an empty set, so every stored journal is deleted.
     * Each deletion runs while the outer cursor stays open.
     */
    public static void syncJournals(Context context, List<JournalBean> journalList) {
        try (
                Cursor journalFromDBCursor = context.getContentResolver()
                        .query(JBSMContract.JournalsTable.CONTENT_URI,
                                new String[]{"issn", "_id"}, null, null, null)) {
            // An empty journals table has nothing to sync, and the server list is not read. A null
            // server list keeps the stored journals, as other null lists keep their stored rows.
            if ((journalList == null) || (journalFromDBCursor == null) || (journalFromDBCursor.getCount() == 0)) {
                return;
            }
            Set<String> journalSetFromServer = initJournalListFromServer(journalList);
            journalFromDBCursor.moveToFirst();
            while (!journalFromDBCursor.isAfterLast()) {
                String journalIssn = journalFromDBCursor.getString(journalFromDBCursor.getColumnIndex("issn"));
                String journalId = journalFromDBCursor.getString(journalFromDBCursor.getColumnIndex("_id"));
                // A stored journal survives if either its ISSN or its id appears in the server
                // set.
                if (!journalSetFromServer.contains(journalIssn) && !journalSetFromServer.contains(journalId)) {
                    deleteJournalFromDevice(context, journalIssn, journalId);
                }
                journalFromDBCursor.moveToNext();
            }
        }
    }
}
