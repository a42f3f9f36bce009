package com.zalriren.snaphomework.customviews.imageTransition;

import android.content.Context;
import android.util.AttributeSet;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;

/** A round avatar that can take part in a shared-element transition to a full picture. */
public class TransitionImageView extends CircularImageView {

    public TransitionImageView(Context context) {
        super(context);
    }

    public TransitionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransitionName(context.getString(R.string.transition_string));
    }

    public TransitionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTransitionName("image");
    }
}
