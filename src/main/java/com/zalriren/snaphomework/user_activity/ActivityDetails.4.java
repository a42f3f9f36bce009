package com.zalriren.snaphomework.user_activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.b.a.t;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.likeanimation.CircleView;
import com.zalriren.snaphomework.likeanimation.DotsView;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.listeners.SpacingItemDecoration;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.parent_student_sbscriber_list.SubscriberListNew;
import com.zalriren.snaphomework.styles.AppFonts;
import com.zalriren.snaphomework.user_activity.adapter.AmountSuggestionAdapter;
import com.zalriren.snaphomework.util.ApiCallback;
import com.zalriren.snaphomework.util.ApiRequest;
import com.zalriren.snaphomework.util.ApiRequest2;
import com.zalriren.snaphomework.utils.KeyboardUtils;
import com.zalriren.snaphomework.utils.ViewUtils;
import java.util.ArrayList;
import java.util.Arrays;

import jp.a.a.a.c_2;

import okhttp3.FormBody;
import org.json.JSONException;

/**
 * Detail screen for one ActivityLog. Several setup methods toggle the same shared views (view,
 * view1, view2, duedateLay, likeLayout, readLayout), so the last call decides their final
 * visibility.
 */
public class ActivityDetails extends BaseActivity implements View.OnClickListener {

