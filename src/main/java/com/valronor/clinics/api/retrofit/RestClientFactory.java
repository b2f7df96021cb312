/*
 * Builds a Retrofit proxy over a fresh OkHttp client on each call. Every client has one
 * interceptor that turns the two timeout pseudo-headers into per-call timeouts. Callers supply
 * only the interface and the base URL, which are combined with the RxJava 2 adapter and the two
 * body converters.
 */
package com.valronor.clinics.api.retrofit;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit clients of the app: RxJava 2 calls, plain-text bodies through the scalars
 * converter, JSON through Jackson. A request may carry CONNECT_TIMEOUT / READ_TIMEOUT headers
 * (milliseconds); they set that call's timeouts and are not sent.
 */
public abstract class RestClientFactory {

    /**
     * Name of the request header read for the connect timeout, given in milliseconds.
     */
    private static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    private static final String READ_TIMEOUT = "READ_TIMEOUT";

    public static <T> T buildClient(Class<T> service, String baseUrl, Context appContext) {
        // A new OkHttpClient per built proxy, so proxies share no connection pool or dispatcher.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(timeoutInterceptor()).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(service);
    }

    private static Interceptor timeoutInterceptor() {
        // Chain's withConnectTimeout and withReadTimeout return a new chain rather than changing
        // this one, hence the reassignment.
        return chain -> {
            Request request = chain.request();
            String connect = request.header(CONNECT_TIMEOUT);
            String read = request.header(READ_TIMEOUT);
            if (connect != null) {
                // Values are trimmed and parsed as whole milliseconds, so "5000 " gives a
                // five-second connect timeout. A non-numeric value throws NumberFormatException
                // out of the interceptor and fails the call.
                chain = chain.withConnectTimeout(Integer.parseInt(connect.trim()), TimeUnit.MILLISECONDS);
            }
            if (read != null) {
                chain = chain.withReadTimeout(Integer.parseInt(read.trim()), TimeUnit.MILLISECONDS);
            }
            // Both pseudo-headers are stripped before the request proceeds, so the server never
            // sees them. Removing a header that is absent changes nothing.
            return chain.proceed(request.newBuilder().removeHeader(CONNECT_TIMEOUT).removeHeader(READ_TIMEOUT).build());
        };
    }
}
