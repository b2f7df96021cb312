/*
 * Holds one decoded response carrying a SupportInfoBean, a last-run string and a status code.
 * Jackson fills the private fields directly through field visibility ANY and ignores unknown JSON
 * keys.
 */
package com.valronor.clinics.bean.model.response;

import com.valronor.clinics.bean.model.SupportInfoBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupportInfoResponseBean implements Serializable
{
    public String getLastRunDate() {
        return lastRunTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public SupportInfoBean getSupportInfo() {
        return supportInfo;
    }

    public void setLastRunDate(final String lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    public void setSupportInfo(final SupportInfoBean supportInfo) {
        this.supportInfo = supportInfo;
    }

    private static final long serialVersionUID = 983734561453039662L;

    /**
     * Jackson binds this field by the name lastRunTime, although the accessors say LastRunDate.
     * Renaming the field changes which JSON key fills it.
     */
    private String lastRunTime;

    private int statusCode;

    /**
     * Left null when the response has no supportInfo key.
     */
    private SupportInfoBean supportInfo;
}
