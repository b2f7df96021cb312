/*
 * Fetches app-level metadata for the society named by AppUtils.getSocietyName and applies it on
 * the device. postProcessResponse does all the local work, and only for a success status code. In
 * order, it stores the theme, then the app config row plus preferences and static update fields,
 * then society links. It then removes stored journals the server no longer lists, upserts the
 * server's journals and passes them to push notification setup. checkIfRefreshNeeded reads the
 * last call timestamp that the Single-returning process updates before each request.
 */
package com.valronor.clinics.api.content.metadata.impl.app;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.valronor.clinics.api.ErrorHelper;
import com.valronor.clinics.api.JournalHelper;
import com.valronor.clinics.api.ServiceUtils;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.content.metadata.AppService;
import com.valronor.clinics.app.JBSMApplication;
import com.valronor.clinics.bean.model.AppBean;
import com.valronor.clinics.bean.model.SocietyLinkBean;
import com.valronor.clinics.bean.model.response.AppDataResponseBean;
import com.valronor.clinics.database.DatabaseQueries;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.providers.JBSMSharedPreference;
import com.valronor.clinics.theme.ThemeHelper;
import com.valronor.clinics.utils.AppUtils;
import com.valronor.clinics.utils.PushNotificationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

public class AppServiceImpl implements AppService {

    /**
     * Used only by postProcessResponse, after SyncJournalHelper has removed journals missing from
     * the response.
     */
    private JournalHelper mJournalHelper = new JournalHelper();

    private long fetchLastAppMetadataCallDate(Context context) {
        return DatabaseQueries.fetchLastAppMetadataServiceCallDate(context);
    }

    /**
     * Writes preferences and static application fields before the database row. A failure in the
     * final insert would therefore leave preferences already updated.
     */
    private void handleAppConfigData(Context context, AppBean appBean) {
        ContentValues cv = parseAppConfigData(context, appBean);
        if (cv.size() < 1) {
            return;
        }
        // Uses the same tablet-or-phone choice as parseAppConfigData, so the saved title matches
        // the stored app_title.
        ServiceUtils.saveAppTitle(context, AppUtils.isTablet(context) ? appBean.getAppTitle() : appBean.getAppTitleIPhone());
        JBSMSharedPreference.INSTANCE.saveAdInterval(context, appBean.getAdInterval());
        JBSMSharedPreference.INSTANCE.saveAppId(context, Integer.toString(appBean.getAppId()));
        // These are static fields, so they hold for the running process only and are filled again
        // on each successful metadata call.
        JBSMApplication.updateVersion = appBean.getUpdateVersion();
        JBSMApplication.updateDescription = appBean.getUpdateLinkDescription();
        JBSMApplication.updateTitle = appBean.getUpdateLinkTitle();
        JBSMSharedPreference.INSTANCE.setAppFeedCentralShow(context, appBean.isShowMedicalAlertsSection());
        JBSMSharedPreference.INSTANCE.setAppFeedCentralTitle(context, appBean.getMedicalAlertsSectionTitle());
        // A null or empty journal list leaves the previously saved count in place.
        if ((appBean.getJournals() != null) && (appBean.getJournals().size() > 0)) {
            JBSMSharedPreference.INSTANCE.saveJournalCount(context, appBean.getJournals().size());
        }
        DatabaseQueries.insertOrUpdateAppConfigData(context, cv);
    }

    /**
     * Replaces the app's links with delete then insert. A null or empty list returns early, so the
     * stored links stay rather than being wiped.
     */
    private void handleSocietyLinksData(Context context, List<SocietyLinkBean> appSocietyLinks, int appId) {
        if ((appSocietyLinks == null) || (appSocietyLinks.size() < 1)) {
            return;
        }
        DatabaseQueries.deleteSocietyLinks(context, appId);
        DatabaseQueries.insertSocietyLinks(context, parseSocietyLinks(appSocietyLinks, appId));
    }

