package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.StyledPlayerView;

/** The app's video view: an ExoPlayer view that keeps the screen on while it plays. */
public class SnapPlayerView extends StyledPlayerView {

    public SnapPlayerView(Context context) {
        this(context, null);
    }

    public SnapPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeepScreenOn(true);
    }
}
