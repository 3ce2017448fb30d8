/*
 * Tests for the more-games dialog, driven through a real MainActivity under Robolectric: the
 * dialog is opened either from the start screen's button or with a given list of entries. They
 * check each slot's texts, the installed count, what a tap on a slot starts, that the dialog
 * closes, the tap sound and the OK button's press scaling. Packages are made to look installed by
 * giving the shadow package manager a launcher activity for them. Glide is torn down after each
 * test.
 */
package com.dorromex.gamesforkids.painting.helloween.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorromex.gamesforkids.painting.helloween.R;
import com.dorromex.gamesforkids.painting.helloween.activity.MainActivity;
import com.dorromex.gamesforkids.painting.helloween.utility.MySoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoreDialogFragmentTest {
    /**
     * Package names made to look installed; the first test expects them in slots 2 and 12.
     */
    private static final String NUMBERS = "com.rmsgamesforkids.numberslearning";
    private static final String MATH = "com.developdroid.mathforkids";

    private MainActivity mMain;

    @Before
    public void startApp() {
        // setup takes the activity through create, start and resume, so the start screen's views
        // exist.
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDownGlide() {
        // Drops Glide's process-wide instance, so the next test does not reuse the one built with
        // this test's activity.
        Glide.tearDown();
    }

    private View openFromStartScreen() {
        mMain.findViewById(R.id.more_games_button).performClick();
        // Runs the tasks posted to the main looper, so the fragment transaction is committed and
        // the dialog's view exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The start screen's button shows the dialog under the tag "more".
        return ((MoreDialogFragment) mMain.getSupportFragmentManager().findFragmentByTag("more")).getView();
    }

    private View open(ArrayList<CrossMarketingEntity> list) {
        MoreDialogFragment dialog = MoreDialogFragment.newInstance();
        dialog.setCrossMarketing(list);
        dialog.show(mMain.getSupportFragmentManager(), "given");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    private boolean isShowing(String tag) {
        MoreDialogFragment dialog = (MoreDialogFragment) mMain.getSupportFragmentManager().findFragmentByTag(tag);
        // False when the fragment has been removed, has no dialog, or its dialog is hidden.
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    private static String text(View dialog, String name, int slot) {
        // The twelve slots have numbered ids such as share_btn_3, so the id is looked up by name.
        int id = dialog.getResources().getIdentifier(name + slot, "id", dialog.getContext().getPackageName());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Touches at (1, 1), inside the view's bounds.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Advancing the clock by 200 ms lets any press animation end before its scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void install(String packageName) {
        ShadowPackageManager packageManager = shadowOf(mMain.getPackageManager());
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        // A launcher activity with a MAIN and LAUNCHER filter makes the package resolve as
        // launchable.
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    @Test
    public void installedGamesLaunchAndTheOthersOpenTheirStorePage() throws Exception {
        install(NUMBERS);
        install(MATH);
        View dialog = openFromStartScreen();
        // Two of the twelve default games are installed.
        assertEquals(" 2 / 12 ", ((TextView) dialog.findViewById(R.id.share_count)).getText().toString());
        for (int slot = 1; slot <= 12; slot++) {
            boolean installed = slot == 2 || slot == 12;
            assertEquals("ADS : " + (installed ? "PLAY" : "FREE"), text(dialog, "share_btn_", slot));
        }
        assertEquals("Numbers Learning Game", text(dialog, "share_text_", 2));

        dialog.findViewById(R.id.share_root_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NUMBERS, shadowOf(mMain).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(isShowing("more"));
        // The sound pool is a private field of the sound manager, so it is read by reflection.
        SoundPool soundPool = ReflectionHelpers.getField(MySoundManager.getInstance(mMain), "mSoundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.tap));

        // The slot tap closed the dialog, so it is opened again.
        dialog = openFromStartScreen();
        dialog.findViewById(R.id.share_root_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Slot 1 is not installed, so its tap opens the store page with a referrer instead of
        // launching it.
        assertEquals("market://details?id=com.rmsgamesforkids.abclearning&referrer=utm_source%3Dcross_princess", store.getDataString());
        assertFalse(isShowing("more"));

        // From here startActivity throws ActivityNotFoundException when nothing resolves the
        // intent; slot 3 is not installed, so this checks that its tap still closes the dialog and
        // that no exception ends the test.
        shadowOf(mMain.getApplication()).checkActivities(true);
        openFromStartScreen().findViewById(R.id.share_root_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isShowing("more"));

        dialog = openFromStartScreen();
        View ok = dialog.findViewById(R.id.share_ok);
        // Pressing shrinks the button to 0.9 scale and releasing brings it back to 1.
        touch(ok, MotionEvent.ACTION_DOWN);
        assertEquals(0.9f, ok.getScaleX(), 0.01f);
        touch(ok, MotionEvent.ACTION_UP);
        assertEquals(1f, ok.getScaleX(), 0.01f);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(isShowing("more"));
    }

    @Test
    public void aListOfTwelveOverridesTheGamesAndAShorterOneIsIgnored() {
        ArrayList<CrossMarketingEntity> list = new ArrayList<>();
        for (int slot = 1; slot <= 12; slot++) {
            // None of these packages is installed, so the count below is 0 of 12.
            list.add(new CrossMarketingEntity("market://details?id=test.game" + slot, null, "test.game" + slot, "Game " + slot, R.drawable.ic_12));
        }
        View dialog = open(list);
        assertEquals("Game 3", text(dialog, "share_text_", 3));
        assertEquals(" 0 / 12 ", ((TextView) dialog.findViewById(R.id.share_count)).getText().toString());
        dialog.findViewById(R.id.share_root_3).performClick();
        // The given URI is opened as it stands.
        assertEquals("market://details?id=test.game3", shadowOf(mMain).getNextStartedActivity().getDataString());
        // Lets the dismissal from that tap finish before a second dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();

        // A list of only five entries is ignored, and the default games stay in slots 1 and 3.
        dialog = open(new ArrayList<>(list.subList(0, 5)));
        assertEquals("ABC Learning Game", text(dialog, "share_text_", 1));
        assertEquals("Animals Coloring Book", text(dialog, "share_text_", 3));
    }
}
