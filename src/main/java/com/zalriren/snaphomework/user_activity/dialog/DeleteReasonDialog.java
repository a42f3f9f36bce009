/*
 * Presents a dialog where the user picks a reason from a single-choice list or types one, then
 * hands the chosen text to a callback and closes. A factory method stores its inputs in the
 * arguments bundle. onViewCreated reads them to choose between free-text mode and list mode with
 * an optional error line, and setGui wires the views. The last list entry switches to the text
 * box. The proceed button stays grey and unclickable until another entry is picked or non-blank
 * text is typed. Callers register the callback and dismiss listener through the setters and show
 * the dialog through the overridden show.
 */
package com.zalriren.snaphomework.user_activity.dialog;

import android.app.Dialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.assignment.AssignmentRemark;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

public class DeleteReasonDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Fallback reasons used when no "data" array is passed. The last entry is the one that opens
     * the free-text box.
     */
    String[] arr = new String[]{"Wrong information conveyed", "Wrongly Posted", "Other"};
    private SnapTextView title;
    private SnapTextView reason;
    private EditText editText;
    private ListView list;
    private SnapTextView proceed;
    private SnapTextView error;
    private OnStartChallenge onClickListener;
    /**
     * position is the last tapped list index and length is the number of reasons. setGui sets
     * length before the list listener can compare against it.
     */
    private int position = 0, length = 0;
    private String errorMsg;
    private boolean isError;
    /**
     * True while the typed text, not the list choice, is what proceed reports.
     */
    private boolean isEdittextEnable;
    DialogInterface.OnDismissListener onDismissListener;

    /**
     * Builds a list-mode dialog with a custom reason array stored under "data"; the array's last
     * entry opens the text box.
     */
    public static DeleteReasonDialog newInstance(String[] strings) {
        DeleteReasonDialog frag = new DeleteReasonDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray("data", strings);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Builds a list-mode dialog with the default reasons. The error text is shown as the title,
     * and also as a visible error line when isDisconnect is true.
     */
    public static DeleteReasonDialog newInstance(String error, boolean isDisconnect) {
        DeleteReasonDialog frag = new DeleteReasonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        bundle.putBoolean("error_code", isDisconnect);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Only the presence of the "is_edittext" key is checked when the view is created, so passing
     * false still opens in free-text mode.
     */
    public static DeleteReasonDialog newInstance(boolean isEdittextEnable) {
        DeleteReasonDialog frag = new DeleteReasonDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_edittext", isEdittextEnable);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Turns the button blue with the submit label, and returns quietly if the proceed view has not
     * been found yet.
     */
    private void setBackgroundProceed(SnapTextView proceed) {
        if (proceed == null) {
            return;
        }
        proceed.setText(getString(R.string.btn_submit));
        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.blue));
    }


    /**
     * Puts list mode in its starting state: nothing chosen, proceed grey and unclickable, and the
     * error line shown only when isError is set.
     */
    private void setData() {

        // setOnClickListener makes a view clickable, so disabling proceed only holds because
        // setGui registered the listener before calling this.
        proceed.setClickable(false);
        error.setVisibility(View.GONE);
        if (isError) {
            error.setVisibility(View.VISIBLE);
        }
        error.setText(errorMsg);
        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.gray_9e9e9e));
        // Uses the "data" array when present, else arr. setGui and onClick make the same choice,
        // so list indexes agree across all three.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.simple_list_item_single_choice,
                (getArguments().containsKey("data")) ? getArguments().getStringArray("data") : arr);
        list.setAdapter(arrayAdapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }

    /**
     * Looks up the views, then either opens straight into the text box or fills the list through
     * setData. In both cases it attaches focus and text watchers to the edit text.
     */
    private void setGui(View view) {
        // length must match the adapter's item count, because the item listener treats index
        // length - 1 as the free-text choice; with the three default reasons that is index 2.
        if (getArguments().containsKey("data"))
            length = getArguments().getStringArray("data").length;
        else
            length = arr.length;

        title = view.findViewById(R.id.title);
        reason = view.findViewById(R.id.reason);
        list = view.findViewById(android.R.id.list);
        editText = view.findViewById(R.id.reasonEditText);
        editText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        proceed = view.findViewById(R.id.proceed);
        proceed.setOnClickListener(this);
        error = view.findViewById(R.id.error);
        setListener();
        // In a free-text start the title is hidden but keeps its space, and proceed waits for
        // typed text.
        if (isEdittextEnable) {
            title.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.view).setVisibility(View.GONE);
            int padding = getResources().getDimensionPixelSize(R.dimen.size_12);
            editText.setPadding(editText.getPaddingLeft(), padding, editText.getPaddingRight(), padding);
            editText.setVisibility(View.VISIBLE);
            editText.requestFocus();
            proceed.setClickable(false);
            proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.gray_9e9e9e));

        } else {
            // The error string doubles as the title. When no error argument was passed, the bundle
            // yields null here.
            setTitle(errorMsg);
            setData();
        }

        editText.setOnFocusChangeListener((view1, b) -> {

            InputMethodManager imm = (InputMethodManager) getDialog().getWindow().getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            if (b) {
                // Gaining focus toggles the keyboard rather than setting its state; losing focus
                // hides it.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            }

            SnapLog.print("DialogProblemFocus requested, " + (b ? "has focus." : "doesn't have focus."));
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is trimmed, so input made only of spaces keeps proceed disabled: "  "
                // trims to an empty string, while " a " trims to "a" and enables it.
                String text = charSequence.toString().trim();
                if (text.length() > 0) {
                    proceed.setClickable(true);
                    proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.blue));

                } else {
                    proceed.setClickable(false);
                    proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.gray_9e9e9e));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

        // Hosts of type AssignmentRemark get an extra notice in the title area, which replaces any
        // title set above.
        if (requireActivity() instanceof AssignmentRemark) {
            displayTitle(getString(R.string.std_will_be_required_to_resubmit_the_assignment));
        }

    }


    /**
     * Each tap records the index. The last index switches to typing; any other index clears and
     * hides the text box and enables proceed.
     */
    private void setListener() {

        list.setOnItemClickListener((adapterView, view, pos, l) -> {
            position = pos;
            if (position == length - 1) {
                isEdittextEnable = true;
                editText.setVisibility(View.VISIBLE);
                editText.requestFocus();
                proceed.setClickable(false);
                proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.gray_9e9e9e));

            } else {
                // The keyboard is hidden before the text box goes away, so it does not stay open
                // over the list.
                SuspendKeyPad.suspendKeyPad(getActivity());
                isEdittextEnable = false;
                // Clearing the text fires the text watcher, which greys and disables proceed. The
                // two lines after it must follow in order to enable it again.
                editText.setText("");
                editText.setVisibility(View.GONE);
                proceed.setClickable(true);
                proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.blue));
            }

        });
    }

    /**
     * This needs the views to exist, since unlike setTitle it has no null check. It also reveals
     * the reason label.
     */
    public void displayTitle(String a) {
        title.setText(a);
        title.setVisibility(View.VISIBLE);
        reason.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        // The reported string comes from the same array that fed the list, indexed by the last
        // tap, or is the trimmed typed text in free-text mode. The dialog closes whether or not a
        // callback is set.
        if (view.getId() == R.id.proceed) {
            if (onClickListener != null) {
                if (!isEdittextEnable) {
                    // The reason list shows the supplied "data" entries when present
                    String[] reasons = getArguments().containsKey("data") ? getArguments().getStringArray("data") : arr;
                    // With the default reasons and a tap on index 1, this reports "Wrongly
                    // Posted".
                    onClickListener.onStart(view, reasons[position]);
                } else
                    onClickListener.onStart(view, editText.getText().toString().trim());

            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss allowed avoids throwing once the host has saved its state.
        // Any other IllegalStateException is logged, and the dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is adjusted before the layout is inflated, because window features must be
        // requested before the dialog receives its content.
        Dialog d = getDialog();
        if (d != null) {
            d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            d.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            d.setCanceledOnTouchOutside(true);

        }
        return inflater.inflate(R.layout.fragment_dialog_delete_reason, container);
    }

    /**
     * The parent's dismissal runs first, then the registered listener, if any, is told.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);

    }

    /**
     * Sizing runs each time the dialog resumes, once its window exists. A 1080-pixel-wide screen
     * gives a width of 1026, and 720 gives 684, with the int cast dropping any fraction.
     */
    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();

        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        int width = (int) (size.x * 0.95);

        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();

    }

    /**
     * Call this only after the view is created, since the error view is found in setGui. The error
     * line is shown whatever isError is, and proceed turns blue with the submit label.
     */
    public void setError(String errorMsg, boolean isError) {
        this.isError = isError;
        this.errorMsg = errorMsg;
        error.setVisibility(View.VISIBLE);
        error.setText(this.errorMsg);
        setBackgroundProceed(proceed);

    }

    /**
     * Arguments are read before setGui because setGui branches on isEdittextEnable and reads
     * errorMsg, and setData reads isError.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments().containsKey("is_edittext")) isEdittextEnable = true;
        else {
            errorMsg = getArguments().getString("error");
            isError = getArguments().getBoolean("error_code");
        }
        setGui(view);

    }

    /**
     * This is optional; without a listener, proceed only dismisses the dialog.
     */
    public void setOnClickListener(OnStartChallenge onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Does nothing before the view exists, because title is only found in setGui.
     */
    public void setTitle(String string) {

        if (title != null) {
            title.setText(string);

        }
    }
}
