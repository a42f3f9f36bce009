/*
 * Hosts the teacher approval screen. It sets up a header with back and grade icons, a hidden tab
 * strip, and a ViewPager whose single page is a TeacherListFragment. Tapping the grade icon asks
 * the presenter for the grade list and a picker. The picker's choice arrives in onGradeSelected,
 * which shows a tag bar and makes the fragment filter by that grade. Closing the tag restores the
 * full list. The list callbacks are left empty here, because the fragment creates its own
 * presenter and handles them.
 */
package com.zalriren.snaphomework.teacherList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.font.CustomTypeFace;

import java.util.ArrayList;

public class TeacherListActivity extends BaseActivity implements View.OnClickListener,
        TeacherApprovalView {


    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout displayTagLayout;
    private TeacherApprovalPresenter presenter;
    private TeacherPagerAdapter pagerAdapter;
    private SnapTextView displayTagText;
    /**
     * Filled by loadGrades. onGradeSelected indexes into it, so a picked position must refer to
     * the list most recently returned by getGrades. It stays empty until the grade icon is tapped.
     */
    private ArrayList<Grade> grades = new ArrayList<>();
    /**
     * The fragment sets this to true after a block or approve succeeds; nothing in this class
     * reads it.
     */
    public boolean hasChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_teacher);
        initViews();
    }


    /**
     * The TabLayout is bound before the adapter is attached. TabLayout rebuilds its tabs when
     * setAdapter runs, so getTabAt(0) exists by the time the loop reaches it.
     */
    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new TeacherPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setSelectedTabIndicatorHeight(size.getSize(10));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
        // The loop bound of 1 matches getCount. Adding a page means raising both values and giving
        // each tab its own title.
        for (int i = 0; i < 1; i++) {
            TextView textView = createTabTitle();
            textView.setText(R.string.teacher);
            tabLayout.getTabAt(i).setCustomView(textView);
        }

    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void onGradeSelected(int pos) {
        // pos indexes the grades list, so a picker callback made before loadGrades has run would
        // be out of range.
        showTag(grades.get(pos));
    }

    @Override
    public void addTeacher(TeacherApprovalModel teacher) {

    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public void onTeachersLoaded() {

    }

    @Override
    public void onDeleteSuccess(String msg, int teacherId) {

    }

    @Override
    public void onBlockSuccess(String msg, int teacherId) {

    }

    @Override
    public void onApproveSuccess(String msg, int teacherId) {

    }

    @Override
    public void clearTeachers() {

    }


    /**
     * Every position, including unknown ones, gets a fresh TeacherListFragment, and the state
     * adapter may destroy and recreate it. Code that reaches the fragment must therefore look it
     * up rather than keep a reference.
     */
    private class TeacherPagerAdapter extends FragmentStatePagerAdapter {


        private TeacherPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                default:
                    return new TeacherListFragment();
            }
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * Text size comes from the shared size helper in BaseActivity, which keeps tab titles in scale
     * with other text.
     */
    private TextView createTabTitle() {
        TextView textView = new TextView(mActivity);
        textView.setAllCaps(true);
        textView.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        textView.setTextSize(size.getFontSize());
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        return textView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed so that it replaces the default
        // animation of the finishing activity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    private void initViews() {
        presenter = new TeacherApprovalPresenter(this);
        displayTagLayout = findViewById(R.id.displayTagLay);
        displayTagText = findViewById(R.id.displayTag);
        ImageView closeTag = findViewById(R.id.closeTag);
        SnapTextView titleText = findViewById(R.id.headertext);
        titleText.setText(R.string.teacher_approval);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(Color.WHITE);
        // With only one page, the tab strip and its divider are hidden, so the tab setup has no
        // visible effect.
        tabLayout.setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        viewPager = findViewById(R.id.mPager);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        ImageView gradeIcon = findViewById(R.id.rightIcon);
        gradeIcon.setVisibility(View.VISIBLE);
        gradeIcon.setOnClickListener(this);
        closeTag.setOnClickListener(this);
        // Must run after viewPager and tabLayout are found, since setupTabs uses both.
        setupTabs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.rightIcon:
                loadGrades();
                break;
            case R.id.closeTag:
                hideTag();
                break;
        }
    }


    /**
     * The list is replaced on each tap. A grade picked later is looked up against this newest
     * list.
     */
    private void loadGrades() {
        grades = presenter.getGrades(userInfo);
        presenter.showGradePicker(grades);
    }

    private void showTag(Grade grade) {
        displayTagText.setText(" << " + grade.grade_name + " >>");
        displayTagLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.divider).setVisibility(View.VISIBLE);
        // Assumes the first fragment held by the support manager is the list page. If it is
        // missing or of another type, the exception is only printed, so the tag bar shows while
        // the list stays unfiltered.
        try {
            ((TeacherListFragment) getSupportFragmentManager().getFragments().get(0)).filterByGrade
                    (grade);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideTag() {
        displayTagLayout.setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
        // Same lookup as showTag. If it fails, the tag bar hides but the current filter remains.
        try {
            ((TeacherListFragment) getSupportFragmentManager().getFragments().get(0)).showAllTeachers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, while the activity is still in a valid
        // state.
        releasePresenter();
        super.onDestroy();

    }

    public void releasePresenter() {
        presenter.onDestroy();
    }
}
