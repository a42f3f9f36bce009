/*
 * Hosts the claps screen: three tabs (top clappers, my claps, share) backed by fragments that
 * receive the data passed in the launching intent. onCreate reads the clap lists and the page
 * count, builds the toolbar and then the tabs, and only then applies the accent colour, which
 * needs the tab views to exist. The static accentColor string drives the toolbar, status bar, tab
 * indicator and selected tab text. A page-change listener tells the my-claps fragment when its
 * page is selected.
 */
package com.zalriren.snaphomework.clap;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clap.fragment.MyClapFragment;
import com.zalriren.snaphomework.clap.fragment.ShareClapFragment;
import com.zalriren.snaphomework.clap.fragment.TopClapperFragment;
import com.zalriren.snaphomework.clap.model.MyClapsModel;
import com.zalriren.snaphomework.clap.model.TopClapperModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;

import java.util.ArrayList;

public class TeacherClapActivity extends BaseActivity {

    /**
     * Static, so a colour set through setAccentColor persists for every later instance in the same
     * process.
     */
    public static String accentColor = "#d3075c";
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private ArrayList<TopClapperModel> topClappers;
    private MyClapsModel myClaps;
    private int totalPages = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clap_activity_teacher);
        // Set here, before any helper below uses mActivity as a context.
        mActivity = this;
        topClappers = getIntent().getParcelableArrayListExtra("clap_data");
        myClaps = getIntent().getParcelableExtra("my_clap_data");
        totalPages = getIntent().getIntExtra("total_pages", 0);

        setupToolbar();
        setupTabs();
        applyAccentColor();
    }

    private void applyAccentColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.parseColor(accentColor) - 15);
        setAccentColor(accentColor);
        // Tab 0 is selected from the start, so its label is coloured here; the selection listener
        // was added after that selection had already happened.
        if (!TextUtils.isEmpty(accentColor) && !accentColor.equalsIgnoreCase("")) {
            tabLayout.setSelectedTabIndicatorHeight(size.getSize(10));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(accentColor));
            TextView textView = (TextView) tabLayout.getTabAt(0).getCustomView();
            textView.setTextColor(Color.parseColor(accentColor));
        }
    }

    private void setupToolbar() {
        // The layout includes header_new under the id header, which replaces its toolbar id.
        Toolbar toolbar = findViewById(R.id.header);
        setSupportActionBar(toolbar);
        SnapTextView textViewTitle = toolbar.findViewById(R.id.headertext);
        textViewTitle.setText(R.string.claps);
        ImageView arrow = toolbar.findViewById(R.id.leftIcon);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ImageView ivTopBg = findViewById(R.id.ivTopBg);
        Picasso.with(mActivity).load(R.drawable.clap_bottom_bg).into(ivTopBg);
        toolbar.setBackgroundColor(Color.parseColor(accentColor));
    }

    /**
     * Gives every tab label the same look: bold face, a single centred line, a scaled size of 38
     * and the unselected grey.
     */
    private TextView createTabTextView() {
        TextView textView = new TextView(mActivity);
        textView.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(size.getFontSize(38.0f));
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        return textView;
    }

    private void setupTabs() {
        tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The tabs are linked before the adapter is set; TabLayout then creates one tab per page
        // when the adapter arrives, so getTabAt for 0 to 2 below relies on getCount returning 3.
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 with only three pages keeps every fragment alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setSelectedTabIndicatorHeight(size.getSize(10));
        // This first indicator colour is overwritten by applyAccentColor later in onCreate.
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.teacherheader));
        // The loop bound must match the adapter's page count. Each label is turned 180 degrees
        // about its horizontal axis.
        for (int i = 0; i < 3; i++) {
            TextView textView = createTabTextView();
            textView.setRotationX(180f);

            textView.setAllCaps(true);
            if (i == 0) {
                textView.setText(R.string.top_clapper);
                tabLayout.getTabAt(i).setCustomView(textView);
            } else if (i == 1) {
                textView.setText(R.string.my_claps);
                tabLayout.getTabAt(i).setCustomView(textView);
            } else {
                textView.setText(R.string.share);
                tabLayout.getTabAt(i).setCustomView(textView);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(Color.parseColor(accentColor));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            // Selecting page 1 calls onHiddenChanged(false) on the my-claps fragment as if it had
            // just been shown; the null check covers the case where getItem has not built that
            // fragment yet.
            @Override
            public void onPageSelected(int position) {
                if (position == 1 && pagerAdapter.myClapFragment != null)
                    pagerAdapter.myClapFragment.onHiddenChanged(false);

            }
        });
    }

    /**
     * Null or empty input is ignored, so the previous colour stays.
     */
    public void setAccentColor(String color) {
        if (!TextUtils.isEmpty(color) && !color.equalsIgnoreCase(""))
            accentColor = color;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Creates each fragment on demand in getItem and keeps the latest instance for each position
     * in a field, which the page listener reads for position 1.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        MyClapFragment myClapFragment;
        TopClapperFragment topClapperFragment;
        ShareClapFragment shareClapFragment;

        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                topClapperFragment = TopClapperFragment.newInstance(topClappers, totalPages, myClaps);
                fragment = topClapperFragment;
            } else if (position == 1) {
                // My claps also gets the claps value of the first top clapper, or "0" when that
                // list is empty.
                myClapFragment = MyClapFragment.newInstance(myClaps, topClappers.size() > 0 ? topClappers.get(0).claps : "0");
                fragment = myClapFragment;
            } else {
                shareClapFragment = ShareClapFragment.newInstance(myClaps);
                fragment = shareClapFragment;
            }

            return fragment;
        }
    }

}
