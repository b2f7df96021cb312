/*
 * Retrofit interface that maps each content REST endpoint to a method returning an Rx Single. The
 * base URL and converters come from the code that builds it, such as
 * ContentServiceUtils.getClient. Placeholders in the path are filled from @Path arguments, @Query
 * values are appended to the URL, and every method also takes a per-request header map. Streaming
 * endpoints return the raw body, so large payloads are read as they arrive instead of being
 * buffered whole.
 */
package com.valronor.clinics.api.content;

import com.valronor.clinics.api.content.openaccess.impl.oalicense.OaLicenseResponseBean;
import com.valronor.clinics.bean.model.JournalBean;
import com.valronor.clinics.bean.model.response.AipArticleResponseBean;
import com.valronor.clinics.bean.model.response.AipSectionResponseBean;
import com.valronor.clinics.bean.model.response.AnnouncementResponseBean;
import com.valronor.clinics.bean.model.response.AppDataResponseBean;
import com.valronor.clinics.bean.model.response.IssueArticleResponseBean;
import com.valronor.clinics.bean.model.response.IssueResponseBean;
import com.valronor.clinics.bean.model.response.SupportInfoResponseBean;
import com.valronor.clinics.bean.model.response.TopArticlesResponseBean;
import com.valronor.clinics.medicalalerts.model.MedicalAlertResponseBean;
import com.valronor.clinics.medicalalerts.model.MedicalAlertRssModel;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ContentClient {

    @GET("support/info/{appshortcode}/android")
    Single<SupportInfoResponseBean> getSupportInfo(
            @Path("appshortcode") String appShortCode,
            @Query("lastruntime") String lastRunSyncTime,
            @HeaderMap Map<String, String> headersMap);

    @GET("metadata/app/{appshortcode}")
    Single<AppDataResponseBean> getAppData(
            @Path("appshortcode") String appShortCode,
            @HeaderMap Map<String, String> headersMap);

    /**
     * Two path variables: issn abc and appShortCode x resolve to metadata/journal/abc/x relative
     * to the base URL.
     */
    @GET("metadata/journal/{issn}/{appshortcode}")
    Single<JournalBean> getJournal(
            @Path("issn") String issn,
            @Path("appshortcode") String appShortCode,
            @HeaderMap Map<String, String> headersMap);

    /**
     * Same shape as getSupportInfo: the short code goes in the path and the sync time goes in
     * lastruntime.
     */
    @GET("announcement/list/{appshortcode}")
    Single<AnnouncementResponseBean> getAnnouncement(
            @Path("appshortcode") String appShortCode,
            @Query("lastruntime") String lastRunSyncTime,
            @HeaderMap Map<String, String> headersMap);

    /**
     * Response<ResponseBody> exposes the status code and headers alongside the unread body, and
     * the caller must close that body after reading it.
     */
    @GET("metadata/issue/list/{issn}")
    @Streaming
    Single<Response<ResponseBody>> getIssueList(
            @Path("issn") String issn,
            @Query("lastmodified") String lastRunSyncTime,
            @HeaderMap Map<String, String> headersMap);

    /**
     * Fills two path segments from issn and issuePII and returns the issue bean converted from the
     * response.
     */
    @GET("metadata/issue/{issn}/{issuepii}")
    Single<IssueResponseBean> getArticlesListWithIssue(
            @Path("issn") String issn,
            @Path("issuepii") String issuePII,
            @HeaderMap Map<String, String> headersMap);

    /**
     * Sends the sync time as lastmodified, like getIssueList, rather than as the lastruntime
     * parameter that the app-level calls use.
     */
    @GET("metadata/article/list/{issn}")
    Single<AipSectionResponseBean> getAipArticlesList(
            @Path("issn") String issn,
            @Query("lastmodified") String lastRunSyncTime,
            @HeaderMap Map<String, String> headersMap);

    /**
     * articlePII fills the last path segment, and one article bean is returned per call.
     */
    @GET("metadata/article/{issn}/{articlepii}")
    Single<AipArticleResponseBean> getAipArticle(
            @Path("issn") String issn,
            @Path("articlepii") String articlePII,
            @HeaderMap Map<String, String> headersMap);

    /**
     * Uses a three-segment article path that differs from getAipArticle only by the issue segment
     * between issn and article.
     */
    @GET("metadata/article/{issn}/{issuepii}/{articlepii}")
    Single<IssueArticleResponseBean> getIssueArticle(
            @Path("issn") String issn,
            @Path("issuepii") String issuePII,
            @Path("articlepii") String articlePII,
            @HeaderMap Map<String, String> headersMap);

    /**
     * Sends no sync-time query, only the issn path and headers.
     */
    @GET("metadata/article/list/mostread/{issn}")
    Single<TopArticlesResponseBean> getTopArticleList(
            @Path("issn") String issn,
            @HeaderMap Map<String, String> headersMap);

    /**
     * Streamed like getIssueList, so the body is handed back raw rather than converted to a bean.
     */
    @GET("openaccess/list/{appshortcode}")
    @Streaming
    Single<Response<ResponseBody>> getOAListResponse(
            @Path("appshortcode") String appShortCode,
            @Query("lastruntime") String lastRunSyncTime,
            @HeaderMap Map<String, String> headersMap);

    /**
     * The only metadata call with no path variable: it is keyed by the sync time alone.
     */
    @GET("openaccess/license/list")
    Single<OaLicenseResponseBean> getOALicense(
            @Query("lastruntime") String lastRunSyncTime,
            @HeaderMap Map<String, String> headersMap);


///////////////////////////////////////////////////////////////////////////////////////////////////////
// Download
///////////////////////////////////////////////////////////////////////////////////////////////////////
    @GET("{fileName}")
    @Streaming
    Single<ResponseBody> downloadFile(
            @Path(value = "fileName", encoded = true) String downloadFileUrl,
            @HeaderMap Map<String, String> downloadHeader);

    /**
     * Unlike the single-argument downloadFile, fileName here is URL-encoded, so a slash in it
     * becomes %2F instead of adding a path level.
     */
    @GET("download/article/{issn}/{fileName}")
    @Streaming
    Single<ResponseBody> downloadFile(
            @Path("issn") String issn,
            @Path("fileName") String downloadFileUrl,
            @HeaderMap Map<String, String> downloadHeader);

///////////////////////////////////////////////////////////////////////////////////////////////////////
// Feed
///////////////////////////////////////////////////////////////////////////////////////////////////////
    @GET("feed/app/{appshortcode}")
    Single<MedicalAlertResponseBean> getAppMedicalAlerts(
            @Path("appshortcode") String appShortCode,
            @Query("lastruntime") String lastRunSyncTime,
            @HeaderMap Map<String, String> headerMap);

    /**
     * Journal-scoped counterpart of getAppMedicalAlerts that returns the same bean type.
     */
    @GET("feed/journal/{issn}")
    Single<MedicalAlertResponseBean> getJournalMedicalAlerts(
            @Path("issn") String issn,
            @Query("lastruntime") String lastRunSyncTime,
            @HeaderMap Map<String, String> headerMap);

    /**
     * The long values are written as decimal text. This variant filters by latestinsertedtime
     * instead of paging.
     */
    @GET("feed/entries/{feedId}")
    Single<MedicalAlertRssModel> getRssEntriesWithoutLimit(
            @Path("feedId") long feedId,
            @Query("latestinsertedtime") long latestInsertedTime,
            @HeaderMap Map<String, String> headerMap);

    /**
     * Shares its path with getRssEntriesWithoutLimit. For example, limit 20 and offset 40 append
     * ?limit=20&offset=40.
     */
    @GET("feed/entries/{feedId}")
    Single<MedicalAlertRssModel> getRssEntriesWithLimit(
            @Path("feedId") long feedId,
            @Query("limit") int limit,
            @Query("offset") int offset,
            @HeaderMap Map<String, String> headerMap);


///////////////////////////////////////////////////////////////////////////////////////////////////////
// Contextual Segmentation
///////////////////////////////////////////////////////////////////////////////////////////////////////
    @POST("segmentation/tags/{appId}")
    @Headers({"Content-Type: application/json", "CONNECT_TIMEOUT:10000", "READ_TIMEOUT:10000"})
    Single<Response<ResponseBody>> setTags(
            @Path("appId") String appId,
            @Body String tagString,
            @HeaderMap Map<String, String> headers);

}
