/*
 * Decodes a file, byte array or resource through ImageDecoder, which samples it down toward the
 * target size, then scales the result in resizeBitmap. The decode step only divides by powers of
 * two, so resizeBitmap does the final, exact scaling.
 */
package com.zalriren.snaphomework.imageresizer_operations;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Scales images to a target size; see ResizeMode. A null mode means AUTOMATIC.
 */
public class ImageResize {

    public static Bitmap resize(File file, int width, int height, ResizeMode mode) {
        return resizeBitmap(ImageDecoder.decode(file, width, height), width, height, mode);
    }

    public static Bitmap resize(byte[] bytes, int width, int height, ResizeMode mode) {
        return resizeBitmap(ImageDecoder.decode(bytes, width, height), width, height, mode);
    }

    public static Bitmap resize(Resources resources, int resId, int width, int height, ResizeMode mode) {
        return resizeBitmap(ImageDecoder.decode(resources, resId, width, height), width, height, mode);
    }

    /**
     * Returns null for a null source.
     */
    public static Bitmap resizeBitmap(Bitmap source, int width, int height, ResizeMode mode) {
        if (source == null) {
            return null;
        }
        if (mode == null || mode == ResizeMode.AUTOMATIC) {
            // A square image counts as portrait and is fitted to the height.
            mode = source.getHeight() >= source.getWidth() ? ResizeMode.FIT_TO_HEIGHT : ResizeMode.FIT_TO_WIDTH;
        }
        int newWidth = width;
        int newHeight = height;
        if (mode == ResizeMode.FIT_TO_WIDTH) {
            // The other side follows the source's aspect ratio. A 400x300 source fitted to width
            // 200 gets height round(200*300/400) = 150. FIT_EXACT takes neither branch and keeps
            // both given sizes.
            newHeight = Math.round((float) width * source.getHeight() / source.getWidth());
        } else if (mode == ResizeMode.FIT_TO_HEIGHT) {
            newWidth = Math.round((float) height * source.getWidth() / source.getHeight());
        }
        // createScaledBitmap cannot make a bitmap of zero or negative size, so the source comes
        // back as is. It also comes back as the same instance when the size already matches.
        if (newWidth <= 0 || newHeight <= 0 || (newWidth == source.getWidth() && newHeight == source.getHeight())) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
    }
}
