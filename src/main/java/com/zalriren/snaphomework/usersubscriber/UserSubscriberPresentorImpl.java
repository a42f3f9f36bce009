/*
 * Loads one page of subscribers from the server and hands it to a UserSubscriberView. A call
 * passes the view check, sets the isLoadMore flag, shows the loader and starts an ApiRequest. The
 * callback clears the flag, hides the loader, then either parses the JSON into
 * TopContributorUserModel items or shows an error dialog. Once onDestroy clears the view, every
 * later call and callback returns without touching the UI.
 */
package com.zalriren.snaphomework.usersubscriber;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSubscriberPresentorImpl implements UserSubscriberPresentor {

  private UserSubscriberView userSubscriberView;
  /**
   * True while a request is in flight, so paging calls made before it returns are dropped.
   */
  private boolean isLoadMore;

  UserSubscriberPresentorImpl(UserSubscriberView userSubscriberView) {
    this.userSubscriberView = userSubscriberView;
  }

  @Override
  public void getUserSubscriberList(UserInfo userInfo, String last_id) {
    if (userSubscriberView == null) {
      return;
    }
    getSubscriberListUser(userInfo, last_id);
  }

  @Override
  public void onDestroy() {
    userSubscriberView = null;
  }

  private void getSubscriberListUser(UserInfo userInfo, String last_id) {
    // An empty last_id means the first page and is always sent; a non-empty last_id is skipped
    // while a request is still pending.
    if (!last_id.equalsIgnoreCase("") && isLoadMore) {
      return;
    }
    isLoadMore = true;
    userSubscriberView.onShowLoader();
    new ApiRequest(userSubscriberView.getActivity(), (status, response) -> {
      // The screen may have been destroyed while the request ran, so the result is discarded.
      if (userSubscriberView == null) {
        return;
      }
      // The flag is cleared before parsing, so the next page can be requested even if parsing
      // fails.
      isLoadMore = false;
      userSubscriberView.onHideLoader();
      if (status) {
        parseSubscriberResponse(response);
      } else {
        new ShowDialog(userSubscriberView.getActivity())
            .disPlayDialog(R.string.error, false, false);
      }
    }).getSubscriberListUserWL(userSubscriberView.getActivity(), userInfo, last_id);
  }

  private void parseSubscriberResponse(String response) {
    if (userSubscriberView != null) {
      try {
        JSONObject jsonObject = new JSONObject(response);
        // A 200 in error_code marks success; any other code shows the server's message in a
        // dialog.
        if (jsonObject.getInt("error_code") == 200) {
          JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("user_list");
          TopContributorUserModel userModel;
          ArrayList<TopContributorUserModel> list = new ArrayList<>();
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object1 = jsonArray.getJSONObject(i);
            userModel = new TopContributorUserModel();
            userModel.avatar = object1.getString("avatar");
            userModel.user_id = object1.getInt("id");
            userModel.name = object1.getString("name");
            userModel.created_date = object1.getString("created");
            list.add(userModel);
          }
          if (userSubscriberView != null)
            userSubscriberView.onGetResponse(list);
        } else {
          new ShowDialog(userSubscriberView.getActivity())
              .disPlayDialog(jsonObject.getString("message"), false, false);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
