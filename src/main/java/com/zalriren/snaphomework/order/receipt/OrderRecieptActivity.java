/*
 * Shows a receipt screen that pages through fee components, one OrderReceiptFragment per
 * component, and offers a share action to email or print the page in view. onCreate reads a
 * FeeRecipt and a component list from the launching intent, then setGUI builds the header, the
 * pager with its adapter and hidden tabs, and, for more than one component, a row of indicator
 * dots kept in step by a page listener. A tap on the share icon opens a bottom sheet whose choice,
 * 0 for email or 1 for print, is passed to the fragment for the current page. The component list
 * sizes the adapter, the tabs and the dots alike.
 */
package com.zalriren.snaphomework.order.receipt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.snapfee.model.Component;
import com.zalriren.snaphomework.snapfee.model.FeeRecipt;

import java.util.ArrayList;
import java.util.List;

public class OrderRecieptActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mPager;
    private LinearLayout dotsLayout;
    private TabLayout tabLayout;
    public boolean takeAction = false;
    /**
     * Indicator dots, one per component; created only when there is more than one component, so
     * the array stays null for a single receipt.
     */
    private ImageView dots[];
    /**
     * Index of the last selected page, written by the page listener and starting at the first
     * page.
     */
    private int pagerPosition = 0;
    private FeeRecipt feeModel;
    private ArrayList<Component> componentArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_teacher);
        // Neither extra is checked for null, and setGUI dereferences both, so the launching intent
        // must carry "description" and "result".
        feeModel = getIntent().getParcelableExtra("description");
        componentArrayList = getIntent().getParcelableArrayListExtra("result");
        // Must run after both extras are read, since every view it builds is sized from the
        // component list.
        setGUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves a new OrderReceiptFragment for each position, built from the shared fee model and the
     * component at that index; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page in
     * view.
     */
    private class TeacherPageAdapter extends FragmentStatePagerAdapter {
        private TeacherPageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return componentArrayList.size();
        }

        @Override
        public Fragment getItem(int position) {
            OrderReceiptFragment fragment = new OrderReceiptFragment();
            return fragment.newInstance(feeModel, componentArrayList.get(position));
        }
    }

    private void setGUI() {
        SnapTextView tvTitle = findViewById(R.id.headertext);
        tvTitle.setText(R.string.receipt);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setVisibility(View.GONE);
        findViewById(R.id.view2).setVisibility(View.GONE);
        mPager = findViewById(R.id.mPager);
        dotsLayout = findViewById(R.id.dotsLayout);
        findViewById(R.id.leftIcon).setOnClickListener(this);
        ImageView rightIcon = findViewById(R.id.rightIcon);
        // Turns the right icon into a round share button, a square sized from size_40 with size_10
        // padding on all sides.
        rightIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_share));
        rightIcon.setBackgroundResource(R.drawable.white_shadow_circle);
        rightIcon.setVisibility(View.VISIBLE);
        int size = getResources().getDimensionPixelSize(R.dimen.size_40);
        rightIcon.getLayoutParams().height = size;
        rightIcon.getLayoutParams().width = size;
        int padding = getResources().getDimensionPixelSize(R.dimen.size_10);
        rightIcon.setPadding(padding, padding, padding, padding);
        rightIcon.setOnClickListener(this);
        // Sets the adapter, so the pager has its pages before the dots and the listener that
        // indexes them are added.
        setUpTabs();
        // Dots and the page listener are added together because onPageSelected indexes the dots
        // array; with one component neither exists and no indicator shows.
        if (componentArrayList.size() > 1) {
            dotsLayout.setVisibility(View.VISIBLE);
            generateDots();
            setListenerOnViewPager();
        }
        // Hides the share icon again, after it was made visible above, when the fee model's type
        // equals 12326.
        if (feeModel.type == 12326) {
            rightIcon.setVisibility(View.GONE);
        }
    }

    private void setListenerOnViewPager() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot and then marks the selected one; moving from page 0 to page 2
                // of three sets dots 0, 1 and 2 to unselected, then dot 2 to selected.
                pagerPosition = position;
                for (int i = 0; i < componentArrayList.size(); i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.nonselecteditem_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.selecteditem_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setUpTabs() {

        // Links the tabs before the adapter is set; TabLayout fills its tabs when the adapter is
        // attached, so the loop below finds one tab per page.
        tabLayout.setupWithViewPager(mPager);
        // Keeps every other page alive on each side of the current one; with 4 components the
        // limit is 3, so no receipt fragment is rebuilt while swiping.
        mPager.setOffscreenPageLimit(componentArrayList.size() - 1);

        final TeacherPageAdapter teacherPageAdapter = new TeacherPageAdapter(getSupportFragmentManager());
        mPager.setAdapter(teacherPageAdapter);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(mActivity, R.color.teacherheader));

        for (int i = 0; i < componentArrayList.size(); i++) {
            TextView textView = createChildTab();
            textView.setText(R.string.teacher);
            // Each tab gets the same styled label, as getTabAt(i) relies on the tab count matching
            // the component count.
            tabLayout.getTabAt(i).setCustomView(textView);

        }
    }


    private void generateDots() {

        dots = new ImageView[componentArrayList.size()];

        for (int i = 0; i < componentArrayList.size(); i++) {
            dots[i] = new ImageView(mActivity);
            dots[i].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins here are raw pixels, not density-scaled units.
            params.setMargins(4, 0, 4, 0);
            dotsLayout.addView(dots[i], params);
        }

        // Marks the first dot selected to match the pager's starting page 0.
        if (componentArrayList.size() > 0) {
            dots[0].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.selecteditem_dot));
        }
    }

    private TextView createChildTab() {
        TextView textView = new TextView(mActivity);
        textView.setAllCaps(true);
        textView.setTypeface(CustomTypeFace.CoveredByYourGrace);
        textView.setTextSize(BaseActivity.size.getLoginMediumTextSize());
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        return textView;
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out transition after super has begun finishing the activity.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;

            case R.id.rightIcon:
                showBottomSheet(new OnRecyclerView() {
                    @Override
                    public void onClick(int position, View view) {
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        // Takes the fragment the pager adapter holds for the page in view and
                        // casts it to OrderReceiptFragment.
                        OrderReceiptFragment orderReceiptFragment = ((OrderReceiptFragment) mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem()));
                        // The position is the bottom sheet's choice: 0 when Email was tapped, 1
                        // when Print was tapped.
                        orderReceiptFragment.emailOrPrint(position);
                    }
                });
                break;
        }
    }

    public void showBottomSheet(OnRecyclerView onRecyclerView) {
        showSettingBottomSheet(onRecyclerView);

    }

    private void showSettingBottomSheet(final OnRecyclerView onRecyclerView) {

        // Without a callback no sheet is shown, since neither choice could be delivered.
        if (onRecyclerView == null) {
            return;
        }
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity);
        // Reuses a settings sheet layout: the name row becomes Email and the addNewPin row becomes
        // Print, while the reset, remove and second divider views are hidden below.
        mBottomSheetDialog.setContentView(R.layout.child_setting_bottom_sheet);
        TextView tvName = mBottomSheetDialog.findViewById(R.id.name);
        TextView tvResetPin = mBottomSheetDialog.findViewById(R.id.addNewPin);
        TextView tvReset = mBottomSheetDialog.findViewById(R.id.reset);
        TextView tvRemove = mBottomSheetDialog.findViewById(R.id.remove);

        tvName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        tvName.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        tvRemove.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        tvRemove.setTextColor(ContextCompat.getColor(mActivity, R.color.red_bg_build));

        tvName.setText(R.string.email);
        tvResetPin.setText(R.string.print);
        // Zeroes the left and right padding and keeps the layout's top and bottom padding.
        tvName.setPadding(0, tvName.getPaddingTop(), 0, tvName.getPaddingBottom());
        tvRemove.setVisibility(View.GONE);
        tvReset.setVisibility(View.GONE);
        mBottomSheetDialog.findViewById(R.id.vDivider2).setVisibility(View.GONE);

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the sheet before passing the choice on, so the sheet is closed by the
                // time the fragment's email or print action starts.
                mBottomSheetDialog.dismiss();
                onRecyclerView.onClick(0, v);
            }
        });

        mBottomSheetDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();

            }
        });

        tvResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                onRecyclerView.onClick(1, v);

            }
        });


        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        mBottomSheetDialog.show();

    }

}
