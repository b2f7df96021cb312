/*
 * Checks how DeepLinkManager turns a link URI or a push Bundle into a DeepLinkInfoModel, fetches
 * the content that model names with handleDeepLinkWsCall, and then starts a stack of activities
 * for it. Most tests follow the same order: parse, fetch through Callback, then
 * navigateToDestination from a splash screen. started then reads the launched intents back, oldest
 * first. The manager is the shared getInstance object, and Callback keeps whichever of ready or
 * failed arrives, which is what fetch and the failure test poll with waitFor.
 */
package com.valronor.clinics.deeplink;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valronor.clinics.R;
import com.valronor.clinics.TestSupport;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.articledetail.view.ArticleDetailActivity;
import com.valronor.clinics.deeplink.bean.DeepLinkInfoModel;
import com.valronor.clinics.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.clinics.journal.view.JournalHomeScreenActivity;
import com.valronor.clinics.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.clinics.splash.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkManagerTest extends TestSupport {

    /**
     * Carries both an issue PII and an article PII, so it parses to ISSUE_ARTICLE.
     */
    private static final String LINK = "https://clinics.example/open?issn=0009-9260&issuepii=S0009-9260(26)X0012-3"
            + "&articlepii=S0009-9260(26)00102-7";

    private final DeepLinkManager manager = DeepLinkManager.getInstance();
    private final Callback callback = new Callback();

    @Test
    public void issueArticleLinkIsFetchedAndOpensJournalThenArticle() throws Exception {
        DeepLinkInfoModel model = manager.parseDeepLink(Uri.parse(LINK));
        assertEquals(DeepLinkScreenId.ISSUE_ARTICLE, model.getDeepLinkScreenId());

        // The fetch fills in the journal id, 101, from the served data.
        fetch(model);
        assertEquals(101, model.getJournalId());
        manager.navigateToDestination(screen(), model);

        List<Intent> stack = started();
        // The journal home sits under the article detail, so going back from the article lands on
        // the journal.
        assertEquals(2, stack.size());
        assertEquals(JournalHomeScreenActivity.class.getName(), stack.get(0).getComponent().getClassName());
        assertEquals(ArticleDetailActivity.class.getName(), stack.get(1).getComponent().getClassName());
        DeepLinkInfoModel extra = info(stack.get(1));
        // The PII in the extras has its hyphens and brackets removed; it is the link's issue PII
        // in that form.
        assertEquals("S0009926026X00123", extra.getArticleDetailTransferModel().getIssuePii());
        assertEquals("S0009926026X00123", extra.getTocTransferModel().getIssuePii());

        // The same stack built as a PendingIntent, called here with 5 as the last argument, also
        // holds both intents.
        PendingIntent pending = manager.getNavigationStackForDeepLink(app, model, 5);
        assertEquals(2, shadowOf(pending).getSavedIntents().length);
    }

    @Test
    public void linkWithoutIssueIsAnAipArticleUnderTheMultiJournalHome() throws Exception {
        // App metadata is stored first; with it in place, this link is expected to open under the
        // multi-journal home.
        ContentServiceFactory.getAppMetadataService().process(app).blockingGet();
        DeepLinkInfoModel model = manager.parseDeepLink(
                Uri.parse("https://clinics.example/open?issn=0009-9260&articlepii=S0009-9260(26)00201-9"));
        // The link has no issue PII, so the article is taken as AIP.
        assertEquals(DeepLinkScreenId.AIP_ARTICLE, model.getDeepLinkScreenId());

        fetch(model);
        manager.navigateToDestination(screen(), model);

        List<Intent> stack = started();
        // Three screens are started; only the first and the last are checked.
        assertEquals(3, stack.size());
        assertEquals(MultiJournalHomeScreenActivity.class.getName(), stack.get(0).getComponent().getClassName());
        assertEquals(ArticleDetailActivity.class.getName(), stack.get(2).getComponent().getClassName());
        DeepLinkInfoModel extra = info(stack.get(2));
        assertTrue(extra.getAipNavigationModel() != null);
        // An AIP article carries an AIP navigation model and has no issue PII.
        assertNull(extra.getArticleDetailTransferModel().getIssuePii());
    }

    @Test
    public void pushBundleOpensTheStoredIssueAndScreenIdOverrideSelectsTheFeeds() throws Exception {
        Bundle push = new Bundle();
        push.putString("issn", "0009-9260");
        push.putString("issuePii", "S0009-9260(26)X0011-1");
        // Push keys differ from the link's query keys (issuePii rather than issuepii); screenId 6
        // parses to ISSUE_TOC with ALERT content.
        push.putString("screenId", "6");
        DeepLinkInfoModel model = manager.parseDeepLink(push);
        assertEquals(DeepLinkScreenId.ISSUE_TOC, model.getDeepLinkScreenId());
        assertEquals(ContentType.ALERT, model.getContentType());

        fetch(model);
        manager.navigateToDestination(screen(), model);
        List<Intent> stack = started();
        assertEquals(1, stack.size());
        assertEquals(JournalHomeScreenActivity.class.getName(), stack.get(0).getComponent().getClassName());
        // A single screen, the journal home, opens on the stored issue's table of contents.
        assertEquals("S0009926026X00111", info(stack.get(0)).getTocTransferModel().getIssuePii());

        // screenIdOverride takes precedence over screenId: 7 selects the app feeds and 3 the
        // journal feeds.
        push.putString("screenIdOverride", "7");
        assertEquals(DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP, manager.parseDeepLink(push).getDeepLinkScreenId());
        push.putString("screenIdOverride", "3");
        assertEquals(DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_JOURNAL, manager.parseDeepLink(push).getDeepLinkScreenId());
    }

    @Test
    public void linkOfAJournalNotStoredOpensTheSplashAlone() {
        // Nothing is fetched first, so the journal is not stored and only the splash opens,
        // flagged as launched from push.
        manager.navigateToDestination(screen(), manager.parseDeepLink(Uri.parse(LINK)));

        List<Intent> stack = started();
        assertEquals(1, stack.size());
        assertEquals(SplashActivity.class.getName(), stack.get(0).getComponent().getClassName());
        assertTrue(stack.get(0).getBooleanExtra(app.getString(R.string.key_is_splash_launch_from_push), false));
    }

    @Test
    public void failedFetchReachesTheCallback() throws Exception {
        DeepLinkInfoModel model = manager.parseDeepLink(
                Uri.parse("https://clinics.example/open?issn=9999-9999&articlepii=S9999-9999(26)00001-1"));
        // The fetch for this link is expected to end in the failure callback.
        manager.handleDeepLinkWsCall(app, model, callback);
        waitFor(() -> callback.failed != null);
        assertNull(callback.ready);
    }

    private void fetch(DeepLinkInfoModel model) throws Exception {
        manager.handleDeepLinkWsCall(app, model, callback);
        // Waiting for either outcome lets a failure end the wait instead of timing out; the
        // assertion then requires success with a model equal to the one passed in.
        waitFor(() -> callback.ready != null || callback.failed != null);
        assertEquals(model, callback.ready);
    }

    /** The screen the link is opened from. */
    private Activity screen() {
        // setup brings the splash to the resumed state before navigation starts from it.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The started intents in start order (the shadow gives the latest first). */
    private List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop drains them all, and
        // adding at index 0 reverses the newest-first order.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            intents.add(0, intent);
        }
        return intents;
    }

    private DeepLinkInfoModel info(Intent intent) {
        // The model travels as a Serializable extra under the EXTRA_DEEP_LINK_INFO key.
        return (DeepLinkInfoModel) intent.getSerializableExtra(app.getString(R.string.EXTRA_DEEP_LINK_INFO));
    }

    /**
     * Both fields start null and stay null until their callback fires, which is what the waitFor
     * conditions test.
     */
    private static class Callback implements IDeepLinkNotificationCallBack {
        DeepLinkInfoModel ready;
        Throwable failed;

        @Override
        public void onDeepLinkContentReady(DeepLinkInfoModel deepLinkInfoModel) {
            ready = deepLinkInfoModel;
        }

        @Override
        public void onDeepLinkContentFailed(DeepLinkInfoModel deepLinkInfoModel, Throwable error) {
            failed = error;
        }
    }
}
