/*
 * Font-size style built on the dynamic base style. The picker or the feature hook stores a type in
 * mType, and that type is used both for spans made by newSpan() and to restyle existing spans
 * whose type differs.
 */
package com.belrozo.annotate.richtext;

import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import us.zoom.proguard.em0;
import us.zoom.proguard.fm0;
import us.zoom.proguard.gm0;

public class AnnoFontSizeStyle extends AnnoRichTextBaseDynamicStyle<gm0> implements em0 {
    /**
     * Defaults to 1 until onFontPicker or featureChangedHook sets another type.
     */
    private int mType = 1;
    private fm0 mFontPickerWindow;

    protected void featureChangedHook(int type) {
        this.mType = type;
    }

    public void onFontPicker(int type) {
        setChecked(true);
        this.mType = type;
        if (this.mEditText != null) {
            Editable editableText = this.mEditText.getEditableText();
            int selectionStart = this.mEditText.getSelectionStart();
            int selectionEnd = this.mEditText.getSelectionEnd();
            // An empty selection only records the type and the checked state, and no span is
            // applied.
            if (selectionEnd > selectionStart) {
                applyNewStyle(editableText, selectionStart, selectionEnd, type);
            }
        }
    }

    protected void changeSpanInsideStyle(Editable editable, int start, int end, gm0 span) {
        // Only a differing type triggers applyNewStyle, so spans that already match are left in
        // place.
        if (span.a() != this.mType) {
            applyNewStyle(editable, start, end, this.mType);
        }
    }

    @Nullable
    public AppCompatEditText getEditText() {
        return this.mEditText;
    }

    protected gm0 newSpan(int type) {
        return new gm0(type);
    }

    public gm0 newSpan() {
        return new gm0(this.mType);
    }

    public void setSpan(@NonNull AppCompatEditText editText) {
    }
}
