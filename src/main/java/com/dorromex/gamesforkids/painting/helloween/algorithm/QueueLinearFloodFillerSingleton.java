package com.dorromex.gamesforkids.painting.helloween.algorithm;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * Fills areas of one picture with a queue-based scan-line flood fill. The picture must be a mutable
 * bitmap; fills change it in place.
 */
public class QueueLinearFloodFillerSingleton {
    private final Bitmap mImage;

    public QueueLinearFloodFillerSingleton(Bitmap image) {
        mImage = image;
    }

    public Bitmap getImage() {
        return mImage;
    }

    /**
     * Fills the 4-connected area that has the colour of pixel (x, y) with fillColor. Every other
     * colour bounds the area. Nothing changes when the pixel already has the fill colour.
     */
    public void floodFill(int x, int y, int fillColor) {
        int width = mImage.getWidth();
        int height = mImage.getHeight();
        int[] pixels = new int[width * height];
        mImage.getPixels(pixels, 0, width, 0, 0, width, height);
        int startColor = pixels[y * width + x];
        if (startColor == fillColor) {
            return;
        }

        // Each queued range is a row's run {left, right, y}, already filled; the rows above and
        // below it are searched for runs of the start colour.
        Queue<int[]> ranges = new ArrayDeque<>();
        ranges.add(fillLine(pixels, width, x, y, startColor, fillColor));
        while (!ranges.isEmpty()) {
            int[] range = ranges.remove();
            for (int row = range[2] - 1; row <= range[2] + 1; row += 2) {
                if (row < 0 || row >= height) {
                    continue;
                }
                for (int column = range[0]; column <= range[1]; column++) {
                    if (pixels[row * width + column] == startColor) {
                        int[] line = fillLine(pixels, width, column, row, startColor, fillColor);
                        ranges.add(line);
                        column = line[1];
                    }
                }
            }
        }
        mImage.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Fills the run of the start colour through (x, y) on its row and returns it as {left, right, y}.
     */
    private int[] fillLine(int[] pixels, int width, int x, int y, int startColor, int fillColor) {
        int left = x;
        int right = x;
        while (left > 0 && pixels[y * width + left - 1] == startColor) {
            left--;
        }
        while (right < width - 1 && pixels[y * width + right + 1] == startColor) {
            right++;
        }
        Arrays.fill(pixels, y * width + left, y * width + right + 1, fillColor);
        return new int[]{left, right, y};
    }
}
