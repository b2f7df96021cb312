/*
 * Packs everything the article detail screen needs to open at one article into a single immutable
 * Serializable value: how it is launched, which list it comes from, the issue's date, ISSN and
 * PII, the chosen id and the ids of the whole list.
 */
package com.valronor.clinics.articledetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * Opens the article detail screen on one article of a list (an issue's or the articles in press).
 */
public class ArticleDetailTransferModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int launchMode;
    private final int articleSource;
    private final String issueDisplayDate;
    private final String journalIssn;
    private final String issuePii;
    private final String articleInfoId;
    /**
     * Kept as the reference passed in, so the list's implementation must itself be Serializable or
     * writing the model throws NotSerializableException.
     */
    private final List<String> articleInfoIds;

    public ArticleDetailTransferModel(int launchMode, int articleSource, String issueDisplayDate, String journalIssn,
                                      String issuePii, String articleInfoId, List<String> articleInfoIds) {
        this.launchMode = launchMode;
        this.articleSource = articleSource;
        this.issueDisplayDate = issueDisplayDate;
        this.journalIssn = journalIssn;
        this.issuePii = issuePii;
        this.articleInfoId = articleInfoId;
        this.articleInfoIds = articleInfoIds;
    }

    public String getIssuePii() {
        return issuePii;
    }
}
