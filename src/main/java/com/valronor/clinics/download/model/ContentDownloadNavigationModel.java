/*
 * Serializable holder of one journal ISSN, so it can be put in an Intent or Bundle extra when the
 * downloads screen is opened.
 */
package com.valronor.clinics.download.model;

import java.io.Serializable;

/**
 * What the downloads screen opens with: the journal.
 */
public class ContentDownloadNavigationModel implements Serializable {

    /**
     * A fixed id keeps serialized instances readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private final String journalIssn;

    public ContentDownloadNavigationModel(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public String getJournalIssn() {
        return journalIssn;
    }
}
