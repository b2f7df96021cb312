/*
 * Holds one journal's entry in the authorization response, filled by Jackson from the keys issn,
 * description, entitled, compDate and subDate, with unknown keys ignored. Dates stay as the raw
 * strings the server sends. Identity rests on the ISSN alone, so sets and maps treat two entries
 * for the same journal as one even when their entitlement or dates differ.
 */
package com.valronor.clinics.api.ae.autz.impl;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "issn",
        "description",
        "entitled",
        "compDate",
        "subDate"
})
public class UserAutzListResponseEntitledBean {
    @JsonProperty("issn")
    private String journalIssn;

    @JsonProperty("description")
    private String description;

    // A primitive, so an entry without the entitled key reads as not entitled.
    @JsonProperty("entitled")
    private boolean entitled;

    @JsonProperty("compDate")
    private String compDate;

    @JsonProperty("subDate")
    private String subDate;

    @Override
    public boolean equals(Object o) {
        // Starts true so that two entries whose ISSNs are both null count as equal; a null ISSN on
        // just one side gives false.
        boolean result = true;
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserAutzListResponseEntitledBean)) {
            return false;
        }
        UserAutzListResponseEntitledBean that = (UserAutzListResponseEntitledBean) o;
        // Only the ISSN is compared: an entry with issn 1234-5678 and entitled true equals one
        // with issn 1234-5678 and entitled false. The hyphenated and stripped forms of one ISSN
        // are not equal.
        if (getJournalIssn() != null) {
            result = getJournalIssn().equals(that.getJournalIssn());
        } else if (that.getJournalIssn() != null) {
            result = false;
        }
        return result;
    }

    @JsonProperty("compDate")
    public String getCompDate() {
        return compDate;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("issn")
    public String getJournalIssn() {
        return journalIssn;
    }

    @JsonProperty("subDate")
    public String getSubDate() {
        return subDate;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the ISSN alone, with 0 for a null ISSN.
        return getJournalIssn() != null ? getJournalIssn().hashCode() : 0;
    }

    @JsonProperty("entitled")
    public boolean isEntitled() {
        return entitled;
    }

    @JsonProperty("compDate")
    public void setCompDate(String compDate) {
        this.compDate = compDate;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("entitled")
    public void setEntitled(boolean entitled) {
        this.entitled = entitled;
    }

    @JsonProperty("issn")
    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    @JsonProperty("subDate")
    public void setSubDate(String subDate) {
        this.subDate = subDate;
    }

    @Override
    public String toString() {
        return "{" +
                "issn='" + journalIssn + '\'' +
                ", description='" + description + '\'' +
                ", entitled='" + entitled + '\'' +
                ", compDate='" + compDate + '\'' +
                ", subDate='" + subDate + '\'' +
                '}';
    }
}
