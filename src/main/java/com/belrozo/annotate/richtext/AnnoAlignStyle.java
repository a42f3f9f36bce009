/*
 * Applies paragraph alignment to an annotation's rich text editor. The chosen type arrives through
 * featureChangedHook and is kept in mType. setSpan turns that type into an AlignmentSpan over the
 * whole text, and changeSpanInsideStyle does the same over a given range for a style object passed
 * in. In both, values 0, 1 and 2 map to normal, center and opposite alignment, which for
 * left-to-right text means left, center and right.
 */
package com.belrozo.annotate.richtext;

import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.AlignmentSpan;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import us.zoom.proguard.vi0;

public class AnnoAlignStyle extends AnnoRichTextBaseStyle<vi0> {

    /**
     * Alignment type: 0 left, 1 center, 2 right.
     */
    private int mType = 0;


    @Override
    protected void featureChangedHook(int param) {
        mType = param;
    }


    @Nullable
    @Override
    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public void setSpan(@NonNull AppCompatEditText editText) {
        if (mEditText != null) {
            Spannable spannable = (Spannable) mEditText.getEditableText();
            vi0 alginStyle = new vi0(mType);
            // The span runs from 0 to the text length, so alignment is set for the whole box
            // rather than the selection; SPAN_INCLUSIVE_INCLUSIVE lets text typed at either end
            // inherit it.
            int end = mEditText.length();
            AlignmentSpan.Standard alignmentSpan = null;
            switch (alginStyle.a()) {
                case 0:
                    alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
                    break;
                case 1:
                    alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
                    break;
                case 2:
                    alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                    break;
            }
            // Any value other than 0, 1 or 2 leaves no span, so the text is unchanged.
            if (alignmentSpan != null) {
                spannable.setSpan(alignmentSpan, 0, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    @Override
    protected void changeSpanInsideStyle(Editable editable, int start, int end, vi0 alignStyle) {
        AlignmentSpan.Standard alignmentSpan = null;
        switch (alignStyle.a()) {
            case 0:
                alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
                break;
            case 1:
                alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
                break;
            case 2:
                alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
                break;
        }
        if (alignmentSpan != null) {
            editable.setSpan(alignmentSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    @Override
    public vi0 newSpan() {
        return new vi0();
    }

    /**
     * Builds the style object from the given value, the same way setSpan builds one from mType.
     */
    @Override
    protected vi0 newSpan(int param) {
        return new vi0(param);
    }
}
