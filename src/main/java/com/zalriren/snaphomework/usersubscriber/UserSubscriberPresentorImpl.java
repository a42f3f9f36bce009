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

  /**
   * onDestroy clears this, so every callback checks it for null before touching the view.
   */
  private UserSubscriberView transactionView;
  /**
   * True while a request is in flight. It blocks repeated load-more requests but never a
   * first-page load.
   */
  private boolean isLoadMore;

  UserSubscriberPresentorImpl(UserSubscriberView transactionView) {
    this.transactionView = transactionView;
  }

  @Override
  public void getUserSubscriberList(UserInfo userInfo, String last_id) {
    if (transactionView == null) {
      return;
    }
    getSubscriberListUser(userInfo, last_id);
  }

  @Override
  public void onDestroy() {
    transactionView = null;
  }

  private void getSubscriberListUser(UserInfo userInfo, String last_id) {
    // An empty last_id means a first page and always proceeds. A non-empty one is dropped while a
    // request is pending. A null last_id throws here.
    if (!last_id.equalsIgnoreCase("") && isLoadMore) {
      return;
    }
    isLoadMore = true;
    transactionView.onShowLoader();
    new ApiRequest(transactionView.getActivity(), (status, object) -> {
      // The response can arrive after onDestroy. Nothing is shown then, and isLoadMore stays true.
      if (transactionView == null) {
        return;
      }
      isLoadMore = false;
      transactionView.onHideLoader();
      if (status) {
        parseSubscriberResponse(object);
      } else {
        new ShowDialog(transactionView.getActivity())
            .disPlayDialog(R.string.error, false, false);
      }
    }).getSubscriberListUserWL(transactionView.getActivity(), userInfo, last_id);
  }

  private void parseSubscriberResponse(String object) {
    if (transactionView != null) {
      try {
        JSONObject jsonObject = new JSONObject(object);
        // Only error_code 200 yields a list, which may be empty. Any other code shows the server
        // message. A malformed body or missing field lands in the catch, so neither list nor
        // dialog appears.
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
          if (transactionView != null)
            transactionView.onGetResponse(list);
        } else {
          new ShowDialog(transactionView.getActivity())
              .disPlayDialog(jsonObject.getString("message"), false, false);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
