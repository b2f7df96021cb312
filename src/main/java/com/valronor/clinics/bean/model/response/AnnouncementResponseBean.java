/*
 * Holds one decoded response listing AnnouncementBean entries with a last-run string and a status
 * code. Jackson reads the private fields directly through field visibility ANY and skips unknown
 * JSON keys.
 */
package com.valronor.clinics.bean.model.response;

import com.valronor.clinics.bean.model.AnnouncementBean;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnnouncementResponseBean implements Serializable
{
    public List<AnnouncementBean> getAnnouncements() {
        return announcements;
    }

    public String getLastRunDate() {
        return lastRunTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setAnnouncements(final List<AnnouncementBean> announcements) {
        this.announcements = announcements;
    }

    public void setLastRunDate(final String lastRunTime) {
        this.lastRunTime = lastRunTime;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

    private static final long serialVersionUID = 983734561453039662L;

    /**
     * Empty by default, so callers can iterate it when the key is absent, unless a null is set
     * explicitly.
     */
    private List<AnnouncementBean> announcements = new ArrayList<>();

    /**
     * Jackson matches this field by its own name, lastRunTime, while the accessors are named
     * LastRunDate. Renaming the field changes which JSON key fills it.
     */
    private String lastRunTime;

    private int statusCode;
}
