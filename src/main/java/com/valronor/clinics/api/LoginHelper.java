/*
 * Clears the users table and the journal_user entitlements, each of every row, so AccessController
 * then finds no entitlement for any session.
 */
package com.valronor.clinics.api;

import android.content.Context;

import com.valronor.clinics.database.JBSMContract;

/**
 * Removes the stored users and their journal entitlements.
 */
public class LoginHelper {

    public void deleteUsersTableEntries(Context context) {
        context.getContentResolver().delete(JBSMContract.UsersTable.CONTENT_URI, null, null);
    }

    public void deleteJournalUserTableEntries(Context context) {
        context.getContentResolver().delete(JBSMContract.JournalUserTable.CONTENT_URI, null, null);
    }
}
