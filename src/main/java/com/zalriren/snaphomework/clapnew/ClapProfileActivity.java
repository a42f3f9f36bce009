/*
 * Shows a teacher's clap profile, starting from the ClapModel passed in the intent's "object"
 * extra, and lets the viewer edit their own bio, share a rendered image of the profile, or
 * challenge the teacher. ChallengePresenter loads the full profile and calls back onProfileLoaded,
 * which fills the views and keeps the model for the principal dialog. A challenge takes two
 * network round trips: requestChallenge fetches data for ChallengeDialogFragment, and the days
 * chosen there feed startChallenge, which returns a ChallengerList to the caller and closes the
 * screen. The shared field type (1 = no running challenge, 2 = running) controls the bounce
 * animation and the dialog mode.
 */
package com.zalriren.snaphomework.clapnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.challenge.model.ChallengerDataModel;
import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.smoothprogressbar.SmoothProgressBar;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.imageresizer.ImageResizer;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.utils.Logger;
import com.zalriren.snaphomework.utils.UserAnalyticData;
import com.zalriren.snaphomework.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the ChallengeView callbacks, onProfileLoaded, getActivity, showLoader and hideLoader do work;
 * the rest are empty or return fixed values.
 */
public class ClapProfileActivity extends BaseActivity implements ChallengeView, View.OnClickListener {

    /**
     * Request code used when ClapActivity is opened from the play button.
     */
    private static final int LEVELUP = 0x3e9;

