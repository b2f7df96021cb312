/*
 * Fetches one article together with its issue, with subscription on the io scheduler. It stores
 * the issue and then the article under the issue's own PII, and emits the response unchanged.
 */
package com.valronor.clinics.api.content.metadata.impl;

import android.content.Context;

import com.valronor.clinics.api.ArticleHelper;
import com.valronor.clinics.api.ErrorHelper;
import com.valronor.clinics.api.IssueHelper;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.content.metadata.IssueArticleService;
import com.valronor.clinics.bean.model.IssueArticleBean;
import com.valronor.clinics.bean.model.response.IssueArticleResponseBean;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class IssueArticleServiceImpl implements IssueArticleService {

    @Override
    public Single<IssueArticleResponseBean> process(Context context, int journalId, String journalIssn, String issuePii,
                                                    String articlePii) {
        return ContentServiceUtils.getClient(context)
                .getIssueArticle(journalIssn, issuePii, articlePii, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    // The issue is read once so the same object is checked and stored.
                    IssueArticleBean issue = response.getIssue();
                    // Writing needs a success status, an issue, and an article inside it. If any
                    // one is missing, nothing is written.
                    if (ErrorHelper.isSuccess(response.getStatusCode()) && issue != null && issue.getArticle() != null) {
                        new IssueHelper().insertOrUpdateIssues(context, journalId, Collections.singletonList(issue));
                        ArticleHelper articleHelper = new ArticleHelper();
                        // The PII comes from the returned issue, not the issuePii argument, so the
                        // stored article links to the issue the server sent.
                        articleHelper.insertOrUpdateArticles(context, issue.getIssuePii(), AIPArticleListServiceImpl.toArticleInfoList(
                                articleHelper, journalIssn, Collections.singletonList(issue.getArticle())), journalId, false);
                    }
                    // The response is emitted even when nothing was stored.
                    return response;
                });
    }
}
