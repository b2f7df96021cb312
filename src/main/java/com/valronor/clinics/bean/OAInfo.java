/*
 * Only getters follow the constructors, so an instance never changes once built.
 */
package com.valronor.clinics.bean;

import java.io.Serializable;

/**
 * Open-access information of a journal, an issue or an article. An instance made with the no-arg
 * constructor stands for "not open access".
 */
public class OAInfo implements Serializable {
    /**
     * Left at 0 by the no-arg constructor, with the four strings left null; code reading such an
     * instance gets exactly those values.
     */
    private int oaIdentifier;
    private String oaStatusDisplay;
    private String oaDisplayLicense;
    private String oaDisplaySponsorName;
    private String oaSinceDate;

    public OAInfo() {
    }

    /**
     * The open_access table has one column per parameter, keyed by oa_key, plus oa_status_archive,
     * which this class does not carry.
     */
    public OAInfo(int oaIdentifier, String oaStatusDisplay, String oaDisplayLicense, String oaDisplaySponsorName,
                  String oaSinceDate) {
        this.oaIdentifier = oaIdentifier;
        this.oaStatusDisplay = oaStatusDisplay;
        this.oaDisplayLicense = oaDisplayLicense;
        this.oaDisplaySponsorName = oaDisplaySponsorName;
        this.oaSinceDate = oaSinceDate;
    }

    public int getOaIdentifier() {
        return oaIdentifier;
    }

    public String getOaStatusDisplay() {
        return oaStatusDisplay;
    }

    public String getOaDisplayLicense() {
        return oaDisplayLicense;
    }

    public String getOaDisplaySponsorName() {
        return oaDisplaySponsorName;
    }

    public String getOaSinceDate() {
        return oaSinceDate;
    }
}
