/*
 * Declares the Retrofit endpoints of the AE service, each returning an RxJava Single that emits
 * one parsed response or an error. Callers get an instance from AEServiceUtils.getClient and pass
 * the map from AEServiceUtils.getHeaders, often extended, as the per-call header map. Fixed Accept
 * and Content-Type values sit on each method. Request bodies are raw strings, so callers build the
 * JSON or plain text themselves.
 */
package com.valronor.clinics.api.ae;

import com.valronor.clinics.api.ae.autz.impl.UserAutzListResponseBean;
import com.valronor.clinics.api.ae.ip.impl.IpAuthResponseBean;
import com.valronor.clinics.api.ae.ip.impl.IpAutzListResponseBean;
import com.valronor.clinics.api.ae.login.impl.LoginResponseBean;
import com.valronor.clinics.api.ae.partnerlist.impl.PartnerListObjectResponseBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AEClient {
    /**
     * The partner id fills the path segment, so partner 42 requests ae/auth/user/42 relative to
     * the base URL.
     */
    @GET("ae/auth/user/{partnerId}")
    @Headers("Accept: application/json")
    Single<LoginResponseBean> doLogin(@Path("partnerId") int partnerId,
                                                  @HeaderMap Map<String, String> headers);

    @POST("ae/autz/product")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Single<UserAutzListResponseBean> doUserAuthorization(@Body String listOfIssn,
                                                                       @HeaderMap Map<String, String> headers);

    @POST("ae/partner/list")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Single<PartnerListObjectResponseBean> getPartnerList(@Body String appBundleId,
                                                                              @HeaderMap Map<String, String> headers);

    /**
     * The sender's name and email travel as HTTP headers, not in the body; only the message text
     * is the plain-text body.
     */
    @POST("ae/feedback/email")
    @Headers({"Accept: text/plain", "Content-Type: text/plain"})
    Single<String> sendFeedback(@Header("name") String name,
                                            @Header("email") String email,
                                            @Body String feedbackMessage,
                                            @HeaderMap Map<String, String> headers);

    /**
     * A leading slash makes Retrofit resolve this path from the host root, dropping any path part
     * of the base URL, unlike the relative paths of most other endpoints here.
     */
    @GET("/ae/auth/forgotpwd/{partnerId}")
    @Headers({"Accept: application/json", "Content-Type: text/plain"})
    Single<String> processForgotPassword(@Path("partnerId") int partnerId,
                                                         @HeaderMap Map<String, String> headers);

    @GET("ae/auth/st/ip")
    @Headers({"Accept: application/json"})
    Single<IpAuthResponseBean> doIpAuthentication(@HeaderMap Map<String, String> headers);

    /**
     * The auth token goes in the query string as authtoken, while the ISSN list is a String body,
     * as in doUserAuthorization.
     */
    @POST("ae/autz/st/product/")
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    Single<IpAutzListResponseBean> doIpAuthorization(@Query("authtoken") String authToken,
                                                                         @Body String listOfIssn,
                                                                         @HeaderMap Map<String, String> headers);

    /**
     * Also rooted at the host. primaryusageinfo is marked encoded, so Retrofit inserts it as given
     * and the caller must percent-encode it; Retrofit encodes the other query values.
     */
    @GET("/ae/autz/st/usage/logging/pii/{articleInfoId}")
    @Headers({"Content-Type: text/plain"})
    Single<String> reportUsage(@Path("articleInfoId") String articleInfoId,
                                           @Query("issn") String issn,
                                           @Query("authtoken") String authToken,
                                           @Query(value = "primaryusageinfo", encoded = true) String primaryUsageInfo,
                                           @Query("fmt") String fmt,
                                           @Query("pubdate") String pubDate,
                                           @Query("ip") String ip,
                                           @HeaderMap Map<String, String> headers);
}
