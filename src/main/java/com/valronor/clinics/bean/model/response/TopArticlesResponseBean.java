/*
 * Holds one decoded response carrying lists of ArticleBean and IssueBean entries, a last-modified
 * string and a status code. Jackson binds JSON to the private fields because field visibility is
 * ANY, and it ignores unknown keys.
 */
package com.valronor.clinics.bean.model.response;

import com.valronor.clinics.bean.model.ArticleBean;
import com.valronor.clinics.bean.model.IssueBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopArticlesResponseBean implements Serializable
{
    public List<ArticleBean> getArticles() {
        return articles;
    }

    public List<IssueBean> getIssues() {
        return issues;
    }

    public String getLastModified() {
        return lastModified;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setArticles(final List<ArticleBean> articles) {
        this.articles = articles;
    }

    public void setIssues(final List<IssueBean> issues) {
        this.issues = issues;
    }

    public void setLastModified(final String lastModified) {
        this.lastModified = lastModified;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Empty by default, so a response without an articles key leaves an empty list. An explicit
     * null or setArticles(null) replaces it with null.
     */
    private List<ArticleBean> articles = new ArrayList<>();

    /**
     * Same default as articles: empty when the issues key is absent, null only if set so.
     */
    private List<IssueBean> issues = new ArrayList<>();

    private String lastModified;

    /**
     * Stays 0 when the JSON has no statusCode key.
     */
    private int statusCode;
}
