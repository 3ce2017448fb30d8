/*
 * Screen that shows the coloring page. It takes its ColoringFragment from the inflated layout and
 * passes back presses to that fragment.
 */
package com.dorromex.gamesforkids.painting.helloween.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dorromex.gamesforkids.painting.helloween.R;
import com.dorromex.gamesforkids.painting.helloween.fragment.ColoringFragment;

public class ColoringActivity extends BaseActivity {
    public static final String INTENT_IMAGE_RESOURCE = "INTENT_IMAGE_RESOURCE";
    public static final int PERMISSION_CALLBACK_ID = 34;
    private ColoringFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coloring);
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is declared in the layout, so it exists once setContentView returns.
        mFragment = (ColoringFragment) fm.findFragmentById(R.id.colouring_fragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is left entirely to the
        // fragment's handler.
        mFragment.onBackPressed();
    }
}
