/*
 * A dialog fragment that asks the user to confirm or edit a student's admission number.
 * newInstance packs its inputs into arguments, and onViewCreated reads them back, then binds
 * views, adds the text watcher and fills in the fields. Proceed with a non-empty number passes it
 * to the host HomeScreen's updateAdmissionNo and dismisses; an empty number shows an inline error
 * instead. Cancel, and the dialog's dismiss listener, clear the askForAdmissionNoConfirmation flag
 * in UserInfo. The host can later call setError to show an error and put Proceed's label and tint
 * back.
 */
package com.zalriren.snaphomework.admissionno;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;

/**
 * This class is used for admission confirmation dialog fragment
 */
public class AdmissionNoConfirmationDialogFragment extends DialogFragment implements View.OnClickListener {

    private SnapTextView title, proceed, cancel, error;
    private SnapEditText admission_no;
    /**
     * Starts empty and is overwritten from the "admission_no" argument in onViewCreated.
     */
    private String admission_no_value = "";
    private String errorMsg;
    /**
     * Controls only whether the error text starts out visible; the text itself is always set.
     */
    private boolean isError;
    private String studentName;
    private TextInputLayout admissionLay;

    /**
     * The bundle keys must match those read in onViewCreated; note that the boolean is stored
     * under "error_code".
     */
    public static AdmissionNoConfirmationDialogFragment newInstance(String admission_No,
                                                                    String errorMsg,
                                                                    String studentName,
                                                                    boolean isError) {
        Bundle bundle = new Bundle();
        bundle.putString("admission_no", admission_No);
        bundle.putString("error", errorMsg);
        bundle.putString("name", studentName);
        bundle.putBoolean("error_code", isError);
        AdmissionNoConfirmationDialogFragment f = new AdmissionNoConfirmationDialogFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Returns early if the view has not been bound yet, when proceed is still null. Otherwise it
     * puts back the "proceed" label that onClick swapped for "processing" and tints the button
     * blue.
     */
    private void setBackgroundProceed(SnapTextView proceed) {
        if (proceed == null) {
            return;
        }
        proceed.setText(getString(R.string.proceed));
        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.blue));
    }

    private void setData() {

        error.setVisibility(View.GONE);
        if (isError) {
            error.setVisibility(View.VISIBLE);
        }

        // FROM_HTML_MODE_COMPACT is only available from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            error.setText(Html.fromHtml(errorMsg, Html.FROM_HTML_MODE_COMPACT));
        } else {
            error.setText(Html.fromHtml(errorMsg));
        }
        // For a name "Name", the title reads the confirm string, then a new line and " for
        // 'Name'".
        title.setText(getString(R.string.confirm_your_admission_no) + "\n for '" + studentName + "'");
        admission_no.setText(admission_no_value);
        proceed.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void setGui(View view) {
        title = view.findViewById(R.id.title);
        proceed = view.findViewById(R.id.proceed);
        cancel = view.findViewById(R.id.cancel);
        error = view.findViewById(R.id.error);
        admission_no = view.findViewById(R.id.admission_no);
        admissionLay = view.findViewById(R.id.admissionLay);
        admission_no.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        admissionLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        // Lets links in the HTML error message respond to taps.
        error.setMovementMethod(LinkMovementMethod.getInstance());
        setListener();
        setData();

    }

    private void setListener() {
        admission_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the number hides a visible error so that it cannot go stale.
                if (error.getVisibility() == View.VISIBLE) {
                    error.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proceed:
                // The check uses the trimmed text, so input made only of spaces counts as empty,
                // and the dialog stays open.
                if (admission_no.getText().toString().trim().length() == 0) {
                    error.setText(getString(R.string.admission_number_required));
                    error.setVisibility(View.VISIBLE);
                } else {
                    // The host activity must be a HomeScreen; any other host makes this cast throw
                    // a ClassCastException.
                    proceed.setText(getString(R.string.processing));
                    ((HomeScreen) getActivity()).updateAdmissionNo(admission_no.getText().toString().trim(), studentName);
                    // dismissAllowingStateLoss still dismisses if the host has already saved its
                    // state, where dismiss would throw.
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.cancel:
                UserInfo.getInstance(getActivity())
                        .askForAdmissionNoConfirmation(false);
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Dialog dialog = getDialog();

        // request a window without the title
        if (dialog != null) {
            // requestFeature must run before the window gets content, which is why it sits in
            // onCreateView before the layout is inflated.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    UserInfo.getInstance(getActivity()).askForAdmissionNoConfirmation(false);
                }
            });

            // The field is read when the dialog shows, not here, so setOnShowListener works any
            // time before the dialog appears.
            dialog.setOnShowListener(dialog1 -> {
                if (onShowListener != null) {
                    onShowListener.onShow(dialog1);
                }
            });
        }
        return inflater.inflate(R.layout.fragment_dialog_confirmation_admission_no, container);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SnapLog.print("deattach======");
    }

    @Override
    public void onResume() {
        // Sizes the window to 95% of screen width, for example 1080 px gives 1026 px, with height
        // wrapping the content.
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        window.setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is set only when the fragment is built through newInstance; an absent
        // "error_code" reads as false.
        admission_no_value = getArguments().getString("admission_no");
        errorMsg = getArguments().getString("error");
        isError = getArguments().getBoolean("error_code");
        studentName = getArguments().getString("name");
        setGui(view);
    }

    /**
     * Shows the error whatever the isError argument is. The view must already exist, since error
     * is used without a null check. It then resets the Proceed button for another try.
     */
    public void setError(String errorMsg, boolean isError) {
        this.isError = isError;
        this.errorMsg = errorMsg;
        error.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            error.setText(Html.fromHtml(this.errorMsg, Html.FROM_HTML_MODE_COMPACT));
        } else {
            error.setText(Html.fromHtml(this.errorMsg));
        }
        setBackgroundProceed(proceed);
    }

    /**
     * Package-private field; setOnShowListener is the setter for it.
     */
    DialogInterface.OnShowListener onShowListener;

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}