    /**
     * Each key names a column of the app config row. Values are copied from the bean as they are,
     * and the title is picked by device type.
     */
    private ContentValues parseAppConfigData(Context context, AppBean appBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_id", appBean.getAppId());
        contentValues.put("app_short_code", AppUtils.getSocietyName(context));
        contentValues.put("app_title",
                AppUtils.isTablet(context) ? appBean.getAppTitle() : appBean.getAppTitleIPhone());
        contentValues.put("description", appBean.getDescription());
        contentValues.put("facebook_url", appBean.getSoceityFacebookUrl());
        contentValues.put("twitter_url", appBean.getSoceityTwitterUrl());
        contentValues.put("last_modified", appBean.getLastModified());
        contentValues.put("mj_banner_portrait_ad_ipad", appBean.getAdBannerPortraitIpad());
        contentValues.put("mj_banner_portrait_ad_iphone", appBean.getAdBannerPortraitIphone());
        contentValues.put("mj_full_page_portrait_ad_ipad", appBean.getAdFullpagePortraitIpad());
        contentValues.put("mj_full_page_portrait_ad_iphone4", appBean.getAdFullpagePortraitIphone4());
        contentValues.put("mj_full_page_portrait_ad_iphone5", appBean.getAdFullpagePortraitIphone5());
        contentValues.put("mj_full_page_landscape_ad_ipad", appBean.getAdFullpageLandscapeIpad());
        contentValues.put("app_banner_portrait_splash_screen_ad_ipad", appBean.getAdBannerPortraitSplashIpad());
        contentValues.put("app_banner_portrait_splash_screen_ad_iphone", appBean.getAdBannerPortraitSplashIPhone());
        contentValues.put("update_description", appBean.getUpdateLinkDescription());
        contentValues.put("update_link", appBean.getUpdateLinkUrl());
        contentValues.put("update_title", appBean.getUpdateLinkTitle());
        contentValues.put("update_version", appBean.getUpdateVersion());
        contentValues.put("is_society_info_available", appBean.isSocietyInfoAvailable());
        contentValues.put("local_timer_interval", appBean.getLocalTimeInterval());
        contentValues.put("ip_timeout_interval", appBean.getIpTimeoutInterval());
        contentValues.put("login_timeout_interval", appBean.getLoginTimeoutInterval());
        return contentValues;
    }

    /**
     * Builds one insert per link, each tagged with the app id as society_id. withYieldAllowed
     * marks each operation as a point where a batch apply may yield the database to other work.
     */
    private ArrayList<ContentProviderOperation> parseSocietyLinks(List<SocietyLinkBean> appSocietyLinks, int appId) {
        return Stream.of(appSocietyLinks).map(societyLinkBean -> {
            ContentProviderOperation.Builder societyLinkBuilder =
                    ContentProviderOperation.newInsert(JBSMContract.SocietyLinkTable.CONTENT_URI);
            societyLinkBuilder.withValue("society_id", appId);
            societyLinkBuilder.withValue("society_link_title", societyLinkBean.getUrlTitle());
            societyLinkBuilder.withValue("society_link_url", societyLinkBean.getUrl()).withYieldAllowed(true);
            return societyLinkBuilder.build();
        }).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * A non-success status returns the bean untouched, with no local writes, so callers must
     * inspect its status code themselves.
     */
    private AppDataResponseBean postProcessResponse(Context context, AppDataResponseBean responseBean) {
        if (!ErrorHelper.isSuccess(responseBean.getStatusCode())) {
            return responseBean;
        }
        ThemeHelper.getInstance().insertAppThemeData(context, responseBean.getApp().getAppTheme());
        handleAppConfigData(context, responseBean.getApp());
        handleSocietyLinksData(context, responseBean.getApp().getSocietyLinks(), responseBean.getApp().getAppId());
        // Sync runs before the upsert, while the journals table still holds only earlier rows. On
        // a first run that table is empty, so nothing is removed.
        SyncJournalHelper.syncJournals(context, responseBean.getApp().getJournals());
        mJournalHelper.insertOrUpdateJournals(context, responseBean.getApp().getJournals());
        PushNotificationUtils.getInstance().callApiFromAppMetadataService(context, responseBean.getApp().getJournals());
        return responseBean;
    }

    /**
     * Reads the stored timestamp on a new thread, and the subscriber receives it on that thread.
     */
    @Override
    public void checkIfRefreshNeeded(Context context, SingleObserver<Long> subscriber) {
        Single.fromCallable(() -> fetchLastAppMetadataCallDate(context))
                .subscribeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }

    /**
     * The call date is updated synchronously on the calling thread before the request, so a failed
     * request still counts as a refresh.
     */
    @Override
    public Single<AppDataResponseBean> process(Context context) {
        DatabaseQueries.updateLastAppMetadataServiceCallDate(context);
        String societyName = AppUtils.getSocietyName(context);
        return ContentServiceUtils.getClient(context)
                .getAppData(societyName, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(
                        response -> Single.just(postProcessResponse(context, response))
                );
    }

    /**
     * Unlike the Single-returning process, this path does not update the last call date. It
     * delivers the result on the main thread.
     */
    @Deprecated
    @Override
    public void process(SingleObserver<AppDataResponseBean> subscriber, Context context) {
        String societyName = AppUtils.getSocietyName(context);
        ContentServiceUtils.getClient(context)
                .getAppData(societyName, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(
                        response -> Single.just(postProcessResponse(context, response))
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
