/*
 * Lists the rows of type "Other" and opens a tapped row's local file in a viewer the user picks
 * from a chooser.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import com.valronor.clinics.articledetail.articlemedia.model.ArticleMediaTransferModel;

/**
 * The article's other files; a file opens in a viewer.
 */
public class ArticleDetailsOtherFilesFragment extends ArticleMediaBaseFragment {

    public static ArticleDetailsOtherFilesFragment newInstance(ArticleMediaTransferModel transferModel) {
        return withTransferModel(new ArticleDetailsOtherFilesFragment(), transferModel);
    }

    @Override
    protected String getMediaType() {
        return "Other";
    }

    @Override
    protected void onItemClicked(int position) {
        mPresenter.openMediaFile(getActivity(), mPresenter.getMediaFile(getContext(), mItems.get(position)), "*/*");
    }
}
