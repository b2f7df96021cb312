/*
 * Immutable record of one change in a download, Serializable so it can travel as the
 * EXTRA_DOWNLOAD_INFO intent extra that ArticleDownloadReceiver and DownloadActionChangeReceiver
 * read back.
 */
package com.valronor.clinics.download.manager.bean;

import java.io.Serializable;

/**
 * One download event: the entry type (1222 article full text), the article, its new status, the file.
 */
public class DownloadInfo implements Serializable {

    /**
     * A fixed id keeps serialized instances readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private final int downloadEntryType;
    private final String articleInfoId;
    /**
     * DownloadActionChangeReceiver compares this with STATUS_DOWNLOADED (completed) and
     * STATUS_NOT_DOWNLOADED (cancelled); any other value is treated as progress.
     */
    private final int downloadStatus;
    private final String downloadedArticleMediaFileName;

    public DownloadInfo(int downloadEntryType, String articleInfoId, int downloadStatus,
                        String downloadedArticleMediaFileName) {
        this.downloadEntryType = downloadEntryType;
        this.articleInfoId = articleInfoId;
        this.downloadStatus = downloadStatus;
        this.downloadedArticleMediaFileName = downloadedArticleMediaFileName;
    }

    public int getDownloadEntryType() {
        return downloadEntryType;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getDownloadedArticleMediaFileName() {
        return downloadedArticleMediaFileName;
    }
}
