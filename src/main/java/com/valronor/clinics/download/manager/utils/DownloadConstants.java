/*
 * Shared codes for download entry types and statuses, the intent actions and extra keys of the
 * download broadcasts, and helpers that build paths under the app's private files directory. The
 * private constructor keeps it from being instantiated.
 */
package com.valronor.clinics.download.manager.utils;

import android.content.Context;

import com.valronor.clinics.utils.AppUtils;

/**
 * Download entry types, statuses, broadcast actions and the download folder.
 */
public final class DownloadConstants {

    public static final int TYPE_FULL_TEXT = 1222;
    /**
     * ContentDownloadUtility leaves rows of this type out when counting pending downloads.
     */
    public static final int TYPE_ABSTRACT = 1223;
    public static final int TYPE_MEDIA = 1224;

    /**
     * DownloadActionChangeReceiver treats 0 as cancelled and 44 as completed; 42 and any other
     * status go to onDownloadInfoUpdated.
     */
    public static final int STATUS_NOT_DOWNLOADED = 0;
    public static final int STATUS_DOWNLOADING = 42;
    public static final int STATUS_DOWNLOADED = 44;

    public static final String ACTION_ARTICLE_STATUS =
            "com.valronor.clinics.intent.action.GET_DOWNLOADED_ARTICLE_STATUS";
    public static final String ACTION_DOWNLOAD_RECEIVER = "com.valronor.clinics.ACTION_DOWNLOADINGRECEIVER";
    public static final String ACTION_DOWNLOAD_DETAILS = "com.valronor.clinics.ACTION_DOWNLOAD_DETAILS";
    public static final String ACTION_DOWNLOAD_BADGE = "com.valronor.clinics.downloadingbroadcast";
    /**
     * Both receivers read the DownloadInfo from this key.
     */
    public static final String EXTRA_DOWNLOAD_INFO = "download_info";
    public static final String EXTRA_BADGE_COUNT = "badge_count";

    private DownloadConstants() {
    }

    public static String getDefaultDownloadDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** The folder of one article's files. */
    public static String getArticleDirectory(Context context, String issn, String articleInfoId) {
        // Example: files dir /d/files and articleInfoId 123 give /d/files/.<formatted ISSN>/123/
        // with a trailing slash; the ISSN goes through the same formatter ThemeHelper applies to
        // journal_issn.
        return getDefaultDownloadDirectory(context) + "/." + AppUtils.getFormattedIssnIssueAndArticlePii(issn)
                + "/" + articleInfoId + "/";
    }
}