    private static final DecelerateInterpolator DECCELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * A tension of 4 makes the clap icon swing past its target scale before settling.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);
    public static String parentStudentNameKey = "parent_student_name";
    private ImageView imageIcon;
    TextView headerText;
    private ProgressBar progressBar;
    private LoaderView loadingIndicator;
    private ActivityLog activityLog;
    private EditText amountEditText;
    private RelativeLayout footerLayout;
    private SnapTextView cancelText, bookmarkButton,
            dueDateText, amountText, amountText2, likeCount, currencySymbolText,
            enrollmentText, percentageText,
            brokenMediaText, brokenMediaTeacherText, actionButton, payOptionsText;
    private LinearLayout buttonContainer;
    private RelativeLayout infoLayout;
    private CardView feeCard;
    private LinearLayout feeLayout;
    private FrameLayout feeIconContainer, readLayout, likeLayout;
    private RelativeLayout payLayout;
    private LinearLayout documentLayout;
    private NestedScrollView scrollView;

    /**
     * Two fixed pages: position 0 holds UserListFragment.newInstance(1) and position 1 holds
     * newInstance(2).
     */
    private static class UserListPagerAdapter extends FragmentStatePagerAdapter {

        public UserListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * These hold the last instances returned by getItem. They are replaced whenever the pager
         * asks getItem for that page again.
         */
        UserListFragment firstFragment, secondFragment;

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    firstFragment = UserListFragment.newInstance(1);
                    return firstFragment;
                case 1:
                    secondFragment = UserListFragment.newInstance(2);
                    return secondFragment;
            }
            // Only reached for positions outside 0–1, which getCount never reports.
            return null;
        }

        /**
         * This also refreshes each fragment's list adapter, so getItem must already have created
         * both fragments before this is called.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            firstFragment.adapter.notifyDataSetChanged();
            secondFragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 8 logs use the signed-users endpoint; every other type uses the paid/unpaid endpoint.
     * The loader starts before the request and is stopped in onFinish.
     */
    private void loadSignedUsers() {

        FormBody.Builder builder = new FormBody.Builder();
        loadingIndicator.start();
        builder.add("data[log_id]", "" + activityLog.id);
        builder.add("data[user_id]", "" + userSession.getUserId());

        ApiRequest2.addCommonParams(context, builder, userSession);
        FormBody formBody = builder.build();

        new ApiRequest2(this, new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // A parse failure is only printed; no dialog is shown for it.
                    loadParentList(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                loadingIndicator.stop();
            }

            @Override
            public void onError() {
                new MessageDialog(context).show(R.string.error, false, false);
            }
        }).execute(activityLog.type == 8 ? "v3/activity/get_snap_signed_users" : "v3/snapPay/paid_unpaid_users", formBody, false, ApiRequest2.ApiTarget.APP4);
    }


    /**
     * The loader stops on both outcomes; only a successful response reaches loadFeeReceipts. The
     * name extra is null when the intent lacks parentStudentNameKey.
     */
    private void submitSignedRequest() {
        loadingIndicator.start();
        new ApiRequest(context, new ApiRequest.ResponseListener() {

            @Override
            public void onResponse(boolean isSuccess, String response) {
                loadingIndicator.stop();
                if (isSuccess)
                    loadFeeReceipts(response);
                else
                    new MessageDialog(context).show(R.string.error, false, false);
            }
        }).execute(this, activityLog, userSession, getIntent().getStringExtra(parentStudentNameKey));
    }


    /**
     * Likes above zero show the pink circle with the white clap and the count. Zero or fewer hides
     * both the count and the layout.
     */
    private void updateLikeState() {
        if (activityLog.likes > 0) {

            ViewUtils.setCircleBackground(likeLayout, R.drawable.black_circle, ContextCompat.getColor(context, R.color.color_FC3262));
            ImageView likeButton = (ImageView) findViewById(R.id.likeButton);
            likeButton.setVisibility(View.VISIBLE);
            likeButton.setImageResource(R.drawable.ic_clap_white);

            likeCount.setVisibility(View.VISIBLE);
            likeLayout.setVisibility(View.VISIBLE);
            // The "" + makes the int a String; an int passed to setText would be read as a string
            // resource id.
            likeCount.setText("" + activityLog.likes);
        } else {
            likeCount.setVisibility(View.GONE);
            likeLayout.setVisibility(View.GONE);
        }
    }

    private void hideEmailViews() {
        findViewById(R.id.email).setVisibility(View.GONE);
        findViewById(R.id.duedateLay).setVisibility(View.GONE);
        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        findViewById(R.id.view).setVisibility(View.GONE);
        findViewById(R.id.duedateLay).setVisibility(View.GONE);
    }

    private void setupSnapPayView() {

        // Returning false lets the scroll view go on handling the touch, so scrolling works while
        // any touch hides the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                KeyboardUtils.hideKeyboard(context);
                return false;
            }
        });

        footerLayout = (RelativeLayout) findViewById(R.id.opensnappay);
        amountEditText = (EditText) findViewById(R.id.rupeesEdittext);
        amountEditText.setTypeface(AppFonts.REGULAR);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.openSnapPayrecyclerview);
        final ArrayList<String> suggestions = getSuggestedAmounts();
        // String.split on an empty string returns one empty element, which would show as a blank
        // chip; clearing leaves no suggestions instead.
        if (activityLog.suggestedAmounts.equalsIgnoreCase(""))
            suggestions.clear();
        SpacingItemDecoration spacing = new SpacingItemDecoration(dimens.getSize(15));

        AmountSuggestionAdapter recyclerAdapter = new AmountSuggestionAdapter(new OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {

                payLayout.setBackgroundResource(R.drawable.login_button);
                payLayout.setClickable(true);
                // When the TextWatcher is attached (type 11 with payment enabled), this setText
                // also fires it. Tapping "500" puts the cursor at index 3 and sets payAmount to
                // 500.0.
                amountEditText.setText(suggestions.get(position));
                amountEditText.setSelection(suggestions.get(position).length());
                activityLog.payAmount = Double.parseDouble(amountEditText.getText().toString().trim());
            }
        }, this, suggestions);

        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between the 3 columns to close gaps left by chips of
        // unequal height.
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        recyclerView.addItemDecoration(spacing);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(recyclerAdapter);

        // Only type 11 with paymentEnabled 1 gets an editable amount. The pay button starts grey
        // and unclickable until a positive amount is entered. Other logs get the active background
        // with clickability left as it is.
        if (activityLog.type == 11 && activityLog.paymentEnabled == 1) {
            footerLayout.setVisibility(View.VISIBLE);
            payLayout.setBackgroundResource(R.drawable.create_account_grey_button);
            payLayout.setClickable(false);

            amountEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty or non-positive amount sets payAmount to 0 and greys out the pay
                    // button. For example, "0.00" parses to 0 and counts as not positive.
                    if (amountEditText.getText().toString().trim().length() > 0 && Double.parseDouble(amountEditText.getText().toString().trim()) > 0) {
                        payLayout.setBackgroundResource(R.drawable.login_button);
                        payLayout.setClickable(true);
                        activityLog.payAmount = Double.parseDouble(amountEditText.getText().toString().trim());
                    } else {
                        activityLog.payAmount = 0;
                        payLayout.setBackgroundResource(R.drawable.create_account_grey_button);
                        payLayout.setClickable(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Consuming Done only closes the keyboard; other editor actions fall through
                    // to the default handling.
                    if (EditorInfo.IME_ACTION_DONE == actionId) {
                        KeyboardUtils.hideKeyboard(context);
                        return true;
                    }
                    return false;
                }
            });

        } else {
            payLayout.setBackgroundResource(R.drawable.login_button);
        }

    }

    /**
     * Splits on commas without trimming, so "100, 200" gives "100" and " 200". String.split drops
     * trailing empty pieces, so "100,200," gives two entries.
     */
    private ArrayList<String> getSuggestedAmounts() {
        String[] suggestionArray = activityLog.suggestedAmounts.split(",");
        ArrayList<String> suggestionList = new ArrayList<>();
        suggestionList.addAll(Arrays.asList(suggestionArray));
        return suggestionList;
    }

    private void resetDetailViews() {

        likeLayout.setVisibility(View.GONE);

        bookmarkButton.setVisibility(View.GONE);
        findViewById(R.id.view1).setVisibility(View.VISIBLE);
        findViewById(R.id.view).setVisibility(View.VISIBLE);
        findViewById(R.id.view2).setVisibility(View.GONE);
    }


    private void loadHeaderInfo() {
        // headerInfo.text must be non-null. Empty text leaves cancelText unchanged.
        if (activityLog.headerInfo.text.length() > 0) {
            cancelText.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            cancelText.setText(activityLog.headerInfo.text);
        }

        // Overwrites the log's profile image URL with the session user's, so later loads from
        // activityLog.profileImageUrl show the current user.
        activityLog.profileImageUrl = userSession.getProfileImageUrl();
        imageIcon.setVisibility(View.VISIBLE);
        findViewById(R.id.view1).setVisibility(View.VISIBLE);
        findViewById(R.id.view2).setVisibility(View.VISIBLE);
    }

    private void bindReuploadViews() {
        brokenMediaText = (SnapTextView) findViewById(R.id.broken_media);
        brokenMediaTeacherText = (SnapTextView) findViewById(R.id.broken_media_teacher);
        brokenMediaText.setOnClickListener(this);
        enrollmentText = (SnapTextView) findViewById(R.id.reupload_media);
        enrollmentText.setOnClickListener(this);
        infoLayout = (RelativeLayout) findViewById(R.id.reupload_mediaLayout);
    }

    private void setupUserView() {
        imageIcon.setVisibility(View.VISIBLE);
        headerText.setText(R.string.school_notice);

        likeLayout.setVisibility(View.VISIBLE);
        bookmarkButton.setVisibility(View.VISIBLE);
        readLayout.setVisibility(View.GONE);
        // User types 9 and 2 get the read-statistics view with their signed image. All other types
        // get the clap icon and the poster's image.
        if (userSession.getUserType() == 9 || userSession.getUserType() == 2) {
            imageIcon.setClickable(true);
            findViewById(R.id.email).setVisibility(View.VISIBLE);
            amountText.setVisibility(View.VISIBLE);
            findViewById(R.id.bookmark).setVisibility(View.VISIBLE);
            findViewById(R.id.duedateLay).setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.VISIBLE);
            imageIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.view2).setVisibility(View.VISIBLE);
            readLayout.setVisibility(View.VISIBLE);

            updateLikeState();
            actionButton.setText(activityLog.readCount + "\nread");
            percentageText.setTypeface(AppFonts.BOLD);
            percentageText.setText((activityLog.percentage + "%"));
            progressBar.setProgress(activityLog.percentage);

            String imageUrl = userSession.getSignedImageUrl();

            if (!TextUtils.isEmpty(imageUrl)) {
                t.aU(context)
                        .lO(imageUrl).ab(ContextCompat.getDrawable(context, R.drawable.avatar8))
                        .qA(R.drawable.avatar8)
                        .b(new c_2())
                        .k(imageIcon);
            } else {
                imageIcon.setImageResource(R.drawable.avatar8);
            }
        } else {
            updateClapIcon();
            if (!TextUtils.isEmpty(activityLog.profileImageUrl)) {
                t.aU(context).lO(activityLog.profileImageUrl).ab(ContextCompat.getDrawable(context, R.drawable.avatar8)).ac(ContextCompat.getDrawable(context, R.drawable.avatar8)).b(new c_2()).k(imageIcon);
            } else {
                imageIcon.setImageResource(R.drawable.avatar8);
            }

            findViewById(R.id.duedateLay).setVisibility(View.GONE);
            findViewById(R.id.view1).setVisibility(View.GONE);
            findViewById(R.id.view2).setVisibility(View.GONE);

        }

        // These run after both branches, so view1, view2 and view end up hidden whatever the
        // branches set.
        findViewById(R.id.view1).setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        findViewById(R.id.view).setVisibility(View.GONE);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void setupSignedView() {
        findViewById(R.id.signedLay).setVisibility(View.VISIBLE);

        setupTabs();

        loadSignedUsers();
        setupViewPager();
    }

    private void setupViewPager() {
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.a(new TabLayout.c_2() {
            @Override
            public void i(TabLayout.f tab) {
                // Redraws are posted for the pager and the enclosing scroll view after the page
                // changes.
                viewPager.setCurrentItem(tab.getPosition());
                viewPager.postInvalidate();
                scrollView.postInvalidate();
            }

            @Override
            public void j(TabLayout.f tab) {

            }

            @Override
            public void k(TabLayout.f tab) {

            }
        });
    }

    /**
     * Same steps as setupSignedView, but skipped entirely when status is 4. Tabs are set up before
     * loading starts, and the tab listener is attached last.
     */
    private void setupSignedViewIfNeeded() {
        if (!(activityLog.status == 4)) {
            findViewById(R.id.signedLay).setVisibility(View.VISIBLE);

            setupTabs();

            loadSignedUsers();

            setupViewPager();
        }
    }

    private void setupDocumentToSignView() {
        readLayout.setVisibility(View.GONE);

        headerText.setText(R.string.snapsign_document);
        SnapTextView documentText = (SnapTextView) findViewById(R.id.document_to_signed);
        documentLayout.setBackgroundColor(Color.parseColor("#F5F5F7"));
        documentText.setVisibility(View.VISIBLE);
        // User type 3 sees signed counts and progress. Other users see their own state, where
        // signedStatus 1 shows the check icon.
        if (userSession.getUserType() == 3) {
            documentText.setText(R.string.document_to_signed);
            setupDocumentState();
            actionButton.setText(activityLog.signedCount + "\nsigned");
            percentageText.setVisibility(View.GONE);
            progressBar.setProgress(activityLog.signedPercentage);
            updateLikeState();

            readLayout.setVisibility(View.VISIBLE);
            likeLayout.setOnClickListener(this);
        } else {
            updateClapIcon();
            feeIconContainer.setBackgroundResource(R.drawable.status_pic_bg);
            if (activityLog.signedStatus == 1) {
                documentText.setText(R.string.signed_document);
                currencySymbolText.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);

                // Half the standard padding on every side; a padding of 20 gives 10.
                imageIcon.setPadding(dimens.getPadding() / 2, dimens.getPadding() / 2, dimens.getPadding() / 2, dimens.getPadding() / 2);

                imageIcon.setImageResource(R.drawable.ic_check_check);
            } else {
                setupDocumentState();
            }
        }
    }

    private void resetPayButton() {
        payLayout.setBackgroundResource(R.drawable.login_button);
    }

    private void setupFeeView() {
        payOptionsText.setVisibility(View.VISIBLE);
        payOptionsText.setText(getString(R.string.pay_options_will_be_persented_in_next_screen));
        // The cast requires payLayout's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) payLayout.getLayoutParams();
        layoutParams.setMargins(dimens.getSize(40), dimens.getSize(40), dimens.getSize(40), dimens.getSize(10));
        feeCard = (CardView) findViewById(R.id.cardViewFee);
        feeLayout = (LinearLayout) findViewById(R.id.layoutfee);

        buttonContainer.setVisibility(View.GONE);
        findViewById(R.id.footerLay).setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.VISIBLE);
        findViewById(R.id.amountLay).setVisibility(View.VISIBLE);
        amountText2.setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        currencySymbolText.setText(R.string.sf);
        currencySymbolText.setTypeface(AppFonts.REGULAR);
        currencySymbolText.setTextSize(dimens.getScaledSize(40.0F));

        Drawable drawable = ViewUtils.getTintedDrawable(context, R.drawable.drawable_activitylist_homework, R.color.school_fee);
        ViewUtils.setBackgroundDrawable(feeIconContainer, drawable);

        payLayout.setVisibility(View.VISIBLE);
        payLayout.setBackgroundResource(R.drawable.login_button);
        // payHidden 1 hides the button right after it was made visible; the click listener is
        // still attached below.
        if (activityLog.payHidden == 1)
            payLayout.setVisibility(View.GONE);

        payLayout.setOnClickListener(this);
        dueDateText.setText(getString(R.string.fee_payment));

        // For types 4 and 5, the read statistics are hidden and the clap acts as a like button.
        if (userSession.getUserType() == 4 || userSession.getUserType() == 5) {
            updateClapIcon();
            readLayout.setVisibility(View.GONE);
            likeLayout.setOnClickListener(this);
        }
    }

    private void setupReadStatus() {
        // Grade-tag text goes into the bundle only when tags exist; the event is logged either
        // way. cancelText is read after showGradeTags has run.
        Bundle bundle = tracker.createBundle();
        if (activityLog.gradeTags.size() > 0) {
            showGradeTags();
            tracker.putString(bundle, cancelText.getText().toString());
        }
        eventLogger.logEvent("UserClassroomUpdateDetail", bundle);
        imageIcon.setVisibility(View.VISIBLE);
        String imageUrl;
        // Type 3 sees their own signed image; everyone else sees the log's profile image.
        if (userSession.getUserType() != 3) {
            imageUrl = activityLog.profileImageUrl;
        } else {
            imageUrl = userSession.getSignedImageUrl();
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            t.aU(context).lO(imageUrl).ab(ContextCompat.getDrawable(context, R.drawable.avatar8)).qA(R.drawable.avatar8).b(new c_2()).k(imageIcon);
        } else {
            imageIcon.setImageResource(R.drawable.avatar8);
        }

        updateBookmarkIcon();
        if (userSession.getUserType() == 3) {
            readLayout.setClickable(true);
            readLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subscriber list opens only when both the subscriber count and the read
                    // count are nonzero.
                    if (activityLog.totalSubscribers != 0 && activityLog.readCount != 0) {
                        Intent intent = new Intent(context, SubscriberListNew.class);
                        intent.putExtra("log_id", activityLog.id);
                        intent.putExtra("percentage", activityLog.percentage);
                        intent.putExtra("readcount", activityLog.readCount);
                        intent.putExtra("totalsubscriber", activityLog.totalSubscribers);
                        intent.putExtra("title", activityLog.title);
                        startActivity(intent);
                    }
                }
            });
            readLayout.setVisibility(View.VISIBLE);
            updateLikeState();
            actionButton.setText(activityLog.readCount + "\nread");
            percentageText.setVisibility(View.GONE);
            progressBar.setProgress(activityLog.percentage);
        } else if (userSession.getUserType() == 4 || userSession.getUserType() == 5) {
            updateClapIcon();
            readLayout.setVisibility(View.GONE);
        } else {
            // Types other than 3, 4 and 5 return here, so likeLayout gets no click listener.
            return;
        }

        likeLayout.setOnClickListener(this);
    }

    /**
     * All five animators start together, and their offsets set the sequence. The inner circle runs
     * 0–250 ms, the outer circle 200–400 ms, the icon scale 250–600 ms and the dots 50–950 ms, so
     * the set lasts about 950 ms.
     */
    private void playLikeAnimation() {
        final CircleView circleView = (CircleView) findViewById(R.id.vCircle);
        final ImageView likeButton = (ImageView) findViewById(R.id.likeButton);
        final DotsView dotsView = (DotsView) findViewById(R.id.vDotsView);

        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator bgScaleYAnim = ObjectAnimator.ofFloat(circleView, CircleView.INNER_RADIUS_PROGRESS, 0.1f, 1f);
        bgScaleYAnim.setDuration(250);
        bgScaleYAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator bgScaleXAnim = ObjectAnimator.ofFloat(circleView, CircleView.OUTER_RADIUS_PROGRESS, 0.1f, 1f);
        bgScaleXAnim.setDuration(200);
        bgScaleXAnim.setStartDelay(200);
        bgScaleXAnim.setInterpolator(DECCELERATE_INTERPOLATOR);
        ObjectAnimator imgScaleUpYAnim = ObjectAnimator.ofFloat(likeButton, ImageView.SCALE_Y, 0.2f, 1.2f);
        imgScaleUpYAnim.setDuration(350);
        imgScaleUpYAnim.setStartDelay(250);
        imgScaleUpYAnim.setInterpolator(OVERSHOOT_INTERPOLATOR);
        ObjectAnimator imgScaleUpXAnim = ObjectAnimator.ofFloat(likeButton, ImageView.SCALE_X, 0.2f, 1.2f);
        imgScaleUpXAnim.setDuration(350);
        imgScaleUpXAnim.setStartDelay(250);
        imgScaleUpXAnim.setInterpolator(OVERSHOOT_INTERPOLATOR);


        ObjectAnimator dotsAnim = ObjectAnimator.ofFloat(dotsView, DotsView.PROGRESS, 0, 1.2f);
        dotsAnim.setDuration(900);
        dotsAnim.setStartDelay(50);
        dotsAnim.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);


        animatorSet.playTogether(bgScaleYAnim, bgScaleXAnim, imgScaleUpYAnim, imgScaleUpXAnim, dotsAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                circleView.setInnerCircleRadiusProgress(0);
                circleView.setOuterCircleRadiusProgress(0);
                dotsView.setCurrentProgress(0);
                likeButton.setScaleX(1);
                likeButton.setScaleY(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        animatorSet.start();
    }

}
