/*
 * Turns a deep link's ordered screen list into one chain of Completables, each fetching and
 * storing what one screen needs through the content services, and reports the outcome through the
 * callback. Steps run strictly one after another, and the shared DeepLinkInfoModel carries state
 * between them: the JOURNAL step writes the journal id that later steps read. The first failing
 * step ends the chain, so screens after it are not fetched and only the failure callback runs.
 */
package com.valronor.clinics.deeplink.api;

import android.content.Context;

import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.deeplink.DeepLinkScreenId;
import com.valronor.clinics.deeplink.bean.DeepLinkInfoModel;
import com.valronor.clinics.deeplink.callback.IDeepLinkNotificationCallBack;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches and stores, in the order of the link's screen list, the content each screen of a deep
 * link needs, then tells the callback on the main thread.
 */
public abstract class DeepLinkContentService {

    public static void startDeepLinkContentService(Context context, DeepLinkInfoModel deepLinkInfoModel,
                                                   IDeepLinkNotificationCallBack callBack) {
        // The lambdas below outlive this call, so they capture the application context rather than
        // the one passed in, which may be an activity.
        Context appContext = context.getApplicationContext();
        // Because the chain starts from an already completed Completable, a null or empty screen
        // list completes at once and still reports the content as ready.
        Completable fetches = Completable.complete();
        if (deepLinkInfoModel.getScreenIdList() != null) {
            for (DeepLinkScreenId screenId : deepLinkInfoModel.getScreenIdList()) {
                // defer delays the call to fetch until the previous step completes, so a later
                // screen reads the journal id the JOURNAL step has just set; building the step
                // eagerly would read it before it is fetched.
                fetches = fetches.andThen(Completable.defer(() -> fetch(appContext, deepLinkInfoModel, screenId)));
            }
        }
        // The chain is subscribed on an io thread, while both callbacks are delivered on the main
        // thread.
        fetches.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (callBack != null) {
                        callBack.onDeepLinkContentReady(deepLinkInfoModel);
                    }
                }, error -> {
                    if (callBack != null) {
                        callBack.onDeepLinkContentFailed(deepLinkInfoModel, error);
                    }
                });
    }

    /**
     * The journal comes first, so the later screens know its id. Medical-alert screens need nothing
     * stored.
     */
    private static Completable fetch(Context context, DeepLinkInfoModel model, DeepLinkScreenId screenId) {
        switch (screenId) {
            case JOURNAL:
                return ContentServiceFactory.getJournalService().process(context, model.getJournalIssn())
                        .doOnSuccess(journalBean -> model.setJournalId(journalBean.getJournalId()))
                        .ignoreElement();
            case AIP:
                return ContentServiceFactory.getAIPArticleListService()
                        .process(context, model.getJournalId(), model.getJournalIssn()).ignoreElement();
            case AIP_ARTICLE:
                return ContentServiceFactory.getAIPArticleService()
                        .process(context, model.getJournalId(), model.getJournalIssn(), model.getArticleInfoId())
                        .ignoreElement();
            case ISSUE_TOC:
                return ContentServiceFactory.getIssueArticleListService()
                        .processForIssueToc(context, model.getJournalId(), model.getJournalIssn(), null,
                                model.getIssuePii(), false, false).ignoreElement();
            case ISSUE_ARTICLE:
                return ContentServiceFactory.getIssueArticleService()
                        .process(context, model.getJournalId(), model.getJournalIssn(), model.getIssuePii(),
                                model.getArticleInfoId()).ignoreElement();
            case TOP_ARTICLES:
                // fromAction makes this call when the step is reached, and the step completes when
                // the call returns; unlike the other cases, no Single result is waited on.
                return Completable.fromAction(() -> ContentServiceFactory.getTopArticlesService()
                        .processForDeepLink(context, model.getJournalId(), model.getJournalIssn(), null));
            default:
                return Completable.complete();
        }
    }
}
