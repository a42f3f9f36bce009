/*
 * Gives one static entry point for cropping, resizing and rotating images from a file, a byte
 * array or a drawable resource, and for writing a bitmap to a file. Each of these calls delegates
 * straight to ImageCrop, ImageResize, ImageRotate or ImageWriter, so their behaviour and failures
 * come from those classes. Shorter crop overloads pass -1 for x and y, and shorter resize
 * overloads pass a null mode, leaving the default choice to the delegate. scaleCenterCrop is the
 * only method that does its own work.
 */
package com.zalriren.snaphomework.imageresizer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;

import com.zalriren.snaphomework.imageresizer_operations.ImageCrop;
import com.zalriren.snaphomework.imageresizer_operations.ImageResize;
import com.zalriren.snaphomework.imageresizer_operations.ImageRotate;
import com.zalriren.snaphomework.imageresizer_operations.ImageRotation;
import com.zalriren.snaphomework.imageresizer_operations.ResizeMode;
import com.zalriren.snaphomework.imageresizer_utils.ImageWriter;

import java.io.File;

public class ImageResizer {

    /**
     * Same as the positioned overload with x and y set to -1.
     */
    public static Bitmap crop(File file,
                              int width,
                              int height) {
        return ImageCrop.crop(file, -1, -1, width, height);
    }

    public static Bitmap crop(File file,
                              int x,
                              int y,
                              int width,
                              int height) {
        return ImageCrop.crop(file, x, y, width, height);
    }

    public static Bitmap crop(byte[] byteArray,
                              int width,
                              int height) {
        return ImageCrop.crop(byteArray, -1, -1, width, height);
    }

    public static Bitmap crop(byte[] byteArray,
                              int x,
                              int y,
                              int width,
                              int height) {
        return ImageCrop.crop(byteArray, x, y, width, height);
    }

    public static Bitmap crop(Resources resources,
                              @DrawableRes int resId,
                              int width,
                              int height) {
        return ImageCrop.crop(resources, resId, -1, -1, width, height);
    }

    public static Bitmap crop(Resources resources,
                              @DrawableRes int resId,
                              int x,
                              int y,
                              int width,
                              int height) {
        return ImageCrop.crop(resources, resId, x, y, width, height);
    }

    /**
     * Passes a null ResizeMode, so the resize delegate picks its own default.
     */
    public static Bitmap resize(File file,
                                int width,
                                int height) {
        return ImageResize.resize(file, width, height, null);
    }

    public static Bitmap resize(File file,
                                int width,
                                int height,
                                ResizeMode mode) {
        return ImageResize.resize(file, width, height, mode);
    }

    public static Bitmap resize(byte[] byteArray,
                                int width,
                                int height) {
        return ImageResize.resize(byteArray, width, height, null);
    }

    public static Bitmap resize(byte[] byteArray,
                                int width,
                                int height,
                                ResizeMode mode) {
        return ImageResize.resize(byteArray, width, height, mode);
    }

    public static Bitmap resize(Resources resources,
                                @DrawableRes int resId,
                                int width,
                                int height) {
        return ImageResize.resize(resources, resId, width, height, null);
    }

    public static Bitmap resize(Resources resources,
                                @DrawableRes int resId,
                                int width,
                                int height,
                                ResizeMode mode) {
        return ImageResize.resize(resources, resId, width, height, mode);
    }

    public static Bitmap rotate(File file,
                                ImageRotation angle) {
        return ImageRotate.rotate(file, angle);
    }

    public static Bitmap rotate(byte[] byteArray,
                                ImageRotation angle) {
        return ImageRotate.rotate(byteArray, angle);
    }

    public static Bitmap rotate(Resources resources,
                                @DrawableRes int resId,
                                ImageRotation angle) {
        return ImageRotate.rotate(resources, resId, angle);
    }

    /**
     * The three saveToFile overloads differ only in the third argument (a Context, a boolean flag
     * or a quality) and return the writer's boolean result.
     */
    public static boolean saveToFile(Bitmap image,
                                     File destinationFile,
                                     Context context) {
        return ImageWriter.writeToFile(image, destinationFile, context);
    }

    public static boolean saveToFile(Bitmap image,
                                     File destinationFile,
                                     boolean forceAbove21) {
        return ImageWriter.writeToFile(image, destinationFile, forceAbove21);
    }


    public static boolean saveToFile(Bitmap image,
                                     File destinationFile,
                                     @IntRange(from = 0, to = 100) int quality) {
        return ImageWriter.writeToFile(image, destinationFile, quality);
    }

    /**
     * Note the argument order is height before width. The result has exactly the requested size,
     * with the source scaled to cover it completely and the overflow trimmed equally from both
     * sides.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // Taking the larger factor guarantees both scaled sides are at least as big as the target,
        // so no empty border remains.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        // Example: a 400x200 source into 100x100 gives xScale 0.25, yScale 0.5, scale 0.5, scaled
        // size 200x100, left -50, top 0, so the rectangle runs from -50 to 150 across.
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        // A null source rectangle draws the whole bitmap into targetRect, and the canvas clips
        // what falls outside dest, so in the example only the middle 200-pixel-wide band of the
        // source remains.
        canvas.drawBitmap(source, null, targetRect, null);

        // Always a newly allocated bitmap; the source is only read from.
        return dest;
    }
}
