package com.zalriren.snaphomework.scanlibrary;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zalriren.snaphomework.constants.StorageLoaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * State shared by the scan screens (the image being worked on) and the writing of scanned
 * images to files.
 */
public class Utils {

    /**
     * The image the scan fragments currently show.
     */
    public static Uri uri;
    /**
     * The last cropped bitmap, read by ResultFragment.
     */
    public static Bitmap bitmap;

    public static void setBitmap(Bitmap value) {
        bitmap = value;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Writes a working copy into the capture folder, which ScanActivity empties when it closes.
     */
    public static Uri getUri(Bitmap value) {
        return getUri(new File(StorageLoaction.SnapHW_Capture_Images), value);
    }

    /**
     * Writes the bitmap as a JPEG with a time-stamped name into the folder and returns its uri,
     * or null when the file cannot be written.
     */
    public static Uri getUri(File folder, Bitmap value) {
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            value.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
}
