/*
 * Hosts one article supplement (figure, table, video, audio or other files) in a full-screen
 * activity whose state comes from an ArticleDetailMediaPresenter built with the activity. In
 * onCreate the presenter reads the launching intent, and the activity closes at once if that
 * fails. Otherwise the views are bound, themed and branded, and one fragment matching the
 * supplement type is added to R.id.content. Fragments call back through
 * OnFragmentInteractionListener to stack a figure pager or zoom view on top via the back stack.
 * Download broadcasts are registered only between onResume and onPause, and completed downloads
 * are forwarded to the video or audio fragment when it is on top.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.valronor.clinics.R;
import com.valronor.clinics.app.view.AppBaseActivity;
import com.valronor.clinics.articledetail.articlemedia.model.FiguresPagerTransferModel;
import com.valronor.clinics.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.clinics.bean.ImageBean;
import com.valronor.clinics.bean.MediaDetailsBean;
import com.valronor.clinics.download.manager.bean.DownloadInfo;
import com.valronor.clinics.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.clinics.imageprocess.view.ZoomableImageFragment;
import com.valronor.clinics.receiver.ArticleDownloadReceiver;
import com.valronor.clinics.receiver.DownloadActionChangeReceiver;
import com.valronor.clinics.theme.model.ThemeModel;
import com.valronor.clinics.utils.AppUtils;
import com.valronor.clinics.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the fragment interaction callbacks so child fragments can ask the activity to push
 * new screens without touching the fragment manager themselves.
 */
