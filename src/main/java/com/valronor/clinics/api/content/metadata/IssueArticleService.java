package com.valronor.clinics.api.content.metadata;

import android.content.Context;

import com.valronor.clinics.bean.model.response.IssueArticleResponseBean;

import io.reactivex.Single;

public interface IssueArticleService {

    /**
     * Fetches the article with its issue and stores both.
     */
    Single<IssueArticleResponseBean> process(Context context, int journalId, String journalIssn, String issuePii,
                                             String articlePii);
}
