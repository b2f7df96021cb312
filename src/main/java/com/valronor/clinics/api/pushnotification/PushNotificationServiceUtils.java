/*
 * Supplies the REST client and headers for push notification calls. getClient builds a
 * ContentClient against the same content services base URL used for downloads, and getHeaders
 * sends the consumer id, the push channel id and a fixed OS value with each request.
 */
package com.valronor.clinics.api.pushnotification;

import android.content.Context;

import com.valronor.clinics.R;
import com.valronor.clinics.api.content.ContentClient;
import com.valronor.clinics.api.retrofit.RestClientFactory;
import com.valronor.clinics.download.ContentDownloadHelper;
import com.urbanairship.UAirship;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>PushNotification Services Utilities</p>
 */
public abstract class PushNotificationServiceUtils {

    public static ContentClient getClient(Context context) {
        return RestClientFactory.buildClient(ContentClient.class,
                ContentDownloadHelper.getInstance().getJbsmContentServicesBaseUrl(context), context.getApplicationContext());
    }

    public static Map<String, String> getHeaders(Context context) {
        // A new map is built on each call, so the channel id is read fresh every time.
        Map<String,String> headers = new HashMap<>();
        headers.put("consumerid", context.getString(R.string.content_consumer_id));
        // Read from the shared UAirship instance at call time; a null channel id is stored as is,
        // since HashMap accepts null values.
        headers.put("channelid", UAirship.shared().getPushManager().getChannelId());
        headers.put("os", "ANDROID");
        return headers;
    }

}
