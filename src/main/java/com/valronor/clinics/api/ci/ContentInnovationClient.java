/*
 * Declares one GET call that returns the widget list as a Single, for proxies built by
 * RestClientFactory.
 */
package com.valronor.clinics.api.ci;

import com.valronor.clinics.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoint of the content-innovation widgets, on the content services base URL.
 */
public interface ContentInnovationClient {

    /**
     * The app short code fills the path segment and the last run time goes in as a query value.
     * Retrofit leaves out a null query value, and the header map is sent with the request.
     */
    @GET("ci/widget/list/{appshortcode}")
    Single<ContentInnovationResponseBean> getCiWidgetList(
            @Path("appshortcode") String appShortCode,
            @Query("lastruntime") String lastRunSyncTime,
            @HeaderMap Map<String, String> headers);
}
