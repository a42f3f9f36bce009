/*
 * Shows a centered dialog of media-problem choices and passes the chosen text to a registered
 * listener when the action button is tapped. The is_ignore argument picks one of two option sets,
 * with matching title and button labels. When it is set, the dialog uses arrTeacher with ignore
 * wording; otherwise it uses arr with report wording. newInstance packs the error text and both
 * flags into arguments, onViewCreated reads them back, and setGui binds the views, wires the row
 * listener and fills the list. The button stays gray and unclickable until a row is tapped, and
 * setError later shows a message and restores the label and blue tint.
 */
package com.zalriren.snaphomework.admissionno;

import android.app.Dialog;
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

public class ReportMediaDialogFragment extends DialogFragment implements View.OnClickListener {

    private SnapTextView title;
    private boolean isError;
    private String errorMsg;
    private SnapTextView error;
    private ListView list;
    private SnapTextView proceed;
    /**
     * Used when isIgnore is false, and its order matches the rows shown.
     */
    private String[] arr = {"Image not clear/blurry", "Video not playing", "No sound in video"
            , "Document not readable"};
    /**
     * Shown instead of arr when isIgnore is true. Both arrays have four entries, so a stored index
     * fits either one.
     */
    private String[] arrTeacher = {"Image is clear and readable", "Document is readable",
            "Video is playing with sound",
            "No action is required"};
    /**
     * Row index of the last tap. onClick reads it from whichever array isIgnore selected.
     */
    private int position = 0;
    private OnStartChallenge onClickListener;
    /**
     * Read once in onViewCreated before setGui runs, because setData, setBackgroundProceed and
     * onClick all branch on it.
     */
    private boolean isIgnore;

    public static ReportMediaDialogFragment newInstance(String error, boolean errorCode, boolean ignore) {
        ReportMediaDialogFragment fragment = new ReportMediaDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        bundle.putBoolean("error_code", errorCode);
        bundle.putBoolean("is_ignore", ignore);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setBackgroundProceed(SnapTextView b) {
        if (b == null)
            return;
        // This label choice mirrors the one in setData, because setError calls this method to
        // restore the button.
        b.setText(isIgnore ? getActivity().getString(R.string.ignore) : getActivity().getString(R.string.report));
        b.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded,
                R.color.blue));
    }

    private void setData() {

        title.setText(isIgnore ? getActivity().getString(R.string.ignore_broken_media_caps) : getActivity().getString(R.string.report_broken_media_caps));

        // setGui registered the click listener first, which makes the view clickable, so disabling
        // it has to come after that.
        proceed.setClickable(false);
        proceed.setText(isIgnore ? getActivity().getString(R.string.ignore) : getActivity().getString(R.string.report));
        error.setVisibility(View.GONE);
        if (isError)
            error.setVisibility(View.VISIBLE);
        error.setText(errorMsg);

        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded,
                R.color.gray_9e9e9e));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_list_item_single_choice, isIgnore ? arrTeacher : arr);
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    private void setGui(View convertView) {
        title = convertView.findViewById(R.id.title);
        list = convertView.findViewById(android.R.id.list);
        proceed = convertView.findViewById(R.id.proceed);
        proceed.setOnClickListener(this);
        error = convertView.findViewById(R.id.error);
        setListener();
        setData();
    }

    private void setListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                proceed.setClickable(true);
                proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded,
                        R.color.blue));
                // Tapping another row overwrites this, so the last tap wins.
                position = i;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proceed:
                if (onClickListener != null)
                    onClickListener.onStart(view, isIgnore ? arrTeacher[position] : arr[position]);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Title removal must be requested before the fragment's view goes into the dialog
            // window.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
        }
        // Reuses the spam-report layout, so it relies on the same title, list, proceed and error
        // ids.
        return inflater.inflate(R.layout.fragment_dialog_mark_as_spam, container);
    }

    @Override
    public void onResume() {
        // dialog takes 95% of the screen width, centered
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // On a display 720 pixels wide this gives 684.
        int width = (int) (size.x * 0.95);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorMsg = getArguments().getString("error");
        isError = getArguments().getBoolean("error_code");
        // A missing key reads as false, so report wording and arr are the default.
        isIgnore = getArguments().getBoolean("is_ignore");
        setGui(view);
    }

    public void setError(String errorMsg, boolean isError) {
        this.isError = isError;
        this.errorMsg = errorMsg;
        // Shown regardless of the isError argument, which is only stored.
        error.setVisibility(View.VISIBLE);
        error.setText(this.errorMsg);
        setBackgroundProceed(proceed);
    }

    public void setOnClickListener(OnStartChallenge listener) {
        this.onClickListener = listener;
    }
}
