/*
 * Sets the app's semi-bold typeface after every constructor. createInstance runs first because its
 * static font field is read right after it. In the layout editor preview the font step is skipped,
 * and a null font leaves the default typeface.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zalriren.snaphomework.font.CustomTypeFace;

/** A Button in the app's semi-bold font. */
public class SnapButton extends AppCompatButton {

    public SnapButton(Context context) {
        super(context);
        init();
    }

    public SnapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnapButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;
        CustomTypeFace.createInstance(getContext());
        if (CustomTypeFace.SourceSansPro_SemiBold != null) setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
    }
}
