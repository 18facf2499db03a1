package com.sollavel.gardiensm.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.sollavel.gardiensm.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * PDF helper class
 */
public class PDFUtils {

    /**
     * Gardien Working folder
     */
    private static final File pathGardienPDFFiles = Environment.getExternalStorageDirectory();


    /**
     * Copies the named asset file from the given asset folder to the working folder, and returns
     * whether the whole file was copied.
     */
    public static boolean CopyAssetsbrochure(Context context, String from, String filename, String foldername) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            // Only the first case-insensitive match is copied, and the output file takes the
            // asset's own spelling. An IOException ends the copy and gives false.
            String[] files = assetManager.list(from);
            for (int i = 0; i < files.length; i++) {
                if (files[i].equalsIgnoreCase(filename)) {
                    in = assetManager.open(from + "/" + files[i]);
                    out = new FileOutputStream(pathGardienPDFFiles + "/" + files[i]);
                    copyFile(in, out);
                    in.close();
                    out.flush();
                    out.close();
                    return true;
                }
            }
        } catch (IOException e) {
        } finally {
            try { if (in != null) in.close(); } catch (IOException e) {}
            try { if (out != null) out.close(); } catch (IOException e) {}
        }
        return false;
    }

    /**
     * Copies all bytes from the input stream to the output stream.
     */
    public static void copyFile(InputStream in, OutputStream out)
            throws IOException {
        // Neither stream is closed or flushed here. The caller owns both.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Show Pdf message
     */
    public static boolean showPdf(Context context, String path, String name, String Pdffoldername) {
        boolean status = true;
        try {
            File file = new File(pathGardienPDFFiles + "/"
                    + name);

            // copy the file, replacing any existing copy
            if (!file.exists()) {
                if (!CopyAssetsbrochure(context, path, name, Pdffoldername))
                    return false;
            }
            else {
                try {
                    // An existing copy is deleted first, so the viewer always gets a fresh copy of
                    // the asset.
                    file.delete();
                    if (!CopyAssetsbrochure(context, path, name, Pdffoldername))
                        return false;
                } catch (Exception e) {}
            }
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            // The path must lie inside the roots configured for this provider authority, or
            // getUriForFile throws.
            mIntent.setDataAndType(FileProvider.getUriForFile(context, Constants.PROVIDER_AUTORITY, new File(pathGardienPDFFiles + "/" + name)), "application/pdf");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Starting an activity from a context that is not an Activity requires this flag.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(mIntent);

        } catch (ActivityNotFoundException e) {
            // A failed copy or a missing PDF viewer gives false. Any other exception reaches the
            // caller.
            status = false;
        }
        return status;
    }

}
