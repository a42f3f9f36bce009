package com.zalriren.snaphomework;

import com.zalriren.snaphomework.models.ActivityLog;

/**
 * Opens the detail screen after a permission request.
 */
class HomeScreen$6 implements BaseActivity.PermissionListener {
    final  HomeScreen homeScreen;
    final ActivityLog activityLog;

    final int position1;
    final int position2;

    HomeScreen$6(HomeScreen homeScreen, ActivityLog activityLog, int position1, int position2) {
        this.homeScreen = homeScreen;

        this.activityLog = activityLog;
        this.position1 = position1;

        this.position2 = position2;
    }

    @Override
    public void result(boolean z) {
        // The detail screen opens only when permission is granted. A denial does nothing.
        if (z) {
            homeScreen.launchDetailActivity(activityLog, position1, position2);
        }
    }
}
