package com.valronor.clinics.articledetail.articlemedia.model;

/**
 * One table of an article: its title and the path of its file.
 */
public class TableBean {

    private final String title;
    private final String filePath;

    public TableBean(String title, String filePath) {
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
