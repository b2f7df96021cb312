/*
 * Tests the download path from request to stored result, against the issue table of contents that
 * the setup loads for one journal issue. Each test starts downloads through the helper, presenter
 * or manager, then polls the content provider, the files folder and the status broadcasts until
 * they settle. The broadcast receiver registered in setup appends each broadcast status to a list,
 * so a test can check the exact order of the values. Tests that need to see the queued state first
 * block the manager's executor with a latch, check the rows, then release it.
 */
package com.valronor.clinics.download;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valronor.clinics.R;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.api.content.metadata.impl.IssueArticleListServiceImpl;
import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.clinics.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.clinics.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.download.model.ContentDownloadNavigationModel;
import com.valronor.clinics.download.view.ContentDownloadActivity;
import com.valronor.clinics.issue.toc.model.TocTransferModel;
import com.valronor.clinics.issue.toc.presenter.TocPresenter;
import com.valronor.clinics.receiver.ArticleDownloadReceiver;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import stubs.server.CatalogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentDownloadHelperTest extends TestSupport {

    private static final String ISSUE = "S0009-9260(26)X0012-3";
    private static final String ARTICLE = "S0009926026001027";
    /**
     * Statuses from the download broadcasts in arrival order; JUnit makes a new test instance per
     * test, so each test starts with an empty list.
     */
    private final List<Integer> statuses = new ArrayList<>();

    @Before
    public void storeIssue() {
        // Removes the downloaded-files folder first, so a file left by an earlier test cannot make
        // an exists() check pass.
        FileUtils.deleteQuietly(new File(app.getFilesDir(), ".00099260"));
        // Runs blocking, so the issue and its articles are in the database before any test queues
        // a download.
        new IssueArticleListServiceImpl().processForIssueToc(app, 101, "0009-9260", "journal", ISSUE, false, false)
                .blockingGet();
        IntentFilter filter = new IntentFilter("com.valronor.clinics.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
        // The category must be on the filter, or the receiver only matches broadcasts that carry
        // no categories.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ArticleDownloadReceiver receiver = new ArticleDownloadReceiver();
        receiver.setDownloadStatusChangeListener(info -> statuses.add(info.getDownloadStatus()));
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                filter);
    }

    /**
     * Reads download_status of the first row that matches key = value; moveToFirst is not checked,
     * so a missing row makes getInt throw, and try-with-resources closes the cursor either way.
     */
    private int status(Uri uri, String key, String value) {
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{"download_status"}, key + " = ?",
                new String[]{value}, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private int articleStatus(String id) {
        return status(JBSMContract.ArticleTable.CONTENT_URI, "article_info_id", id);
    }

    private int issueStatus() {
        // The issue table is keyed by a different spelling of the issue PII than ISSUE, so that
        // spelling is written out here.
        return status(JBSMContract.IssueTable.CONTENT_URI, "issue_pii", "S0009926026X00123");
    }

    private File articleFile(String id) {
        // Where a downloaded article's HTML is expected: the folder removed in setup, then a
        // folder and a file named by the article id.
        return new File(app.getFilesDir(), ".00099260/" + id + "/" + id + ".html");
    }

    /** Holds the download queue until the returned latch is counted down. */
    private CountDownLatch holdQueue() throws Exception {
        // Reads the manager's private executor by reflection. Blocking one of its tasks holds the
        // queue only if it runs tasks one at a time, which these tests rely on.
        Field field = ContentDownloadManager.class.getDeclaredField("mExecutor");
        field.setAccessible(true);
        CountDownLatch latch = new CountDownLatch(1);
        ((ExecutorService) field.get(ContentDownloadManager.getInstance())).execute(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the executor thread still sees the interrupt
                // after the wait ends.
                Thread.currentThread().interrupt();
            }
        });
        return latch;
    }

    @Test
    public void articleDownloadFromTocRequestToBroadcast() throws Exception {
        List<ArticleInfo> received = new ArrayList<>();
        TocPresenter presenter = new TocPresenter(new TocTransferModel(101, "0009-9260", "subscription", "#005A8C",
                "journal", ISSUE, "", "", ""));
        presenter.registerArticleDownloadListener(app, new SingleObserver<ArticleInfo>() {
            public void onSubscribe(Disposable d) { }
            public void onSuccess(ArticleInfo info) {
                received.add(info);
            }
            public void onError(Throwable e) { }
        });
        presenter.downloadArticle(app, ARTICLE);
        // The listener gets two events for the one article: one when it is queued and one when it
        // finishes, so index 1 holds the final state.
        waitFor(() -> received.size() == 2);
        assertEquals(ARTICLE, received.get(1).getArticleInfoId());
        assertEquals(44, received.get(1).getDownloadStatus());
        // The broadcasts carry the same two steps: 42 when the article is queued, then 44 once it
        // is stored.
        assertEquals("[42, 44]", statuses.toString());
        assertEquals(44, articleStatus(ARTICLE));
        assertTrue(articleFile(ARTICLE).exists());
    }

    @Test
    public void issueIsDownloadedWhenAllItsArticlesAre() throws Exception {
        ContentDownloadHelper.getInstance().downloadAllArticlesFullTextForIssue(app, ISSUE, "0009-9260");
        // Only the issue row is polled; the loop below then checks that every one of the five
        // articles reached 44 and has its file.
        waitFor(() -> issueStatus() == 44);
        for (String id : new String[]{"S0009926026001015", ARTICLE, "S0009926026001039", "S0009926026001040",
                "S0009926026001052"}) {
            assertEquals(44, articleStatus(id));
            assertTrue(articleFile(id).exists());
        }
    }

    @Test
    public void cancelLeavesTheRestOfTheIssueNotDownloaded() throws Exception {
        // Downloads one article by itself first and waits for it, so the cancel below must leave
        // an already finished article alone.
        ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(app, 101, "0009-9260", ISSUE,
                "S0009926026001015");
        waitFor(() -> articleStatus("S0009926026001015") == 44);
        CountDownLatch latch = holdQueue();
        // With the queue held, the issue's articles are queued but not fetched, which is why
        // ARTICLE reads 42 at the next check.
        ContentDownloadHelper.getInstance().downloadAllArticlesFullTextForIssue(app, ISSUE, "0009-9260");
        assertEquals(42, articleStatus(ARTICLE));
        ContentDownloadHelper.getInstance().cancelIssueDownload(app, ISSUE);
        // The queue is released only after the cancel, so the held tasks run against a cancelled
        // issue.
        latch.countDown();
        // Waiting until nothing is pending makes sure every cancelled task has run before the rows
        // and files are checked.
        waitFor(() -> ContentDownloadUtility.getInstance().getSequentialTotalPendingDownloadCount(app) == 0);
        assertEquals(0, issueStatus());
        assertEquals(0, articleStatus(ARTICLE));
        assertFalse(articleFile(ARTICLE).exists());
        assertEquals(44, articleStatus("S0009926026001015"));
    }

    @Test
    public void failedArticleLeavesItAndTheIssueNotDownloaded() throws Exception {
        // Takes the default catalog and removes ARTICLE's HTML entry, so the restarted server
        // cannot serve that one file.
        ObjectNode catalog = (ObjectNode) new ObjectMapper().readTree(CatalogServer.defaultCatalog());
        ((ObjectNode) catalog.path("files")).remove("download/article/00099260/" + ARTICLE + ".html");
        restartServer(catalog.toString());
        ContentDownloadHelper.getInstance().downloadAllArticlesFullTextForIssue(app, ISSUE, "0009-9260");
        // Ten broadcasts are five "queued" events followed by one result for each of the five
        // articles.
        waitFor(() -> statuses.size() == 10);
        // Worked order: five 42s as the articles are queued, then results in issue order; ARTICLE
        // is second, so its result is 0 while the other four reach 44.
        assertEquals("[42, 42, 42, 42, 42, 44, 0, 44, 44, 44]", statuses.toString());
        assertEquals(0, articleStatus(ARTICLE));
        assertFalse(articleFile(ARTICLE).exists());
        assertEquals(0, issueStatus());
    }

    @Test
    public void queuedMediaFileReadsDownloadingUntilItEnds() throws Exception {
        String video = "media/S0009926026001027/video1.mp4";
        CountDownLatch latch = holdQueue();
        ContentDownloadManager.getInstance().startMediaDownload(app, "0009-9260", ARTICLE, video);
        // While the queue is held, the media row already reads 42, before any bytes are fetched.
        assertEquals(42, status(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, "file_name", video));
        latch.countDown();
        waitFor(() -> status(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, "file_name", video) == 44);
    }

    @Test
    public void badgeFollowsThePendingCountAndOpensTheDownloads() throws Exception {
        CountDownLatch latch = holdQueue();
        // Queues the five articles of the issue while the queue is held, so the pending count
        // stays at 5 long enough for the badge to show it.
        ContentDownloadHelper.getInstance().downloadAllArticlesFullTextForIssue(app, ISSUE, "0009-9260");
        Intent intent = new Intent(app, ArticleDetailMediaActivity.class).putExtra(
                ArticleDetailMediaPresenter.EXTRA_ARTICLE_MEDIA_TRANSFER_MODEL, new ArticleMediaTransferModel("0009-9260",
                        null, ARTICLE, ArticleMediaTransferModel.SupplementType.SUPPLEMENT_TYPE_OTHER_FILES));
        ActivityController<ArticleDetailMediaActivity> controller =
                Robolectric.buildActivity(ArticleDetailMediaActivity.class, intent).setup();
        Toolbar toolbar = controller.get().findViewById(R.id.toolBar);
        // The badge is polled instead of read once, because its count may only update after the
        // activity is set up.
        waitFor(() -> "5".equals(badge(toolbar).getText().toString()));
        latch.countDown();
        // After release, the count drops to zero and the badge is hidden; its text is then checked
        // to read "0".
        waitFor(() -> badge(toolbar).getVisibility() != TextView.VISIBLE);
        assertEquals("0", badge(toolbar).getText().toString());

        // Clicking the downloads action view must open the download screen for the journal shown
        // in the media activity.
        toolbar.getMenu().findItem(R.id.action_downloads).getActionView().performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ContentDownloadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0009-9260", ((ContentDownloadNavigationModel) started.getSerializableExtra(
                app.getString(R.string.EXTRA_CONTENT_DOWNLOAD_NAVIGATION_MODEL))).getJournalIssn());
    }

    private static TextView badge(Toolbar toolbar) {
        return toolbar.getMenu().findItem(R.id.action_downloads).getActionView().findViewById(R.id.tvDownloadBadge);
    }
}
