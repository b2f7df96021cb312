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

    private ZoomableImageNavigationModel mNavigationModel;

    public static ZoomableImageFragment newInstance(ZoomableImageNavigationModel navigationModel) {
        ZoomableImageFragment fragment = new ZoomableImageFragment();
        fragment.mNavigationModel = navigationModel;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zoomable_image, container, false);
        ImageView imageView = view.findViewById(R.id.ivZoomableImage);
        imageView.setContentDescription(mNavigationModel.getTitle());
        imageView.setImageBitmap(BitmapFactory.decodeFile(mNavigationModel.getFilePath()));
        ScaleGestureDetector detector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        float scale = Math.max(1f, Math.min(5f, imageView.getScaleX() * d.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        view.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        return view;
    }
}
