/*
 * Loads the tap sound once into a SoundPool and plays it on request. One instance is created
 * lazily and then shared by all callers. The pool allows two streams at once with game audio
 * usage.
 */
package com.dorromex.gamesforkids.painting.helloween.utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.dorromex.gamesforkids.painting.helloween.R;

/**
 * Plays the short sound effects of the app. One instance serves the whole process.
 */
public class MySoundManager {
    /**
     * Set once by getInstance and kept for the life of the process.
     */
    private static MySoundManager mInstance;
    private final SoundPool mSoundPool;
    private final int mTapSoundId;

    private MySoundManager(Context context) {
        mSoundPool = new SoundPool.Builder().setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        mTapSoundId = mSoundPool.load(context, R.raw.tap, 1);
    }

    /**
     * synchronized means two threads calling together still create only one instance.
     */
    public static synchronized MySoundManager getInstance(Context context) {
        if (mInstance == null) {
            // Keeps the application context rather than an activity, because the instance lives
            // longer than any screen.
            mInstance = new MySoundManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public void playTap() {
        // Plays at full volume on both sides, priority 1, with no loop and normal speed.
        mSoundPool.play(mTapSoundId, 1f, 1f, 1, 0, 1f);
    }
}
