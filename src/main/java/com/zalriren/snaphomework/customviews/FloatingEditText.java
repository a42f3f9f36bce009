package com.zalriren.snaphomework.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText that can also be edited in a popup (openEditDialog), e.g. when the keyboard hides it. */
public class FloatingEditText extends SnapEditText {

    public FloatingEditText(Context context) {
        super(context);
    }

    public FloatingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the text in a popup editor; Done copies the edited text back. */
    public void openEditDialog() {
        final EditText editor = new EditText(getContext());
        editor.setText(getText());
        editor.setHint(getHint());
        editor.setSelection(editor.getText().length());
        new AlertDialog.Builder(getContext())
                .setView(editor)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    setText(editor.getText());
                    setSelection(length());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
