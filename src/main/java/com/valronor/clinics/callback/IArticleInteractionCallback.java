package com.valronor.clinics.callback;

import android.view.View;

import com.valronor.clinics.bean.ArticleInfo;

import java.io.Serializable;

/**
 * Because this extends Serializable, an implementation's fields must also be serializable or
 * transient. Otherwise serializing the callback fails at runtime. The View arguments are only
 * passed through calls and are never part of that state.
 */
public interface IArticleInteractionCallback extends Serializable {
    /**
     * Notifies the callback, the user bookmarked an article.
     *
     * @param articleInfo     info of the article which will be bookmarked
     * @param sourceFragment  the type of the fragment the interaction is reported from
     * @param bookmarked      {@code true} if the article is marked as bookmarked, {@code false} otherwise
     * @param additionalInfo  additional view related to the bookmark action
     */
    void onArticleBookmarked(final ArticleInfo articleInfo, final int sourceFragment, final boolean bookmarked, final View additionalInfo);

    /**
     * Notifies the callback, the user wants to delete an article.
     *
     * @param articleInfo     info of the article which will be deleted
     * @param sourceFragment the type of the fragment the interaction is reported from
     */
    void onArticleDeleteRequested(final ArticleInfo articleInfo, final int sourceFragment);

    /**
     * Notifies the callback, the user selected to view an article.
     *
     * @param articleInfo     info of the selected article
     * @param sourceFragment  the type of the fragment the interaction is reported from
     * @param thumbnailView   the view that contains the thumbnail image
     */
    void onArticleSelected(final ArticleInfo articleInfo, final int sourceFragment, final View thumbnailView);

    /**
     * Notifies the callback, the user wants to view all items for latest issue in issues section.
     */
    void onLatestIssueViewAllButtonClicked();
}
