/*
 * Applies a background color to the selected text of the annotation editor. The color comes either
 * from featureChangedHook or from onPickColor, which also marks the style as checked and applies
 * the color at once to the current selection. newSpan() builds its spans from whatever mColor
 * holds at that moment.
 */
package com.belrozo.annotate.richtext;

import android.text.Editable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.f61;
import us.zoom.proguard.jj0;

public class AnnoBackgroundColorStyle extends AnnoRichTextBaseDynamicStyle<jj0> {

    @ColorInt
    private int mColor;

    @Override
    protected void featureChangedHook(int param) {
        mColor = param;
    }

    public void onPickColor(int color, boolean isTextColor) {
        ZMLog.i("ZMRichText", f61.a("isTextColor: ", isTextColor));
        mChecked = true;
        mColor = color;
        if (mEditText != null) {
            Editable editable = mEditText.getEditableText();
            int start = mEditText.getSelectionStart();
            int end = mEditText.getSelectionEnd();
            // A selection whose start lies after its end is skipped, while an empty selection
            // (start equal to end) is still passed on.
            if (end >= start) {
                applyNewStyle(editable, start, end, color);
            }
        }
    }

    @Override
    public AppCompatEditText getEditText() {
        return mEditText;
    }

    @Override
    public jj0 newSpan() {
        return new jj0(mColor);
    }

    @Override
    protected jj0 newSpan(int param) {
        return new jj0(param);
    }

    @Override
    public void setSpan(@NonNull AppCompatEditText editText) {
    }
}
