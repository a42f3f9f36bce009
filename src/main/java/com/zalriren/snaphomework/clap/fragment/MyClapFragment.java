/*
 * Shows a user's clap statistics from a MyClapsModel and a page count passed as arguments, tinting
 * the screen with the shared TeacherClapActivity.accentColor. onCreateView inflates the layout and
 * calls initViews, which finds the views, applies the theme, installs a tap handler that opens the
 * level-up screen, and binds the model through setClapData. The circular seek bar takes the page
 * count as its maximum and the clap count as its progress. animateProgress replays the fill
 * whenever onHiddenChanged(false) arrives. A ClapPresenter is created in initViews and detached in
 * onDestroy, and most ClapView callbacks do nothing here.
 */
package com.zalriren.snaphomework.clap.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clap.ClapActivity;
import com.zalriren.snaphomework.clap.ClapPresenter;
import com.zalriren.snaphomework.clap.ClapView;
import com.zalriren.snaphomework.clap.TeacherClapActivity;
import com.zalriren.snaphomework.clap.model.MyClapsModel;
import com.zalriren.snaphomework.clap.model.TopClapperModel;
import com.zalriren.snaphomework.customviews.CircularSeekBar;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.ViewUtils;
import com.zalriren.snaphomework.utils.Logger;

import java.util.ArrayList;

public class MyClapFragment extends Fragment implements ClapView {
    private SnapTextView claps, clapsCount, level, totalActivity, perActivityClap, mostClap;
    private CircularSeekBar seekBar;
    private UserInfo userSession;
    private ClapPresenter presenter;
    private ProgressBar progressBar;
    private ImageView imageView;
    private FrameLayout frame;
    /**
     * Clap count parsed in bindClapData and used as the target of animateProgress, so it stays 0
     * until data has been bound.
     */
    private int currentClaps = 0;

    /**
     * The page count is stored as a string and must parse as an int in initViews, or parseInt
     * throws NumberFormatException.
     */
    public static MyClapFragment newInstance(MyClapsModel myClapsModel, String totalPages) {
        MyClapFragment fragment = new MyClapFragment();
        Bundle args = new Bundle();
        args.putString("total_pages", totalPages);
        args.putParcelable("my_clap_data", myClapsModel);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        // The fragment must be built through newInstance, because both argument keys are read here
        // without defaults.
        int totalPage = Integer.parseInt(getArguments().getString("total_pages"));
        userSession = UserInfo.getInstance(getActivity());
        presenter = new ClapPresenter(this);
        frame = view.findViewById(R.id.frame);
        progressBar = view.findViewById(R.id.loaderProgress);
        claps = view.findViewById(R.id.claps);
        clapsCount = view.findViewById(R.id.clapsCount);
        level = view.findViewById(R.id.level);
        totalActivity = view.findViewById(R.id.totalActivity);
        imageView = view.findViewById(R.id.imageView);
        perActivityClap = view.findViewById(R.id.perActivityClap);
        mostClap = view.findViewById(R.id.mostClap);
        seekBar = view.findViewById(R.id.seekbar);
        seekBar.setMax(totalPage);
        // Touch is switched off, so progress only changes through bindClapData and
        // animateProgress.
        seekBar.setIsTouchEnabled(false);
        // The theme is applied here, before any data arrives, and again in bindClapData.
        applyTheme();
        setupPlaceholder();
        ImageView ivBottomBg=view.findViewById(R.id.ivBottomBg);
        Picasso.with(getContext()).load(R.drawable.clap_bottom_bg).into(ivBottomBg);

        // A tap on the right-hand compound drawable opens the level-up screen
        clapsCount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Index 2 is the end drawable that applyTheme sets. For example, with
                    // getRight() at 500 and a drawable 48 px wide, a press at rawX 452 or more
                    // counts as a tap on the icon.
                    if (event.getRawX() >= (clapsCount.getRight() - clapsCount.getCompoundDrawables()[2].getBounds().width())) {
                        Intent intent = new Intent(getActivity(), ClapActivity.class).putExtra("levelup", true);
                        // Launched for a result with request code 1001. Returning true consumes
                        // the press.
                        startActivityForResult(intent, 1001);
                        return true;
                    }
                }
                // Other touches return false, so the text view's normal handling still runs.
                return false;
            }
        });
        setClapData((MyClapsModel) getArguments().getParcelable("my_clap_data"));
    }


    private void bindClapData(MyClapsModel data) {
        // clapsCount arrives as a string. A non-numeric value throws before any field is set.
        currentClaps =  Integer.parseInt(data.clapsCount);
        seekBar.setProgress(currentClaps);
        applyTheme();
        clapsCount.setText(data.clapsCount);
        perActivityClap.setText(data.perActivityClap);
        totalActivity.setText(data.totalActivity);
        mostClap.setText(data.mostClap);
        // Builds "<level string> <id>: <name>", e.g. "Level 3: Rookie".
        level.setText(getActivity().getString(R.string.level)+ " "+data.level.id + ": " + data.level.name);
    }

    private void animateProgress() {
        // Resetting to 0 makes each reveal refill the ring from empty. The "progress" property
        // name makes ObjectAnimator call setProgress(int) on every frame over 400 ms.
        seekBar.setProgress(0);
        ObjectAnimator animation = ObjectAnimator.ofInt (seekBar, "progress", currentClaps);
        animation.setDuration (400);
        animation.setInterpolator (new DecelerateInterpolator());
        animation.start ();
    }

    private void applyTheme() {
        // Color.parseColor throws on a null or unparsable value, so TeacherClapActivity.accentColor
        // must hold a valid colour before this view is built.
        level.setTextColor(Color.parseColor(TeacherClapActivity.accentColor));
        seekBar.setCircleProgressColor(Color.parseColor(TeacherClapActivity.accentColor));
        seekBar.setThumbColor(Color.parseColor(TeacherClapActivity.accentColor));
        clapsCount.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ViewUtils.getTintedDrawable(getActivity(),R.drawable.ic_icon_play,TeacherClapActivity.accentColor), null);
        imageView.setImageDrawable(ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_my_clap, TeacherClapActivity.accentColor));
    }

    private void setupPlaceholder() {

    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTotalUpdated(int total) {

    }

    /**
     * Public entry for rebinding stats. It sets progress directly and does not animate.
     */
    public void setClapData(MyClapsModel myClapsModel) {
        bindClapData(myClapsModel);
    }

    @Override
    public void showTopClappers(ArrayList<TopClapperModel> clapperModels) {

    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true here only logs. The fill animation starts on a later onHiddenChanged(false)
        // from a show transaction.
        onHiddenChanged(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_clap_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if onCreateView never ran, since initViews creates it.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Logger.log("hidden=========");
        } else {
            Logger.log("show=========");
            // Needs seekBar from onCreateView, because this call path reaches it without a null
            // check.
            animateProgress();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
