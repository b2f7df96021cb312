/*
 * Holds one decoded response carrying an AppBean, a message and a status code. Jackson fills the
 * private fields directly because field visibility is ANY, and it ignores unknown JSON keys.
 */
package com.valronor.clinics.bean.model.response;

import com.valronor.clinics.bean.model.AppBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppDataResponseBean implements Serializable
{
    public AppBean getApp() {
        return app;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setApp(final AppBean app) {
        this.app = app;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    private AppBean app;

    private String message;

    /**
     * Defaults to 0 when the response has no statusCode key.
     */
    private int statusCode;
}
