package com.zalriren.snaphomework.scanlibrary;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Spinner dialog with a fixed message, shown through the framework fragment manager like the
 * scan screens' fragments.
 */
public class ProgressDialogFragment extends DialogFragment {
    private final String message;

    public ProgressDialogFragment() {
        this("");
    }

    public ProgressDialogFragment(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }
}
