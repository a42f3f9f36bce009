/*
 * Presenter for the challenge screens: it builds requests for the top-clapper leaderboard, the
 * grade and school lists, clap approvals, the user's challenge list and bio updates, parses each
 * JSON reply and pushes the results into the attached ChallengeView. Every network callback first
 * checks that the view is still attached, because onDestroy clears it and replies may arrive
 * afterwards. A reply whose error_code is not 200 has its server message shown in a ShowDialog.
 * The ApiRequest-based calls move to the UI thread with runOnUiThread before touching the view.
 * The grade filter is a bottom sheet whose row clicks are routed back to the view through
 * onGradeSelected.
 */
package com.zalriren.snaphomework.challenge;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.approval.adapter.GradeFilterListAdapter;
import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengePresentorimpl implements ChallengePresentor {
    /**
     * Set in the constructor and cleared by onDestroy; every callback below returns early when it
     * is null, so replies that land after the screen is gone are dropped.
     */
    private ChallengeView challengeView;
    /**
     * The grade filter bottom sheet most recently created, replaced on each createDialog call;
     * dismissDialog and the list click handler both close it.
     */
    private BottomSheetDialog dialog;
    /**
     * Listener that the list click handler forwards grade rows to; createDialog assigns it before
     * its early return, so it is replaced even when no sheet is built.
     */
    private OnRecyclerView onRecyclerViewFilter;
    /**
     * Holds the last leaderboard request so getTopClapList can cancel it before starting another;
     * the other requests in this class are not kept.
     */
    private NetworkRequest netorkRequest;
    /**
     * Guards getUserChallengeList against overlapping loads; set before the request and cleared
     * when the reply arrives.
     */
    private boolean isLoading = false;

    public ChallengePresentorimpl(ChallengeView challengeView) {
        this.challengeView = challengeView;
    }

    /**
     * Next-page entry for the leaderboard; every argument goes straight to getTopClapList, where
     * isMorePage adds the paging values read back from the view.
     */
    public void loadMoreData(UserInfo userInfo, int userID, int roleID, boolean isMorePage, boolean isScroll, int grade_id, String query) {
        getTopClapList(userInfo, userID, roleID, isMorePage, isScroll, grade_id, query);
    }

    @Override
    public void onDestroy() {
        // Dropping the view reference is what makes each pending callback below return instead of
        // touching a destroyed screen.
        challengeView = null;
    }

    @Override
    public void showFilterDialog(final ArrayList<Grade> gradeArrayList) {
        createDialog(gradeArrayList, new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                // Position is the tapped grade row index; the Cancel footer never reaches here
                // because setListeneronListview handles it first.
                challengeView.onGradeSelected(position);
            }
        });
    }

    private void createDialog(final ArrayList<Grade> gradeArrayList, OnRecyclerView onRecyclerViewFilter) {
        this.onRecyclerViewFilter = onRecyclerViewFilter;
        // Acts as a toggle: if the sheet is already showing, this call closes it and returns
        // without building a new one.
        if (challengeView == null || dismissDialog())
            return;
        View view = challengeView.getActivityContext().getLayoutInflater().inflate(R.layout.teacher_approval_grade_filter, null);
        ListView listView = view.findViewById(R.id.listView);

        // A Cancel footer is appended after the grade rows, so it sits at position
        // gradeArrayList.size(); the click handler uses that index to just close the sheet.
        View view1 = challengeView.getActivityContext().getLayoutInflater().inflate(R.layout.menu_row, null);
        SnapTextView textView = view1.findViewById(R.id.name);
        textView.setTextSize(BaseActivity.size.getFontSize(45));
        textView.setPadding(BaseActivity.size.getSize(0), BaseActivity.size.getSize(45), BaseActivity.size.getSize(0), BaseActivity.size.getSize(45));
        textView.setText(challengeView.getActivityContext().getString(R.string.cancel_btn));
        textView.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        // The row's circle icon is hidden so the footer shows only the centred Cancel label.
        view1.findViewById(R.id.homeworkcircle).setVisibility(View.GONE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        listView.addFooterView(view1);

        BaseAdapter baseAdapter = new GradeFilterListAdapter(challengeView.getActivityContext(), gradeArrayList);
        listView.setAdapter(baseAdapter);
        baseAdapter.notifyDataSetChanged();
        setListeneronListview(listView, gradeArrayList);

        // A new sheet is created on every call rather than reused, and stored in dialog so
        // dismissDialog can find it next time.
        dialog = new BottomSheetDialog(challengeView.getActivityContext());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Returns true only when a sheet existed and was showing, after dismissing it; a null or
     * hidden sheet gives false and nothing changes.
     */
    private boolean dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the leaderboard query string from the flags and view state, cancels any earlier
     * leaderboard request, then parses the reply into ClapModel rows. isMorePage adds paging
     * parameters and switches to append mode, isFromScroll leaves out user_id, and grade_id -1
     * means no grade or school filter.
     */
    private void getTopClapList(UserInfo userInfo, int user_id, final int roleID, final boolean isMorePage, boolean isFromScroll, int grade_id, String query) {
        FormBody.Builder body = new FormBody.Builder();
        challengeView.startLoader();
        String url = "";
        // This branch adds the '?' that starts the query string. Every later parameter is appended
        // with '&', and without this branch the first '&' becomes the '?' before sending.
        if (!isFromScroll) {
            url += "?user_id=" + user_id;
        }
        // Paging cursor values are read back from the view at call time rather than passed in.
        if (isMorePage) {
            url += "&teacher_like_count=" + challengeView.getLikeCount();
            url += "&rank=" + challengeView.getRank();
            url += "&rank_offset=" + challengeView.getOffset();
        }
        if (grade_id != -1) {
            // A grade_id equal to the user's school ID is sent as school_id instead, so one filter
            // value covers both the whole school and single grades; with school 57 and grade_id 57
            // the string gets &school_id=57.
            if (grade_id == userInfo.getSchoolID()) {
                url += "&school_id=" + grade_id;
            } else {
                url += "&grade_id=" + grade_id;
            }
        }
        // A non-empty search name is URL-encoded; on a first page the list is cleared at once,
        // before the request is sent.
        if (!query.equalsIgnoreCase("")) {
            url += "&name=" + Uri.encode(query);
            if (!isMorePage)
                challengeView.clearList();
        }
        // Tab position 1 requests role 4, any other position role 3.
        if (challengeView.getPosition() == 1) {
            url += "&role_id=4";
        } else {
            url += "&role_id=3";
        }
        // When user_id was left out the string starts with '&'. A scroll load with paging, no
        // filter, no search and position 0 gives
        // "&teacher_like_count=L&rank=R&rank_offset=O&role_id=3", rewritten to
        // "?teacher_like_count=L&rank=R&rank_offset=O&role_id=3". Since role_id is always added,
        // the string is never empty here.
        if (url.startsWith("&")) {
            url = "?" + url.substring(1);
        }
        // The form body stays empty; all parameters travel in the query string.
        FormBody requestBody = body.build();
        // Only one leaderboard request is tracked: the previous one, if any, is cancelled through
        // cancelRequest before this one replaces it.
        if (netorkRequest != null)
            netorkRequest.cancelRequest();
        netorkRequest = new NetworkRequest(challengeView.getActivityContext(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (challengeView == null)
                    return;
                challengeView.hideLoader();
            }

            @Override
            public void onFailure() {
                if (challengeView == null) {
                    return;
                }
                // Failures on later pages are silent; only a first-page failure shows the error
                // dialog.
                if (!isMorePage)
                    new ShowDialog(challengeView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void onSucess(String response) {
                if (challengeView != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("error_code") == 200) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            // A first-page reply replaces the list and resets the view's counter;
                            // later pages append to what is already there.
                            if (!isMorePage) {
                                challengeView.countReset();
                                challengeView.clearList();
                            }

                            challengeView.setTotalPage(result.getInt("page_count"));
                            challengeView.setTotalCount(result.getInt("total_clappers"));

                            JSONArray jsonArray = result.getJSONArray("top_users");
                            ArrayList<ClapModel> clapModelList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                ClapModel clapModel = new ClapModel();
                                clapModel.rank = jsonObject1.getString("rank");
                                clapModel.rank_offset = jsonObject1.getString("rank_offset");
                                clapModel.imagename = jsonObject1.getString("imagename");
                                clapModel.school_id = jsonObject1.getString("school_id");
                                clapModel.total_likes = jsonObject1.getString("total_likes");
                                clapModel.user_name = jsonObject1.getString("user_name");
                                // teacher_id may be null or an empty string in the reply, and both
                                // map to 0; otherwise optInt reads it, which also accepts a
                                // numeric string.
                                clapModel.teacher_id = !jsonObject1.isNull("teacher_id") && !TextUtils.isEmpty(jsonObject1.getString("teacher_id")) ? jsonObject1.optInt("teacher_id") : 0;
                                // When the row belongs to the logged-in user, its rank is handed
                                // to the view as the user's rank.
                                if (clapModel.teacher_id == userInfo.getUserID()) {
                                    challengeView.setUserRank(clapModel.rank);
                                }
                                clapModelList.add(clapModel);

                            }
                            // The user's own row is only pinned on a first page with no name
                            // search, for role 3 and tab position 0.
                            if (query.equalsIgnoreCase("") && !isMorePage && roleID == 3 && challengeView.getPosition() == 0) {
                                // When the user is found, getUserFoundOrNot has already reported
                                // that row's index to the view.
                                if (!getUserFoundOrNot(clapModelList, user_id)) {
                                    // current user is not in the top ten: insert a row for them after it
                                    challengeView.countIncrease();
                                    ClapModel clapModel = new ClapModel();
                                    clapModel.viewType = 2;
                                    // The placeholder has only viewType 2 set and goes at index
                                    // 10, right after the first ten rows; this insert and
                                    // getUserFoundOrNot both need the reply to hold at least ten
                                    // rows. The view is then given 0 when the search box is
                                    // visible, otherwise 19.
                                    clapModelList.add(10, clapModel);
                                    challengeView.onUserDataPostion(challengeView.isSearchBoxVisible() ? 0 : 19);

                                }

                            }
                            challengeView.onSuccessTopClapperList(clapModelList);
                        } else {
                            // Server-side errors are shown only for first pages, as with network
                            // failures.
                            if (!isMorePage)
                                new ShowDialog(challengeView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // JSON parse failures show the exception message, again only on a first
                        // page.
                        if (!isMorePage)
                            new ShowDialog(challengeView.getActivityContext()).disPlayDialog(e.getLocalizedMessage(), false, false);

                    }
                }
            }
        });
        // The query string is appended to the SNAP_WORLD base URL; this call passes true as the
        // third argument, while the grade and school lists pass false.
        netorkRequest.sendRequest(ServerConfig.Companion.getSNAP_WORLD() + url, requestBody, true, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Scans only indices 0 to 9, comparing teacher_id with userID; the first match's index goes to
     * onUserDataPostion and true is returned. With the user at index 3 the view gets 3; with no
     * match nothing is reported and false comes back.
     */
    private boolean getUserFoundOrNot(ArrayList<ClapModel> clapModelArrayList, int userID) {
        for (int i = 0; i < 10; i++) {
            ClapModel clapModel = clapModelArrayList.get(i);
            if (clapModel.teacher_id == userID) {
                if (challengeView != null) {
                    challengeView.onUserDataPostion(i);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the user id as form field data[user_id] and hands the parsed id and name pairs to
     * onSuccessTopGradeList; malformed JSON is only logged, with no dialog.
     */
    public void getGrades(String user_id) {
        FormBody.Builder formBody = new FormBody.Builder();
        challengeView.startLoader();
        formBody.add("data[user_id]", user_id);
        FormBody requestBody = formBody.build();

        new NetworkRequest(challengeView.getActivityContext(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (challengeView == null)
                    return;
                challengeView.hideLoader();
            }

            @Override
            public void onFailure() {
                if (challengeView == null)
                    return;
                new ShowDialog(challengeView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void onSucess(final String response) {
                if (challengeView != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("error_code") == 200) {
                            ArrayList<Grade> gradeArrayList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Grade grade = new Grade();
                                grade.grade_id = jsonObject1.getInt("id");
                                grade.grade_name = jsonObject1.getString("name");
                                gradeArrayList.add(grade);
                            }
                            if (challengeView != null)
                                challengeView.onSuccessTopGradeList(gradeArrayList);
                        } else {

                            new ShowDialog(challengeView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).sendRequest(ServerConfig.Companion.getSNAP_WORLD_GRADES(), requestBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Requests the top-school ranking with an empty form body and maps each result entry to a
     * SchoolClapModel, reading every field as a string; malformed JSON is only logged.
     */
    public void getSchools() {
        FormBody.Builder formBody = new FormBody.Builder();
        challengeView.startLoader();
        FormBody requestBody = formBody.build();
        new NetworkRequest(challengeView.getActivityContext(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (challengeView == null)
                    return;
                challengeView.hideLoader();
            }

            @Override
            public void onFailure() {
                if (challengeView == null)
                    return;
                new ShowDialog(challengeView.getActivityContext()).disPlayDialog(R.string.error, false, false);

            }

            @Override
            public void onSucess(String response) {
                if (challengeView != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("error_code") == 200) {

                            ArrayList<SchoolClapModel> schoolClapModelArrayList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                SchoolClapModel schoolClapModel = new SchoolClapModel();
                                schoolClapModel.school_id = jsonObject1.getString("school_id");
                                schoolClapModel.school_logo = jsonObject1.getString("school_logo");
                                schoolClapModel.school_name = jsonObject1.getString("school_name");
                                schoolClapModel.rank = jsonObject1.getString("rank");
                                schoolClapModel.school_score = jsonObject1.getString("school_score");
                                schoolClapModel.school_city = jsonObject1.getString("school_city");
                                schoolClapModelArrayList.add(schoolClapModel);
                            }
                            if (challengeView != null)
                                challengeView.onSuccessSchoolList(schoolClapModelArrayList);
                        } else {

                            new ShowDialog(challengeView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).sendRequest(ServerConfig.Companion.getTOP_SCHOOLS(), requestBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Screen 1 maps to condition 2 and every other screen to 3; the same value is sent with the
     * request and passed to onSucessApproveReject together with lastPosition.
     */
    public void approveReject(int whichScreen, String approvalId, UserInfo userInfo, int lastPosition) {
        int condition = (whichScreen == 1 ? 2 : 3);
        challengeView.startLoader();
        new ApiRequest(challengeView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(final boolean isSuccess, final String response) {
                if (challengeView == null)
                    return;
                // The listener switches to the UI thread before touching views, and the view is
                // checked again inside because it can be cleared between posting and running.
                challengeView.getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (challengeView == null)
                            return;
                        challengeView.hideLoader();
                        if (isSuccess) {
                            try {
                                SnapLog.print(response);
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("error_code") == 200) {
                                    challengeView.onSucessApproveReject(condition, lastPosition);
                                } else {
                                    new ShowDialog(challengeView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                new ShowDialog(challengeView.getActivityContext()).disPlayDialog(e.getLocalizedMessage(), false, false);
                            }
                        } else {
                            new ShowDialog(challengeView.getActivityContext()).disPlayDialog(R.string.error, false, false);

                        }
                    }
                });
            }
        }).approveRejectClapRequest(userInfo, condition, approvalId);
    }


    /**
     * Rows below gradeArrayList.size() are grades and go to onRecyclerViewFilter; the position
     * equal to size is the Cancel footer and only closes the sheet. With three grades, taps on 0
     * to 2 select a grade and a tap on 3 cancels.
     */
    private void setListeneronListview(ListView listView, final ArrayList<Grade> gradeArrayList) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == gradeArrayList.size()) {
                    dialog.dismiss();
                    return;
                }
                onRecyclerViewFilter.onClick(position, view);
                dialog.dismiss();
            }
        });
    }

    /**
     * The exact date "0000-00-00 00:00:00" bypasses the isLoading guard and always starts a
     * request; any other date is dropped while a load is pending.
     */
    public void getUserChallengeList(String date_created, int offset, int limit) {
        if (!date_created.equals("0000-00-00 00:00:00")) {
            if (isLoading)
                return;
        }
        isLoading = true;
        challengeView.startLoader();
        new ApiRequest(challengeView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(final boolean isSuccess, final String response) {
                if (challengeView == null)
                    return;
                // Cleared as soon as the reply arrives, on the callback's own thread, before the
                // UI work is posted.
                isLoading = false;
                challengeView.getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (challengeView == null)
                            return;
                        challengeView.hideLoader();
                        if (isSuccess) {
                            SnapLog.print(response);
                            parseListResponse(response);

                        } else {
                            new ShowDialog(challengeView.getActivityContext()).disPlayDialog(R.string.error, false, false);

                        }
                    }
                });
            }
        }).getChallengerListData(date_created, offset, limit);
    }

    private void parseListResponse(String response) {
        if (challengeView == null)
            return;
        ArrayList<ChallengerList> challengerLists = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("error_code") == 200) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                int count = jsonArray.length();
                // The page total is 15 when the reply has 15 or more entries and 1 otherwise; 15
                // entries give 15, 14 give 1.
                challengeView.setTotalPage(count > 14 ? 15 : 1);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ChallengerList challengerList = new ChallengerList();
                    challengerList.challenge_status = jsonObject1.getInt("challenge_status");
                    challengerList.challenge_status_message = jsonObject1.getString("challenge_status_message");
                    challengerList.challenger_name = jsonObject1.getString("challenger_name");
                    challengerList.challenger_id = jsonObject1.getString("challenger_id");
                    challengerList.imagename = jsonObject1.getString("challenger_image");
                    challengerList.status = jsonObject1.getInt("status");
                    challengerList.challenge_to = jsonObject1.getString("challenge_to");
                    challengerList.challenge_id = jsonObject1.getString("challenge_id");
                    // created_date is optional and defaults to an empty string; the other fields
                    // use throwing getters, so one missing field aborts the whole list with only a
                    // log line.
                    challengerList.created_date = jsonObject1.optString("created_date", "");
                    challengerList.challenge_end_days = jsonObject1.getInt("challenge_end_days");
                    challengerList.running_status = jsonObject1.getInt("running_status");
                    // A negative challenge_end_days overrides whatever running_status the server
                    // sent with 2.
                    if (challengerList.challenge_end_days < 0)
                        challengerList.running_status = 2;
                    challengerList.is_leading = jsonObject1.optString("is_leading");
                    challengerLists.add(challengerList);
                }
                challengeView.onChallengerList(challengerLists);
            } else {
                new ShowDialog(challengeView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new bio and shows the server message either way; true is passed as the second
     * dialog argument only when error_code is 200.
     */
    public void onUpdateBio(String bio, UserInfo userInfo) {
        challengeView.startLoader();
        new ApiRequest(challengeView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(final boolean isSuccess, final String response) {
                if (challengeView == null)
                    return;
                challengeView.getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (challengeView == null)
                            return;
                        challengeView.hideLoader();
                        if (isSuccess) {
                            try {
                                SnapLog.print(response);
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("error_code") == 200) {
                                    new ShowDialog(challengeView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), true, false);
                                } else {
                                    new ShowDialog(challengeView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                new ShowDialog(challengeView.getActivityContext()).disPlayDialog(e.getLocalizedMessage(), false, false);
                            }
                        } else {
                            new ShowDialog(challengeView.getActivityContext()).disPlayDialog(R.string.error, false, false);

                        }
                    }
                });
            }
        }).updateUserBioData(userInfo, bio);
    }
}
