/*
 * Supplies a modal "please wait" dialog: the fragment cannot be cancelled, and its dialog is an
 * untitled spinner built with the fragment's theme.
 */
package com.zalriren.snaphomework.ccavenue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;

public class ProgressDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCancelable on the fragment blocks back-press and outside-touch dismissal for every
        // dialog it creates.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());

        // Window features must be requested before content is set, which ProgressDialog does when
        // shown, so the request comes first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setMessage(this.getString(R.string.pleaseWait));
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        return dialog;
    }
}
