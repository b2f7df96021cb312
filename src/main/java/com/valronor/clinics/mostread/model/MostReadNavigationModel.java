/*
 * Serializable, immutable journal id, ISSN and name, fixed in the constructor and passed as one
 * extra when the most-read screen is opened.
 */
package com.valronor.clinics.mostread.model;

import java.io.Serializable;

/**
 * Opens the most-read articles screen of one journal.
 */
public class MostReadNavigationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int journalId;
    private final String journalIssn;
    private final String journalName;

    public MostReadNavigationModel(int journalId, String journalIssn, String journalName) {
        this.journalId = journalId;
        this.journalIssn = journalIssn;
        this.journalName = journalName;
    }
}
