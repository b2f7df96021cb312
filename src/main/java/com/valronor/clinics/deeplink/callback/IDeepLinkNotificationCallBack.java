package com.valronor.clinics.deeplink.callback;

import com.valronor.clinics.deeplink.bean.DeepLinkInfoModel;

/**
 * Told on the main thread when the content of a deep link is stored, or could not be fetched.
 */
public interface IDeepLinkNotificationCallBack {

    void onDeepLinkContentReady(DeepLinkInfoModel deepLinkInfoModel);

    void onDeepLinkContentFailed(DeepLinkInfoModel deepLinkInfoModel, Throwable error);
}
