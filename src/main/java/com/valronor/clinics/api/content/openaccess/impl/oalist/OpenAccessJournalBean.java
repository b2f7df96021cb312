/*
 * Holds one journal-level open-access record read from JSON by Jackson, keyed by ISSN instead of
 * an issue PII and without a license field. Any-visibility field detection and ignored unknown
 * properties work as in the issue bean. The accessors only copy values, with no validation.
 */
package com.valronor.clinics.api.content.openaccess.impl.oalist;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
class OpenAccessJournalBean implements Serializable {
    /**
     * Changing this breaks reading instances serialized with the old value.
     */
    private static final long serialVersionUID = 8135169390352512487L;
    private String issn;
    private String oaDisplaySponsorName;
    /**
     * Primitive, so a missing property leaves 0.
     */
    private int oaIdentifier;

    private String oaSinceDate;
    private String oaStatusArchive;
    private String oaStatusDisplay;

    public String getIssn() {
        return issn;
    }

    public String getOaDisplaySponsorName() {
        return oaDisplaySponsorName;
    }

    public int getOaIdentifier() {
        return oaIdentifier;
    }

    public String getOaSinceDate() {
        return oaSinceDate;
    }

    public String getOaStatusArchive() {
        return oaStatusArchive;
    }

    public String getOaStatusDisplay() {
        return oaStatusDisplay;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public void setOaDisplaySponsorName(String oaDisplaySponsorName) {
        this.oaDisplaySponsorName = oaDisplaySponsorName;
    }

    public void setOaIdentifier(int oaIdentifier) {
        this.oaIdentifier = oaIdentifier;
    }

    public void setOaSinceDate(String oaSinceDate) {
        this.oaSinceDate = oaSinceDate;
    }

    public void setOaStatusArchive(String oaStatusArchive) {
        this.oaStatusArchive = oaStatusArchive;
    }

    public void setOaStatusDisplay(String oaStatusDisplay) {
        this.oaStatusDisplay = oaStatusDisplay;
    }
}
