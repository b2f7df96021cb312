/*
 * Jackson binds the five string fields by name and skips unknown keys; the subclasses add articles
 * to the same JSON shape.
 */
package com.valronor.clinics.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One issue of a journal. issueDate (yyyy-MM-dd) orders the issues, the latest last.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueBean implements Serializable {
    private String issuePii;
    private String issueVolNo;
    private String issueNo;
    private String issueDisplayDate;
    /**
     * Zero-padded yyyy-MM-dd strings sort as text in date order, which is how the journal-issue
     * join in DatabaseQueries orders issue_date descending.
     */
    private String issueDate;

    public String getIssuePii() {
        return issuePii;
    }

    public String getIssueVolNo() {
        return issueVolNo;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssueDisplayDate() {
        return issueDisplayDate;
    }

    public String getIssueDate() {
        return issueDate;
    }
}
