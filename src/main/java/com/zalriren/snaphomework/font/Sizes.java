package com.zalriren.snaphomework.font;

import android.util.DisplayMetrics;

/**
 * Sizes that scale with the screen: lengths are given for a 1080 x 1920 pixel screen and scaled
 * to this one (getSize, paddings, getHeight); font sizes are scaled the same way and given in sp
 * for TextView.setTextSize.
 */
public class Sizes {
    private static final float BASE_WIDTH = 1080f;
    private static final float BASE_HEIGHT = 1920f;

    private final float widthScale;
    private final float heightScale;
    private final float scaledDensity;

    public Sizes(DisplayMetrics metrics) {
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        widthScale = (width > 0 ? width : BASE_WIDTH) / BASE_WIDTH;
        heightScale = (height > 0 ? height : BASE_HEIGHT) / BASE_HEIGHT;
        scaledDensity = metrics.scaledDensity > 0 ? metrics.scaledDensity : 1f;
    }

    /** A length in pixels for a value given on the 1080 pixel wide screen. */
    public int getSize(int value) {
        return Math.round(value * widthScale);
    }

    public int getHeight(int value) {
        return Math.round(value * heightScale);
    }

    /** A text size in sp for a value given in pixels on the 1080 pixel wide screen. */
    public float getFontSize(float value) {
        return value * widthScale / scaledDensity;
    }

    public float getFontSize() {
        return getFontSize(40);
    }

    public int getSmallPadding() {
        return getSize(20);
    }

    public int getMediumPadding() {
        return getSize(30);
    }

    public int getNormalPadding() {
        return getSize(40);
    }

    public int getPadding() {
        return getSize(40);
    }

    public int getLeftPadding() {
        return getSize(40);
    }

    public int getLeftMargin() {
        return getSize(40);
    }

    public float getLoginSmallTextSize() {
        return getFontSize(35);
    }

    public float getLoginNormalTextSize() {
        return getFontSize(40);
    }

    public float getLoginMiddleTextSize() {
        return getFontSize(45);
    }

    public float getLoginMediumTextSize() {
        return getFontSize(50);
    }

    public float getUserNameSize() {
        return getFontSize(45);
    }

    public float getHeaderFontSize() {
        return getFontSize(55);
    }

    public float getGradeTextSize() {
        return getFontSize(40);
    }
}
