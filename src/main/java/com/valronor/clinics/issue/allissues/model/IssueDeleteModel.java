package com.valronor.clinics.issue.allissues.model;

/**
 * The outcome of deleting an issue's downloaded content: result 1 deleted, 2 not deleted.
 */
public class IssueDeleteModel {
    private final int groupPosition;
    private final int childPosition;
    private final int result;
    private final IssueInfo issueInfo;

    public IssueDeleteModel(int groupPosition, int childPosition, int result, IssueInfo issueInfo) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.result = result;
        this.issueInfo = issueInfo;
    }

    public int getResult() {
        return result;
    }
}
