/*
 * RelativeLayout that always measures itself square, taking its height from the width it is
 * offered.
 */
package com.zalriren.snaphomework.galleryutils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
	public SquareRelativeLayout(Context context) {
		super(context);
	}

	/**
	 * Passing the width spec twice means the parent's height spec is ignored: an exact 300px width
	 * yields a 300px height whatever the parent allows vertically.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// whatever width we have, we want the height to be same.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * This four-argument superclass constructor only exists from API 21, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
}
