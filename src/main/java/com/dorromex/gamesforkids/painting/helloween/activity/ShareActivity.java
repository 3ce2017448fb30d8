/*
 * Screen that shows a finished picture for sharing. It takes its ShareFragment from the inflated
 * layout and sends back presses and permission results to it.
 */
package com.dorromex.gamesforkids.painting.helloween.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dorromex.gamesforkids.painting.helloween.R;
import com.dorromex.gamesforkids.painting.helloween.fragment.ShareFragment;

public class ShareActivity extends BaseActivity {
    /**
     * Same key string as in ColoringActivity, so an image extra reads the same way on both
     * screens.
     */
    public static final String INTENT_IMAGE_RESOURCE = "INTENT_IMAGE_RESOURCE";
    public static final String INTENT_COLORING_FINISHED = "INTENT_COLORING_FINISHED";

    private ShareFragment mShareFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        FragmentManager fm = getSupportFragmentManager();
        mShareFragment = (ShareFragment) fm.findFragmentById(R.id.share_fragment);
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
        // super.onBackPressed is not called; the fragment decides whether the screen closes.
        mShareFragment.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are forwarded because the fragment keeps the handling logic, and the
        // check skips forwarding when the layout had no share fragment.
        if (mShareFragment != null) {
            mShareFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
