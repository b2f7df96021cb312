package com.valronor.clinics.issue.toc.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.annimon.stream.Stream;

import com.google.android.material.snackbar.Snackbar;

import com.valronor.clinics.R;
import com.valronor.clinics.accesscontrol.AccessController;
import com.valronor.clinics.accesscontrol.AccessParameters;
import com.valronor.clinics.analytics.AnalyticsManager;
import com.valronor.clinics.api.ArticleHelper;
import com.valronor.clinics.api.IssueHelper;
import com.valronor.clinics.api.JournalHelper;
import com.valronor.clinics.api.content.ContentServiceFactory;
import com.valronor.clinics.bean.ArticleInfo;
import com.valronor.clinics.bean.OAInfo;
import com.valronor.clinics.bean.Subtype;
import com.valronor.clinics.database.DatabaseQueries;
import com.valronor.clinics.dialog.CustomDialog;
import com.valronor.clinics.download.ContentDownloadHelper;
import com.valronor.clinics.download.ContentDownloadManager;
import com.valronor.clinics.download.manager.bean.DownloadInfo;
import com.valronor.clinics.download.manager.utils.DownloadConstants;
import com.valronor.clinics.issue.allissues.model.IssueDeleteModel;
import com.valronor.clinics.issue.allissues.model.IssueInfo;
import com.valronor.clinics.issue.model.ArticleHeaderNode;
import com.valronor.clinics.issue.toc.model.ArticleDeleteModel;
import com.valronor.clinics.issue.toc.model.ArticleDownloadedMapModel;
import com.valronor.clinics.issue.toc.model.TocTransferModel;
import com.valronor.clinics.providers.JBSMSharedPreference;
import com.valronor.clinics.receiver.ArticleDownloadReceiver;
import com.valronor.clinics.theme.model.ThemeModel;
import com.valronor.clinics.utils.AppUtils;
import com.valronor.clinics.utils.OaUtils;
import com.valronor.clinics.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class TocPresenter {

  private TocTransferModel mTocTransferModel;
  private IssueInfo issueInfo;
  private Context mContext;
  private boolean mIssueDownloadRequest;
  private boolean mEntitledByIPAuth;
  private OAInfo mJournalOaInfo;
  private OAInfo mIssueOaInfo;
  private ArticleDownloadReceiver mArticleDownloadReceiver;
  /**
   * Set only by downloadIssue and updateIssueDownloadStatus. A value of 42 or 43 sends
   * handleArticlesDataBasedOnNetworkOrDb to the DB.
   */
  private int mIssueDownloadStatus;
  private boolean mFirstTimeLaunch;
  private boolean mBookmarkSelected;
  private boolean mNotesSelected;
  private boolean mFirstTimeBookmarkFiltered;
  private boolean mFirstTimeNotesFiltered;
  private int mBookmarkCount;
  private int mNotesCount;
  private ThemeModel mThemeModel;
  private int mTotalArticleCount;
  private String mSelectedArticleInfoId;
  /**
   * Stores the articleInfoIds of the articles of the issue.
   **/
  private List<String> mArticleInfoIdSet = new ArrayList<>();

  /**
   * Keyed by articleInfoId, with download status codes as values, as read by
   * isIssueArticlesDownloaded. The public update method only changes existing entries and never
   * adds new ones.
   */
  private Map<String, Integer> mArticlesDownloadStatusMap = new LinkedHashMap<>(1);

  private ArticleDownloadReceiver.OnDownloadStatusChangeListener mDownloadStatusChangeListener =
      downloadInfo -> processArticleDownload(downloadInfo);

  private SingleObserver<ArticleInfo> mArticleDownloadObserver;

  public TocPresenter(TocTransferModel tocTransferModel) {
    this.mTocTransferModel = tocTransferModel;
  }

  /**
   * Fetches the Open Access information {@link OAInfo} of the journal using issn (ex, 0140-1203)
   *
   * @param issnNum unique identifier of the journal
   */
  private void fetchOaInfoForJournal(final String issnNum) {
    Single.fromCallable(() -> OaUtils.getOaInfoWithDefault(mContext, issnNum))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<OAInfo>() {
          @Override
          public void onError(Throwable throwable) {
            // On error, mJournalOaInfo keeps its previous value, which is null until a fetch
            // succeeds.
            Log.e(getClass().getName(), "RxError on OA info Call " +
                "for journal: " + throwable.getMessage(), throwable);
            dispose();
          }

          @Override
          public void onSuccess(OAInfo oaInfo) {
            try {
              mJournalOaInfo = oaInfo;
            } finally {
              dispose();
            }
          }
        });
  }

  /**
   * Fetches the Open Access information {@link OAInfo} of the {@link IssueInfo} using its pii
   *
   * @param pii unique identifier for {@link IssueInfo}
   */
  private void fetchOaInfoForIssue(final String pii) {
    Single.fromCallable(() -> OaUtils.getOaInfoWithDefault(mContext, pii))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<OAInfo>() {
          @Override
          public void onError(Throwable throwable) {
            // On error, mIssueOaInfo keeps its previous value, which is null until a fetch
            // succeeds.
            Log.e(getClass().getName(), "RxError on OA info Call " +
                "for issue: " + throwable.getMessage(), throwable);
            dispose();
          }

          @Override
          public void onSuccess(OAInfo oaInfo) {
            try {
              mIssueOaInfo = oaInfo;
            } finally {
              dispose();
            }
          }
        });
  }


  public boolean isFirstTimeNotesFiltered() {
    return mFirstTimeNotesFiltered;
  }

  public void setFirstTimeNotesFiltered(boolean firstTimeNotesFiltered) {
    this.mFirstTimeNotesFiltered = firstTimeNotesFiltered;
  }

  public boolean isFirstTimeBookmarkFiltered() {
    return mFirstTimeBookmarkFiltered;
  }

  public boolean isNotesSelected() {
    return mNotesSelected;
  }

  public void setNotesSelected(boolean notesSelected) {
    this.mNotesSelected = notesSelected;
  }

  public boolean isBookmarkSelected() {
    return mBookmarkSelected;
  }

  public void setBookmarkSelected(boolean bookmarkSelected) {
    this.mBookmarkSelected = bookmarkSelected;
  }

  public void setFirstTimeBookmarkFiltered(boolean firstTimeBookmarkFiltered) {
    this.mFirstTimeBookmarkFiltered = firstTimeBookmarkFiltered;
  }

  public boolean isFirstTimeLaunch() {
    return mFirstTimeLaunch;
  }

  public void setFirstTImeLaunch(boolean firstTimeLaunch) {
    mFirstTimeLaunch = firstTimeLaunch;
  }

  public int getBookmarkCount() {
    return mBookmarkCount;
  }

  public void decreaseBookmarkCount() {
    mBookmarkCount--;
  }

  public void increaseBookmarkCount() {
    mBookmarkCount++;
  }

  public void resetBookmarkCount() {
    mBookmarkCount = 0;
  }

  public int getNotesCount() {
    return mNotesCount;
  }

  public void resetNotesCount() {
    mNotesCount = 0;
  }

  public void increaseNotesCount() {
    mNotesCount++;
  }

  /**
   * This method handles the article list, and prepares a list of header node data
   * which will display into toc category view.
   *
   * @param articleInfoList articles of the issue
   * @return list of header nodes and articles without header
   */
  private List<Object> transformArticleInfoListToHeaderBasedListForIssueToc(List<ArticleInfo>
      articleInfoList) {
    // Builds a flat list for the toc. Each run of adjacent articles with the same non-blank type
    // becomes one ArticleHeaderNode holding those articles as children. Articles with a blank type
    // are placed directly in the list between the headers. For types [A, A, B, "", C] the result
    // is [header A {a1, a2}, header B {b1}, the untyped article, header C {c1}]. Null or empty
    // input yields an empty list.
    List<Object> listOfHeaderAndChildren = null;
    if (articleInfoList != null && !articleInfoList.isEmpty()) {
      listOfHeaderAndChildren = new ArrayList<>();
      List<String> addedHeaders = new ArrayList<>();
      List children = new ArrayList<>();
      Set<String> finalSubTypeList = new LinkedHashSet<>();
      int index = 0;
      ArticleInfo articleInfo;

      // Initial value;
      ArticleInfo lastArticleInfo = articleInfoList.get(0);
      String lastArticleType = "-1";
      String articleType;
      ArticleHeaderNode headerNode = null;

      // Reset bookmark count before cycling to the list
      resetBookmarkCount();
      // Reset note count before cycling to the list
      resetNotesCount();

      // Cycling to all AI objects and process and prepare list of HeaderEntry what  Header info with
      // Children (Actual Header and its related articles)
      while (index < articleInfoList.size()) {
        articleInfo = articleInfoList.get(index);
        insertDownloadStatusInArticlesDownloadMap(articleInfo.getArticleInfoId(), articleInfo.getDownloadStatus());

        /**
         * Get the total count of the bookmark after parsing all the articles.
         * So that we can update bookmark button card
         */
        if (articleInfo.isArticleBookmarked()) {
          increaseBookmarkCount();
        }

        /**
         * Get the total count of the notes after parsing all the articles.
         * So that we can update notes button card
         */
        if (articleInfo.getNotesCount() > 0) {
          // This counts articles that have at least one note, not the number of notes.
          // updateArticleBookmarkAndNotes later overwrites mNotesCount with the issue's total
          // notes.
          increaseNotesCount();
        }

        articleType = articleInfo.getType();

        if (!StringUtils.isBlank(articleType)) {
          boolean articleHeaderMismatch = false;
          if (addedHeaders.isEmpty()) {
            articleHeaderMismatch = true;
          } else {
            // Only the most recent header is compared, so a type that reappears after a different
            // type starts a second header with the same name.
            String last = addedHeaders.get(addedHeaders.size() - 1);
            if (!StringUtils.equals(last, articleType)) {
              articleHeaderMismatch = true;
            }
          }
          if (articleHeaderMismatch) {
            // A pending header is added only when it has children. Its section color is taken from
            // the previous article, which is that header's last child.
            if (!children.isEmpty() && headerNode != null) {
              // Add children data into header
              headerNode.setChildren(children);
              headerNode.setExpanded(true);

              /** This will set section color on section header node,
               *  to use as indicator section color identifier **/
              headerNode.setSectionColor(lastArticleInfo.getSectionColor());

              listOfHeaderAndChildren.add(headerNode);
            }

            // Create article header for new Header
            headerNode = new ArticleHeaderNode(articleInfo.getType());
            // Add new header into record set
            addedHeaders.add(articleType);

            // Created new ArrayList of Children
            children = new ArrayList<>();
          }
          if (!StringUtils.isBlank(articleInfo.getSubType())) {
            // The type is seeded as the first Subtype only when the list is null or empty. An
            // existing list is kept and appended to.
            if (articleInfo.getSubTypesList() == null) {
              articleInfo.setSubTypesList(new ArrayList<Subtype>());
              articleInfo.getSubTypesList().add(new Subtype(articleType, true));
            } else if (articleInfo.getSubTypesList().isEmpty()) {
              articleInfo.setSubTypesList(new ArrayList<Subtype>());
              articleInfo.getSubTypesList().add(new Subtype(articleType, true));
            }
            // Type and subtype are joined and then split on "####", so type "Review" with subtype
            // "Cardiology" gives ["Review", "Cardiology"]. The type is skipped because it was just
            // added to addedHeaders, and "Cardiology" is appended as a Subtype with position 1. A
            // subtype that itself contains "####" splits into further entries.
            String prefix = articleInfo.getType() + (articleInfo.getSubType() != null ?
                ("####" + articleInfo.getSubType()) : "");
            String[] subTypeArray = prefix.split("####");

            if (subTypeArray.length > 0) {
              String tempSubType;
              for (int count = 0; count < subTypeArray.length; count++) {
                tempSubType = subTypeArray[count];
                if (!addedHeaders.contains(tempSubType)) {
                  finalSubTypeList.add(tempSubType);
                  Subtype subtype = new Subtype(tempSubType, true, count);
                  articleInfo.getSubTypesList().add(subtype);
                }
              }
            }
          } else {
            if (articleInfo.getSubTypesList() == null) {
              articleInfo.setSubTypesList(new ArrayList<Subtype>());
              articleInfo.getSubTypesList().add(new Subtype(articleType, true));
            } else if (articleInfo.getSubTypesList().isEmpty()) {
              articleInfo.setSubTypesList(new ArrayList<Subtype>());
              articleInfo.getSubTypesList().add(new Subtype(articleType, true));
            }
          }
          // Add article object into current header Children
          children.add(articleInfo);

          // The last article closes the open header here, since no later type change will trigger
          // the flush above.
          if (articleInfoList.size() == (index + 1)) {
            if (!children.isEmpty() && headerNode != null) {
              // Add children data into header
              headerNode.setChildren(children);
              headerNode.setExpanded(true);

              /** This will set section color on section header node,
               *  to use as indicator section color identifier **/
              headerNode.setSectionColor(articleInfo.getSectionColor());

              listOfHeaderAndChildren.add(headerNode);
            }
          }
        } else {
          // Direct Article without Header
          if (!StringUtils.equals(lastArticleType, articleType)) {
            if (!children.isEmpty() && headerNode != null) {
              // Add children data into header
              headerNode.setChildren(children);
              headerNode.setExpanded(true);

              /** This will set section color on section header node,
               *  to use as indicator section color identifier **/
              headerNode.setSectionColor(lastArticleInfo.getSectionColor());

              listOfHeaderAndChildren.add(headerNode);
            }

            // Create article header for new Header
            headerNode = new ArticleHeaderNode(articleInfo.getType());
            // Add new header into record set
            addedHeaders.add(articleType);

            // Created new ArrayList of Children
            children = new ArrayList<>();
          }

          listOfHeaderAndChildren.add(articleInfo);
        }

        index++;
        lastArticleInfo = articleInfo;
        lastArticleType = articleType;

      }
      addedHeaders.clear();

    }
    return listOfHeaderAndChildren == null ? new ArrayList<>(1) : listOfHeaderAndChildren;
  }


  /**
   * It is responsible to query data from DB
   *
   * @param context         the calling Context
   * @param journalIssn     unique issn id of the journal
   * @param pii             unique pii id of {@link IssueInfo}
   * @param journalAccesstype current access type of the journal
   * @param callback        the callback object to register success and error callback of RX data object
   */
  private void fetchIssueDetailsFromDb(final Context context, final String journalIssn,
                                       final String pii, String journalAccesstype,
                                       final SingleObserver<IssueInfo> callback) {
    // The OA lookups are started before the issue query so their results can be ready for the
    // article queries that follow. They run independently and are not awaited.
    fetchOaInfoForJournal(journalIssn);
    fetchOaInfoForIssue(pii);

    Single.fromCallable(() -> {
      IssueHelper issueHelper = new IssueHelper();
      IssueInfo issueInfo = issueHelper.getIssueDataFromDb(context, pii,
          journalIssn, journalAccesstype);
      String latestIssuePii = issueHelper.getLatestIssuePiiOfJournal(context,
          new JournalHelper().getJournalId(context, journalIssn));
      /** Mark the issue as latest issue if its pii matches the latest issue pii of the journal. **/
      if (!StringUtils.isBlank(latestIssuePii) &&
          !StringUtils.isBlank(issueInfo.getIssuePII()) &&
          StringUtils.equalsIgnoreCase(issueInfo.getIssuePII(), latestIssuePii)) {
        issueInfo.setType(context.getString(R.string.text_tab_latest_issue));
      }

      return issueInfo;
    })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback);
  }

  public void updateArticleBookmarkAndNotes(Context context, final CardView bookmarkCard,
                                            final ImageView bookmarkIcon, final CardView notesCard,
                                            final ImageView notesIcon, final TextView bookMarkTv,
                                            final TextView notesTv) {
    Single.fromCallable(() -> new IssueHelper().getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context,
        getIssueInfo()))
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<IssueInfo>() {
          @Override
          public void onError(Throwable throwable) {
            Log.e(TocPresenter.class.getSimpleName(), "Rx error on updateArticleBookmarkAndNotes, " +
                throwable.getMessage(), throwable);
            dispose();
          }

          @Override
          public void onSuccess(IssueInfo issueInfo) {
            try {
              // Replaces the counts from the transform with values read from the DB.
              mBookmarkCount = issueInfo.getBookmarkCount();
              bookMarkTv.setText(String.format(Locale.getDefault(), "%1$d",
                  mBookmarkCount));
              mNotesCount = issueInfo.getTotalNotes();
              notesTv.setText(String.format(Locale.getDefault(), "%1$d",
                  mNotesCount));

              // First-time filter flags are consumed once: the card is shown selected and the flag
              // is cleared, so later refreshes keep the user's own selection. The card is greyed
              // out when the count is 0.
              if (isFirstTimeBookmarkFiltered()) {
                setBookmarkSelected(true);
                setSelectedCardBackground(true, bookmarkCard,
                    bookmarkIcon, bookMarkTv, mBookmarkCount > 0);
                setFirstTimeBookmarkFiltered(false);
              }

              if (isFirstTimeNotesFiltered()) {
                setNotesSelected(true);
                setSelectedCardBackground(true, notesCard,
                    notesIcon, notesTv, mNotesCount > 0);
                setFirstTimeNotesFiltered(false);
              }
            } finally {
              dispose();
            }
          }
        });

  }

  /**
   * Applies the bookmark filter and reloads the articles from DB
   */
  public void processBookmarkFiltering(Context context, SingleObserver<List<Object>> callback) {
    // The current selection is copied into the transfer model and both filters are passed, so the
    // notes filter stays applied while bookmarks are toggled.
    mTocTransferModel.setBookmarkFiltered(isBookmarkSelected());
    processIssueArticlesDataFromDb(context, mTocTransferModel.getJournalIssn(),
        mTocTransferModel.getIssuePii(), mTocTransferModel.getJournalAccessType(),
        mTocTransferModel.isNotesFiltered(), mTocTransferModel.isBookmarkFiltered(),
        callback);
  }

  /**
   * Applies the notes filter and reloads the articles from DB
   */
  public void processNotesFiltering(Context context, SingleObserver<List<Object>> callback) {
    // Both filters are passed, so the bookmark filter stays applied while notes are toggled.
    mTocTransferModel.setNotesFiltered(isNotesSelected());
    processIssueArticlesDataFromDb(context, mTocTransferModel.getJournalIssn(),
        mTocTransferModel.getIssuePii(), mTocTransferModel.getJournalAccessType(),
        mTocTransferModel.isNotesFiltered(), mTocTransferModel.isBookmarkFiltered(),
        callback);
  }

  public void refreshContent(Context context, SingleObserver<ArticleDownloadedMapModel> callback, int delay) {
    // Reads download status and counts for the current issue's articles, then sums the file size
    // over the map's keys. getIssueInfo() must be non-null, and delay is in milliseconds.
    Single.fromCallable(() -> {
      Map downloadStatusMap = DatabaseQueries
          .getArticleDownloadStatusNotesAndBookmarkCountUpdates(context, getIssueInfo().getIssuePII());

      String bytes = new ArticleHelper().getDownloadedArticlesFileSize(context,
          new ArrayList<>(downloadStatusMap.keySet()));

      return new ArticleDownloadedMapModel(bytes, downloadStatusMap);
    })
        .subscribeOn(Schedulers.newThread())
        .delay(delay, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback);
  }

  /**
   * It is responsible to query data from DB
   *
   * @param context         the calling Context
   * @param journalIssn     unique issn id of the journal
   * @param issuePii        unique pii id of {@link IssueInfo}
   * @param callback        the callback object to register success and error callback of RX data object
   */
  public void processIssueArticlesDataFromDb(final Context context,
                                             final String journalIssn,
                                             final String issuePii,
                                             final String accessType,
                                             final boolean notesFiltered,
                                             final boolean bookmarkFiltered,
                                             final SingleObserver<List<Object>> callback) {

    // With a blank issn or pii nothing is started, so the callback receives neither success nor
    // error.
    if (StringUtils.isBlank(journalIssn) ||
        StringUtils.isBlank(issuePii)) {
      return;
    }

    // mJournalOaInfo and mIssueOaInfo are filled asynchronously by fetchOaInfoForJournal and
    // fetchOaInfoForIssue. If those have not delivered yet, null is passed here.
    Single.fromCallable(() -> new ArticleHelper()
        .getAllArticlesForAnIssueFromDbForToc(context, journalIssn, issuePii, accessType,
            bookmarkFiltered, notesFiltered, mJournalOaInfo, mIssueOaInfo))
        .subscribeOn(Schedulers.newThread())
        .observeOn(Schedulers.computation())
        .flatMap(new Function<List<ArticleInfo>, SingleSource<List<Object>>>() {
          @Override
          public SingleSource<List<Object>> apply(final List<ArticleInfo> articleInfos) throws Exception {

            // As in the network path, the id list is replaced and the total count set before the
            // header list is built.
            mArticleInfoIdSet = Stream.of(articleInfos)
                .map(ArticleInfo::getArticleInfoId)
                .toList();

            setTotalArticleCount(articleInfos.size());

            startAbstractDownloading(context.getApplicationContext(), articleInfos);

            return Single.just(transformArticleInfoListToHeaderBasedListForIssueToc(articleInfos));
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback);

  }

  /**
   * Start downloading of abstract of all article's of particular issue
   *
   * @param context the calling Context
   * @param articleInfoList articles of the issue
   */
  private void startAbstractDownloading(Context context, List<ArticleInfo> articleInfoList) {
    /** This method is use to start abstract downloading of the articles if it not
     * downloaded **/
    ContentDownloadManager.getInstance()
        .startAbstractArticleDownload(context, mTocTransferModel.getJournalIssn(),
            mTocTransferModel.getJournalId(), mTocTransferModel.getIssuePii(), articleInfoList);
  }

  /**
   * Process on available data for Issue & Articles, and try to check issue is already downloaded
   * or not. If downloaded, then articles get from DB, and
   * recycler view will display all articles of issue which is available in DB, even though its
   * not download.
   * If issue not downloaded, check network status, if network available, then make a network call
   * to get the latest updated issue data.
   *
   * @param context the calling Context
   * @param callback the callback object to register success and error callback of RX data object
   */
  public void handleArticlesDataBasedOnNetworkOrDb(final Context context,
                                                   final SingleObserver<List<Object>> callback) {

    // mContext is assigned only here. fetchOaInfoForJournal, fetchOaInfoForIssue, downloadIssue,
    // cancelIssueDownload, deleteIssueContent, handleIssueDeleteOperation and
    // setIssueTabPiiAndDateInPreference all read it, so this must run before them.
    mContext = context.getApplicationContext();

    // While mIssueDownloadStatus is 42 or 43, the articles are read from the DB even when the
    // network is available. Every other status goes to the network when connected.
    if (AppUtils.checkNetwork(context.getApplicationContext()) &&
        !(mIssueDownloadStatus == DownloadConstants.STATUS_DOWNLOADING ||
            mIssueDownloadStatus == 43)) {

      ContentServiceFactory
          .getIssueArticleListService().processForIssueToc(context.getApplicationContext(),
          mTocTransferModel.getJournalId(), mTocTransferModel.getJournalIssn(),
          mTocTransferModel.getJournalType(), mTocTransferModel.getIssuePii(),
          mTocTransferModel.isBookmarkFiltered(), mTocTransferModel.isNotesFiltered())
          .observeOn(Schedulers.computation())
          .flatMap(new Function<List<ArticleInfo>, SingleSource<List<Object>>>() {
            @Override
            public SingleSource<List<Object>> apply(final List<ArticleInfo> articleInfos) throws Exception {

              // The id list is replaced, not merged. The total count and abstract downloads are
              // set up before the header list is built.
              mArticleInfoIdSet = Stream.of(articleInfos)
                  .map(ArticleInfo::getArticleInfoId)
                  .toList();

              setTotalArticleCount(articleInfos.size());

              /** This method is use to start abstract downloading of the articles if it not
               * downloaded **/
              startAbstractDownloading(context.getApplicationContext(), articleInfos);

              return Single.just(transformArticleInfoListToHeaderBasedListForIssueToc(articleInfos));
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(callback);

    } else {
      processIssueArticlesDataFromDb(context.getApplicationContext(), mTocTransferModel.getJournalIssn(),
          mTocTransferModel.getIssuePii(), mTocTransferModel.getJournalAccessType(),
          mTocTransferModel.isNotesFiltered(), mTocTransferModel.isBookmarkFiltered(), callback);
    }
  }

  /**
   * Start downloading of full text content of a paricular article
   *
   * @param context mContext of the caller of this method
   * @param articleInfoId unique identifier for {@link ArticleInfo}
   */
  public void downloadArticle(Context context, String articleInfoId) {
    // The full-text download is started first, then the article's stored download status is
    // updated.
    ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(context
        .getApplicationContext(), mTocTransferModel.getJournalId(),
        mTocTransferModel.getJournalIssn(), mTocTransferModel.getIssuePii(), articleInfoId);

    new ArticleHelper().updateArticleDownloadStatus(context, articleInfoId,
        false, false);
  }

  /**
   * Check access of a paricular article @articieInfoId
   *
   * @param context the caller of this method
   * @param parentView the parent view of this method
   * @param articleInfoId unique identifier for {@link ArticleInfo}
   * @param callback the callback object to register success and error callback of RX data object
   */
  public void requestArticleDownloadWithAccessCheck(Context context, View parentView, String
      articleInfoId, SingleObserver<AccessParameters> callback) {
    // When offline, only a snackbar is shown and the callback is never invoked.
    if (!AppUtils.checkNetwork(context)) {
      UIUtils.showSnackBar(context, parentView, R.string.error_check_your_connection,
          Snackbar.LENGTH_LONG);
    } else {
      Single.fromCallable(() ->
          AccessController.checkAccessForIssueArticle(context, Integer.toString(mTocTransferModel.getJournalId()),
              mTocTransferModel.getIssuePii(), articleInfoId))
          .subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(callback);
    }
  }

  public void displayLoginDialog(Context context, View parentView, AccessParameters parameters,
                                 CustomDialog.OnDialogButtonClickListener listener) {
    // When offline, no dialog is shown and the selected article id is left unchanged.
    if (!AppUtils.checkNetwork(context)) {
      UIUtils.showSnackBar(context, parentView, R.string.error_check_your_connection,
          Snackbar.LENGTH_LONG);
    } else {
      // Saved before the dialog is shown, so the id can be read back with getSelectedArticleInfoId
      // once the dialog's listener fires.
      setSelectedArticleInfoId(parameters.articleInfoId);
      CustomDialog customDialog = new CustomDialog(context, parameters);
      customDialog.setOnDialogButtonClickListener(listener);
      customDialog.showDialog(CustomDialog.TYPE_LOGIN, "", "");
    }
  }

  private void setSelectedArticleInfoId(String articleInfoId) {
    mSelectedArticleInfoId = articleInfoId;
  }

  public String getSelectedArticleInfoId() {
    return mSelectedArticleInfoId;
  }

  /**
   * Returns a Single which reloads the downloaded article count, bookmarks, notes and file size
   * of the issue, stores it and provides the IssueInfo instance.
   */
  public Single<IssueInfo> getUpdatedIssueInfo(Context context, IssueInfo mIssueInfo) {

    return Single.fromCallable(() -> {
      IssueHelper issueHelper = new IssueHelper();

      IssueInfo issueInfo = issueHelper
          .getAndSetIssueDownloadArticlesCountBookmarkNotesAndFileSize(context,
              mIssueInfo);

      // An issue is marked 44 once every article counts as downloaded, unless it is already 42 or
      // 44. With 12 articles, 12 downloaded and status 0, it becomes 44. An issue with 0 articles
      // and 0 downloaded also matches.
      if (issueInfo.getDownloadStatus() != DownloadConstants.STATUS_DOWNLOADING &&
          issueInfo.getDownloadStatus() != DownloadConstants.STATUS_DOWNLOADED &&
          issueInfo.getTotalArticleCount() == issueInfo.getTotalDownloadArticle()) {
        issueInfo.setDownloadStatus(DownloadConstants.STATUS_DOWNLOADED);
      }
      // Besides being returned, the reloaded IssueInfo replaces the presenter's issueInfo.
      setIssueInfo(issueInfo);
      return getIssueInfo();
    })
        .subscribeOn(Schedulers.newThread());
  }

  public void requestIssueDownloadWithAccessCheck(Context context, View parentView,
                                                  SingleObserver<AccessParameters> callback) {
    // When offline, only a snackbar is shown and the callback is never invoked.
    if (!AppUtils.checkNetwork(context)) {
      UIUtils.showSnackBar(context, parentView, R.string.error_check_your_connection,
          Snackbar.LENGTH_LONG);
    } else {
      Single.fromCallable(() -> AccessController.checkAccessForIssue(context, Integer.toString(mTocTransferModel
          .getJournalId()), mTocTransferModel.getIssuePii()))
          .subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(callback);
    }
  }


  /**
   * Deletes the downloaded article content of the issue.
   */
  private Single<IssueDeleteModel> deleteIssueContent() {
    return Single.fromCallable(() -> {
      // result is 1 when the issue's downloaded content was deleted and 2 otherwise. The other
      // model fields are 0 and null.
      int result = new ArticleHelper()
          .deleteIssueDownloadedArticlesContent(mContext.getApplicationContext(),
              getIssueInfo().getJournalIssn(), getIssueInfo().getIssuePII()) ?
          1 : 2;

      return new IssueDeleteModel(0, 0, result, null);
    }).subscribeOn(Schedulers.newThread());
  }

  public void sendAnalyticsForIssueDownload(Context context, String pii) {
    // Skipped when there is no transfer model or its issn is blank.
    if (mTocTransferModel != null && !StringUtils.isBlank(mTocTransferModel.getJournalIssn())) {
      AnalyticsManager.getInstance().tagIssuesDownload(context, mTocTransferModel
          .getJournalIssn(), pii);
    }
  }

  /**
   * Forwards the resume or pause state of the toc screen to analytics
   */
  public void sendAnalyticsForToc(boolean resume) {
    if (resume) {
      AnalyticsManager.getInstance().onResume();
    } else {
      AnalyticsManager.getInstance().onPause();
    }
  }

  /**
   * Send analytics on toc screen visit
   */
  public void sendAnalyticsForToc(Context context) {
    // Sent only when the issue and both its pii and issn are known.
    if (getIssueInfo() != null &&
        !StringUtils.isBlank(getIssueInfo().getIssuePII()) &&
        !StringUtils.isBlank(getIssueInfo().getJournalIssn())) {
      AnalyticsManager.getInstance().tagTocScreen(context, getIssueInfo().getJournalIssn(),
          getIssueInfo().getIssuePII());
    }
  }

  /**
   * Send analytics on toc screen Expand Collapse
   */
  public void sendAnalyticsForExpandCollapse(Context context, boolean expand) {
    if (getIssueInfo() != null &&
        !StringUtils.isBlank(getIssueInfo().getIssuePII()) &&
        !StringUtils.isBlank(getIssueInfo().getJournalIssn())) {
      AnalyticsManager.getInstance().tagIssueExpandCollapse(context, getIssueInfo().getJournalIssn(),
          getIssueInfo().getIssuePII(), expand);
    }
  }

  public void sendAnalyticsForDeleteArticle(Context context, ArticleInfo articleInfo) {
    AnalyticsManager.getInstance().tagArticleDelete(context, articleInfo);
  }

  /**
   * Send analytics on issue bookmark filter
   */
  public void sendAnalyticsForIssueBokmarkFilter(Context context, String piiId) {
    if (mTocTransferModel != null && !StringUtils.isBlank(mTocTransferModel.getJournalIssn())) {
      AnalyticsManager.getInstance().tagIssueBookmarkFilter(context, mTocTransferModel
          .getJournalIssn(), piiId);
    }
  }

  /**
   * Send analytics on issue notes filter
   */
  public void sendAnalyticsForIssueNotesFilter(Context context, String piiId) {
    if (mTocTransferModel != null && !StringUtils.isBlank(mTocTransferModel.getJournalIssn())) {
      AnalyticsManager.getInstance().tagIssueNotesFilter(context, mTocTransferModel
          .getJournalIssn(), piiId);
    }
  }

  public boolean isEntitledByIpAuth() {
    return mEntitledByIPAuth;
  }

  public void setEntitledByIpAuth(boolean entitledByIPAuth) {
    mEntitledByIPAuth = entitledByIPAuth;
  }

  public boolean isIssueDownloadRequest() {
    return mIssueDownloadRequest;
  }

  public void setIssueDownloadRequest(boolean issueDownloadRequest) {
    this.mIssueDownloadRequest = issueDownloadRequest;
  }

  public void downloadIssue() {
    // Status 42 is stored both here and on issueInfo before the download starts, which also makes
    // handleArticlesDataBasedOnNetworkOrDb read from the DB. issueInfo and mContext must already
    // be set.
    mIssueDownloadStatus = DownloadConstants.STATUS_DOWNLOADING;
    issueInfo.setDownloadStatus(DownloadConstants.STATUS_DOWNLOADING);
    ContentDownloadHelper.getInstance().downloadAllArticlesFullTextForIssue(
        mContext.getApplicationContext(), mTocTransferModel.getIssuePii(),
        mTocTransferModel.getJournalIssn());
  }

  public boolean checkSizeOfContent(Context context, View parentView, long size) {
    boolean result = true;
    // Returns true when there is no SD card or free space is not strictly greater than size, in
    // which case a snackbar is shown. Otherwise it returns the data-limit check. false comes back
    // only when storage suffices and the limit is not exceeded.
    if (AppUtils.isSDCardPresent() && AppUtils.getAvailableSpaceInBytes() > size) {
      // check data limit. Returns true if the data limit has been exceeded else false
      result = AppUtils.isDataLimitExceeded(context, mTocTransferModel.getJournalIssn());
    } else {
      UIUtils.showSnackBar(mContext, parentView, R.string.message_check_sdcard,
          Snackbar.LENGTH_SHORT);
    }
    return result;
  }

  public void cancelIssueDownload(SingleObserver<Boolean> callback) {
    // Requires getIssueInfo() and mContext to be set. The callback receives true once the cancel
    // call returns.
    Single.fromCallable(() -> {
      ContentDownloadHelper.getInstance().cancelIssueDownload(mContext.getApplicationContext(),
          getIssueInfo().getIssuePII());
      return true;
    }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback);
  }

  public TocTransferModel getTocTransferModel() {
    return mTocTransferModel;
  }

  public void loadIssueData(Context context, View contentView, View loadingView, View errorView, SingleObserver<IssueInfo> fetchIssueFromDBModelCallback) {
    // Without a transfer model, the error view is shown and nothing is loaded.
    if (getTocTransferModel() == null) {
      UIUtils.showError(true, context, contentView, loadingView, errorView);
      return;
    }

    // Filter state is taken from the transfer model, and filter analytics are sent only for
    // filters that start active.
    setBookmarkSelected(mTocTransferModel.isBookmarkFiltered());
    if (isBookmarkSelected()) {
      sendAnalyticsForIssueBokmarkFilter(context, mTocTransferModel.getIssuePii());
    }

    setNotesSelected(mTocTransferModel.isNotesFiltered());
    if (isNotesSelected()) {
      sendAnalyticsForIssueNotesFilter(context, mTocTransferModel.getIssuePii());
    }

    UIUtils.showProgress(true, context, contentView, loadingView, errorView);

    fetchIssueDetailsFromDb(context.getApplicationContext(),
        mTocTransferModel.getJournalIssn(), mTocTransferModel.getIssuePii(),
        mTocTransferModel.getJournalAccessType(), fetchIssueFromDBModelCallback);
  }


  public IssueInfo getIssueInfo() {
    return issueInfo;
  }

  public void setIssueInfo(IssueInfo issueInfo) {
    this.issueInfo = issueInfo;
  }

  public void setIssueRead(final Context context) {
    if (getIssueInfo() == null) {
      return;
    }

    // The read flag is written only for a new, unread issue, and the result is ignored.
    if (getIssueInfo().isNewIssue() && !getIssueInfo().isIssueRead()) {
      Completable.fromAction(() -> new IssueHelper().setIssueRead(context.getApplicationContext(),
          getIssueInfo().getIssuePII()))
          .subscribeOn(Schedulers.newThread())
          .subscribe(AppUtils.getEmptyObserver());
    }
  }

  /**
   * Stores the pii and display date of the current issue for the search tab
   */
  public void setIssueTabPiiAndDateInPreference() {
    // Needs mContext from handleArticlesDataBasedOnNetworkOrDb as well as the issue.
    if (getIssueInfo() == null) {
      return;
    }

    JBSMSharedPreference.INSTANCE.setSearchTabIssuePii(mContext, getIssueInfo().getIssuePII());
    JBSMSharedPreference.INSTANCE.setSearchTabIssueDate(mContext, getIssueInfo().getDisplayDate());
  }

  public ThemeModel getThemeModel() {
    return mThemeModel;
  }

  public void setThemeModel(ThemeModel themeModel) {
    this.mThemeModel = themeModel;
  }

  /**
   * Colors the filter/bookmark card, icon and text based on selection state.
   *
   * @param isFilterSelected whether the filter is selected
   * @param cardView the filter card
   * @param imageViewBookmarkAdd the filter icon
   * @param textViewFilter the filter text
   * @param isActionPerform whether the filter can be used; if not, it is shown greyed out
   */
  public void setSelectedCardBackground(boolean isFilterSelected, CardView cardView,
                                        ImageView imageViewBookmarkAdd, TextView textViewFilter,
                                        boolean isActionPerform) {
    if (isActionPerform) {
      cardView.setCardBackgroundColor(isFilterSelected ? Color.parseColor(mThemeModel.getColorAccent()) :
          Color.WHITE);

      // mutate() gives this view its own drawable state, so tinting does not recolor other views
      // sharing the same drawable. Color.parseColor throws on an invalid string, so the theme
      // model must hold a valid accent color.
      DrawableCompat.setTintList(imageViewBookmarkAdd.getDrawable().mutate(),
          isFilterSelected ? ColorStateList.valueOf(Color.WHITE) :
              ColorStateList.valueOf(Color.parseColor(getThemeModel().getColorAccent())));

      DrawableCompat.setTint(imageViewBookmarkAdd.getDrawable().mutate(), isFilterSelected
          ? Color.WHITE :
          Color.parseColor(getThemeModel().getColorAccent()));

      textViewFilter.setTextColor(isFilterSelected ?
          Color.WHITE : Color.parseColor(getThemeModel().getColorAccent()));
    } else {
      // When the action is not available, the card stays white and the icon and text are greyed
      // out, whatever the selection.
      cardView.setCardBackgroundColor(Color.WHITE);
      DrawableCompat.setTint(imageViewBookmarkAdd.getDrawable().mutate(), Color.LTGRAY);
      textViewFilter.setTextColor(Color.LTGRAY);
    }
  }

  /**
   * Colors the filter text and icon with the accent color when enabled, grey otherwise
   *
   * @param textViewFilter the filter text
   * @param imageViewBookmarkAdd the filter icon
   * @param isFilterSelected whether the filter is enabled
   * @param isCountZero if true, nothing is changed
   */
  public void toggleFilterButtonEnabled(TextView textViewFilter, ImageView imageViewBookmarkAdd,
                                        boolean isFilterSelected, boolean isCountZero) {
    // When the count is zero, the current colors are left as they are.
    if (isCountZero) {
      return;
    }
    if (isFilterSelected) {
      textViewFilter.setTextColor(Color.parseColor(getThemeModel().getColorAccent()));
      DrawableCompat.setTint(imageViewBookmarkAdd.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
    } else {
      textViewFilter.setTextColor(Color.LTGRAY);
      DrawableCompat.setTint(imageViewBookmarkAdd.getDrawable().mutate(), Color.LTGRAY);
    }
  }

  public void deleteArticleConfirmation(final Context context, final int adapterPosition, final View parentView, final ArticleInfo articleInfo
      , SingleObserver<ArticleDeleteModel> callback) {
    // An article with a bookmark or a note cannot be deleted from this dialog; it shows only a
    // dismiss button labelled OK. Otherwise Cancel and Delete are offered.
    boolean containsNoteOrBookmark = articleInfo.isArticleBookmarked() ||
        articleInfo.isNoteAdded();
    String message = containsNoteOrBookmark ? context.getString(R.string.cd_article_bookmark_note_delete_msg)
        : context.getResources().getString(R.string.cd_message);
    String dialogButtonText = containsNoteOrBookmark ? context.getString(R.string.ok) :
        context.getString(R.string.cancel);
    String title = containsNoteOrBookmark ? context.getResources().getString(R.string.cd_article_bookmark_title) :
        context.getResources().getString(R.string.cd_title);

    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style
        .AppThemeAlertDialog);
    builder.setTitle(title);
    builder.setMessage(message);
    builder.setNegativeButton(dialogButtonText, (dialog, which) -> dialog.dismiss());
    if (!containsNoteOrBookmark) {
      builder.setPositiveButton(context.getString(R.string.delete), (dialog, which) ->
          processContentDeletionForArticle(new ArticleDeleteModel(adapterPosition, parentView, articleInfo), callback));
    }
    UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getThemeModel()
        .getColorAccent()));
  }

  private void processContentDeletionForArticle(final ArticleDeleteModel articleDeleteModel, final SingleObserver<ArticleDeleteModel>
      callback) {

    Single.fromCallable(() -> {
      // result is 1 when the content was deleted and 2 otherwise.
      int result = new ArticleHelper()
          .deleteArticleContent(mContext, articleDeleteModel.getArticleInfo()) ? 1 :
          2;
      articleDeleteModel.setResult(result);
      return articleDeleteModel;
    }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback);
  }

  /**
   * Show alert dialog on delete button click, provide delete issue and cancel delete issue operation
   */
  public void handleIssueDeleteOperation(final Context context, final SingleObserver<IssueDeleteModel> callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
    // The builder uses the argument context, but the strings come from the field mContext, so both
    // must be available.
    builder.setTitle(this.mContext.getResources().getString(R.string.alert));
    // The warning about bookmarks and notes is chosen when either count is above 0. These counts
    // come from the last transform or bookmark/notes update.
    builder.setMessage(getBookmarkCount() > 0 || getNotesCount() > 0 ?
        this.mContext.getResources().getString(R.string.text_message_delete_issue_with_notes_bookmarks)
        : this.mContext.getResources().getString(R.string.text_message_delete_issue));
    builder.setPositiveButton(this.mContext.getString(R.string.delete), (dialog, which) ->
        deleteIssueContent().observeOn(AndroidSchedulers.mainThread()).subscribe(callback));
    builder.setNegativeButton(this.mContext.getString(R.string.cancel), (dialog, which) ->
        dialog.dismiss());
    UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mThemeModel.getColorAccent()));
  }

  public void registerArticleDownloadListener(Context context,
                                              SingleObserver<ArticleInfo> articleDownloadObserver) {
    IntentFilter articleDownloadFilter = new IntentFilter(
        "com.valronor.clinics.intent.action.GET_DOWNLOADED_ARTICLE_STATUS");
    articleDownloadFilter.addCategory(Intent.CATEGORY_DEFAULT);

    mArticleDownloadReceiver = new ArticleDownloadReceiver();
    mArticleDownloadReceiver.setDownloadStatusChangeListener
        (mDownloadStatusChangeListener);
    LocalBroadcastManager
        .getInstance(context)
        .registerReceiver(mArticleDownloadReceiver, articleDownloadFilter);
    // processArticleDownload delivers to this observer on every broadcast, so it must be set
    // before downloads report.
    mArticleDownloadObserver = articleDownloadObserver;
  }

  public void unregisterArticleDownloadListener(Context context) {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(mArticleDownloadReceiver);
  }

  private void processArticleDownload(final DownloadInfo downloadInfo) {
    Maybe.fromCallable(() -> {
      // Only entries of type 1222 with a non-blank id produce an ArticleInfo, and it carries only
      // the id and the download status. Other entries complete empty and reach no observer.
      if (downloadInfo.getDownloadEntryType() == DownloadConstants.TYPE_FULL_TEXT &&
          !StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
        ArticleInfo articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());
        articleInfo.setDownloadStatus(downloadInfo.getDownloadStatus());
        return articleInfo;
      }
      return null;
    })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(mArticleDownloadObserver::onSuccess, mArticleDownloadObserver::onError);

  }

  public int getTotalArticleCount() {
    return mTotalArticleCount;
  }

  private void setTotalArticleCount(int totalArticleCount) {
    mTotalArticleCount = totalArticleCount;
  }

  public List<String> getArticleInfoSet() {
    return mArticleInfoIdSet;
  }

  public void clearArticleSet() {
    // Clears the list currently held. The next load replaces it with a new list anyway.
    mArticleInfoIdSet.clear();
  }

  /**
   * Fetch the final download status of an issue and all its articles, which is use to update the the view value.
   */
  public void updateIssueDownloadStatusOnArticleDownloadInView(DisposableSingleObserver<Integer> callback) {
    // The status is computed from mArticlesDownloadStatusMap and delivered to callback as 0, 43 or
    // 44.
    Single.fromCallable(this::isIssueArticlesDownloaded)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback);
  }

  /**
   * Updates the download status of an article which is already present in the download status map.
   *
   * @param articleInfoId       - Unique Article id
   * @param downloadStatus - Article Download Status
   */
  public void updateArticleDownloadStatusInArticlesDownloadMap(String articleInfoId, int downloadStatus) {
    // Ids not already in the map are ignored, so this never grows the map.
    if (!mArticlesDownloadStatusMap.containsKey(articleInfoId)) {
      return;
    }

    mArticlesDownloadStatusMap.put(articleInfoId, downloadStatus);
  }

  private void insertDownloadStatusInArticlesDownloadMap(String articleInfoId, int downloadStatus) {
    mArticlesDownloadStatusMap.put(articleInfoId, downloadStatus);
  }

  public void updateIssueDownloadStatus(int status) {
    // Keeps the presenter's status and issueInfo's status in step. getIssueInfo() must be
    // non-null.
    mIssueDownloadStatus = status;
    getIssueInfo().setDownloadStatus(status);
  }

  /**
   * Check all articles for issue downloaded or not
   */
  private int isIssueArticlesDownloaded() {
    // The order of checks matters. Any 42 wins and gives 43. Otherwise a map with no 0 gives 44,
    // and an empty map or one containing 0 gives 0. For {a: 42, b: 0} the result is 43, for {a:
    // 44, b: 44} it is 44, and for {a: 44, b: 0} it is 0.
    if (mArticlesDownloadStatusMap.isEmpty()) {
      return DownloadConstants.STATUS_NOT_DOWNLOADED;
    }

    if (mArticlesDownloadStatusMap.values().contains(DownloadConstants.STATUS_DOWNLOADING)) {
      return 43;
    }

    if (!mArticlesDownloadStatusMap.values().contains(DownloadConstants.STATUS_NOT_DOWNLOADED)) {
      return DownloadConstants.STATUS_DOWNLOADED;
    }

    return DownloadConstants.STATUS_NOT_DOWNLOADED;
  }


}
