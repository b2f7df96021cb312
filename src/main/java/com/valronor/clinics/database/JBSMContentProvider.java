/*
 * Exposes the app's SQLite tables to other components through a content provider. A static
 * UriMatcher turns each path under one authority into an integer code, and delete, insert, query
 * and update each switch on that code to pick a table name or, for some query codes, to run
 * caller-supplied SQL. The four data methods and applyBatch open the database through the DBHelper
 * instance obtained in onCreate. Writes notify observers on the request URI, while query attaches
 * a notification URI chosen per code so that join cursors refresh when their base table changes.
 * applyBatch runs a list of operations in one transaction by routing each back into these same
 * write methods, and each write method logs a stack trace when it runs longer than LONG_TIME.
 */
package com.valronor.clinics.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * Content provider giving access to the app's database tables.
 */
public class JBSMContentProvider extends ContentProvider {

    /**
     * Set once in onCreate from DBHelper.getInstance and used by applyBatch and every data method
     * to reach the database.
     */
    private DBHelper mDbHelper;
    /**
     * Threshold in milliseconds for slow-operation logging in delete, insert and update. The check
     * is strictly greater, so an operation taking exactly 1000 ms is not logged but one taking
     * 1001 ms is.
     */
    private static final long LONG_TIME = 1000;
    /**
     * Match codes returned by sURIMatcher for plain table paths. Each is a constant in several
     * switch statements below, so the values must stay distinct from one another, though their
     * size has no meaning.
     */
    private static final int JOURNALS = 10;
    private static final int ARTICLES = 20;
    private static final int ISSUES = 30;
    private static final int JOURNALS_LINK = 40;
    private static final int CONFIG = 50;
    private static final int SOCIETY_LINK = 60;
    private static final int ARTICLES_REFERENCE = 70;
    private static final int ARTICLES_MEDIA = 80;
    private static final int ARTICLES_AUTHORS = 90;

    /**
     * Codes for join paths. query answers JOURNALS_JOIN_ISSUES with a fixed statement and the
     * other two by running the caller's selection as SQL, while delete, insert and update throw
     * for all three.
     */
    private static final int JOURNALS_JOIN_ISSUES = 100;
    private static final int ARTICLES_JOIN_ISSUES = 110;
    private static final int ISSUE_JOIN_ARTICLE = 120;

    /**
     * AIP_DATE and ISSUE_DATE are registered in the matcher but have no case in any operation, so
     * URIs for them fall to the default branch and throw IllegalArgumentException.
     */
    private static final int ARTICLE_DATE = 130;
    private static final int AIP_DATE = 150;
    private static final int ISSUE_DATE = 140;
    private static final int AIM_AND_SCOPE = 160;
    private static final int EDITORS = 170;
    private static final int FILE_SIZE = 180;
    /**
     * ARTICLES_JOIN_FILE_SIZE, ARTICLE_SEARCH_INFO, ARTICLE_SEARCH_ID and ARTICLE_JOIN_MEDIA are
     * served only by query, which treats the selection string as a complete SQL statement. Writes
     * throw for them.
     */
    private static final int ARTICLES_JOIN_FILE_SIZE = 290;
    private static final int ARTICLE_SEARCH_INFO = 210;
    private static final int ARTICLE_SEARCH_ID = 220;
    private static final int ARTICLE_JOIN_MEDIA = 230;
    private static final int ARTICLE_JOIN_JOURNAL = 309;

    private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;

    /**
     * Mostly ordinary table codes handled by all four operations. The exceptions are NOTES and
     * ACCESS_CONTROLLER, which only query accepts, by running the selection as raw SQL.
     */
    private static final int NEW_AIP_COUNT = 240;
    private static final int HIGHLIGHT = 260;
    private static final int ANNOUNCEMENT = 270;
    private static final int NOTES = 271;
    private static final int ACCESS_CONTROLLER = 272;

    private static final int LICENSE = 280;
    private static final int AUTHENTICATION = 281;

