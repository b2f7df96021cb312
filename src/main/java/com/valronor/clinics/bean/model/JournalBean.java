/*
 * Jackson fills these fields by name from one JSON journal, skipping unknown keys; only getters
 * follow, and absent keys leave null, or 0 for the id.
 */
package com.valronor.clinics.bean.model;

import com.valronor.clinics.theme.model.ThemeModel;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One journal of the app. journalAccessType "open" opens every issue to every reader.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class JournalBean implements Serializable {
    /**
     * The journal table keys its rows by an INTEGER _id, which issue.j_id and the journal-issue
     * join refer to.
     */
    private int journalId;
    private String journalIssn;
    private String journalName;
    /**
     * Compared as text; no normalisation happens here, so callers see the spelling the server
     * sent.
     */
    private String journalAccessType;
    private String journalType;
    private String journalColorCode;
    private String aipTitle;
    private ThemeModel journalTheme;

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getJournalAccessType() {
        return journalAccessType;
    }

    public String getJournalType() {
        return journalType;
    }

    public String getJournalColorCode() {
        return journalColorCode;
    }

    public String getAipTitle() {
        return aipTitle;
    }

    public ThemeModel getJournalTheme() {
        return journalTheme;
    }
}
