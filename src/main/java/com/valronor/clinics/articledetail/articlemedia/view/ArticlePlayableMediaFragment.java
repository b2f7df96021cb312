/*
 * Turns each video or audio row into a download-then-play control. getActionLabel reads the row's
 * download status. A tap plays a downloaded file through the presenter's viewer intent, starts a
 * download, or does nothing while a download is running. Status changes from outside arrive
 * through updateDownloadedItem, which edits the matching rows and redraws the list.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import com.valronor.clinics.R;
import com.valronor.clinics.bean.MediaDetailsBean;
import com.valronor.clinics.download.manager.utils.DownloadConstants;

import java.io.File;

/**
 * Videos and audios: an item downloads through the download queue and, once downloaded, plays
 * with an ACTION_VIEW intent.
 */
abstract class ArticlePlayableMediaFragment extends ArticleMediaBaseFragment
        implements ArticleDetailMediaActivity.OnMediaOptionClickListener {

    protected abstract String getMimeType();

    @Override
    protected String getActionLabel(MediaDetailsBean item) {
        // For example, STATUS_DOWNLOADED shows the play word, STATUS_DOWNLOADING shows the
        // downloading word, and any other status shows the download word.
        switch (item.getDownloadStatus()) {
            case DownloadConstants.STATUS_DOWNLOADED:
                return getString(R.string.play);
            case DownloadConstants.STATUS_DOWNLOADING:
                return getString(R.string.downloading);
            default:
                return getString(R.string.download);
        }
    }

    @Override
    protected void onItemClicked(int position) {
        MediaDetailsBean item = mItems.get(position);
        // A tap on a row that is already downloading falls through both branches, so repeated taps
        // start no second download from here.
        if (item.getDownloadStatus() == DownloadConstants.STATUS_DOWNLOADED) {
            onPlayClicked(position, null, mPresenter.getMediaFile(getContext(), item).getPath(), item.getFileName());
        } else if (item.getDownloadStatus() != DownloadConstants.STATUS_DOWNLOADING) {
            onDownloadClicked(position, item);
        }
    }

    @Override
    public void onDownloadClicked(int index, MediaDetailsBean mediaBean) {
        // The status is set and the list redrawn before the download starts, so the row shows the
        // downloading word and further taps are ignored at once.
        mediaBean.setDownloadStatus(DownloadConstants.STATUS_DOWNLOADING);
        refreshList();
        mPresenter.downloadMedia(getContext(), mediaBean);
    }

    @Override
    public void onPlayClicked(int index, String fileUrl, String nativePath, String fileName) {
        // Only nativePath is used, and the file opens with the subclass's MIME type.
        mPresenter.openMediaFile(getActivity(), new File(nativePath), getMimeType());
    }

    /** Marks the item of the downloaded file with its new status. */
    public void updateDownloadedItem(String fileName, int downloadStatus) {
        for (MediaDetailsBean item : mItems) {
            // Every row with that file name is updated, not just the first one.
            if (item.getFileName().equals(fileName)) {
                item.setDownloadStatus(downloadStatus);
            }
        }
        refreshList();
    }
}
