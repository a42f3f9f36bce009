/*
 * Shows a dialog that asks why a student is being blocked. It offers a single-choice list of fixed
 * reasons, and a free-text field replaces the list when "Other" is tapped. newInstance stores an
 * error text and a flag; onViewCreated reads them back, then setGui binds the views, wires the
 * listeners and fills the list. Submit stays inert until a row is tapped. Its click hands the
 * chosen or typed reason to the listener set through setOnClickListener, and setError can later
 * show a message and restyle Submit.
 */
package com.zalriren.snaphomework.parent_student_sbscriber_list;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

public class StudentBlockReasonDialog extends DialogFragment implements View.OnClickListener {
    private SnapTextView error;
    private String errorMsg;
    private boolean isError;
    private OnStartChallenge onClickListener;
    private SnapTextView proceed;
    private SnapTextView title;
    private ListView list;
    private EditText reasonEditText;
    /**
     * onItemClick and onClick compare this text, not its index (5), so the free-text path depends
     * on the entry staying exactly "Other".
     */
    String[] arr = new String[]{"Don't know this student", "Doesn't belong to my class", "Shifted to other class", "Anonymous user", "Fee not paid", "Other"};
    /**
     * Index into arr of the last tapped row. It starts at 0, but it is read only on Submit, which
     * cannot be clicked before a row is tapped.
     */
    private int position = 0;

    /**
     * Runs on dismiss. Any exception from the keypad helper is swallowed so dismissal carries on.
     */
    private void hideKeyboard() {
        try {
            SuspendKeyPad.suspendKeyPad(getContext());
        } catch (Exception e) {
        }
    }

    /**
     * The showProceed flag is stored under "error_code" and read back as isError in onViewCreated,
     * where it decides whether the error text starts visible.
     */
    public static StudentBlockReasonDialog newInstance(String error, boolean showProceed) {
        StudentBlockReasonDialog dialog = new StudentBlockReasonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        bundle.putBoolean("error_code", showProceed);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void setBackgroundProceed(SnapTextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(getString(R.string.btn_submit));
        textView.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.blue));
    }

    /**
     * setOnClickListener makes a view clickable, so the setClickable(false) here must run after
     * proceed got its listener in setGui. That keeps Submit inert and gray until onItemClick
     * enables it and tints it blue. The error view is hidden first and shown only when isError is
     * true; its text is set either way.
     */
    private void setData() {
        proceed.setClickable(false);
        error.setVisibility(View.GONE);
        if (isError) {
            error.setVisibility(View.VISIBLE);
        }
        error.setText(errorMsg);

        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.gray_9e9e9e));


        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_list_item_single_choice, arr);
        list.setAdapter(adapter);


        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


    }

    private void setGui(View view) {
        title = view.findViewById(R.id.title);
        title.setText(getActivity().getString(R.string.choose_your_reason));
        list = view.findViewById(android.R.id.list);
        reasonEditText = view.findViewById(R.id.reasonEditText);
        proceed = view.findViewById(R.id.proceed);
        proceed.setOnClickListener(this);
        error = view.findViewById(R.id.error);
        setListener();
        setData();
    }

    private void setListener() {

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Any row tap enables Submit, tints it blue and records the index. Tapping "Other"
            // also hides the title and list, then shows, focuses and opens the keyboard for the
            // text field. Nothing here brings the list back.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int element_pos, long id) {

                proceed.setClickable(true);
                proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.blue));
                position = element_pos;
                if (arr[element_pos].equals("Other")) {
                    list.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    reasonEditText.setVisibility(View.VISIBLE);
                    reasonEditText.requestFocus();
                    showKeyBoard();
                }
            }
        });
    }

    /**
     * The window starts with SOFT_INPUT_STATE_HIDDEN (see onCreateView), so the keyboard is
     * requested explicitly once the field has focus.
     */
    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(reasonEditText, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing. For "Other", the trimmed text must be
        // non-empty: three spaces trim to "", so a toast is shown and nothing is sent.
        if (v.getId() == R.id.proceed) {
            if (onClickListener != null) {
                if (arr[position].equals("Other")) {
                    if (TextUtils.isEmpty(reasonEditText.getText().toString().trim())) {
                        Toast.makeText(requireContext(), "Reason is required", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    onClickListener.onStart(v, reasonEditText.getText().toString().trim());
                } else {
                    onClickListener.onStart(v, arr[position]);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // requestFeature must run before content is set on the dialog, which is why it comes
            // before the view is inflated and returned.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            // Hides the keyboard, then forwards to the fragment's own onDismiss so normal
            // dismissal handling still runs.
            dialog.setOnDismissListener(dialog1 -> {
                hideKeyboard();
                onDismiss(dialog1);
            });
        }
        return inflater.inflate(R.layout.fragment_dialog_mark_as_spam, container);
    }

    @Override
    public void onResume() {
        // Size the dialog to 95% of the screen width
        Window window = getDialog().getWindow();
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);

        // Example: a 1080-pixel-wide display gives (int)(1080 * .95) = 1026 pixels, and the height
        // wraps the content.
        window.setLayout((int) (point.x * .95), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the dialog was built through newInstance; without arguments getArguments() is
        // null and this throws.
        errorMsg = getArguments().getString("error");
        isError = getArguments().getBoolean("error_code");
        setGui(view);
    }

    /**
     * Writes to error and proceed directly, so it must be called only after onViewCreated has
     * bound them. Unlike setData, it shows the error whatever the flag, and it turns Submit blue
     * with the submit label without changing whether it is clickable.
     */
    public void setError(String errorMsg, boolean isError) {
        this.isError = isError;
        this.errorMsg = errorMsg;
        error.setVisibility(View.VISIBLE);
        error.setText(this.errorMsg);
        setBackgroundProceed(proceed);
    }

    public void setOnClickListener(OnStartChallenge onClickListener) {
        this.onClickListener = onClickListener;
    }

}
