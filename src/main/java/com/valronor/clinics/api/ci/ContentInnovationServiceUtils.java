package com.valronor.clinics.api.ci;

import android.content.Context;

import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.retrofit.RestClientFactory;
import com.valronor.clinics.download.ContentDownloadHelper;

import java.util.Map;

/**
 * Client and headers of the content-innovation widget calls.
 */
public abstract class ContentInnovationServiceUtils {

    public static ContentInnovationClient getContentInnovationClient(Context context) {
        return RestClientFactory.buildClient(ContentInnovationClient.class,
                ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(context), context.getApplicationContext());
    }

    /**
     * A new mutable map on each call: the content-service headers.
     */
    public static Map<String, String> getHeaders(Context context) {
        return ContentServiceUtils.getHeaders(context);
    }
}
