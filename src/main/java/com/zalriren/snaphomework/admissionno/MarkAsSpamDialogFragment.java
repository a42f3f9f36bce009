/*
 * Shows a centered dialog with a fixed single-choice list of report reasons, and passes the chosen
 * reason text to a registered listener when the proceed button is tapped. newInstance stores the
 * error text and flag as arguments. onViewCreated reads them back, and setGui binds the views,
 * wires the row listener and fills the list through setData. The proceed button stays gray and
 * unclickable until a row is tapped; that tap records the row's index and tints the button blue.
 * setError works on the views, so it can only be called once the view exists.
 */
package com.zalriren.snaphomework.admissionno;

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

public class MarkAsSpamDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private SnapTextView title;
    private boolean isError;
    private String errorMsg;
    private SnapTextView error;
    private ListView list;
    private SnapTextView proceed;
    /**
     * Rows appear in this array's order, so the stored row index picks the reason string sent to
     * the listener.
     */
    String[] arr = {"Sexual content", "Violate or repulsive content", "Hateful or abusive content"
            , "Harmful dangerous acts", "Child abuse", "Infringes my rights",
            "Promotes terrorism", "Spam or misleading"};
    /**
     * Index of the last tapped row. It stays 0 until a tap, but proceed is not clickable before
     * then.
     */
    private int position = 0;
    private OnStartChallenge onClickListener;

    /**
     * Arguments survive fragment recreation, and onViewCreated reads these same keys back.
     */
    public static MarkAsSpamDialogFragment newInstance(String error, boolean errorCode) {
        MarkAsSpamDialogFragment fragment = new MarkAsSpamDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("error", error);
        bundle.putBoolean("error_code", errorCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Switches the button to the submit label with a blue tint; it does not change whether the
     * button is clickable.
     */
    private void setBackgroundProceed(SnapTextView b) {
        if (b == null)
            return;

        b.setText(getString(R.string.btn_submit));
        b.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded,
                R.color.blue));
    }

    private void setData() {
        // This runs after setOnClickListener in setGui, which makes the view clickable. That order
        // is what leaves proceed disabled at first.
        proceed.setClickable(false);
        error.setVisibility(View.GONE);
        if (isError)
            error.setVisibility(View.VISIBLE);
        error.setText(errorMsg);

        proceed.setBackgroundDrawable(ImageUtils.getTintDrawable(getActivity(), R.drawable.button_green_rounded,
                R.color.gray_9e9e9e));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_list_item_single_choice, arr);
        list.setAdapter(adapter);
        // Single-choice mode lets only one row show as checked at a time.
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
                // onClick uses this index to pick from arr.
                position = i;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.proceed:
                if (onClickListener != null)
                    onClickListener.onStart(view, arr[position]);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Title removal has to be requested before the fragment's view is set into the dialog
            // window, which is why it happens here.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        // dialog takes 95% of the screen width, centered
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // For example, a display 1080 pixels wide gives 1026, and the cast drops any fraction.
        int width = (int) (size.x * 0.95);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These keys come from newInstance. Without those arguments getArguments returns null and
        // this line throws.
        errorMsg = getArguments().getString("error");
        isError = getArguments().getBoolean("error_code");
        setGui(view);
    }

    public void setError(String errorMsg, boolean isError) {
        this.isError = isError;
        this.errorMsg = errorMsg;
        // Makes the message visible whatever isError holds; the flag is only stored.
        error.setVisibility(View.VISIBLE);
        error.setText(this.errorMsg);
        setBackgroundProceed(proceed);
    }

    public void setOnClickListener(OnStartChallenge listener) {
        this.onClickListener = listener;
    }
}
