/*
 * Holds one issue-level open-access record read from JSON by Jackson. Field visibility ANY lets
 * Jackson detect the private fields even without accessors, and unknown JSON properties are
 * skipped rather than failing the read. The getters and setters only copy values in and out, with
 * no checks or conversion. Dates and statuses stay as the raw strings received.
 */
package com.valronor.clinics.api.content.openaccess.impl.oalist;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
class OpenAccessIssueBean implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 390697888805387461L;
    private String issuePii;
    private String oaDisplayLicense;
    private String oaDisplaySponsorName;
    /**
     * Primitive int, so a record without this property keeps the default 0 rather than null.
     */
    private int oaIdentifier;

    /**
     * Kept unparsed, so any date format in the payload passes through unchanged.
     */
    private String oaSinceDate;
    private String oaStatusArchive;
    private String oaStatusDisplay;

    public String getIssuePii() {
        return issuePii;
    }

    public String getOaDisplayLicense() {
        return oaDisplayLicense;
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

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setOaDisplayLicense(String oaDisplayLicense) {
        this.oaDisplayLicense = oaDisplayLicense;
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
