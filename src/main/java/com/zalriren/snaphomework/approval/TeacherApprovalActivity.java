/*
 * Hosts the approvals screen: a three-tab pager of teacher, SnapPay and parent/student pending
 * fragments under a header with a back icon and a grade-filter icon. onCreate builds the views and
 * the presenter, then asks the presenter for the pending teacher and SnapPay counts.
 * pendingTeacherCount and pendingSnapPayCount store those counts here and in userInfo.
 * onGradeSelected, given the index of a chosen grade, shows a tag and pushes that grade to each
 * fragment, and the tag's close icon clears the filter again. setApproval and setRejection collect
 * decisions, and when takeAction is set, onBackPressed returns them as the activity result.
 */
package com.zalriren.snaphomework.approval;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.model.ApproveRejectModel;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.Grade;

import java.util.ArrayList;

public class TeacherApprovalActivity extends BaseActivity implements View.OnClickListener, TeacherApprovalView {

    /**
     * Last pending counts received; each one is also written to userInfo when it arrives.
     */
    private int pendingteacherCount = 0;
    private int pendingSnappayCount = 0;
    private TabLayout tabLayout;
    private ViewPager mPager;
    private TeacherPageAdapter teacherPageAdapter;
    /**
     * Request code whose OK result is passed to the SnapPay tab in onActivityResultCallback.
     */
    public static final int REQUEST_CODE_FOR_APPROVE_All = 102;

