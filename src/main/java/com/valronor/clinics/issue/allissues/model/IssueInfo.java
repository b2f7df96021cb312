/*
 * Mutable holder of an issue's display data and counters, keyed by the issue PII and journal ISSN
 * fixed at construction. Every other field keeps its Java default (null, 0 or false) until a
 * setter fills it, so readers must allow for unset values. Serializable so it can be passed in
 * intents or bundles.
 */
package com.valronor.clinics.issue.allissues.model;

import java.io.Serializable;

/**
 * An issue as the screens show it: its stored data, download status, read flag and the counts of
 * its articles (all, downloaded, bookmarked, notes) with their downloaded size in bytes.
 */
public class IssueInfo implements Serializable {
    private final String issuePII;
    private final String journalIssn;
    private String type;
    private String displayDate;
    private int downloadStatus;
    /**
     * newIssue and issueRead are separate flags; the class does not keep them consistent with each
     * other.
     */
    private boolean newIssue;
    private boolean issueRead;
    private int totalArticleCount;
    /**
     * Set independently of totalArticleCount; the class does not check that it stays within that
     * count.
     */
    private int totalDownloadArticle;
    private int bookmarkCount;
    /**
     * Counts are plain ints with no lower bound checked here.
     */
    private int totalNotes;
    /**
     * A long, so sizes past Integer.MAX_VALUE (about 2.1 GB) still fit; it stays 0 until
     * setFileSize is called.
     */
    private long fileSize;

    /**
     * Only the two keys are required; the caller fills the rest before handing the object to a
     * screen.
     */
    public IssueInfo(String issuePII, String journalIssn) {
        this.issuePII = issuePII;
        this.journalIssn = journalIssn;
    }

    public String getIssuePII() {
        return issuePII;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public boolean isNewIssue() {
        return newIssue;
    }

    public void setNewIssue(boolean newIssue) {
        this.newIssue = newIssue;
    }

    public boolean isIssueRead() {
        return issueRead;
    }

    public void setIssueRead(boolean issueRead) {
        this.issueRead = issueRead;
    }

    public int getTotalArticleCount() {
        return totalArticleCount;
    }

    public void setTotalArticleCount(int totalArticleCount) {
        this.totalArticleCount = totalArticleCount;
    }

    public int getTotalDownloadArticle() {
        return totalDownloadArticle;
    }

    public void setTotalDownloadArticle(int totalDownloadArticle) {
        this.totalDownloadArticle = totalDownloadArticle;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public int getTotalNotes() {
        return totalNotes;
    }

    public void setTotalNotes(int totalNotes) {
        this.totalNotes = totalNotes;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
