/*
 * Contract for loading a user's subscriber list page by page and releasing the view when the
 * screen ends.
 */
package com.zalriren.snaphomework.usersubscriber;

import com.zalriren.snaphomework.preferences.UserInfo;

public interface UserSubscriberPresentor {

  public void getUserSubscriberList(UserInfo userInfo, String last_id);

  void onDestroy();

}
