/*
 * Gathers the content URIs through which the app reaches its tables via a ContentResolver, with
 * one nested holder class per table, each exposing a single CONTENT_URI built from the shared
 * authority and a path segment. The download classes pass these URIs together with selections
 * written in raw column names, so a path here and the provider's matching of it must change
 * together. The class holds no state beyond these constants, each built once when its holder class
 * loads.
 */
package com.valronor.clinics.database;

import android.net.Uri;

/**
 * Content URIs of the tables, as JBSMContentProvider maps them. Column names are in DBHelper.
 */
public final class JBSMContract {

    /**
     * Android routes a content URI to the provider registered under its authority, so this string
     * has to equal the authority the provider is declared with; otherwise no URI below resolves to
     * a provider.
     */
    public static final String AUTHORITY = "com.valronor.clinics.database.provider";
    private static final String BASE = "content://" + AUTHORITY + "/";

    /**
     * Private so the class serves only as a namespace and is never instantiated.
     */
    private JBSMContract() {
    }

    public static final class JournalsTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "journal");
    }

    public static final class IssueTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "issue");
    }

    public static final class ArticleTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "article");
    }

    public static final class ArticleMediaTypeTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "article_media_type");
    }

    public static final class ArticleReferenceTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "section");
    }

    public static final class TopArticlesTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "top_articles");
    }

    public static final class DatesTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "dates");
    }

    public static final class ConfigTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "config");
    }

    public static final class SocietyLinkTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "society_link");
    }

    public static final class OpenAccessTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "open_access");
    }

    public static final class AppThemeTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "app_theme");
    }

    public static final class JournalThemesTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "journal_themes");
    }

    public static final class UsersTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "users");
    }

    public static final class JournalUserTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "journal_user");
    }

    public static final class SequentialDownloadTable {
        /**
         * This is the download queue: ContentDownloadManager reads its rows in _id order and
         * deletes each one once its file has been fetched.
         */
        public static final Uri CONTENT_URI = Uri.parse(BASE + "sequential_download");
    }

    public static final class FileSizeTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "file_size");
    }

    public static final class HighLightObjectTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "highlight_object");
    }

    public static final class AimAndScopeTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "aim_and_scope");
    }

    public static final class ArticleDateTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "article_date");
    }

    public static final class JournalLinkTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "journal_link");
    }

    public static final class EditorsTable {
        public static final Uri CONTENT_URI = Uri.parse(BASE + "editors_and_board");
    }
}
