/*
 * Holds one decoded response carrying a list of ArticleBean entries, a last-modified string, a
 * message and a status code. Jackson binds JSON straight to the private fields because field
 * visibility is ANY, and it ignores unknown keys rather than throwing.
 */
package com.valronor.clinics.bean.model.response;

import com.valronor.clinics.bean.model.ArticleBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AipSectionResponseBean implements Serializable
{
    public List<ArticleBean> getAips() {
        return aips;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setAips(final List<ArticleBean> aips) {
        this.aips = aips;
    }

    public void setLastModified(final String lastModified) {
        this.lastModified = lastModified;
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
    private static final long serialVersionUID = 983734561453039662L;

    /**
     * Starts as an empty list, so a response without an aips key gives an empty list rather than
     * null. An explicit JSON null or setAips(null) still replaces it with null.
     */
    private List<ArticleBean> aips = new ArrayList<>();

    private String lastModified;

    private String message;

    private int statusCode;
}
