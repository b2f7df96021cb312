/*
 * Checks the app metadata service. A foreground start stores config, society links, theme and two
 * journals, and sends the journals' ISSNs as push tags. The splash screen does not fetch when the
 * stored last call is one hour old, but does when it is three hours old. A sync removes a journal
 * the server dropped, with its issues, articles, media and download folder. An answer with null
 * journals keeps the stored ones, and a non-success status stores nothing. Catalog changes go
 * through restartServer with an edited copy of the default catalog.
 */
package com.valronor.clinics.api.content.metadata.impl.app;

import android.content.ContentValues;
import android.os.Environment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.download.manager.utils.DownloadConstants;
import com.valronor.clinics.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubs.server.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppServiceImplTest extends TestSupport {

    /**
     * Issue PII of a journal 102 issue, loaded so that articles of that journal exist before the
     * sync.
     */
    private static final String SURGERY_ISSUE = "S0011-5029(26)X0006-4";

    @Test
    public void foregroundStoresAppMetadataAndSendsPushTags() throws Exception {
        grantStoragePermission();
        // Setting up the splash screen starts the foreground calls. waitFor runs the main looper
        // until both journals are stored and the server has received tags for clinics.
        Robolectric.buildActivity(SplashActivity.class).setup();

        waitFor(() -> count(JBSMContract.JournalsTable.CONTENT_URI, null) == 2 && server.getTags("clinics") != null);
        assertEquals(1, count(JBSMContract.ConfigTable.CONTENT_URI, "app_title = 'Clinics' AND app_id = 7"));
        assertEquals(2, count(JBSMContract.SocietyLinkTable.CONTENT_URI, "society_id = 7"));
        assertEquals(1, count(JBSMContract.AppThemeTable.CONTENT_URI, null));
        // The tags are the ISSNs as the catalog gives them, hyphens kept, in catalog order.
        assertEquals("[\"0009-9260\",\"0011-5029\"]", server.getTags("clinics").path("tags").toString());
    }

    @Test
    public void foregroundFetchesOnlyWhenTheLastCallIsOverTwoHoursOld() throws Exception {
        grantStoragePermission();
        // A last call one hour ago is recent enough that this start fetches nothing. The check
        // comes after a fixed wait because nothing arrives to wait for.
        setLastCall(System.currentTimeMillis() - 60 * 60 * 1000L);
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        Thread.sleep(1500);
        assertEquals(0, count(JBSMContract.JournalsTable.CONTENT_URI, null));

        screen.pause().stop();
        // After pause and stop, the last call is moved to three hours ago, and restart brings the
        // screen back to the foreground, which now fetches.
        setLastCall(System.currentTimeMillis() - 3 * 60 * 60 * 1000L);
        screen.restart();
        waitFor(() -> count(JBSMContract.JournalsTable.CONTENT_URI, null) == 2);
    }

    @Test
    public void syncDeletesAJournalTheServerDroppedAndKeepsTheOthers() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ContentServiceFactory.getAppMetadataService().process(app).blockingGet();
        ContentServiceFactory.getIssueArticleListService()
                .processForIssueToc(app, 102, "0011-5029", null, SURGERY_ISSUE, false, false).blockingGet();
        // The folder follows the layout isDataLimitExceeded reads: a dot plus the ISSN without
        // hyphens, then the article PII. The sync must delete its parent, the journal folder.
        File folder = new File(DownloadConstants.getDefaultDownloadDirectory(app) + "/.00115029/S0011502926000618");
        assertTrue(folder.mkdirs());
        // The issue TOC call stored two articles of journal 102.
        assertEquals(2, count(JBSMContract.ArticleTable.CONTENT_URI, "journal_id = 102"));

        // The server now lists journal 101 under another ISSN (kept by its id) and drops journal 102.
        ObjectNode catalog = (ObjectNode) new ObjectMapper().readTree(CatalogServer.defaultCatalog());
        ArrayNode journals = (ArrayNode) catalog.path("app").path("journals");
        journals.remove(1);
        ((ObjectNode) journals.get(0)).put("journalIssn", "0009-926X");
        restartServer(catalog.toString());
        ContentServiceFactory.getAppMetadataService().process(app).blockingGet();

        assertEquals(0, count(JBSMContract.JournalsTable.CONTENT_URI, "_id = 102"));
        assertEquals(0, count(JBSMContract.IssueTable.CONTENT_URI, "j_id = 102"));
        assertEquals(0, count(JBSMContract.ArticleTable.CONTENT_URI, "journal_id = 102"));
        // No media-type rows remain, since only journal 102's articles had been stored.
        assertEquals(0, count(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, null));
        // The journal folder .00115029 itself is gone, not only the article folder inside it.
        assertFalse(folder.getParentFile().exists());
        assertEquals(1, count(JBSMContract.JournalsTable.CONTENT_URI, "_id = 101"));
    }

    @Test
    public void answerWithoutJournalsKeepsTheStoredOnes() throws Exception {
        ContentServiceFactory.getAppMetadataService().process(app).blockingGet();
        ObjectNode catalog = (ObjectNode) new ObjectMapper().readTree(CatalogServer.defaultCatalog());
        ((ObjectNode) catalog.path("app")).putNull("journals");
        restartServer(catalog.toString());

        // The call still reports 200, and null journals are treated as no change rather than as a
        // list that deletes every journal.
        assertEquals(200, ContentServiceFactory.getAppMetadataService().process(app).blockingGet().getStatusCode());
        assertEquals(2, count(JBSMContract.JournalsTable.CONTENT_URI, null));
    }

    @Test
    public void nonSuccessStatusStoresNothing() throws Exception {
        ObjectNode catalog = (ObjectNode) new ObjectMapper().readTree(CatalogServer.defaultCatalog());
        // statusCodes makes the replacement answer the metadata/app path with status 500.
        catalog.putObject("statusCodes").put("metadata/app", 500);
        restartServer(catalog.toString());

        assertEquals(500, ContentServiceFactory.getAppMetadataService().process(app).blockingGet().getStatusCode());
        assertEquals(0, count(JBSMContract.JournalsTable.CONTENT_URI, null));
        assertEquals(0, count(JBSMContract.ConfigTable.CONTENT_URI, null));
        assertEquals(0, count(JBSMContract.SocietyLinkTable.CONTENT_URI, null));
    }

    /**
     * Stores the time of the last app metadata call in the dates row whose journal_id is 0, which
     * the foreground start compares against.
     */
    private void setLastCall(long millis) {
        ContentValues values = new ContentValues();
        values.put("journal_id", "0");
        values.put("app_metadata_date", millis);
        app.getContentResolver().insert(JBSMContract.DatesTable.CONTENT_URI, values);
    }
}
