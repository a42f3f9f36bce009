/*
 * Sets the regular app typeface after every constructor, loading fonts through createInstance
 * first. The layout editor preview skips this step, and a null font keeps the default typeface, so
 * the view always falls back to a plain TextInputEditText look.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.zalriren.snaphomework.font.CustomTypeFace;

/** A TextInputEditText in the app's font. */
public class SnapTextInputEditText extends TextInputEditText {

    public SnapTextInputEditText(Context context) {
        super(context);
        init();
    }

    public SnapTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnapTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;
        CustomTypeFace.createInstance(getContext());
        if (CustomTypeFace.SourceSansPro_Regular != null) setTypeface(CustomTypeFace.SourceSansPro_Regular);
    }
}
