/*
 * Serializable set of the journal and issue details a table-of-contents screen needs, fixed at
 * construction, plus bookmark and notes filter flags that start false. The two flags are the only
 * mutable state, so a screen can toggle filters on the same object it was opened with.
 */
package com.valronor.clinics.issue.toc.model;

import java.io.Serializable;

/**
 * What the table-of-contents screen of an issue is opened with, and its bookmark and notes
 * filters.
 */
public class TocTransferModel implements Serializable {
    private final int journalId;
    private final String journalIssn;
    private final String journalAccessType;
    private final String journalColorCode;
    private final String journalType;
    private final String issuePii;
    private final String issueDisplayDate;
    private final String issueVolNo;
    private final String issueNo;
    /**
     * Both filters default to false and both may be true at once; this class does not decide how
     * they combine.
     */
    private boolean bookmarkFiltered;
    private boolean notesFiltered;

    /**
     * Nine positional arguments, eight of them strings: swapping, for example, issueVolNo and
     * issueNo compiles without error, so callers must keep exactly this order.
     */
    public TocTransferModel(int journalId, String journalIssn, String journalAccessType, String journalColorCode,
                            String journalType, String issuePii, String issueDisplayDate, String issueVolNo,
                            String issueNo) {
        this.journalId = journalId;
        this.journalIssn = journalIssn;
        this.journalAccessType = journalAccessType;
        this.journalColorCode = journalColorCode;
        this.journalType = journalType;
        this.issuePii = issuePii;
        this.issueDisplayDate = issueDisplayDate;
        this.issueVolNo = issueVolNo;
        this.issueNo = issueNo;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getJournalType() {
        return journalType;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public boolean isBookmarkFiltered() {
        return bookmarkFiltered;
    }

    public void setBookmarkFiltered(boolean bookmarkFiltered) {
        this.bookmarkFiltered = bookmarkFiltered;
    }

    public boolean isNotesFiltered() {
        return notesFiltered;
    }

    public void setNotesFiltered(boolean notesFiltered) {
        this.notesFiltered = notesFiltered;
    }
}
