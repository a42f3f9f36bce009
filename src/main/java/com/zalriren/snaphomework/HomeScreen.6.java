package com.zalriren.snaphomework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import b.e.a.a.a.g_2;
import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.adapters.FooterListAadapter;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.cordinator_principal.CreateNotice;
import com.zalriren.snaphomework.create_activtiy.CreateActivity;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.rollingview.RollingTextView;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.fab_menu.FloatingActionButton;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.invite.InvitationOptionActvity;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.setting.ManageChild;
import com.zalriren.snaphomework.setting.MyClassCodes;
import com.zalriren.snaphomework.snappay.CreateSnappayWithSign;
import com.zalriren.snaphomework.snapsign.CreateSnapSignActivity;
import com.zalriren.snaphomework.subject.ChooseSubjectActivity;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONObject;

public class HomeScreen extends BaseActivity implements
        View.OnClickListener,
        FloatingActionMenu.OnMenuToggleListener,
        SwipeRefreshLayout.OnRefreshListener {
      private RelativeLayout flOverlay;
    FloatingActionButton classupdates, snapsign, snappay, invite;
    private FloatingActionButton notes;
    FloatingActionMenu createNotice;
    private FloatingActionMenu menu;
    private RollingTextView tvClapCount;
    private ProgressBar downLoader;
    SnapActivityAdapter mActivityAdapter;
    private FrameLayout floatingButtons;
    public ArrayList<ActivityLog> data = new ArrayList<>();
    public ArrayList<ActivityLog> pendingActivities = new ArrayList<>();

    private RecyclerView recyclerView;
    private LinearLayout emptyScreen;
    private ImageView emptyPlaceHolder;
    private RelativeLayout displayTagLay;
    private SnapSwipeRefreshLayout swipeRefreshLayout;
    private ConstraintLayout pendingLay;
    ConstraintLayout pendingWLay;
    private CardView cvJoinSchool;
    int tag_id = 0, ACTIVITY_TYPE = 4;
    TabLayout tabLayout;

    private SnapTextView tagTextView, addNew, emptydetail, emptyheader;

    private LinearLayout viewPagerCountDots;

    private ArrayList<Tags> tagList = new ArrayList<>();
    private ArrayList<CommonMessages> commonMessagesArrayList = new ArrayList<>();

    private void setAlaramManager() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intent.addCategory("android.intent.category.DEFAULT");
        // The fixed request code 100 with FLAG_UPDATE_CURRENT yields the same PendingIntent on
        // every call, so the new repeating alarm replaces the earlier one instead of adding
        // another.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        // Only the hour is changed, so the minutes and seconds stay at the current time, and six
        // hours are added. At 14:25 this gives 06:25 + 6 h = 12:25 today, which has already
        // passed, so AlarmManager fires at once and then every 21,600,000 ms (6 h).
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + (1000 * 60 * 60 * 6), 1000 * 60 * 60 * 6, broadcast);
    }

    private boolean isLike = false, isbookmark = false, isfilter = false;
    private ListView listView;

    final void setBlockedStrip() {
        // This runs once. The flag is stored in userInfo and set before the strip is built, so
        // later calls return here.
        if (userInfo.getUserBlockVisible() > 0) {
            return;
        }
        userInfo.setUserBlockVisible(1);
        tagTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_unblock), null, null, null);
        displayTagLay.setVisibility(View.VISIBLE);
        tagTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        tagTextView.setText(getString(R.string.blocked_by_teacher));
        Drawable bg = displayTagLay.getBackground();
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg).setColor(Color.parseColor("#fbecd5"));
        }
        displayTagLay.setOnClickListener(view -> {
            // Role 4 opens ManageChild without a result. Other roles open MyClassCodes with
            // request code 100 so the result comes back to this activity.
            if (userInfo.getRoleID() == 4) {
                startActivity(new Intent(mActivity, ManageChild.class));
            } else
                startActivityForResult(new Intent(mActivity, MyClassCodes.class), 100);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        });
    }

    private void setClapAnimation(RollingTextView textView) {

        // control animation duration
        textView.setAnimationDuration(500L);

        // set the available characters
        textView.addCharOrder("abcdefghijklmnopqrstuvwxyz");

        // set the animation strategy
        textView.setCharStrategy(g_2.b(0.89999998f));

        // finally, set the target text
        textView.setText(userInfo.getClapCount() + "");

        textView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    private void setClapCount() {
        if (userInfo.getRoleID() == 3)
            getReportedMedia();
        // Any failure reading "result" leaves the count at 0. That 0 is still stored and shown,
        // replacing the previous count. Negative values are clamped, so -3 shows as 0.
        ApiRequest.getTotalClapCount(this, userInfo, (success, data) -> {
            int clapCount = 0;
            try {
                clapCount = ((JSONObject) data).getInt("result");
                if (clapCount < 0)
                    clapCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            userInfo.setClapCount(clapCount);
            tvClapCount.setText(SnapActivityAdapter.getCountFormat(clapCount));

        });
    }

    private boolean isApprovalStripVisible;

    private void setCordinatorAppovalLayout() {

        recyclerView.setVisibility(View.GONE);
        final TextView emptyheader = findViewById(R.id.emptyheader);

        emptyPlaceHolder.setImageResource(R.drawable.ac_pending_icon);
        emptyPlaceHolder.setBackgroundResource(R.drawable.circle_account_approval_cordinator);
        TextView emptydetail = findViewById(R.id.emptydetail);
        SnapTextView addNew = (SnapTextView) findViewById(R.id.add_new_tv);
        addNew.setVisibility(View.GONE);
        emptydetail.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.VISIBLE);

        emptyheader.setTextSize(size.getFontSize(60f));
        // get(0) throws if no message is returned, so at least one common message is required
        // here.
        ArrayList<CommonMessages> commanMessgageArrayList = getCommonMessages(false, true, false);
        emptyheader.setText(commanMessgageArrayList.get(0).description);
        emptyheader.setText(commanMessgageArrayList.get(0).description);

        // fall back to the email, or else the phone number, as login name
        if (TextUtils.isEmpty(userInfo.getLoginUsername())) {
            userInfo.setLoginUsername(!TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getEmail() : userInfo.getPhoneNumber());
        }

        if (userInfo.getLoginUsername().equalsIgnoreCase(userInfo.getEmail())) {
            emptyheader.setText(commanMessgageArrayList.get(0).description);
        }


    }


    private void setCordinatorPrincipalEmptyLayout() {
        setNoRecordLayout();
    }


    private void setDataInListview() {
        // Role 9 skips getTags, so the adapter shows tagList as it already stands.
        if (userInfo.getRoleID() != 9)
            getTags();
        BaseAdapter foodAdapter = new FooterListAadapter(mActivity, tagList);
        listView.setAdapter(foodAdapter);
        foodAdapter.notifyDataSetChanged();
    }

    final void setDisplayTagVisibility(boolean displayTag, String sTag) {
        // Any open selection mode is ended before the filter strip or the list changes.
        mActivityAdapter.closeActionMode();
        if (displayTag) {
            displayTagLay.setOnClickListener(null);
            Drawable bg = displayTagLay.getBackground();
            if (bg instanceof GradientDrawable) {
                ((GradientDrawable) bg).setColor(Color.parseColor("#dff5fe"));
            }
            tagTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_tag_icon), null, null, null);
            // The ternary binds looser than ||, so the test is (isbookmark || isLike || tag_id ==
            // 0). With tag_id 7 and a bookmark filter, the plain "displaying" text is used.
            tagTextView.setText((isbookmark || isLike ||
                    tag_id == 0 ? getString(R.string.displaying) : getString(R.string.displaying_tag)) + " \"" + sTag + "\"");
            displayTagLay.setVisibility(View.VISIBLE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            // Clearing the filter resets all three flags and the tag before the list is refreshed.
            isbookmark = isfilter = isLike = false;

            tag_id = 0;
            enableSwipeReferesh();
            // restore the pending strips hidden while the filter was shown
            if (ACTIVITY_TYPE == 50) {
                if (getWorkshopCount() > 0)
                    pendingWLay.setVisibility(View.VISIBLE);
            } else if (ACTIVITY_TYPE == 17) {
                // Type 17: pendingActivities is rebuilt from data, keeping only entries with
                // is_reported == 1.
                pendingActivities.clear();
                // The type is back to 4 before setReportedMedia runs.
                ACTIVITY_TYPE = 4;
                for (ActivityLog singleObject : data) {
                    if (singleObject.is_reported == 1) {
                        pendingActivities.add(singleObject);
                    }
                }
                setReportedMedia();
            } else if (ACTIVITY_TYPE == 18) {
                pendingWLay.setVisibility(View.VISIBLE);
                // The role 3 pending strip only shows when there is something pending.
                if (pendingActivities.size() > 0 && userInfo.getRoleID() == 3) {
                    pendingLay.setVisibility(View.VISIBLE);
                }
            }

            // Whatever branch ran, the default type 4 is restored.
            ACTIVITY_TYPE = 4;
            // The divider follows the tab row's visibility value directly (VISIBLE, INVISIBLE or
            // GONE).
            findViewById(R.id.divider).setVisibility(tabLayout.getVisibility());
            displayTagLay.setVisibility(View.GONE);
            emptyScreen.setVisibility(View.GONE);

            if (isApprovalStripVisible) {
                setPendingOnStrip();
            }
            refreshActityList();
        }
    }

    private void setFilter() {
        // The filter is list type 6.
        filterListByActivityType(6);
    }

    private void setGui() {
        findViewById(R.id.view1).setVisibility(View.GONE);
        viewPagerCountDots = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        commonMessagesArrayList = getCommonMessages(true, false, false);
        displayTagLay = (RelativeLayout) findViewById(R.id.displayTagLay);
        tagTextView = (SnapTextView) findViewById(R.id.tagTextView);
        emptyScreen = (LinearLayout) findViewById(R.id.emptyScreen);
        emptyheader = (SnapTextView) findViewById(R.id.emptyheader);
        generateDots();

        setNoRecordLayout();

        registerHeaderLayout();


        // setGui does not assign swipeRefreshLayout, so it must already be set when this runs.
        swipeRefreshLayout.setOnRefreshListener(this);

        //----- FAB Menu settings start here------

        tabLayout = findViewById(R.id.tabLayout);
        addNew = (SnapTextView) findViewById(R.id.add_new_tv);

        emptydetail = findViewById(R.id.emptydetail);

        emptyPlaceHolder = findViewById(R.id.emptyImage);

        findViewById(R.id.btnRight).setOnClickListener(this);

        floatingButtons = (FrameLayout) findViewById(R.id.floatingButtons);
        classupdates = (FloatingActionButton) findViewById(R.id.classupdates);
        createNotice = (FloatingActionMenu) findViewById(R.id.createNotice);
        flOverlay = (RelativeLayout) findViewById(R.id.flOverlay);
        cvJoinSchool = (CardView) findViewById(R.id.cvJoinSchool);
        pendingLay = (ConstraintLayout) findViewById(R.id.pendingLay);
        pendingWLay = (ConstraintLayout) findViewById(R.id.pendingWLay);
        setSlideEvent(pendingLay);
        setSlideEvent(pendingWLay);


        menu = findViewById(R.id.menu);
        menu.setClosedOnTouchOutside(true);
        menu.setOnMenuToggleListener(this);

        // Both cards are lifted by the FAB menu's shadow extent. A radius of 6 and an offset of 3
        // give a 9 px bottom margin for both. The right margin is size_5 added to the join card's
        // own margin, and cv then copies it.
        int marginRight = menu.getShadowRadius() + menu.getShadowYOffset();
        RelativeLayout.LayoutParams lpCardView = (RelativeLayout.LayoutParams) findViewById(R.id.cv).getLayoutParams();
        // This cast requires cvJoinSchool's parent to be a CoordinatorLayout, while cv's parent
        // must be a RelativeLayout; either mismatch throws ClassCastException.
        ViewGroup.MarginLayoutParams cardViewJoinSchool = (CoordinatorLayout.LayoutParams) cvJoinSchool.getLayoutParams();
        lpCardView.bottomMargin = cardViewJoinSchool.bottomMargin = marginRight;
        cardViewJoinSchool.rightMargin += getResources().getDimensionPixelSize(R.dimen.size_5);
        lpCardView.rightMargin = cardViewJoinSchool.rightMargin;

        createNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 117 shows the upgrade dialog from the first server message, which must
                // exist.
                if (userInfo.getAccountStatus() == 117) {
                    ArrayList<CommonMessages> serverMessageList = getCommonMessages(false, false, true);
                    SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(serverMessageList.get(0).title, serverMessageList.get(0).description, false, false, true);
                } else {
                    if (userInfo.getRoleID() == 14 || userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
                        // Three or more earlier alerts lead to the privacy alert; fewer show the
                        // get-started screen.
                        if (userInfo.getMyNotesAlertCount() > 2) {
                            showSnapNotesPrivacyAlert();
                        } else {
                            showGetStarted();
                        }
                    } else {
                        startActivityForResult(new Intent(mActivity, CreateNotice.class), 102);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        });
        classupdates.setOnClickListener(view -> {
            // The menu is closed before any screen is opened, here and in each FAB handler below.
            menu.close(true);
            // Role 3 with a tag JSON shorter than 5 characters opens the subject picker only if
            // the tags were not already updated; otherwise the tap just closes the menu.
            if (userInfo.getRoleID() == 3 && userInfo.getTeacherTagJson().length() < 5 && userInfo.getAccountStatus() != 117) {
                if (!userInfo.isUpdatedTeacherTagJson()) {
                    startActivityForResult(new Intent(mActivity, ChooseSubjectActivity.class), 135);
                }
            } else {
                startActivityForResult(new Intent(mActivity, CreateActivity.class), 102);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });


        snapsign = (FloatingActionButton) findViewById(R.id.snapsign);
        snapsign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                startActivityForResult(new Intent(mActivity, CreateSnapSignActivity.class), 103);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        notes = (FloatingActionButton) findViewById(R.id.snapnotes);
        notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                if (userInfo.getMyNotesAlertCount() > 2) {
                    showSnapNotesPrivacyAlert();
                } else {
                    showGetStarted();
                }

            }
        });


        snappay = (FloatingActionButton) findViewById(R.id.snappay);
        snappay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                // Only values 1 and 3 allow creating a SnapPay. Other values show the alert with
                // an empty title, and that dialog can be dismissed by tapping outside.
                if (userInfo.isSnappayActive() == 3 || userInfo.isSnappayActive() == 1) {
                    startActivityForResult(new Intent(mActivity, CreateSnappayWithSign.class), 105);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    ((Dialog) new UpgradeDialog(mActivity).upgradeNow("", userInfo.getSnappayAlertMessage(), false, false, true).get()).setCanceledOnTouchOutside(true);
                }
            }
        });

        invite = (FloatingActionButton) findViewById(R.id.invite);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.close(true);
                if (userInfo.getRoleID() == 9) {
                    if (userInfo.getAccountStatus() == 117) {
                        ArrayList<CommonMessages> serverMessageList = getCommonMessages(false, false, true);
                        SnapApplication.mDialogWeakReference = new UpgradeDialog(mActivity).upgradeNow(serverMessageList.get(0).title, serverMessageList.get(0).description, false, false, true);
                        // Returning skips the transition below, since no activity was started.
                        return;
                    } else {
                        startActivityForResult(new Intent(mActivity, CreateNotice.class), 102);
                    }
                } else {
                    // The event is logged before the invite screen opens.
                    mFirebaseAnalytics.logEvent("UserInviteParentStudent", mUserAnalyticData.getEventParams());
                    startActivity(new Intent(mActivity, InvitationOptionActvity.class));
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        downLoader = findViewById(R.id.download_loader);
        setGuiNavigationView();
        checkforCreateNotesButtonVisiblity();
    }
}
