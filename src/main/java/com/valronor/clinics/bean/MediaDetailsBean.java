/*
 * Title and file name are fixed when built; the download status is the one field with a setter, so
 * a shown entry can change status without being rebuilt.
 */
package com.valronor.clinics.bean;

import java.io.Serializable;

/**
 * One stored supplement of an article (a row of article_media_type).
 */
public class MediaDetailsBean implements Serializable {
    private final String title;
    private final String fileName;
    /**
     * Mirrors the download_status column of article_media_type, which defaults to 0.
     */
    private int downloadStatus;

    public MediaDetailsBean(String title, String fileName, int downloadStatus) {
        this.title = title;
        this.fileName = fileName;
        this.downloadStatus = downloadStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
