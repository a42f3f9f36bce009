/*
 * Asks the user for an email address, checks it locally, then sends it to the server through
 * ApiRequest.updateEmailOnServer. newInstance stores an initial error message and a flag;
 * onViewCreated reads them, and setGui and setData render them. Tapping proceed disables the
 * button and shows adding text while the request runs. On success the address goes to the hosting
 * SettingsActivity and the dialog closes; every failure path restores the button so the user can
 * try again.
 */
package com.zalriren.snaphomework.emailteacher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.utils.ImageUtils;

import org.json.JSONObject;

public class UpdateEmailDialogFragment extends DialogFragment implements View.OnClickListener {

    private SnapTextView subTitle, title, error, proceed;
    private TextInputEditText parent_name;
    private String errorMsg;
    private boolean isError;
    private TextInputLayout inputLay;
    private UserInfo userInfo;
    /**
     * The forwarding listener set in onCreateView reads this field at show time, so it only needs
     * to be set before the dialog appears.
     */
    DialogInterface.OnShowListener onShowListener;

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    /**
     * error_detail appears under the field only when the boolean is true. Otherwise the error view
     * stays hidden.
     */
    public static UpdateEmailDialogFragment newInstance(String error_detail, boolean error_code) {
        UpdateEmailDialogFragment frag = new UpdateEmailDialogFragment();
        Bundle b = new Bundle();
        b.putString("error", error_detail);
        b.putBoolean("error_code", error_code);
        frag.setArguments(b);
        return frag;
    }

    private void setGui(View v) {
        subTitle = v.findViewById(R.id.subTitle);

        // Only role id 3 gets this subtitle; other roles keep the layout's text.
        if (userInfo.getRoleID() == 3) {
            subTitle.setText(getActivity().getString(R.string.please_add_email_address_to_your_profile_in_order_to_end_email_to_teacher));
        }
        title = v.findViewById(R.id.title);

        proceed = v.findViewById(R.id.proceed);
        proceed.setOnClickListener(this);

        parent_name = v.findViewById(R.id.parent_name);
        error = v.findViewById(R.id.error);

        setData();
    }


    /**
     * Success needs both a transport success and an error_code of 200 in the JSON. The host must
     * be a SettingsActivity: a failed cast is caught like any other exception, which restores the
     * button and shows its message. A non-200 reply shows the server's message under the field,
     * and a transport failure shows the internet message.
     */
    private void addEmailOnServer(final String email) {
        new ApiRequest(getActivity(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, String result) {

                if (isSuccess) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("error_code") == 200) {
                            ((SettingsActivity) getActivity()).onSuccessAddEmail(email);
                            dismiss();
                        } else {
                            setError(jsonObject.getString("message"), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setBackgroundProceed(proceed);
                        new ShowDialog(getActivity()).disPlayDialog(e.getLocalizedMessage(), false, false);
                    }
                } else {
                    setBackgroundProceed(proceed);
                    new ShowDialog(getActivity()).disPlayDialog(R.string.internet, false, false);
                }

            }
        }).updateEmailOnServer(getActivity(), userInfo, email);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // requestFeature must come before content is set on the window, and onCreateView runs
            // before the dialog receives this view.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            // A colour of 0 is fully transparent, so the window adds no background of its own.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (onShowListener != null) onShowListener.onShow(dialog);
                }
            });
        }
        return inflater.inflate(R.layout.fragment_dialog_update_email, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfo = UserInfo.getInstance(getActivity());
        // Assumes arguments exist, which holds when the dialog is built through newInstance.
        errorMsg = getArguments().getString("error");
        isError = getArguments().getBoolean("error_code");
        setGui(view);
    }

    @Override
    public void onResume() {
        // Resizes on every resume: width is 95% of the display width, so 1080 px gives 1026, and
        // height wraps the content.
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = (int) (size.x * 0.95);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.proceed:
                if (parent_name.length() <= 0 || parent_name.getText().toString().trim().length() <= 0) {
                    new ShowDialog(getActivity()).disPlayDialog(R.string.email_err, false, false);
                    parent_name.requestFocus();
                } else if (Patterns.EMAIL_ADDRESS.matcher(parent_name.getText().toString().trim()).matches()) {
                    if (parent_name.getText().toString().trim().contains("snaphomework")) {
                        parent_name.requestFocus();
                        new ShowDialog(getActivity()).disPlayDialog(R.string.valid_snap_email, false, false);
                        return;
                    }
                    // Here view is the proceed button. Disabling it blocks duplicate requests
                    // until setBackgroundProceed enables it again.
                    view.setClickable(false);
                    proceed.setText(getActivity().getString(R.string.adding));
                    addEmailOnServer(parent_name.getText().toString().trim());
                } else {
                    parent_name.requestFocus();
                    new ShowDialog(getActivity()).disPlayDialog(R.string.validemail, false, false);
                }

                break;
        }

    }

    /**
     * Hides the error first and shows it only when the flag is set. The text is assigned either
     * way.
     */
    private void setData() {
        error.setVisibility(View.GONE);

        if (isError) {
            error.setVisibility(View.VISIBLE);
        }
        error.setText(errorMsg);
    }

    /**
     * Always shows the view whatever isError is, and also re-enables proceed, since it is a
     * failure path.
     */
    public void setError(String errorMsg, boolean isError) {
        this.isError = isError;
        this.errorMsg = errorMsg;
        error.setVisibility(View.VISIBLE);
        error.setText(this.errorMsg);
        setBackgroundProceed(proceed);
    }

    /**
     * The null guard covers calls made before setGui has found the button. It restores
     * clickability and the label, and tints the rounded drawable blue.
     */
    private void setBackgroundProceed(SnapTextView proceed) {
        if (proceed == null) return;
        proceed.setClickable(true);
        proceed.setText(getString(R.string.proceed));
        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.blue));
    }
}
