/*
 * Adapts the shared playable-media fragment to audio by answering its two hooks with a type label
 * and a MIME pattern.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel;

/**
 * The article's audios: each downloads, then plays in a player.
 */
public class ArticleDetailAudioFragment extends ArticlePlayableMediaFragment {

    public static ArticleDetailAudioFragment newInstance(ArticleMediaTransferModel transferModel) {
        return withTransferModel(new ArticleDetailAudioFragment(), transferModel);
    }

    @Override
    protected String getMediaType() {
        return "Audio";
    }

    @Override
    protected String getMimeType() {
        // The wildcard covers any audio subtype, such as audio/mpeg, rather than one fixed format.
        return "audio/*";
    }
}
