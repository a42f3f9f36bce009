/*
 * Shows the activity and payment log for each child whose school_pay_status is 1, with one tab per
 * child when there are several, and opens receipt screens as fragments. onCreate sets up the
 * header, cards and list and filters the children. A delayed call then asks
 * TransactionPresentorImpl to load the selected child's log, and the presenter works through the
 * TransactionView and ExpertSettingView methods implemented here. Tapping a row opens a details
 * screen for request code 1, and its result removes or replaces that row. While a card fragment is
 * on the back stack, the header uses its shadow style until back returns to the list.
 */
package com.zalriren.snaphomework.transactionhistory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.calltoexpert.ExpertSettingView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.databinding.ActivityPaymentsBinding;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.home.buyshare.BuyShare;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.order.BookOrderActivity;
import com.zalriren.snaphomework.order.NewOrderActivity;
import com.zalriren.snaphomework.recyclerviewutils.VerticalSpacesItemDecoration;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import com.zalriren.snaphomework.utils.UIUtil;
import com.zalriren.snaphomework.workshop.receipt.OnlineClassReceipt;

import java.util.ArrayList;

public class TransactionHistory extends BaseActivity implements View.OnClickListener, TransactionView, ExpertSettingView {

    /**
     * One list object is shared three ways: the presenter reaches it through getSnappayList, the
     * adapter is built on it, and onActivityResultCallback edits it by position.
     * notifySnappayAdapter pushes it back to the adapter after changes.
     */
    private final ArrayList<ActivityLog> snappayList = new ArrayList<>();
    /**
     * Holds only the children with school_pay_status 1, in the order StudentParentMapping returns
     * them. Tab i and selectedStudentPosition both index this list, not the full children list.
     */
    ArrayList<StudentGradeMap> mChildrens = new ArrayList<>();
    private SnapActivityAdapter snapActivityAdapter;
    private TransactionPresentorImpl transactionPresentor;
    private ActivityPaymentsBinding paymentsBinding;
    /**
     * Index into mChildrens. It stays 0 unless onCreate finds the child named by the
     * parent_student_name extra, and it changes on each tab switch.
     */
    private int selectedStudentPosition = 0;

