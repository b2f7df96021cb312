/*
 * Receives download events for cancellation, completion and info updates, each passing the
 * affected DownloadInfo.
 */
package com.valronor.clinics.callback;

import com.valronor.clinics.download.manager.bean.DownloadInfo;

public interface IDownloadingReceiver {
  void onDownloadCancel(final DownloadInfo downloadInfo);

  void onDownloadCompleted(final DownloadInfo downloadInfo);

  void onDownloadInfoUpdated(final DownloadInfo downloadInfo);
}
