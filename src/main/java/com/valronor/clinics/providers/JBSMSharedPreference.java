package com.valronor.clinics.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.valronor.clinics.login.model.LoginAuthorizationModel;

/**
 * The values the app keeps in its default SharedPreferences.
 */
public enum JBSMSharedPreference {
    INSTANCE;

    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public void setRequiredToDoForegroundApiCallAppLaunch(Context context, boolean required) {
        put(context, "foreground_api_call_required", required);
    }

    public boolean isRequiredToDoForegroundApiCallAppLaunch(Context context) {
        return prefs(context).getBoolean("foreground_api_call_required", false);
    }

    public void saveAdInterval(Context context, int adInterval) {
        put(context, "ad_interval", adInterval);
    }

    public void saveAppId(Context context, String appId) {
        put(context, "app_id", appId);
    }

    public void setAppFeedCentralShow(Context context, boolean show) {
        put(context, "app_feed_central_show", show);
    }

    public void setAppFeedCentralTitle(Context context, String title) {
        put(context, "app_feed_central_title", title);
    }

    public void saveJournalCount(Context context, int count) {
        put(context, "journal_count", count);
    }

    public void saveFaqApiDate(Context context, String date) {
        put(context, "faq_api_date", date);
    }

    public String getFaqApiDate(Context context) {
        return prefs(context).getString("faq_api_date", null);
    }

    public void setSearchTabIssuePii(Context context, String issuePii) {
        put(context, "search_tab_issue_pii", issuePii);
    }

    public void setSearchTabIssueDate(Context context, String issueDate) {
        put(context, "search_tab_issue_date", issueDate);
    }

    /**
     * Stores the logged-in user; null logs out.
     */
    public void saveLoggedInUser(Context context, LoginAuthorizationModel user) {
        put(context, "user_session", user == null ? null : user.getSession());
        put(context, "user_idp", user == null ? null : user.getIdp());
    }

    /**
     * The logged-in user, or null when nobody is logged in.
     */
    public LoginAuthorizationModel getLoggedInUser(Context context) {
        String session = prefs(context).getString("user_session", null);
        return session == null ? null : new LoginAuthorizationModel(session, prefs(context).getString("user_idp", null));
    }
}
