/*
 * Checks the top-articles service for journal 101 against the server replacement. The most-read
 * list comes back in rank order, and its issues, media types and top-article date are stored.
 * Download and bookmark state already in the article table survives a later fetch, also through
 * the observer-taking call. An answer with empty ranks keeps the stored articles but moves the
 * date. The deep-link call stores the same content. Each test first stores the journals.
 */
package com.valronor.clinics.api.content.metadata.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.annimon.stream.Stream;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.api.ArticleHelper;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.database.JBSMContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopArticlesServiceImplTest extends TestSupport {

    /**
     * Article ids in the expected rank order; several tests compare the returned or stored list
     * with it as a whole.
     */
    private static final List<String> RANKED = Arrays.asList("S0009926026001027", "S0009926026001052", "S0009926026000913");

    @Before
    public void storeJournals() {
        ContentServiceFactory.getAppMetadataService().process(app).blockingGet();
    }

    @Test
    public void processStoresAndReturnsTheMostReadArticles() {
        List<ArticleInfo> articles = process();

        assertEquals(RANKED, Stream.of(articles).map(ArticleInfo::getArticleInfoId).toList());
        // This one answer yields two issue rows for journal 101 and seven media-type rows in all.
        assertEquals(2, count(JBSMContract.IssueTable.CONTENT_URI, "j_id = 101"));
        assertEquals(7, count(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, null));
        // Matches the answer's lastModified; the third test changes lastModified and sees this
        // value follow it.
        assertEquals("2026-12-10T00:00:00Z", topArticleDate());
        // Media counts: one audio and one video among seven media; none for an article without media.
        assertEquals("1", articles.get(0).getAudioCount());
        assertEquals("1", articles.get(0).getVideoCount());
        assertEquals("0", articles.get(2).getVideoCount());
        // The Lancet type takes precedence over the article type and brings its colour.
        assertEquals("Seminar", articles.get(1).getType());
        assertEquals("#AA0000", articles.get(1).getSectionColor());
        assertEquals("Original Article", articles.get(0).getType());
    }

    @Test
    public void storedDownloadAndBookmarkStateIsKept() throws Exception {
        process();
        ContentValues values = new ContentValues();
        // Status 44 and the bookmark flag go straight into the stored row of the second-ranked
        // article. The next fetch must keep them rather than overwrite them with server data.
        values.put("download_status", 44);
        values.put("is_bookmarked", 1);
        app.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values,
                "article_info_id = ?", new String[]{RANKED.get(1)});

        ArticleInfo kept = process().get(1);
        TestObserver<List<ArticleInfo>> deprecatedCall = new TestObserver<>();
        // This variant hands its result to the given observer instead of returning it, and takes
        // null where the other call passes mostread. waitFor runs the main looper until one value
        // arrives.
        ContentServiceFactory.getTopArticlesService().process(deprecatedCall, app, 101, "0009-9260", null);
        waitFor(() -> deprecatedCall.valueCount() == 1);

        // Index 1 of both results is the article whose row was changed above.
        for (ArticleInfo each : Arrays.asList(kept, deprecatedCall.values().get(0).get(1))) {
            assertEquals(44, each.getDownloadStatus());
            assertTrue(each.isArticleBookmarked());
        }
    }

    @Test
    public void responseWithoutIssuesStoresNothingAndReturnsWhatWasStored() throws Exception {
        process();
        ObjectNode catalog = (ObjectNode) new ObjectMapper().readTree(catalog());
        ((ObjectNode) catalog.path("mostRead")).put("lastModified", "2026-12-11T00:00:00Z").putObject("ranks");
        restartServer(catalog.toString());

        List<ArticleInfo> articles = process();

        assertEquals(RANKED, Stream.of(articles).map(ArticleInfo::getArticleInfoId).toList());
        assertEquals("2026-12-11T00:00:00Z", topArticleDate());
    }

    @Test
    public void processForDeepLinkStoresTheSameContent() throws Exception {
        // The call's result is not used, so waitFor polls the stored most-read list through
        // ArticleHelper until it equals RANKED.
        ContentServiceFactory.getTopArticlesService().processForDeepLink(app, 101, "0009-9260", "mostread");
        waitFor(() -> RANKED.equals(Stream.of(new ArticleHelper().getMostReadArticlesFromDb(app, "00099260", 101, "mostread"))
                .map(ArticleInfo::getArticleInfoId).toList()));

        assertEquals(2, count(JBSMContract.IssueTable.CONTENT_URI, "j_id = 101"));
        assertEquals("2026-12-10T00:00:00Z", topArticleDate());
    }

    private List<ArticleInfo> process() {
        return ContentServiceFactory.getTopArticlesService().process(app, 101, "0009-9260", "mostread").blockingGet();
    }

    private String topArticleDate() {
        try (Cursor c = app.getContentResolver().query(JBSMContract.DatesTable.CONTENT_URI,
                new String[]{"top_article_date"}, "journal_id = 101", null, null)) {
            // A dates row for journal 101 is expected to exist once process has run.
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
