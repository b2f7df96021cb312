/*
 * Stores themes as JSON text through the content resolver, one app-wide row and one row per
 * journal, and reads the journal's theme first with the app theme as fallback. One Jackson
 * ObjectMapper writes ThemeModel on insert and parses it on read. Journal ISSNs go through the
 * same AppUtils formatter on write and on lookup, so stored keys and queries match.
 */
package com.valronor.clinics.theme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.theme.model.ThemeModel;
import com.valronor.clinics.utils.AppUtils;

import java.io.IOException;

/**
 * Stores the app's and the journals' themes (as JSON) and gives the theme of a journal: its own,
 * else the app's.
 */
public final class ThemeHelper {

    private static final ThemeHelper INSTANCE = new ThemeHelper();
    /**
     * Once configured an ObjectMapper can be shared, so one instance serves every call.
     */
    private final ObjectMapper mMapper = new ObjectMapper();

    private ThemeHelper() {
    }

    public static ThemeHelper getInstance() {
        return INSTANCE;
    }

    public void insertAppThemeData(Context context, ThemeModel theme) {
        // A null theme is skipped and nothing is inserted.
        if (theme != null) {
            ContentValues values = new ContentValues();
            // The fixed _id 1 keys the single app theme row.
            values.put("_id", 1);
            values.put("theme", toJson(theme));
            context.getContentResolver().insert(JBSMContract.AppThemeTable.CONTENT_URI, values);
        }
    }

    public void insertJournalThemeData(Context context, int journalId, String journalIssn, ThemeModel theme) {
        if (theme != null) {
            ContentValues values = new ContentValues();
            values.put("journal_id", journalId);
            // Formatted the same way as in getThemeModel, or the lookup would miss this row.
            values.put("journal_issn", AppUtils.getFormattedIssnIssueAndArticlePii(journalIssn));
            values.put("theme", toJson(theme));
            context.getContentResolver().insert(JBSMContract.JournalThemesTable.CONTENT_URI, values);
        }
    }

    /**
     * The journal's theme, else the app's, else null when no theme is stored.
     */
    public ThemeModel getThemeModel(Context context, String journalIssn) {
        ThemeModel theme = readTheme(context, JBSMContract.JournalThemesTable.CONTENT_URI, "journal_issn = ?",
                new String[]{AppUtils.getFormattedIssnIssueAndArticlePii(journalIssn)});
        // The app theme query has no selection, so the first row returned is used.
        return theme != null ? theme : readTheme(context, JBSMContract.AppThemeTable.CONTENT_URI, null, null);
    }

    private ThemeModel readTheme(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"theme"}, selection, args, null)) {
            // Only the first row is read; a null cursor or empty result gives null.
            return cursor != null && cursor.moveToFirst()
                    ? mMapper.readValue(cursor.getString(0), ThemeModel.class) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private String toJson(ThemeModel theme) {
        try {
            return mMapper.writeValueAsString(theme);
        } catch (IOException e) {
            // Serialization errors are rethrown unchecked, so an insert fails instead of storing
            // nothing.
            throw new IllegalArgumentException(e);
        }
    }
}
