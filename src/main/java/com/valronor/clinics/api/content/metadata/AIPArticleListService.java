package com.valronor.clinics.api.content.metadata;

import android.content.Context;

import com.valronor.clinics.bean.model.response.AipSectionResponseBean;

import io.reactivex.Single;

public interface AIPArticleListService {

    /**
     * Fetches the journal's articles in press and stores them.
     */
    Single<AipSectionResponseBean> process(Context context, int journalId, String journalIssn);
}
