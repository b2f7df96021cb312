/*
 * Drives the table-of-contents presenter against a real Robolectric activity, the app database and
 * the content services, for a five-article issue of one journal. Presenter calls report through
 * SingleObserver callbacks; Got records the last value, error and delivering thread, and await
 * polls until one arrives. Tests change article rows directly through the content provider, then
 * reload through the presenter to check grouping, filters, database fallback, access checks,
 * download status and deletes. Dialogs the presenter opens are found through Robolectric's shadows
 * and their buttons are clicked to finish each flow.
 */
package com.valronor.clinics.issue.toc.presenter;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valronor.clinics.R;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.accesscontrol.AccessParameters;
import com.valronor.clinics.api.IssueHelper;
import com.valronor.clinics.api.ae.AEServiceFactory;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.bean.Subtype;
import com.valronor.clinics.database.DBHelper;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.dialog.CustomDialog;
import com.valronor.clinics.issue.allissues.model.IssueDeleteModel;
import com.valronor.clinics.issue.allissues.model.IssueInfo;
import com.valronor.clinics.issue.model.ArticleHeaderNode;
import com.valronor.clinics.issue.toc.model.ArticleDeleteModel;
import com.valronor.clinics.issue.toc.model.ArticleDownloadedMapModel;
import com.valronor.clinics.issue.toc.model.TocTransferModel;
import com.valronor.clinics.login.model.LoginAuthorizationModel;
import com.valronor.clinics.theme.ThemeHelper;
import com.valronor.clinics.utils.OaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TocPresenterTest extends TestSupport {
    private static final String ISSN = "0009-9260";
    private static final String EDITORIAL = "S0009926026001015";
    private static final String CARDIOLOGY = "S0009926026001027";
    private static final String ONCOLOGY = "S0009926026001039";
    private AppCompatActivity screen;
    private ViewGroup parent;
    private TocPresenter presenter;

    /** The TOC screen's callback: the last value or error it got. */
    static class Got<T> implements SingleObserver<T> {
        /**
         * Only the last delivery is kept; a later onSuccess overwrites the value.
         */
        T value;
        Throwable error;
        /**
         * The thread that delivered the value, so a test can check which thread the presenter
         * called back on.
         */
        Thread thread;

        public void onSubscribe(Disposable d) {
        }

        public void onSuccess(T t) {
            thread = Thread.currentThread();
            value = t;
        }

        public void onError(Throwable e) {
            error = e;
        }

        T await() throws Exception {
            // Returns null when an error arrived instead of a value; tests that expect a value
            // would then fail on the null.
            waitFor(() -> value != null || error != null);
            return value;
        }
    }

    @Before
    public void openScreen() {
        // Loads app metadata blocking, so it is stored before each presenter is built.
        ContentServiceFactory.getAppMetadataService().process(app).blockingGet();
        screen = Robolectric.setupActivity(AppCompatActivity.class);
        parent = screen.findViewById(android.R.id.content);
        presenter = presenterFor("S0009-9260(26)X0012-3");
    }

    private TocPresenter presenterFor(String issuePii) {
        TocPresenter toc = new TocPresenter(new TocTransferModel(101, ISSN, "subscription", "#005A8C", "journal",
                issuePii, "", "", ""));
        // Each presenter gets the theme model for the same ISSN, as the screen would set before
        // using it.
        toc.setThemeModel(ThemeHelper.getInstance().getThemeModel(app, ISSN));
        return toc;
    }

    private List<Object> load() throws Exception {
        Got<List<Object>> got = new Got<>();
        presenter.handleArticlesDataBasedOnNetworkOrDb(screen, got);
        return got.await();
    }

    /**
     * Flattens a table of contents: a header node adds all its children and any other item is cast
     * to ArticleInfo, so another item type would throw ClassCastException. Example: one editorial
     * header, one header with two children, one loose article and one seminar header give five
     * articles.
     */
    private static List<ArticleInfo> articles(List<Object> toc) {
        List<ArticleInfo> articles = new ArrayList<>();
        for (Object item : toc) {
            articles.addAll(item instanceof ArticleHeaderNode ? ((ArticleHeaderNode) item).getChildren()
                    : Arrays.asList((ArticleInfo) item));
        }
        return articles;
    }

    private static List<String> ids(List<Object> toc) {
        List<String> ids = new ArrayList<>();
        for (ArticleInfo article : articles(toc)) {
            ids.add(article.getArticleInfoId());
        }
        return ids;
    }

    private void setArticle(String id, String column, Object value) {
        ContentValues values = new ContentValues();
        // Objects.toString keeps null as a real null, so a column can be cleared, while numbers
        // and text are stored as their string form.
        values.put(column, Objects.toString(value, null));
        app.getContentResolver().update(JBSMContract.ArticleTable.CONTENT_URI, values, "article_info_id = ?",
                new String[]{id});
    }

    private File download(String id) throws Exception {
        File file = new File(app.getFilesDir(), ".00099260/" + id + "/" + id + ".html");
        presenter.downloadArticle(screen, id);
        // Polls until the article's HTML file is written, so the caller gets a file that exists.
        waitFor(file::exists);
        return file;
    }

    @Test
    public void loadsTheIssueAndItsContents() throws Exception {
        assertEquals(5, articles(load()).size());
        Got<IssueInfo> issue = new Got<>();
        presenter.loadIssueData(screen, null, null, null, issue);
        // The issue data comes from the database loaded above; its article count matches the five
        // articles found in the contents.
        assertEquals("December 2026", issue.await().getDisplayDate());
        assertEquals("Latest Issue", issue.value.getType());
        assertEquals(5, issue.value.getTotalArticleCount());
        presenter.setIssueInfo(issue.value);
        presenter.setIssueRead(screen);
        // setIssueRead writes in the background, so the read flag is polled until the database
        // reports it.
        waitFor(() -> new IssueHelper().getIssueDataFromDb(app, issue.value.getIssuePII(), ISSN, "").isIssueRead());
    }

    @Test
    public void groupsTypeRunsUnderHeadersWithUntypedArticlesBetween() throws Exception {
        List<Object> toc = load();
        // Four items: the Editorial header, a header holding CARDIOLOGY and ONCOLOGY, the article
        // ending in 1040 standing alone, and the Seminar header.
        assertEquals(4, toc.size());
        ArticleHeaderNode original = (ArticleHeaderNode) toc.get(1);
        assertEquals("Editorial", ((ArticleHeaderNode) toc.get(0)).getType());
        assertEquals(Arrays.asList(CARDIOLOGY, ONCOLOGY), ids(Arrays.asList(original)));
        assertEquals("S0009926026001040", ((ArticleInfo) toc.get(2)).getArticleInfoId());
        ArticleHeaderNode seminar = (ArticleHeaderNode) toc.get(3);
        assertEquals("Seminar", seminar.getType());
        assertEquals("#AA0000", seminar.getSectionColor());
        // Only the Seminar header gets a section color here; the other header's color stays null.
        assertNull(original.getSectionColor());
        List<Subtype> subTypes = ((ArticleInfo) original.getChildren().get(0)).getSubTypesList();
        assertEquals("Original Article", subTypes.get(0).getName());
        assertEquals("Cardiology", subTypes.get(1).getName());
        // The second subtype of the first grouped article keeps its position from the data, 1.
        assertEquals(1, subTypes.get(1).getPosition());
    }

    @Test
    public void articlesWithoutATypeStandBetweenTheHeaders() throws Exception {
        load();
        for (String id : new String[]{CARDIOLOGY, ONCOLOGY, "S0009926026001040"}) {
            // Clears the type of three articles in the database, so the reload below can only
            // group what is left typed.
            setArticle(id, "article_type", null);
        }
        Got<List<Object>> got = new Got<>();
        presenter.processBookmarkFiltering(screen, got);
        List<Object> toc = got.await();
        // Five items: the Editorial header, the three now untyped articles each on its own, and
        // the Seminar header; CARDIOLOGY is the first of them.
        assertEquals(5, toc.size());
        assertEquals(CARDIOLOGY, ((ArticleInfo) toc.get(1)).getArticleInfoId());
        assertEquals("Seminar", ((ArticleHeaderNode) toc.get(4)).getType());
    }

    @Test
    public void databaseReloadLeavesTheCallingThreadFree() throws Exception {
        load();
        SQLiteDatabase db = DBHelper.getInstance(app).getWritableDatabase();
        CountDownLatch began = new CountDownLatch(1);
        CountDownLatch returned = new CountDownLatch(1);
        boolean[] freed = {false};
        // Holds a write transaction on another thread until the presenter call has returned, or
        // for at most three seconds.
        Thread writer = new Thread(() -> {
            db.beginTransaction();
            began.countDown();
            try {
                // freed is true only if the reload call returned while the transaction was still
                // open, that is, it did not wait on the database on the calling thread.
                freed[0] = returned.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            } finally {
                db.endTransaction();
            }
        });
        writer.start();
        began.await();
        Got<List<Object>> got = new Got<>();
        presenter.processBookmarkFiltering(screen, got);
        returned.countDown();
        writer.join();
        assertTrue(freed[0]);
        // The reload still finishes once the writer ends its transaction, and it finds all five
        // articles.
        assertEquals(5, articles(got.await()).size());
    }

    @Test
    public void refreshDeliversOnTheMainThreadAfterItsDelay() throws Exception {
        load();
        presenter.setIssueInfo(new IssueInfo("S0009926026X00123", ISSN));
        Got<ArticleDownloadedMapModel> got = new Got<>();
        // Asks for a refresh with a 50 ms delay; the check is that the callback runs on the test
        // thread, which Robolectric runs as the main thread.
        presenter.refreshContent(app, got, 50);
        got.await();
        assertSame(Thread.currentThread(), got.thread);
    }

    @Test
    public void readsFromTheDatabaseWhileTheIssueDownloads() throws Exception {
        load();
        // Changes the title only in the database, so a load that still shows "kept" did not
        // replace the rows from the network.
        setArticle(EDITORIAL, "article_title", "kept");
        ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        presenter.setIssueInfo(new IssueInfo("S0009926026X00123", ISSN));
        for (int status : new int[]{42, 43, 0}) {
            presenter.updateIssueDownloadStatus(status);
            assertEquals("kept", articles(load()).get(0).getArticleTitle());
            // Worked steps: the 42 and 43 loads happen online, the network is then removed, so the
            // 0 load happens offline. All three keep "kept", and only the last line, online again
            // with status 0, gets the served title back.
            shadowOf(connectivity).setActiveNetworkInfo(status == 43 ? null : online);
        }
        assertEquals("A year in clinics", articles(load()).get(0).getArticleTitle());
    }

    @Test
    public void filtersReloadOnlyTheMarkedArticles() throws Exception {
        load();
        // ONCOLOGY gets a bookmark and EDITORIAL a notes count of 2, so each filter has exactly
        // one match.
        setArticle(ONCOLOGY, "is_bookmarked", 1);
        setArticle(EDITORIAL, "notes_count", 2);
        Got<List<Object>> got = new Got<>();
        presenter.setBookmarkSelected(true);
        presenter.processBookmarkFiltering(screen, got);
        assertEquals(Arrays.asList(ONCOLOGY), ids(got.await()));
        presenter.setNotesSelected(true);
        got = new Got<>();
        presenter.processNotesFiltering(screen, got);
        // With both filters on, the result is the union in table-of-contents order, not in the
        // order the filters were set.
        assertEquals(Arrays.asList(EDITORIAL, ONCOLOGY), ids(got.await()));
        presenter.setBookmarkSelected(false);
        got = new Got<>();
        presenter.processBookmarkFiltering(screen, got);
        // Turning bookmarks off leaves only the notes filter, so only EDITORIAL is left.
        assertEquals(Arrays.asList(EDITORIAL), ids(got.await()));
        TextView bookmarks = new TextView(screen);
        TextView notes = new TextView(screen);
        presenter.setIssueInfo(new IssueInfo("S0009926026X00123", ISSN));
        presenter.updateArticleBookmarkAndNotes(screen, null, null, null, null, bookmarks, notes);
        // The counts are written in the background, so the notes view is polled until it has text.
        waitFor(() -> notes.getText().length() > 0);
        assertEquals("1", bookmarks.getText().toString());
        // Notes show the summed notes_count of the issue, 2, not the number of articles with
        // notes, which is 1.
        assertEquals("2", notes.getText().toString());
    }

    @Test
    public void downloadNeedsAccessElseOffersLogin() throws Exception {
        Got<AccessParameters> refused = new Got<>();
        presenter.requestArticleDownloadWithAccessCheck(screen, parent, EDITORIAL, refused);
        // With no login and no open access, the check reports access refused.
        assertFalse(refused.await().accessGranted);
        Got<Integer> clicked = new Got<>();
        presenter.displayLoginDialog(screen, parent, refused.value, new CustomDialog.OnDialogButtonClickListener() {
            public void onPositiveButtonClick(int type, AccessParameters parameters) {
                clicked.onSuccess(type);
            }

            public void onNegativeButtonClick(int type, AccessParameters parameters) {
            }
        });
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button reports type 1 and the presenter keeps the id of the article that
        // was asked for.
        assertEquals(1, (int) clicked.await());
        assertEquals(EDITORIAL, presenter.getSelectedArticleInfoId());

        ContentServiceFactory.getOAListService().process(app);
        // The open-access list loads in the background, so the test waits until that issue has an
        // open-access identifier before checking.
        waitFor(() -> OaUtils.getOaInfoWithDefault(app, "S0009-9260(26)X0011-1").getOaIdentifier() != 0);
        Got<AccessParameters> openAccessIssue = new Got<>();
        presenterFor("S0009-9260(26)X0011-1").requestIssueDownloadWithAccessCheck(screen, parent, openAccessIssue);
        assertTrue(openAccessIssue.await().accessGranted);

        // Stores a journal authorization for a session, after which the same presenter grants the
        // issue download.
        AEServiceFactory.getUserAutzService()
                .processJournalAutz(app, new LoginAuthorizationModel("session-1", "clinics-idp")).blockingGet();
        Got<AccessParameters> entitled = new Got<>();
        presenter.requestIssueDownloadWithAccessCheck(screen, parent, entitled);
        assertTrue(entitled.await().accessGranted);

        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Got<AccessParameters> offline = new Got<>();
        presenter.requestArticleDownloadWithAccessCheck(screen, parent, EDITORIAL, offline);
        // Offline, the callback gets no value; instead one view is added to the parent, and the
        // test waits for that.
        waitFor(() -> parent.getChildCount() == 1);
        assertNull(offline.value);
    }

    @Test
    public void issueStatusFollowsArticleStatuses() throws Exception {
        load();
        List<String> ids = presenter.getArticleInfoSet();
        // Worked sequence: all articles at 0 give 0; one at 42 gives 43; all at 44 give 44;
        // setting any one back to 0 makes the issue 0 again.
        assertEquals(0, issueStatus());
        presenter.updateArticleDownloadStatusInArticlesDownloadMap(ids.get(0), 42);
        assertEquals(43, issueStatus());
        for (String id : ids) {
            presenter.updateArticleDownloadStatusInArticlesDownloadMap(id, 44);
        }
        assertEquals(44, issueStatus());
        presenter.updateArticleDownloadStatusInArticlesDownloadMap(ids.get(1), 0);
        assertEquals(0, issueStatus());
    }

    private int issueStatus() throws Exception {
        // The -1 sentinel lets the poll tell "no answer yet" apart from a real status of 0.
        int[] status = {-1};
        presenter.updateIssueDownloadStatusOnArticleDownloadInView(new DisposableSingleObserver<Integer>() {
            public void onSuccess(Integer value) {
                status[0] = value;
            }

            public void onError(Throwable e) {
            }
        });
        waitFor(() -> status[0] >= 0);
        return status[0];
    }

    @Test
    public void articleWithNoteOrBookmarkIsKeptElseDeleted() throws Exception {
        load();
        setArticle(ONCOLOGY, "is_bookmarked", 1);
        List<ArticleInfo> articles = articles(load());
        // ONCOLOGY is bookmarked, so the dialog for it shows an empty positive button and an "OK"
        // negative button and does not offer the delete.
        presenter.deleteArticleConfirmation(screen, 2, parent, articles.get(2), new Got<>());
        AlertDialog kept = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", kept.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("OK", kept.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        File file = download(EDITORIAL);
        Got<ArticleDeleteModel> deleted = new Got<>();
        // EDITORIAL has no notes or bookmark, so confirming deletes it: the result is 1 and its
        // downloaded file is removed.
        presenter.deleteArticleConfirmation(screen, 0, parent, articles.get(0), deleted);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, deleted.await().getResult());
        assertFalse(file.exists());
    }

    @Test
    public void issueDeleteRemovesItsDownloadedContent() throws Exception {
        load();
        File file = download(CARDIOLOGY);
        presenter.setIssueInfo(new IssueInfo("S0009926026X00123", ISSN));
        Got<IssueDeleteModel> got = new Got<>();
        presenter.handleIssueDeleteOperation(screen, got);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An issue with no notes or bookmarks gets the plain delete message.
        assertEquals(app.getString(R.string.text_message_delete_issue), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, got.await().getResult());
        assertFalse(file.exists());

        setArticle(ONCOLOGY, "notes_count", 1);
        load();
        // The same observer is reused; only the message is checked, and it changes once one
        // article has a note.
        presenter.handleIssueDeleteOperation(screen, got);
        assertEquals(app.getString(R.string.text_message_delete_issue_with_notes_bookmarks),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
