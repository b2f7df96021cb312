/*
 * Declares one call that fetches a single AIP article by journal ISSN and article PII, and stores
 * it before emitting.
 */
package com.valronor.clinics.api.content.metadata;

import android.content.Context;

import com.valronor.clinics.bean.model.response.AipArticleResponseBean;

import io.reactivex.Single;

public interface AIPArticleService {

    /**
     * Fetches the article and stores it.
     */
    Single<AipArticleResponseBean> process(Context context, int journalId, String journalIssn, String articlePii);
}
