/*
 * Holds the four values that pick a journal's articles-in-press list as final fields set once by
 * the constructor; being Serializable, the whole value can be handed to the screen in one piece.
 */
package com.valronor.clinics.articleinpress.model;

import java.io.Serializable;

/**
 * Opens the articles-in-press screen of one journal.
 */
public class AipNavigationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int journalId;
    private final String journalIssn;
    private final String journalName;
    private final String aipTitle;

    public AipNavigationModel(int journalId, String journalIssn, String journalName, String aipTitle) {
        this.journalId = journalId;
        this.journalIssn = journalIssn;
        this.journalName = journalName;
        this.aipTitle = aipTitle;
    }
}
