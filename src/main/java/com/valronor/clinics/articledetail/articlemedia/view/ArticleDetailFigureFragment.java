/*
 * Lists the rows of type "Figure". A tap hands all of them as images, with the tapped index, to
 * the host activity's figure pager.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.clinics.bean.ImageBean;
import com.valronor.clinics.bean.MediaDetailsBean;

import java.util.ArrayList;

/**
 * The article's figures; a figure opens the figure pager on it.
 */
public class ArticleDetailFigureFragment extends ArticleMediaBaseFragment
        implements ArticleDetailMediaActivity.OnFigureClickListener {

    public static ArticleDetailFigureFragment newInstance(ArticleMediaTransferModel transferModel) {
        return withTransferModel(new ArticleDetailFigureFragment(), transferModel);
    }

    @Override
    protected String getMediaType() {
        return "Figure";
    }

    @Override
    protected void onItemClicked(int position) {
        // Every row becomes an image in list order, so position points to the same figure in the
        // pager. The paths are local files that may still be downloading.
        ArrayList<ImageBean> images = new ArrayList<>();
        for (MediaDetailsBean item : mItems) {
            images.add(new ImageBean(item.getTitle(), mPresenter.getMediaFile(getContext(), item).getPath()));
        }
        onFigureClicked(images, position);
    }

    @Override
    public void onFigureClicked(ArrayList<ImageBean> imageGroupBeans, int currentIndex) {
        // Without a host listener attached, the tap does nothing.
        if (mListener != null) {
            mListener.onOpenFigurePagerFragment(imageGroupBeans, currentIndex);
        }
    }
}
