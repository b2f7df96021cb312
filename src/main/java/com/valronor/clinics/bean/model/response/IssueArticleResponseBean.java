/*
 * Holds one decoded response carrying a single IssueArticleBean, a message and a status code.
 * Jackson fills the private fields directly through field visibility ANY and ignores unknown JSON
 * keys.
 */
package com.valronor.clinics.bean.model.response;

import com.valronor.clinics.bean.model.IssueArticleBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueArticleResponseBean implements Serializable
{
    public IssueArticleBean getIssue() {
        return issue;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setIssue(final IssueArticleBean issue) {
        this.issue = issue;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5059576492287237517L;

    private IssueArticleBean issue;

    private String message;

    /**
     * Stays 0 when the JSON has no statusCode key.
     */
    private int statusCode;
}
