/*
 * Start screen wiring. Each picture button opens the colouring screen and passes that picture's
 * drawable id as an extra. The "more games" button shows the dialog under the tag "more". The
 * music button flips the stored setting, starts or stops the background music through
 * BaseActivity, and relabels itself.
 */
package com.dorromex.gamesforkids.painting.helloween.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.dorromex.gamesforkids.painting.helloween.R;
import com.dorromex.gamesforkids.painting.helloween.dialog.MoreDialogFragment;
import com.dorromex.gamesforkids.painting.helloween.utility.Preferences;

/**
 * The start screen: a button per picture to colour, "more games" and the music setting.
 */
public class MainActivity extends BaseActivity {
    /**
     * Holds the music setting that the click handler and showMusicSetting read and write; it must
     * exist before any listener can run.
     */
    private Preferences mPreferences;
    private Button mMusicButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPreferences = new Preferences(this);

        // The drawable id is the only thing passed on; the colouring screen decodes the picture
        // from it.
        findViewById(R.id.picture_circle_button).setOnClickListener(v -> openPicture(R.drawable.picture_circle));
        findViewById(R.id.picture_square_button).setOnClickListener(v -> openPicture(R.drawable.picture_square));
        findViewById(R.id.more_games_button).setOnClickListener(v -> MoreDialogFragment.newInstance().show(getSupportFragmentManager(), "more"));

        mMusicButton = findViewById(R.id.music_button);
        mMusicButton.setOnClickListener(v -> {
            // The new value is the opposite of the stored one. It is saved before showMusicSetting
            // runs, so the label reads the new state.
            boolean isMusicOn = !mPreferences.isMusicSettings();
            mPreferences.setMusicSettings(isMusicOn);
            if (isMusicOn) {
                playBgrMusic();
            } else {
                stopBgrMusic();
            }
            showMusicSetting();
        });
        // Sets the label when the screen is first shown, because otherwise only a click updates
        // it.
        showMusicSetting();
    }

    private void openPicture(int imageResource) {
        Intent intent = new Intent(this, ColoringActivity.class);
        intent.putExtra(ColoringActivity.INTENT_IMAGE_RESOURCE, imageResource);
        startActivity(intent);
    }

    private void showMusicSetting() {
        mMusicButton.setText(mPreferences.isMusicSettings() ? R.string.music_on : R.string.music_off);
    }
}
