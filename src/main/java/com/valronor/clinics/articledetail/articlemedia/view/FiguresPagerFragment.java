/*
 * Pages through the figure images starting at the chosen index, and each page decodes its image
 * file into an ImageView. newInstance puts the image list and the index into the arguments, so
 * they survive re-creation, and onCreateView reads them back before it builds the pager. Tapping
 * an image asks the host activity, if it implements OnFragmentInteractionListener, to open that
 * figure as a zoomable image.
 */
package com.valronor.clinics.articledetail.articlemedia.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valronor.clinics.R;
import com.valronor.clinics.articledetail.articlemedia.model.FiguresPagerTransferModel;
import com.valronor.clinics.bean.ImageBean;
import com.valronor.clinics.imageprocess.Model.ZoomableImageNavigationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The figures in a pager, from the chosen one; an image opens the zoomable image.
 */
public class FiguresPagerFragment extends Fragment {

    private static final String ARG_IMAGES = "arg_images";
    private static final String ARG_SELECTED_INDEX = "arg_selected_index";

    private List<ImageBean> mImages;

    public static FiguresPagerFragment newInstance(FiguresPagerTransferModel transferModel) {
        FiguresPagerFragment fragment = new FiguresPagerFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because putSerializable needs a Serializable. Its ImageBean
        // elements must also be serializable once the arguments are saved.
        args.putSerializable(ARG_IMAGES, new ArrayList<>(transferModel.getImageList()));
        args.putInt(ARG_SELECTED_INDEX, transferModel.getSelectedIndex());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read back in each onCreateView, so a rebuilt view gets the list again from the
        // arguments.
        mImages = (List<ImageBean>) getArguments().getSerializable(ARG_IMAGES);
        View view = inflater.inflate(R.layout.fragment_figures_pager, container, false);
        ViewPager pager = view.findViewById(R.id.figures_pager);
        pager.setAdapter(new FiguresAdapter());
        // Set after the adapter, because ViewPager ignores the current item while it has no
        // adapter. An index past the end is clamped to the last page.
        pager.setCurrentItem(getArguments().getInt(ARG_SELECTED_INDEX));
        return view;
    }

    private class FiguresAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page object, so identity decides the
            // match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageBean image = mImages.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setContentDescription(image.getTitle());
            // The whole file is decoded at full size on the main thread. decodeFile returns null
            // for a missing or undecodable file, which leaves the page blank.
            imageView.setImageBitmap(BitmapFactory.decodeFile(image.getFilePath()));
            imageView.setOnClickListener(v -> {
                // The activity is checked at tap time, so a detached fragment or a host without
                // the interface ignores the tap.
                if (getActivity() instanceof ArticleMediaBaseFragment.OnFragmentInteractionListener) {
                    ((ArticleMediaBaseFragment.OnFragmentInteractionListener) getActivity())
                            .onOpenZoomableImageFragment(new ZoomableImageNavigationModel(image.getTitle(), image.getFilePath()));
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
