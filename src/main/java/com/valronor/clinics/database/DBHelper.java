/*
 * Builds the whole schema on first open by running one CREATE TABLE per entry of TABLES, and hands
 * out a single helper bound to the application context. DatabaseQueries reaches the database only
 * through getInstance, so every query shares that helper. The version is fixed at 1, so onCreate
 * runs only when clinics.db does not yet exist, and an edit to TABLES does not reach a device that
 * already has the file.
 */
package com.valronor.clinics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: every table JBSMContentProvider maps. ISSNs and PIIs are stored as
 * AppUtils.getFormattedIssnIssueAndArticlePii gives them. The keys make the provider's
 * replace-on-conflict inserts upsert. Download status: article 0/42/44, issue 0/42/43/44.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Each entry is the text that follows CREATE TABLE: a name and its parenthesised columns. A
     * malformed entry makes execSQL throw; SQLiteOpenHelper runs onCreate in a transaction, so the
     * partial schema is rolled back and the next open tries again. Example: dates keys on INTEGER
     * journal_id, and DatabaseQueries passes the app-wide row as the string "0"; INTEGER affinity
     * stores it and compares it as 0, so the same row is found again.
     */
    private static final String[] TABLES = {
            "journal (_id INTEGER PRIMARY KEY, issn TEXT UNIQUE, journal_name TEXT, journal_access_type TEXT,"
                    + " journal_type TEXT, journal_color_code TEXT, aip_title TEXT)",
            "issue (issue_pii TEXT PRIMARY KEY, j_id INTEGER, issue_vol_no TEXT, issue_no TEXT,"
                    + " issue_display_date TEXT, issue_date TEXT, is_new_issue INTEGER DEFAULT 1,"
                    + " is_issue_read INTEGER DEFAULT 0, download_status INTEGER DEFAULT 0)",
            "article (article_info_id TEXT PRIMARY KEY, journal_id INTEGER, journal_issn TEXT, issue_pii TEXT,"
                    + " article_title TEXT, article_type TEXT, sub_type TEXT, section_color TEXT,"
                    + " audio_count TEXT, video_count TEXT, sequence INTEGER DEFAULT 0, download_status INTEGER DEFAULT 0,"
                    + " is_bookmarked INTEGER DEFAULT 0, notes_count INTEGER DEFAULT 0)",
            "article_media_type (article_info_id TEXT, media_type TEXT, media_title TEXT, file_name TEXT,"
                    + " file_size INTEGER, download_status INTEGER DEFAULT 0, UNIQUE (article_info_id, file_name))",
            "top_articles (journal_id INTEGER, article_info_id TEXT, top_order INTEGER,"
                    + " UNIQUE (journal_id, article_info_id))",
            "dates (journal_id INTEGER PRIMARY KEY, top_article_date TEXT, app_metadata_date INTEGER)",
            "config (app_id INTEGER PRIMARY KEY, app_short_code TEXT, app_title TEXT, description TEXT,"
                    + " facebook_url TEXT, twitter_url TEXT, last_modified TEXT, mj_banner_portrait_ad_ipad TEXT,"
                    + " mj_banner_portrait_ad_iphone TEXT, mj_full_page_portrait_ad_ipad TEXT,"
                    + " mj_full_page_portrait_ad_iphone4 TEXT, mj_full_page_portrait_ad_iphone5 TEXT,"
                    + " mj_full_page_landscape_ad_ipad TEXT, app_banner_portrait_splash_screen_ad_ipad TEXT,"
                    + " app_banner_portrait_splash_screen_ad_iphone TEXT, update_description TEXT, update_link TEXT,"
                    + " update_title TEXT, update_version TEXT, is_society_info_available INTEGER,"
                    + " local_timer_interval INTEGER, ip_timeout_interval INTEGER, login_timeout_interval INTEGER)",
            "society_link (society_id INTEGER, society_link_title TEXT, society_link_url TEXT,"
                    + " UNIQUE (society_id, society_link_url))",
            "open_access (oa_key TEXT PRIMARY KEY, oa_identifier INTEGER, oa_status_display TEXT,"
                    + " oa_display_license TEXT, oa_display_sponsor_name TEXT, oa_since_date TEXT, oa_status_archive TEXT)",
            "app_theme (_id INTEGER PRIMARY KEY, theme TEXT)",
            "journal_themes (journal_id INTEGER PRIMARY KEY, journal_issn TEXT, theme TEXT)",
            "users (session TEXT PRIMARY KEY, idp TEXT)",
            "journal_user (session TEXT, journal_issn TEXT, description TEXT, comp_date TEXT, sub_date TEXT,"
                    + " entitled INTEGER, UNIQUE (session, journal_issn))",
            "sequential_download (_id INTEGER PRIMARY KEY AUTOINCREMENT, journal_issn TEXT, journal_id INTEGER,"
                    + " issue_pii TEXT, article_info_id TEXT, download_entry_type INTEGER, file_name TEXT DEFAULT '',"
                    + " UNIQUE (article_info_id, download_entry_type, file_name))",
            "parallel_download (_id INTEGER PRIMARY KEY)",
            "section (_id INTEGER PRIMARY KEY, article_info_id TEXT)",
            "journal_link (_id INTEGER PRIMARY KEY)",
            "file_size (journal_id INTEGER PRIMARY KEY)",
            "highlight_object (journal_id INTEGER PRIMARY KEY)",
            "aim_and_scope (journal_id INTEGER PRIMARY KEY)",
            "article_date (journal_id INTEGER PRIMARY KEY)",
            "editors_and_board (journal_id INTEGER PRIMARY KEY)",
            "new_aip_table (journal_id INTEGER PRIMARY KEY)",
            "author (_id INTEGER PRIMARY KEY)",
            "announcements (_id INTEGER PRIMARY KEY)",
            "license (_id INTEGER PRIMARY KEY)",
            "AuthenticationTbl (_id INTEGER PRIMARY KEY)",
            "feed_central_app (_id INTEGER PRIMARY KEY)",
            "feed_entries (_id INTEGER PRIMARY KEY)",
            "feed_central_journal (_id INTEGER PRIMARY KEY)",
            "search_history (_id INTEGER PRIMARY KEY)",
            "push_segment (_id INTEGER PRIMARY KEY)",
            "push_section (_id INTEGER PRIMARY KEY)"
    };

    /**
     * Shared helper, guarded by the class lock that getInstance takes.
     */
    private static DBHelper sInstance;
    /**
     * Always an application context, since getInstance is the only caller of the constructor and
     * passes only that; holding it does not keep an Activity alive.
     */
    private final Context mContext;

    private DBHelper(Context context) {
        // A null factory gives the default cursors; the file itself is opened lazily, on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, "clinics.db", null, 1);
        mContext = context;
    }

    /**
     * One helper per Application context.
     */
    public static synchronized DBHelper getInstance(Context context) {
        // Reduces any context to the application one, so the same process gets the same helper
        // whether called from a screen or a service.
        Context appContext = context.getApplicationContext();
        // A different application context replaces the helper; otherwise repeated calls return the
        // one already made.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new DBHelper(appContext);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs in array order; none of the tables declares a foreign key, so the order carries no
        // dependency.
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
