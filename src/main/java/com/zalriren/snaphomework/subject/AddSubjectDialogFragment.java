/*
 * Shows a dialog that asks for a subject name and hands it to the hosting ChooseSubjectActivity.
 * newInstance puts an error message and flag into the arguments. onCreateView styles the window
 * and inflates the layout, onViewCreated reads the arguments and binds the views, and onResume
 * sizes the window. Proceed rejects a blank name with a message dialog and otherwise calls
 * onSaveSubject on the host. setError lets the host show a later error on the open dialog and
 * re-enable proceed.
 */
package com.zalriren.snaphomework.subject;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.ImageUtils;

public class AddSubjectDialogFragment extends DialogFragment implements View.OnClickListener {

    private SnapTextView title;
    private SnapTextView error;

    private SnapTextView proceed;
    private String errorMsg;
    private boolean isError;

    /**
     * The message is stored under "error" and the boolean under "error_code". The boolean decides
     * whether the error text starts visible; arguments are kept by the fragment across recreation.
     */
    public static AddSubjectDialogFragment newInstance(String error, boolean fromPaper) {
        AddSubjectDialogFragment f = new AddSubjectDialogFragment();
        Bundle args = new Bundle();
        args.putString("error", error);
        args.putBoolean("error_code", fromPaper);
        f.setArguments(args);
        return f;
    }


    private SnapEditText subject_name;

    private UserInfo userInfo;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes creation through newInstance: with no arguments set, getArguments() returns null
        // and the reads below throw.
        userInfo = UserInfo.getInstance(getActivity());
        errorMsg = getArguments().getString("error");
        isError = getArguments().getBoolean("error_code");
        setGui(view);

    }

    /**
     * Returns on null; otherwise makes the button clickable, resets its label to add_subject and
     * tints the rounded background blue.
     */
    private void setBackgroundProceed(SnapTextView v) {
        if (v == null)
            return;

        v.setClickable(true);
        v.setText(getString(R.string.add_subject));

        v.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded,
                R.color.blue));


    }

    /**
     * Needs setGui to have run, since the error view is used without a null check. It always makes
     * the error visible, whatever fromPaper is, and stores both values for later use.
     */
    public void setError(String error, boolean fromPaper) {
        this.isError = fromPaper;
        this.errorMsg = error;
        this.error.setVisibility(View.VISIBLE);
        this.error.setText(errorMsg);

        setBackgroundProceed(this.proceed);

    }

    /**
     * Hides the error first and shows it only when the flag is true. The text is set either way,
     * so a message passed with false stays hidden.
     */
    private void setData() {
        error.setVisibility(View.GONE);
        if (isError) {
            error.setVisibility(View.VISIBLE);
        }
        error.setText(errorMsg);

    }

    /**
     * setData runs last because it uses the error view bound just above. Proceed gets this
     * fragment as its click listener.
     */
    private void setGui(View view) {
        title = view.findViewById(R.id.title);
        subject_name = view.findViewById(R.id.subject_name);
        proceed = view.findViewById(R.id.proceed);
        proceed.setOnClickListener(this);

        error = view.findViewById(R.id.error);
        setListener();
        setData();
    }

    private void setListener() {
        subject_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the proceed id is handled. The name is trimmed first, so input such as "   " has
        // length 0 and triggers the enter_subject_name dialog.
        switch (v.getId()) {
            case R.id.proceed:
                if (subject_name.getText().toString().trim().length() == 0) {
                    new ShowDialog(getActivity()).disPlayDialog(R.string.enter_subject_name, false, false);
                    return;
                }
                ((ChooseSubjectActivity) getActivity()).onSaveSubject(proceed, subject_name.getText().toString().trim());
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() can be null when the fragment is not shown as a dialog; window styling is
        // skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // requestFeature has to happen before the dialog's content is set, so it runs here
            // ahead of the layout being used.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Taps outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        return inflater.inflate(R.layout.fragment_dialog_add_subject, container);
    }

    @Override
    public void onResume() {
        // Assumes the dialog exists here, since getDialog() is dereferenced without a check.
        Window window = getDialog().getWindow();
        Point size = new Point();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            // The width is 95% of the display width; for example, 1080 px gives (int)(1080 * 0.95)
            // = 1026 px. The height wraps the content.
            window.setLayout((int) (size.x * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        super.onResume();
    }
}
