package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A one-line text that opens to its whole length when tapped, and closes on the next tap. */
public class ExpendCollapsableTextView extends SnapTextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 1;
    private boolean expanded = false;

    public ExpendCollapsableTextView(Context context) {
        this(context, null);
    }

    public ExpendCollapsableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
