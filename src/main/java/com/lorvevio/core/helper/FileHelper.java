/*
 * Copies stream contents into files under the external storage root, creating the target directory
 * first. Errors are printed and swallowed: copyFile just stops, and the file-returning methods
 * give null. None of the methods close the input stream they are given.
 */
package com.lorvevio.core.helper;

import android.os.Environment;

import com.lorvevio.core.io.ByteStreams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
    /**
     * Resolved once when the class loads, so later changes to the storage location are not picked
     * up.
     */
    private static String SD_CARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Neither stream is closed or flushed here, and on a read or write failure the copy stops part
     * way with no signal to the caller.
     */
    public static void copyFile(InputStream in, OutputStream out) {
        byte[] buffer = new byte[1024];
        int read;

        in = new BufferedInputStream(in);

        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File getDirectory(String subDir) {
        File dir = new File(SD_CARD_ROOT + "/" + subDir);
        // mkdir creates only the last path level and its result is ignored, so the returned
        // directory may not exist if a parent is missing.
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static File getFileFromAsset(InputStream fileInputStream, String fileName, String fileDir) {
        File currentDir = FileHelper.getDirectory(fileDir);
        try {
            File cubeCatFile = new File(currentDir, fileName);

            FileOutputStream cubeCatsFileOutputStream = new FileOutputStream(cubeCatFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = fileInputStream.read(buffer)) != -1) {
                cubeCatsFileOutputStream.write(buffer, 0, read);
            }
            cubeCatsFileOutputStream.close();
            // Null is returned if opening, writing or closing the output fails.
            return cubeCatFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static File getFileInputStream(InputStream fileInputStream, String fileName, String fileDir) {
        File currentDir = FileHelper.getDirectory(fileDir);
        try {
            File cubeCatFile = new File(currentDir, fileName);

            // Reads the whole stream into memory first, then writes it in one call.
            byte[] fileByteArray = ByteStreams.toByteArray(fileInputStream);
            FileOutputStream cubeCatsFileOutputStream = new FileOutputStream(cubeCatFile);
            cubeCatsFileOutputStream.write(fileByteArray);
            cubeCatsFileOutputStream.close();
            return cubeCatFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
