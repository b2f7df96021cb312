package com.valronor.clinics.imageprocess.Model;

import com.valronor.clinics.bean.ImageBean;

/**
 * The image the zoomable image screen shows.
 */
public class ZoomableImageNavigationModel extends ImageBean {

    public ZoomableImageNavigationModel(String title, String filePath) {
        super(title, filePath);
    }
}
