/*
 * Turns incoming deep links into a DeepLinkInfoModel, starts a content service to fetch what the
 * target screen needs, and builds the activity back stack that opens that screen. Links arrive as
 * URIs, push payload bundles or reference links; parseDeepLink, fetchInfo and
 * getDeepLinkInfoForUsage fill the model from them. handleDeepLinkWsCall chooses a list of screen
 * ids for the target and hands the model, with the stored callback, to DeepLinkContentService.
 * navigateToDestination and getNavigationStackForDeepLink build an intent array from database data
 * and fall back to the splash screen when the needed journal, issue or article is not stored
 * locally. The singleton keeps the callback from the last handleDeepLinkWsCall, and later service
 * starts reuse it.
 */
package com.valronor.clinics.deeplink;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valronor.clinics.R;
import com.valronor.clinics.api.ArticleHelper;
import com.valronor.clinics.api.IssueHelper;
import com.valronor.clinics.api.JournalHelper;
import com.valronor.clinics.articledetail.model.ArticleDetailTransferModel;
import com.valronor.clinics.articledetail.view.ArticleDetailActivity;
import com.valronor.clinics.articleinpress.model.AipNavigationModel;
import com.valronor.clinics.database.DatabaseQueries;
import com.valronor.clinics.deeplink.api.DeepLinkContentService;
import com.valronor.clinics.deeplink.bean.DeepLinkInfoModel;
import com.valronor.clinics.deeplink.bean.DeepLinkIntentModel;
import com.valronor.clinics.deeplink.bean.ReferenceLink;
import com.valronor.clinics.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.clinics.deeplink.utils.ReferenceLinkFactory;
import com.valronor.clinics.issue.toc.model.TocTransferModel;
import com.valronor.clinics.journal.model.JournalNavigationModel;
import com.valronor.clinics.journal.view.JournalHomeScreenActivity;
import com.valronor.clinics.mostread.model.MostReadNavigationModel;
import com.valronor.clinics.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.clinics.splash.view.SplashActivity;
import com.valronor.clinics.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeepLinkManager {
    /**
     * Lazily created single instance returned by getInstance.
     */
    private static DeepLinkManager mDeepLinkManager;
    /**
     * Passed to DeepLinkContentService on every start; replaced by each handleDeepLinkWsCall with
     * a non-null model and reused by all section handlers after that.
     */
    private IDeepLinkNotificationCallBack mIDeepLinkNotificationCallBack;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DeepLinkManager getInstance() {
        if (mDeepLinkManager == null) {
            mDeepLinkManager = new DeepLinkManager();
        }

        return mDeepLinkManager;
    }

    /**
     * Combines the journal id and ISSN from the link with the journal name and AIP title loaded
     * from the database; used by both the AIP and AIP_ARTICLE cases.
     */
    private AipNavigationModel getAipNavigationModel(DeepLinkInfoModel deepLinkInfoModel, DeepLinkIntentModel deepLinkIntentModel){

        return new AipNavigationModel(deepLinkInfoModel.getJournalId(),deepLinkInfoModel.getJournalIssn(),
                deepLinkIntentModel.getJournalName(),deepLinkIntentModel.getAipTitle());

    }

    /**
     * Builds the table-of-contents model from the link's journal id and ISSN plus journal and
     * issue details loaded from the database; shared by the ISSUE_TOC and ISSUE_ARTICLE cases.
     */
    private TocTransferModel getTocTransferModel(DeepLinkInfoModel deepLinkInfoModel,
                                                 DeepLinkIntentModel deepLinkIntentModel){
        return new TocTransferModel(deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(),
                deepLinkIntentModel.getJournalAccessType(), deepLinkIntentModel.getJournalColorCode(),
                deepLinkIntentModel.getJournalType(), deepLinkIntentModel.getIssuePii(),
                deepLinkIntentModel.getIssueDisplayDate(), deepLinkIntentModel.getIssueVolNo(),
                deepLinkIntentModel.getIssueNo());
    }


    /**
     * Builds the ordered intents for startActivities or PendingIntent.getActivities: the last
     * intent is the screen shown and the earlier ones form its back stack. Each stack intent is a
     * clone of the template from getIntentWithDataForPushDeepLinkSection, with its own target
     * class and the model as an extra. If the journal is not in the database, or a needed issue or
     * article is not stored, the stack is replaced by a single splash intent. Example: ISSUE_TOC
     * with an unstored issue first builds [journal], then becomes [splash].
     */
    private Intent[] getDeepLinkStackIntent(Context context, boolean isMultiJournalApp,
                                            DeepLinkInfoModel deepLinkInfoModel) {
        ArrayList<Intent> intentStack = new ArrayList<>();

        // Must run before the switch, because it also sets on deepLinkInfoModel the navigation
        // models that the target activities read from the extra.
        Intent existingIntent = getIntentWithDataForPushDeepLinkSection(context, deepLinkInfoModel);

        // In the multi-journal app the multi-journal home goes first, so it sits below the journal
        // screen; its CLEAR_TASK flag drops the task's existing activities.
        if (isMultiJournalApp && existingIntent != null) {
            createMultiJournalIntent(context, intentStack, deepLinkInfoModel, existingIntent);
        }

        // Each case clears this only when the content it opens is known to be stored locally;
        // otherwise the splash branch below replaces the stack.
        boolean isSplashScreenNeeded = true;
        if (existingIntent != null) {
            switch (deepLinkInfoModel.getDeepLinkScreenId()) {
                case TOP_ARTICLES:
                case JOURNAL:
                case AIP:
                case USAGE:
                // These targets only need the journal home, and a non-null template already shows
                // the journal is stored, so the journal intent is the top of the stack.
                case MEDICAL_ALERT_FEED_CENTRAL_JOURNAL:
                    createJournalIntent(context, deepLinkInfoModel, intentStack, existingIntent);

                    isSplashScreenNeeded = false;
                    break;

                case AIP_ARTICLE:
                    createJournalIntent(context, deepLinkInfoModel, intentStack, existingIntent);

                    // The article screen is pushed only for a stored article; otherwise the
                    // journal intent added above is discarded by the splash fallback.
                    if (new ArticleHelper().isArticleExist(context, deepLinkInfoModel.getArticleInfoId())) {
                        createArticleDetailActivityIntent(context, deepLinkInfoModel, intentStack, existingIntent);

                        isSplashScreenNeeded = false;
                    }
                    break;

                case ISSUE_ARTICLE:
                    createJournalIntent(context, deepLinkInfoModel, intentStack, existingIntent);

                    // Either a stored issue or a stored article is enough to push the article
                    // screen.
                    if (new IssueHelper().isIssueExist(context, deepLinkInfoModel.getIssuePii()) ||
                            new ArticleHelper().isArticleExist(context, deepLinkInfoModel.getArticleInfoId())) {
                        createArticleDetailActivityIntent(context, deepLinkInfoModel, intentStack, existingIntent);

                        isSplashScreenNeeded = false;
                    }
                    break;

                case ISSUE_TOC:

                    createJournalIntent(context, deepLinkInfoModel, intentStack, existingIntent);

                    // No separate screen is pushed for the table of contents; the journal intent
                    // carries the TocTransferModel inside the model extra, but it is kept only if
                    // the issue is stored.
                    if (new IssueHelper().isIssueExist(context, deepLinkInfoModel.getIssuePii())) {
                        isSplashScreenNeeded = false;
                    }
                    break;

                default:
                    // Other ids, such as MEDICAL_ALERT_FEED_CENTRAL_APP, keep only what was added
                    // above and never get the splash screen.
                    isSplashScreenNeeded = false;
                    break;
            }
        }

        // A null template means the journal is not stored or the lookup threw an exception.
        if (existingIntent == null || isSplashScreenNeeded) {
            clearStackIntentsAndCreateSplashIntent(context, intentStack);
        }

        // Array order is stack order: index 0 is at the bottom and the last element is shown.
        return intentStack.toArray(new Intent[intentStack.size()]);
    }

    private void createMultiJournalIntent(Context context, ArrayList<Intent> intentStack, DeepLinkInfoModel deepLinkInfoModel, Intent existingIntent) {
        // Cloning the template means only the class, the model extra and the CLEAR_TASK flag need
        // to be set here.
        Intent multiJournalHomeScreenActivity = (Intent) existingIntent.clone();
        multiJournalHomeScreenActivity.setClass(context, MultiJournalHomeScreenActivity.class);
        multiJournalHomeScreenActivity.putExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO), deepLinkInfoModel);
        multiJournalHomeScreenActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentStack.add(multiJournalHomeScreenActivity);
    }

    private void clearStackIntentsAndCreateSplashIntent(Context context, ArrayList<Intent> intentStack) {
        // Earlier intents are dropped so that the splash intent is the only one started.
        if (intentStack != null && !intentStack.isEmpty()) {
            intentStack.clear();
        }
        Intent splashActivityIntent = new Intent(context, SplashActivity.class);
        splashActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Sets the boolean extra under key_is_splash_launch_from_push to true so SplashActivity
        // can tell this launch came from a push.
        splashActivityIntent.putExtra(context.getString(R.string.key_is_splash_launch_from_push), true);
        intentStack.add(splashActivityIntent);
    }

    private void createJournalIntent(Context context, DeepLinkInfoModel deepLinkInfoModel, ArrayList<Intent> intentStack, Intent existingIntent) {
        // No flags are added, so this intent stacks on whatever comes before it in the array.
        Intent journalHomeScreenActivityIntent = (Intent) existingIntent.clone();
        journalHomeScreenActivityIntent.setClass(context, JournalHomeScreenActivity.class);
        journalHomeScreenActivityIntent.putExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO), deepLinkInfoModel);
        intentStack.add(journalHomeScreenActivityIntent);
    }

    private void createArticleDetailActivityIntent(Context context, DeepLinkInfoModel deepLinkInfoModel, ArrayList<Intent> intentStack, Intent existingIntent) {
        // Added after the journal intent, so back from the article returns to the journal home.
        Intent articleDetailActivityIntent = (Intent) existingIntent.clone();
        articleDetailActivityIntent.setClass(context, ArticleDetailActivity.class);
        articleDetailActivityIntent.putExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO), deepLinkInfoModel);
        intentStack.add(articleDetailActivityIntent);
    }

    /**
     * Fills the navigation models of the deep link from the stored journal and issue data.
     * Returns null when that data is not in the database.
     */
    private Intent getIntentWithDataForPushDeepLinkSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        // Any exception from the lookup or from building the models is printed and turns into a
        // null result, which sends the caller to the splash fallback.
        try {
            DeepLinkIntentModel deepLinkIntentModel = DatabaseQueries.
                    getDeepLinkIntentModelWithJournalAndIssueData(context,deepLinkInfoModel);

            //Journal of the link is not in db
            if(deepLinkIntentModel == null){
                return null;
            }

            // Empty intent used only as a clone template; all the link data travels inside
            // deepLinkInfoModel, which each stack intent carries as an extra.
            Intent intent = new Intent();

            // Every target gets a journal navigation model keyed by ISSN, set before the
            // per-screen models.
            JournalNavigationModel journalNavigationModel = new JournalNavigationModel(deepLinkInfoModel.getJournalIssn());
            deepLinkInfoModel.setJournalNavigationModel(journalNavigationModel);

            // Mutates the passed model; ids not listed here, such as
            // MEDICAL_ALERT_FEED_CENTRAL_APP, get no extra models but still return a non-null
            // template.
            switch (deepLinkInfoModel.getDeepLinkScreenId()){
                case TOP_ARTICLES:
                    MostReadNavigationModel mostReadNavigationModel = new MostReadNavigationModel(deepLinkInfoModel.getJournalId(),
                            deepLinkInfoModel.getJournalIssn(),deepLinkIntentModel.getJournalName());
                    deepLinkInfoModel.setMostReadNavigationModel(mostReadNavigationModel);
                    break;
                case JOURNAL:
                case USAGE:
                case MEDICAL_ALERT_FEED_CENTRAL_JOURNAL:
                    break;
                case AIP:
                    AipNavigationModel aipNavigationModel =
                            getAipNavigationModel(deepLinkInfoModel,deepLinkIntentModel);
                    deepLinkInfoModel.setAipNavigationModel(aipNavigationModel);
                    break;
                case ISSUE_TOC:

                    TocTransferModel tocTransferModel = getTocTransferModel(deepLinkInfoModel,deepLinkIntentModel);
                    //add extra for TOC
                    deepLinkInfoModel.setTocTransferModel(tocTransferModel);
                    break;
                case AIP_ARTICLE:

                    AipNavigationModel aipArticleNavigationModel =
                            getAipNavigationModel(deepLinkInfoModel,deepLinkIntentModel);
                    deepLinkInfoModel.setAipNavigationModel(aipArticleNavigationModel);

                    List<String> articleIdsForAIPArticle = new ArrayList<>();
                    articleIdsForAIPArticle.add(deepLinkInfoModel.getArticleInfoId());

                    // The AIP form passes null where the issue form passes the issue PII and 6
                    // where it passes 1; the article list holds only the linked article.
                    ArticleDetailTransferModel articleDetailTransferModelForAip = new ArticleDetailTransferModel(
                            2, 6,
                            deepLinkIntentModel.getIssueDisplayDate(),
                            deepLinkIntentModel.getJournalIssn(), null,
                            deepLinkInfoModel.getArticleInfoId(), articleIdsForAIPArticle);

                    deepLinkInfoModel.setArticleDetailTransferModel(articleDetailTransferModelForAip);

                    break;

                case ISSUE_ARTICLE:
                    TocTransferModel tocTransferModelForArticle =
                            getTocTransferModel(deepLinkInfoModel,deepLinkIntentModel);

                    deepLinkInfoModel.setTocTransferModel(tocTransferModelForArticle);

                    List<String> articleIds = new ArrayList<>();
                    articleIds.add(deepLinkInfoModel.getArticleInfoId());

                    // Same layout as the AIP case, but with the issue PII and 1 as the second
                    // argument; the list again holds only the linked article.
                    ArticleDetailTransferModel articleDetailTransferModel = new ArticleDetailTransferModel(
                            2, 1,
                            deepLinkIntentModel.getIssueDisplayDate(),
                            deepLinkIntentModel.getJournalIssn(), deepLinkIntentModel.getIssuePii(),
                            deepLinkInfoModel.getArticleInfoId(), articleIds);

                    deepLinkInfoModel.setArticleDetailTransferModel(articleDetailTransferModel);
                    break;
            }

            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * With a non-blank ISSN, asks the service for the journal and then the AIP article; with a
     * blank ISSN nothing starts and no callback is made from here.
     */
    private void handleAipArticleSection(Context context, DeepLinkInfoModel deepLinkInfoModel){
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        if (!StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.AIP_ARTICLE);

            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
        }
    }

    /**
     * Same pattern with the AIP list as the last screen; a blank ISSN starts nothing.
     */
    private void handleAipSection(Context context, DeepLinkInfoModel deepLinkInfoModel){
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        if (!StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.AIP);

            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);

        }
    }

    /**
     * Routes push deep links by target; unlike handleReferenceLinkCall, it also covers both
     * medical alert ids. USAGE and any unlisted id start nothing.
     */
    private void handleDeepLinkCall(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        switch (deepLinkInfoModel.getDeepLinkScreenId()) {
            case TOP_ARTICLES:
                handleTopArticleSection(context, deepLinkInfoModel);
                break;
            case AIP:
                handleAipSection(context, deepLinkInfoModel);
                break;
            case AIP_ARTICLE:
                handleAipArticleSection(context, deepLinkInfoModel);
                break;
            case JOURNAL:
                handleJournalSection(context, deepLinkInfoModel);
                break;
            case ISSUE_TOC:
                handleIssueTocSection(context, deepLinkInfoModel);
                break;
            case ISSUE_ARTICLE:
                handleIssueArticleSection(context, deepLinkInfoModel);
                break;
            case MEDICAL_ALERT_FEED_CENTRAL_JOURNAL:
            case MEDICAL_ALERT_FEED_CENTRAL_APP:
                handleMedicalAlertSection(context,deepLinkInfoModel);
                break;
        }
    }

    private void handleMedicalAlertSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        // Example: a blank ISSN gives [MEDICAL_ALERT_FEED_CENTRAL_APP], and a set ISSN gives
        // [JOURNAL, MEDICAL_ALERT_FEED_CENTRAL_JOURNAL]. Either way the service starts.
        if (!StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_JOURNAL);
        } else {
            screenIdList.add(DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP);
        }

        deepLinkInfoModel.setScreenIdList(screenIdList);
        startDeepLinkContentService(context, deepLinkInfoModel);
    }

    private void handleTopArticleSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        // A blank ISSN starts nothing; otherwise the journal is fetched first and then its top
        // articles.
        if (!StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.TOP_ARTICLES);

            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
        }
    }

    private void handleJournalSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        // Needs only the ISSN, and requests the single JOURNAL screen.
        if (!StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            List<DeepLinkScreenId> screenIdList = new ArrayList<>();
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
        }
    }

    private void handleIssueArticleSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        // Has no ISSN or PII check, so the service always starts with JOURNAL and then
        // ISSUE_ARTICLE.
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.ISSUE_ARTICLE);
            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
    }

    private void handleIssueTocSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        // Both the ISSN and the issue PII must be non-blank; if either is blank, nothing starts.
        if (!StringUtils.isBlank(deepLinkInfoModel.getJournalIssn()) &&
                !StringUtils.isBlank(deepLinkInfoModel.getIssuePii())) {
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.ISSUE_TOC);
            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
        }
    }

    /**
     * Same routing as handleDeepLinkCall, but the medical alert ids are not listed, so they start
     * nothing here.
     */
    private void handleReferenceLinkCall(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        switch (deepLinkInfoModel.getDeepLinkScreenId()) {
            case TOP_ARTICLES:
                handleTopArticleSection(context, deepLinkInfoModel);
                break;
            case AIP:
                handleAipSection(context, deepLinkInfoModel);
                break;
            case AIP_ARTICLE:
                handleAipArticleSection(context, deepLinkInfoModel);
                break;
            case JOURNAL:
                handleJournalSection(context, deepLinkInfoModel);
                break;
            case ISSUE_TOC:
                handleIssueTocSection(context, deepLinkInfoModel);
                break;
            case ISSUE_ARTICLE:
                handleIssueArticleSection(context, deepLinkInfoModel);
                break;
        }
    }

    private void startDeepLinkContentService(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        // Every section handler ends up here and passes the callback stored by the last
        // handleDeepLinkWsCall.
        DeepLinkContentService.startDeepLinkContentService(context, deepLinkInfoModel, mIDeepLinkNotificationCallBack);
    }

    public boolean isDeepLink(DeepLinkInfoModel deepLinkInfoModel) {
        // Accepts null; any content type other than DEEPLINK, such as ALERT, takes the
        // reference-link route in handleDeepLinkWsCall.
        return deepLinkInfoModel != null &&
                deepLinkInfoModel.getContentType() == ContentType.DEEPLINK;
    }

    public ReferenceLink parseReferenceLink(Context context, Uri uri, ReferenceLinkFactory.ReferenceLinkType referenceLinkType) {
        // Parsing is delegated to the factory; referenceLinkType picks how the URI is read there.
        return ReferenceLinkFactory.createReferenceLink(context, uri, referenceLinkType);
    }

    public DeepLinkInfoModel parseDeepLink(Uri deepLinkUri) {
        DeepLinkInfoModel deepLinkInfoModel = new DeepLinkInfoModel();
        // Names are lowercased before lookup, and Uri query lookup is case-sensitive, so the URI
        // must use articlepii, issuepii and issn.
        String articleInfoId = deepLinkUri.getQueryParameter("articlePii".toLowerCase());
        String issuePii = AppUtils.getFormattedIssnIssueAndArticlePii(deepLinkUri.getQueryParameter("issuePii".toLowerCase()));
        String journalIssn = deepLinkUri.getQueryParameter("issn".toLowerCase());

        deepLinkInfoModel.setArticleInfoId(AppUtils.getFormattedIssnIssueAndArticlePii(articleInfoId));
        deepLinkInfoModel.setJournalIssn(AppUtils.getFormattedIssnIssueAndArticlePii(journalIssn));
        deepLinkInfoModel.setContentType(ContentType.DEEPLINK.getValue());

        // A missing, blank or literal "null" issue PII selects AIP_ARTICLE and leaves the PII
        // unset; any other value selects ISSUE_ARTICLE and stores it. Example:
        // ?articlepii=A&issuepii=null gives AIP_ARTICLE.
        if (StringUtils.isBlank(issuePii) || issuePii.equalsIgnoreCase("null")) { /*Since we have null string & not actual null*/
            deepLinkInfoModel.setDeepLinkScreenId(DeepLinkScreenId.AIP_ARTICLE.getValue());        /*from server, null check has not been given*/
        } else {
            deepLinkInfoModel.setDeepLinkScreenId(DeepLinkScreenId.ISSUE_ARTICLE.getValue());
            deepLinkInfoModel.setIssuePii(issuePii);
        }
        deepLinkInfoModel.setViewInApp(true);
        return deepLinkInfoModel;
    }

    /**
     * Copies the reference link's identifiers, formatted the same way as parsed links, along with
     * the caller's screen id, and turns download off; a null link returns a model with none of
     * these set.
     */
    public DeepLinkInfoModel fetchInfo(ReferenceLink referenceLink, DeepLinkScreenId deepLinkScreenId) {
        DeepLinkInfoModel deepLinkInfoModel = new DeepLinkInfoModel();
        if (referenceLink != null) {
            deepLinkInfoModel.setIssuePii(AppUtils.getFormattedIssnIssueAndArticlePii(referenceLink.getIssuePii()));
            deepLinkInfoModel.setJournalIssn(AppUtils.getFormattedIssnIssueAndArticlePii(referenceLink.getJournalIssn()));
            deepLinkInfoModel.setArticleInfoId(AppUtils.getFormattedIssnIssueAndArticlePii(referenceLink.getArticlePii()));
            deepLinkInfoModel.setDeepLinkScreenId(deepLinkScreenId.getValue());
            deepLinkInfoModel.setDownload(false);
        }
        return deepLinkInfoModel;
    }

    public void handleDeepLinkWsCall(Context context, DeepLinkInfoModel deepLinkInfoModel,
                                     IDeepLinkNotificationCallBack deepLinkNotificationCallBack) {
        // A null model starts nothing and leaves the earlier callback in place; otherwise the
        // callback is stored before routing so the service start inside uses it.
        if (deepLinkInfoModel != null) {
            mIDeepLinkNotificationCallBack = deepLinkNotificationCallBack;
            if (isDeepLink(deepLinkInfoModel)) {
                handleDeepLinkCall(context, deepLinkInfoModel);
            } else {
                handleReferenceLinkCall(context, deepLinkInfoModel);
            }
        }
    }

    /**
     * Reads push payload fields by exact key name, and a null bundle returns null. A missing
     * contentType defaults to ALERT's name, so such payloads take the reference-link route.
     */
    public DeepLinkInfoModel parseDeepLink(Bundle data) {
        DeepLinkInfoModel deepLinkInfoModel = null;
        if (data != null) {
            deepLinkInfoModel = new DeepLinkInfoModel();
            String articleInfoId = data.getString("articlePii");
            String issuePii = data.getString("issuePii");
            String journalIssn = data.getString("issn");
            deepLinkInfoModel.setArticleInfoId(AppUtils.getFormattedIssnIssueAndArticlePii(articleInfoId));
            deepLinkInfoModel.setIssuePii(AppUtils.getFormattedIssnIssueAndArticlePii(issuePii));
            deepLinkInfoModel.setJournalIssn(AppUtils.getFormattedIssnIssueAndArticlePii(journalIssn));
            deepLinkInfoModel.setContentType((data.containsKey("contentType")) ?
                    data.getString("contentType") : ContentType.ALERT.toString());

            // screenIdOverride counts only when screenId is present, and then it wins. The value 7
            // maps to MEDICAL_ALERT_FEED_CENTRAL_APP, and any other number maps to
            // MEDICAL_ALERT_FEED_CENTRAL_JOURNAL. Example: screenId=2, screenIdOverride=3 gives 8.
            // Text that is not a number throws NumberFormatException.
            if (data.containsKey("screenId")) {
                int deepLinkScreenId;
                if(data.containsKey("screenIdOverride")) {
                    int screenId = Integer.parseInt(data.getString("screenIdOverride"));
                    deepLinkScreenId = ((screenId ==
                            DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP.getValue()) ?
                            DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP
                            :DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_JOURNAL).getValue();
                }
                else {
                    deepLinkScreenId = Integer.parseInt(data.getString("screenId"));
                }
                deepLinkInfoModel.setDeepLinkScreenId(deepLinkScreenId);
            }
            if (data.containsKey("download")) {
                // Boolean.parseBoolean gives true only for "true" in any case; anything else gives
                // false, and an absent key leaves the model's default.
                deepLinkInfoModel.setDownload(Boolean.parseBoolean(data.getString("download")));
            }
        }
        return deepLinkInfoModel;
    }

    /**
     * Stores the ISSN as given, without formatting. USAGE starts no service in handleDeepLinkCall,
     * but getDeepLinkStackIntent opens the journal screen for it.
     */
    public DeepLinkInfoModel getDeepLinkInfoForUsage(String journalIssn) {
        DeepLinkInfoModel deepLinkInfoModel = new DeepLinkInfoModel();
        deepLinkInfoModel.setJournalIssn(journalIssn);
        deepLinkInfoModel.setContentType(ContentType.DEEPLINK.getValue());
        deepLinkInfoModel.setDeepLinkScreenId(DeepLinkScreenId.USAGE.getValue());
        return deepLinkInfoModel;
    }

    public void navigateToDestination(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        // Starts the whole built stack at once from the given context.
        context.startActivities(getDeepLinkStackIntent(context, new JournalHelper().isMultiJournalApp(context), deepLinkInfoModel));
    }

    public PendingIntent getNavigationStackForDeepLink(Context context, DeepLinkInfoModel deepLinkInfoModel, int pushNotificationId) {
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same
        // id.
        return PendingIntent.getActivities(context, pushNotificationId,
                getDeepLinkStackIntent(context, new JournalHelper().isMultiJournalApp(context), deepLinkInfoModel), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
