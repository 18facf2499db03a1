/*
 * Starts the Android crop and gallery-pick activities for a caller's Activity, and turns file or
 * MediaStore URIs into a Bitmap or a file path. performCrop and loadFromGalleryIntent only launch
 * activities. Their results come back to the caller's onActivityResult under Constants.CROP_IMG
 * and Constants.RESULT_LOAD_IMG. loadFromGalleryIntent gets its destination file from
 * CameraUtils.createImageFile before launching and returns that path at once, so the caller must
 * keep the path until the result arrives.
 */
package com.sollavel.gardiensm.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.sollavel.gardiensm.R;
import com.sollavel.gardiensm.constants.Constants;

import java.io.File;
import java.io.FileInputStream;

/**
 * Tools to handle images capturing and storing.
 */

public class ImagesUtils {

    /**
     * Tag for logger messages
     */
    private static final String TAG = "ImagesUtils";
    /**
     * Limit on Bitmap.getByteCount, not on the file size; at 4 bytes per pixel a 500x500 image
     * gives exactly 1,000,000 bytes and is already scaled down.
     */
    private static final int MAX_IMAGE_SIZE = 1000000; // 1 MB


    /**
     * Starts the crop activity for the given picture, writing the result back to the same URI.
     */
    public static void performCrop(Uri p_Picture_uri, Activity activity, int aspectX, int aspectY, int outputX, int outputY){
        // Only an ActivityNotFoundException, raised when no app handles the crop action, becomes a
        // toast; any other exception reaches the caller.
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");

            Log.d(TAG, "Setting data and type for NEW OS in Intent ...");
            cropIntent.setDataAndType(p_Picture_uri, "image/*");
            // The camera package gets read and write access to the URI both by this explicit grant
            // and through the intent flags, because the crop result is written to that same URI.
            activity.getApplicationContext().grantUriPermission("com.android.camera", p_Picture_uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.putExtra("output", p_Picture_uri);
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", aspectX);
            cropIntent.putExtra("aspectY", aspectY);
            cropIntent.putExtra("outputX", outputX);
            cropIntent.putExtra("outputY", outputY);
            cropIntent.putExtra("return-data", true);
            activity.startActivityForResult(cropIntent, Constants.CROP_IMG);
        } catch (ActivityNotFoundException anfe) {
            Toast confirmationToast =  Toast.makeText(activity, activity.getString(R.string.general_error_crop_action), Toast.LENGTH_LONG);
            confirmationToast.show();
        }
    }


    /**
     * Loads the image stored at the path of the given URI, scaling it down when it is too large.
     */
    public static Bitmap getImageFromPicturesUsingProviders(Uri uri) {
        Bitmap bitmap = null;

        try {
            // Treats the URI path as a local file path, so a URI whose path is not a real file
            // fails to open and the method returns null.
            File imgFile = new  File(uri.getPath());
            try (FileInputStream stream = new FileInputStream(imgFile)) {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            // If decoding returns null, this call throws and the catch leaves null to be returned;
            // a large bitmap is replaced by a 256x256 copy, so its aspect ratio is not kept.
            if (bitmap.getByteCount() >= MAX_IMAGE_SIZE)
                bitmap = Bitmap.createScaledBitmap(bitmap, 256, 256, true);
        } catch (Exception e) {}

        return bitmap;
    }


    /**
     * This method loads the image from the Gallery.
     * The returned file path belongs to the file created for the picked image.
     */
    public static String loadFromGalleryIntent(Activity activity) {
        String imagePicturePath = "";
        try {
            Uri photoURI;
            Intent gallIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // Returns an empty path when no app can handle the pick, when createImageFile returns
            // null, or on any exception.
            if (gallIntent.resolveActivity(activity.getPackageManager()) != null) {
                File imgFile = CameraUtils.createImageFile(activity.getApplicationContext());
                // Continue only if the File was successfully created
                if (imgFile != null) {
                    imagePicturePath = imgFile.getAbsolutePath();
                    photoURI = FileProvider.getUriForFile(activity.getApplicationContext(),Constants.PROVIDER_AUTORITY, imgFile);
                    // setFlags replaces any flags already set, leaving only the write grant for
                    // the output URI.
                    gallIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    gallIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    activity.startActivityForResult(gallIntent, Constants.RESULT_LOAD_IMG);
                }
            }
        } catch (Exception e) { imagePicturePath = ""; }
        return imagePicturePath;
    }


    /**
     * Helper method to get the real path.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};

            // Exceptions are not caught here; the finally only closes the cursor, and the DATA
            // column of the first row is taken as the path.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
