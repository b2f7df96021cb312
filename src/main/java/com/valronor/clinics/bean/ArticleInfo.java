/*
 * Mutable holder the screens fill through setters: the article's identity and labels, the
 * ArticleBean it came from, and per-user state read from the article table. DatabaseQueries builds
 * instances with only the id, download status, notes count and bookmark set, leaving every other
 * field at its default (null, 0 or false), so callers cannot assume a fully populated object.
 */
package com.valronor.clinics.bean;

import com.valronor.clinics.bean.model.ArticleBean;
import com.valronor.clinics.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

/**
 * An article as the screens show it: its stored data, its download status, notes count and
 * bookmark, its media counts and its open-access information.
 */
public class ArticleInfo implements Serializable {
    private String articleInfoId;
    private String journalISSN;
    private String articleTitle;
    private boolean topArticle;
    private ArticleBean articleBean;
    private String sectionColor;
    private String type;
    private String subType;
    private int downloadStatus;
    private int notesCount;
    /**
     * DatabaseQueries sets this from is_bookmarked == 1, so any other stored value reads as not
     * bookmarked.
     */
    private boolean articleBookmarked;
    /**
     * Counts are kept as strings, matching the TEXT audio_count and video_count columns of the
     * article table.
     */
    private String audioCount;
    private String videoCount;
    private OAInfo oaInfo;
    /**
     * Set separately from oaInfo; setting one does not change the other.
     */
    private boolean oAVisible;
    /**
     * Stored as the list passed in; getSubTypesList returns that same list, so a change through
     * either reference shows in both.
     */
    private List<Subtype> subTypesList;

    public ArticleInfo() {
    }

    public ArticleInfo(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    /**
     * The id given, else the formatted PII of the article's bean.
     */
    public String getArticleInfoId() {
        // When no id was given but a bean is set, the id is derived on each call from the bean's
        // article PII through AppUtils, so it follows later setArticleBean calls; with neither an
        // id nor a bean the result is null.
        return articleInfoId != null || articleBean == null ? articleInfoId
                : AppUtils.getFormattedIssnIssueAndArticlePii(articleBean.getArticlePii());
    }

    public boolean isNoteAdded() {
        // Any positive count means a note is present; zero and negative counts give false.
        return notesCount > 0;
    }

    public String getJournalISSN() {
        return journalISSN;
    }

    public void setJournalISSN(String journalISSN) {
        this.journalISSN = journalISSN;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setTopArticle(boolean topArticle) {
        this.topArticle = topArticle;
    }

    public ArticleBean getArticleBean() {
        return articleBean;
    }

    public void setArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }

    public String getSectionColor() {
        return sectionColor;
    }

    public void setSectionColor(String sectionColor) {
        this.sectionColor = sectionColor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public boolean isArticleBookmarked() {
        return articleBookmarked;
    }

    public void setArticleBookmarked(boolean articleBookmarked) {
        this.articleBookmarked = articleBookmarked;
    }

    public String getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setOaInfo(OAInfo oaInfo) {
        this.oaInfo = oaInfo;
    }

    public boolean isOAVisible() {
        return oAVisible;
    }

    public void setOAVisible(boolean oAVisible) {
        this.oAVisible = oAVisible;
    }

    public List<Subtype> getSubTypesList() {
        return subTypesList;
    }

    public void setSubTypesList(List<Subtype> subTypesList) {
        this.subTypesList = subTypesList;
    }
}
