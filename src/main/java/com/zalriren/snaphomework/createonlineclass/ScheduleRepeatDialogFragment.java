/*
 * Shows a dialog with a single-choice list of five repeat options and a Done button. The button
 * starts grey and unclickable and turns blue and clickable once an item is tapped. Tapping Done
 * hands the chosen index, as a string, to the registered OnStartChallenge. newInstance packs the
 * error text and flag into arguments, and onViewCreated reads them before setGui binds the views.
 * setError can later show an error and restyle the button. onResume sizes the window each time the
 * dialog comes to the front.
 */
package com.zalriren.snaphomework.createonlineclass;

import android.app.Dialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.utils.ImageUtils;

public class ScheduleRepeatDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The order of this array defines the reported index: 0 is "Does not repeat" and 4 is "Every
     * year".
     */
    private String[] arr = {"Does not repeat", "Every day", "Every week", "Every month", "Every year"};
    private String errorMsg;
    private ListView list;
    /**
     * Starts at 0, but Done cannot be clicked until a list tap sets it to the tapped row.
     */
    private int position = 0;
    private boolean isError;
    private SnapTextView title, proceed, error;
    private boolean isIgnore;
    private OnStartChallenge onClickListener;

    /**
     * The fragment must be created here, because onViewCreated reads "error" and "error_code" from
     * getArguments().
     */
    public static ScheduleRepeatDialogFragment newInstance(String error, boolean isError) {
        ScheduleRepeatDialogFragment frag = new ScheduleRepeatDialogFragment();

        Bundle args = new Bundle();
        args.putString("error", error);
        args.putBoolean("error_code", isError);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Gives the button the Done label and the blue tint. It does nothing if the button has not
     * been bound yet.
     */
    private void setBackgroundProceed(SnapTextView proceed) {
        if (proceed == null) {
            return;
        }
        proceed.setText(getActivity().getString(R.string.done));
        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.blue));
    }

    /**
     * Puts the view into its initial state: empty title, grey and unclickable Done, and the error
     * line shown only when isError is set. The error text is assigned either way.
     */
    private void setData() {
        title.setText("");
        proceed.setClickable(false);
        proceed.setText(getActivity().getString(R.string.done));
        error.setVisibility(View.GONE);
        if (isError)
            error.setVisibility(View.VISIBLE);
        error.setText(errorMsg);
        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.gray_9e9e9e));
        // The single-choice row layout together with CHOICE_MODE_SINGLE lets the list itself draw
        // the check mark on the tapped row.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.simple_list_item_single_choice, arr);
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * The layout must contain title, list, proceed and error views, or the calls below fail on
     * null. setOnClickListener makes a view clickable, so setData has to run after it to switch
     * Done back to unclickable.
     */
    private void setGui(View view) {
        title = view.findViewById(R.id.title);
        list = view.findViewById(android.R.id.list);
        proceed = view.findViewById(R.id.proceed);
        proceed.setOnClickListener(this);
        error = view.findViewById(R.id.error);
        setListener();
        setData();
    }

    private void setListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first tap enables Done and tints it blue. Later taps only update the stored
                // index.
                proceed.setClickable(true);
                proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded, R.color.blue));
                // The qualified field name is needed because the callback parameter with the same
                // name shadows the field.
                ScheduleRepeatDialogFragment.this.position = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.proceed && onClickListener != null) {
            // The index is sent as text. For example, choosing "Every week" sends "2".
            onClickListener.onStart(v, position + "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {

            // Removes the dialog's title bar, applies the fade animation style and clears the
            // window background. This lets the inflated layout draw its own frame.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

        }
        return inflater.inflate(R.layout.fragment_dialog_mark_as_spam, container);
    }

    @Override
    public void onResume() {
        // Sets the window to 95% of the display width. For example, a 1080 px wide display gives
        // (int)(1080 * 0.95) = 1026 px, with the height wrapping the content.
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
        errorMsg = getArguments().getString("error");
        isError = getArguments().getBoolean("error_code");
        // newInstance never stores "is_ignore", so Bundle.getBoolean returns its default of false
        // here.
        isIgnore = getArguments().getBoolean("is_ignore");
        setGui(view);
    }

    /**
     * Works only after onViewCreated, since it touches views assigned in setGui. It shows the
     * error line whatever isError is. It restyles Done to blue but does not change whether it is
     * clickable.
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
