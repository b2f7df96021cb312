/*
 * Holds one decoded content-innovation response for an article: titles, an icon name, the
 * article's PII string, a feature message with a display time, and a list of
 * ArticleContentInnovationModel widgets. Jackson binds JSON to the private fields through field
 * visibility ANY and drops unknown keys.
 */
package com.valronor.clinics.bean.model.response;

import com.valronor.clinics.articledetail.model.ArticleContentInnovationModel;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentInnovationResponseBean implements Serializable
{
    public String getAccessibilityTitle() {
        return accessibilityTitle;
    }

    public String getArticleCiIconName() {
        return articleCiIconName;
    }

    public String getArticlePii() {
        return articlePii;
    }

    public String getContentInnovationTitle() {
        return contentInnovationTitle;
    }

    public String getWidgetFeatureMessage() {
        return widgetFeatureMessage;
    }

    public long getWidgetFeatureMessageDisplayTime() {
        return widgetFeatureMessageDisplayTime;
    }

    public List<ArticleContentInnovationModel> getWidgetModel() {
        return widgetModel;
    }

    public void setAccessibilityTitle(final String accessibilityTitle) {
        this.accessibilityTitle = accessibilityTitle;
    }

    public void setArticleCiIconName(final String articleCiIconName) {
        this.articleCiIconName = articleCiIconName;
    }

    public void setArticlePii(final String articlePii) {
        this.articlePii = articlePii;
    }

    public void setContentInnovationTitle(final String contentInnovationTitle) {
        this.contentInnovationTitle = contentInnovationTitle;
    }

    public void setWidgetFeatureMessage(final String widgetFeatureMessage) {
        this.widgetFeatureMessage = widgetFeatureMessage;
    }

    public void setWidgetFeatureMessageDisplayTime(final long widgetFeatureMessageDisplayTime) {
        this.widgetFeatureMessageDisplayTime = widgetFeatureMessageDisplayTime;
    }

    public void setWidgetModel(final List<ArticleContentInnovationModel> widgetModel) {
        this.widgetModel = widgetModel;
    }

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 983730983453039662L;

    private String accessibilityTitle;

    private String articleCiIconName;

    private String articlePii;

    private String contentInnovationTitle;

    private String widgetFeatureMessage;

    /**
     * A long that stays 0 when the JSON omits this key. Callers cannot tell an absent value from
     * an explicit 0.
     */
    private long widgetFeatureMessageDisplayTime;

    /**
     * Starts empty so a response without widgets yields an empty list instead of null. A JSON null
     * or setWidgetModel(null) overrides that.
     */
    private List<ArticleContentInnovationModel> widgetModel = new ArrayList<>();
}
