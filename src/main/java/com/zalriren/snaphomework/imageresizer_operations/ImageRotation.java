package com.zalriren.snaphomework.imageresizer_operations;

/**
 * Clockwise turns and mirror flips of an image.
 */
public enum ImageRotation {
    CW_90, CW_180, CW_270, FLIP_HORIZONTAL, FLIP_VERTICAL
}
