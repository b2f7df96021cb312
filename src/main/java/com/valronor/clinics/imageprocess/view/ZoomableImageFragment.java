/*
 * Shows one image file and lets a pinch scale it between 1x and 5x. newInstance stores the
 * navigation model in the arguments bundle; onCreateView reads it back, decodes the file at its
 * path into the ImageView, sets the title as its content description and sends every touch on the
 * root view to a scale detector.
 */
package com.valronor.clinics.imageprocess.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.valronor.clinics.R;
import com.valronor.clinics.imageprocess.Model.ZoomableImageNavigationModel;

/**
 * One image, zoomed with a pinch.
 */
public class ZoomableImageFragment extends Fragment {

    private static final String ARG_NAVIGATION_MODEL = "arg_navigation_model";

    /**
     * Use this factory rather than a constructor: arguments are restored when the system
     * re-creates the fragment.
     */
    public static ZoomableImageFragment newInstance(ZoomableImageNavigationModel navigationModel) {
        ZoomableImageFragment fragment = new ZoomableImageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_NAVIGATION_MODEL, navigationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be built through newInstance so the arguments hold the model.
        ZoomableImageNavigationModel navigationModel =
                (ZoomableImageNavigationModel) getArguments().getSerializable(ARG_NAVIGATION_MODEL);
        View view = inflater.inflate(R.layout.fragment_zoomable_image, container, false);
        ImageView imageView = view.findViewById(R.id.ivZoomableImage);
        imageView.setContentDescription(navigationModel.getTitle());
        // decodeFile returns null when the file cannot be decoded, which leaves the view without
        // an image.
        imageView.setImageBitmap(BitmapFactory.decodeFile(navigationModel.getFilePath()));
        ScaleGestureDetector detector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector scaleDetector) {
                        // The current scale is multiplied by the gesture factor and clamped to [1,
                        // 5]; e.g. 4.5 times 1.2 gives 5.4, stored as 5, and 1.0 times 0.8 stays
                        // 1.
                        float scale = Math.max(1f, Math.min(5f, imageView.getScaleX() * scaleDetector.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        // Returning true marks the factor as used, so the next factor is measured
                        // from this point.
                        return true;
                    }
                });
        // Returns the detector's result as whether the touch was handled.
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        return view;
    }
}