    /**
     * Every code from here to PUSH_SECTION_TABLE is handled the same way by all four operations,
     * each mapped to the table whose name equals its path.
     */
    private static final int TOP_ARTICLES = 300;
    private static final int DATES = 301;
    private static final int OPEN_ACCESS = 302;
    private static final int FEED_CENTRAL_APP = 303;
    private static final int FEED_ENTERIES = 304;
    private static final int FEED_CENTRAL_JOURNAL = 305;
    private static final int JOURNAL_THEMES = 306;
    private static final int APP_THEME = 307;
    private static final int SEARCH_HISTORY = 308;

    private static final int USERS = 311;
    private static final int JOURNAL_USER = 312;

    private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;
    private static final int PARALLEL_DOWNLOAD_TABLE = 314;

    private static final int PUSH_SEGMENT_TABLE = 315;
    private static final int PUSH_SECTION_TABLE = 316;

    /**
     * Built once when the class loads with NO_MATCH (-1) as the root code. Any URI not registered
     * below therefore returns -1, which no case handles, so every operation throws
     * IllegalArgumentException for it.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        // Each registration ties one exact path segment under the authority to a code, with no
        // wildcard patterns. A URI with an extra segment, such as an appended row id, matches
        // nothing and is rejected.
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "journal", JOURNALS);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "article", ARTICLES);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "issue", ISSUES);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "journal_link", JOURNALS_LINK);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "config", CONFIG);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "society_link", SOCIETY_LINK);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "section", ARTICLES_REFERENCE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "article_media_type", ARTICLES_MEDIA);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "author", ARTICLES_AUTHORS);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "JournalJoinIssuesTbl", JOURNALS_JOIN_ISSUES);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "ArticleJoinIssuesTbl", ARTICLES_JOIN_ISSUES);
        // The whole join text is a single path segment, so a URI matches only when its decoded
        // path equals this string exactly. query then runs the caller's selection, not this text.
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", ISSUE_JOIN_ARTICLE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "article_date", ARTICLE_DATE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "aip_date", AIP_DATE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "issue_date", ISSUE_DATE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "aim_and_scope", AIM_AND_SCOPE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "editors_and_board", EDITORS);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "file_size", FILE_SIZE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "article_search_info", ARTICLE_SEARCH_INFO);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "article_search_id", ARTICLE_SEARCH_ID);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "article_count_media", ARTICLE_JOIN_MEDIA);

        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL);

        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL);

        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "new_aip_table", NEW_AIP_COUNT);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "highlight_object", HIGHLIGHT);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "announcements", ANNOUNCEMENT);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "notes_additional_info", NOTES);

        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "access_controller", ACCESS_CONTROLLER);

        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "license", LICENSE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "ArticleJoinFileSizeTbl", ARTICLES_JOIN_FILE_SIZE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "AuthenticationTbl", AUTHENTICATION);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "top_articles", TOP_ARTICLES);

        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "dates", DATES);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "open_access", OPEN_ACCESS);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "feed_central_app", FEED_CENTRAL_APP);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "feed_entries", FEED_ENTERIES);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "feed_central_journal", FEED_CENTRAL_JOURNAL);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "journal_themes", JOURNAL_THEMES);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "app_theme", APP_THEME);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "search_history", SEARCH_HISTORY);

        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "users", USERS);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "journal_user", JOURNAL_USER);

        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "sequential_download", SEQUENTIAL_DOWNLOAD_TABLE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "parallel_download", PARALLEL_DOWNLOAD_TABLE);

        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "push_segment", PUSH_SEGMENT_TABLE);
        sURIMatcher.addURI("com.valronor.clinics.database.provider",
                "push_section", PUSH_SECTION_TABLE);
    }

    /**
     * If any operation throws, setTransactionSuccessful is skipped and endTransaction in the
     * finally block ends the transaction without committing; the exception then propagates to the
     * caller. Each nested insert, update or delete reaches the database through the same mDbHelper
     * and sends its own change notification as it runs, before the batch commits.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int size = operations.size();
        ContentProviderResult results[] = new ContentProviderResult[size];
        db.beginTransaction();
        try {
            for (int i = 0; i < size; i++) {
                // apply calls back into this provider and receives the results gathered so far
                // plus the current index. This lets a later operation use a back-reference to an
                // earlier result, for example the id of a row inserted at index 0.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return results;
    }

    @Override
    public boolean onCreate() {
        // No database is opened here; each operation calls getWritableDatabase itself when it
        // runs.
        mDbHelper = DBHelper.getInstance(getContext());
        // Returns false unconditionally.
        return false;
    }

    /**
     * Resolves the code to one table name and deletes the rows matching selection and
     * selectionArgs, returning the count from db.delete. With a null selection, SQLiteDatabase
     * deletes every row of that table. Raw-SQL and join codes such as NOTES or ARTICLE_SEARCH_ID
     * reach the default branch and throw before any row is touched.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        String tableName = "";
        int uriType = sURIMatcher.match(uri);

        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;

            case ARTICLES:
                tableName = "article";
                break;

            case ISSUES:
                tableName = "issue";
                break;

            case JOURNALS_LINK:
                tableName = "journal_link";
                break;

            case CONFIG:
                tableName = "config";
                break;

            case SOCIETY_LINK:
                tableName = "society_link";
                break;

            case ARTICLES_REFERENCE:
                tableName = "section";
                break;

            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;

            case ARTICLES_AUTHORS:
                tableName = "author";
                break;

            case ARTICLE_DATE:
                tableName = "article_date";
                break;

            case AIM_AND_SCOPE:
                tableName = "aim_and_scope";
                break;

            case EDITORS:
                tableName = "editors_and_board";
                break;

            case FILE_SIZE:
                tableName = "file_size";
                break;

            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;

            case HIGHLIGHT:
                tableName = "highlight_object";
                break;

            case ANNOUNCEMENT:
                tableName = "announcements";
                break;

            case LICENSE:
                tableName = "license";
                break;

            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;

            case TOP_ARTICLES:
                tableName = "top_articles";
                break;

            case DATES:
                tableName = "dates";
                break;

            case OPEN_ACCESS:
                tableName = "open_access";
                break;

            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;

            case FEED_ENTERIES:
                tableName = "feed_entries";
                break;

            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;

            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;

            case APP_THEME:
                tableName = "app_theme";
                break;

            case SEARCH_HISTORY:
                tableName = "search_history";
                break;

            case USERS:
                tableName = "users";
                break;

            case JOURNAL_USER:
                tableName = "journal_user";
                break;

            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;

            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;

            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;

            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        rowsDeleted = db.delete(tableName, selection, selectionArgs);
        // Notifies on the request URI even when rowsDeleted is 0, so observers of this path
        // re-query after every successful call.
        getContext().getContentResolver().notifyChange(uri, null);

        // Duration runs from method entry, so it includes opening the database and URI matching.
        // For example, a start at 0 ms and a finish at 1500 ms gives 1500, which exceeds 1000 and
        // is logged.
        long duration = System.currentTimeMillis() - startTime;
        if (duration > LONG_TIME) {
            // The exception is never thrown; it only carries the current stack trace into the
            // third argument of Log.d. The printed time is read from the clock again, so it can be
            // a little larger than the duration that was compared.
            Exception e = new Exception();
            Log.d("DbDebug", "Long executing delete, took " + (System.currentTimeMillis() - startTime) + " ms");
            Log.d("DbDebug", "Delete: uri:" + uri + ", uritype: " + uriType, e);
        }

        return rowsDeleted;
    }

    /**
     * Inserts values into the table chosen by the code and returns the request URI with the new
     * row id appended. Most tables use CONFLICT_REPLACE, where a row that clashes on a unique or
     * primary key is removed and the new one written. article, file_size, announcements and
     * license use CONFLICT_IGNORE, which keeps the existing row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long startTime = System.currentTimeMillis();
        int uriType = sURIMatcher.match(uri);
        long id = 0;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        switch (uriType) {
            case JOURNALS:
                id = db.insertWithOnConflict("journal", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case ARTICLES:
                // When the ignore policy skips the row, insertWithOnConflict yields -1. Inserting
                // an article whose key already exists therefore returns a URI ending in /-1.
                id = db.insertWithOnConflict("article", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;

            case ISSUES:
                id = db.insertWithOnConflict("issue", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case JOURNALS_LINK:
                id = db.insertWithOnConflict("journal_link", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case CONFIG:
                id = db.insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case SOCIETY_LINK:
                id = db.insertWithOnConflict("society_link", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case ARTICLES_REFERENCE:
                id = db.insertWithOnConflict("section", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case ARTICLES_MEDIA:
                id = db.insertWithOnConflict("article_media_type", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case ARTICLES_AUTHORS:
                id = db.insertWithOnConflict("author", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case ARTICLE_DATE:
                id = db.insertWithOnConflict("article_date", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case AIM_AND_SCOPE:
                id = db.insertWithOnConflict("aim_and_scope", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case EDITORS:
                id = db.insertWithOnConflict("editors_and_board", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case FILE_SIZE:
                id = db.insertWithOnConflict("file_size", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;

            case NEW_AIP_COUNT:
                id = db.insertWithOnConflict("new_aip_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case HIGHLIGHT:
                id = db.insertWithOnConflict("highlight_object", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case ANNOUNCEMENT:
                id = db.insertWithOnConflict("announcements", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;

            case LICENSE:
                id = db.insertWithOnConflict("license", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;

            case AUTHENTICATION:
                id = db.insertWithOnConflict("AuthenticationTbl", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case TOP_ARTICLES:
                id = db.insertWithOnConflict("top_articles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case DATES:
                id = db.insertWithOnConflict("dates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case OPEN_ACCESS:
                id = db.insertWithOnConflict("open_access", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case FEED_CENTRAL_APP:
                id = db.insertWithOnConflict("feed_central_app", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case FEED_ENTERIES:
                id = db.insertWithOnConflict("feed_entries", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case FEED_CENTRAL_JOURNAL:
                id = db.insertWithOnConflict("feed_central_journal", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case JOURNAL_THEMES:
                id = db.insertWithOnConflict("journal_themes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case APP_THEME:
                id = db.insertWithOnConflict("app_theme", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case SEARCH_HISTORY:
                id = db.insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case USERS:
                id = db.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case JOURNAL_USER:
                id = db.insertWithOnConflict("journal_user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case SEQUENTIAL_DOWNLOAD_TABLE:
                id = db.insertWithOnConflict("sequential_download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case PARALLEL_DOWNLOAD_TABLE:
                id = db.insertWithOnConflict("parallel_download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case PUSH_SEGMENT_TABLE:
                id = db.insertWithOnConflict("push_segment", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            case PUSH_SECTION_TABLE:
                id = db.insertWithOnConflict("push_section", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Fires whether or not a row was actually written, including the -1 case.
        getContext().getContentResolver().notifyChange(uri, null);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > LONG_TIME) {
            Exception e = new Exception();
            Log.d("DbDebug", "Long executing insert, took " + (System.currentTimeMillis() - startTime) + " ms");
            Log.d("DbDebug", "INSERT: uri:" + uri + ", uritype: " + uriType, e);
        }
        // The matcher has no pattern for an id segment, so this returned URI does not itself match
        // any code here. Callers can read the id with ContentUris.parseId.
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * For plain table codes, runs a standard query with the caller's projection, selection,
     * arguments and sort order. Reads go through the writable database as well. ISSUE_JOIN_ARTICLE
     * and NOTES return early and skip the notification step at the end; every other path sets a
     * notification URI before returning.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            int uriType = sURIMatcher.match(uri);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            switch (uriType) {
                case JOURNALS:
                    cursor = db.query("journal", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case ARTICLES:
                    cursor = db.query("article", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case ISSUES:
                    cursor = db.query("issue", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case JOURNALS_LINK:
                    cursor = db.query("journal_link", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case CONFIG:
                    cursor = db.query("config", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case SOCIETY_LINK:
                    cursor = db.query("society_link", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case ARTICLES_REFERENCE:
                    cursor = db.query("section", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case ARTICLES_MEDIA:
                    cursor = db.query("article_media_type", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case ARTICLES_AUTHORS:
                    cursor = db.query("author", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case JOURNALS_JOIN_ISSUES:
                    // Ignores every caller argument and runs the fixed statement from
                    // DatabaseQueries.
                    cursor = db.rawQuery(DatabaseQueries.getQueryForJournalIssueJoin(), null);
                    break;

                case ISSUE_JOIN_ARTICLE:
                    // The selection is the full SQL. Because this branch returns here, its
                    // notification URI is set to the issue table URI right away instead of in the
                    // block below.
                    cursor = db.rawQuery(selection, null);
                    cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.IssueTable.CONTENT_URI);
                    return cursor;
                case ARTICLE_DATE:
                    cursor = db.query("article_date", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case AIM_AND_SCOPE:
                    cursor = db.query("aim_and_scope", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case EDITORS:
                    cursor = db.query("editors_and_board", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                // the selection holds the complete SQL statement for these URIs
                case FILE_SIZE:
                case ARTICLE_SEARCH_INFO:
                case ARTICLE_SEARCH_ID:
                case ARTICLE_JOIN_MEDIA:
                case ARTICLE_JOIN_JOURNAL:
                case ARTICLE_JOIN_MEDIA_JOURNAL:
                case ARTICLES_JOIN_FILE_SIZE:
                case ARTICLES_JOIN_ISSUES:
                case ACCESS_CONTROLLER:
                    // rawQuery gets null bind arguments, so projection, selectionArgs and
                    // sortOrder are all dropped. Any values must already be written into the
                    // selection text.
                    cursor = db.rawQuery(selection, null);
                    break;

                case NEW_AIP_COUNT:
                    cursor = db.query("new_aip_table", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case HIGHLIGHT:
                    cursor = db.query("highlight_object", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case ANNOUNCEMENT:
                    cursor = db.query("announcements", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case NOTES:
                    // Returns without setNotificationUri, so a NOTES cursor is not refreshed by
                    // any notifyChange.
                    cursor = db.rawQuery(selection, null);
                    return cursor;

                case LICENSE:
                    cursor = db.query("license", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case AUTHENTICATION:
                    cursor = db.query("AuthenticationTbl", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case TOP_ARTICLES:
                    cursor = db.query("top_articles", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case DATES:
                    cursor = db.query("dates", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case OPEN_ACCESS:
                    cursor = db.query("open_access", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case FEED_CENTRAL_APP:
                    cursor = db.query("feed_central_app", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case FEED_ENTERIES:
                    // distinct is true, so identical result rows collapse into one. The trailing
                    // null means no row limit.
                    cursor = db.query(true, "feed_entries", projection, selection, selectionArgs, null, null, sortOrder, null);
                    break;

                case FEED_CENTRAL_JOURNAL:
                    cursor = db.query("feed_central_journal", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case JOURNAL_THEMES:
                    cursor = db.query("journal_themes", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case APP_THEME:
                    cursor = db.query("app_theme", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case SEARCH_HISTORY:
                    cursor = db.query("search_history", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case USERS:
                    cursor = db.query("users", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case JOURNAL_USER:
                    cursor = db.query("journal_user", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case SEQUENTIAL_DOWNLOAD_TABLE:
                    cursor = db.query("sequential_download", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case PARALLEL_DOWNLOAD_TABLE:
                    cursor = db.query("parallel_download", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case PUSH_SEGMENT_TABLE:
                    cursor = db.query("push_segment", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                case PUSH_SECTION_TABLE:
                    cursor = db.query("push_section", projection, selection, selectionArgs, null, null, sortOrder);
                    break;

                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // Join and search cursors listen on a base-table URI from JBSMContract, so they
            // refresh when a writer notifies that URI rather than their own path. Every other
            // cursor listens on the request URI. For instance, an ARTICLE_SEARCH_ID cursor listens
            // on its own path, which no write in this provider ever notifies, because the writes
            // throw for that code.
            if (uriType == ARTICLE_JOIN_MEDIA) {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == ARTICLES_JOIN_ISSUES || uriType == ARTICLE_SEARCH_INFO) {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == JOURNALS_JOIN_ISSUES) {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.JournalsTable.CONTENT_URI);
            } else {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, so the provider reports no MIME type.
        return null;
    }

    /**
     * Maps the code to a table and updates the rows matching selection with values, returning the
     * row count. It accepts exactly the codes that insert and delete accept, and throws for the
     * raw-SQL and join codes.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long startTime = System.currentTimeMillis();
        int uriType = sURIMatcher.match(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        String tableName = "";
        switch (uriType) {
            case JOURNALS:
                tableName = "journal";
                break;

            case ARTICLES:
                tableName = "article";
                break;

            case ISSUES:
                tableName = "issue";
                break;

            case JOURNALS_LINK:
                tableName = "journal_link";
                break;

            case CONFIG:
                tableName = "config";
                break;

            case SOCIETY_LINK:
                tableName = "society_link";
                break;

            case ARTICLES_REFERENCE:
                tableName = "section";
                break;

            case ARTICLES_MEDIA:
                tableName = "article_media_type";
                break;

            case ARTICLES_AUTHORS:
                tableName = "author";
                break;

            case ARTICLE_DATE:
                tableName = "article_date";
                break;

            case AIM_AND_SCOPE:
                // Because the arguments are discarded, any ? placeholder in the selection stays
                // unbound, and SQLite treats unbound parameters as NULL. Filters for this table
                // must therefore be written into the selection text.
                tableName = "aim_and_scope";
                // this table is updated without selection arguments
                selectionArgs = null;
                break;

            case EDITORS:
                tableName = "editors_and_board";
                // this table is updated without selection arguments
                selectionArgs = null;
                break;

            case FILE_SIZE:
                tableName = "file_size";
                break;

            case NEW_AIP_COUNT:
                tableName = "new_aip_table";
                break;

            case HIGHLIGHT:
                tableName = "highlight_object";
                break;

            case ANNOUNCEMENT:
                tableName = "announcements";
                break;

            case LICENSE:
                tableName = "license";
                break;

            case AUTHENTICATION:
                tableName = "AuthenticationTbl";
                break;

            case TOP_ARTICLES:
                tableName = "top_articles";
                break;

            case DATES:
                tableName = "dates";
                break;

            case OPEN_ACCESS:
                tableName = "open_access";
                break;

            case FEED_CENTRAL_APP:
                tableName = "feed_central_app";
                break;

            case FEED_ENTERIES:
                tableName = "feed_entries";
                break;

            case FEED_CENTRAL_JOURNAL:
                tableName = "feed_central_journal";
                break;

            case JOURNAL_THEMES:
                tableName = "journal_themes";
                break;

            case APP_THEME:
                tableName = "app_theme";
                break;

            case SEARCH_HISTORY:
                tableName = "search_history";
                break;

            case USERS:
                tableName = "users";
                break;

            case JOURNAL_USER:
                tableName = "journal_user";
                break;

            case SEQUENTIAL_DOWNLOAD_TABLE:
                tableName = "sequential_download";
                break;

            case PARALLEL_DOWNLOAD_TABLE:
                tableName = "parallel_download";
                break;

            case PUSH_SEGMENT_TABLE:
                tableName = "push_segment";
                break;

            case PUSH_SECTION_TABLE:
                tableName = "push_section";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // A null selection updates every row of the table.
        rowsUpdated = db.update(tableName, values, selection, selectionArgs);
        // Notifies on the request URI even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > LONG_TIME) {
            Exception e = new Exception();
            Log.d("DbDebug", "Long executing update, took " + (System.currentTimeMillis() - startTime) + " ms");
            // Unlike delete and insert, this log line reports the selection text instead of the
            // matched code.
            Log.d("DbDebug", "Update: uri:" + uri + ", selection: " + selection, e);
        }
        return rowsUpdated;
    }
}
