/*
 * Base activity for screens with the downloads toolbar item. A presenter created in onCreate holds
 * the ISSN and the colour and supplies the pending download count.
 * setAppBaseActivityDataToDisplayDownloadBadge must be called after onCreate for the item to
 * appear, because onCreateOptionsMenu inflates it only once a colour is set. The count arrives on
 * the main thread and is kept in a field. Each menu invalidation redraws the badge from that field
 * in onPrepareOptionsMenu, and clicks are handed to the presenter.
 */
package com.valronor.clinics.app.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;

import com.valronor.clinics.R;
import com.valronor.clinics.app.presenter.AppBaseActivityPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Base of the screens with a toolbar: shows the pending download count as a badge on the
 * downloads menu item, which opens the downloads screen.
 */
public class AppBaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate; every menu callback reads it, so it must exist before the menu is
     * built.
     */
    private AppBaseActivityPresenter mAppBaseActivityPresenter;

    /**
     * Last count received. It starts at 0, which hides the badge.
     */
    private int mBadgeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppBaseActivityPresenter = new AppBaseActivityPresenter(this);
    }

    public void setAppBaseActivityDataToDisplayDownloadBadge(String journalIssn, String toolbarMenuItemColor) {
        mAppBaseActivityPresenter.setData(journalIssn, toolbarMenuItemColor);
        // Invalidating first lets the item be inflated with the new colour before the count
        // arrives.
        invalidateOptionsMenu();
        mAppBaseActivityPresenter.getPendingDownloadCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateDownloadBadge, e -> { });
    }

    /**
     * Only stores the count and requests a redraw; the badge view itself is updated in
     * onPrepareOptionsMenu.
     */
    public void updateDownloadBadge(int badgeCount) {
        mBadgeCount = badgeCount;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a colour the item is never inflated, and onPrepareOptionsMenu then finds nothing
        // to style.
        if (mAppBaseActivityPresenter.getToolbarMenuItemColor() != null) {
            getMenuInflater().inflate(R.menu.menu_downloads, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_downloads);
        // Skips styling when the item or its custom action view is absent, for example before the
        // colour is set.
        if (item != null && item.getActionView() != null) {
            View badgeView = item.getActionView();
            TextView label = badgeView.findViewById(R.id.tvDownloads);
            // parseColor accepts forms such as "#RRGGBB", and an unparsable colour throws
            // IllegalArgumentException here.
            int color = Color.parseColor(mAppBaseActivityPresenter.getToolbarMenuItemColor());
            label.setTextColor(color);
            TextViewCompat.setCompoundDrawableTintList(label, ColorStateList.valueOf(color));
            TextView badge = badgeView.findViewById(R.id.tvDownloadBadge);
            badge.setText(String.valueOf(mBadgeCount));
            // Zero or negative counts hide the badge instead of showing a number.
            badge.setVisibility(mBadgeCount > 0 ? View.VISIBLE : View.GONE);
            // The listener sits on the action view because clicks on a custom action view do not
            // reach onOptionsItemSelected.
            badgeView.setOnClickListener(v -> mAppBaseActivityPresenter.onOpenDownloadSection());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // The presenter may be null if onCreate did not get as far as creating it. Otherwise its
        // download listener is unregistered before the activity is destroyed.
        if (mAppBaseActivityPresenter != null) {
            mAppBaseActivityPresenter.unregisterDownloadActionChangeListener(getApplicationContext());
        }
        super.onDestroy();
    }
}
