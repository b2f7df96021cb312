package com.valronor.clinics.articledetail.articlemedia.model;

import com.valronor.clinics.bean.ImageBean;

import java.util.List;

/**
 * What the figure pager opens with: the figures and the one to show first.
 */
public class FiguresPagerTransferModel {

    private final List<ImageBean> imageList;
    private final int selectedIndex;

    public FiguresPagerTransferModel(ArticleMediaTransferModel articleMediaTransferModel,
                                     List<ImageBean> imageList, int selectedIndex) {
        this.imageList = imageList;
        this.selectedIndex = selectedIndex;
    }

    public List<ImageBean> getImageList() {
        return imageList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
