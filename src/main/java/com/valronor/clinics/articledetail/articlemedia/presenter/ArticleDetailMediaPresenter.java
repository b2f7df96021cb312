/*
 * Holds the state of the supplements screen and does its database and file work. setupData or
 * setArticleMediaTransferModel must run first, because the theme lookup, the file paths and the
 * downloads all read the transfer model's ISSN and article id. updateJournalNameIfNotAvailable
 * then fills in the name and the theme. fetchMediaList reads an article's media rows off the main
 * thread and queues downloads of missing files. getMediaFile maps a row to its local file, which
 * openMediaFile and showMediaShareSheet expose to other apps through a FileProvider. The two
 * download receivers stay in fields between register and unregister.
 */
package com.valronor.clinics.articledetail.articlemedia.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valronor.clinics.R;
import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.clinics.articledetail.articlemedia.model.TableBean;
import com.valronor.clinics.bean.MediaDetailsBean;
import com.valronor.clinics.database.JBSMContract;
import com.valronor.clinics.download.ContentDownloadManager;
import com.valronor.clinics.download.manager.utils.DownloadConstants;
import com.valronor.clinics.receiver.ArticleDownloadReceiver;
import com.valronor.clinics.receiver.DownloadActionChangeReceiver;
import com.valronor.clinics.theme.ThemeHelper;
import com.valronor.clinics.theme.model.ThemeModel;
import com.valronor.clinics.utils.AppUtils;
import com.valronor.clinics.utils.UIUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Data of the supplements screen: the transfer model, the journal's theme, the article's media
 * rows, and the download receivers.
 */
public class ArticleDetailMediaPresenter {

    /**
     * Key under which setupData expects the parceled ArticleMediaTransferModel in the launching
     * Intent.
     */
    public static final String EXTRA_ARTICLE_MEDIA_TRANSFER_MODEL = "EXTRA_ARTICLE_MEDIA_TRANSFER_MODEL";

    private ArticleMediaTransferModel mTransferModel;
    private ThemeModel mThemeModel;
    private ArticleDownloadReceiver mArticleDownloadReceiver;
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;

    public ArticleMediaTransferModel getTransferModel() {
        return mTransferModel;
    }

    public void setArticleMediaTransferModel(ArticleMediaTransferModel transferModel) {
        mTransferModel = transferModel;
    }

    /** Reads the transfer model from the intent; false when there is none. */
    public boolean setupData(Intent intent) {
        // getParcelableExtra returns null when the extra is absent. The return value reports this,
        // so the caller can stop before any method that reads the model.
        mTransferModel = intent.getParcelableExtra(EXTRA_ARTICLE_MEDIA_TRANSFER_MODEL);
        return mTransferModel != null;
    }

