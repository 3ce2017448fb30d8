/*
 * Android application object that sets up mobile ads for a child audience and runs a looping
 * background-music player shared by all activities. The constructor stores the instance so
 * getContext can return it statically. Activities call onStart, onResume and onPause, and a
 * counter of started activities decides when music begins and when the player is released.
 * Playback begins with a random track and then moves through the tracks in order, and only when
 * the music preference is on.
 */
package com.dorromex.gamesforkids.painting.helloween;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.dorromex.gamesforkids.painting.helloween.algorithm.QueueLinearFloodFillerSingleton;
import com.dorromex.gamesforkids.painting.helloween.utility.Preferences;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class HelloweenPaintingApplication extends MultiDexApplication {
    private static HelloweenPaintingApplication mInstance;
    private QueueLinearFloodFillerSingleton mSingleton;
    private final int[] mBgrSounds = {R.raw.bgr_be_happy, R.raw.bgr_be_optimistic, R.raw.bgr_happy_sunshine};
    private MediaPlayer mObjPlayer;
    /**
     * Number of onStart calls not yet balanced by onPause; music is stopped when it drops to zero.
     */
    private int mActiveActivities = 0;

    public HelloweenPaintingApplication() {
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mActiveActivities = 0;
        try {
            // Loads and initializes the AsyncTask class during startup; a missing class is only
            // printed, not rethrown.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        MobileAds.initialize(this, initializationStatus -> {
        });

        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration();
        List<String> testDevices = Arrays.asList("4E7A0540EFE7E46059E1ABB6A5A4866D");
        // Marks every ad request as under age of consent and child-directed, caps content at PG,
        // and registers the listed ID as a test device.
        MobileAds.setRequestConfiguration(requestConfiguration.toBuilder().setTestDeviceIds(testDevices).setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE).setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG).build());
    }

    public static Context getContext() {
        return mInstance;
    }

    /**
     * Synchronized so a value set on one thread is seen by getSingleton on another.
     */
    public synchronized void setSingleton(QueueLinearFloodFillerSingleton singleton) {
        mSingleton = singleton;
    }

    public synchronized QueueLinearFloodFillerSingleton getSingleton() {
        return mSingleton;
    }

    /**
     * When music is off this returns without creating a player, leaving mObjPlayer null. On
     * completion the finished player is released and the next track is chained, so with three
     * tracks a start at 1 plays 1, 2, 0, 1 and so on.
     */
    private void playBgrSound(final int soundIndex) {
        try {
            final Preferences pref = new Preferences(this);
            final boolean isSoundOn = pref.isMusicSettings();

            if (!isSoundOn) {
                return;
            }

            mObjPlayer = MediaPlayer.create(this, mBgrSounds[soundIndex]);
            mObjPlayer.setVolume(0.45f, 0.45f);
            mObjPlayer.start();
            mObjPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        mediaPlayer.release();
                        mObjPlayer = null;
                        playBgrSound(generateNextSoundIndex(soundIndex));
                    } catch (Exception e) {
                        Log.e("PrincessPainting", e.toString());
                    }
                }
            });
        } catch (Exception e) {
            Log.e("PrincessPainting", e.toString());
        }
    }

    public void startSound() {
        final int index = generateRandomSoundIndex();

        // A player already exists while music is loaded, so repeated calls never layer a second
        // track.
        if (mObjPlayer == null) {
            playBgrSound(index);
        }
    }

    private int generateRandomSoundIndex() {
        Random random = new Random();
        return random.nextInt(mBgrSounds.length);
    }

    private int generateNextSoundIndex(int oldSoundIndex) {
        // Wraps the last index back to 0: with three tracks, 2 becomes 0 and 1 becomes 2.
        return (oldSoundIndex == mBgrSounds.length - 1) ? 0 : (oldSoundIndex + 1);
    }

    public void onStart() {
        ++mActiveActivities;
    }

    public void onResume() {
        // No started activity means nothing should play, for example when onResume comes without a
        // prior onStart.
        if (mActiveActivities < 1) {
            return;
        }

        if (mObjPlayer == null) {
            startSound();
        } else if (!mObjPlayer.isPlaying()) {
            stopSound();
            startSound();
        }
    }

    public void onPause() {
        --mActiveActivities;

        // Releasing here frees the player; the next onStart and onResume start a fresh random
        // track.
        if (mActiveActivities == 0) {
            stopSound();
        }
    }

    /**
     * Keeps the player and its position so resumeSound can continue it, unlike stopSound.
     */
    public void pauseSound() {
        try {
            if (mObjPlayer != null) {
                if (mObjPlayer.isPlaying()) {
                    mObjPlayer.pause();
                }
            }
        } catch (Exception e) {
            Log.e("PrincessPainting", e.toString());
        }
    }

    public void stopSound() {
        try {
            if (mObjPlayer != null) {
                mObjPlayer.stop();
                mObjPlayer.release();
                mObjPlayer = null;
            }
        } catch (Exception e) {
            // Dropping the reference even on failure lets the next startSound create a new player.
            mObjPlayer = null;
            Log.e("PrincessPainting", e.toString());
        }
    }

    public void resumeSound() {
        try {
            // With no player, for example after stopSound, nothing is resumed.
            if (mObjPlayer != null) {
                if (!mObjPlayer.isPlaying()) {
                    mObjPlayer.start();
                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }
}
