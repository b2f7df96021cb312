package com.valronor.clinics.imageprocess.Model;

import java.io.Serializable;

/**
 * The image the zoomable image screen shows.
 */
public class ZoomableImageNavigationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String title;
    private final String filePath;

    public ZoomableImageNavigationModel(String title, String filePath) {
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
