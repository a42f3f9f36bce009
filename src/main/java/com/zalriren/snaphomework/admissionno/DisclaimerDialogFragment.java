/*
 * Shows a disclaimer dialog with a "don't show" checkbox that starts unchecked, and saves its
 * state through UserInfo on every dismissal. Proceed forwards the click to the listener registered
 * with setOnButtonClickListener and then dismisses the dialog. Back dismisses the dialog and
 * passes the back press on to the activity. show adds the dialog to the back stack and commits
 * even after the state has been saved.
 */
package com.zalriren.snaphomework.admissionno;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.galleryutils.SmoothCheckBox;
import com.zalriren.snaphomework.preferences.UserInfo;

public class DisclaimerDialogFragment extends DialogFragment implements
        View.OnClickListener {
    private SnapTextView disclaimer;
    private SnapTextView proceed;
    private SmoothCheckBox mCheckBox;
    private View.OnClickListener onClickListener;

    public static DisclaimerDialogFragment newInstance() {
        DisclaimerDialogFragment frag = new DisclaimerDialogFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    private void setGui(View view) {
        disclaimer = view.findViewById(R.id.disclaimer);
        // Inter-word justification needs API 26, so older devices fall back to left alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disclaimer.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        } else
            disclaimer.setGravity(Gravity.LEFT);
        disclaimer.setText(R.string.notes_disclaimer);
        mCheckBox = view.findViewById(R.id.checkBox);
        mCheckBox.setChecked(false);
        proceed = view.findViewById(R.id.proceed);
        proceed.setOnClickListener(this);

        // Tapping anywhere on the row toggles the checkbox, not only the box itself.
        view.findViewById(R.id.llDontShow).setOnClickListener(this::onClick);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proceed:
                // The listener runs before dismiss, so the preference is written in onDismiss
                // after the caller has reacted.
                if (onClickListener != null)
                    onClickListener.onClick(view);
                dismiss();
                break;
            case R.id.llDontShow:
                // Flips the current state, passing true as the second argument to SmoothCheckBox.
                mCheckBox.setChecked(!mCheckBox.isChecked(),true);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            {
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
                wlp.windowAnimations = R.style.DialogFadeAnimation;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                // Returning true for both key actions stops the dialog's default back handling.
                // Acting only on ACTION_UP makes one press dismiss once and forward exactly one
                // back press to the activity.
                dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        //  Handle the back button
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            dismiss();
                            getActivity().onBackPressed();
                        }
                        return true;
                    }
                    return false;
                });
            }
        }
        View v = inflater.inflate(R.layout.fragment_dialog_disclaimer,
                container);
        return v;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal path, whether proceed, back or a dismiss from the code. It
        // depends on mCheckBox, which setGui sets only after the view is created.
        UserInfo.getInstance(getContext()).setDisclaimerDialogCount(mCheckBox.isChecked());
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        // Sizes the window to 90% of the display width, for example 1080 pixels gives 972, centred
        // and wrapping the content height.
        window.setLayout((int) (width * 0.90), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setGui(view);
    }

    public void setOnButtonClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag)
                    .addToBackStack(null);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {
            ignored.printStackTrace();
        }
    }
}
