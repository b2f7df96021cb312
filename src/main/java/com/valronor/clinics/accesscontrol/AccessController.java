/*
 * Decides download access with one SQL query on the journal table, matching the journal by its
 * _id. A row comes back in three cases: the access type is "open"; open_access holds the journal's
 * ISSN, the formatted issue PII or the article id; or journal_user has an entitled row for the
 * current session. Both public methods go through check, and the issue variant passes a null
 * article id.
 */
package com.valronor.clinics.accesscontrol;

import android.content.Context;
import android.database.Cursor;

import com.valronor.clinics.database.DatabaseQueries;
import com.valronor.clinics.login.model.LoginAuthorizationModel;
import com.valronor.clinics.providers.JBSMSharedPreference;
import com.valronor.clinics.utils.AppUtils;

/**
 * Decides whether the user may download an issue or an article: granted for a journal of access
 * type "open" or in the open-access list, an open-access issue or article, or a journal the
 * logged-in user is entitled to.
 */
public final class AccessController {

    private AccessController() {
    }

    public static AccessParameters checkAccessForIssue(Context context, String journalId, String issuePii) {
        return check(context, journalId, issuePii, null);
    }

    public static AccessParameters checkAccessForIssueArticle(Context context, String journalId, String issuePii,
                                                              String articleInfoId) {
        return check(context, journalId, issuePii, articleInfoId);
    }

    private static AccessParameters check(Context context, String journalId, String issuePii, String articleInfoId) {
        AccessParameters parameters = new AccessParameters();
        parameters.articleInfoId = articleInfoId;
        LoginAuthorizationModel user = JBSMSharedPreference.INSTANCE.getLoggedInUser(context);
        // With no logged-in user the session is the empty string, so only a journal_user row with
        // an empty session could match.
        String session = user == null ? "" : user.getSession();
        String sql = "SELECT 1 FROM journal j WHERE j._id = ? AND (j.journal_access_type = ?"
                + " OR EXISTS (SELECT 1 FROM open_access o WHERE o.oa_key IN (j.issn, ?, ?))"
                + " OR EXISTS (SELECT 1 FROM journal_user u WHERE u.journal_issn = j.issn AND u.session = ?"
                + " AND u.entitled = 1))";
        // Arguments follow the placeholder order, and String.valueOf turns a null articleInfoId
        // into the text "null".
        try (Cursor cursor = DatabaseQueries.rawQuery(context, sql, journalId, "open",
                String.valueOf(AppUtils.getFormattedIssnIssueAndArticlePii(issuePii)), String.valueOf(articleInfoId),
                session)) {
            // Any returned row grants access.
            parameters.accessGranted = cursor.moveToFirst();
        }
        return parameters;
    }
}
