package com.valronor.clinics.issue.toc.model;

import java.util.Map;

/**
 * The downloaded size (bytes) of an issue's articles and their stored states by article id.
 */
public class ArticleDownloadedMapModel {
    private final String bytes;
    private final Map downloadStatusMap;

    public ArticleDownloadedMapModel(String bytes, Map downloadStatusMap) {
        this.bytes = bytes;
        this.downloadStatusMap = downloadStatusMap;
    }
}
