/*
 * Shows a dialog that collects or confirms admission details, with parent name, student name and
 * admission number fields, a checkbox, and skip, proceed and edit actions. onViewCreated reads the
 * arguments made by newInstance, then setGui binds the views, attaches text watchers and runs
 * setData, which picks the visible fields from activity_type and canSkipAdmissionNo. Clicks go
 * back to the host, which must be an ActivityDetailsScreen. The public methods passCoorectDetails
 * and setError later switch the dialog into a confirm state or an error state. Editing any field
 * drops it back to plain entry.
 */
package com.zalriren.snaphomework.admissionno;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.SnapFunctions;
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;

@SuppressLint({"ClickableViewAccessibility", "NonConstantResourceId"})
public class AdmissionNoDialogFragment extends DialogFragment implements
        View.OnClickListener {
    // Optional extra show callback, read when the dialog is shown, so it only needs to be set
    // before the dialog appears.
    DialogInterface.OnShowListener onShowListener;
    private TextInputLayout parentNameLay, studentNameLay, admissionLay;
    private SnapTextView title;
    private SnapTextView parent_name_hint, student_name_hint, admission_no_hint;
    private SnapTextView skip, proceed, edit;
    private UserInfo userInfo;
    // Skip mode from the arguments; setData tests the values 0, 1 and 2 together with the activity
    // type.
    private int canSkipAdmissionNo = 0;
    private String admission_no_value = "";
    private CheckBox checkBox;
    private SnapEditText parent_name, student_name, admission_no;
    private SnapTextView error;
    private SnapTextView father_column;
    private SnapTextView father_column_value;
    private SnapTextView mother_column;
    private SnapTextView mother_column_value;
    private SnapTextView name;
    private SnapTextView name_value;
    private RelativeLayout details;
    // Parent name confirmed through passCoorectDetails and sent with updateDataOnServer; it is
    // cleared whenever the entry is reset.
    private String userName = "";
    // Set by passCoorectDetails; a value of 1 locks the checkbox.
    private int statusCheck = 0;
    // Starts as the student name argument, used to prefill the field. passCoorectDetails replaces
    // it with the confirmed name, and editing the parent name or pressing edit clears it.
    private String studentName;
    private int parent_student_id;
    private String errorMsg;
    private boolean isError;
    private ActivityLog activityLog;
    private SnapTextView student_details;

    // Packs every input into the argument Bundle, so the values are restored when the system
    // recreates the fragment. Each key must match the one onViewCreated reads.
    public static AdmissionNoDialogFragment newInstance(ActivityLog activity, int parent_student_id, String parent_student_name, int canSkipAdmissionNo, String admission_no, String errorMsg, boolean isError) {
        AdmissionNoDialogFragment frag = new AdmissionNoDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("activity", activity);
        args.putString("parent_student_name", parent_student_name);
        args.putInt("parent_student_id", parent_student_id);
        args.putInt("admission_no_skip", canSkipAdmissionNo);
        args.putString("admission_no", admission_no);
        args.putString("error", errorMsg);
        args.putBoolean("error_code", isError);
        frag.setArguments(args);
        return frag;
    }

    // Resets the proceed button to its plain label with the blue-tinted rounded background. It
    // ignores a null button.
    private void setBackgroundProceed(SnapTextView proceed) {
        if (proceed == null)
            return;
        proceed.setText(getString(R.string.proceed));
        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded,
                R.color.blue));
    }

    // Needs every view from setGui and every argument from onViewCreated. It starts with the error
    // and details views hidden, then opens each part according to the inputs.
    private void setData() {
        error.setVisibility(View.GONE);
        details.setVisibility(View.GONE);

        if (isError) {
            error.setVisibility(View.VISIBLE);
        }
        // Html.FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the
        // one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            error.setText(Html.fromHtml(errorMsg, Html.FROM_HTML_MODE_COMPACT));
        } else {
            error.setText(Html.fromHtml(errorMsg));
        }

        if (activityLog.activity_type != 13) {
            title.setVisibility(View.GONE);
        }


        // Type 13 with mode 2, or type 11 with mode 0, hides the admission number field and makes
        // the student name key finish input. Every other combination prefills the admission number
        // and puts the cursor at its end.
        if ((canSkipAdmissionNo == 2 && activityLog.activity_type == 13) || (canSkipAdmissionNo == 0 && activityLog.activity_type == 11)) {
            admissionLay.setVisibility(View.GONE);
            admission_no_hint.setVisibility(View.GONE);
            student_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            admission_no.setText(admission_no_value);
            admission_no.setSelection(admission_no_value.length());
        }
        // Type 13 with mode 1, or type 11 with mode 2, hides both name fields and the checkbox, so
        // only the admission number stays. Type 13 with mode 2 keeps the names. Every combination
        // not matched here shows the skip button, for example type 11 with mode 0.
        if ((activityLog.activity_type == 13 && (canSkipAdmissionNo == 1 || canSkipAdmissionNo == 2)) || (activityLog.activity_type == 11 && canSkipAdmissionNo == 2)) {
            checkBox.setVisibility(View.VISIBLE);
            if ((activityLog.activity_type == 13 && canSkipAdmissionNo == 1) || (activityLog.activity_type == 11 && canSkipAdmissionNo == 2)) {
                studentNameLay.setVisibility(View.GONE);
                parentNameLay.setVisibility(View.GONE);
                student_name_hint.setVisibility(View.GONE);
                parent_name_hint.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
            }
        } else if (activityLog.activity_type == 11 && canSkipAdmissionNo == 1) {
            skip.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            skip.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    // The checkbox starts hidden, and setData or passCoorectDetails decide whether to show it. The
    // setText calls run before setListener so that prefilling the fields does not trigger the
    // watchers.
    private void setGui(View view) {
        checkBox = view.findViewById(R.id.checkBox);
        checkBox.setVisibility(View.GONE);
        title = view.findViewById(R.id.title);
        parent_name_hint = view.findViewById(R.id.parent_name_hint);
        student_name_hint = view.findViewById(R.id.student_name_hint);
        admission_no_hint = view.findViewById(R.id.admission_no_hint);
        proceed = view.findViewById(R.id.proceed);
        proceed.setOnClickListener(this);
        skip = view.findViewById(R.id.skip);
        skip.setOnClickListener(this);
        parent_name = view.findViewById(R.id.parent_name);
        student_name = view.findViewById(R.id.student_name);
        admission_no = view.findViewById(R.id.admission_no);
        parentNameLay = view.findViewById(R.id.parentNameLay);
        studentNameLay = view.findViewById(R.id.studentNameLay);
        admissionLay = view.findViewById(R.id.admissionLay);

        parent_name.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        student_name.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        admission_no.setTypeface(CustomTypeFace.SourceSansPro_Bold);

        parentNameLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        studentNameLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        admissionLay.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        error = view.findViewById(R.id.error);
        student_details = view.findViewById(R.id.student_details);
        father_column = view.findViewById(R.id.father_column);
        father_column_value = view.findViewById(R.id.father_column_value);
        mother_column = view.findViewById(R.id.mother_column);
        mother_column_value = view.findViewById(R.id.mother_column_value);
        name = view.findViewById(R.id.name);
        name_value = view.findViewById(R.id.name_value);
        details = view.findViewById(R.id.details);

        edit = view.findViewById(R.id.edit);
        edit.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        edit.setOnClickListener(this);
        student_name.setText(studentName);
        parent_name.setText(userInfo.getUserName());
        // A link movement method is needed so that links inside the HTML error text can be tapped.
        error.setMovementMethod(LinkMovementMethod.getInstance());
        setListener();
        setData();
    }

    // Each watcher leaves the confirm state as soon as its field is edited, hiding the error and
    // details. Only the parent name watcher also clears the confirmed names.
    private void setListener() {
        parent_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (error.getVisibility() == View.VISIBLE || details.getVisibility() == View.VISIBLE) {
                    error.setVisibility(View.GONE);
                    userName = "";
                    studentName = "";
                    details.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        student_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (error.getVisibility() == View.VISIBLE || details.getVisibility() == View.VISIBLE) {
                    error.setVisibility(View.GONE);
                    details.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        admission_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (error.getVisibility() == View.VISIBLE || details.getVisibility() == View.VISIBLE) {
                    error.setVisibility(View.GONE);
                    details.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // Asks the input method to show the keyboard for the admission number field. It does nothing
    // when the fragment is detached.
    private void showKeyborad() {
        if (getActivity() == null)
            return;
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(admission_no, InputMethodManager.SHOW_IMPLICIT);
    }

    // Each branch casts getActivity() to ActivityDetailsScreen, so any other host would throw
    // ClassCastException.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip:
                ((ActivityDetailsScreen) getActivity()).onSkipButtonClick();
                break;
            // Returns to entry mode by hiding the details, checkbox and edit views, unlocking the
            // admission number, clearing the confirmed names and emptying the field. It then
            // focuses the field with the keyboard raised.
            case R.id.edit:
                details.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                admission_no.setEnabled(true);
                userName = "";
                studentName = "";
                admission_no.setText("");
                proceed.setText(getActivity().getString(R.string.proceed));
                showKeyborad();
                admission_no.requestFocus();
                break;
            // Visible details mean passCoorectDetails has run, so proceed sends the confirmed
            // names to the server through the presenter. A blank student name, or the literal text
            // "null", shows a message instead. Otherwise the typed values are passed to the host
            // for checking.
            case R.id.proceed:
                if (details.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(studentName) && !studentName.equalsIgnoreCase("null"))
                        ((ActivityDetailsScreen) getActivity()).getMDetailsPresenter().updateDataOnServer(proceed, checkBox.isChecked(), userName, parent_student_id, studentName, admission_no.getText().toString().trim());
                    else
                        new ShowDialog(getActivity()).disPlayDialog("Student name can't be blank. Please contact to our support", false, false);
                } else {
                    ((ActivityDetailsScreen) getActivity())
                            .onProceedButtonClick(proceed, checkBox.isChecked(), student_name.getText().toString().trim(),
                                    parent_name.getText().toString().trim(), admission_no.getText().toString().trim(), admission_no);
                }
                break;
        }
    }

    // getDialog() is null when the fragment is not shown as a dialog. requestFeature must be
    // called before the dialog's content is set, which is why the window is set up before
    // inflating.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            {
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
                wlp.windowAnimations = R.style.DialogFadeAnimation;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                // Clearing these focus flags lets the dialog's own text fields take input from the
                // soft keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                // Raises the keyboard for the admission number on every show, then forwards the
                // event to the external listener if one is set.
                dialog.setOnShowListener(dialog1 -> {
                    showKeyborad();
                    if (onShowListener != null)
                        onShowListener.onShow(dialog1);

                });
            }
        }
        View v = inflater.inflate(R.layout.fragment_dialog_admission_no,
                container);
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SnapLog.print("deattach======");
    }

    // Sizes the window to 95% of the display width, for example 1080 pixels gives 1026, with
    // height wrapping the content.
    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        window.setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    // The arguments must be read before setGui, because setGui and setData use userInfo,
    // activityLog and the other argument values.
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfo = UserInfo.getInstance(getActivity());
        activityLog = getArguments().getParcelable("activity");
        studentName = getArguments().getString("parent_student_name");
        parent_student_id = getArguments().getInt("parent_student_id");
        canSkipAdmissionNo = getArguments().getInt("admission_no_skip");
        admission_no_value = getArguments().getString("admission_no");
        errorMsg = getArguments().getString("error");
        isError = getArguments().getBoolean("error_code");
        setGui(view);
    }

    // Switches to the confirm state. It locks the admission number, shows the details panel with
    // the given names, relabels proceed, and shows edit except on a school terminal. An empty
    // sibiling hides the mother row; any other value shows it with that text.
    public void passCoorectDetails(int status_check, String userName, String studentName, String sibiling) {
        this.statusCheck = status_check;
        if (statusCheck == 1)
            checkBox.setEnabled(false);
        SnapLog.print("statusCheck===" + statusCheck);
        this.userName = userName;
        this.studentName = studentName;
        if (!SnapFunctions.isSchoolTerminal()) {
            edit.setVisibility(View.VISIBLE);
        }
        details.setVisibility(View.VISIBLE);
        checkBox.setVisibility(View.VISIBLE);
        admission_no.setEnabled(false);
        proceed.setText(getString(R.string.confirm_proceed));
        father_column_value.setText(userName);
        name_value.setText(studentName);
        if (sibiling.equalsIgnoreCase(""))
        {
            mother_column_value.setVisibility(View.GONE);
            mother_column.setVisibility(View.GONE);
        }
        else
        {
            mother_column_value.setVisibility(View.VISIBLE);
            mother_column.setVisibility(View.VISIBLE);
        }
        mother_column_value.setText(sibiling);
        setBackgroundProceed(proceed);
    }

    // Shows the given HTML message even when isError is false, and resets the proceed button to
    // its plain look.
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

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}
