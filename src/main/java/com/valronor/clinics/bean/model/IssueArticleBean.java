/*
 * Jackson reads the inherited issue fields and the nested article from the same JSON object;
 * article is null when the key is missing.
 */
package com.valronor.clinics.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An issue with one of its articles.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueArticleBean extends IssueBean implements Serializable {
    private ArticleBean article;

    public ArticleBean getArticle() {
        return article;
    }
}
