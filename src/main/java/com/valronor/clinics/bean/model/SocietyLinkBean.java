/*
 * Jackson sets the title and URL by field name and skips unknown keys; the society_link table
 * stores them with a unique (society_id, society_link_url) pair.
 */
package com.valronor.clinics.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One society link of the app.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SocietyLinkBean implements Serializable {
    private String urlTitle;
    private String url;

    public String getUrlTitle() {
        return urlTitle;
    }

    public String getUrl() {
        return url;
    }
}
