/*
 * Declares three ways to get a journal's top articles: a returned Single, a deprecated observer
 * callback, and a deep-link variant that only stores.
 */
package com.valronor.clinics.api.content.metadata;

import android.content.Context;

import com.valronor.clinics.bean.ArticleInfo;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

/**
 * <p>Top (most-read) articles of a journal</p>
 */
public interface TopArticlesService {

    /**
     * Emits the list as a Single, and mostRead is passed through as given.
     */
    Single<List<ArticleInfo>> process(Context context, int journalId, String journalIssn, String mostRead);

    /**
     * Delivers results to the passed observer rather than returning them, and takes a Completable
     * instead of the mostRead text.
     */
    @Deprecated
    void process(SingleObserver<List<ArticleInfo>> subscriber, Context context, int journalId, String journalIssn,
                 Completable articleContentApi);

    /**
     * Fetches and stores without returning anything.
     */
    void processForDeepLink(Context context, int journalId, String journalIssn, String mostRead);
}
