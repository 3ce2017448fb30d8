/*
 * Base class for the game's screens. It keeps the display on and points the volume keys at the
 * music stream. It records when a screen was last opened and forwards start, resume and stop to
 * the application's music counter. It also offers shortcuts that pause, resume, stop or start the
 * shared music.
 */
package com.dorromex.gamesforkids.painting.helloween.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.dorromex.gamesforkids.painting.helloween.HelloweenPaintingApplication;
import com.dorromex.gamesforkids.painting.helloween.utility.Preferences;

public class BaseActivity extends FragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onResume() {
        super.onResume();

        final Preferences pref = new Preferences(this);
        // Stored on every resume, so the value is the most recent time any screen came to the
        // front.
        pref.setLastTimeOpened(System.currentTimeMillis());

        // The instanceof check also rejects null, and it skips the music calls under any other
        // Application class.
        if (getApplication() != null && getApplication() instanceof HelloweenPaintingApplication) {
            HelloweenPaintingApplication application = (HelloweenPaintingApplication) getApplication();
            application.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (getApplication() != null && getApplication() instanceof HelloweenPaintingApplication) {
            HelloweenPaintingApplication application = (HelloweenPaintingApplication) getApplication();
            // Must pair with the decrement in onStop; the application counts started screens to
            // decide when music stops.
            application.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (getApplication() != null && getApplication() instanceof HelloweenPaintingApplication) {
            HelloweenPaintingApplication application = (HelloweenPaintingApplication) getApplication();
            // Called from onStop, not onPause, so switching screens briefly keeps the count above
            // zero and the music plays on.
            application.onPause();
        }
    }

    public void pauseBgrMusic() {
        if (getApplication() != null && getApplication() instanceof HelloweenPaintingApplication) {
            HelloweenPaintingApplication application = (HelloweenPaintingApplication) getApplication();
            // Pauses without releasing; the next resume of any screen restarts with a new random
            // track instead.
            application.pauseSound();
        }
    }

    public void resumeBgrMusic() {
        if (getApplication() != null && getApplication() instanceof HelloweenPaintingApplication) {
            HelloweenPaintingApplication application = (HelloweenPaintingApplication) getApplication();
            application.resumeSound();
        }
    }

    public void stopBgrMusic() {
        if (getApplication() != null && getApplication() instanceof HelloweenPaintingApplication) {
            HelloweenPaintingApplication application = (HelloweenPaintingApplication) getApplication();
            application.stopSound();
        }
    }

    public void playBgrMusic() {
        if (getApplication() != null && getApplication() instanceof HelloweenPaintingApplication) {
            HelloweenPaintingApplication application = (HelloweenPaintingApplication) getApplication();
            application.startSound();
        }
    }
}
