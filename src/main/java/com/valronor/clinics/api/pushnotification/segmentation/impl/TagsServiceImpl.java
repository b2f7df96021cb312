/*
 * Sends the push segmentation tags by passing the app id and the tag JSON text straight to the
 * push-notification client along with its headers. The call is subscribed on the io scheduler, and
 * the raw response is returned for the caller to inspect; nothing is parsed or stored.
 */
package com.valronor.clinics.api.pushnotification.segmentation.impl;

import android.content.Context;

import com.valronor.clinics.api.pushnotification.PushNotificationServiceUtils;
import com.valronor.clinics.api.pushnotification.segmentation.TagsService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TagsServiceImpl implements TagsService {

    @Override
    public Single<Response<ResponseBody>> setTags(Context context, String appId, String tagString) {
        // Nothing runs until the caller subscribes to the returned Single.
        return PushNotificationServiceUtils.getClient(context)
                .setTags(appId, tagString, PushNotificationServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io());
    }
}
