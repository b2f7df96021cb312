/*
 * Callback for article screen actions such as sharing, citing, bookmarking, navigation and opening
 * media views. Only onDownload receives data: an auth token.
 */
package com.valronor.clinics.callback;

public interface IArticleAccessibilityCallback {
    void onShare();

    void onDownload(String authToken);

    void onCitation();

    void onBookmark();

    void onClose();

    void onReadArticle();

    void onArticleOutline();

    void onViewFigures();

    void onViewTable();

    void onViewVideos();

    void onViewAudios();

    void onViewOthers();

    void onShowContentInnovation();

    void onPdfView();

    void onNextArticle();

    void onPrevArticle();
}
