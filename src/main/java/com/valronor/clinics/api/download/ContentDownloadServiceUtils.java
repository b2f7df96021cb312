/*
 * Builds the REST client and request headers used for content download calls. getClient asks
 * RestClientFactory for a ContentDownloadClient bound to the content services base URL from
 * ContentDownloadHelper. getHeaders builds the headers sent with those calls.
 */
package com.valronor.clinics.api.download;

import android.content.Context;

import com.valronor.clinics.R;
import com.valronor.clinics.api.retrofit.RestClientFactory;
import com.valronor.clinics.download.ContentDownloadHelper;
import com.valronor.clinics.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Content Download Services Utilities</p>
 */
public abstract class ContentDownloadServiceUtils {

    /**
     * The base URL is read on each call, so a change in ContentDownloadHelper applies to the next
     * client built.
     */
    public static ContentDownloadClient getClient(Context context) {
        return RestClientFactory.buildClient(ContentDownloadClient.class,
                ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(context), context.getApplicationContext());
    }

    public static Map<String, String> getHeaders(Context context){
        // Capacity 3 fits the three headers; a new map is returned each time, so callers may add
        // entries without affecting others.
        Map<String,String> headers = new HashMap<>(3);
        headers.put("User-Agent",AppUtils.getAppTagForLog(context.getApplicationContext()));
        headers.put("consumerid",context.getString(R.string.content_consumer_id));
        headers.put("appid",AppUtils.getSocietyName(context));
        return headers;
    }
    
}
