/*
 * One immutable entitlement record: the constructor fixes the ISSN, its description, the two date
 * strings and the entitled flag, and the getters hand them back unchanged, with no parsing or
 * formatting of the dates.
 */
package com.valronor.clinics.authorization.model;

import java.io.Serializable;

/**
 * The entitlement of the logged-in user to one journal (ISSN without hyphens).
 */
public class UserAutzModel implements Serializable {
    private final String issn;
    private final String description;
    private final String compDate;
    private final String subDate;
    /**
     * The journal_user table keeps this as an INTEGER column, one row per session and ISSN.
     */
    private final boolean entitled;

    public UserAutzModel(String issn, String description, String compDate, String subDate, boolean entitled) {
        this.issn = issn;
        this.description = description;
        this.compDate = compDate;
        this.subDate = subDate;
        this.entitled = entitled;
    }

    public String getIssn() {
        return issn;
    }

    public String getDescription() {
        return description;
    }

    public String getCompDate() {
        return compDate;
    }

    public String getSubDate() {
        return subDate;
    }

    public boolean isEntitled() {
        return entitled;
    }
}
