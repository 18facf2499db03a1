/*
 * Supports taking a photo with the system camera app. It names a timestamped file in the public
 * Downloads folder and hands the camera intent a FileProvider URI for that file. It returns the
 * file path so the caller can later decode the picture and ask the media scanner to index it.
 * Failures are swallowed and reported as null or an empty path.
 */
package com.sollavel.gardiensm.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.sollavel.gardiensm.constants.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Camera Utilities
 */
@SuppressLint("SimpleDateFormat")
public class CameraUtils {
    private final static String TAG = CameraUtils.class.getSimpleName();
    private static final int MAX_IMAGE_SIZE = 1000000;

    public static File createImageFile(Context context) throws IOException {
        File image = null;

        try {
            String storageDir = Environment.DIRECTORY_DOWNLOADS;
            // The name has one-second resolution, so two calls in the same second yield the same
            // path; the File is only a path, and nothing is created on disk here. Any exception
            // returns null.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            image = new File(Environment.getExternalStoragePublicDirectory(storageDir), "DAYCARE_PICTURE_" + timeStamp + ".jpg");

        } catch (Exception ex) {
        }
        return image;
    }

    // Create a file based on Uri path and resize
    public static Bitmap getImageFromCameraUsingProviders(Uri correctUri) {
        Bitmap imageBitmap = null;
        try{
            // Bitmaps of 1,000,000 bytes or more are scaled to 256x256 whatever their aspect
            // ratio; for example, a 1000x1000 ARGB_8888 image is 4,000,000 bytes and is scaled. A
            // file that fails to decode leaves null, whose getByteCount throws and is caught, so
            // null is returned.
            File photoFile = new File(correctUri.getPath());
            try (FileInputStream stream = new FileInputStream(photoFile)) {
                imageBitmap = BitmapFactory.decodeStream(stream);
            }

            // Resize image
            if (imageBitmap.getByteCount() >= MAX_IMAGE_SIZE)
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 256, 256, true);
        }
        catch(Exception e){}

        return imageBitmap;
    }

    // Call to start Camera Activity
    public static String dispatchTakePictureIntent(Activity activity){
        String mCurrentPhotoPath = "";
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = createImageFile(activity.getApplicationContext());
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    mCurrentPhotoPath = photoFile.getAbsolutePath();
                    Uri photoURI = FileProvider.getUriForFile(activity.getApplicationContext(),
                            Constants.PROVIDER_AUTORITY,
                            photoFile);

                    // setFlags replaces all intent flags with the write grant, which lets the
                    // camera app write into the FileProvider URI; the result comes back to the
                    // activity under REQUEST_IMAGE_CAPTURE.
                    takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    activity.startActivityForResult(takePictureIntent, Constants.REQUEST_IMAGE_CAPTURE);
                }
            }
        }
        catch(Exception ext){ mCurrentPhotoPath = ""; }

        // Empty when no camera activity exists, no file could be named, or anything threw.
        return mCurrentPhotoPath;
    }

    // Call to show the file image in the Gallery
    public static void scanFileToShowInGallery(Activity activity, Uri mCurrentPhotoPath){
        try {
            // No MIME type is given, so the scanner infers it from the file extension; the
            // completion listener does nothing.
            MediaScannerConnection.scanFile(activity, new String[]{mCurrentPhotoPath.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
        catch(Exception ext){}
    }

} // end class
