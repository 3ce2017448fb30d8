/*
 * Shows the picture named in the activity's intent and fills the area under a touch. The picture
 * is decoded as a mutable, unscaled bitmap, so the filler can write into it and its pixel grid
 * matches the resource. The filler is also handed to the application, where the share screen reads
 * the same bitmap. A touch is mapped through the inverse image matrix to a bitmap pixel, filled
 * with the colour of the selected swatch, and the view is redrawn. The Done button opens the share
 * screen with the picture's id and the finished flag.
 */
package com.dorromex.gamesforkids.painting.helloween.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dorromex.gamesforkids.painting.helloween.HelloweenPaintingApplication;
import com.dorromex.gamesforkids.painting.helloween.R;
import com.dorromex.gamesforkids.painting.helloween.activity.ColoringActivity;
import com.dorromex.gamesforkids.painting.helloween.activity.ShareActivity;
import com.dorromex.gamesforkids.painting.helloween.algorithm.QueueLinearFloodFillerSingleton;
import com.dorromex.gamesforkids.painting.helloween.utility.MySoundManager;

/**
 * Shows the picture named by the activity's intent with a palette; a tap on the picture fills the
 * area under the finger with the chosen colour.
 */
public class ColoringFragment extends Fragment {
    private MySoundManager mMySoundManager;
    private QueueLinearFloodFillerSingleton mFiller;
    private ImageView mImage;
    private ViewGroup mPalette;
    private int mImageResource;
    /**
     * Colour of the selected swatch. The first swatch sets it during onCreateView, so it is never
     * unset when a touch arrives.
     */
    private int mFillColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coloring, container, false);
        mMySoundManager = MySoundManager.getInstance(getActivity());

        // Without the extra this is 0, and the decode below gets no real resource.
        mImageResource = getActivity().getIntent().getIntExtra(ColoringActivity.INTENT_IMAGE_RESOURCE, 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // floodFill writes back with setPixels, which needs a mutable bitmap. inScaled = false
        // stops density scaling, so a pixel such as (60, 60) in the resource is (60, 60) in the
        // bitmap.
        options.inMutable = true;
        options.inScaled = false;
        mFiller = new QueueLinearFloodFillerSingleton(BitmapFactory.decodeResource(getResources(), mImageResource, options));
        // The share screen reads the coloured picture back from the application.
        ((HelloweenPaintingApplication) getActivity().getApplication()).setSingleton(mFiller);

        mImage = view.findViewById(R.id.coloring_image);
        mImage.setImageBitmap(mFiller.getImage());
        mImage.setOnTouchListener((v, event) -> {
            // Each touch gives one fill, on the down event. Returning true claims the whole
            // gesture, so the later move and up events come here and are ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                fillAt(event.getX(), event.getY());
            }
            return true;
        });

        mPalette = view.findViewById(R.id.coloring_palette);
        // Every palette child gets a listener. selectColor casts each chosen child to an ImageView
        // holding a ColorDrawable, so every child must be one.
        for (int i = 0; i < mPalette.getChildCount(); i++) {
            mPalette.getChildAt(i).setOnClickListener(v -> {
                mMySoundManager.playTap();
                selectColor(v);
            });
        }
        // Preselects the first swatch without playing the tap sound.
        selectColor(mPalette.getChildAt(0));

        view.findViewById(R.id.coloring_done).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ShareActivity.class);
            intent.putExtra(ShareActivity.INTENT_IMAGE_RESOURCE, mImageResource);
            intent.putExtra(ShareActivity.INTENT_COLORING_FINISHED, true);
            startActivity(intent);
        });
        return view;
    }

    /**
     * A swatch's picture is its colour.
     */
    private void selectColor(View swatch) {
        for (int i = 0; i < mPalette.getChildCount(); i++) {
            mPalette.getChildAt(i).setSelected(mPalette.getChildAt(i) == swatch);
        }
        // Reads the fill colour straight from the swatch's drawable; any other drawable type
        // throws ClassCastException here.
        mFillColor = ((ColorDrawable) ((ImageView) swatch).getDrawable()).getColor();
    }

    /**
     * Maps a point of the view to the bitmap's pixel and fills there; a point beside the picture
     * changes nothing.
     */
    private void fillAt(float viewX, float viewY) {
        // Touch coordinates include the padding, but the image matrix maps bitmap pixels into the
        // content area, so the padding is taken off first. With padding 10 and a matrix that
        // scales by 2, a touch at (131, 131) becomes (121, 121), and then (60.5, 60.5).
        float[] point = {viewX - mImage.getPaddingLeft(), viewY - mImage.getPaddingTop()};
        Matrix inverse = new Matrix();
        mImage.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        int x = (int) point[0];
        // The casts truncate, so (60.5, 60.5) fills pixel (60, 60).
        int y = (int) point[1];
        Bitmap bitmap = mFiller.getImage();
        if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
            mFiller.floodFill(x, y, mFillColor);
            // The bitmap was changed in place, and the view still shows that same object, so it
            // only needs a redraw.
            mImage.invalidate();
        }
    }

    public void onBackPressed() {
        getActivity().finish();
    }
}
