/*
 * Lists one media type's rows for an article and leaves taps to the subclass. The lifecycle sets
 * things up in order. onAttach creates the presenter and takes the host activity as listener if it
 * implements OnFragmentInteractionListener. onCreate gives the presenter the transfer model from
 * the arguments and loads the journal name and theme. onCreateView builds the list and subscribes
 * to the presenter's query, replacing mItems when the rows arrive, and onDestroyView drops that
 * subscription.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.clinics.R;
import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.clinics.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.clinics.bean.ImageBean;
import com.valronor.clinics.bean.MediaDetailsBean;
import com.valronor.clinics.imageprocess.Model.ZoomableImageNavigationModel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the article's media of one type, like ArticleDetailTableFragment lists tables; a
 * subclass says which type and what a tap on an item does.
 */
public abstract class ArticleMediaBaseFragment extends Fragment {

    /**
     * Arguments key that withTransferModel sets and onCreate reads.
     */
    private static final String ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL = "arg_param_media_transfer_model";

    protected ArticleDetailMediaPresenter mPresenter;
    protected OnFragmentInteractionListener mListener;
    /**
     * Starts empty, so the adapter shows no rows until the query returns. The result list then
     * replaces this one rather than being copied into it.
     */
    protected List<MediaDetailsBean> mItems = new ArrayList<>();
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private MediaAdapter mAdapter;

    /**
     * Subclass factories go through this so the model survives fragment re-creation. A fragment
     * made without it has no arguments, and onCreate fails when it reads them.
     */
    static <F extends Fragment> F withTransferModel(F fragment, ArticleMediaTransferModel transferModel) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL, transferModel);
        fragment.setArguments(args);
        return fragment;
    }

    /** The media type of the listed rows in article_media_type. */
    protected abstract String getMediaType();

    /**
     * position is the adapter position of the tapped row, used as an index into mItems.
     */
    protected abstract void onItemClicked(int position);

    /** The word on an item's button. */
    protected String getActionLabel(MediaDetailsBean item) {
        return getString(R.string.open);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPresenter = new ArticleDetailMediaPresenter();
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.setArticleMediaTransferModel(getArguments().getParcelable(ARG_ARTICLE_DETAIL_MEDIA_TRANSFER_MODEL));
        // Runs the journal-name query synchronously on the calling thread, using the application
        // context.
        mPresenter.updateJournalNameIfNotAvailable(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_media, container, false);
        RecyclerView rvMediaList = view.findViewById(R.id.media_list);
        rvMediaList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MediaAdapter();
        rvMediaList.setAdapter(mAdapter);
        // The article id comes from the transfer model set in onCreate, so onCreate must run
        // first.
        mCompositeDisposable.add(mPresenter.fetchMediaList(getContext(),
                mPresenter.getTransferModel().getArticleInfoId(), getMediaType())
                .subscribe(items -> {
                    // This callback runs on the main thread, because fetchMediaList observes
                    // there.
                    mItems = items;
                    refreshList();
                }, e -> Log.e(getClass().getSimpleName(), "fetchMediaList", e)));
        return view;
    }

    protected void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so a view rebuilt later, for example
        // when returning from the back stack, can add its new subscription.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    private class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_media, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
            // The position is read at click time, not at bind time, so it stays correct after rows
            // are rebound. The listener is set once per holder.
            view.setOnClickListener(v -> onItemClicked(holder.getAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind looks up both text views again, and the button word comes from
            // getActionLabel, so subclasses can vary it per row.
            MediaDetailsBean item = mItems.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tvMediaTitle)).setText(item.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tvMediaAction)).setText(getActionLabel(item));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * Implemented by the host activity. FiguresPagerFragment also calls it to open the zoomable
     * image.
     */
    interface OnFragmentInteractionListener {

        void onOpenFigurePagerFragment(List<ImageBean> imageList, int selectedIndex);

        void onOpenZoomableImageFragment(ZoomableImageNavigationModel imageNavigationModel);
    }
}