    /**
     * Replaced in onCreate by the parcelable extra; teacher_id, user_name, rank and imagename are
     * read from it later.
     */
    private ClapModel clapModel = new ClapModel();
    private SnapTextView nameText, levelText, mostClapText, totalActivityText, perActivityClapText, challengeText, schoolNameText, bioText, rankingText, viewProfileText,
            principalNameText, clapsCountText;
    private ImageView shareButton, editBioButton, playButton, challengerListButton, clapsIcon;
    private CircularImageView profileImage, principalImage;
    private CardView principalCard;
    /**
     * type is 1 while no challenge runs, so the challenge text bounces, and 2 once one is running;
     * it is also handed to ChallengeDialogFragment.
     */
    private int profileUserId = 0, type = 1;
    /**
     * Stays -1 when the caller sends no "grade_id"; populateProfile uses it to pick the ranking
     * label.
     */
    private int gradeId = -1;
    /**
     * Set from the dialog in onChallengeDaysSet and parsed with Integer.parseInt later, so it must
     * hold a whole number of days.
     */
    private String challengeDays = "";
    /**
     * Filled only by a successful challenge-data response; startChallenge and
     * handleChallengeStarted dereference it, so they depend on that response arriving first.
     */
    private ChallengerDataModel challengerData;
    private ChallengePresenter profilePresenter;
    /**
     * Holds the default model until onProfileLoaded; the viewProfile click returns early while
     * school_name is empty.
     */
    private ProfileDetailModel principalProfile = new ProfileDetailModel();
    private RelativeLayout contentLayout;
    private ProgressBar loadingBar;
    /**
     * Kept so a running bounce can be cancelled before a new one starts and in onDestroy.
     */
    private ObjectAnimator bounceAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clap_profile_activity_other_user);
        // A missing extra leaves clapModel null and the next line throws. profileUserId must be
        // set before bindViews, which compares it with the viewer and starts the profile load.
        clapModel = getIntent().getParcelableExtra("object");
        gradeId = getIntent().getIntExtra("grade_id", -1);
        profileUserId = clapModel.teacher_id;
        bindViews();
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SnapTextView toolbarTitle = toolbar.findViewById(R.id.headertext);
        // Names over 25 characters become the first 23 plus "...". A 30-character name shows as 26
        // characters. user_name must not be null.
        toolbarTitle.setText(clapModel.user_name.length() > 25 ? clapModel.user_name.substring(0, 23) + "..." : clapModel.user_name);
        toolbar.findViewById(R.id.leftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The bounce repeats forever, so it is cancelled here to stop it running after the screen
        // is gone.
        if (bounceAnim != null)
            bounceAnim.cancel();
        if (profilePresenter != null)
            profilePresenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Looks up and tints the views, wires the click listeners, then creates the presenter and
     * requests the profile for profileUserId, passed as a string, with -1 as the last argument.
     */
    private void bindViews() {
        SmoothProgressBar pb = findViewById(R.id.smoothprogressbar);
        nameText = findViewById(R.id.name);
        challengeText = findViewById(R.id.challenge);
        principalCard = findViewById(R.id.principalCard);
        shareButton = findViewById(R.id.share);
        editBioButton = findViewById(R.id.editbio);
        clapsCountText = findViewById(R.id.clapsCount);
        levelText = findViewById(R.id.level);
        totalActivityText = findViewById(R.id.totalActivity);
        perActivityClapText = findViewById(R.id.perActivityClap);
        mostClapText = findViewById(R.id.mostClap);
        principalNameText = findViewById(R.id.nameprincipal);
        rankingText = findViewById(R.id.snapworldRanking);
        schoolNameText = findViewById(R.id.schoolname);
        bioText = findViewById(R.id.bio);
        viewProfileText = findViewById(R.id.viewProfile);
        profileImage = findViewById(R.id.imageView);
        principalImage = findViewById(R.id.principalImage);
        loadingBar = findViewById(R.id.loaderProgress);
        clapsIcon = findViewById(R.id.ivClapsCount);
        clapsIcon.setImageDrawable(ViewUtils.getTintedDrawable(ClapProfileActivity.this, R.drawable.ic_my_clap, R.color.teacherheader));
        playButton = findViewById(R.id.play);
        playButton.setImageDrawable(ViewUtils.getTintedDrawable(ClapProfileActivity.this, R.drawable.ic_icon_play, R.color.black));
        challengerListButton = findViewById(R.id.challengerList);
        // On the viewer's own profile, the play, edit-bio and challenger-list controls appear, and
        // the challenge text and smooth progress bar are hidden.
        if (userInfo.getUserID() == profileUserId) {
            playButton.setVisibility(View.VISIBLE);
            editBioButton.setVisibility(View.VISIBLE);
            challengeText.setVisibility(View.GONE);
            challengerListButton.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
        }
        ImageView ivBottomBg = findViewById(R.id.ivBottomBg);
        Picasso.with(this).load(R.drawable.clap_bottom_bg).into(ivBottomBg);
        viewProfileText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        challengeText.setOnClickListener(this);
        editBioButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        contentLayout = findViewById(R.id.view);
        challengerListButton.setOnClickListener(this);
        rankingText.setOnClickListener(this);
        // The load starts only after every view is bound, because onProfileLoaded writes into
        // them.
        profilePresenter = new ChallengePresenter(this);
        profilePresenter.loadProfile(profileUserId + "", userInfo, -1);
    }

    /**
     * Fills the profile views from the loaded model and sets type from challenge_status, which
     * decides whether the challenge text bounces.
     */
    private void populateProfile(final ProfileDetailModel model) {
        nameText.setText(model.teacher_name);
        levelText.setText("LEVEL " + model.label_id + ": " + model.label_name);
        // The school check comes first, then -1 for country, and anything else counts as a grade.
        // Example: gradeId 12 with school id 7 gives "GRADE RANKING " plus the rank. Rank comes
        // from the intent's clapModel, not the loaded model.
        if (gradeId == userInfo.getSchoolID()) {
            rankingText.setText("SCHOOL RANKING " + clapModel.rank);
        } else if (gradeId == -1) {
            rankingText.setText("COUNTRY (INDIA) RANKING " + clapModel.rank);
        } else {
            rankingText.setText("GRADE RANKING " + clapModel.rank);
        }
        schoolNameText.setText("Teacher at " + model.school_name + "\n" + model.school_address + ", " + model.school_city + ", " + model.school_state + ", " + model.school_country);
        bioText.setText(model.user_bio);
        totalActivityText.setText(model.total_activity);
        perActivityClapText.setText(model.per_activity_claps);
        mostClapText.setText(model.most_claps);
        SpannableString left = new SpannableString(model.total_likes + "");
        left.setSpan(new RelativeSizeSpan(2f), 0, left.length(), 1); // set size
        SpannableString right = new SpannableString("Claps");
        // With total_likes 120 the view reads "120" at twice the size, then a line break, a space
        // and "Claps".
        clapsCountText.setText(TextUtils.concat(left, "\n ", right));
        // The card is made visible only when principal_id is not "0"; nothing here hides it again.
        if (!model.principal_id.equalsIgnoreCase("0")) {
            principalCard.setVisibility(View.VISIBLE);
        }
        principalNameText.setText(model.principal_name);
        // equalsIgnoreCase runs first, so principal_img must be non-null. An empty string skips
        // the load and leaves the view's current image.
        if (!model.principal_img.equalsIgnoreCase("") && !TextUtils.isEmpty(model.principal_img))
            Picasso.with(ClapProfileActivity.this).load(model.principal_img).placeholder(ContextCompat.getDrawable(ClapProfileActivity.this, R.drawable.avatar8)).into(principalImage);
        if (!model.teacher_img.equalsIgnoreCase("") && !TextUtils.isEmpty(model.teacher_img))
            Picasso.with(ClapProfileActivity.this).load(model.teacher_img).placeholder(ContextCompat.getDrawable(ClapProfileActivity.this, R.drawable.avatar8)).into(profileImage);
        // Status 1 means a challenge is running. challenge_end_days "3" shows "Ends in 3 Days",
        // "0" or less shows "Ends today", and a non-numeric value throws NumberFormatException.
        if (model.challenge_status == 1) {
            challengeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_flag_orange, 0, 0, 0);
            challengeText.setTextSize(size.getFontSize(35));
            if (Integer.parseInt(model.challenge_end_days) > 0) {
                challengeText.setText("Ends in " + model.challenge_end_days + " Days");
            } else {
                challengeText.setText("Ends today");
            }
            challengeText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
            type = 2;
        } else {
            type = 1;
            animateBounce(challengeText);
        }
    }

    /**
     * Cancels any previous animator so only one runs. The view moves from size.getSize(40) pixels
     * above its place down to 0 with a bounce, after a 500 ms delay and over 1500 ms, then plays
     * in reverse and repeats without end.
     */
    private void animateBounce(SnapTextView view) {
        if (bounceAnim != null)
            bounceAnim.cancel();
        bounceAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -size.getSize(40), 0f);
        bounceAnim.setInterpolator(new BounceInterpolator());
        bounceAnim.setStartDelay(500);
        bounceAnim.setDuration(1500);
        bounceAnim.setRepeatMode(ObjectAnimator.REVERSE);
        bounceAnim.setRepeatCount(ObjectAnimator.INFINITE);
        bounceAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        bounceAnim.start();
    }

    /**
     * The challenge branch always asks for challenge data with type 2. The challenger-list branch
     * sets result code 1, which equals RESULT_FIRST_USER, then goes back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateprofile:
            case R.id.editbio:
                showEditBioDialog();
                break;
            case R.id.challenge:
                requestChallenge(v, 2);
                break;
            case R.id.share:
                scheduleShare();
                break;
            case R.id.play:
                startActivityForResult(new Intent(ClapProfileActivity.this, ClapActivity.class).putExtra("levelup", true), LEVELUP);
                break;
            case R.id.viewProfile:
                // Returns early until a profile with a school name has loaded.
                if (principalProfile.school_name.equalsIgnoreCase("")) return;
                showPrincipalDialog();
                break;
            case R.id.challengerList:
                setResult(1);
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the new bio at once, then sends it to the presenter; the view argument is unused.
     */
    private void onBioSaved(View v, String bio) {
        bioText.setText(bio);
        profilePresenter.updateBio(bio, userInfo);
    }


    private void showEditBioDialog() {
        FragmentManager fm = getSupportFragmentManager();
        // Prefills the dialog with the current bio, trimmed; the challenge dialog uses the same
        // fragment tag.
        EditBioDialogFragment editBioDialogFragment = EditBioDialogFragment.newInstance(bioText.getText().toString().trim());
        editBioDialogFragment.setListener(this::onBioSaved);
        editBioDialogFragment.show(fm, "fragment_edit_name");
    }

    /**
     * The parameter type hides the field of the same name, so this call leaves the screen's state
     * unchanged. The tapped view stays unclickable and the loader stays visible until the response
     * arrives.
     */
    private void requestChallenge(final View v, final int type) {
        v.setClickable(false);
        loadingBar.setVisibility(View.VISIBLE);
        ApiRequest apiRequest = new ApiRequest(ClapProfileActivity.this, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(final boolean isResponseSuccessful, final String response) {
                // The listener may be called off the main thread, so all view changes are posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBar.setVisibility(View.GONE);
                        v.setClickable(true);
                        if (isResponseSuccessful) {
                            Logger.print(response);
                            handleChallengerResponse(response);
                        } else {
                            new MessageDialog(ClapProfileActivity.this).showMessageRes(R.string.error, false, false);
                        }
                    }
                });
            }
        });
        apiRequest.getChallengeDataChallenge(userInfo.getUserID() + "", type, userInfo, profileUserId + "", "");
    }

    /**
     * Logs the share to analytics before building the intent, and returns false after showing the
     * error, which makes the caller delete the image.
     */
    private boolean shareImage(File imagePath) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        mFirebaseAnalytics.logEvent("ClapShare", UserAnalyticData.getInstance(mActivity).getEventParams());
        // Share Intent
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.zalriren.snaphomework.snapprovider", imagePath);
            } else {
                uri = Uri.fromFile(imagePath);
            }
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_SUBJECT, userInfo.getUserName());
            startActivity(share);
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            new MessageDialog(ClapProfileActivity.this).showMessage(e.getLocalizedMessage(), false, false);
            return false;
        }
    }

    /**
     * On error_code 200, copies every result field into a new challengerData and opens the dialog;
     * any other code shows the server's message. A missing key throws JSONException, which is only
     * printed, so neither a dialog nor a message appears.
     */
    private void handleChallengerResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error_code = jsonObject.getInt("error_code");
            if (error_code == 200) {
                JSONObject object = jsonObject.getJSONObject("result");
                challengerData = new ChallengerDataModel();
                challengerData.challenger_claps_count = object.getString("challenger_claps_count");
                challengerData.user_claps_count = object.getString("user_claps_count");
                challengerData.user_id = object.getString("user_id");
                challengerData.challenger_id = object.getString("challenger_id");
                challengerData.challenger_name = object.getString("challenger_name");
                challengerData.user_name = object.getString("user_name");
                challengerData.user_imagename = object.getString("user_imagename");
                challengerData.userPointCount = object.getString("userPointCount");
                challengerData.challengePointCount = object.getString("challengePointCount");
                challengerData.challenger_imagename = object.getString("challenger_imagename");
                challengerData.challenge_end_days = object.getString("challenge_end_days");
                challengerData.challenge_status = object.getInt("challenge_status");
                challengerData.userOverAllWin = object.getString("userOverAllWin");
                challengerData.userOverAllLoss = object.getString("userOverAllLoss");
                challengerData.userOverAllDraw = object.getString("userOverAllDraw");
                challengerData.challengerOverAllWin = object.getString("challengerOverAllWin");
                challengerData.challengerOverAllLoss = object.getString("challengerOverAllLoss");
                challengerData.challengerOverAllDraw = object.getString("challengerOverAllDraw");
                challengerData.userChallengeDrawPointCount = object.getString("userChallengeDrawPointCount");
                challengerData.has_challenger = object.getInt("has_challenger");
                showChallengeDialog(challengerData);
            } else {
                String message = jsonObject.getString("message");
                new MessageDialog(ClapProfileActivity.this).showMessage(message, false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On error_code 200, switches the challenge text to the running state, saves the end time, and
     * closes the screen with RESULT_OK and a ChallengerList under "data".
     */
    private void handleChallengeStarted(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error_code = jsonObject.getInt("error_code");
            if (error_code == 200) {
                type = 2;
                challengeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_icon_flag_orange, 0, 0, 0);
                challengeText.setTextSize(size.getFontSize(35));
                challengeText.setTextSize(size.getFontSize(35));
                challengeText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                challengeText.setText("Ends in " + challengeDays + " days");
                // Calendar.add handles month and year rollover. With challengeDays "7" the saved
                // end time is seven days from now.
                final Calendar newDate = Calendar.getInstance();
                newDate.add(Calendar.DATE, Integer.parseInt(challengeDays));
                // startDate is only logged.
                String startDate = System.currentTimeMillis() + "";
                String endDate = newDate.getTimeInMillis() + "";
                Logger.print("challenge start date============" + startDate);
                Logger.print("challenge end date============" + endDate);
                userInfo.setChallengeEndDate(endDate);
                ChallengerList challengerData1 = new ChallengerList();
                challengerData1.challenge_id = challengerData.challenger_id;
                challengerData1.challenger_name = challengerData.challenger_name;
                challengerData1.imagename = clapModel.imagename;
                challengerData1.challenge_to = "teacher";
                // Stored one less than the chosen count: 7 days becomes 6.
                challengerData1.challenge_end_days = Integer.parseInt(challengeDays) - 1;
                challengerData1.status = -2;
                challengerData1.challenger_id = profileUserId + "";
                challengerData1.running_status = 1;
                // A missing "result" throws here after type, the text and the saved end date have
                // already changed, and the screen stays open.
                JSONObject object = jsonObject.getJSONObject("result");
                // This replaces the value set from challengerData.challenger_id, so endDate ends up
                // holding challenge_id.
                challengerData1.challenge_id = object.getString("challenge_id");
                challengerData1.challenge_status = 1;
                challengerData1.challenge_status_message = "In Progress";
                challengerData1.is_leading = "draw";
                // onBackPressed finishes the screen with the slide-out transition, so the caller
                // receives this result right away.
                setResult(RESULT_OK, new Intent().putExtra("data", challengerData1));
                onBackPressed();
            } else {
                String message = jsonObject.getString("message");
                new MessageDialog(ClapProfileActivity.this).showMessage(message, false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A challenge_status of 2 resets type to 1 before the dialog opens; otherwise the type set by
     * the profile is passed on.
     */
    private void showChallengeDialog(ChallengerDataModel data) {
        if (data.challenge_status == 2)
            type = 1;
        FragmentManager fm = getSupportFragmentManager();
        ChallengeDialogFragment challengeDialogFragment = ChallengeDialogFragment.newInstance(data, type);
        challengeDialogFragment.setStartListener(this::onChallengeDaysSet);
        challengeDialogFragment.show(fm, "fragment_edit_name");
    }

    /**
     * Stores the days before startChallenge, which reads the field.
     */
    private void onChallengeDaysSet(final View v, String days) {
        ClapProfileActivity.this.challengeDays = days;
        startChallenge(v);
    }

    /**
     * Uses the same disable-and-loader pattern as requestChallenge. The started-challenge
     * analytics event is logged only for a successful response.
     */
    private void startChallenge(final View v) {
        v.setClickable(false);
        loadingBar.setVisibility(View.VISIBLE);
        ApiRequest apiRequest = new ApiRequest(ClapProfileActivity.this, new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(final boolean isResponseSuccessful, final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                        loadingBar.setVisibility(View.GONE);
                        if (isResponseSuccessful) {
                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ClapProfileActivity.this);
                            mFirebaseAnalytics.logEvent("ClapChallengeStarted", UserAnalyticData.getInstance(ClapProfileActivity.this).getEventParams());
                            Logger.print(response);
                            handleChallengeStarted(response);
                        } else {
                            new MessageDialog(ClapProfileActivity.this).showMessageRes(R.string.error, false, false);
                        }
                    }
                });
            }
        });
        apiRequest.startChallenge(challengerData.user_id, userInfo, challengerData.challenger_id, challengeDays);
    }


    private void showPrincipalDialog() {
        FragmentManager fm = getSupportFragmentManager();
        PrincipalProfileDialogFragment cardFragment = PrincipalProfileDialogFragment.newInstance(principalProfile);
        cardFragment.show(fm, "fragment_pricipal_profile");
    }

    @Override
    public void onProfileLoaded(final ProfileDetailModel model) {
        this.principalProfile = model;
        populateProfile(model);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onNoData() {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClapsLoaded(ArrayList<ClapModel> clapModelArrayList) {
    }

    @Override
    public void onLevelChanged(int level) {
    }

    @Override
    public void onRankChanged(int rank) {
    }

    @Override
    public void onPageChanged(int position, int positionOffset) {
    }

    @Override
    public void onChallengersLoaded(ArrayList<ChallengerList> challengerLists) {
    }

    @Override
    public void onTabSelected(int position) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onGradesLoaded(ArrayList<Grade> grades) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Reports false to the presenter even on the viewer's own profile.
     */
    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void showLoader() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onClapsUpdated() {

    }

    @Override
    public void onRankingUpdated() {

    }

    @Override
    public String getShareTitle() {
        return null;
    }

    @Override
    public String getShareSubtitle() {
        return null;
    }

    @Override
    public String getShareFooter() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the view's animation only while no challenge is running.
        if (type == 1)
            challengeText.clearAnimation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // animateBounce cancels the old animator first, so repeated restarts don't stack
        // animators.
        if (type == 1)
            animateBounce(challengeText);
    }

    /**
     * Runs the capture on the UI thread about 50 ms after the tap.
     */
    private void scheduleShare() {
        contentLayout.postDelayed(this::captureAndShare, 50);
    }

    /**
     * Each share overwrites the single IMAGE_SHARE.png, deleting any old copy first.
     */
    private void captureAndShare() {
        File folder = new File(StorageLoaction.SnapHW_Images);
        folder.mkdirs();
        File file = new File(folder.getAbsolutePath() + "/IMAGE_SHARE.png");
        if (file.exists()) {
            file.delete();
        }
        // render the whole profile card at screen width into a bitmap
        contentLayout.setDrawingCacheEnabled(true);
        // An exact screen width and an unspecified height make the whole content render, including
        // any part scrolled off screen.
        contentLayout.measure(
                View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        contentLayout.layout(0, 0, contentLayout.getMeasuredWidth(),
                contentLayout.getMeasuredHeight());
        contentLayout.buildDrawingCache(true);
        Bitmap cache = contentLayout.getDrawingCache();
        // The cache is copied before caching is turned off, because turning it off destroys the
        // cached bitmap. A null cache returns with no message.
        Bitmap returnedBitmap = cache == null ? null : Bitmap.createBitmap(cache);
        contentLayout.setDrawingCacheEnabled(false);
        if (returnedBitmap == null) return;
        boolean saved = ImageResizer.saveToFile(returnedBitmap, file, ClapProfileActivity.this);
        // If saving fails, a toast blames the storage permission. If sharing fails, the file is
        // removed.
        if (saved) {
            boolean isShared = shareImage(file);
            if (!isShared) {
                if (file.exists())
                    file.delete();
            }
        } else {
            Toast.makeText(this, "Write external storage permission not provided", Toast.LENGTH_SHORT).show();
        }
    }

}
