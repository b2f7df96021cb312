/*
 * Turns app events into log lines under the "Analytics" tag. Each tag method builds an ordered
 * attribute map, and tagEvent writes the event name followed by that map. A single eager instance
 * holds two values. The package name is set by initialize. The session start time is set by
 * onResume and read by onPause to report the elapsed milliseconds.
 */
package com.valronor.clinics.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.valronor.clinics.bean.ArticleInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the app's analytics events and hands them to the analytics log; it also tracks the
 * session between resume and pause.
 */
public final class AnalyticsManager {
    private static final String TAG = "Analytics";
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    /**
     * Null until initialize runs, so earlier log lines show "null".
     */
    private String appName;
    /**
     * Stays 0 until onResume runs, so a pause logged before any resume reports the whole current
     * epoch time as the session length.
     */
    private long sessionStart;

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application) {
        appName = application.getPackageName();
        Log.i(TAG, "initialize " + appName);
    }

    public void onResume() {
        sessionStart = System.currentTimeMillis();
        Log.i(TAG, "session resume " + appName);
    }

    public void onPause() {
        Log.i(TAG, "session pause " + appName + " after " + (System.currentTimeMillis() - sessionStart) + " ms");
    }

    public void tagIssuesDownload(Context context, String journalIssn, String issuePii) {
        tagEvent("issue_download", issueAttributes(journalIssn, issuePii));
    }

    public void tagTocScreen(Context context, String journalIssn, String issuePii) {
        tagEvent("toc_screen", issueAttributes(journalIssn, issuePii));
    }

    public void tagIssueExpandCollapse(Context context, String journalIssn, String issuePii, boolean expand) {
        // The expand flag is added after issn and issue, e.g. logged as issue_expand_collapse
        // {issn=A, issue=B, expand=true}.
        final Map<String, String> attributes = issueAttributes(journalIssn, issuePii);
        attributes.put("expand", String.valueOf(expand));
        tagEvent("issue_expand_collapse", attributes);
    }

    public void tagArticleDelete(Context context, ArticleInfo articleInfo) {
        final Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("article", articleInfo.getArticleInfoId());
        tagEvent("article_delete", attributes);
    }

    public void tagIssueBookmarkFilter(Context context, String journalIssn, String issuePii) {
        tagEvent("issue_bookmark_filter", issueAttributes(journalIssn, issuePii));
    }

    public void tagIssueNotesFilter(Context context, String journalIssn, String issuePii) {
        tagEvent("issue_notes_filter", issueAttributes(journalIssn, issuePii));
    }

    private Map<String, String> issueAttributes(String journalIssn, String issuePii) {
        // LinkedHashMap keeps insertion order, so every issue event lists issn before issue.
        final Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("issn", journalIssn);
        attributes.put("issue", issuePii);
        return attributes;
    }

    private void tagEvent(String name, Map<String, String> attributes) {
        // The map's toString gives the attributes in the form {key=value, ...}.
        Log.i(TAG, name + " " + attributes);
    }
}
