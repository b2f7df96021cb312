/*
 * Filled by Jackson field by field from a JSON article, skipping unknown keys; the two lists start
 * empty so a response without subTypes or medias gives empty lists, and the booleans default to
 * false.
 */
package com.valronor.clinics.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One article of a response. subTypes holds the article's sub-types, outermost first.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleBean implements Serializable {
    /**
     * Raw server form; ArticleInfo.getArticleInfoId passes it through
     * AppUtils.getFormattedIssnIssueAndArticlePii to get the stored article id.
     */
    private String articlePii;
    /**
     * Also raw; the article table stores issue_pii in the formatted form DBHelper describes.
     */
    private String issuePii;
    private String articleTitle;
    private String articleType;
    private String lancetArticleType;
    private String lancetArticleColor;
    /**
     * The getters return these lists themselves, not copies.
     */
    private List<String> subTypes = new ArrayList<>();
    private boolean hasAudio;
    private boolean hasVideo;
    private List<ArticleMediaBean> medias = new ArrayList<>();

    public String getArticlePii() {
        return articlePii;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getLancetArticleType() {
        return lancetArticleType;
    }

    public String getLancetArticleColor() {
        return lancetArticleColor;
    }

    public List<String> getSubTypes() {
        return subTypes;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public List<ArticleMediaBean> getMedias() {
        return medias;
    }
}
