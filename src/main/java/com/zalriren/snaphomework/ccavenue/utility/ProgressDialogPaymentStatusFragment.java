/*
 * Shows a spinner dialog that the user cannot dismiss while the transaction status is checked. The
 * caller must dismiss it.
 */
package com.zalriren.snaphomework.ccavenue.utility;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;

public class ProgressDialogPaymentStatusFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Blocks dismissal by the back button and by touches outside the dialog.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
        // ProgressDialog builds its content only when shown, so the title bar can still be removed
        // here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setMessage(getString(R.string.pleaseWait_checking_transaction_status));
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }
}
