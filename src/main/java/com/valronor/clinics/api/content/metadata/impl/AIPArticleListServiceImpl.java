/*
 * Fetches a journal's AIP article list from the content service with subscription on the io
 * scheduler. When the status is a success and the list is present, it writes the articles to local
 * storage and then emits the unchanged response. Storage runs inside map, so nothing is fetched or
 * written until the Single is subscribed. The static toArticleInfoList conversion is shared with
 * the single-article and issue services in this package.
 */
package com.valronor.clinics.api.content.metadata.impl;

import android.content.Context;

import com.valronor.clinics.api.ArticleHelper;
import com.valronor.clinics.api.ErrorHelper;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.content.metadata.AIPArticleListService;
import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.bean.model.ArticleBean;
import com.valronor.clinics.bean.model.response.AipSectionResponseBean;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AIPArticleListServiceImpl implements AIPArticleListService {

    /**
     * Article rows of the given beans, typed by their Lancet type when they have one.
     */
    static List<ArticleInfo> toArticleInfoList(ArticleHelper articleHelper, String journalIssn, List<ArticleBean> articles) {
        // Output keeps the input order, one row per bean. An empty list gives an empty result, and
        // a null list throws NullPointerException at the loop.
        List<ArticleInfo> articleInfoList = new ArrayList<>();
        for (ArticleBean articleBean : articles) {
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setJournalISSN(journalIssn);
            articleInfo.setArticleBean(articleBean);
            // A null, empty or whitespace Lancet type falls back to the plain article type and
            // leaves the section colour unset. A non-blank one also sets its colour.
            if (StringUtils.isBlank(articleBean.getLancetArticleType())) {
                articleInfo.setType(articleBean.getArticleType());
            } else {
                articleInfo.setSectionColor(articleBean.getLancetArticleColor());
                articleInfo.setType(articleBean.getLancetArticleType());
            }
            // The sub-type is set for every bean, whichever type branch ran.
            articleInfo.setSubType(articleHelper.parseAndGetArticleSubType(articleBean));
            articleInfoList.add(articleInfo);
        }
        return articleInfoList;
    }

    @Override
    public Single<AipSectionResponseBean> process(Context context, int journalId, String journalIssn) {
        return ContentServiceUtils.getClient(context)
                .getAipArticlesList(journalIssn, null, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    // Both checks are needed because a success status with a null list would
                    // otherwise send null into the conversion loop.
                    if (ErrorHelper.isSuccess(response.getStatusCode()) && response.getAips() != null) {
                        ArticleHelper articleHelper = new ArticleHelper();
                        // AIP articles are stored with an empty issue PII, unlike the issue
                        // services, which pass a real one.
                        articleHelper.insertOrUpdateArticles(context, StringUtils.EMPTY,
                                toArticleInfoList(articleHelper, journalIssn, response.getAips()), journalId, false);
                    }
                    // The response is emitted whether or not anything was stored, so callers must
                    // check its status themselves.
                    return response;
                });
    }
}
