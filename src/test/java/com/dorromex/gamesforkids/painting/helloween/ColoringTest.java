/*
 * Robolectric tests of colouring. colourCircle opens the circle picture from the start screen,
 * fills the inside purple with swatch 1 and the outside orange with swatch 0. tap turns a bitmap
 * pixel into a touch by doing the reverse of ColoringFragment's mapping. The test checks the
 * selected swatch, the tap sound, pixels on both sides of the black outline, the Done intent, and
 * finishing on back.
 */
package com.dorromex.gamesforkids.painting.helloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorromex.gamesforkids.painting.helloween.activity.ColoringActivity;
import com.dorromex.gamesforkids.painting.helloween.activity.MainActivity;
import com.dorromex.gamesforkids.painting.helloween.activity.ShareActivity;
import com.dorromex.gamesforkids.painting.helloween.utility.MySoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ColoringTest {
    /**
     * Opaque ARGB values; the pixel checks here and in ShareTest pass only if the swatches hold
     * exactly these colours.
     */
    static final int ORANGE = 0xFFFB8C00;
    static final int PURPLE = 0xFF8E24AA;

    /**
     * Opens the circle picture from the start screen, fills its inside with purple and its outside
     * with orange.
     */
    static ColoringActivity colourCircle() {
        // Goes through the start screen so the colouring screen gets the real intent from the
        // button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.picture_circle_button).performClick();
        ColoringActivity coloring = Robolectric.buildActivity(ColoringActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Runs pending main-thread work before the palette and the image are used.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup palette = coloring.findViewById(R.id.coloring_palette);
        // Swatch 1 colours the inside at (60, 60); swatch 0 then colours the outside starting at
        // (2, 2).
        palette.getChildAt(1).performClick();
        tap(coloring, 60, 60);
        palette.getChildAt(0).performClick();
        tap(coloring, 2, 2);
        return coloring;
    }

    /**
     * Touches the picture where its pixel (x, y) is shown.
     */
    private static void tap(ColoringActivity coloring, int x, int y) {
        ImageView image = coloring.findViewById(R.id.coloring_image);
        // Adding 0.5 aims at the pixel's centre, so truncation in fillAt returns the same pixel.
        // With a scale of 2, pixel 60 maps to 121, and back to 60.5, which truncates to 60.
        float[] point = {x + 0.5f, y + 0.5f};
        image.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // The padding is added because fillAt subtracts it.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point[0] + image.getPaddingLeft(), point[1] + image.getPaddingTop(), 0);
        image.dispatchTouchEvent(down);
        // Returns the event to MotionEvent's pool after dispatch.
        down.recycle();
    }

    @Test
    public void tapsFillTheAreasOfThePictureAndDoneOpensTheShareScreen() {
        ColoringActivity coloring = colourCircle();
        ViewGroup palette = coloring.findViewById(R.id.coloring_palette);
        // Swatch 0 was clicked last in colourCircle, so it alone is selected.
        assertTrue(palette.getChildAt(0).isSelected());
        assertFalse(palette.getChildAt(1).isSelected());
        // Reads the pool from the shared sound manager by reflection; the palette clicks must have
        // played the tap sound.
        SoundPool soundPool = ReflectionHelpers.getField(MySoundManager.getInstance(coloring), "mSoundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.tap));

        Bitmap picture = ((BitmapDrawable) ((ImageView) coloring.findViewById(R.id.coloring_image)).getDrawable()).getBitmap();
        assertEquals(PURPLE, picture.getPixel(60, 60));
        // (60, 25) is inside but near the outline, and (60, 21) is on it. The black outline stays
        // black and bounds the purple fill.
        assertEquals(PURPLE, picture.getPixel(60, 25));
        assertEquals(Color.BLACK, picture.getPixel(60, 21));
        assertEquals(ORANGE, picture.getPixel(0, 0));
        // (119, 119) is the far corner of the 120-pixel picture. Together with (60, 18) just above
        // the outline, it shows the orange fill reached the whole outside.
        assertEquals(ORANGE, picture.getPixel(119, 119));
        assertEquals(ORANGE, picture.getPixel(60, 18));

        coloring.findViewById(R.id.coloring_done).performClick();
        Intent share = shadowOf(coloring).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(R.drawable.picture_circle, share.getIntExtra(ShareActivity.INTENT_IMAGE_RESOURCE, 0));
        // The finished flag is what makes the share screen use the coloured bitmap.
        assertTrue(share.getBooleanExtra(ShareActivity.INTENT_COLORING_FINISHED, false));

        coloring.onBackPressed();
        assertTrue(coloring.isFinishing());
    }
}
