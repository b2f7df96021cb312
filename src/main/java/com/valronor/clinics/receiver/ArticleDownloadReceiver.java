/*
 * Unpacks the DownloadInfo extra from each received intent and hands it to one listener, which
 * must be set through setDownloadStatusChangeListener before a broadcast arrives.
 */
package com.valronor.clinics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valronor.clinics.download.manager.bean.DownloadInfo;
import com.valronor.clinics.download.manager.utils.DownloadConstants;

/**
 * Passes the DownloadInfo of each article download status broadcast to its listener.
 */
public class ArticleDownloadReceiver extends BroadcastReceiver {

    /**
     * One listener at a time; setting another replaces it.
     */
    private OnDownloadStatusChangeListener mListener;

    public void setDownloadStatusChangeListener(OnDownloadStatusChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast is unchecked; an intent without the extra passes null to the listener.
        mListener.onDownloadStatusChanged((DownloadInfo) intent.getSerializableExtra(DownloadConstants.EXTRA_DOWNLOAD_INFO));
    }

    public interface OnDownloadStatusChangeListener {
        void onDownloadStatusChanged(DownloadInfo downloadInfo);
    }
}