@SuppressWarnings({"unused", "squid:S1172"})
public class ArticleDetailMediaActivity extends AppBaseActivity
        implements ArticleMediaBaseFragment.OnFragmentInteractionListener {

    // Package-private so the ButterKnife binding can assign it; it is null until ButterKnife.bind
    // runs in onCreate.
    Toolbar mToolbar;

    ImageView ivBrandingImage;

    ArticleDetailMediaPresenter mPresenter;

    // Receives download status changes while the activity is resumed and routes each one to
    // processDownloadedItem.
    private ArticleDownloadReceiver.OnDownloadStatusChangeListener mOnDownloadStatusChangeListener
            = info -> processDownloadedItem(info);

    // Of the four callbacks, only the badge count update has an effect; the info, cancel and
    // completed events are ignored here.
    private DownloadActionChangeReceiver.OnDownloadActionListener mOnDownloadActionListener
            = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadInfoUpdated(DownloadInfo info){
            //do nothing
        }
        @Override
        public void onDownloadCancel(DownloadInfo info){
            //do nothing
        }
        @Override
        public void onDownloadingUpdateBadge(int badgeCount) {
            updateDownloadBadge(badgeCount);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo info){
            //do nothing
        }
    };

    // The presenter exists from construction, so methods called later in the lifecycle never see
    // it null.
    public ArticleDetailMediaActivity() {
        mPresenter = new ArticleDetailMediaPresenter();
    }

    public void configureBrandingLogoInToolBar(ImageView ivBrandingImage) {
        UIUtils.setBrandingImageInToolBar(getApplicationContext(),
                ivBrandingImage, mPresenter.getTransferModel().getJournalIssn());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_detail_media);

        // setupData must succeed before anything reads the transfer model; on failure the activity
        // finishes and skips all view setup.
        if (!mPresenter.setupData(getIntent())) {
            finish();
            return;
        }

        mPresenter.updateJournalNameIfNotAvailable(getApplicationContext());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Binding has to happen before setUpViews, which uses mToolbar and ivBrandingImage.
        ButterKnife.bind(this);

        setUpViews();
    }

    @Override
    public void onOpenFigurePagerFragment(List<ImageBean> imageList, int selectedIndex) {
        // The pager gets the activity's transfer model plus the tapped image list and index, and
        // is pushed under its class name as the back stack tag.
        switchFragment(FiguresPagerFragment.newInstance
                (new FiguresPagerTransferModel(mPresenter.getTransferModel(),
                        imageList, selectedIndex)), FiguresPagerFragment.class.getSimpleName());
    }

    @Override
    public void onOpenZoomableImageFragment(ZoomableImageNavigationModel imageNavigationModel) {
        switchFragment(ZoomableImageFragment.newInstance
                (imageNavigationModel), ZoomableImageFragment.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts are only handled while the
        // activity is in the foreground.
        mPresenter.unregisterArticleSupplementDownloadReceiver(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.registerArticleSupplementDownloadReceiver(getApplicationContext(),
                mOnDownloadStatusChangeListener, mOnDownloadActionListener);
    }

    // Builds the first screen, which is not put on the back stack, so pressing back from it leaves
    // the activity.
    private void addFragmentInContainer() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        // Pick the fragment that matches the supplement type
        switch (mPresenter.getTransferModel().getSupplementType()) {
            case SUPPLEMENT_TYPE_FIGURE:
                fragment = ArticleDetailFigureFragment.newInstance
                        (mPresenter.getTransferModel());
                break;

            case SUPPLEMENT_TYPE_TABLE:
                fragment = ArticleDetailTableFragment.newInstance
                        (mPresenter.getTransferModel());
                break;

            case SUPPLEMENT_TYPE_VIDEO:
                fragment = ArticleDetailVideoFragment.newInstance
                        (mPresenter.getTransferModel());
                break;

            case SUPPLEMENT_TYPE_AUDIO:
                fragment = ArticleDetailAudioFragment.newInstance
                        (mPresenter.getTransferModel());
                break;

            case SUPPLEMENT_TYPE_OTHER_FILES:
                fragment = ArticleDetailsOtherFilesFragment.newInstance
                        (mPresenter.getTransferModel());
                break;

            // For any other supplement type no fragment is added and the content area stays empty.
            default:
                return;
        }
        fragmentTransaction.add(R.id.content, fragment);
        fragmentTransaction.commit();
    }

    // The lookup by name relies on switchFragment passing the same tag string both to the fragment
    // and to addToBackStack(tag). With no entries, it falls back to whatever sits in R.id.content.
    private Fragment getLastStackedFragment() {
        // Returns null when neither a tagged back stack entry nor a content fragment is found,
        // which makes switchFragment do nothing.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            return fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
        } else {
            return fragmentManager.findFragmentById(R.id.content);
        }
    }

    private void processDownloadedItem(DownloadInfo info) {
        // The presenter's own lookup of the top fragment is used here. If, for example, the zoom
        // view has been pushed over the video list, the instanceof checks below fail and the
        // update is dropped.
        Fragment fragment = mPresenter.getLastStackedFragment(getSupportFragmentManager());
        switch (mPresenter.getTransferModel().getSupplementType()) {
            // Figure, table and other-file supplements ignore download results. Only video and
            // audio lists show per-item download state.
            case SUPPLEMENT_TYPE_FIGURE:
                break;
            case SUPPLEMENT_TYPE_TABLE:
                break;
            case SUPPLEMENT_TYPE_VIDEO:
                if (!(fragment instanceof ArticleDetailVideoFragment)) {
                    return;
                }

                ArticleDetailVideoFragment videoFragment = (ArticleDetailVideoFragment) fragment;
                videoFragment.updateDownloadedItem(info.getDownloadedArticleMediaFileName(),
                        info.getDownloadStatus());

                break;
            case SUPPLEMENT_TYPE_OTHER_FILES:
                break;
            case SUPPLEMENT_TYPE_AUDIO:
                if (!(fragment instanceof ArticleDetailAudioFragment)) {
                    return;
                }

                ArticleDetailAudioFragment audioFragment = (ArticleDetailAudioFragment) fragment;
                audioFragment.updateDownloadedItem(info.getDownloadedArticleMediaFileName(),
                        info.getDownloadStatus());

                break;
            default:
                // do nothing
                break;
        }
    }

    // Gives the base activity the journal ISSN and menu tint colour it needs to show the download
    // badge.
    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(mPresenter.getTransferModel().getJournalIssn(),
                mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    // Order matters: the action bar must be set before theming, since
    // setupViewsBasedOnJournalTheme returns early without one, and the fragment is added last,
    // after the toolbar is ready.
    private void setUpViews() {
        AppUtils.setPortraitMode(this);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");

        }

        configureBrandingLogoInToolBar(ivBrandingImage);

        setupViewsBasedOnJournalTheme();
        setAppBaseActivityData();

        addFragmentInContainer();
    }

    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mPresenter.getThemeModel();

        // Color.parseColor throws IllegalArgumentException if the theme colour string is not a
        // valid colour.
        UIUtils.setStatusBarColor(this, Color.parseColor(themeModel.getColorPrimaryDark()));

        if (getSupportActionBar() == null) {
            return;
        }

        UIUtils.setToolBarBackground(getSupportActionBar(), this,
                Color.parseColor(themeModel.getColorToolBar()));
    }

    // Hides rather than replaces the current top fragment, so popping the back stack entry shows
    // it again with its state intact. The same tag is used for both the fragment and the back
    // stack entry, which getLastStackedFragment depends on. Adding the same class twice gives two
    // entries with an identical tag.
    private void switchFragment(Fragment newFragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setReorderingAllowed(true);
        Fragment oldFragment = getLastStackedFragment();
        // Without a fragment to hide, the transaction is abandoned and nothing is shown.
        if (oldFragment == null) {
            return;
        }
        fragmentTransaction.hide(oldFragment);
        fragmentTransaction.add(R.id.content, newFragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    // Callback for figure taps, carrying the whole image group and the index of the tapped image.
    public interface OnFigureClickListener {

        void onFigureClicked(ArrayList<ImageBean> imageGroupBeans, int currentIndex);
    }

    // Callbacks for a media item's download and play actions, identified by list index.
    public interface OnMediaOptionClickListener {

        void onDownloadClicked(int index, MediaDetailsBean mediaBean);

        void onPlayClicked(int index, String fileUrl, String nativePath, String fileName);
    }
}
