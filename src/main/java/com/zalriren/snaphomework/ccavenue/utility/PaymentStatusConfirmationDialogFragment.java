/*
 * Shows the outcome of a payment in a borderless dialog. newInstance stores the message and a
 * failure flag as arguments. onViewCreated reads them back and hands the view to setGui, which
 * finds the views, wires the listeners and renders the message as HTML. A tap on proceed reports
 * updateRecord and a tap on the support text reports openWhatsApp; either tap then closes the
 * dialog. The host must pass its Callbacks through setCallbacks before the user can tap, because
 * listener starts as null and is used without a check.
 */
package com.zalriren.snaphomework.ccavenue.utility;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.utils.SnapLog;

public class PaymentStatusConfirmationDialogFragment extends DialogFragment implements View.OnClickListener {

    private Callbacks listener = null;
    private String errorMsg;
    private boolean isFailed;
    DialogInterface.OnShowListener onShowListener;
    private SnapTextView proceed, error, status;

    /**
     * The keys "error" and "error_code" must match the ones onViewCreated reads back.
     */
    public static PaymentStatusConfirmationDialogFragment newInstance(String msg, boolean error) {
        PaymentStatusConfirmationDialogFragment frag = new PaymentStatusConfirmationDialogFragment();
        Bundle args = new Bundle();
        args.putString("error", msg);
        args.putBoolean("error_code", error);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The support text is hidden unless the payment failed. On API 24 and above the flags separate
     * block, heading, list and paragraph elements with one newline instead of the default two.
     */
    private void setData() {
        error.setVisibility(View.GONE);
        if (isFailed) {
            error.setVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            status.setText(Html.fromHtml(errorMsg, Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        } else {
            status.setText(Html.fromHtml(errorMsg));
        }
        proceed.setOnClickListener(this);
    }

    /**
     * The findViewById lookups must come before setListener and setData, because both use the
     * views found here.
     */
    private void setGui(View view) {
        proceed = view.findViewById(R.id.proceed);
        error = view.findViewById(R.id.error);
        error.setText(HtmlCompat.fromHtml(getString(R.string.your_funds_will_be_credited_back_to_your_accounts_by_the_bank_if_you_still_need_help_contact_snapworks_support), HtmlCompat.FROM_HTML_MODE_COMPACT));
        status = view.findViewById(R.id.statusPayment);
        // Lets anchor links inside the HTML support text respond to taps.
        error.setMovementMethod(LinkMovementMethod.getInstance());
        setListener();
        setData();
    }

    private void setListener() {
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.openWhatsApp();
                // Unlike dismiss(), this does not throw if the host's state has already been
                // saved.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only proceed registers this class as its listener, so other ids fall through.
        switch (view.getId()) {

            case R.id.proceed:
                listener.updateRecord();
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded as a plain view, and the window
        // styling is then skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // requestFeature has to run before the dialog gets its content view, which
            // DialogFragment sets after onCreateView returns.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touches outside the dialog are ignored, so the user must choose an action.
            dialog.setCanceledOnTouchOutside(false);

            // The field is read when the dialog shows, so a listener given to setOnShowListener
            // after creation but before showing still fires.
            dialog.setOnShowListener(di -> {
                if (onShowListener != null) {
                    onShowListener.onShow(di);
                }
            });
        }
        return inflater.inflate(R.layout.payment_status_confirmation_admission_no, container);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        SnapLog.print("deattach======");
    }

    @Override
    public void onResume() {
        // Store access variables for window and blank point
        Window window = getDialog().getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Set the width of the dialog proportional to 95% of the screen width
        window.setLayout((int) (size.x * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Call super onResume after sizing
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments come only from newInstance, so the fragment must be built through it.
        errorMsg = getArguments().getString("error");
        isFailed= getArguments().getBoolean("error_code");
        setGui(view);
    }

    public interface Callbacks {
        void updateRecord();

        void openWhatsApp();
    }

    public void setCallbacks(Callbacks callbacks) {
        this.listener = callbacks;
    }

    public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }
}
