/*
 * Shows a picture and shares it as a PNG. If the intent carries the finished flag, the picture is
 * the filler's bitmap from the application, so every fill made on the colouring screen is kept.
 * Otherwise the picture is decoded fresh from the resource. Sharing writes a new MediaStore image
 * and starts a chooser for ACTION_SEND. Below Android 10, without the storage permission, sharing
 * waits for onRequestPermissionsResult instead.
 */
package com.dorromex.gamesforkids.painting.helloween.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorromex.gamesforkids.painting.helloween.HelloweenPaintingApplication;
import com.dorromex.gamesforkids.painting.helloween.R;
import com.dorromex.gamesforkids.painting.helloween.activity.ColoringActivity;
import com.dorromex.gamesforkids.painting.helloween.activity.ShareActivity;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the coloured picture, or the plain one when colouring did not finish, and shares it as a PNG.
 */
public class ShareFragment extends Fragment {
    /**
     * The picture both shown and shared. After colouring it is the same object the filler wrote
     * to.
     */
    private Bitmap mBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        Intent intent = getActivity().getIntent();
        if (intent.getBooleanExtra(ShareActivity.INTENT_COLORING_FINISHED, false)) {
            // Depends on ColoringFragment having stored the filler in the application earlier in
            // this process.
            mBitmap = ((HelloweenPaintingApplication) getActivity().getApplication()).getSingleton().getImage();
        } else {
            // The picture is decoded with default options; if the extra is missing the id is 0.
            mBitmap = BitmapFactory.decodeResource(getResources(), intent.getIntExtra(ShareActivity.INTENT_IMAGE_RESOURCE, 0));
        }
        ((ImageView) view.findViewById(R.id.share_image)).setImageBitmap(mBitmap);

        view.findViewById(R.id.share_button).setOnClickListener(v -> {
            // Below Android 10 the write to shared storage needs the permission; the answer comes
            // back through ShareActivity.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request code lets onRequestPermissionsResult tell this request apart from
                // others. Nothing is shared until it answers.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ColoringActivity.PERMISSION_CALLBACK_ID);
            } else {
                share();
            }
        });
        return view;
    }

    /**
     * Writes the picture as a PNG into the shared pictures and offers it to other apps.
     */
    private void share() {
        ContentValues values = new ContentValues();
        // The millisecond timestamp gives each share its own file name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "painting_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = getActivity().getContentResolver();
        // Creates the media row and returns its content Uri; the PNG bytes are then written into
        // that row.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream stream = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            Log.e("ShareFragment", e.toString());
            // When the write fails, no chooser is started.
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is checked for length because it can be empty. A denial shares nothing.
        if (requestCode == ColoringActivity.PERMISSION_CALLBACK_ID && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            share();
        }
    }

    public void onBackPressed() {
        getActivity().finish();
    }
}
