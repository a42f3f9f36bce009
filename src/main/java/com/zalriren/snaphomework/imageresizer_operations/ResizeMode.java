package com.zalriren.snaphomework.imageresizer_operations;

/**
 * How an image is fitted into a target width and height. AUTOMATIC fits the longer side of the
 * image, FIT_TO_WIDTH and FIT_TO_HEIGHT fit that side, all three keep the aspect ratio; FIT_EXACT
 * stretches to both.
 */
public enum ResizeMode {
    AUTOMATIC, FIT_TO_WIDTH, FIT_TO_HEIGHT, FIT_EXACT
}
