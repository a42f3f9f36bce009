package com.zalriren.snaphomework.imageresizer_operations;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Cuts a width x height part out of an image. An x or y of -1 centres the part on that axis; the
 * part is kept inside the image.
 */
public class ImageCrop {

    public static Bitmap crop(File file, int x, int y, int width, int height) {
        return cropBitmap(ImageDecoder.decode(file, 0, 0), x, y, width, height);
    }

    public static Bitmap crop(byte[] bytes, int x, int y, int width, int height) {
        return cropBitmap(ImageDecoder.decode(bytes, 0, 0), x, y, width, height);
    }

    public static Bitmap crop(Resources resources, int resId, int x, int y, int width, int height) {
        return cropBitmap(ImageDecoder.decode(resources, resId, 0, 0), x, y, width, height);
    }

    private static Bitmap cropBitmap(Bitmap source, int x, int y, int width, int height) {
        if (source == null) {
            return null;
        }
        width = Math.min(width, source.getWidth());
        height = Math.min(height, source.getHeight());
        if (x == -1) {
            x = (source.getWidth() - width) / 2;
        }
        if (y == -1) {
            y = (source.getHeight() - height) / 2;
        }
        x = Math.max(0, Math.min(x, source.getWidth() - width));
        y = Math.max(0, Math.min(y, source.getHeight() - height));
        return Bitmap.createBitmap(source, x, y, width, height);
    }
}