    /**
     * Every row click records the chosen child in userInfo and picks a target screen by log type.
     * It then starts that screen for request code 1 with the row position, which
     * onActivityResultCallback uses later.
     */
    private void setAdapter() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        paymentsBinding.mSnappayView.setLayoutManager(new LinearLayoutManager(mActivity));
        paymentsBinding.mSnappayView.addItemDecoration(new VerticalSpacesItemDecoration(size.getSize(13)));
        snapActivityAdapter = new SnapActivityAdapter(mActivity, size, userInfo, (data, position, expanded_collapse_position) -> {
            // The size check skips this when no child qualified. indexOf turns the filtered index
            // into the position in the full children list; for example, filtered index 0 is full
            // index 2 when the first two children have another pay status.
            if (mChildrens.size()  > selectedStudentPosition) {
                userInfo.setPosition(StudentParentMapping.getInstance(userInfo).indexOf(mChildrens.get(selectedStudentPosition)));
            }
            Class<?> activity = null;
            // Type 16 goes to BookOrderActivity when category_id is 2 and to NewOrderActivity
            // otherwise; type 22 goes to BuyShare, and any other type goes to
            // ActivityDetailsScreen. For example, type 16 with category 5 opens NewOrderActivity.
            if (data.activity_type == 16) {
                if (data.category_id == 2) {
                    activity = BookOrderActivity.class;
                } else {
                    activity = NewOrderActivity.class;
                }
            } else if (data.activity_type == 22) {
                activity = BuyShare.class;
            } else {
                activity = ActivityDetailsScreen.class;
            }

            Intent intent = new Intent(mActivity, activity);
            // The row position goes out and comes back in the result, so the same snappayList slot
            // can be removed or replaced.
            intent.putExtra("activity_log", data);
            intent.putExtra("Log_ID", data.id);
            intent.putExtra("position", position);
            intent.putExtra("collapse_item_position", expanded_collapse_position);
            launchActivityForResult(intent, 1);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }, snappayList);
        paymentsBinding.mSnappayView.setAdapter(snapActivityAdapter);
    }

    private void setGUI() {

        // Created first because the tab listener and the delayed fetch in onCreate both call it,
        // and onDeattach releases it.
        transactionPresentor = new TransactionPresentorImpl(this);
        paymentsBinding.leftIcon.setOnClickListener(this);

        Drawable drawable = ImageUtils.getTintDrawable(mActivity, R.drawable.blue_circle, R.color.blue_e4edf8);
        paymentsBinding.ivPay.setImageDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.ic_snappay_icon, R.color.color_3930d8));
        paymentsBinding.ivPay.setBackground(drawable);
        paymentsBinding.ivOnline.setBackground(drawable);

        // Each of the three cards replaces flContainer with its fragment and pushes it onto the
        // back stack under its class name, so onBackPressed sees a count of 1 while a card screen
        // is shown. commitAllowingStateLoss still runs after the state is saved, but the change is
        // lost if the activity is restored.
        paymentsBinding.cvOnlineClasses.setOnClickListener(v -> {
            UIUtil.clickAlpha(v);
            changeHeaderColor(true);
            //change fragment
            Fragment fragment = new OnlineClassReceipt();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit,
                    R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.flContainer, fragment, OnlineClassReceipt.class.getName())
                    .addToBackStack(OnlineClassReceipt.class.getName())
                    .commitAllowingStateLoss();
        });

        paymentsBinding.cvSnappay.setOnClickListener(v -> {
            UIUtil.clickAlpha(v);
            changeHeaderColor(true);
            //change fragment
            Fragment fragment = new PaymentReceipts();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit,
                    R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.flContainer, fragment, PaymentReceipts.class.getName())
                    .addToBackStack(PaymentReceipts.class.getName())
                    .commitAllowingStateLoss();
        });

        paymentsBinding.cvSharesProgram.setOnClickListener(v -> {
            UIUtil.clickAlpha(v);
            changeHeaderColor(true);
            //change fragment
            Fragment fragment = new EntrepreneurshipProgram();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit,
                    R.anim.pop_enter, R.anim.pop_exit)
                    .replace(R.id.flContainer, fragment, EntrepreneurshipProgram.class.getName())
                    .addToBackStack(EntrepreneurshipProgram.class.getName())
                    .commitAllowingStateLoss();
        });
    }

    private void showStudentParentNames() {

        // With zero or one qualifying child, no tabs are added and the tab layout keeps the
        // visibility the layout gives it.
        if (mChildrens.size() > 1) {
            TabLayout tabLayout = findViewById(R.id.tabLayout);
            tabLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < mChildrens.size(); i++) {

                TextView textView = new SnapTextView(mActivity);
                textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                textView.setSingleLine();
                textView.setTextSize(size.getLoginMediumTextSize());
                textView.setText(mChildrens.get(i).name);
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
                // The selected child's tab is added already selected, with white text; the other
                // tabs use gray, the same two colors onTabSelected swaps later.
                if (selectedStudentPosition == i) {
                    textView.setTextColor(Color.WHITE);
                    tabLayout.addTab(tabLayout.newTab().setCustomView(textView), true);
                } else {
                    tabLayout.addTab(tabLayout.newTab().setCustomView(textView));
                }
            }

            // Runs after the tabs are laid out. The listener is attached only after select(), so
            // this first selection does not fire onTabSelected, and the initial load comes from
            // onCreate alone. selectedStudentPosition is below the tab count, so getTabAt does not
            // return null here.
            tabLayout.post(() -> {
                tabLayout.getTabAt(selectedStudentPosition).select();
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // A tab switch hides the empty text, recolors every tab and reloads for
                        // the new child; tapping the current tab does nothing.
                        if (selectedStudentPosition != tab.getPosition()) {
                            paymentsBinding.tvNoSnappay.setVisibility(View.GONE);
                            selectedStudentPosition = tab.getPosition();
                            SnapTextView currentTabTextView = (SnapTextView) tab.getCustomView();
                            currentTabTextView.setTextColor(Color.WHITE);

                            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                if (i != selectedStudentPosition) {
                                    SnapTextView textTab = (SnapTextView) tabLayout.getTabAt(i).getCustomView();
                                    textTab.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
                                }
                            }
                            transactionPresentor.getPendingSnappay(userInfo, mChildrens.get(selectedStudentPosition));
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            });
        }
    }

    /**
     * true gives a black title on white with a size_42_5 shadow-circle back icon, used while a
     * card fragment shows. false restores a white title on a transparent bar with a size_35
     * circle. The side paddings change with it: size_5 and size_7 against size_3 and size_5.
     */
    @Override
    public void changeHeaderColor(boolean isShadowHeader) {

        if (isShadowHeader) {
            paymentsBinding.headertext.setTextColor(Color.BLACK);
            paymentsBinding.headerLay.setBackgroundColor(Color.WHITE);
            paymentsBinding.leftIcon.setBackgroundResource(R.drawable.white_shadow_circle);
            int dimenVal = getResources().getDimensionPixelSize(R.dimen.size_42_5);
            paymentsBinding.leftIcon.getLayoutParams().width = dimenVal;
            paymentsBinding.leftIcon.getLayoutParams().height = dimenVal;
            paymentsBinding.leftIcon.setPadding(getResources().getDimensionPixelSize(R.dimen.size_5),
                    paymentsBinding.leftIcon.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.size_7),
                    paymentsBinding.leftIcon.getPaddingBottom());
        } else {
            paymentsBinding.headertext.setTextColor(Color.WHITE);
            paymentsBinding.headerLay.setBackgroundColor(Color.TRANSPARENT);
            paymentsBinding.leftIcon.setBackgroundResource(R.drawable.white_circle_active);
            int dimenVal = getResources().getDimensionPixelSize(R.dimen.size_35);
            paymentsBinding.leftIcon.getLayoutParams().width = dimenVal;
            paymentsBinding.leftIcon.getLayoutParams().height = dimenVal;
            paymentsBinding.leftIcon.setPadding(getResources().getDimensionPixelSize(R.dimen.size_3),
                    paymentsBinding.leftIcon.getPaddingTop(), getResources().getDimensionPixelSize(R.dimen.size_5),
                    paymentsBinding.leftIcon.getPaddingBottom());
        }
    }

    @Override
    public ArrayList<ActivityLog> getSnappayList() {
        return snappayList;
    }

    @Override
    public void headeVisibility(int headerVisibility) {
        paymentsBinding.headerLay.setVisibility(headerVisibility);
    }

    @Override
    public void header(String header) {
        paymentsBinding.headertext.setText(header);
    }

    @Override
    public void notifySnappayAdapter() {
        // An empty list shows the no-data text. setData hands the same list back to the adapter
        // after it has changed.
        paymentsBinding.tvNoSnappay.setVisibility(snappayList.size() == 0 ? View.VISIBLE : View.GONE);
        snapActivityAdapter.setData(snappayList);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, @Nullable Intent data) {
        // A RESULT_OK result with data removes the row at the returned position; for example,
        // position 2 in a list of 5 leaves 4 rows and refreshes the whole adapter. Out-of-range
        // positions change nothing, and the try stops a result without extras from crashing the
        // screen.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                int position = data.getExtras().getInt("position");
                if (position >= 0 && snappayList.size() > position) {
                    snappayList.remove(position);
                }
                notifySnappayAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null) {
            // A cancel that still carries an activity_log replaces the row in place and refreshes
            // only that item, so the list size stays the same.
            if (data.hasExtra("activity_log")) {
                try {
                    int position = data.getExtras().getInt("position");
                    ActivityLog log = data.getParcelableExtra("activity_log");
                    if (position >= 0 && snappayList.size() > position) {
                        snappayList.set(position, log);
                        snapActivityAdapter.notifyItemChanged(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Before the pop, the header is shown again if a fragment hid it. When exactly one fragment is
     * stacked, the list title and plain header are restored, because the pop returns to the list.
     */
    @Override
    public void onBackPressed() {
        if (paymentsBinding.headerLay.getVisibility() != View.VISIBLE)
            headeVisibility(View.VISIBLE);
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            header(getString(R.string.my_payments));
            changeHeaderColor(false);
        }
        super.onBackPressed();
        // When the back stack is empty after super.onBackPressed, the right-slide transition is
        // applied.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentsBinding = ActivityPaymentsBinding.inflate(getLayoutInflater());
        setContentView(paymentsBinding.getRoot());
        setGUI();
        setAdapter();
        // Counts only qualifying children, so a name match is stored as an mChildrens index. For
        // example, statuses 0, 1, 1 for A, B, C with the extra C give B index 0 and C index 1, so
        // selectedStudentPosition becomes 1. If two qualifying children share the name, the later
        // one wins.
        int positionCount = 0;
        for (StudentGradeMap studentGradeMap : StudentParentMapping.getInstance(userInfo).getChildren()) {
            if (studentGradeMap.school_pay_status == 1) {
                mChildrens.add(studentGradeMap);
                if (getIntent().hasExtra("parent_student_name")) {
                    if (studentGradeMap.name.equals(getIntent().getStringExtra("parent_student_name"))) {
                        selectedStudentPosition = positionCount;
                    }
                }
                positionCount++;
            }
        }
        if (mChildrens.size() > 0) {
            // The first load runs 300 ms later on this thread's looper instead of inside onCreate;
            // tab switches trigger all later loads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    transactionPresentor.getPendingSnappay(userInfo, mChildrens.get(selectedStudentPosition));
                }
            }, 300);
            showStudentParentNames();
        } else {
            // With no qualifying child there is no fetch and no tabs, so the loader is hidden here
            // and the empty text is shown.
            onHideLoader();
            paymentsBinding.tvNoSnappay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeattach() {
        transactionPresentor.onDestroy();
    }

    /**
     * Releases the presenter through onDeattach before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        onDeattach();
        super.onDestroy();
    }

    @Override
    public void onHideLoader() {
        paymentsBinding.mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoader() {
        paymentsBinding.mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public BaseActivity activity() {
        return this;
    }

    //Expert View Default Override Methods
    @Override
    public void doneButton(int visibility) {

    }

    @Override
    public void doneClickListener(View.OnClickListener onClickListener) {

    }

    @Override
    public void accountAdded(boolean accountAdded) {

    }

    @Override
    public void headerLoader(boolean show) {

    }

    /**
     * Returns this activity. doneButton, doneClickListener, accountAdded and headerLoader above do
     * nothing on this screen.
     */
    @Override
    public Activity getActivityContext() {
        return this;
    }

}
