package com.valronor.clinics.api.content.metadata;

import android.content.Context;

import com.valronor.clinics.bean.ArticleInfo;

import io.reactivex.Single;

import java.util.List;

public interface IssueArticleListService {

    /**
     * Fetches the issue with its articles, stores them, and emits the issue's stored articles with
     * the filters applied.
     */
    Single<List<ArticleInfo>> processForIssueToc(Context context, int journalId, String journalIssn, String journalType,
                                                 String issuePii, boolean bookmarkFiltered, boolean notesFiltered);
}
