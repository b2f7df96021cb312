/*
 * Holds one decoded response carrying a single ArticleBean, a message and a numeric status code.
 * Jackson fills the private fields directly because field visibility is ANY. It skips JSON keys it
 * does not know instead of failing, so extra server fields do not break parsing.
 */
package com.valronor.clinics.bean.model.response;

import com.valronor.clinics.bean.model.ArticleBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AipArticleResponseBean implements Serializable
{
    public ArticleBean getArticle() {
        return article;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setArticle(final ArticleBean article) {
        this.article = article;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    private static final long serialVersionUID = -700705698886532647L;

    private ArticleBean article;

    private String message;

    /**
     * Stays 0 when the JSON has no statusCode key, because an int field cannot hold null.
     */
    private int statusCode;
}
