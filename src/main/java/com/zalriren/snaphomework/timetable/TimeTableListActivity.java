/*
 * Shows a seven-day timetable as tabs over a pager of per-day fragments, lets roles 4 and 5 pick
 * which child's timetable to view, and can copy one day's entries onto the other weekdays.
 * onCreate creates the presenter, builds the header, tabs and pager, and then, for roles 4 and 5,
 * builds the child dropdown from the parent-child mapping. The pager adapter keeps a map from page
 * position to live fragment. Tab selection, child changes, intent handling and copying all reach
 * the day fragments through that map, so each of them needs the pager to have created the pages
 * first. The selected child is held as childPosition into gradeList, and getChildId and
 * getIDForNotification turn it into an ID.
 */
package com.zalriren.snaphomework.timetable;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.SnapViewPager;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.parent_student_sbscriber_list.adapter.GradeAdapter;
import com.zalriren.snaphomework.timetable.model.TimeTableModel;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class TimeTableListActivity extends BaseActivity implements
        TimeTableView, View.OnClickListener {
    private TimeTablePresentorImpl timeTablePresentor;
    private SnapViewPager viewPager;
    private TabLayout tabLayout;
    public ChildPageAdapter mReportsPageAdapter;
    private FrameLayout mainLay;
    /**
     * Order matches tab indexes: index 0 is Monday and index 6 is Sunday, which the weekday-to-tab
     * mapping in setPagerAdapter relies on.
     */
    public String[] strDays = new String[]{"Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * childPosition indexes gradeList for the selected child; todaydatePosition is the tab index
     * of the current weekday, with Monday as 0.
     */
    public int childPosition = 0, todaydatePosition = 0;
    private GradeAdapter gradeListAdapter;
    public ArrayList<Grade> gradeList;
    private RecyclerView studentList;
    private SnapTextView done;
    /**
     * Set true only when replicateData walks every page to the end, and cleared when the first
     * hint is tapped.
     */
    private boolean playDragDrop;
    private RelativeLayout hintRelativeLayout;
    private ImageView hint;
    private SnapTextView headerHint;
    private SnapTextView descriptionHint;
    /**
     * Shared by the vertical and horizontal hint animations, so the hint click handler always
     * cancels whichever one is running.
     */
    private ObjectAnimator animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_list);
        // Torn down in onDestroy.
        timeTablePresentor = new TimeTablePresentorImpl(this, userInfo);
        setGUI();
        // Only roles 4 and 5 get the child selector; for other roles gradeList and studentList
        // stay null.
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            getGradesList();
        }
        mFirebaseAnalytics.logEvent("TimeTableScreen", mUserAnalyticData.getEventParams());
    }

    private void setGUI() {
        setHeader();
        viewPager = findViewById(R.id.viewPager);
        viewPager.changePagerScroller();
        tabLayout = findViewById(R.id.tabLayout);
        mainLay = findViewById(R.id.mainLay);
        hintRelativeLayout = findViewById(R.id.hintRelativeLayout);
        hint = findViewById(R.id.hint);
        headerHint = findViewById(R.id.headerHint);
        descriptionHint = findViewById(R.id.descriptionHint);
        // Runs before getGradesList, but its delayed runnable fires 300 ms later, after onCreate
        // has filled gradeList.
        showViewPager();
    }

    private void setHeader() {
        SnapTextView header = findViewById(R.id.headertext);
        header.setText(R.string.timetable);
        done = findViewById(R.id.done);
        done.setTextColor(Color.BLACK);
        findViewById(R.id.leftIcon).setOnClickListener(this);
    }

    /**
     * Each row click closes the list, records the row as childPosition, shows its name on the done
     * button, marks only that grade selected, and makes all seven day fragments reload for the new
     * child.
     */
    private void setGradeAdapter() {
        gradeListAdapter = new GradeAdapter(
                (position, view) -> {
                    setGradeListVisibility();
                    childPosition = position;
                    // Names longer than 13 characters become their first 10 plus "...", so a
                    // 15-character name shows as 13 characters, within the 13-character filter set
                    // in getGradesList.
                    done.setText(gradeList.get(position).grade_name.length() > 13 ? gradeList.get(position).grade_name.substring(0, 10) + "..." : gradeList.get(position).grade_name);
                    Grade grade = gradeList.get(position);
                    setSelected(grade);
                    gradeList.set(position, grade);
                    gradeListAdapter.notifyDataSetChanged();
                    // Needs all seven day fragments in the page map; notifyAllFragment does not
                    // skip missing pages.
                    notifyAllFragment();
                }, gradeList, size);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        studentList.setLayoutManager(mLayoutManager);
        studentList.setItemAnimator(new DefaultItemAnimator());
        studentList.setAdapter(gradeListAdapter);

    }

    // Toggles the student list's visibility once its slide animation ends
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The same listener ends both the slide-in and the slide-out, so it flips whichever
            // visibility state the list is in.
            if (studentList.getVisibility() == View.INVISIBLE) {
                studentList.setVisibility(View.VISIBLE);
            } else {
                studentList.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private void setPagerAdapter() {
        // Linked before the adapter is set, so setting the adapter creates the tabs that getTabAt
        // reads below.
        tabLayout.setupWithViewPager(viewPager);
        // The pager only has seven pages, so a limit of 7 keeps every page alive once created,
        // which the loops over all map entries depend on.
        viewPager.setOffscreenPageLimit(7);
        mReportsPageAdapter = new ChildPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mReportsPageAdapter);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity,
                R.color.blue));
        for (int i = 0; i < 7; i++) {
            TextView tabText = createChildTab();
            tabText.setCompoundDrawablePadding(size.getSize(15));
            tabText.setAllCaps(false);
            if (i == 0) {
                Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                SnapLog.print(calendar.get(Calendar.DAY_OF_WEEK) + "======" + i);
                calendar.add(Calendar.DATE, i);
                // Calendar numbers Sunday as 1 and Monday as 2, so Wednesday (4) gives tab 2.
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                // Tabs start on Monday, so Sunday is the last tab
                todaydatePosition = day == Calendar.SUNDAY ? 6 : day - 2;
            }
            tabText.setText(strDays[i]);
            tabLayout.getTabAt(i).setCustomView(tabText);
            tabText.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
            // Selects today's tab as the tabs are built, so the pager opens on the current
            // weekday.
            if (todaydatePosition == i) {
                tabLayout.getTabAt(i).setCustomView(tabText).select();
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Darkens the chosen tab and tells that day's fragment it is shown. The lookup returns
            // null if the pager has not created that page yet.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                TimeTableFragment timeTableFragment = (TimeTableFragment) mReportsPageAdapter.getPageReferenceMap().get(tab.getPosition());
                if (timeTableFragment != null) {
                    timeTableFragment.onHiddenChanged(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Its colour is overwritten with gray_999 in setPagerAdapter and only turns gray_333 when the
     * tab is selected.
     */
    private TextView createChildTab() {
        TextView text = new TextView(mActivity);
        text.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        text.setSingleLine();
        text.setGravity(Gravity.CENTER);
        text.setTextSize(size.getFontSize(45f));
        text.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        return text;
    }


    /**
     * Selection is by grade_id, so every entry sharing the chosen ID is marked and all others are
     * cleared.
     */
    private void setSelected(Grade grade) {
        for (Grade grade1 : gradeList) {
            grade1.isSelected = grade1.grade_id == grade.grade_id;
        }
    }

    @Override
    protected void onDestroy() {
        timeTablePresentor.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onHideLoader() {

    }

    @Override
    public void onShowLoader() {

    }


    @Override
    public void onDeattach() {

    }

    /**
     * The first call builds the adapter and tabs; later calls only make the existing fragments
     * reload.
     */
    @Override
    public void showViewPager() {
        if (mReportsPageAdapter == null) {
            setPagerAdapter();
        } else {
            notifyAllFragment();
        }
        // The map is filled as the pager instantiates pages, so the lookups wait 300 ms for the
        // pager to create them. Any failure is logged and ignored.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForIntentData();
                try {
                    // Tells the fragment for today's tab that it is visible once the pager has had
                    // time to create it.
                    TimeTableFragment timeTableFragment = (TimeTableFragment) mReportsPageAdapter.getPageReferenceMap().get(TimeTableListActivity.this.todaydatePosition);
                    if (timeTableFragment != null) {
                        timeTableFragment.onHiddenChanged(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);

    }

    /**
     * Casts and calls each of pages 0–6 directly, so every page must already be in the map.
     */
    private void notifyAllFragment() {
        for (int i = 0; i < 7; i++) {
            TimeTableFragment timeTableFragment = (TimeTableFragment) mReportsPageAdapter.getPageReferenceMap().get(i);
            timeTableFragment.updateData();
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public void setLocalData(ArrayList<TimeTableModel> results) {

    }

    @Override
    public void addData(TimeTableModel timeTableModel) {
    }

    @Override
    public void onResponseSubject(String subject) {

    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    public void notifyRecyclerView() {

    }

    @Override
    public void clearList() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftIcon) {
            onBackPressed();
        } else if (v.getId() == R.id.done) {
            setGradeListVisibility();
        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode,
                                         Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    /**
     * The extras are removed after being read, so a later showViewPager call does not jump to the
     * page or reselect the child again. A missing today_position defaults to 0, Monday.
     */
    private void checkForIntentData() {
        if (getIntent().hasExtra("student_id")) {
            SnapLog.print("JSONKeys.STUDENT_ID data========");
            int childID = getIntent().getIntExtra("student_id", 0);
            final int todayPosition = getIntent().getIntExtra("today_position", 0);
            getIntent().removeExtra("student_id");
            getIntent().removeExtra("today_position");
            viewPager.postDelayed(() -> {
                try {
                    viewPager.setCurrentItem(todayPosition);
                    TimeTableFragment timeTableFragment = (TimeTableFragment) mReportsPageAdapter.getPageReferenceMap().get(todayPosition);
                    if (timeTableFragment != null) {
                        timeTableFragment.onHiddenChanged(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 300);

            // Only for role 4 with more than one child. If no grade matches childID, childPosition
            // keeps its previous value.
            if (userInfo.getRoleID() == 4 && gradeList.size() > 1) {
                gradeList = shortOnBasisOfChildID(childID);
                if (gradeListAdapter != null)
                    gradeListAdapter.notifyDataSetChanged();
                done.setText(gradeList.get(childPosition).grade_name.length() > 13 ? gradeList.get(childPosition).grade_name.substring(0, 10) + "..." : gradeList.get(childPosition).grade_name);
            }
        }

    }

    // short grade on the basis of selected child
    private ArrayList<Grade> shortOnBasisOfChildID(int childId) {
        ArrayList<Grade> arrayList = new ArrayList<>();
        for (int i = 0; i < gradeList.size(); i++) {
            Grade grade = gradeList.get(i);
            if (grade.grade_id == childId) {
                childPosition = i;
                grade.isSelected = true;
            } else {
                grade.isSelected = false;
            }
            arrayList.add(i, grade);
        }
        return arrayList;
    }

    private void setGradeReset() {

    }

    /**
     * The seven day pages are fixed. The map tracks live fragments: entries are added in getItem
     * and instantiateItem, including pages restored after recreation, and removed in destroyItem,
     * so a lookup returns null for a page not currently held.
     */
    private class ChildPageAdapter extends FragmentStatePagerAdapter {
        private HashMap<Integer, TimeTableFragment> mPageReferenceMap = new HashMap<>();

        ChildPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TimeTableFragment childReportFragment = TimeTableFragment.getInstance(position);
            mPageReferenceMap.put(position, childReportFragment);
            return childReportFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the superclass hands back the restored fragment instead of calling
            // getItem, so the map is refreshed here too.
            TimeTableFragment fragment = (TimeTableFragment) super.instantiateItem(container, position);
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
            mPageReferenceMap.remove(position);
        }

        /**
         * Returned as a raw map, so callers cast each value to TimeTableFragment.
         */
        HashMap getPageReferenceMap() {
            return mPageReferenceMap;
        }

        public TimeTableFragment getFragment(int position) {
            return mPageReferenceMap.get(position);
        }

    }

    /**
     * Builds one Grade per child from the mapping, using the child's name and ID, and selects the
     * first. If reading the mapping throws, the error is logged and only the entries built so far
     * are kept.
     */
    private void getGradesList() {
        done.setVisibility(View.VISIBLE);
        InputFilter[] FilterArray = new InputFilter[1];
        // Caps the done button text at 13 characters to match the truncation used wherever a child
        // name is shown.
        FilterArray[0] = new InputFilter.LengthFilter(13);
        done.setFilters(FilterArray);
        studentList = findViewById(R.id.studentList);
        gradeList = new ArrayList<>();
        try {
            for (int j = 0; j < StudentParentMapping.getInstance(userInfo).getChildren().size(); j++) {
                StudentGradeMap studentGradeMap = (StudentGradeMap) StudentParentMapping.getInstance(userInfo).getChildren().get(j);
                Grade grades = new Grade();
                grades.grade_name = studentGradeMap.name;
                grades.grade_id = studentGradeMap.id;
                grades.pin = "";
                if (j == 0) {
                    grades.isSelected = true;
                }
                gradeList.add(grades);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gradeList.size() > 4) {
            // With more than four children the list height is capped at a scaled 700 units so it
            // does not cover the screen.
            studentList.getLayoutParams().height = size.getSize(700);
        }
        // With zero or one child there is nothing to choose, so both the button and the list are
        // hidden.
        if (gradeList.size() <= 1) {
            done.setText("");
            done.setVisibility(View.GONE);
            setGradeReset();
            studentList.setVisibility(View.GONE);
        } else {
            // Starts INVISIBLE rather than GONE because setGradeListVisibility opens the list only
            // from INVISIBLE, so the first tap on done slides it in.
            studentList.setVisibility(View.INVISIBLE);
            done.setText(gradeList.get(childPosition).grade_name.length() > 13 ? gradeList.get(childPosition).grade_name.substring(0, 10) + "..." : gradeList.get(childPosition).grade_name);
            setGradeAdapter();
            if (gradeList.size() > 1) {
                done.setCompoundDrawablesWithIntrinsicBounds(null, null, ImageUtils.getTintDrawable(mActivity, R.drawable.ic_down, R.color.black), null);
                done.setOnClickListener(this);
            }
        }
    }

    /**
     * Opens with the slide_in_from_top resource. Otherwise it closes by moving the list up by its
     * bottom coordinate over 300 ms, so a list ending at 700 px rises 700 px, clear of its top.
     */
    private void setGradeListVisibility() {
        Animation animation;
        if (studentList.getVisibility() == View.INVISIBLE) {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_top);
        } else {
            animation = new TranslateAnimation(0, 0, 0, -studentList.getBottom());
            animation.setDuration(300);
            animation.setInterpolator(mActivity, android.R.anim.linear_interpolator);
        }
        studentList.startAnimation(animation);
        // Attached after start but before the animation runs its frames, so onAnimationEnd still
        // fires and flips the visibility.
        animation.setAnimationListener(animationListener);
    }

    /**
     * Despite its name, slides the list closed when it is visible and reports whether it was open;
     * it does nothing when the list is closed.
     */
    public boolean getGradeListVisibility() {
        if (studentList.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -studentList.getBottom());
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(mActivity, android.R.anim.linear_interpolator);
            studentList.startAnimation(translateAnimation);
            translateAnimation.setAnimationListener(animationListener);
            return true;
        }
        return false;
    }

    /**
     * Looks only at pages 0–5 (Monday–Saturday) and skips the source page. It shows the copy
     * dialog only when none of those pages' checkEmpty returns true, and every one of them must be
     * in the page map.
     */
    public void checkEmptyAndReplace(ArrayList<TimeTableModel> trasaction, final int fragmentPostion) {
        ArrayList<Boolean> checkEmptyFragments = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            final TimeTableFragment timeTableFragment = (TimeTableFragment) mReportsPageAdapter.getPageReferenceMap().get(i);
            if (i != fragmentPostion) {
                boolean isEmpty = timeTableFragment.checkEmpty();
                checkEmptyFragments.add(isEmpty);
            } else {
                SnapLog.print(i + "null fragment");
            }
        }
        if (checkEmptyFragments.contains(true)) {
            return;
        } else {
            checkEmptyFragments.clear();
            showDialogForConfirmation(trasaction, fragmentPostion);
        }
    }

    /**
     * OK copies the entries onto the other weekdays; Cancel just closes the dialog.
     */
    private void showDialogForConfirmation(ArrayList<TimeTableModel> trasaction, int fragmentPostion) {
        AlertDialog alertDialog = new AlertDialog.Builder
                (mActivity, R.style.MyAlertDialogStyle).setTitle(R.string.copy_time_table)
                .setMessage(R.string.do_you_want_to_repeat)
                .setPositiveButton(R.string.ok, (dialog, which) -> replicateData(trasaction, fragmentPostion))
                .setNegativeButton(R.string.cancel_btn, null)
                .setOnDismissListener(dialog -> {

                }).create();
        alertDialog.show();
    }

    /**
     * Copies the entries onto pages 0–5 one page per 2-second tick. Each tick moves the pager to
     * the page and, 600 ms later, calls setDataAtIndex on it. When the tick lands on the source
     * page it advances and handles the next page in the same tick. Events stay disabled until the
     * walk ends.
     */
    private void replicateData(ArrayList<TimeTableModel> transactions, int fragmentPostion) {
        Handler handler = new Handler();
        Handler handler1 = new Handler();
        disableEvents();
        // A one-element array so the runnable can change the counter across reposts.
        final int[] count = {0};
        // timer runnable
        // will call at interval of 2 seconds
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Example with source 2: ticks handle pages 0, 1, 3 (skipping 2), 4 and 5; then
                // count reaches 6, events are re-enabled, the pager returns to page 2 and
                // playDragDrop is set.
                if (count[0] < 6) {
                    boolean stopFlag = false;
                    final TimeTableFragment timeTableFragment = (TimeTableFragment) mReportsPageAdapter.getPageReferenceMap().get(count[0]);
                    if (timeTableFragment != null && count[0] != fragmentPostion) {
                        viewPager.setCurrentItem(count[0]);
                        handler1.postDelayed(() -> timeTableFragment.setDataAtIndex(transactions), 600);
                    } else {
                        count[0]++;
                        // With source 5 the walk ends on reaching page 5 and returns to it,
                        // without setting playDragDrop.
                        if (fragmentPostion == 5) {
                            stopFlag = true;
                        } else {
                            TimeTableFragment nextTimeTableFragment = (TimeTableFragment) mReportsPageAdapter.getPageReferenceMap().get(count[0]);
                            if (nextTimeTableFragment != null) {
                                viewPager.setCurrentItem(count[0]);
                                handler1.postDelayed(() -> nextTimeTableFragment.setDataAtIndex(transactions), 600);
                                SnapLog.print(" count[0]==" + count[0]);
                            }
                        }
                    }
                    count[0]++;
                    if (stopFlag) {
                        enableEvents();
                        viewPager.setCurrentItem(fragmentPostion);
                    } else {
                        handler.postDelayed(this, 2000L);
                    }

                } else {
                    enableEvents();
                    viewPager.setCurrentItem(fragmentPostion);
                    setPlayDragDrop(true);
                }

            }
        });
    }

    /**
     * Role 3 uses the user's own ID; other roles use the selected child's grade_id. If that lookup
     * throws, for example while gradeList is null, it falls back to the user's ID.
     */
    public int getChildId() {
        try {
            if (userInfo.getRoleID() == 3) {
                return userInfo.getUserID();
            } else {
                return gradeList.get(childPosition).grade_id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo.getUserID();
    }

    private void setPlayDragDrop(boolean drag) {
        playDragDrop = drag;
    }

    public boolean getDragDropAnim() {
        return playDragDrop;
    }

    @Override
    public ArrayList<Grade> getChildList() {
        return gradeList;
    }

    /**
     * Two-step hint. A vertical bounce shows first; the first tap switches to the horizontal swipe
     * hint, and the second tap hides it and stores the time, which startAnimation uses to wait a
     * week. The bounce starts after one second.
     */
    public void setDragDropAnimation() {
        hintRelativeLayout.setVisibility(View.VISIBLE);
        isSlide = false;
        animation = ObjectAnimator.ofFloat(hint, "translationY", -50);
        animation.setDuration(500);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        hintRelativeLayout.setOnClickListener(v -> {
            if (!isSlide) {
                animation.cancel();
                setSlideAnimation();
                playDragDrop = false;
            } else {
                animation.cancel();
                hintRelativeLayout.setVisibility(View.GONE);
                userInfo.setTimeTableAnimationPlay(System.currentTimeMillis());
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            animation.start();
        }, 1000);
    }

    /**
     * False while the first (vertical) hint is showing, so the click handler knows which step
     * comes next.
     */
    private boolean isSlide = true;

    private void setSlideAnimation() {
        isSlide = true;
        hint.setImageResource(R.drawable.ic_slide);
        headerHint.setText(getString(R.string.swipe_right_or_left));
        descriptionHint.setText(getString(R.string.to_set_your_timetable_for_other_days));
        animation = ObjectAnimator.ofFloat(hint, "translationX", -50);
        animation.setDuration(500);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.start();
    }

    public void setDragDropEvent() {
        mFirebaseAnalytics.logEvent("TimeTableDragDrop", mUserAnalyticData.getEventParams());
    }

    //    One time in a week
    public void startAnimation() {
        // 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week. Taking the absolute value means a
        // stored time in the future also counts as a week's gap.
        if (Math.abs(System.currentTimeMillis() - userInfo.getTimeTableAnimationPlay()) >= 604800000L) {
            setDragDropAnimation();
        }
    }

    /**
     * Same rule as getChildId, but with no fallback if the lookup fails.
     */
    public int getIDForNotification() {
        if (userInfo.getRoleID() == 3) {
            return userInfo.getUserID();
        }
        return gradeList.get(childPosition).grade_id;
    }
}
