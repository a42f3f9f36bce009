/*
 * Italic style on the base style, where setSpan flips the checked state and reapplies the style to
 * the current selection.
 */
package com.belrozo.annotate.richtext;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.xm0;

public class AnnoItalicStyle extends AnnoRichTextBaseStyle<xm0> {
    protected void featureChangedHook(int type) {
    }

    protected xm0 newSpan(int type) {
        return null;
    }

    public void setEditText(AppCompatEditText editText) {
        this.mEditText = editText;
    }

    public void setSpan(@NonNull AppCompatEditText editText) {
        // The flag is flipped before applyStyle runs, so the call works with the new state, and on
        // an exception the error is logged while the flipped state is kept.
        this.mChecked = !this.mChecked;
        try {
            applyStyle(editText.getEditableText(), editText.getSelectionStart(), editText.getSelectionEnd());
        } catch (Exception e) {
            ZMLog.e("ZMRichText", e, "applyStyle error", new Object[0]);
        }
    }

    public AppCompatEditText getEditText() {
        return this.mEditText;
    }

    public xm0 newSpan() {
        return new xm0();
    }
}
