/*
 * Applies the app font after every constructor. A typeface that is already bold, such as one from
 * a bold style in XML, gets semi-bold; everything else gets regular. The layout editor preview
 * skips this, and a null font keeps the current typeface.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalriren.snaphomework.font.CustomTypeFace;

/** A TextView in the app's font (regular, or semi-bold where the layout asks for bold). */
public class SnapTextView extends AppCompatTextView {

    public SnapTextView(Context context) {
        super(context);
        applyFont();
    }

    public SnapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public SnapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        if (isInEditMode()) return;
        CustomTypeFace.createInstance(getContext());
        Typeface current = getTypeface();
        // Views built in code with no style, like the ones ExpandableTextView creates, read as not
        // bold and get regular.
        boolean bold = current != null && current.isBold();
        Typeface font = bold ? CustomTypeFace.SourceSansPro_SemiBold : CustomTypeFace.SourceSansPro_Regular;
        if (font != null) setTypeface(font);
    }
}
