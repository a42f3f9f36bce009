/*
 * Decodes an image at full size and redraws it through a Matrix that holds one turn or mirror
 * flip. A null source or a null angle is returned unchanged.
 */
package com.zalriren.snaphomework.imageresizer_operations;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;

/**
 * Turns or mirrors an image; see ImageRotation.
 */
public class ImageRotate {

    public static Bitmap rotate(File file, ImageRotation angle) {
        return rotateBitmap(ImageDecoder.decode(file, 0, 0), angle);
    }

    public static Bitmap rotate(byte[] bytes, ImageRotation angle) {
        return rotateBitmap(ImageDecoder.decode(bytes, 0, 0), angle);
    }

    public static Bitmap rotate(Resources resources, int resId, ImageRotation angle) {
        return rotateBitmap(ImageDecoder.decode(resources, resId, 0, 0), angle);
    }

    private static Bitmap rotateBitmap(Bitmap source, ImageRotation angle) {
        if (source == null || angle == null) {
            return source;
        }
        Matrix matrix = new Matrix();
        // Each enum value has a case. The transform is about the origin, and createBitmap moves
        // the result back into view.
        switch (angle) {
            case CW_90:
                matrix.postRotate(90);
                break;
            case CW_180:
                matrix.postRotate(180);
                break;
            case CW_270:
                matrix.postRotate(270);
                break;
            case FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
        }
        // createBitmap sizes the result to the transformed bounds, so CW_90 and CW_270 swap width
        // and height. The true flag filters pixels while transforming.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
