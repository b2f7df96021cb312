package com.valronor.clinics.issue.toc.model;

import android.view.View;

import com.valronor.clinics.bean.ArticleInfo;

/**
 * An article whose downloaded content is deleted from the table of contents, with the outcome:
 * result 1 deleted, 2 not deleted.
 */
public class ArticleDeleteModel {
    private final int adapterPosition;
    private final View parentView;
    private final ArticleInfo articleInfo;
    private int result;

    public ArticleDeleteModel(int adapterPosition, View parentView, ArticleInfo articleInfo) {
        this.adapterPosition = adapterPosition;
        this.parentView = parentView;
        this.articleInfo = articleInfo;
    }

    public ArticleInfo getArticleInfo() {
        return articleInfo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
