package com.valronor.clinics.bean;

import java.io.Serializable;

/**
 * A figure of an article: its caption and the path of its image file.
 */
public class ImageBean implements Serializable {
    private final String title;
    private final String filePath;

    public ImageBean(String title, String filePath) {
        this.title = title;
        this.filePath = filePath;
    }

    public String getTitle() {
        return title;
    }

    public String getFilePath() {
        return filePath;
    }
}
