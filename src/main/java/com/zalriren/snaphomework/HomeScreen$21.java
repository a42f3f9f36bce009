package com.zalriren.snaphomework;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.utils.StudentParentMapping;

/**
 * Tab listener for the child tabs. A position below the child count selects that child; any later
 * tab acts as an add-child button.
 */
class HomeScreen$21 implements TabLayout.OnTabSelectedListener {
    final HomeScreen homeScreen;
    final StudentParentMapping mapping;

    HomeScreen$21(HomeScreen homeScreen, StudentParentMapping studentParentMapping) {
        this.homeScreen = homeScreen;
        this.mapping = studentParentMapping;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() < mapping.getChildren().size()) {
            // Tapping the already stored child does nothing, so list state is reset only when the
            // child actually changes.
            if (homeScreen.userInfo.getPosition() != tab.getPosition()) {
                homeScreen.userInfo.setPosition(tab.getPosition());
                homeScreen.unSelectTab(tab);
                homeScreen.noRecordFoundLayVisible();
                // shift the last SnapPay refresh time back by 30 minutes
                homeScreen.mLastSnappayRefreshTime -= 1800000L;
                homeScreen.pendingActivities.clear();
                homeScreen.flSnapPay.setVisibility(View.GONE);
                homeScreen.pendingWorshopActivities.clear();
                homeScreen.pendingWLay.setVisibility(View.GONE);
                // The list is emptied before notifying the adapter, so rows from the previous
                // child are never shown.
                homeScreen.data.clear();
                homeScreen.mActivityAdapter.notifyDataSetChanged();
                homeScreen.ACTIVITY_TYPE = 4;
                homeScreen.rightIcon.setVisibility(View.VISIBLE);
                homeScreen.flClap.setVisibility(View.VISIBLE);
                homeScreen.setDisplayTagVisibility(false, "");
                if(homeScreen.userInfo.getRoleID()==4 || homeScreen.userInfo.getRoleID()==5){
                    // This lookup uses the position stored just above, not the old one.
                    if(StudentParentMapping.getInstance(homeScreen.userInfo).getSelectedStudent(homeScreen.userInfo.getPosition()).isBlocked){
                        homeScreen.setBlockedStrip();
                    }
                    if(homeScreen.checkforNotesEnableOrDisableInAllChild()){
                        homeScreen.createNotice.setVisibility(View.GONE);
                    }else{
                        homeScreen.createNotice.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            homeScreen.mActivityAdapter.closeActionMode();
            homeScreen.mFirebaseAnalytics.logEvent("UserAddKid", homeScreen.mUserAnalyticData.getEventParams());
            // Reselecting the stored tab fires this listener again, but the position equals the
            // stored one, so no reset happens.
            homeScreen.tabLayout.getTabAt(homeScreen.userInfo.getPosition()).select();
            homeScreen.startActivity(new Intent(homeScreen.mActivity, AddPin.class).putExtra("Add_New_Child", true));
            homeScreen.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
