/*
 * Jackson fills this object straight from JSON fields, each key matching a field name exactly, and
 * skips unknown keys; there are no setters, so the getters only return what deserialization left.
 * A key that is absent keeps the field's default: 0, false, null, or for the two lists an empty
 * ArrayList.
 */
package com.valronor.clinics.bean.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.valronor.clinics.theme.model.ThemeModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's metadata: titles, ads, update info, intervals, theme, society links and journals.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppBean implements Serializable {
    /**
     * DatabaseQueries.deleteSocietyLinks takes an app id and deletes the society_link rows whose
     * society_id equals it, so stored society links are grouped by this value.
     */
    private int appId;
    private String appTitle;
    private String appTitleIPhone;
    /**
     * An int, so a missing key reads as 0 rather than as absent.
     */
    private int adInterval;
    private String description;
    /**
     * The field names keep the soceity spelling; since binding is by field name, correcting it
     * here would stop these values being read unless the JSON key changes too.
     */
    private String soceityFacebookUrl;
    private String soceityTwitterUrl;
    private String lastModified;
    private String adBannerPortraitIpad;
    private String adBannerPortraitIphone;
    private String adFullpagePortraitIpad;
    private String adFullpagePortraitIphone4;
    private String adFullpagePortraitIphone5;
    private String adFullpageLandscapeIpad;
    private String adBannerPortraitSplashIpad;
    private String adBannerPortraitSplashIPhone;
    private String updateVersion;
    private String updateLinkDescription;
    private String updateLinkTitle;
    private String updateLinkUrl;
    /**
     * Booleans default to false when the key is missing, so the society section and the medical
     * alerts section then read as off.
     */
    private boolean societyInfoAvailable;
    private boolean showMedicalAlertsSection;
    private String medicalAlertsSectionTitle;
    private int localTimeInterval;
    private int ipTimeoutInterval;
    private int loginTimeoutInterval;
    /**
     * A nested object that Jackson builds as a ThemeModel; null when the key is missing.
     */
    private ThemeModel appTheme;
    /**
     * Initialised so a response without the key still yields an empty list; an explicit JSON null
     * replaces it with null.
     */
    private List<SocietyLinkBean> societyLinks = new ArrayList<>();
    private List<JournalBean> journals = new ArrayList<>();

    public int getAppId() {
        return appId;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppTitleIPhone() {
        return appTitleIPhone;
    }

    public int getAdInterval() {
        return adInterval;
    }

    public String getDescription() {
        return description;
    }

    public String getSoceityFacebookUrl() {
        return soceityFacebookUrl;
    }

    public String getSoceityTwitterUrl() {
        return soceityTwitterUrl;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getAdBannerPortraitIpad() {
        return adBannerPortraitIpad;
    }

    public String getAdBannerPortraitIphone() {
        return adBannerPortraitIphone;
    }

    public String getAdFullpagePortraitIpad() {
        return adFullpagePortraitIpad;
    }

    public String getAdFullpagePortraitIphone4() {
        return adFullpagePortraitIphone4;
    }

    public String getAdFullpagePortraitIphone5() {
        return adFullpagePortraitIphone5;
    }

    public String getAdFullpageLandscapeIpad() {
        return adFullpageLandscapeIpad;
    }

    public String getAdBannerPortraitSplashIpad() {
        return adBannerPortraitSplashIpad;
    }

    public String getAdBannerPortraitSplashIPhone() {
        return adBannerPortraitSplashIPhone;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateLinkDescription() {
        return updateLinkDescription;
    }

    public String getUpdateLinkTitle() {
        return updateLinkTitle;
    }

    public String getUpdateLinkUrl() {
        return updateLinkUrl;
    }

    public boolean isSocietyInfoAvailable() {
        return societyInfoAvailable;
    }

    public boolean isShowMedicalAlertsSection() {
        return showMedicalAlertsSection;
    }

    public String getMedicalAlertsSectionTitle() {
        return medicalAlertsSectionTitle;
    }

    public int getLocalTimeInterval() {
        return localTimeInterval;
    }

    public int getIpTimeoutInterval() {
        return ipTimeoutInterval;
    }

    public int getLoginTimeoutInterval() {
        return loginTimeoutInterval;
    }

    public ThemeModel getAppTheme() {
        return appTheme;
    }

    /**
     * Returns the bean's own list, not a copy, so adding to or removing from the result changes
     * this bean.
     */
    public List<SocietyLinkBean> getSocietyLinks() {
        return societyLinks;
    }

    public List<JournalBean> getJournals() {
        return journals;
    }
}
