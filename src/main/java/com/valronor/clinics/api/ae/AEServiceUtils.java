/*
 * Builds the Retrofit AEClient against the login base URL and assembles the common headers that AE
 * calls send.
 */
package com.valronor.clinics.api.ae;

import android.content.Context;

import com.valronor.clinics.R;
import com.valronor.clinics.api.AppURLs;
import com.valronor.clinics.api.retrofit.RestClientFactory;
import com.valronor.clinics.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AEServiceUtils {
    public static AEClient getClient(Context context) {
        return RestClientFactory.buildClient(
                AEClient.class,
                AppURLs.getLoginBaseUrl(context),
                context.getApplicationContext()
        );
    }

    /**
     * A new mutable map is built per call, so callers can add request-specific entries such as
     * session and idp without affecting other requests.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>(3);
        headers.put("User-Agent", AppUtils.getAppTagForLog(context.getApplicationContext()));
        headers.put("consumerid", context.getString(R.string.ae_consumer_id));
        headers.put("appid", AppUtils.getSocietyName(context));
        return headers;
    }
}
