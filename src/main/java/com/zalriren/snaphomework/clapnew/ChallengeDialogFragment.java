/*
 * Shows a centered dialog that compares the current user with a challenger: avatars, clap counts,
 * overall wins, losses and draws, plus either a day-length picker for starting a challenge or the
 * days left in a running one. newInstance packs the challenger model and a mode value into the
 * fragment arguments. onViewCreated reads them back with the user session, wires the start button,
 * then calls bindViews to fill every view, so bindViews relies on session, challengerData, type
 * and startButton already being set. Tapping start dismisses the dialog and passes the chosen day
 * count to the registered OnStartChallenge listener, and onResume sizes the window each time it
 * resumes.
 */
package com.zalriren.snaphomework.clapnew;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.challenge.model.ChallengerDataModel;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.smoothprogressbar.SmoothProgressBar;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ChallengeDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private SmoothProgressBar progressBar;
    private Spinner daysSpinner;
    /**
     * Day count handed to the listener on start; it defaults to "7", the first spinner entry, and
     * changes only when type is 1.
     */
    private String selectedDays = "7";
    private SnapTextView userWinMatchesText, challengerWinMatchesText, drawsText, overallChallengeLabel, userWinsText;
    private OnStartChallenge startListener;
    private ImageView crownIcon, challengerCrownIcon, clapIcon, challengerClapIcon;
    private SnapTextView resultText, challengerWinsText, challengerResultText, challengerNameText;
    private SnapTextView titleText, nameText, startButton;
    private CircularImageView avatarImage, challengerAvatar;
    private SnapTextView daysText, clapsText, challengerClapsText, ownerNameText;
    private FrameLayout daysContainer;
    private ChallengerDataModel challengerData;
    private UserInfo session;
    // 1 = start a new challenge, anything else = show an existing challenge
    private int type = 1;

    /**
     * The keys "challengerDataModel" and "type" must match the ones read in onViewCreated; keeping
     * the values in the arguments bundle lets the framework restore them when it recreates the
     * fragment.
     */
    public static ChallengeDialogFragment newInstance(
            ChallengerDataModel challengerDataModel, int typeValue) {
        ChallengeDialogFragment f = new ChallengeDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable("challengerDataModel",
                challengerDataModel);
        args.putInt("type", typeValue);

        f.setArguments(args);
        return f;
    }

    /**
     * Fills all views from challengerData and session, and chooses what to show from type and the
     * challenge status fields.
     */
    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.smoothprogressbar);
        daysSpinner = view.findViewById(R.id.spinner1);
        List<String> list = new ArrayList<String>();
        list.add("7");
        list.add("15");
        list.add("30");
        // The three choices 7, 15 and 30 are plain strings, so the selected item's toString() is
        // exactly the value stored in selectedDays.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        daysSpinner.setAdapter(dataAdapter);
        daysText = view.findViewById(R.id.fordays);
        nameText = view.findViewById(R.id.name);

        // When the shown user's name matches the logged-in user's name, ignoring case, the label
        // reads as the "me" string; otherwise it keeps the layout's own text.
        if (challengerData.user_name.equalsIgnoreCase(session.getUserName()))
            nameText.setText(getActivity().getString(R.string.me_small));

        ownerNameText = view.findViewById(R.id.name1);
        ownerNameText.setText(challengerData.challenger_name);
        clapsText = view.findViewById(R.id.clapsCount);
        // The clap count is drawn at 1.10 size above a smaller "Claps" label at 0.7 size; the same
        // ss span object is reused for the challenger's count below.
        SpannableString s = new SpannableString(challengerData.user_claps_count);
        s.setSpan(new RelativeSizeSpan(1.10f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString ss = new SpannableString("Claps");
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clapsText.setText(TextUtils.concat(s, "\n", ss));
        challengerClapsText = view.findViewById(R.id.clapsCount1);
        s = new SpannableString(challengerData.challenger_claps_count);
        s.setSpan(new RelativeSizeSpan(1.10f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        challengerClapsText.setText(TextUtils.concat(s, "\n", ss));
        // The listener fires in both modes but only acts when type is 1; it then updates
        // selectedDays and builds a label such as "For 15 Days".
        daysSpinner
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        if (type == 1) {
                            selectedDays = parent.getAdapter().getItem(position)
                                    .toString();
                            daysText.setText("For "
                                    + parent.getAdapter().getItem(position)
                                    .toString() + " Days");
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        // Start mode hides the progress bar and clap counts, and setSelection(0) picks "7" so the
        // listener sets the initial days label.
        if (type == 1) {
            progressBar.setVisibility(View.GONE);
            daysSpinner.setSelection(0);
            clapsText.setVisibility(View.INVISIBLE);
            challengerClapsText.setVisibility(View.INVISIBLE);
        } else {
            // View mode hides the start button, shows both clap counts and removes the days
            // label's drawables, since no picker is offered.
            startButton.setVisibility(View.GONE);
            clapsText.setVisibility(View.VISIBLE);
            challengerClapsText.setVisibility(View.VISIBLE);
            daysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // challenge_end_days is parsed as an int, so a non-numeric value throws
            // NumberFormatException. A value of 0 shows the ends-today text in the snapsign
            // colour. A negative value hides the label and the progress bar. A value such as 3
            // gives the ends-in text, then 3, then the days text.
            if (Integer.parseInt(challengerData.challenge_end_days) == 0) {
                daysText.setText(getActivity().getString(R.string.ends_today));
                daysText.setTextColor(ContextCompat.getColor(getActivity(), R.color.snapsign));
            } else if (Integer.parseInt(challengerData.challenge_end_days) < 0) {
                daysText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);


            } else {
                daysText.setText(getActivity().getString(R.string.ends_in) + " " + challengerData.challenge_end_days + " " + getActivity().getString(R.string.days));
                daysText.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_circle_bg));

            }

        }
        //start again
        if (challengerData.has_challenger == 1 && challengerData.challenge_status == 2 && Integer.parseInt(challengerData.challenger_id) != session.getUserID()) {
            progressBar.setVisibility(View.GONE);
            daysSpinner.setSelection(0);
            clapsText.setVisibility(View.VISIBLE);
            challengerClapsText.setVisibility(View.VISIBLE);
            startButton.setText(getActivity().getString(R.string.click_to_restart));
        }
        challengerWinMatchesText = view.findViewById(R.id.winmatches1);
        userWinMatchesText = view.findViewById(R.id.winmatches);
        userWinMatchesText.setText(challengerData.userPointCount);
        challengerWinMatchesText.setText(challengerData.challengePointCount);
        drawsText = view.findViewById(R.id.draw);
        overallChallengeLabel = view.findViewById(R.id.username2);
        // A grey span over the whole "Overall Challenge" text gives the label its colour without a
        // separate style.
        SpannableString str = new SpannableString("Overall Challenge");
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray_999)), 0, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        overallChallengeLabel.setText(TextUtils.concat(str));
        userWinsText = view.findViewById(R.id.wins);
        drawsText.setText("Draws: " + challengerData.userChallengeDrawPointCount);


        avatarImage = view.findViewById(R.id.image);
        challengerAvatar = view.findViewById(R.id.image1);
        // An avatar is loaded only when its image string is non-empty, and avatar8 shows while the
        // image loads; otherwise the layout's default image stays.
        if (!challengerData.user_imagename.equalsIgnoreCase("") && !TextUtils.isEmpty(challengerData.user_imagename)) {
            Picasso.with(getActivity()).load(challengerData.user_imagename).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(avatarImage);
        }
        if (!challengerData.challenger_imagename.equalsIgnoreCase("") && !TextUtils.isEmpty(challengerData.challenger_imagename)) {
            Picasso.with(getActivity()).load(challengerData.challenger_imagename).placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8)).into(challengerAvatar);
        }

        clapIcon = view.findViewById(R.id.clap);
        // Both clap icons use the same drawable, tinted with the same green hex colour.
        clapIcon.setImageDrawable(ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_my_clap, "#82b050"));
        daysContainer = view.findViewById(R.id.forFrameLayout);
        // Tapping the days container goes through onClick, which opens the spinner in start mode.
        daysContainer.setOnClickListener(this);
        challengerNameText = view.findViewById(R.id.challenger_name);
        challengerNameText.setText(challengerData.challenger_name);
        challengerClapIcon = view.findViewById(R.id.challenger_clap);
        challengerClapIcon.setImageDrawable(ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_my_clap, "#82b050"));
        challengerCrownIcon = view.findViewById(R.id.challenger_imageCrown);
        challengerWinsText = view.findViewById(R.id.challenger_wins);
        challengerResultText = view.findViewById(R.id.challenger_result);

        crownIcon = view.findViewById(R.id.imageCrown);
        resultText = view.findViewById(R.id.result);
        // The wins text is the count followed by " wins" in grey at 0.6 size; text3 is built once
        // and reused for the user's wins line.
        SpannableString text2 = new SpannableString(challengerData.challengerOverAllWin);
        SpannableString text3 = new SpannableString(" wins");
        text3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray_999)), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text3.setSpan(new RelativeSizeSpan(0.6f), 0, text3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        challengerWinsText.setText(TextUtils.concat(text2, text3));
        SpannableString text1 = new SpannableString(challengerData.userOverAllWin);

        userWinsText.setText(TextUtils.concat(text1, text3));
        // Both crowns are hidden first, then at most one is shown. With user wins 5 and challenger
        // wins 3 the user's crown appears; with equal counts neither does. Both values must parse
        // as ints.
        challengerCrownIcon.setVisibility(View.GONE);
        crownIcon.setVisibility(View.GONE);
        if (Integer.parseInt(challengerData.userOverAllWin) > Integer.parseInt(challengerData.challengerOverAllWin)) {
            crownIcon.setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(challengerData.userOverAllWin) < Integer.parseInt(challengerData.challengerOverAllWin)) {
            challengerCrownIcon.setVisibility(View.VISIBLE);
        }
        // Each result line shows overall losses and draws separated by spaces.
        challengerResultText.setText("Losses " + challengerData.challengerOverAllLoss + "    Draws " + challengerData.challengerOverAllDraw);
        resultText.setText("Losses " + challengerData.userOverAllLoss + "    Draws " + challengerData.userOverAllDraw);
    }

    public void setStartListener(OnStartChallenge startListener) {
        this.startListener = startListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startChallenge:
                // The dialog is dismissed before the listener gets the day count. With no listener
                // set, the click does nothing and the dialog stays open.
                if (null != startListener) {
                    dismiss();
                    startListener.onStart(v, selectedDays);
                }
                break;

            case R.id.forFrameLayout:
                if (type == 1) {
                    // performClick opens the spinner's dropdown; in view mode the days container
                    // ignores taps.
                    daysSpinner.performClick();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The title feature is requested before the layout is inflated, which requestFeature
        // requires. The transparent background lets the layout's own shape show instead of the
        // default dialog frame.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.fragment_dialog_challenge, container);
    }

    @Override
    public void onResume() {
        // The width is set to 95% of the display width, for example 1080 px gives 1026, and the
        // height wraps the content. This runs on every resume so the size is applied again after
        // the dialog returns to the foreground.
        Window window = getDialog().getWindow();
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        window.setLayout((int) (size.x * 0.95), LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The session, arguments and startButton must be ready before bindViews runs, because it
        // reads all of them directly.
        session = UserInfo.getInstance(getActivity());
        challengerData = getArguments().getParcelable("challengerDataModel");
        type = getArguments().getInt("type");
        titleText = view.findViewById(R.id.title);
        startButton = view.findViewById(R.id.startChallenge);
        startButton.setOnClickListener(this);
        bindViews(view);
    }
}
