/*
 * Jackson binds the four fields by name and skips other keys; there are no setters.
 */
package com.valronor.clinics.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One supplement of an article (figure, table, video, audio or other file).
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleMediaBean implements Serializable {
    /**
     * A plain string; nothing here limits it to the kinds the class comment names.
     */
    private String mediaType;
    private String title;
    private String fileName;
    /**
     * A long that stays 0 when the key is absent; article_media_type keeps it in an INTEGER
     * column.
     */
    private long fileSize;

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
}
