/*
 * Robolectric tests of the share screen. Most tests start from ColoringTest's coloured circle and
 * reach the share screen with the intent that Done recorded. Sharing is checked by reading the PNG
 * back through the chooser's inner send intent. Other tests cover the plain picture shown without
 * the finished flag, and the permission path below Android 10, where denial shares nothing and a
 * grant shares. SDK_INT is changed by reflection in one test, so it is restored after each test.
 */
package com.dorromex.gamesforkids.painting.helloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.dorromex.gamesforkids.painting.helloween.activity.ColoringActivity;
import com.dorromex.gamesforkids.painting.helloween.activity.ShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Captured when the test instance is built, before any test changes it.
     */
    private final int mSdkInt = Build.VERSION.SDK_INT;

    @After
    public void restoreSdkInt() {
        // Without this, tests run later in the same JVM would still see the version set in the
        // permission test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", mSdkInt);
    }

    private static ShareActivity openShareScreenAfterColouring() {
        ColoringActivity coloring = ColoringTest.colourCircle();
        coloring.findViewById(R.id.coloring_done).performClick();
        // The recorded intent carries the finished flag, so the share screen shows the filler's
        // bitmap.
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(coloring).getNextStartedActivity()).setup().get();
    }

    private static Bitmap shownPicture(ShareActivity share) {
        return ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
    }

    /**
     * Checks that a chooser was started for a PNG of the coloured circle.
     */
    private static void assertSharedColouredCircle(ShareActivity share) throws Exception {
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent;
        // Reads the stored PNG back through the shared Uri, so the check covers the bytes that
        // were written, not just the bitmap in memory.
        try (InputStream png = share.getContentResolver().openInputStream(uri)) {
            sent = BitmapFactory.decodeStream(png);
        }
        assertEquals(ColoringTest.PURPLE, sent.getPixel(60, 60));
        assertEquals(ColoringTest.ORANGE, sent.getPixel(0, 0));
    }

    @Test
    public void theColouredPictureIsShownAndSharedAsPng() throws Exception {
        ShareActivity share = openShareScreenAfterColouring();
        // Purple at the centre shows the coloured bitmap was carried over, not a fresh decode.
        assertEquals(ColoringTest.PURPLE, shownPicture(share).getPixel(60, 60));

        share.findViewById(R.id.share_button).performClick();
        assertSharedColouredCircle(share);

        share.onBackPressed();
        assertTrue(share.isFinishing());
    }

    @Test
    public void withoutColouringThePlainPictureIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.INTENT_IMAGE_RESOURCE, R.drawable.picture_circle);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Without the finished flag the resource is decoded fresh, so the centre is white and the
        // outline black.
        assertEquals(Color.WHITE, shownPicture(share).getPixel(60, 60));
        assertEquals(Color.BLACK, shownPicture(share).getPixel(60, 21));
    }

    @Test
    public void belowAndroid10SharingWaitsForTheStoragePermission() throws Exception {
        ShareActivity share = openShareScreenAfterColouring();
        // Set after setup, so only the click sees the lower version and goes to the permission
        // request.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        share.findViewById(R.id.share_button).performClick();
        assertEquals(ColoringActivity.PERMISSION_CALLBACK_ID, shadowOf(share).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with this action.
        // Taking it here empties the queue, so the assertNull below checks only what the denial
        // does.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(share).getNextStartedActivity().getAction());

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        share.onRequestPermissionsResult(ColoringActivity.PERMISSION_CALLBACK_ID, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial must start nothing.
        assertNull(shadowOf(share).getNextStartedActivity());

        share.onRequestPermissionsResult(ColoringActivity.PERMISSION_CALLBACK_ID, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant with the same request code shares straight away.
        assertSharedColouredCircle(share);
    }
}
