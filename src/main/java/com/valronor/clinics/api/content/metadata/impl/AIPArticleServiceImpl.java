/*
 * Fetches one AIP article by ISSN and PII with subscription on the io scheduler. On a success
 * status with an article present, it stores that article through the same conversion and insert
 * path as the list service, wrapped in a one-element list. The response is emitted unchanged
 * either way.
 */
package com.valronor.clinics.api.content.metadata.impl;

import android.content.Context;

import com.valronor.clinics.api.ArticleHelper;
import com.valronor.clinics.api.ErrorHelper;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.content.metadata.AIPArticleService;
import com.valronor.clinics.bean.model.response.AipArticleResponseBean;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class AIPArticleServiceImpl implements AIPArticleService {

    @Override
    public Single<AipArticleResponseBean> process(Context context, int journalId, String journalIssn, String articlePii) {
        return ContentServiceUtils.getClient(context)
                .getAipArticle(journalIssn, articlePii, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    // A null article is skipped even on success, since the one-element list would
                    // otherwise carry a null into the conversion loop.
                    if (ErrorHelper.isSuccess(response.getStatusCode()) && response.getArticle() != null) {
                        ArticleHelper articleHelper = new ArticleHelper();
                        articleHelper.insertOrUpdateArticles(context, StringUtils.EMPTY,
                                AIPArticleListServiceImpl.toArticleInfoList(articleHelper, journalIssn,
                                        Collections.singletonList(response.getArticle())), journalId, false);
                    }
                    // A failed or empty response still reaches the caller, so its status must be
                    // checked there.
                    return response;
                });
    }
}