    /**
     * Decisions collected by setApproval and setRejection in call order. An id added twice appears
     * twice, and the whole list is returned under the "status" extra.
     */
    public ArrayList<ApproveRejectModel> approveRejectModelArrayList = new ArrayList<>();
    private TeacherApprovalPresentorImpl teacherApprovalPresentor;
    private RelativeLayout tagLayout;
    private SnapTextView displayTag;
    /**
     * Replaced with the presenter's grade list each time the filter icon is tapped, so
     * onGradeSelected indexes the same list the dialog was built from.
     */
    private ArrayList<Grade> gradeArrayList = new ArrayList<>();
    /**
     * Public flag read by onBackPressed: true returns RESULT_OK with the decisions, false returns
     * RESULT_CANCELED.
     */
    public boolean takeAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_teacher);
        // setGUI must run first because it creates the presenter that the two count requests below
        // use.
        setGUI();
        teacherApprovalPresentor.loadCount(userInfo);
        teacherApprovalPresentor.loadSnapPayCount(userInfo);
    }

    private void setGUI() {
        // Created before any listener is attached, since the filter click and onDestroy both reach
        // it.
        teacherApprovalPresentor = new TeacherApprovalPresentorImpl(this);
        tagLayout = findViewById(R.id.displayTagLay);
        displayTag = findViewById(R.id.displayTag);
        ImageView close = findViewById(R.id.closeTag);

        SnapTextView title = findViewById(R.id.headertext);
        title.setText(R.string.approvals);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(Color.WHITE);
        mPager = findViewById(R.id.mPager);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        ImageView filter = findViewById(R.id.rightIcon);
        // The header's right icon is reused as a black filter button that opens the grade list.
        filter.setVisibility(View.VISIBLE);
        filter.setImageResource(R.drawable.ic_filter);
        filter.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        filter.setOnClickListener(this);
        close.setOnClickListener(this);
        setUpTabs();
    }

    private void setUpTabs() {
        tabLayout.setupWithViewPager(mPager);
        // A limit of 3 keeps all three pages alive, so the fragment-manager lookups in the filter
        // methods can find each tab's fragment.
        mPager.setOffscreenPageLimit(3);
        teacherPageAdapter = new TeacherPageAdapter(getSupportFragmentManager());
        mPager.setAdapter(teacherPageAdapter);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.teacherheader));

        // Tabs are populated from the adapter set just above, one per page. Index 0 is labelled
        // teacher, 1 is SnapPay, and any other index is parent/student.
        for (int i = 0; i < TeacherPageAdapter.NUM_ITEMS; i++) {
            TextView createChildTab = createChildTab();
            if (i == 0) {
                createChildTab.setText(R.string.teacher);
                tabLayout.getTabAt(i).setCustomView(createChildTab);
            } else if (i == 1) {
                createChildTab.setText(R.string.snappay);
                tabLayout.getTabAt(i).setCustomView(createChildTab);
            } else {
                createChildTab.setText(R.string.parent_student);
                tabLayout.getTabAt(i).setCustomView(createChildTab);
            }
        }
    }


    /**
     * Builds a fresh fragment for each page when the pager asks for one; positions outside 0..2
     * fall back to a SnapPay fragment.
     */
    private class TeacherPageAdapter extends FragmentStatePagerAdapter {

        private final static int NUM_ITEMS = 3;

         TeacherPageAdapter(FragmentManager fm) {
            super(fm);

        }


        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new TeacherPendingFragment();
                case 1:
                    return new SnapPayPendingFragment();
                case 2:
                    return new ParentStudentPendingFragment();
                default:
                    return new SnapPayPendingFragment();

            }
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;

            case R.id.closeTag:
                closeFilter();
                break;
            case R.id.rightIcon:
                showGradeListForFilter();
                break;
        }
    }

    /**
     * Hides the grade tag and its divider before clearing the filter in each tab.
     */
    private void closeFilter() {
        tagLayout.setVisibility(View.GONE);
        findViewById(R.id.divider).setVisibility(View.GONE);
        clearFilterFromFragmentAdapters();
    }

    private void clearFilterFromFragmentAdapters() {
        // Looks up fragments by their index in the fragment manager's list and expects the order
        // teacher 0, SnapPay 1, parent/student 2. Any exception, such as a wrong cast or a short
        // list, is printed and stops the remaining calls, so later tabs keep their filter.
        try {
            SnapPayPendingFragment snapPayPendingFragment = (SnapPayPendingFragment) getSupportFragmentManager().getFragments().get(1);
            snapPayPendingFragment.clearFilterByGrade();
            TeacherPendingFragment teacherPendingFragment = (TeacherPendingFragment) getSupportFragmentManager().getFragments().get(0);
            teacherPendingFragment.clearFilterByGrade();
            ParentStudentPendingFragment parentStudentPendingFragment = (ParentStudentPendingFragment) getSupportFragmentManager().getFragments().get(2);
            parentStudentPendingFragment.clearFilterByGrade();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGradeSelected(int position) {
        // position indexes gradeArrayList, so showGradeListForFilter must have filled it first;
        // for example, position 2 picks the third grade the dialog listed.
        notifyFragmentAdapters(gradeArrayList.get(position));
    }

    private void notifyFragmentAdapters(Grade grade) {

        // Shows the chosen grade as a tag before filtering the tabs; a grade named "Grade 5"
        // displays as " << Grade 5 >>".
        displayTag.setText(" << " + grade.grade_name + " >>");
        tagLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.divider).setVisibility(View.VISIBLE);
        filterByGradeFromFragmentAdapter(grade);

    }

    private void filterByGradeFromFragmentAdapter(Grade grade) {
        // Uses the same index lookup and failure handling as clearFilterFromFragmentAdapters, but
        // applies the grade instead of clearing it.
        try {
            SnapPayPendingFragment snapPayPendingFragment = (SnapPayPendingFragment) getSupportFragmentManager().getFragments().get(1);
            snapPayPendingFragment.filterByGrade(grade);
            TeacherPendingFragment teacherPendingFragment = (TeacherPendingFragment) getSupportFragmentManager().getFragments().get(0);
            teacherPendingFragment.filterByGrade(grade);
            ParentStudentPendingFragment parentStudentPendingFragment = (ParentStudentPendingFragment) getSupportFragmentManager().getFragments().get(2);
            parentStudentPendingFragment.filterByGrade(grade);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view callbacks from here down have empty bodies in this activity, and getLastCreatedDate
     * returns null.
     */
    @Override
    public void onApprovedRejectResponse(String response, int position) {

    }

    @Override
    public void setTotalPages(int totalCount) {

    }

    @Override
    public String getLastCreatedDate() {
        return null;
    }

    @Override
    public void showLoadMoreLoader() {

    }

    @Override
    public void clearList() {

    }

    @Override
    public void notifyRecyclerView() {

    }

    @Override
    public void addData(TeacherApprovalModel item) {
    }

    @Override
    public void addSnapPayData(ActivityLog activityLog) {

    }

    @Override
    public void onShowLoader() {

    }

    @Override
    public void onHideLoader() {

    }

    @Override
    public void onDeattach() {
        // Releases the presenter; onDestroy calls this method.
        teacherApprovalPresentor.onDestroy();

    }

    @Override
    public void onEmptyTransaction() {

    }

    @Override
    public void onApproved(String response, int channel) {

    }

    @Override
    public void onparsesetblockDeleteResponse(String response, int requestApproveOrDecline) {

    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Presenter teardown runs before the base class destroys the activity.
        onDeattach();
        super.onDestroy();
    }


    private void showGradeListForFilter() {
        // The fetched list becomes gradeArrayList before the dialog is shown, which keeps dialog
        // positions aligned with onGradeSelected.
        ArrayList<Grade> grades = teacherApprovalPresentor.getGrades(userInfo);
        gradeArrayList = grades;
        teacherApprovalPresentor.showFilterDialog(grades);
    }

    public void setApproval(int id) {

        // Records an approval for id. The list only grows, so it keeps every decision made while
        // this screen is open.
        ApproveRejectModel approveRejectModel = new ApproveRejectModel();
        approveRejectModel.isAprroved = true;
        approveRejectModel.id = id;
        approveRejectModelArrayList.add(approveRejectModel);


    }

    public void setRejection(int id) {
        // Same as setApproval, but with isAprroved set to false.
        ApproveRejectModel approveRejectModel = new ApproveRejectModel();
        approveRejectModel.isAprroved = false;
        approveRejectModel.id = id;
        approveRejectModelArrayList.add(approveRejectModel);
    }

    private TextView createChildTab() {
        // Custom tab label in bold, all-caps gray text, sized through the base activity's size
        // helper.
        TextView textView = new TextView(mActivity);
        textView.setAllCaps(true);
        textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        textView.setTextSize(size.getLoginMediumTextSize());
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        return textView;
    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    public void pendingTeacherCount(int count) {
        // Stored both in this field and in userInfo.
        this.pendingteacherCount = count;
        userInfo.setPendingTeacherCount(pendingteacherCount);
    }

    @Override
    public void pendingSnapPayCount(int count) {
        this.pendingSnappayCount = count;
        userInfo.setSnapPayApprovalPendingCount(pendingSnappayCount);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // Passes on only an OK result for REQUEST_CODE_FOR_APPROVE_All with a non-null intent. It
        // goes to the fragment at index 1 of the fragment manager's list, which is expected to be
        // the SnapPay tab.
        if (requestCode == REQUEST_CODE_FOR_APPROVE_All && resultCode == RESULT_OK) {
            if (data != null) {
                SnapPayPendingFragment snapPayPendingFragment = (SnapPayPendingFragment) this.getSupportFragmentManager().getFragments().get(1);
                snapPayPendingFragment.onResult(data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before super.onBackPressed, because the default Activity
        // implementation finishes the activity and a result set after that is not delivered.
        if (takeAction) {
            setResult(RESULT_OK, new Intent().putExtra("status", approveRejectModelArrayList));
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
        // Slide animation for the exit transition.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
