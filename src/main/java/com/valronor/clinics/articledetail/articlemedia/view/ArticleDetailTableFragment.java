/*
 * Shows an article's tables as a horizontal list and offers a share action for them. The host
 * passes an ArticleMediaTransferModel as a parcelable argument. The fragment feeds it into its own
 * presenter in onCreate, and onCreateView then builds an empty adapter and asks the presenter to
 * fetch the tables asynchronously. The fetch result arrives through an RxJava SingleObserver whose
 * subscription is kept in a CompositeDisposable. onDetach disposes that and drops the presenter,
 * so the menu callbacks check the presenter for null.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.clinics.R;
import com.valronor.clinics.articledetail.articlemedia.adapter.ArticleDetailTableAdapter;
import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.clinics.articledetail.articlemedia.model.TableBean;
import com.valronor.clinics.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ArticleDetailTableFragment extends Fragment {

    /**
     * Key for the transfer model in the arguments bundle, which keeps it across fragment
     * recreation.
     */
    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";

    /**
     * Package-private so the generated binding class can set it when ButterKnife binds the view.
     */
    RecyclerView rvTablesList;

    private ArticleDetailMediaPresenter mPresenter;
    private CompositeDisposable mCompositeDisposable;

    private ArticleDetailTableAdapter mAdapter;

    /**
     * The subscription is kept in mCompositeDisposable so onDetach can cancel a fetch that is
     * still running. On success the adapter's list is replaced. On error it is only logged, and
     * the list stays empty.
     */
    private SingleObserver<List<TableBean>> mTablesObserver = new SingleObserver<List<TableBean>>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(List<TableBean> tableBeans) {
            mAdapter.swapAdapter(tableBeans);
        }

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailTableFragment.class.getSimpleName(),
                    "RxJava error on fetchTablesMediaList " + e.getMessage(), e);
        }
    };

    public ArticleDetailTableFragment() {
        // Required empty public constructor
    }

    public static ArticleDetailTableFragment newInstance(ArticleMediaTransferModel transferModel) {
        ArticleDetailTableFragment fragment = new ArticleDetailTableFragment();
        Bundle args = new Bundle();

        // Passed as a parcelable argument rather than a field, so the system can rebuild the
        // fragment with the same model.
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, transferModel);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUpAdapter() {
        mAdapter = new ArticleDetailTableAdapter(new ArrayList<>(),
                mPresenter.getTransferModel().getArticleInfoId(),
                mPresenter.getTransferModel().getJournalIssn());

        rvTablesList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        rvTablesList.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created in onAttach, which runs before onCreate, so onCreate can load the arguments into
        // it.
        mPresenter = new ArticleDetailMediaPresenter();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // With no arguments the presenter has no transfer model, and the getTransferModel calls in
        // onCreateView depend on it being set.
        if (getArguments() != null) {
            mPresenter.setArticleMediaTransferModel(getArguments()
                    .getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
        }

        mPresenter.updateJournalNameIfNotAvailable(getActivity().getApplicationContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_share_only, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_detail_table,
                container, false);

        // Must run before setUpAdapter, which uses rvTablesList.
        ButterKnife.bind(this, view);

        // The adapter starts with an empty list, so it already exists when the observer's
        // onSuccess swaps in the fetched tables.
        setUpAdapter();
        mPresenter.fetchTablesMediaList(getContext(),
                mPresenter.getTransferModel().getArticleInfoId(),
                mTablesObserver);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here, so menu callbacks after detaching must check for null.
        mPresenter = null;
        // Cancels any fetch still in flight, so the observer no longer touches the adapter after
        // detach.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sharing happens only when the adapter has a list and the presenter is still present;
        // otherwise the click goes to the default handling.
        if (item.getItemId() == R.id.action_share
                && mAdapter.getItemList() != null
                && mPresenter != null) {
            mPresenter.showMediaShareSheet(getActivity(), mAdapter.getItemList());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem menuItem = menu.findItem(R.id.action_share);
        if (mPresenter != null && menuItem != null) {
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same icon resource.
            DrawableCompat.setTint(menuItem.getIcon().mutate(),
                    Color.parseColor(mPresenter.getThemeModel().getColorToolBarMenuItem()));
        }

        super.onPrepareOptionsMenu(menu);
    }
}
