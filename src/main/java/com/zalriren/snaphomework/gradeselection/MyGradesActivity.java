/*
 * Shows a paged screen of one or two tabs, depending on the user's role. Role ID 3 gets Grades and
 * Subjects tabs; any other role gets only Grades, with the tab strip hidden. onCreate builds the
 * toolbar, then the pager and its tabs, then the page listener, in that order. Results from
 * launched activities come in through onActivityResultCallback and are passed on to the grade or
 * subject fragment, found through the adapter's page map. isGradeRemoved makes back navigation
 * restart HomeScreen in a cleared task.
 */
package com.zalriren.snaphomework.gradeselection;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.gradeselection.fragment.GradeFragment;
import com.zalriren.snaphomework.gradeselection.fragment.SubjectFragment;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.Objects;

import java.util.HashMap;

import org.json.JSONObject;

public class MyGradesActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager mPager;
    /**
     * Kept as a field so result callbacks can reach the live page fragments through its reference
     * map.
     */
    private GardePagerAdapter teacherPageAdapter;
    /**
     * Created in registerHeaderLayout, so showProgress fails with a null loader if it is called
     * before onCreate has run.
     */
    private SnapLoader progressheader;
    public String countryCode = "";
    /**
     * Set by delete-type results or by logDeleteGrade; only onBackPressed reads it.
     */
    private boolean isGradeRemoved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        mFirebaseAnalytics.logEvent("UserMyGrade", mUserAnalyticData.getEventParams());
        // Builds the whole UI, because registerHeaderLayout ends by calling setupPager.
        registerHeaderLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Styles the toolbar, with the title depending on the role, and wires back to onBackPressed.
     * The pager is built last, once the loader exists.
     */
    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView headertext = toolbar.findViewById(R.id.headertext);
        TextView done = toolbar.findViewById(R.id.done);
        ImageView back = toolbar.findViewById(R.id.leftIcon);
        progressheader = new SnapLoader(findViewById(R.id.loader));
        done.setPadding(size.getSize(25), size.getSize(25), size.getSize(25), size.getSize(25));
        done.setTextSize(size.getLoginNormalTextSize());
        done.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        // Role ID 3 sees the combined grades-and-subjects title; every other role sees the
        // class-codes title.
        if (userInfo.getRoleID() != 3) {
            headertext.setText(mActivity.getResources().getString(R.string.class_codes));
        } else {
            headertext.setText(mActivity.getResources().getString(R.string.my_grades_subjects));
        }
        toolbar.setElevation(0);
        setSupportActionBar(toolbar);
        back.setOnClickListener(view -> onBackPressed());
        setupPager();
    }

    private void setupPager() {
        tabLayout = findViewById(R.id.tabLayout);
        mPager = findViewById(R.id.mPager);
        setUpTabs();
        setListener();
    }


    private void setListener() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Casts each tab's custom view to TextView, which depends on setUpTabs having
                // installed one on every tab. Only the selected position gets the dark color.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    if (i != position) {
                        ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
                    } else {
                        ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The pager is linked to the tab strip before the adapter is set, so attaching the adapter
     * fills the strip with tabs. getTabAt in the loop below therefore finds a tab for every page.
     */
    private void setUpTabs() {
        tabLayout.setupWithViewPager(mPager);
        // For example, role 3 gives 2 pages (grades at 0, subjects at 1); role 2 gives 1 page.
        int tabNumber = userInfo.getRoleID() != 3 ? 1 : 2;
        // The limit equals the page count, so the other page is kept alive rather than destroyed
        // when off screen.
        mPager.setOffscreenPageLimit(tabNumber);
        teacherPageAdapter = new GardePagerAdapter(getSupportFragmentManager(), tabNumber);
        mPager.setAdapter(teacherPageAdapter);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
        for (int i = 0; i < tabNumber; i++) {
            TextView childView = createChildTab();
            // The pager opens on page 0, so only that tab starts dark; the others stay gray until
            // onPageSelected recolors them.
            if (i == 0) {
                childView.setText(R.string.grades);
                childView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
            } else {
                childView.setText(R.string.subjects);
            }
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(childView);
        }

        // With a single page there is nothing to switch between, so the strip is hidden.
        if (tabNumber == 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private class GardePagerAdapter extends FragmentStatePagerAdapter {
        int count;
        /**
         * Maps a position to the fragment created for it. It is filled in getItem and cleared in
         * destroyItem, so it holds only pages this adapter created and that are still alive.
         */
        private HashMap<Integer, Object> mPageReferenceMap = new HashMap<>();

        private GardePagerAdapter(FragmentManager fm, int count) {
            // Only the current page's fragment is moved to the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is always the grade page; any other position gets the subject page.
            if (position == 0) {
                GradeFragment currentFragment = GradeFragment.getInstance();
                mPageReferenceMap.put(position, currentFragment);
                return currentFragment;
            } else {
                SubjectFragment requestFragment = SubjectFragment.getInstance();
                mPageReferenceMap.put(position, requestFragment);
                return requestFragment;
            }
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // Drops the entry after the base class removes the fragment, so getFragment returns
            // null for that position afterwards.
            mPageReferenceMap.remove(position);
        }

        public Object getFragment(int key) {
            return mPageReferenceMap.get(key);
        }
    }

    @Override
    public void onBackPressed() {
        // After a grade deletion, HomeScreen is started with NEW_TASK and CLEAR_TASK, replacing
        // this task instead of returning to the previous screen.
        if (isGradeRemoved) {
            startActivity(new Intent(mActivity, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            super.onBackPressed();
        }
        // Runs in both branches after the branch-specific transition call.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Each tab is a bold, all-caps TextView starting in the unselected gray. The page listener
     * relies on it being a TextView.
     */
    private TextView createChildTab() {
        TextView childView = new TextView(mActivity);
        childView.setAllCaps(true);
        childView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        childView.setTextSize(size.getLoginMediumTextSize());
        childView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
        return childView;
    }

    /**
     * Only RESULT_OK results are routed. Codes 101 and 103 go to the grade page. Codes 331 and
     * 1118 also log a delete event and set isGradeRemoved. Code 135 goes straight to the subject
     * page at position 1 through the adapter map.
     */
    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            callGradeFragmentonActivityResultCallback(requestCode, resultCode, data);
        } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            callGradeFragmentonActivityResultCallback(requestCode, resultCode, data);
        } else if (requestCode == 331 && resultCode == Activity.RESULT_OK) {
            mFirebaseAnalytics.logEvent("UserDeleteGrade", mUserAnalyticData.getEventParams());
            isGradeRemoved = true;
            callGradeFragmentonActivityResultCallback(requestCode, resultCode, data);
        } else if (requestCode == 1118 && resultCode == Activity.RESULT_OK) {
            mFirebaseAnalytics.logEvent("UserDeleteGrade", mUserAnalyticData.getEventParams());
            isGradeRemoved = true;
            callGradeFragmentonActivityResultCallback(requestCode, resultCode, data);
        } else if (requestCode == 135 && resultCode == Activity.RESULT_OK) {
            ((SubjectFragment) teacherPageAdapter.mPageReferenceMap.get(1)).onActivityResultCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Looks up the grade page in the adapter map first. If the map has no entry, for example when
     * the pager restored its fragments without calling getItem, it searches the fragment manager
     * instead.
     */
    private void callGradeFragmentonActivityResultCallback(int requestCode, int resultCode, Intent data) {
        if (teacherPageAdapter != null) {
            Object fragment = teacherPageAdapter.getFragment(0);
            if (fragment == null) {
                // If several GradeFragment instances are attached, the last one in the list is
                // used.
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof GradeFragment) fragment = f;
                }
            }
            // If no grade fragment is found, the result is dropped without any notice.
            if (fragment != null)
                ((GradeFragment) fragment).onActivityResultCallback(requestCode, resultCode, data);
        }
    }

    /**
     * true starts the toolbar loader and false stops it.
     */
    public void showProgress(boolean val) {
        if (val) {
            progressheader.start();
        } else {
            progressheader.stop();
        }
    }

    public void logFireBaseEvent() {
        mFirebaseAnalytics.logEvent("UserAddEditGrade", mUserAnalyticData.getEventParams());
    }

    /**
     * Logs the same event name as logFireBaseEvent.
     */
    public void logAddNewGrade() {
        mFirebaseAnalytics.logEvent("UserAddEditGrade", mUserAnalyticData.getEventParams());
    }


    /**
     * Takes the flag from the argument, so passing false clears an earlier removal.
     */
    public void logDeleteGrade(boolean val) {
        isGradeRemoved = val;
        mFirebaseAnalytics.logEvent("UserDeleteGrade", mUserAnalyticData.getEventParams());
    }

    public void logFireBaseSubjectEvent() {
        mFirebaseAnalytics.logEvent("UserAddEditSubject", mUserAnalyticData.getEventParams());
    }

    /**
     * Shows a black-tinted download icon whose click checks storage permissions and then fetches
     * the download URL.
     */
    public void showRightIcon() {
        ImageView rightIcon = findViewById(R.id.rightIcon);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageTintList(ColorStateList.valueOf(Color.BLACK));
        rightIcon.setImageResource(R.drawable.ic_icon_downlod);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the check returns true, the download starts at once. The listener starts it
                // later only if it reports a true status.
                if (checkReadWritePermissions(new PermissionListener() {
                    @Override
                    public void result(boolean status) {
                        if (status)
                            getDownloadUrl(view);
                    }
                }))
                    getDownloadUrl(view);
            }
        });
    }

    private void getDownloadUrl(final View view) {
        // Clicks are disabled here and turned back on only in the download completion callback.
        view.setClickable(false);
        new ApiRequest(this, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean success, String data) {
                if (success) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // The response is expected to be a JSON object whose "result" string is
                        // the file URL.
                        downloadFile(view, obj.getString("result"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed request shows the generic error dialog.
                    new ShowDialog(MyGradesActivity.this).disPlayDialog(R.string.error, false, false);
                }
            }
        }).getPinDownloadUrl(this, "v4/SchoolPin/index/" + userInfo.getUserID() + "/" + userInfo.getSchoolID() + "/" + userInfo.getRoleID());
    }

    /**
     * Builds the media descriptor from the URL. For example, ".../files/pin.pdf" gives extension
     * ".pdf" (with the dot) and file_name "pin.pdf", and the full URL becomes media_name.
     */
    private void downloadFile(final View view, String url) {
        LogMedia logMedia = new LogMedia();
        logMedia.extension = url.substring(url.lastIndexOf("."));
        logMedia.file_name = url.substring(url.lastIndexOf("/") + 1);
        logMedia.media_name = url;
        logMedia.source_type = "aws";
        SnapLog.print(url);
        FileUtils.goforDownload(MyGradesActivity.this, view, logMedia, success -> {
            // Clicks come back whatever the outcome; the confirmation dialog appears only on
            // success.
            view.setClickable(true);
            if (success)
                new ShowDialog(MyGradesActivity.this).disPlayDialog(getString(R.string.file_downloaded), true, false);
        });
    }

}
