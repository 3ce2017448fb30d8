/*
 * Robolectric test of the first screen. It finds the launcher activity from the package manager,
 * starts it through resume, and draws its window into target/screen.png. It then checks that the
 * activity is resumed, the application class, and the child-directed ad request configuration. It
 * also checks that the square-picture button starts the colouring screen with the square drawable,
 * and that "more games" shows the dialog tagged "more".
 */
package com.dorromex.gamesforkids.painting.helloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.dorromex.gamesforkids.painting.helloween.activity.ColoringActivity;
import com.dorromex.gamesforkids.painting.helloween.dialog.MoreDialogFragment;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does and saves a picture of its first screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherActivityStartsAndItsButtonsWork() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher entry instead of naming an activity, so the test follows
        // whichever activity the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() moves the activity through create, start and resume and makes it visible.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcherClass, launch).setup().get();
        // Runs main-thread work that was posted during startup before the screen is drawn or
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode is what makes this draw produce real pixels. The size comes from
        // the decor view's layout.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(activity.getApplication() instanceof HelloweenPaintingApplication);
        // The ad request configuration is global, so these checks pass only if startup set it this
        // way.
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, configuration.getTagForUnderAgeOfConsent());
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_PG, configuration.getMaxAdContentRating());

        activity.findViewById(R.id.picture_square_button).performClick();
        // Robolectric records the intent instead of starting the activity, so the extra can be
        // read straight back.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ColoringActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(R.drawable.picture_square, started.getIntExtra(ColoringActivity.INTENT_IMAGE_RESOURCE, 0));

        activity.findViewById(R.id.more_games_button).performClick();
        // show() commits its transaction later, so the looper is idled before the dialog is looked
        // up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        MoreDialogFragment dialog = (MoreDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("more");
        assertTrue(dialog.getDialog().isShowing());
    }
}
