/*
 * Fetches an issue with its articles, stores the issue row, then stores its articles keyed by the
 * issue PII. What it emits is not the network response but the issue's articles read back from
 * local storage, with the bookmark and notes filters and open-access info applied. The read runs
 * even when the status check fails, so a failed status still yields whatever was already stored. A
 * transport error never reaches map and propagates as an error.
 */
package com.valronor.clinics.api.content.metadata.impl;

import android.content.Context;

import com.valronor.clinics.api.ArticleHelper;
import com.valronor.clinics.api.ErrorHelper;
import com.valronor.clinics.api.IssueHelper;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.content.metadata.IssueArticleListService;
import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.utils.OaUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class IssueArticleListServiceImpl implements IssueArticleListService {

    @Override
    public Single<List<ArticleInfo>> processForIssueToc(Context context, int journalId, String journalIssn, String journalType,
                                                        String issuePii, boolean bookmarkFiltered, boolean notesFiltered) {
        return ContentServiceUtils.getClient(context)
                .getArticlesListWithIssue(journalIssn, issuePii, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    if (ErrorHelper.isSuccess(response.getStatusCode()) && response.getIssue() != null) {
                        // The issue row is written before its articles, and both use the same
                        // journal id.
                        new IssueHelper().insertOrUpdateIssues(context, journalId,
                                Collections.singletonList(response.getIssue()));
                        ArticleHelper articleHelper = new ArticleHelper();
                        // Articles are keyed by the requested issuePii argument, so the read below
                        // finds them under the same key.
                        articleHelper.insertOrUpdateArticles(context, issuePii, AIPArticleListServiceImpl.toArticleInfoList(
                                articleHelper, journalIssn, response.getIssue().getArticles()), journalId, false);
                    }
                    // Open-access info is looked up twice, once by journal ISSN and once by issue
                    // PII, and both results go to the query. Defaults apply when either has none.
                    return new ArticleHelper().getAllArticlesForAnIssueFromDbForToc(context, journalIssn, issuePii,
                        journalType, bookmarkFiltered, notesFiltered, OaUtils.getOaInfoWithDefault(context, journalIssn),
                        OaUtils.getOaInfoWithDefault(context, issuePii));
                });
    }
}
