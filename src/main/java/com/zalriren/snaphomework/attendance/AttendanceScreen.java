/*
 * Hosts a single fragment in R.id.container, chosen once in onCreate from the user's role ID: role
 * 3 gets FragMarkAttendance and every other role gets FragAttendance.
 */
package com.zalriren.snaphomework.attendance;

import android.os.Bundle;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;

public final class AttendanceScreen extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_container);
    if (userInfo.getRoleID() == 3){
      showMarkAttendance();
    } else {
      showAttendance();
    }
  }

  private final void showMarkAttendance() {
    // commitAllowingStateLoss lets the replace go through even if state was already saved, instead
    // of throwing.
    getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragMarkAttendance()).commitAllowingStateLoss();
  }

  private final void showAttendance() {
    getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragAttendance()).commitAllowingStateLoss();
  }
}
