/*
 * Each public method shows the loader, sends one request, then on the reply hides the loader,
 * parses the JSON, and either passes the result to the ChallengeView or shows a dialog. Two
 * transports are used. NetworkRequest with NetWorkCall serves the profile and avatar calls, and
 * its callbacks touch the view directly. ApiRequest serves bio, challenge and list calls, and its
 * callback hops onto the UI thread with runOnUiThread before using the view. The view reference is
 * the only state.
 */
package com.zalriren.snaphomework.clapnew;

import android.view.View;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the clap profile screens and the challenge list: loads a clap profile, updates the
 * bio and the profile picture, loads the user's challenges and accepts or declines one. Every
 * callback checks the view first, because onDestroy clears it and late responses are dropped.
 */
public class ChallengePresenter {
    /**
     * Set to null by onDestroy. The public methods use it unguarded before sending, so they must
     * not be called after onDestroy.
     */
    private ChallengeView view;

    public ChallengePresenter(ChallengeView view) {
        this.view = view;
    }

    public void onDestroy() {
        view = null;
    }

    /**
     * gradeId only tells the screen which ranking label to show; the profile request is the same.
     */
    public void loadProfile(String userId, UserInfo userInfo, int gradeId) {
        // The only form field is the profile user's id. userInfo and gradeId take no part in the
        // request.
        FormBody.Builder builder = new FormBody.Builder();
        view.showLoader();
        builder.add("data[profile_user_id]", userId);
        new NetworkRequest(view.getActivity(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (view != null)
                    view.hideLoader();
            }

            @Override
            public void onSucess(String response) {
                if (view == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // error_code 200 means success. Any other code shows the server's message, and
                    // no model reaches the view.
                    if (jsonObject.getInt("error_code") == 200) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        ProfileDetailModel model = new ProfileDetailModel();
                        // role_id falls back to 14 when absent. Ranks and activity figures fall
                        // back to "0" or 0, and the label fields fall back to "" through
                        // optString.
                        model.role_id = result.optInt("role_id", 14);
                        model.label_id = result.optString("label_id");
                        model.label_name = result.optString("label_name");
                        model.principal_id = result.optString("principal_id", "");
                        model.principal_img = result.optString("principal_img", "");
                        model.principal_name = result.optString("principal_name", "");
                        model.school_img = result.optString("school_logo", "");
                        model.school_id = result.optString("school_id", "");
                        // The school text fields are trimmed, so spaces around the server's values
                        // are not shown.
                        model.school_address = result.optString("school_address", "").trim();
                        model.school_country = result.optString("school_country", "").trim();
                        model.school_name = result.optString("school_name", "").trim();
                        model.school_state = result.optString("school_state", "").trim();
                        model.school_city = result.optString("school_city", "").trim();
                        // The teacher fields come from the profile's own avatar and name keys.
                        model.teacher_img = result.optString("avatar", "");
                        model.teacher_name = result.optString("name", "");
                        model.teacher_rank = result.optString("teacher_rank", "0");
                        model.total_likes = result.optInt("clap", 0);
                        model.user_bio = result.optString("user_bio");
                        model.school_rank = result.optString("school_rank", "0");
                        model.rating = result.optString("rating");
                        // A missing country_code falls back to the device's country from
                        // CountryCodes.
                        model.country_code = result.optString("country_code", CountryCodes.getCountryCode(view.getActivity()));
                        model.total_activity = result.optString("total_activity", "0");
                        model.per_activity_claps = result.optString("per_activity_claps", "0");
                        model.most_claps = result.optString("most_claps", "0");
                        model.principal_total_activity = result.optString("principal_total_activity", "0");
                        model.principal_per_activity_claps = result.optString("principal_per_activity_claps", "0");
                        model.principal_most_claps = result.optString("principal_most_claps", "0");
                        // Both challenge fields default to 0 when the profile has no running
                        // challenge data.
                        model.challenge_status = result.optInt("challenge_status", 0);
                        model.challenge_end_days = result.optString("challenge_end_days", "0");
                        view.onProfileLoaded(model);
                    } else {
                        new ShowDialog(view.getActivity()).disPlayDialog(jsonObject.getString("message"), false, false);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged. finishDialog still hides the loader, and the
                    // view gets no profile.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                if (view != null)
                    new ShowDialog(view.getActivity()).disPlayDialog(R.string.error, false, false);
            }
        }).sendRequest("v4/lc_activity/lc_profile", builder.build(), false, NetworkRequest.ServerUrl.APP4);
    }

