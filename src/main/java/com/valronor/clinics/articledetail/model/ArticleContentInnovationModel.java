/*
 * Holds one widget's id, title, type and URL as read by Jackson. Jackson fills the private fields
 * directly and skips any JSON keys it does not know.
 */
package com.valronor.clinics.articledetail.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One content-innovation widget of the widget list.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArticleContentInnovationModel implements Serializable {

    /**
     * A fixed version id, so Java serialization accepts stored copies as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String widgetId;
    private String widgetTitle;
    private String widgetType;
    private String widgetUrl;

    public String getWidgetId() {
        return widgetId;
    }
}
