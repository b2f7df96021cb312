package com.valronor.clinics.api.ci.service;

import android.content.Context;

import com.valronor.clinics.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.w;

/**
 * Fetches the content innovation widget list for one app since the last sync.
 */
public interface ContentInnovationService {

    w<ContentInnovationResponseBean> process(final Context context, final String appShortCode, final String lastRunSyncTime, final boolean isTextDownload);

}
