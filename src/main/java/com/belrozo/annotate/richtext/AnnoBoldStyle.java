/*
 * Toggles bold on the editor's current selection: each setSpan call flips mChecked and then
 * applies the style to the selected range.
 */
package com.belrozo.annotate.richtext;

import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import us.zoom.proguard.xj0;

public class AnnoBoldStyle extends AnnoRichTextBaseStyle<xj0> {

    @Override
    protected void featureChangedHook(int param) {

    }

    /**
     * getEditText returns this field, so it must be set before callers rely on that method.
     */
    public void setEditText(AppCompatEditText editText) {
        mEditText = editText;
    }

    @Override
    public void setSpan(@NonNull AppCompatEditText editText) {
        mChecked = !mChecked;
        // Any exception while applying is caught and ignored, so mChecked stays flipped even when
        // the text was not changed.
        try {
            Editable editable = editText.getEditableText();
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            applyStyle(editable, start, end);
        } catch (Exception e) {
        }
    }

    @Override
    public AppCompatEditText getEditText() {
        return mEditText;
    }

    @Override
    protected xj0 newSpan(int param) {
        return null;
    }

    @Override
    public xj0 newSpan() {
        return new xj0();
    }
}
