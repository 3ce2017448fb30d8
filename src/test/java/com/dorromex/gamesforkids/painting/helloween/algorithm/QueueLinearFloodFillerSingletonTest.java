/*
 * Checks, on small 7-pixel-wide pictures, that the flood filler recolours only the region of the
 * start pixel's colour joined to it, and that filling with that same colour leaves the picture as
 * it was. Each test builds an ARGB bitmap from a row-major pixel array, runs floodFill on a filler
 * that owns the bitmap, then reads the result back through getImage.
 */
package com.dorromex.gamesforkids.painting.helloween.algorithm;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueLinearFloodFillerSingletonTest {
    /**
     * Opaque ARGB white, black and red, so arrays written with these letters read as pictures.
     */
    private static final int W = 0xFFFFFFFF;
    private static final int B = 0xFF000000;
    private static final int R = 0xFFFF0000;

    /**
     * Every picture is 7 wide and its height is the array length over 7, so each array must hold a
     * multiple of 7 pixels.
     */
    private static Bitmap bitmap(int[] pixels) {
        Bitmap bitmap = Bitmap.createBitmap(7, pixels.length / 7, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 7, 0, 0, 7, pixels.length / 7);
        return bitmap;
    }

    /**
     * Reads the bitmap back row by row with a stride of its width, giving the same layout the
     * picture was written in.
     */
    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void fillStopsAtOtherColoursAndReachesEveryEdgeAroundThem() {
        // A closed square whose inside must stay white, and a wall that the fill has to pass
        // below and climb back up behind.
        QueueLinearFloodFillerSingleton filler = new QueueLinearFloodFillerSingleton(bitmap(new int[]{
                W, W, W, W, W, B, W,
                W, B, B, B, W, B, W,
                W, B, W, B, W, B, W,
                W, B, B, B, W, B, W,
                W, W, W, W, W, W, W}));
        // Column 6 touches the rest of the white only through the bottom row, under the wall at
        // column 5, so turning rows 0 to 3 of that column red shows the fill climbed back up; the
        // white pixel boxed in at the centre of the square must stay white.
        filler.floodFill(0, 0, R);
        assertArrayEquals(new int[]{
                R, R, R, R, R, B, R,
                R, B, B, B, R, B, R,
                R, B, W, B, R, B, R,
                R, B, B, B, R, B, R,
                R, R, R, R, R, R, R}, pixels(filler.getImage()));
    }

    @Test
    public void startPixelOfTheFillColourChangesNothing() {
        int[] picture = {
                R, R, W, W, W, W, W,
                R, B, W, W, W, W, W};
        QueueLinearFloodFillerSingleton filler = new QueueLinearFloodFillerSingleton(bitmap(picture));
        // The start pixel is already red, so the white pixels next to the red corner must stay
        // white as well.
        filler.floodFill(0, 0, R);
        assertArrayEquals(picture, pixels(filler.getImage()));
    }
}
