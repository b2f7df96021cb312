/*
 * Immutable triple of journal ISSN, issue PII and article PII. ReferenceLinkFactory passes null
 * for a PII its link type lacks, so either PII getter may return null.
 */
package com.valronor.clinics.deeplink.bean;

/**
 * The journal, issue and article a reference link names.
 */
public class ReferenceLink {

    private final String journalIssn;
    private final String issuePii;
    private final String articlePii;

    public ReferenceLink(String journalIssn, String issuePii, String articlePii) {
        this.journalIssn = journalIssn;
        this.issuePii = issuePii;
        this.articlePii = articlePii;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getArticlePii() {
        return articlePii;
    }
}