    public void updateBio(String bio, UserInfo userInfo) {
        // Hidden again inside the UI-thread block below, on success and on failure alike.
        view.showLoader();
        // The callback posts to the UI thread before touching views. The view is checked again
        // there because onDestroy can run between the post and its execution.
        new ApiRequest(view.getActivity(), (isSuccess, response) -> {
            if (view == null)
                return;
            view.getActivity().runOnUiThread(() -> {
                if (view == null)
                    return;
                view.hideLoader();
                if (!isSuccess) {
                    new ShowDialog(view.getActivity()).disPlayDialog(R.string.error, false, false);
                    return;
                }
                try {
                    SnapLog.print(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's message is shown in both cases. Whether error_code equals 200
                    // is passed as the dialog's second argument.
                    new ShowDialog(view.getActivity()).disPlayDialog(jsonObject.getString("message"), jsonObject.getInt("error_code") == 200, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error's own text is shown to the user.
                    new ShowDialog(view.getActivity()).disPlayDialog(e.getLocalizedMessage(), false, false);
                }
            });
        }).updateUserBioData(userInfo, bio);
    }

    /**
     * Saves the uploaded picture as the user's avatar, the way the profile editor does, and stores
     * the avatar the server returns.
     */
    public void updateProfileImage(final View clicked, String url, final UserInfo userInfo) {
        FormBody.Builder builder = new FormBody.Builder();
        // Sends the current user's id and name, with the new address as both the avatar and the
        // avatar thumbnail.
        builder.add("data[user_id]", "" + userInfo.getUserID());
        builder.add("data[name]", userInfo.getUserName());
        builder.add("data[avatar]", url);
        builder.add("data[avatar_thumb]", url);
        NetworkRequest.addCommonParams(view.getActivity(), builder, userInfo);
        new NetworkRequest(view.getActivity(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                // The clicked view is made clickable again whatever the outcome, even after
                // onDestroy, since this does not depend on the presenter's view.
                clicked.setClickable(true);
                if (view != null)
                    view.hideLoader();
            }

            @Override
            public void onSucess(String response) {
                if (view == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("error_code") == 200) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // The stored avatar falls back to the uploaded address when the reply
                        // lacks one. The thumbnail falls back to the avatar just stored: a reply
                        // of {"avatar":"a.jpg"} stores "a.jpg" as both.
                        userInfo.setProfilePic(result.optString("avatar", url));
                        userInfo.setProfilePicThumb(result.optString("avatar_thumb", userInfo.getProfilePic()));
                        view.onProfileImageUpdated();
                    } else {
                        new ShowDialog(view.getActivity()).disPlayDialog(jsonObject.getString("message"), false, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply leaves the stored pictures unchanged and shows the generic
                    // error.
                    new ShowDialog(view.getActivity()).disPlayDialog(R.string.error, false, false);
                }
            }

            @Override
            public void onFailure() {
                if (view != null)
                    new ShowDialog(view.getActivity()).disPlayDialog(R.string.error, false, false);
            }
        }).sendRequest(ServerConfig.Companion.getUPDATE_PROFILE_V1(), builder.build(), false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * action 1 accepts the challenge (sent and reported back as 2), any other value declines it
     * (3).
     */
    public void updateChallenge(int action, String challengeId, UserInfo userInfo, final int position) {
        // Worked values: action 1 gives status 2, while action 0 or 2 gives status 3. The same
        // status is sent to the server and later passed to the view.
        final int status = action == 1 ? 2 : 3;
        view.showLoader();
        // Follows the same thread hop and view re-check as updateBio.
        new ApiRequest(view.getActivity(), (isSuccess, response) -> {
            if (view == null)
                return;
            view.getActivity().runOnUiThread(() -> {
                if (view == null)
                    return;
                view.hideLoader();
                if (!isSuccess) {
                    new ShowDialog(view.getActivity()).disPlayDialog(R.string.error, false, false);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a 200 reply updates the row at position. Any other code shows the
                    // server's message and leaves the row unchanged.
                    if (jsonObject.getInt("error_code") == 200)
                        view.updateChallengeStatus(status, position);
                    else
                        new ShowDialog(view.getActivity()).disPlayDialog(jsonObject.getString("message"), false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(view.getActivity()).disPlayDialog(e.getLocalizedMessage(), false, false);
                }
            });
        }).approveRejectClapRequest(userInfo, status, challengeId);
    }

    /**
     * Loads the user's challenges from the first page; the list replaces the one the view holds.
     */
    public void loadChallengers(UserInfo userInfo, int gradeId) {
        view.showLoader();
        // The reply is parsed on the UI thread after the loader is hidden. A transport failure
        // shows the generic error and keeps the current list.
        new ApiRequest(view.getActivity(), (isSuccess, response) -> {
            if (view == null)
                return;
            view.getActivity().runOnUiThread(() -> {
                if (view == null)
                    return;
                view.hideLoader();
                if (isSuccess)
                    parseChallengers(response);
                else
                    new ShowDialog(view.getActivity()).disPlayDialog(R.string.error, false, false);
            });
        }).getChallengerListData("0000-00-00 00:00:00", userInfo.getUserID(), gradeId);
    }

    private void parseChallengers(String response) {
        if (view == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A non-200 reply shows the server's message and leaves the view's list as it is.
            if (jsonObject.getInt("error_code") != 200) {
                new ShowDialog(view.getActivity()).disPlayDialog(jsonObject.getString("message"), false, false);
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            ArrayList<ChallengerList> challengerLists = new ArrayList<>();
            // Required keys are read with getInt or getString, so one row missing any of them
            // throws and drops the whole reply. created_date and is_leading are optional.
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject object = jsonArray.getJSONObject(i);
                ChallengerList challengerList = new ChallengerList();
                challengerList.challenge_status = object.getInt("challenge_status");
                challengerList.challenge_status_message = object.getString("challenge_status_message");
                challengerList.challenger_name = object.getString("challenger_name");
                challengerList.challenger_id = object.getString("challenger_id");
                challengerList.imagename = object.getString("challenger_image");
                challengerList.status = object.getInt("status");
                challengerList.challenge_to = object.getString("challenge_to");
                challengerList.challenge_id = object.getString("challenge_id");
                challengerList.created_date = object.optString("created_date", "");
                challengerList.challenge_end_days = object.getInt("challenge_end_days");
                challengerList.running_status = object.getInt("running_status");
                // A negative end-day count forces running_status to 2 whatever the server sent.
                // For example, challenge_end_days -1 with running_status 1 becomes 2.
                if (challengerList.challenge_end_days < 0)
                    challengerList.running_status = 2;
                challengerList.is_leading = object.optString("is_leading");
                challengerLists.add(challengerList);
            }
            // The view's list is cleared only after the whole array has parsed, so a parse error
            // never leaves the view empty.
            view.clearChallengers();
            view.onChallengersLoaded(challengerLists);
        } catch (JSONException e) {
            // Logged only: no dialog is shown and the view is not updated.
            e.printStackTrace();
        }
    }
}
