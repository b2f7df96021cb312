/*
 * Writes server journals into the journals table, with _id set to the journal's server id and the
 * ISSN formatted, and stores each journal's theme through ThemeHelper. The lookups read that table
 * back: by formatted ISSN to get the id, or by row count to tell whether the app has several
 * journals.
 */
package com.valronor.clinics.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valronor.clinics.bean.model.JournalBean;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.theme.ThemeHelper;
import com.valronor.clinics.utils.AppUtils;

import java.util.List;

/**
 * Stores the app's journals (keyed by server id and ISSN) and answers questions about them.
 */
public class JournalHelper {

    public void insertOrUpdateJournals(Context context, List<JournalBean> journals) {
        // A null list is ignored, and an empty one writes nothing.
        if (journals == null) {
            return;
        }
        for (JournalBean journal : journals) {
            ContentValues values = new ContentValues();
            values.put("_id", journal.getJournalId());
            values.put("issn", AppUtils.getFormattedIssnIssueAndArticlePii(journal.getJournalIssn()));
            values.put("journal_name", journal.getJournalName());
            values.put("journal_access_type", journal.getJournalAccessType());
            values.put("journal_type", journal.getJournalType());
            values.put("journal_color_code", journal.getJournalColorCode());
            values.put("aip_title", journal.getAipTitle());
            // A plain insert; what happens for an existing _id depends on the content provider.
            context.getContentResolver().insert(JBSMContract.JournalsTable.CONTENT_URI, values);
            // The theme is stored with the ISSN as received, not the formatted one.
            ThemeHelper.getInstance().insertJournalThemeData(context, journal.getJournalId(), journal.getJournalIssn(),
                    journal.getJournalTheme());
        }
    }

    /**
     * The server id of the stored journal with this ISSN, 0 when it is not stored.
     */
    public int getJournalId(Context context, String journalIssn) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"_id"}, "issn = ?",
                new String[]{AppUtils.getFormattedIssnIssueAndArticlePii(journalIssn)}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public boolean isMultiJournalApp(Context context) {
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"_id"}, null, null, null)) {
            // Counts all journal rows: two or more make it multi-journal, and a null cursor gives
            // false.
            return cursor != null && cursor.getCount() > 1;
        }
    }
}
