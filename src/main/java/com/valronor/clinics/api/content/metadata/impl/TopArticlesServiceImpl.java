/*
 * Fetches a journal's top-article list from the content service, stores the returned issues and
 * articles locally, and hands article data back to the caller. Every public entry point requests
 * the list on the io scheduler and runs a transform on the computation scheduler. Each transform
 * first records the response's last-modified date, then stores issues, and converts and stores
 * articles only when issues are present. The Single-returning process answers with most-read
 * articles read back from the database. The deprecated observer path and the deep-link path use
 * the freshly converted list instead, and push article storage onto a serial executor.
 */
package com.valronor.clinics.api.content.metadata.impl;

import android.content.ContentValues;
import android.content.Context;

import com.annimon.stream.Stream;

import com.valronor.clinics.api.ArticleHelper;
import com.valronor.clinics.api.IssueHelper;
import com.valronor.clinics.api.content.ContentServiceUtils;
import com.valronor.clinics.api.content.metadata.TopArticlesService;
import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.bean.OAInfo;
import com.valronor.clinics.bean.model.ArticleBean;
import com.valronor.clinics.bean.model.ArticleMediaBean;
import com.valronor.clinics.bean.model.response.TopArticlesResponseBean;
import com.valronor.clinics.database.DatabaseQueries;
import com.valronor.clinics.utils.AppUtils;
import com.valronor.clinics.utils.OaUtils;
import com.valronor.clinics.utils.SerialExecutor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TopArticlesServiceImpl implements TopArticlesService {
    /**
     * Both helpers belong to this service instance and are shared by every transform path, so
     * their calls for different journals go through the same objects.
     */
    private final IssueHelper mIssueHelper = new IssueHelper();
    private final ArticleHelper mArticleHelper = new ArticleHelper();

    /**
     * Builds one ArticleInfo per ArticleBean, keeping response order, and marks each as a top
     * article for the given ISSN. The open-access map and the stored-state map are each fetched
     * once for the whole list before the per-article mapping, rather than once per article.
     * response.getArticles() must be non-null here; both callers check it first.
     */
    private List<ArticleInfo> convertArticleResponseToArticleInfoList(
            Context context,
            String issn,
            TopArticlesResponseBean response) {
        Map<String, OAInfo> oaInfoMap = OaUtils.getOaInfo(context, getArticlePIIs(response.getArticles()));
        Map<String, ArticleInfo> downloadStatusTopCardsUpdates =
                DatabaseQueries.getArticleDownloadStatusNotesAndBookmarkCountUpdates(context, getIssuePIIs(response.getArticles()));
        return Stream.of(response.getArticles()).map(articleBean -> {
            ArticleInfo articleInfo = new ArticleInfo();
            articleInfo.setJournalISSN(issn);
            articleInfo.setTopArticle(true);
            articleInfo.setArticleBean(articleBean);
            handleOA(oaInfoMap, articleBean, articleInfo);
            String articleType;
            // A non-blank Lancet type wins and also supplies the section colour; otherwise the
            // generic article type is used and the section colour stays unset. For example, a
            // Lancet type of "  " counts as blank, so getArticleType() is used.
            if (StringUtils.isBlank(articleBean.getLancetArticleType())) {
                articleType = articleBean.getArticleType();
            } else {
                articleInfo.setSectionColor(articleBean.getLancetArticleColor());
                articleType = articleBean.getLancetArticleType();
            }
            articleInfo.setType(articleType);
            articleInfo.setSubType(mArticleHelper.parseAndGetArticleSubType(articleBean));
            // Stored values are copied only when the map is non-null, non-empty and holds a
            // non-null entry under this article's PII. Otherwise the download status, notes count
            // and bookmark flag keep the defaults of a new ArticleInfo.
            if ((downloadStatusTopCardsUpdates != null) && !downloadStatusTopCardsUpdates.isEmpty()) {
                if (downloadStatusTopCardsUpdates.containsKey(articleBean.getArticlePii())) {
                    ArticleInfo storedArticleInfo = downloadStatusTopCardsUpdates.get(articleBean.getArticlePii());
                    if (storedArticleInfo != null) {
                        articleInfo.setDownloadStatus(storedArticleInfo.getDownloadStatus());
                        articleInfo.setNotesCount(storedArticleInfo.getNotesCount());
                        articleInfo.setArticleBookmarked(storedArticleInfo.isArticleBookmarked());
                    }
                }
            }
            // Media are counted only when a flag is set, and getMedias() is then read directly, so
            // it must be non-null. Types match case-insensitively, and any other type is ignored.
            // For example, medias typed "audio", "Video" and "Image" give audioCount "1" and
            // videoCount "1". When neither flag is set, both counts stay unset.
            if (articleBean.isHasAudio() || articleBean.isHasVideo()) {
                int audioCount = 0, videoCount = 0;
                List<ArticleMediaBean> mediaBeans = articleBean.getMedias();
                for (ArticleMediaBean currentMedias : mediaBeans) {
                    if ("Audio".equalsIgnoreCase(currentMedias.getMediaType())) {
                        audioCount++;
                    } else if ("Video".equalsIgnoreCase(currentMedias.getMediaType())) {
                        videoCount++;
                    }
                }
                articleInfo.setAudioCount(String.valueOf(audioCount));
                articleInfo.setVideoCount(String.valueOf(videoCount));
            }
            return articleInfo;
        }).toList();
    }

    /**
     * Keeps list order and duplicates, giving one PII per article for the bulk open-access lookup.
     */
    private List<String> getArticlePIIs(List<ArticleBean> articles) {
        return Stream.of(articles)
                .map(articleBean -> articleBean.getArticlePii())
                .toList();
    }

    /**
     * Keeps list order and duplicates, giving one issue PII per article for the stored-state
     * lookup.
     */
    private List<String> getIssuePIIs(List<ArticleBean> articles) {
        return Stream.of(articles)
                .map(articleBean -> articleBean.getIssuePii())
                .toList();
    }

    /**
     * The check uses containsKey, so a key mapped to null still marks the article visible. An
     * absent key gets a new empty OAInfo rather than no value.
     */
    private void handleOA(Map<String, OAInfo> oaInfoMap, ArticleBean articleBean, ArticleInfo articleInfo) {
        if (!oaInfoMap.containsKey(articleBean.getArticlePii())) {
            articleInfo.setOaInfo(new OAInfo());
            articleInfo.setOAVisible(false);
        } else {
            articleInfo.setOAVisible(true);
            articleInfo.setOaInfo(oaInfoMap.get(articleBean.getArticlePii()));
        }
    }

    /**
     * Stores the response's last-modified value against the journal id. Both transforms call this
     * before any emptiness check, so the date is recorded even when the response carries no issues
     * or articles.
     */
    private void topArticleLastModifiedDate(Context context, TopArticlesResponseBean serviceBeanResponse, int journalId) {
        ContentValues values = new ContentValues();
        values.put("journal_id", journalId);
        values.put("top_article_date", serviceBeanResponse.getLastModified());
        DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, values);
    }

    /**
     * Returns an empty list when the response has no issues, or has issues but no articles. Issues
     * are stored synchronously. Articles are converted synchronously, but their database insert
     * runs later on the article serial executor. The returned list can therefore reach the caller
     * before its rows are written.
     */
    @Deprecated
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdate(
            Context context,
            TopArticlesResponseBean serviceBeanResponse,
            int journalId,
            String journalIssn,
            Completable articleContentApi) {
        topArticleLastModifiedDate(context, serviceBeanResponse, journalId);
        // Without issues, neither issues nor articles are stored, even if the response does carry
        // articles.
        if ((serviceBeanResponse.getIssues() == null) || (serviceBeanResponse.getIssues().size() < 1)) {
            return new ArrayList<>(1);
        }
        mIssueHelper.insertOrUpdateIssues(context, journalId, serviceBeanResponse.getIssues());
        if ((serviceBeanResponse.getArticles() == null) || (serviceBeanResponse.getArticles().size() < 1)) {
            return new ArrayList<>(1);
        }
        final List<ArticleInfo> articleInfoList = convertArticleResponseToArticleInfoList(context, journalIssn, serviceBeanResponse);
        // Insertion and the optional content download run in one action on a single serial
        // executor. The content download is subscribed only after the articles are inserted. Its
        // completion is ignored, so the caller is not told when either step finishes or fails.
        Completable.fromAction(() -> {
            mArticleHelper.insertOrUpdateArticles(context, StringUtils.EMPTY, articleInfoList, journalId, true);
            if (articleContentApi != null) {
                articleContentApi.subscribe(AppUtils.getEmptyObserver());
            }
        }).subscribeOn(Schedulers.from(SerialExecutor.getSingleExecutorServiceForArticle())).subscribe(AppUtils.getEmptyObserver());
        return articleInfoList;
    }

    /**
     * Stores issues and, when present, articles synchronously, then always reads the most-read
     * list from the database. The result therefore reflects stored rows even when the response
     * brought nothing new.
     */
    private List<ArticleInfo> transformNetworkModelToArticleInfoListAndInsertOrUpdateAndRetrieveDbArticleList(
            Context context,
            TopArticlesResponseBean serviceBeanResponse,
            int journalId,
            String journalIssn,
            String mostRead) {
        topArticleLastModifiedDate(context, serviceBeanResponse, journalId);
        if ((serviceBeanResponse.getIssues() != null) && (serviceBeanResponse.getIssues().size() >= 1)) {
            mIssueHelper.insertOrUpdateIssues(context, journalId, serviceBeanResponse.getIssues());
            if ((serviceBeanResponse.getArticles() != null) && (serviceBeanResponse.getArticles().size() >= 1)) {
                final List<ArticleInfo> articleInfoList = convertArticleResponseToArticleInfoList(context, journalIssn, serviceBeanResponse);
                mArticleHelper.insertOrUpdateArticles(context, StringUtils.EMPTY, articleInfoList, journalId, true);
            }
        }
        // This runs whether or not anything was stored, so an empty response still returns
        // whatever was saved earlier for this journal.
        return mArticleHelper.getMostReadArticlesFromDb(context, journalIssn, journalId, mostRead);
    }

    /**
     * The transform runs on the computation thread inside flatMap. An exception thrown there
     * reaches the subscriber as an error. There is no switch to the main thread, so the caller
     * chooses where to observe.
     */
    @Override
    public Single<List<ArticleInfo>> process(Context context, int journalId, String journalIssn, String mostRead) {
        return ContentServiceUtils.getClient(context)
                .getTopArticleList(journalIssn, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(serviceBeanResponse -> Single.just(
                                transformNetworkModelToArticleInfoListAndInsertOrUpdateAndRetrieveDbArticleList(context, serviceBeanResponse,
                                        journalId, journalIssn, mostRead)
                        )
                );
    }

    /**
     * This path delivers the converted list to the subscriber on the main thread. That list is
     * returned before its background insert finishes, and articleContentApi starts only after that
     * insert.
     */
    @Deprecated
    @Override
    public void process(
            SingleObserver<List<ArticleInfo>> subscriber,
            Context context,
            int journalId,
            String journalIssn,
            Completable articleContentApi) {
        ContentServiceUtils.getClient(context)
                .getTopArticleList(journalIssn, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(serviceBeanResponse -> Single.just(
                                transformNetworkModelToArticleInfoListAndInsertOrUpdate(context, serviceBeanResponse,
                                        journalId, journalIssn, articleContentApi)
                        )
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The converted list is discarded, and null is passed for the content download, so this path
     * only refreshes stored issues, articles and the last-modified date. The Completable finishes
     * as soon as the transform returns, while article insertion continues on the serial executor.
     */
    @Override
    public void processForDeepLink(Context context, int journalId, String journalIssn, String mostRead) {
        ContentServiceUtils.getClient(context)
                .getTopArticleList(journalIssn, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMapCompletable(serviceBeanResponse -> {
                    transformNetworkModelToArticleInfoListAndInsertOrUpdate(context, serviceBeanResponse,
                            journalId, journalIssn, null);
                    return Completable.complete();
                })
                .subscribe();
    }

}
