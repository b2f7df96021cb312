/*
 * Jackson fills the inherited issue fields and the articles list from one JSON object; the list
 * starts empty, so a missing key yields no articles rather than null.
 */
package com.valronor.clinics.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An issue with its articles, in table-of-contents order.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueArticlesBean extends IssueBean implements Serializable {
    private List<ArticleBean> articles = new ArrayList<>();

    public List<ArticleBean> getArticles() {
        return articles;
    }
}
