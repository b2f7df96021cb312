/*
 * Adapts the shared playable-media fragment to video by answering its two hooks with a type label
 * and a MIME pattern.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel;

/**
 * The article's videos: each downloads, then plays in a viewer.
 */
public class ArticleDetailVideoFragment extends ArticlePlayableMediaFragment {

    public static ArticleDetailVideoFragment newInstance(ArticleMediaTransferModel transferModel) {
        return withTransferModel(new ArticleDetailVideoFragment(), transferModel);
    }

    @Override
    protected String getMediaType() {
        return "Video";
    }

    @Override
    protected String getMimeType() {
        // The wildcard covers any video subtype, such as video/mp4, rather than one fixed format.
        return "video/*";
    }
}
