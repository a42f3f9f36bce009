/*
 * Text field that moves the caret back to the end of its text after every selection change. Taps,
 * drags or arrow keys cannot leave the caret mid-text or keep a selected range.
 */
package com.belrozo.annotate.share.selectcontact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text that keeps the cursor pinned to the end of its content.
 */
public class SelectEndEditText extends AppCompatEditText {
    public SelectEndEditText(@NonNull Context context) {
        super(context);
    }

    public SelectEndEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectEndEditText(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("UnsafeSetSelection")
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Any caret position or range is collapsed to one caret after the last character: for the
        // text "abc", a tap at index 1 ends at index 3. The setSelection call re-enters this
        // method, and that second pass asks for the same end position.
        super.onSelectionChanged(selStart, selEnd);
        Editable editable = getText();
        if (editable != null) {
            setSelection(editable.length());
        }
    }
}