    /** Fills the journal's name from the database when the model has none, and loads its theme. */
    public void updateJournalNameIfNotAvailable(Context context) {
        // The formatted ISSN is both the value matched in the journals table and the theme lookup
        // key, so both lookups use the same form.
        String issn = AppUtils.getFormattedIssnIssueAndArticlePii(mTransferModel.getJournalIssn());
        if (StringUtils.isBlank(mTransferModel.getJournalName())) {
            // Queries only when the name is null, empty or whitespace. Try-with-resources closes
            // the cursor and skips a null one, so a missing result leaves the name unchanged.
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.JournalsTable.CONTENT_URI,
                    new String[]{"journal_name"}, "issn = ?", new String[]{issn}, null)) {
                // Only the first matching journal row is used.
                if (cursor != null && cursor.moveToFirst()) {
                    mTransferModel.setJournalName(cursor.getString(0));
                }
            }
        }
        mThemeModel = ThemeHelper.getInstance().getThemeModel(context, issn);
        // When ThemeHelper returns no theme, a fallback is built from three of the app's own
        // colour resources, given as hex strings.
        if (mThemeModel == null) {
            Map<String, String> colors = new HashMap<>();
            colors.put("colorPrimaryDark", UIUtils.getHexStringColor(context, R.color.colorPrimaryDark));
            colors.put("colorToolBar", UIUtils.getHexStringColor(context, R.color.colorPrimary));
            colors.put("colorToolBarMenuItem", UIUtils.getHexStringColor(context, R.color.colorToolBarMenuItem));
            // Jackson maps each key onto the ThemeModel property of the same name, so the keys
            // must match those names. ThemeModel fields that are not in the map keep their default
            // values.
            mThemeModel = new ObjectMapper().convertValue(colors, ThemeModel.class);
        }
    }

    /** The journal's theme, else the app's, else the app's colour resources. */
    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void registerArticleSupplementDownloadReceiver(Context context,
            ArticleDownloadReceiver.OnDownloadStatusChangeListener statusChangeListener,
            DownloadActionChangeReceiver.OnDownloadActionListener actionListener) {
        // Both receivers are registered with LocalBroadcastManager, so they only receive
        // broadcasts sent through that manager within this app's process.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        IntentFilter statusFilter = new IntentFilter(DownloadConstants.ACTION_ARTICLE_STATUS);
        // Adding CATEGORY_DEFAULT lets broadcasts that carry that category still match. Broadcasts
        // with no category match either way.
        statusFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Each call creates new receivers and stores them in fields, which is how unregister finds
        // the same instances. Each register call must therefore be paired with one unregister call
        // before the next register.
        mArticleDownloadReceiver = new ArticleDownloadReceiver();
        mArticleDownloadReceiver.setDownloadStatusChangeListener(statusChangeListener);
        manager.registerReceiver(mArticleDownloadReceiver, statusFilter);
        IntentFilter actionFilter = new IntentFilter(DownloadConstants.ACTION_DOWNLOAD_RECEIVER);
        // One receiver handles all three actions, and its single action listener receives each of
        // them.
        actionFilter.addAction(DownloadConstants.ACTION_DOWNLOAD_DETAILS);
        actionFilter.addAction(DownloadConstants.ACTION_DOWNLOAD_BADGE);
        actionFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(actionListener);
        manager.registerReceiver(mDownloadActionChangeReceiver, actionFilter);
    }

    public void unregisterArticleSupplementDownloadReceiver(Context context) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // Must follow registerArticleSupplementDownloadReceiver, since it removes the instances
        // that call stored.
        manager.unregisterReceiver(mArticleDownloadReceiver);
        manager.unregisterReceiver(mDownloadActionChangeReceiver);
    }

    /** The fragment on top: the last back stack entry's, else the one in the content view. */
    public Fragment getLastStackedFragment(FragmentManager fragmentManager) {
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            // Assumes the fragment was added with a tag equal to its back stack entry's name; for
            // example, with 3 entries it looks up the name of entry 2. If no fragment has that
            // tag, the result is null.
            return fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
        }
        // With an empty back stack, the fragment in the R.id.content container counts as the one
        // on top.
        return fragmentManager.findFragmentById(R.id.content);
    }

    public void fetchTablesMediaList(Context context, String articleInfoId, SingleObserver<List<TableBean>> observer) {
        // fetchMediaList's query matches this media type case-insensitively.
        fetchMediaList(context, articleInfoId, "Table")
                .map(items -> {
                    List<TableBean> tables = new ArrayList<>();
                    for (MediaDetailsBean item : items) {
                        // map comes after observeOn, so this loop runs on the main thread and only
                        // builds paths. A path is returned even while its file is still being
                        // fetched, and the table adapter then shows an empty table.
                        tables.add(new TableBean(item.getTitle(), getMediaFile(context, item).getPath()));
                    }
                    return tables;
                })
                .subscribe(observer);
    }

    /**
     * The article's media rows of one type, delivered on the main thread. Missing files are fetched,
     * except videos and audios, which the user downloads through the download queue.
     */
    public Single<List<MediaDetailsBean>> fetchMediaList(Context context, String articleInfoId, String mediaType) {
        // fromCallable defers the query until subscription, and each new subscription runs it
        // again.
        return Single.fromCallable(() -> {
            List<MediaDetailsBean> items = new ArrayList<>();
            try (Cursor cursor = context.getContentResolver().query(JBSMContract.ArticleMediaTypeTable.CONTENT_URI,
                    new String[]{"media_title", "file_name", "download_status"},
                    "article_info_id = ? AND media_type = ? COLLATE NOCASE", new String[]{articleInfoId, mediaType}, "rowid")) {
                // A null cursor yields an empty list rather than an error.
                while (cursor != null && cursor.moveToNext()) {
                    items.add(new MediaDetailsBean(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
                }
            }
            for (MediaDetailsBean item : items) {
                // Unlike the query, this test is case-sensitive, so only the exact strings "Video"
                // and "Audio" skip the automatic fetch. The video and audio fragments pass exactly
                // those strings.
                if (!"Video".equals(mediaType) && !"Audio".equals(mediaType) && !getMediaFile(context, item).exists()) {
                    // The download is queued and not awaited, so the rows are returned at once
                    // even if their files are still missing.
                    ContentDownloadManager.getInstance().downloadFile(context, DownloadConstants.TYPE_MEDIA,
                            mTransferModel.getJournalIssn(), articleInfoId, item.getFileName());
                }
            }
            // An exception thrown by the query reaches the observer's error callback on the main
            // thread instead of the list.
            return items;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Where a media file of the article is stored. */
    public File getMediaFile(Context context, MediaDetailsBean media) {
        // Only the last name part of the stored file name is kept; for example, "media/fig1.jpg"
        // becomes fig1.jpg inside the article directory. The directory comes from the transfer
        // model, so it must describe the same article whose id was passed to fetchMediaList.
        return new File(DownloadConstants.getArticleDirectory(context, mTransferModel.getJournalIssn(),
                mTransferModel.getArticleInfoId()), new File(media.getFileName()).getName());
    }

    public void downloadMedia(Context context, MediaDetailsBean media) {
        // Unlike the automatic fetch in fetchMediaList, this starts a download the user asked for.
        // It is called from the video and audio lists.
        ContentDownloadManager.getInstance().startMediaDownload(context, mTransferModel.getJournalIssn(),
                mTransferModel.getArticleInfoId(), media.getFileName());
    }

    /** Opens a downloaded file of the article in a viewer. */
    public void openMediaFile(Activity activity, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getContentUri(activity, file), mimeType);
        // The read grant lets the chosen viewer open the content URI without access to the app's
        // storage.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }

    private static Uri getContentUri(Context context, File file) {
        // The authority must equal the one the FileProvider is declared with, and the file must
        // lie under one of its configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Shares the tables' files, with their titles, through a chooser. */
    public void showMediaShareSheet(Activity activity, List<TableBean> tables) {
        ArrayList<Uri> files = new ArrayList<>();
        StringBuilder titles = new StringBuilder();
        for (TableBean table : tables) {
            files.add(getContentUri(activity, new File(table.getFilePath())));
            // Each title is followed by a newline; for example, tables "T1" and "T2" give
            // "T1\nT2\n" as the text.
            titles.append(table.getTitle()).append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // All streams share the single type text/html. An empty list still opens the chooser, with
        // no streams and empty text.
        intent.setType("text/html");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        intent.putExtra(Intent.EXTRA_TEXT, titles.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
