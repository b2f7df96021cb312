/*
 * Runs an incremental open-access sync. process reads the last run time from shared preferences
 * and sends it with the society name. On the io scheduler, store parses the raw body and inserts
 * one row per journal and per issue. The server's new run time is saved only after every row is
 * written, so a failure part-way keeps the old mark and the next run asks for the same changes
 * again. Errors from the call, the parsing or the inserts end in the error log, and nothing is
 * returned to the caller.
 */
package com.valronor.clinics.api.content.openaccess.impl.oalist;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valronor.clinics.api.ErrorHelper;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.content.openaccess.OAListService;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.providers.JBSMSharedPreference;
import com.valronor.clinics.utils.AppUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

/**
 * Stores the open-access journals (by ISSN) and issues (by issue PII) changed since the last run.
 */
public class OAListServiceImpl implements OAListService {

    /**
     * Preference key holding the server's lastRunTime. It is absent before the first successful
     * run, so null is sent then.
     */
    private static final String KEY_LAST_RUN_TIME = "oa_list_last_run_time";
    /**
     * ObjectMapper is thread-safe once configured, and this shared one is never reconfigured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public void process(Context context) {
        // Read before the call, so a run that overlaps another may send the same mark.
        final String lastRunTime = JBSMSharedPreference.INSTANCE.prefs(context).getString(KEY_LAST_RUN_TIME, null);
        ContentServiceUtils.getClient(context)
                .getOAListResponse(AppUtils.getSocietyName(context), lastRunTime, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .doOnSuccess(response -> store(context, response))
                .subscribe(response -> { },
                        e -> Log.e(getClass().getName(), "RxError on OA list call: " + e.getMessage(), e));
    }

    /**
     * An IOException thrown here travels from doOnSuccess to the error consumer in process.
     */
    private void store(Context context, Response<ResponseBody> response) throws IOException {
        final JsonNode root;
        // The streamed body is read whole and closed here.
        try (ResponseBody body = response.body()) {
            // An HTTP error or a missing body ends the run quietly and leaves the saved run time
            // untouched.
            if (!response.isSuccessful() || body == null) {
                return;
            }
            root = MAPPER.readTree(body.byteStream());
        }
        // A missing statusCode is a MissingNode whose asInt is 0, which isSuccess then judges like
        // any other code.
        if (!ErrorHelper.isSuccess(root.path("statusCode").asInt())) {
            return;
        }
        // A missing journals field is a MissingNode with no elements, so the loop does nothing.
        for (JsonNode node : root.path("journals")) {
            OpenAccessJournalBean journal = MAPPER.treeToValue(node, OpenAccessJournalBean.class);
            // Journals are keyed by ISSN and have no display license, so that column gets null.
            insert(context, journal.getIssn(), journal.getOaIdentifier(), journal.getOaStatusDisplay(), null,
                    journal.getOaDisplaySponsorName(), journal.getOaSinceDate(), journal.getOaStatusArchive());
        }
        // Issues follow journals and, unlike them, carry a display license.
        for (JsonNode node : root.path("issues")) {
            OpenAccessIssueBean issue = MAPPER.treeToValue(node, OpenAccessIssueBean.class);
            insert(context, issue.getIssuePii(), issue.getOaIdentifier(), issue.getOaStatusDisplay(),
                    issue.getOaDisplayLicense(), issue.getOaDisplaySponsorName(), issue.getOaSinceDate(),
                    issue.getOaStatusArchive());
        }
        // A missing lastRunTime reads as blank, so the previous mark stays in place.
        final String lastRunTime = root.path("lastRunTime").asText();
        if (StringUtils.isNotBlank(lastRunTime)) {
            // apply writes in the background, and the mark changes only after both loops finished
            // without throwing.
            JBSMSharedPreference.INSTANCE.prefs(context).edit().putString(KEY_LAST_RUN_TIME, lastRunTime).apply();
        }
    }

    /**
     * Journals and issues go into the same table, distinguished only by their key.
     */
    private void insert(Context context, String key, int identifier, String statusDisplay, String license,
                        String sponsorName, String sinceDate, String statusArchive) {
        ContentValues values = new ContentValues();
        // The raw ISSN or PII passes through the AppUtils formatter, so the stored key is the
        // formatted form, not the server's.
        values.put("oa_key", AppUtils.getFormattedIssnIssueAndArticlePii(key));
        values.put("oa_identifier", identifier);
        values.put("oa_status_display", statusDisplay);
        values.put("oa_display_license", license);
        values.put("oa_display_sponsor_name", sponsorName);
        values.put("oa_since_date", sinceDate);
        values.put("oa_status_archive", statusArchive);
        // Each entry is a plain insert; whether a repeated key replaces a row or adds a second one
        // is up to the provider behind CONTENT_URI.
        context.getContentResolver().insert(JBSMContract.OpenAccessTable.CONTENT_URI, values);
    }
}
