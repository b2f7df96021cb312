package com.valronor.clinics.journal.model;

import java.io.Serializable;

/**
 * Opens the journal home screen of one journal.
 */
public class JournalNavigationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String journalIssn;

    public JournalNavigationModel(String journalIssn) {
        this.journalIssn = journalIssn;
    }
}
