/*
 * Jackson fills the three text fields by name and skips unknown keys; each getter returns its
 * field, or null if the key was absent.
 */
package com.valronor.clinics.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Support, FAQ and terms texts.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupportInfoBean implements Serializable {
    private String faq;
    private String support;
    private String terms;

    /**
     * Spelled getfaq, not getFaq, so callers must use this exact name.
     */
    public String getfaq() {
        return faq;
    }

    public String getSupport() {
        return support;
    }

    public String getTerms() {
        return terms;
    }
}
