/*
 * Robolectric tests of the background music held by the application. The player is the private
 * field mObjPlayer, read by reflection; it is null whenever no music is set up. Every source is
 * given a 300 ms length, so advancing the clock by that much completes a track. The tests cover:
 * one player kept across a screen hand-over; pause, resume, stop and play; release when the last
 * screen stops; moving to the next track on completion; and the music setting with the music
 * button.
 */
package com.dorromex.gamesforkids.painting.helloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.WindowManager;

import com.dorromex.gamesforkids.painting.helloween.activity.ColoringActivity;
import com.dorromex.gamesforkids.painting.helloween.activity.MainActivity;
import com.dorromex.gamesforkids.painting.helloween.utility.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {
    /**
     * The order matters: the completion test expects the track after index i to be (i + 1) % 3.
     */
    private static final List<Integer> TRACKS = Arrays.asList(R.raw.bgr_be_happy, R.raw.bgr_be_optimistic, R.raw.bgr_happy_sunshine);

    private final HelloweenPaintingApplication mApplication = (HelloweenPaintingApplication) RuntimeEnvironment.getApplication();

    @Before
    public void registerTracks() {
        // ShadowMediaPlayer needs media info for every source it plays. This gives every source a
        // 300 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private MediaPlayer player() {
        // Returns null when the music is stopped, which the assertNull checks rely on.
        return ReflectionHelpers.getField(mApplication, "mObjPlayer");
    }

    @Test
    public void musicPlaysAcrossScreensAndStopsWithTheLast() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MediaPlayer player = player();
        assertTrue(player.isPlaying());
        assertTrue(TRACKS.contains(shadowOf(player).getSourceResId()));
        assertEquals(0.45f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(AudioManager.STREAM_MUSIC, main.get().getVolumeControlStream());
        assertTrue((main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Uses the raw file and key names that Preferences uses. Default 0 means the value was
        // never written.
        long lastTimeOpened = mApplication.getSharedPreferences("preferences", Context.MODE_PRIVATE).getLong("last_time_opened", 0);
        assertTrue(lastTimeOpened > 0);

        // A second screen starts before the first stops, and the first comes back before it stops.
        main.pause();
        Intent intent = new Intent(mApplication, ColoringActivity.class).putExtra(ColoringActivity.INTENT_IMAGE_RESOURCE, R.drawable.picture_circle);
        ActivityController<ColoringActivity> coloring = Robolectric.buildActivity(ColoringActivity.class, intent).setup();
        main.stop();
        coloring.pause();
        main.restart().resume();
        coloring.stop().destroy();
        // assertSame shows the player survived both hand-overs instead of being released and
        // recreated.
        assertSame(player, player());
        assertTrue(player.isPlaying());

        main.get().pauseBgrMusic();
        assertFalse(player.isPlaying());
        main.get().resumeBgrMusic();
        assertTrue(player.isPlaying());
        // Stop clears the field, but pause only halts playback. Play makes a new player, which is
        // why the variable is read again.
        main.get().stopBgrMusic();
        assertNull(player());
        main.get().playBgrMusic();
        player = player();
        assertTrue(player.isPlaying());

        // Stopping the only screen releases the player. The old reference is kept so its END state
        // can still be checked.
        main.pause().stop();
        assertNull(player());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aCompletedTrackIsFollowedByTheNextInTurn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first track can be any of the three, so counting starts from whichever index it has.
        int track = TRACKS.indexOf(shadowOf(player()).getSourceResId());
        // Three completions pass the wrap from the last track to the first, whichever track came first.
        for (int i = 0; i < 3; i++) {
            MediaPlayer finished = player();
            // 300 ms matches the track length from the media info provider, so this completes the
            // current track.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
            // Each completion releases the finished player and puts a new one in the field.
            assertNotSame(finished, player());
            // Starting at index 2, the expected tracks are 0, 1, then 2.
            track = (track + 1) % 3;
            assertEquals((int) TRACKS.get(track), shadowOf(player()).getSourceResId());
            assertTrue(player().isPlaying());
        }
    }

    @Test
    public void nothingPlaysWithTheSettingOffAndTheMusicButtonTurnsItOn() {
        // Written before the activity exists, so startup already sees music off.
        new Preferences(mApplication).setMusicSettings(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(player());

        // The first click turns the setting on and starts the music; the second turns it off and
        // clears the player.
        main.findViewById(R.id.music_button).performClick();
        assertTrue(new Preferences(mApplication).isMusicSettings());
        assertTrue(player().isPlaying());

        main.findViewById(R.id.music_button).performClick();
        assertNull(player());
    }
}
