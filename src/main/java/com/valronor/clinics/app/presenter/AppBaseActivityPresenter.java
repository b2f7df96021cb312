/*
 * Supports an AppBaseActivity, which must be the Context passed in. On construction it registers a
 * local receiver for download broadcasts and forwards badge counts to the activity only when the
 * count changes. It also holds the journal ISSN and toolbar menu color set through setData, and
 * opens the downloads screen for a result. The owner must call
 * unregisterDownloadActionChangeListener, since the receiver stays registered until then.
 */
package com.valronor.clinics.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valronor.clinics.R;
import com.valronor.clinics.app.view.AppBaseActivity;
import com.valronor.clinics.download.ContentDownloadUtility;
import com.valronor.clinics.download.manager.bean.DownloadInfo;
import com.valronor.clinics.download.model.ContentDownloadNavigationModel;
import com.valronor.clinics.download.view.ContentDownloadActivity;
import com.valronor.clinics.receiver.DownloadActionChangeReceiver;
import com.valronor.clinics.utils.UIUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import org.apache.commons.lang3.StringUtils;

public class AppBaseActivityPresenter {

    /**
     * Cast to AppBaseActivity for badge updates and for opening the downloads screen, so any other
     * Context fails with ClassCastException there.
     */
    private Context mContext;

    /**
     * The last count sent to the activity; because it starts at 0, an initial count of 0 is never
     * forwarded.
     */
    private int previousBadgeCount = 0;

    private String toolbarMenuItemColor;

    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;

    /**
     * Only the badge callback acts; the info, completed and cancel callbacks are empty.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
        }

        @Override
        public void onDownloadingUpdateBadge(int badgeCount) {
            // Example: counts 3, 3, 5 update the activity twice, with 3 and then 5.
            if (previousBadgeCount == badgeCount) {
                return;
            }
            previousBadgeCount = badgeCount;
            ((AppBaseActivity) mContext).updateDownloadBadge(badgeCount);
        }

        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
        }
    };

    private String journalIssn;

    public String getJournalIssn() {
        return journalIssn;
    }

    public AppBaseActivityPresenter(Context context) {
        mContext = context;
        // Registering in the constructor means each presenter needs a matching unregister call.
        registerDownloadActionChangeListener();
    }

    private void setToolbarMenuItemColor(String toolbarMenuItemColor) {
        this.toolbarMenuItemColor = toolbarMenuItemColor;
    }

    /**
     * The count is queried on the io scheduler when the Single is subscribed.
     */
    public Single<Integer> getPendingDownloadCount() {
        //returns the total pending download count
        return Single.fromCallable(() -> ContentDownloadUtility.getInstance().getSequentialTotalPendingDownloadCount(mContext)).subscribeOn(Schedulers.io());
    }

    public String getToolbarMenuItemColor() {
        return toolbarMenuItemColor;
    }

    public void onOpenDownloadSection() {
        // The model carries the ISSN, which is null unless setData or setJournalIssn ran first.
        ContentDownloadNavigationModel contentDownloadNavigationModel = new ContentDownloadNavigationModel(getJournalIssn());
        Intent iContentDownload = new Intent(mContext, ContentDownloadActivity.class);
        // The activity is started for a result with the REQUEST_DOWNLOADS_SCREEN request code.
        iContentDownload.putExtra(mContext.getString(R.string.EXTRA_CONTENT_DOWNLOAD_NAVIGATION_MODEL), contentDownloadNavigationModel);
        ((AppBaseActivity) mContext).startActivityForResult(iContentDownload, mContext.getResources().getInteger(R.integer.REQUEST_DOWNLOADS_SCREEN));
    }

    public void registerDownloadActionChangeListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valronor.clinics.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.clinics.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.clinics.downloadingbroadcast");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(mDownloadActionListener);
        // LocalBroadcastManager keeps one instance per application, so unregistering with any
        // Context of this app reaches the same receiver.
        LocalBroadcastManager.getInstance(mContext.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, intentFilter);
    }

    public void setData(String journalIssn, String toolbarMenuItemColor) {
        setJournalIssn(journalIssn);
        // A null or empty color falls back to the hex string of the default toolbar menu item
        // color resource.
        setToolbarMenuItemColor(StringUtils.isEmpty(toolbarMenuItemColor) ? UIUtils.getHexStringColor(mContext, R.color.colorToolBarMenuItem) : toolbarMenuItemColor);
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void unregisterDownloadActionChangeListener(Context context) {
        // After this call, badge updates stop reaching the activity.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }
}
