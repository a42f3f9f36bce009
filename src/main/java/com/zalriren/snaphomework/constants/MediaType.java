/*
 * Integer codes that tag a piece of media as image, file, video or audio.
 */
package com.zalriren.snaphomework.constants;

public interface MediaType {
    int IMAGE = 1;
    int FILE = 2;
    int VIDEO = 3;
    int AUDIO = 4;
}
