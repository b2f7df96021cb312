/*
 * Routes download broadcasts to one OnDownloadActionListener by action, then by DownloadInfo
 * status. Badge broadcasts carry only an int count; the others carry a DownloadInfo, which details
 * broadcasts forward unchanged and any other action splits into completion, cancellation or
 * progress. The listener must be set before a broadcast arrives.
 */
package com.valronor.clinics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.clinics.callback.IDownloadingReceiver;
import com.valronor.clinics.download.manager.bean.DownloadInfo;
import com.valronor.clinics.download.manager.utils.DownloadConstants;

/**
 * Dispatches download broadcasts: the badge count, progress details, and the end of a download
 * (completed when its status is 44, cancelled when 0).
 */
public class DownloadActionChangeReceiver extends BroadcastReceiver {

    private OnDownloadActionListener mListener;

    public void setDownloadActionChangeListener(OnDownloadActionListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handled first and returned from, since the badge path reads only the count and no
        // DownloadInfo.
        if (DownloadConstants.ACTION_DOWNLOAD_BADGE.equals(intent.getAction())) {
            // A missing count falls back to 0.
            mListener.onDownloadingUpdateBadge(intent.getIntExtra(DownloadConstants.EXTRA_BADGE_COUNT, 0));
            return;
        }
        DownloadInfo info = (DownloadInfo) intent.getSerializableExtra(DownloadConstants.EXTRA_DOWNLOAD_INFO);
        // Details broadcasts always go to onDownloadInfoUpdated, so a status of 44 here does not
        // count as completion.
        if (DownloadConstants.ACTION_DOWNLOAD_DETAILS.equals(intent.getAction())) {
            mListener.onDownloadInfoUpdated(info);
        } else if (info.getDownloadStatus() == DownloadConstants.STATUS_DOWNLOADED) {
            mListener.onDownloadCompleted(info);
        } else if (info.getDownloadStatus() == DownloadConstants.STATUS_NOT_DOWNLOADED) {
            mListener.onDownloadCancel(info);
        } else {
            mListener.onDownloadInfoUpdated(info);
        }
    }

    /**
     * The completed, cancelled and updated callbacks called above come from IDownloadingReceiver;
     * only the badge callback is declared here.
     */
    public interface OnDownloadActionListener extends IDownloadingReceiver {
        void onDownloadingUpdateBadge(int badgeCount);
    }
}
