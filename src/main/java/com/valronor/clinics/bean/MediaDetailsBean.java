package com.valronor.clinics.bean;

import java.io.Serializable;

/**
 * One stored supplement of an article (a row of article_media_type).
 */
public class MediaDetailsBean implements Serializable {
    private final String articleInfoId;
    private final String mediaType;
    private final String title;
    private final String fileName;
    private final long fileSize;
    private int downloadStatus;

    public MediaDetailsBean(String articleInfoId, String mediaType, String title, String fileName, long fileSize,
                            int downloadStatus) {
        this.articleInfoId = articleInfoId;
        this.mediaType = mediaType;
        this.title = title;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.downloadStatus = downloadStatus;
    }

    public String getArticleInfoId() {
        return articleInfoId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
