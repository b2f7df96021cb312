/*
 * Plain mutable carrier of journal and issue fields. All of them are Strings that stay null until
 * set, and each getter returns exactly what its setter stored, with no checks, formatting or
 * lookups. Unlike DeepLinkInfoModel, it does not implement Serializable, so it cannot be put in an
 * intent as a serializable extra as it stands.
 */
package com.valronor.clinics.deeplink.bean;

/**
 * The stored journal (and issue) rows a deep link's screens are built from.
 */
public class DeepLinkIntentModel {

    /**
     * Journal fields; journalIssn is stored as given, without the AppUtils formatting the download
     * code applies to ISSNs before storing or querying.
     */
    private String journalIssn;
    private String journalName;
    private String journalAccessType;
    private String journalColorCode;
    private String journalType;
    private String aipTitle;
    /**
     * Issue fields; issuePii is likewise kept unformatted, unlike the values ContentDownloadHelper
     * passes through AppUtils.getFormattedIssnIssueAndArticlePii before querying.
     */
    private String issuePii;
    private String issueDisplayDate;
    private String issueVolNo;
    private String issueNo;

    public String getJournalIssn() {
        return journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public void setJournalAccessType(String journalAccessType) {
        this.journalAccessType = journalAccessType;
    }

    public String getJournalColorCode() {
        return journalColorCode;
    }

    public void setJournalColorCode(String journalColorCode) {
        this.journalColorCode = journalColorCode;
    }

    public String getJournalType() {
        return journalType;
    }

    public void setJournalType(String journalType) {
        this.journalType = journalType;
    }

    public String getAipTitle() {
        return aipTitle;
    }

    public void setAipTitle(String aipTitle) {
        this.aipTitle = aipTitle;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public String getIssueDisplayDate() {
        return issueDisplayDate;
    }

    public void setIssueDisplayDate(String issueDisplayDate) {
        this.issueDisplayDate = issueDisplayDate;
    }

    public String getIssueVolNo() {
        return issueVolNo;
    }

    public void setIssueVolNo(String issueVolNo) {
        this.issueVolNo = issueVolNo;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public void setIssueNo(String issueNo) {
        this.issueNo = issueNo;
    }
}
