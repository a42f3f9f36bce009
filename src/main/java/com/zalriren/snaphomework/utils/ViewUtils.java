package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drawing helpers under the names screens of another version call them by; the work is done by
 * ImageUtils (tinting, rotation by EXIF) and here (view snapshots).
 */
public class ViewUtils {

    /** A drawable tinted with a colour given as "#rrggbb". */
    public static Drawable getTintedDrawable(Context context, int drawableRes, String color) {
        return ImageUtils.getTintDrawable(context, drawableRes, color);
    }

    /** A drawable tinted with a colour resource. */
    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
        return ImageUtils.getTintDrawable(context, drawableRes, colorRes);
    }

    public static Drawable tintDrawable(Context context, int drawableRes, int colorRes) {
        return ImageUtils.getTintDrawable(context, drawableRes, colorRes);
    }

    /** Sets the drawable as the view's background, tinted with the colour value. */
    public static void setBackgroundWithColor(View view, int drawableRes, int color) {
        ImageUtils.setBGCompactTintDrawable(view, drawableRes, color);
    }

    public static void setCircleBackground(View view, int drawableRes, int color) {
        ImageUtils.setBGCompactTintDrawable(view, drawableRes, color);
    }

    public static void setTintedBackground(View view, int drawableRes, int color) {
        ImageUtils.setBGCompactTintDrawable(view, drawableRes, color);
    }

    public static void applyBackground(View view, Drawable drawable) {
        ImageUtils.setBgDrawable(view, drawable);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        ImageUtils.setBgDrawable(view, drawable);
    }

    /** The view drawn into a bitmap of its size, on white. */
    public static Bitmap getBitmapFromView(View view) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The view drawn into a bitmap of the given size. */
    public static Bitmap getScaledBitmapFromView(View view, int width, int height) {
        return Bitmap.createScaledBitmap(getBitmapFromView(view), width, height, true);
    }

    /** The bitmap turned upright by the EXIF orientation of the file it came from. */
    public static Bitmap correctOrientation(String path, Bitmap bitmap) {
        return ImageUtils.rotateBitmap(path, bitmap);
    }

    public static Bitmap rotateImage(String path, Bitmap bitmap) {
        return ImageUtils.rotateBitmap(path, bitmap);
    }

    /** The drawable turned by the given degrees about its centre, e.g. a down arrow made an up arrow. */
    public static Drawable rotateDrawable(int degrees, Context context, Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(degrees, width / 2f, height / 2f);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
