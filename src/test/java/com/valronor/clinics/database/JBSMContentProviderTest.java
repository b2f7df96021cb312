/*
 * Exercises the app's content provider through the ContentResolver. It covers insert, query,
 * update and delete with selection arguments, and an insert that replaces a row with the same _id.
 * It also covers a batch applied as one transaction, a path whose selection runs as a raw SQL
 * statement, rejection of unknown paths, and that each listed path reaches a table. journalNames
 * reads every journal name, ordered by _id, into one string, so a whole table can be compared at
 * once.
 */
package com.valronor.clinics.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;

import com.valronor.clinics.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class JBSMContentProviderTest extends TestSupport {

    private ContentResolver resolver() {
        return app.getContentResolver();
    }

    private void insertJournal(int id, String issn, String name) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("issn", issn);
        values.put("journal_name", name);
        // The insert goes through the provider URI, so the provider's own insert path, including
        // its conflict handling, is what gets exercised.
        resolver().insert(JBSMContract.JournalsTable.CONTENT_URI, values);
    }

    private String journalNames() {
        StringBuilder names = new StringBuilder();
        try (Cursor c = resolver().query(JBSMContract.JournalsTable.CONTENT_URI, new String[]{"journal_name"},
                null, null, "_id")) {
            while (c.moveToNext()) {
                // Each name is followed by ';': two rows give "A;B;", and an empty table gives an
                // empty string.
                names.append(c.getString(0)).append(';');
            }
        }
        return names.toString();
    }

    @Test
    public void insertThenQueryUpdateAndDeleteWithArguments() {
        insertJournal(1, "01406736", "Lancet");
        insertJournal(2, "00029378", "Cardiology");
        try (Cursor c = resolver().query(JBSMContract.JournalsTable.CONTENT_URI, new String[]{"_id", "journal_name"},
                "issn = ?", new String[]{"00029378"}, null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
            assertEquals("Cardiology", c.getString(1));
        }
        ContentValues values = new ContentValues();
        values.put("journal_name", "Renamed");
        // update returns the number of changed rows, here one for _id 1.
        assertEquals(1, resolver().update(JBSMContract.JournalsTable.CONTENT_URI, values, "_id = ?",
                new String[]{"1"}));
        assertEquals(1, resolver().delete(JBSMContract.JournalsTable.CONTENT_URI, "issn = ?",
                new String[]{"00029378"}));
        // Journal 2 was deleted, so only journal 1 remains, now under its new name.
        assertEquals("Renamed;", journalNames());
    }

    @Test
    public void replaceOnConflictUpsertsTheRow() {
        insertJournal(1, "01406736", "Lancet");
        // The second insert with the same _id replaces the first row instead of adding a second or
        // failing, so only one name is left.
        insertJournal(1, "01406736", "The Lancet");
        assertEquals("The Lancet;", journalNames());
    }

    @Test
    public void applyBatchRunsInOneTransaction() throws Exception {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(JBSMContract.SocietyLinkTable.CONTENT_URI)
                .withValue("society_id", 7).withValue("society_link_url", "http://a").build());
        batch.add(ContentProviderOperation.newInsert(JBSMContract.SocietyLinkTable.CONTENT_URI)
                .withValue("society_id", 7).withValue("society_link_url", "http://b").build());
        // applyBatch returns one result per operation: two inserts give two results.
        assertEquals(2, resolver().applyBatch(JBSMContract.AUTHORITY, batch).length);

        // No journal has _id 99, so this delete changes 0 rows, and an expected count of 1 makes
        // the operation fail.
        batch.add(ContentProviderOperation.newDelete(JBSMContract.JournalsTable.CONTENT_URI)
                .withSelection("_id = ?", new String[]{"99"}).withExpectedCount(1).build());
        // The first insert now adds a new URL, so any part of the batch that was kept would show
        // as an extra row.
        batch.set(0, ContentProviderOperation.newInsert(JBSMContract.SocietyLinkTable.CONTENT_URI)
                .withValue("society_id", 7).withValue("society_link_url", "http://c").build());
        try {
            resolver().applyBatch(JBSMContract.AUTHORITY, batch);
            fail("the failing operation must abort the batch");
        } catch (OperationApplicationException expected) {
            // the whole batch is rolled back
        }
        try (Cursor c = resolver().query(JBSMContract.SocietyLinkTable.CONTENT_URI, null, "society_id = ?",
                new String[]{"7"}, null)) {
            // Without the rollback there would be four rows (a, b, c and a second b); two means
            // the failed batch left nothing behind.
            assertEquals(2, c.getCount());
        }
    }

    @Test
    public void rawSqlUriRunsTheSelectionAsStatement() {
        for (String id : new String[]{"A1", "A2", "A3"}) {
            ContentValues values = new ContentValues();
            values.put("article_info_id", id);
            // A1 and A2 go to issue I1 and A3 to I2, so the count for I1 is 2.
            values.put("issue_pii", id.equals("A3") ? "I2" : "I1");
            resolver().insert(JBSMContract.ArticleTable.CONTENT_URI, values);
        }
        Uri uri = Uri.parse("content://" + JBSMContract.AUTHORITY + "/article_search_info");
        // For this path the selection string is run as the whole statement; the projection and
        // arguments stay null.
        try (Cursor c = resolver().query(uri, null, "SELECT COUNT(*) FROM article WHERE issue_pii = 'I1'",
                null, null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
        }
    }

    @Test
    public void unknownUriFailsOnInsertAndQuery() {
        Uri unknown = Uri.parse("content://" + JBSMContract.AUTHORITY + "/no_such_table");
        try {
            resolver().insert(unknown, new ContentValues());
            fail("insert on an unknown URI must throw");
        } catch (IllegalArgumentException expected) {
            // as the provider says
        }
        try {
            resolver().query(unknown, null, null, null, null);
            fail("query on an unknown URI must throw");
        } catch (IllegalArgumentException expected) {
            // as the provider says
        }
    }

    @Test
    public void everyMappedUriReachesATable() {
        // Deleting from an empty table returns 0, while an unmapped path throws, as the previous
        // test shows; the path is the assertion message so a failure names it.
        for (String path : Arrays.asList("journal", "article", "issue", "journal_link", "config", "society_link",
                "section", "article_media_type", "author", "article_date", "aim_and_scope", "editors_and_board",
                "file_size", "new_aip_table", "highlight_object", "announcements", "license", "AuthenticationTbl",
                "top_articles", "dates", "open_access", "feed_central_app", "feed_entries", "feed_central_journal",
                "journal_themes", "app_theme", "search_history", "users", "journal_user", "sequential_download",
                "parallel_download", "push_segment", "push_section")) {
            assertEquals(path, 0, resolver().delete(Uri.parse("content://" + JBSMContract.AUTHORITY + "/" + path),
                    null, null));
        }
        // The join path is only queried; a non-null cursor shows that it is mapped.
        try (Cursor join = resolver().query(Uri.parse("content://" + JBSMContract.AUTHORITY + "/JournalJoinIssuesTbl"),
                null, null, null, null)) {
            assertNotNull(join);
        }
    }
}
