/*
 * Builds the content REST client from a base URL supplied by ContentDownloadHelper, along with the
 * three headers that content requests carry.
 */
package com.valronor.clinics.api.content;

import android.content.Context;

import com.valronor.clinics.R;
import com.valronor.clinics.api.retrofit.RestClientFactory;
import com.valronor.clinics.download.ContentDownloadHelper;
import com.valronor.clinics.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ContentServiceUtils {

    /**
     * Hands the factory the application context rather than the caller's context.
     */
    public static ContentClient getClient(final Context context) {
        return RestClientFactory.buildClient(ContentClient.class,
                ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(context), context.getApplicationContext());
    }

    public static Map<String, String> getHeaders(final Context context) {
        // A capacity of 3 gives a table of 4 with a resize threshold of 3, so the three headers
        // fit without rehashing.
        final Map<String, String> headersMap = new HashMap<>(3);
        headersMap.put("User-Agent", AppUtils.getAppTagForLog(context.getApplicationContext()));
        headersMap.put("consumerid", context.getString(R.string.content_consumer_id));
        headersMap.put("appid", AppUtils.getSocietyName(context));
        return headersMap;
    }

}
