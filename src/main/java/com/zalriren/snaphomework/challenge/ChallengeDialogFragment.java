/*
 * Shows a head-to-head challenge between a creator and a challenger in a dialog that is 95% of the
 * screen wide. newInstance packs the ChallengerDataModel and a mode number into the arguments.
 * onViewCreated reads them back, looks up the start button, then calls setGui, which fills in
 * names, avatars, claps, overall wins, losses and draws and decides which controls are visible.
 * Mode 1 lets the user pick 7, 15 or 30 days in a spinner and hands that choice to the
 * OnStartChallenge callback through the start button. Any other mode shows a running or finished
 * challenge with its remaining days, and tapping an avatar or name opens that person's clap
 * profile and closes the dialog.
 */
package com.zalriren.snaphomework.challenge;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.challenge.model.ChallengerDataModel;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.smoothprogressbar.SmoothProgressBar;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ChallengeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onViewCreated; setGui and onClick both assume it is already set.
     */
    private ChallengerDataModel challengerDataModel;
    private SnapTextView title, result, name, name1, username2, wins, clapsCount, clapsCount1;
    private SnapTextView winmatches, winmatches1, draw, challenger_name, challenger_result, challenger_wins;
    private FrameLayout forFrameLayout;
    private CircularImageView image, image1;
    private SnapTextView fordays;
    private ImageView clap, imageCrown, challenger_clap, challenger_imageCrown;

    private SnapTextView startChallenge;

    private Spinner spin;
    private UserInfo userInfo;

    /**
     * Duration passed to onStart. It starts at "7", the spinner's first entry, and only the
     * spinner listener changes it, and only in mode 1.
     */
    private String days = "7";
    /**
     * Mode read from the arguments: 1 is the pick-a-duration mode, and any other value shows the
     * challenge in progress.
     */
    private int type = 1;
    private OnStartChallenge onListener;
    private SmoothProgressBar smoothprogressbar;

    public ChallengeDialogFragment() {
    }

    /**
     * Stores the model and mode under the keys onViewCreated reads, so they come back if the
     * system recreates the fragment.
     */
    public static ChallengeDialogFragment newInstance(ChallengerDataModel challengerDataModel, int type) {
        ChallengeDialogFragment dialog = new ChallengeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("challengerDataModel", challengerDataModel);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Binds every view and fills it from challengerDataModel, type and userInfo, which
     * onViewCreated must set first; startChallenge is also looked up there, because the branches
     * below use it.
     */
    private void setGui(View view) {
        smoothprogressbar = view.findViewById(R.id.smoothprogressbar);
        spin = view.findViewById(R.id.spinner1);
        List<String> list = new ArrayList<>();
        list.add("7");
        list.add("15");
        list.add("30");

        image = view.findViewById(R.id.image);
        image1 = view.findViewById(R.id.image1);
        name = view.findViewById(R.id.name);
        name1 = view.findViewById(R.id.name1);
        // The spinner holds the three durations as plain strings, which is why the listener can
        // use the item's toString as the days value.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(dataAdapter);

        fordays = view.findViewById(R.id.fordays);

        // The creator slot is relabelled with the localized "me" text when the creator's user name
        // matches the signed-in one, ignoring case.
        if (challengerDataModel.user_name.equalsIgnoreCase(userInfo.getUserName()))
            name.setText(getActivity().getString(R.string.me_small));
        name1.setText(challengerDataModel.challenger_name);

        clapsCount = view.findViewById(R.id.clapsCount);
        clapsCount1 = view.findViewById(R.id.clapsCount1);
        // Any exception while building the claps labels is printed, and both labels keep whatever
        // the layout gave them; the same "Claps" span string is reused under both counts.
        try {
            SpannableString creatorclap = new SpannableString(challengerDataModel.user_claps_count);
            creatorclap.setSpan(new RelativeSizeSpan(1.1f), 0, creatorclap.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString clapstring = new SpannableString("Claps");
            clapstring.setSpan(new RelativeSizeSpan(0.7f), 0, clapstring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            clapsCount.setText(TextUtils.concat(creatorclap, "\n", clapstring));

            SpannableString challengerclap = new SpannableString(challengerDataModel.challenger_claps_count);
            challengerclap.setSpan(new RelativeSizeSpan(1.1f), 0, challengerclap.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            clapsCount1.setText(TextUtils.concat(challengerclap, "\n", clapstring));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Picking "15", for example, sets days to "15" and the label to "For 15 Days"; outside
        // mode 1, selection changes are ignored.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (type == 1) {
                    days = parent.getAdapter().getItem(position).toString();
                    fordays.setText("For " + parent.getAdapter().getItem(position).toString() + " Days");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Mode 1 hides the progress bar, hides the claps with INVISIBLE so their space stays, and
        // puts the spinner on "7".
        if (type == 1) {
            smoothprogressbar.setVisibility(View.GONE);
            spin.setSelection(0);
            clapsCount.setVisibility(View.INVISIBLE);
            clapsCount1.setVisibility(View.INVISIBLE);
        } else {
            startChallenge.setVisibility(View.GONE);
            clapsCount.setVisibility(View.VISIBLE);
            clapsCount1.setVisibility(View.VISIBLE);

            // Outside mode 1 the days label loses its drawables, since there is no spinner to
            // open.
            fordays.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // challenge_end_days must parse as an int, or parseInt throws here. A value of 0 shows
            // the "ends today" text, a negative value hides the days label and progress bar, and a
            // positive value such as "3" shows ends_in, 3 and days joined by spaces. Profile
            // clicks are wired only in the 0 and positive cases.
            if (Integer.parseInt(challengerDataModel.challenge_end_days) == 0) {

                image.setOnClickListener(this);
                image1.setOnClickListener(this);
                name.setOnClickListener(this);
                name1.setOnClickListener(this);

                fordays.setText(getActivity().getString(R.string.ends_today));
                fordays.setTextColor(ContextCompat.getColor(getActivity(), R.color.snapsign));
            } else if (Integer.parseInt(challengerDataModel.challenge_end_days) < 0) {
                fordays.setVisibility(View.GONE);
                smoothprogressbar.setVisibility(View.GONE);
            } else {

                image.setOnClickListener(this);
                image1.setOnClickListener(this);
                name.setOnClickListener(this);
                name1.setOnClickListener(this);

                fordays.setText(getActivity().getString(R.string.ends_in) + " " + challengerDataModel.challenge_end_days + " " + getActivity().getString(R.string.days));
                fordays.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_circle_bg));

            }
        }

        // Runs after the mode branch and overrides it: when there is a challenger, the status is 2
        // and the signed-in user is not the challenger, the claps are shown, the progress bar is
        // hidden and the start button is relabelled to restart.
        if (challengerDataModel.has_challenger == 1
                && challengerDataModel.challenge_status == 2
                && Integer.parseInt(challengerDataModel.challenger_id) != userInfo.getUserID()) {
            smoothprogressbar.setVisibility(View.GONE);
            spin.setSelection(0);
            clapsCount.setVisibility(View.VISIBLE);
            clapsCount1.setVisibility(View.VISIBLE);

            startChallenge.setText(getActivity().getString(R.string.click_to_restart));
        }

        winmatches1 = view.findViewById(R.id.winmatches1);
        winmatches = view.findViewById(R.id.winmatches);

        winmatches.setText(challengerDataModel.userPointCount);
        winmatches1.setText(challengerDataModel.challengePointCount);
        draw = view.findViewById(R.id.draw);
        username2 = view.findViewById(R.id.username2);
        SpannableString spanString = new SpannableString("Overall Challenge");
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray_999)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        username2.setText(TextUtils.concat(spanString));

        wins = view.findViewById(R.id.wins);

        draw.setText("Draws: " + challengerDataModel.userChallengeDrawPointCount);

        // Avatars load through Glide only for a non-empty image name, with avatar8 as the
        // placeholder while loading; otherwise the layout's image stays.
        if (!challengerDataModel.user_imagename.equalsIgnoreCase("") && !TextUtils.isEmpty(challengerDataModel.user_imagename)) {
            Glide.with(getActivity())
                    .load(challengerDataModel.user_imagename)
                    .apply(new RequestOptions().
                            placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8))).into(image);
        }

        if (!challengerDataModel.challenger_imagename.equalsIgnoreCase("") && !TextUtils.isEmpty(challengerDataModel.challenger_imagename)) {
            Glide.with(getActivity())
                    .load(challengerDataModel.challenger_imagename)
                    .apply(new RequestOptions().
                            placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.avatar8))).into(image1);
        }

        clap = view.findViewById(R.id.clap);
        clap.setImageDrawable(ImageUtils.getTintDrawable(getContext(), R.drawable.ic_my_clap, "#82b050"));

        // The frame around the days label is clickable in every mode, but onClick opens the
        // spinner only in mode 1.
        forFrameLayout = view.findViewById(R.id.forFrameLayout);

        forFrameLayout.setOnClickListener(this);

        challenger_name = view.findViewById(R.id.challenger_name);
        challenger_name.setText(challengerDataModel.challenger_name);

        challenger_clap = view.findViewById(R.id.challenger_clap);
        challenger_clap.setImageDrawable(ImageUtils.getTintDrawable(getContext(), R.drawable.ic_my_clap, "#82b050"));

        challenger_imageCrown = view.findViewById(R.id.challenger_imageCrown);

        challenger_wins = view.findViewById(R.id.challenger_wins);
        challenger_result = view.findViewById(R.id.challenger_result);

        imageCrown = view.findViewById(R.id.imageCrown);
        result = view.findViewById(R.id.result);

        // Win counts are shown as the number followed by a smaller gray " wins", and the same
        // winsLabel span string is reused for both sides.
        SpannableString challengerOverAllWin = new SpannableString(challengerDataModel.challengerOverAllWin);
        SpannableString winsLabel = new SpannableString(" wins");
        winsLabel.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray_999)), 0, winsLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        winsLabel.setSpan(new RelativeSizeSpan(0.6f), 0, winsLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        challenger_wins.setText(TextUtils.concat(challengerOverAllWin, winsLabel));

        SpannableString userOverAllWin = new SpannableString(challengerDataModel.userOverAllWin);
        wins.setText(TextUtils.concat(userOverAllWin, winsLabel));

        // Both crowns are hidden first, so only the comparison below can show one.
        challenger_imageCrown.setVisibility(View.GONE);
        imageCrown.setVisibility(View.GONE);

        // The crown marks whoever has more overall wins; on a tie neither shows it
        if (Integer.parseInt(challengerDataModel.userOverAllWin) > Integer.parseInt(challengerDataModel.challengerOverAllWin)) {
            imageCrown.setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(challengerDataModel.userOverAllWin) < Integer.parseInt(challengerDataModel.challengerOverAllWin)) {
            challenger_imageCrown.setVisibility(View.VISIBLE);
        }

        // Losses and draws are joined with four spaces between them.
        challenger_result.setText("Losses " + challengerDataModel.challengerOverAllLoss + "    Draws " + challengerDataModel.challengerOverAllDraw);
        result.setText("Losses " + challengerDataModel.userOverAllLoss + "    Draws " + challengerDataModel.userOverAllDraw);
    }

    /**
     * Profile clicks pass the target user ID and a flag that is true when the signed-in user's
     * role ID is 2 or 9. They then close the dialog with dismissAllowingStateLoss, so it can close
     * even after the fragment state is saved.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forFrameLayout:
                if (type == 1) {
                    spin.performClick();
                }
                break;
            // The chosen days go to the callback before the dialog closes; if no callback was set,
            // the tap does nothing and the dialog stays open.
            case R.id.startChallenge:
                if (onListener != null) {
                    onListener.onStart(v, days);
                    dismissAllowingStateLoss();
                }
                break;
            case R.id.image1:

                // The right-hand slot shows the challenger, so the profile opened is
                // challenger_id.
                if (Integer.parseInt(challengerDataModel.challenger_id) == userInfo.getUserID()) {
                    MyClapProfileActivity.clapProfileActivity((BaseActivity) getActivity(), v,
                            Integer.parseInt(challengerDataModel.challenger_id), (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9), false);

                } else {
                    MyClapProfileActivity.clapProfileActivity((BaseActivity) getActivity(), v,
                            Integer.parseInt(challengerDataModel.challenger_id), (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9), false);
                }

                dismissAllowingStateLoss();
                break;
            case R.id.image:
                // The left-hand slot shows the creator, so it opens the profile in user_id.
                MyClapProfileActivity.clapProfileActivity((BaseActivity) getActivity(), v,
                        Integer.parseInt(challengerDataModel.user_id), (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9), false);
                dismissAllowingStateLoss();
                break;
            // Opens the same profile as image1, the challenger's.
            case R.id.name1:
                if (Integer.parseInt(challengerDataModel.challenger_id) == userInfo.getUserID()) {

                    MyClapProfileActivity.clapProfileActivity((BaseActivity) getActivity(), v,
                            Integer.parseInt(challengerDataModel.challenger_id), (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9), false);

                } else {
                    MyClapProfileActivity.clapProfileActivity((BaseActivity) getActivity(), v,
                            Integer.parseInt(challengerDataModel.challenger_id), (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9), false);
                }

                dismissAllowingStateLoss();
                break;
            // Opens the same profile as image, the creator's.
            case R.id.name:
                MyClapProfileActivity.clapProfileActivity((BaseActivity) getActivity(), v,
                        Integer.parseInt(challengerDataModel.user_id), (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9), false);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is added, so it is done here
        // before inflating; the transparent background lets only the layout's own drawing show.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return inflater.inflate(R.layout.fragment_dialog_challenge, container);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the size is applied again each time; for example, a display
        // 1080 pixels wide gives a dialog 1026 pixels wide, and the height follows the content.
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
        // The arguments and the start button must be set before setGui, which reads type, the
        // model and userInfo and may hide startChallenge.
        userInfo = UserInfo.getInstance(getActivity());
        challengerDataModel = getArguments().getParcelable("challengerDataModel");
        type = getArguments().getInt("type");
        title = view.findViewById(R.id.title);
        startChallenge = view.findViewById(R.id.startChallenge);
        startChallenge.setOnClickListener(this);
        setGui(view);
    }

    /**
     * Stores the callback that onClick uses for the start button; set it before the user can tap
     * start.
     */
    public void setOnClickListener(OnStartChallenge onListener) {
        this.onListener = onListener;
    }
}
