/*
 * Handles the two halves of the journal authorization exchange. getListOfJournalIssnForApiBody
 * turns the stored journals into the request body, and handleProductAuthorization records the
 * answer. AccessController matches the journal_user rows written here on session and entitled = 1.
 * These rows therefore decide download access for journals that are not open.
 */
package com.valronor.clinics.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valronor.clinics.authorization.model.UserAutzModel;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.login.model.LoginAuthorizationModel;
import com.valronor.clinics.providers.JBSMSharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the journal authorization request and stores its answer: the user and the user's
 * entitlement to each journal.
 */
public class AuthorizationHelper {

    /**
     * The stored journals' ISSNs as a JSON array of strings, e.g. ["01406736","00029378"].
     */
    public String getListOfJournalIssnForApiBody(Context context) {
        List<String> issns = new ArrayList<>();
        // Sorted by _id so the array order is the same between calls, and an empty table gives [].
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                new String[]{"issn"}, null, null, "_id")) {
            while (cursor != null && cursor.moveToNext()) {
                issns.add(cursor.getString(0));
            }
        }
        try {
            return new ObjectMapper().writeValueAsString(issns);
        } catch (JsonProcessingException e) {
            // Jackson's checked exception is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stores the user as the logged-in one and replaces the user's earlier entitlements.
     */
    public void handleProductAuthorization(Context context, List<UserAutzModel> autzModels,
                                           LoginAuthorizationModel user) {
        // The user is saved to preferences first, which is where AccessController reads the
        // session from.
        JBSMSharedPreference.INSTANCE.saveLoggedInUser(context, user);
        ContentValues userValues = new ContentValues();
        userValues.put("session", user.getSession());
        userValues.put("idp", user.getIdp());
        context.getContentResolver().insert(JBSMContract.UsersTable.CONTENT_URI, userValues);
        // Deleting by session before inserting makes the new answer replace the old one, so a
        // journal missing from the answer loses its entitlement.
        context.getContentResolver().delete(JBSMContract.JournalUserTable.CONTENT_URI, "session = ?",
                new String[]{user.getSession()});
        for (UserAutzModel model : autzModels) {
            ContentValues values = new ContentValues();
            values.put("session", user.getSession());
            values.put("journal_issn", model.getIssn());
            values.put("description", model.getDescription());
            values.put("comp_date", model.getCompDate());
            values.put("sub_date", model.getSubDate());
            // The access query later compares this entitlement flag with 1.
            values.put("entitled", model.isEntitled());
            context.getContentResolver().insert(JBSMContract.JournalUserTable.CONTENT_URI, values);
        }
    }
}
