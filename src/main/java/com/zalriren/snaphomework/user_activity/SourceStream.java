/*
 * Stream source codes for sessions; parsing uses 1, YOUTUBE, when none is given.
 */
package com.zalriren.snaphomework.user_activity;

public interface SourceStream {
    int YOUTUBE = 1;
    int ZOOM = 2;
}
