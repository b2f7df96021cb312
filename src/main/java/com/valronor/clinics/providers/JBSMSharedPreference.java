/*
 * Enum singleton over one private SharedPreferences file named after the package, with one method
 * per stored value. Each write builds a fresh editor and calls apply, which returns at once and
 * persists in the background, while reads in the same process already see the new value.
 */
package com.valronor.clinics.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.valronor.clinics.login.model.LoginAuthorizationModel;

/**
 * The values the app keeps in its default SharedPreferences.
 */
public enum JBSMSharedPreference {
    /**
     * A single constant: the JVM creates it once, and deserialization cannot make a second
     * instance.
     */
    INSTANCE;

    public SharedPreferences prefs(Context context) {
        // Same name as the default preferences file Android builds from the package name, so both
        // refer to one file.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void setRequiredToDoForegroundApiCallAppLaunch(Context context, boolean required) {
        prefs(context).edit().putBoolean("foreground_api_call_required", required).apply();
    }

    public boolean isRequiredToDoForegroundApiCallAppLaunch(Context context) {
        // False when the flag has never been written.
        return prefs(context).getBoolean("foreground_api_call_required", false);
    }

    public void saveAdInterval(Context context, int adInterval) {
        prefs(context).edit().putInt("ad_interval", adInterval).apply();
    }

    public void saveAppId(Context context, String appId) {
        prefs(context).edit().putString("app_id", appId).apply();
    }

    public void setAppFeedCentralShow(Context context, boolean show) {
        prefs(context).edit().putBoolean("app_feed_central_show", show).apply();
    }

    public void setAppFeedCentralTitle(Context context, String title) {
        prefs(context).edit().putString("app_feed_central_title", title).apply();
    }

    public void saveJournalCount(Context context, int count) {
        prefs(context).edit().putInt("journal_count", count).apply();
    }

    public void saveFaqApiDate(Context context, String date) {
        prefs(context).edit().putString("faq_api_date", date).apply();
    }

    public String getFaqApiDate(Context context) {
        // Null until a date has been saved.
        return prefs(context).getString("faq_api_date", null);
    }

    public void setSearchTabIssuePii(Context context, String issuePii) {
        prefs(context).edit().putString("search_tab_issue_pii", issuePii).apply();
    }

    public void setSearchTabIssueDate(Context context, String issueDate) {
        prefs(context).edit().putString("search_tab_issue_date", issueDate).apply();
    }

    public void saveLoggedInUser(Context context, LoginAuthorizationModel user) {
        // Session and identity provider share one editor and one apply, so they are written
        // together.
        prefs(context).edit().putString("user_session", user.getSession()).putString("user_idp", user.getIdp())
                .apply();
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public LoginAuthorizationModel getLoggedInUser(Context context) {
        String session = prefs(context).getString("user_session", null);
        // The session alone decides whether someone is logged in; the idp is read separately and
        // is null when not stored.
        return session == null ? null : new LoginAuthorizationModel(session, prefs(context).getString("user_idp", null));
    }
}
