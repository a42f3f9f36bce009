/*
 * Shows a ViewPager with one TeacherListFragment page per child of the signed-in parent, under a
 * tab strip labelled with each child's name. onCreate loads the StudentParentMapping from userInfo
 * and then builds the toolbar and pager. The pager opens on userInfo's stored position, and tab
 * label colors are switched so only the selected tab is dark. The inner adapter keeps a
 * position-to-fragment map, which the page listener and onResume use to tell the visible fragment
 * that it is shown. Of the EmailTeacherView methods, only getActivityContext does anything here.
 */
package com.zalriren.snaphomework.emailteacher;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.emailteacher.model.EmailTeacherModel;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.util.HashMap;

public class EmailTeacherActivity extends BaseActivity implements View.OnClickListener, EmailTeacherView {

    public ChildPageAdapter mReportsPageAdapter;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    /**
     * Assigned in onCreate before setGUI. The tab count, page count and tab labels all come from
     * its children list.
     */
    StudentParentMapping mStudentParentMapping;
    private ViewPager mPager;

    /**
     * Builds a single-line, centered, bold tab label whose text starts dark gray. Callers dim it
     * afterwards for tabs that are not selected.
     */
    private TextView createChildTab() {
        TextView textView = new TextView(mActivity);
        textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(size.getFontSize(45));
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        return textView;
    }

    /**
     * Called once from onCreate after the mapping is loaded, because setPagerAdapter reads it.
     */
    private void setGUI() {
        setHeaderLayout();
        setPagerAdapter();
    }

    private void setHeaderLayout() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        toolbar.setElevation(0);
        setSupportActionBar(toolbar);
        SnapTextView headertext = toolbar.findViewById(R.id.headertext);
        headertext.setText(R.string.select_teacher);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);
        leftIcon.setOnClickListener(this);
    }

    private void setPagerAdapter() {

        tabLayout = findViewById(R.id.tabLayout);
        mPager = findViewById(R.id.viewPager);
        // The tabs are linked before the adapter is set. setAdapter then creates one tab per page,
        // so getTabAt in the loop below finds a tab for every child.
        tabLayout.setupWithViewPager(mPager);
        // A limit equal to the child count keeps every page attached, so their fragments stay in
        // the adapter's map. For example, 3 children keep all 3 pages alive.
        mPager.setOffscreenPageLimit(mStudentParentMapping.getChildren().size());
        mReportsPageAdapter = new ChildPageAdapter(getSupportFragmentManager());
        mPager.setAdapter(mReportsPageAdapter);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.blue));
        mPager.setCurrentItem(userInfo.getPosition());
        TextView view;
        for (int index = 0; index < mStudentParentMapping.getChildren().size(); index++) {
            view = createChildTab();
            view.setCompoundDrawablePadding(size.getSize(15));
            view.setAllCaps(false);
            view.setText(mStudentParentMapping.getSelectedStudent(index).name);
            // Only the tab at userInfo's position stays dark. For example, with position 1 of 3
            // children, tabs 0 and 2 turn light gray.
            if (index != userInfo.getPosition())
                view.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
            tabLayout.getTabAt(index).setCustomView(view);

        }
        // With a single child the strip is hidden, and showTabLayout and hideTabLayout leave it
        // that way.
        if (mStudentParentMapping.getChildren().size() == 1) {

            tabLayout.setVisibility(View.GONE);
        }
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolors every tab so only the newly selected one is dark. The selected page's
                // fragment is then fetched from the adapter map and told, through
                // onHiddenChanged(false), that it is now shown.
                for (int index = 0; index < tabLayout.getTabCount(); index++) {
                    if (index != position) {
                        TextView view = (TextView) tabLayout.getTabAt(index).getCustomView();
                        view.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
                    } else {
                        TextView view = (TextView) tabLayout.getTabAt(index).getCustomView();
                        view.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                    }
                }

                ((TeacherListFragment) ChildPageAdapter.getPageReferenceMap(mReportsPageAdapter).get(position)).onHiddenChanged(false);


            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * This and the other view callbacks below are no-ops in this activity; only getActivityContext
     * returns a value.
     */
    @Override
    public void addData(EmailTeacherModel model) {

    }

    @Override
    public void clearList() {

    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public String getLastCreatedDate() {
        return "";
    }

    @Override
    public void notifyData() {

    }

    @Override
    public void onDeattach() {

    }

    @Override
    public void onEmptyTransaction() {

    }

    @Override
    public void onHideLoader() {

    }

    @Override
    public void onShowLoader() {

    }

    @Override
    public void setTotalPage(int pageCount) {

    }

    /**
     * The selected tab index equals the page index, which equals the child index in the mapping.
     */
    public String getSelectetChildName() {
        return mStudentParentMapping.getSelectedStudent(tabLayout.getSelectedTabPosition()).name;
    }

    /**
     * Acts only when there are several children; with one child the strip was already hidden in
     * setPagerAdapter.
     */
    public void hideTabLayout() {
        if (mStudentParentMapping.getChildren().size() == 1) {
            return;
        }
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-right transition as the activity closes.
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
        setContentView(R.layout.email_activity_teacher);
        // Must run before setGUI, which sizes the pager and builds the tabs from this mapping.
        mStudentParentMapping = StudentParentMapping.getInstance(userInfo);
        setGUI();
    }

    @Override
    protected void onDestroy() {
        onDeattach();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs 10 ms later on the pager's message queue. It then tells the fragment at userInfo's
        // position, if the map has one, that it is shown, and any exception is only printed.
        mPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                TeacherListFragment fragment = null;
                try {
                    fragment = ((TeacherListFragment) ChildPageAdapter.getPageReferenceMap(mReportsPageAdapter).get(userInfo.getPosition()));

                    if (fragment != null) {
                        fragment.onHiddenChanged(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 10);

    }

    public void showTabLayout() {
        if (mStudentParentMapping.getChildren().size() == 1) {
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a fresh TeacherListFragment for each page and records it by position. It removes the
     * entry when that page is destroyed, so the map holds only live pages.
     */
    private class ChildPageAdapter extends FragmentStatePagerAdapter {
        private HashMap<Integer, TeacherListFragment> mPageReferenceMap = new HashMap<>();

        ChildPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the raw map, so callers cast its values to TeacherListFragment.
         */
        static HashMap getPageReferenceMap(ChildPageAdapter adapter) {
            return adapter.mPageReferenceMap;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
            mPageReferenceMap.remove(position);
        }

        @Override
        public int getCount() {
            return mStudentParentMapping.getChildren().size();
        }

        public TeacherListFragment getFragment(int key) {
            return mPageReferenceMap.get(key);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment replaces any earlier map entry for the same position.
            TeacherListFragment teacherListFragment = TeacherListFragment.getInstance();
            mPageReferenceMap.put(position, teacherListFragment);
            return teacherListFragment;
        }


    }
}
