/*
 * Dialog for editing a short "about me" text. newInstance stores the current text in arguments.
 * onViewCreated finds the title view and then calls setGui, which fills the field, puts the cursor
 * at the end, forces the soft keyboard up and wires both buttons. OK rejects empty text with a
 * message dialog; otherwise it dismisses and passes the trimmed text to the OnStartChallenge
 * listener given to setListener. onCreateView registers a dismiss listener that calls
 * SuspendKeyPad.
 */
package com.zalriren.snaphomework.clapnew;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

public class EditBioDialogFragment extends DialogFragment {

    /**
     * title is assigned in onViewCreated before setGui runs, because setGui uses it immediately;
     * cancel and ok are found inside setGui.
     */
    private SnapTextView title,cancel, ok;
    private SnapEditText info;
    private OnStartChallenge onStartChallenge;

    public static EditBioDialogFragment newInstance(String infoText) {
        EditBioDialogFragment fragment = new EditBioDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bio", infoText);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setGui(View view, String bio) {

        info = view.findViewById(R.id.info);
        ok = view.findViewById(R.id.ok);
        title.setText(R.string.about_me);
        info.setText(bio);
        // The cursor moves to the end only when text exists; an empty bio keeps the default
        // position.
        if (info.length() > 0) {
            info.setSelection(info.length());
        }
        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The SHOW_FORCED toggle opens the keyboard right away, without the user tapping the
        // field.
        mgr.toggleSoftInputFromWindow(info.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check runs on untrimmed text, so whitespace-only input passes it and
                // reaches the listener as an empty string after trim.
                if (info.getText().toString().length() == 0) {
                    ShowDialog showDialog = new ShowDialog(getActivity());
                    showDialog.disPlayDialog(getActivity().getString(R.string.tell_some_thing_about_yourself), false, false);
                } else {
                    // The dialog is dismissed before the callback runs; if no listener was set,
                    // the text is dropped.
                    dismiss();
                    if (onStartChallenge != null) {
                        onStartChallenge.onStart(v, info.getText().toString().trim());
                    }
                }
            }
        });


    }

    public EditBioDialogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SuspendKeyPad.suspendKeyPad(getActivity());
            }
        });
        return inflater.inflate(R.layout.fragment_dialog_editbio, container);
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // The window takes 95% of the display width; for example, a 1080 px display gives 1026.
        int width = (int) (size.x * 0.95);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String bio = getArguments().getString("bio");
        title = view.findViewById(R.id.title);
        setGui(view, bio);
    }

    /**
     * The listener lives only in a field and is not saved, so it must be set again if the fragment
     * is recreated, and it must be set before OK is pressed.
     */
    public void setListener(OnStartChallenge onStartChallenge) {
        this.onStartChallenge = onStartChallenge;
    }
}
