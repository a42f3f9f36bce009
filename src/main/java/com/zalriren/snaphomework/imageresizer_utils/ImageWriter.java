package com.zalriren.snaphomework.imageresizer_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes images to files. Each method creates the missing folders and returns whether the file
 * was written.
 */
public class ImageWriter {

    /**
     * Writes a JPEG at full quality and lets the media scanner know of the new file, so it shows in
     * the gallery.
     */
    public static boolean writeToFile(Bitmap image, File destinationFile, Context context) {
        boolean written = writeToFile(image, destinationFile, 100);
        if (written && context != null) {
            MediaScannerConnection.scanFile(context, new String[]{destinationFile.getAbsolutePath()}, null, null);
        }
        return written;
    }

    /**
     * Writes a JPEG at full quality. The file is written the same way on every API level, so the
     * flag changes nothing.
     */
    public static boolean writeToFile(Bitmap image, File destinationFile, boolean forceAbove21) {
        return writeToFile(image, destinationFile, 100);
    }

    /**
     * Writes a JPEG at the given quality, 0 to 100.
     */
    public static boolean writeToFile(Bitmap image, File destinationFile, int quality) {
        if (image == null || destinationFile == null || !makeParent(destinationFile)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(destinationFile)) {
            return image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes encoded image bytes (such as a camera's JPEG) unchanged.
     */
    public static boolean writeToFile(byte[] bytes, File destinationFile) {
        if (bytes == null || destinationFile == null || !makeParent(destinationFile)) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(destinationFile)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean makeParent(File file) {
        File parent = file.getParentFile();
        return parent == null || parent.exists() || parent.mkdirs();
    }
}
