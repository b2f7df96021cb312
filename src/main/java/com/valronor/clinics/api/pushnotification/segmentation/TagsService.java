package com.valronor.clinics.api.pushnotification.segmentation;

import android.content.Context;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface TagsService {

    /**
     * Sends the tags (a JSON text) of the app with the given id for this device's channel.
     */
    Single<Response<ResponseBody>> setTags(Context context, String appId, String tagString);
}
