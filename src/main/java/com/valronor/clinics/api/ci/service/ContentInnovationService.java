/*
 * Declares a single Rx call that yields one ContentInnovationResponseBean for an app short code, a
 * last sync time and a text-download flag.
 */
package com.valronor.clinics.api.ci.service;

import android.content.Context;

import com.valronor.clinics.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.Single;

public interface ContentInnovationService {

    Single<ContentInnovationResponseBean> process(final Context context, final String appShortCode, final String lastRunSyncTime, final boolean isTextDownload);

}
