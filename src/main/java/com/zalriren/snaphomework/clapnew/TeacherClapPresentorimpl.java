/*
 * Presenter for a teacher clap and leaderboard screen: it builds network requests for the top
 * clapper list, school ranking, profile details, top contributors, approve/reject actions, bio
 * updates and a single user's rank, parses the JSON replies and passes models back to the
 * TeacherClapView. Each reply is judged by its error_code, where 200 means success and any other
 * code shows the server message in a ShowDialog. The view reference is shared by all callbacks and
 * is set to null by onDestroy, so the network callbacks check it before using the view. The latest
 * leaderboard request is kept so that a new search cancels it. A grade filter bottom sheet and an
 * animated rank loader keep their own state in fields.
 */
package com.zalriren.snaphomework.clapnew;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.approval.adapter.GradeFilterListAdapter;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel;
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel;
import com.zalriren.snaphomework.constants.CountryCodes;
import com.zalriren.snaphomework.constants.JSONKeys;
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

public class TeacherClapPresentorimpl implements TeacherClapPresentor {
    /**
     * View that receives all results; onDestroy sets it to null, and the network callbacks return
     * early when it is null.
     */
    private TeacherClapView teacherClapView;
    /**
     * Grade filter bottom sheet that is open now, if any; createDialog checks it to decide whether
     * to open a new sheet or close the current one.
     */
    private BottomSheetDialog dialog;
    /**
     * Callback given to createDialog; the list item listener passes non-Cancel row taps to it.
     */
    private OnRecyclerView onRecyclerViewFilter;
    /**
     * Leaderboard request that is still running, if any; getTopClapList calls cancelRequest on it
     * before it starts the next one.
     */
    private NetworkRequest netorkRequest;
    /**
     * True while a getRanking request is running; it blocks repeated calls and keeps the loader
     * animation running.
     */
    private boolean isRankLoading = false;
    /**
     * Current frame of the three-dot rank loader; it is kept across ticks and calls, so a later
     * request starts from the last frame shown.
     */
    private int rankLoader = R.drawable.ic_three_dot_1;
    /**
     * Handler bound to the main looper, so the loader runnable changes views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public TeacherClapPresentorimpl(TeacherClapView teacherClapView) {
        this.teacherClapView = teacherClapView;
    }

    @SuppressLint("InflateParams")
    private void createDialog(ArrayList<Grade> grades, OnRecyclerView onRecyclerView) {
        // The callback is stored before the early return, so even a call that only closes the
        // sheet replaces the stored listener.
        this.onRecyclerViewFilter = onRecyclerView;
        if (teacherClapView == null || dismissDialog()) {
            return;
        }
        final View rootview = teacherClapView.getActivityContext().getLayoutInflater().inflate(R.layout.teacher_approval_grade_filter, null);
        ListView listView = rootview.findViewById(R.id.listView);
        View footerView = teacherClapView.getActivityContext().getLayoutInflater().inflate(R.layout.menu_row, null);
        SnapTextView tvName = footerView.findViewById(R.id.name);
        // Font size and padding are scaled through BaseActivity.size, so the Cancel row matches
        // the other screen metrics.
        tvName.setTextSize(BaseActivity.size.getFontSize(45));
        tvName.setPadding(BaseActivity.size.getSize(0), BaseActivity.size.getSize(45), BaseActivity.size.getSize(0), BaseActivity.size.getSize(45));
        tvName.setText(teacherClapView.getActivityContext().getString(R.string.cancel_btn));
        tvName.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        footerView.findViewById(R.id.homeworkcircle).setVisibility(View.GONE);
        tvName.setGravity(Gravity.CENTER_HORIZONTAL);
        // The footer sits right after the grade rows, at position grades.size(), which the item
        // listener uses to tell Cancel apart from a grade.
        listView.addFooterView(footerView);
        BaseAdapter adapter = new GradeFilterListAdapter(teacherClapView.getActivityContext(), grades);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setListeneronListview(listView, grades);
        // A new BottomSheetDialog is made on each open, and the field now points to it, so
        // dismissDialog always acts on the latest sheet.
        dialog = new BottomSheetDialog(teacherClapView.getActivityContext());
        dialog.setContentView(rootview);
        dialog.show();
    }

    /**
     * Returns true only when it actually closed a showing sheet; createDialog reads that as "this
     * call was a close".
     */
    private boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Returns the index of the first entry whose school_id matches, ignoring case, and removes
     * later matches from the list in place; with no match it returns the position passed in.
     * Example: for ids [B, A, A] and "a", index 1 is kept, the list becomes [B, A] and 1 is
     * returned.
     */
    private int checkSchoolExit(ArrayList<SchoolClapModel> schoolClapModels, String school_id, int position) {
        boolean isRunFirst = false;
        for (int i = 0; i < schoolClapModels.size(); i++) {
            SchoolClapModel model = schoolClapModels.get(i);
            if (model.school_id.equalsIgnoreCase(school_id)) {
                if (isRunFirst) {
                    schoolClapModels.remove(model);
                } else {
                    position = i;
                    isRunFirst = true;
                }
            }
        }
        return position;
    }

    @Override
    public void onDestroy() {
        // Only the view reference is dropped; requests still running finish, but their callbacks
        // see null and skip the view.
        this.teacherClapView = null;
    }

    private void setListeneronListview(ListView listView, final ArrayList<Grade> gradeArrayList) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index equal to the grade count is the Cancel footer, so the sheet closes without
                // calling the stored callback.
                if (i == gradeArrayList.size()) {
                    dialog.dismiss();
                    return;
                }
                // A grade row passes its index to the stored callback; for showFilterDialog that
                // calls onGradeSelected with the same index.
                onRecyclerViewFilter.onClick(i, view);
                dialog.dismiss();
            }
        });
    }

    /**
     * For error_code 200, each entry of result.user_list gives its avatar, id and name to a
     * TopContributorUserModel, and the list goes to the view. Any other code shows the server
     * message. A parse failure, such as a missing key, is only printed, and the view gets nothing.
     */
    private void parseTopContributor(String response) {
        if (teacherClapView == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int error_code = jsonObject.getInt("error_code");
            switch (error_code) {
                case 200:
                    JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("user_list");
                    ArrayList<TopContributorUserModel> contributorUserModels = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        TopContributorUserModel userListModel = new TopContributorUserModel();
                        userListModel.avatar = object.getString("avatar");
                        userListModel.user_id = object.getInt("id");
                        userListModel.name = object.getString("name");
                        contributorUserModels.add(userListModel);
                    }
                    // The view was already checked at entry; this second check guards the callback
                    // itself.
                    if (teacherClapView != null) {
                        teacherClapView.onSuccessTopContributor(contributorUserModels);
                    }
                    break;
                default:
                    new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void showFilterDialog(ArrayList<Grade> gradeArrayList) {
        // Wraps the view's onGradeSelected as the sheet callback, so the tapped row index reaches
        // the view unchanged.
        createDialog(gradeArrayList, new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                teacherClapView.onGradeSelected(position);
            }
        });
    }

    /**
     * Forwards every argument to getTopClapList; the next page comes from isFromOnResume, which
     * adds the view's current like count, rank and offset to the query.
     */
    public void loadMoreData(UserInfo userInfo, int user_id, int role_id, boolean isFromOnResume, boolean skipUserId, int gradeId, String query) {
        getTopClapList(userInfo, user_id, role_id, isFromOnResume, skipUserId, gradeId, query);

    }

    /**
     * Sends every filter in the URL query, and the form body stays empty. The role_id query value
     * comes from the view's tab position (1 gives 4, anything else gives 3), while the role_id
     * argument is used only when inserting the user placeholder row. Example: skipUserId false,
     * user_id 7, a gradeId equal to the school id 12, an empty query and tab 0 give
     * "?user_id=7&school_id=12&role_id=3".
     */
    private void getTopClapList(final UserInfo userInfo, int user_id, int role_id, final boolean isFromOnResume, boolean skipUserId, int gradeId, String query) {
        FormBody.Builder builder = new FormBody.Builder();
        // The loader is started before the URL is built; finishDialog in the callback hides it.
        teacherClapView.startLoader();
        String url = "";
        if (!skipUserId) {
            url += "?user_id=" + user_id;
        }
        // These three values let the server continue from where the current list ends, instead of
        // starting from the top.
        if (isFromOnResume) {
            url += "&teacher_like_count=" + teacherClapView.getLikeCount();
            url += "&rank=" + teacherClapView.getRank();
            url += "&rank_offset=" + teacherClapView.getOffset();
        }
        if (gradeId != -1) {
            // A gradeId equal to the user's school ID means the whole school, so it is sent as
            // school_id; -1 adds no filter at all.
            if (gradeId == userInfo.getSchoolID()) {
                url += "&school_id=" + gradeId;
            } else {
                url += "&grade_id=" + gradeId;
            }
        }

        // A name search is encoded with Uri.encode. A fresh search (not a resume) clears the list
        // at once, so old rows don't stay on screen while the request runs.
        if (!query.equalsIgnoreCase("")) {
            url += "&name=" + Uri.encode(query);
            if (!isFromOnResume) {
                teacherClapView.clearList();
            }
        }
        if (teacherClapView.getPosition() == 1) {
            url += "&role_id=" + 4;
        } else {
            url += "&role_id=" + 3;
        }
        // When user_id is skipped, the string starts with "&"; this swaps it for "?". Example:
        // "&role_id=3" becomes "?role_id=3".
        if (url.startsWith("&")) {
            url = "?" + url.substring(1);
        }
        FormBody formBody = builder.build();
        // Calls cancelRequest on the previous request before the field is replaced.
        if (netorkRequest != null) {
            netorkRequest.cancelRequest();
        }
        netorkRequest = new NetworkRequest(teacherClapView.getActivityContext(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (teacherClapView == null) {
                    return;
                }
                teacherClapView.hideLoader();
            }

            @Override
            public void onSucess(String response) {
                if (teacherClapView == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    switch (obj.getInt("error_code")) {
                        case 200:
                            obj = obj.getJSONObject("result");
                            ArrayList<ClapModel> teacherDataItems = new ArrayList<>();
                            // A result without top_users delivers an empty list and returns before
                            // clearList, so a resume that finds nothing keeps the rows already
                            // shown.
                            if (!obj.has("top_users")) {
                                teacherClapView.onSuccessTopClapperList(teacherDataItems);
                                return;
                            }
                            // A fresh load replaces the list, and a resume appends the new rows to
                            // it.
                            if (!isFromOnResume) {
                                teacherClapView.clearList();
                            }
                            JSONArray jsonArray = obj.getJSONArray("top_users");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                ClapModel clapModel = new ClapModel();
                                clapModel.rank = object.getString("rank");
                                clapModel.rank_offset = object.getString("rank_offset");
                                clapModel.imagename = object.getString("imagename");
                                clapModel.school_id = object.getString("school_id");
                                clapModel.total_likes = object.getString("total_likes");
                                clapModel.user_name = object.getString("user_name");
                                // teacher_id stays 0 when the key is null or an empty string;
                                // optInt also gives 0 for text that is not a number.
                                clapModel.teacher_id = 0;
                                if (!(object.isNull("teacher_id") || TextUtils.isEmpty(object.getString("teacher_id")))) {
                                    clapModel.teacher_id = object.optInt("teacher_id");
                                }
                                // A row that matches the logged-in user passes its rank to the
                                // view through setUserRank.
                                if (clapModel.teacher_id == userInfo.getUserID()) {
                                    teacherClapView.setUserRank(clapModel.rank);
                                }
                                teacherDataItems.add(clapModel);
                            }
                            // Runs only for an unfiltered first page, with a role_id argument of 3
                            // and the view on tab 0. If isUserFound misses the user, a placeholder
                            // with viewType 2 is put at index 25, or at the end of shorter lists,
                            // and position 0 is reported. Example: 30 rows put it at index 25,
                            // giving 31 rows; 10 rows append it at index 10.
                            if (query.equalsIgnoreCase("") && !isFromOnResume && role_id == 3 && teacherClapView.getPosition() == 0) {
                                boolean isUserFound = isUserFound(teacherDataItems, user_id);
                                if (!isUserFound) {
                                    ClapModel clapModel = new ClapModel();
                                    clapModel.viewType = 2;
                                    if (teacherDataItems.size() > 25) {
                                        teacherDataItems.add(25, clapModel);
                                    } else {
                                        teacherDataItems.add(teacherDataItems.size(), clapModel);
                                    }
                                    teacherClapView.onUserDataPostion(0);
                                }
                            }
                            teacherClapView.onSuccessTopClapperList(teacherDataItems);
                            return;
                        default:
                            // Errors on a resume load are silent; only a fresh load shows the
                            // server message.
                            if (isFromOnResume) {
                                return;
                            }
                            new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(obj.getString("message"), false, false);
                            return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors likewise show a dialog only for a fresh load.
                    if (!isFromOnResume) {
                        new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(e.getLocalizedMessage(), false, false);
                    }
                }
            }

            @Override
            public void onFailure() {
                // A transport failure shows the generic error only for a fresh load while the view
                // is still present.
                if (teacherClapView != null && !isFromOnResume) {
                    new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(R.string.error, false, false);
                }
            }
        });
        // The built query string is appended to the SNAP_WORLD base URL.
        netorkRequest.sendRequest(ServerConfig.Companion.getSNAP_WORLD() + url, formBody, true, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Scans at most the first 25 rows for the given user_id. For 25 rows or fewer the limit is
     * size minus one: 10 rows check indexes 0 to 8, 40 rows check 0 to 24, and an empty list
     * checks none and returns false. A match also reports its index to the view.
     */
    private boolean isUserFound(ArrayList<ClapModel> clapModels, int user_id) {
        int limit = 25;
        if (clapModels.size() <= 25) {
            limit = clapModels.size() - 1;
        }
        for (int i = 0; i < limit; i++) {
            if (clapModels.get(i).teacher_id == user_id) {
                if (teacherClapView != null) {
                    teacherClapView.onUserDataPostion(i);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Posts data[school_id] to the top schools endpoint. It turns each entry of the result array
     * into a SchoolClapModel, then sends the view the list and the position of the given school.
     */
    public void getSchools(String school_id, UserInfo userInfo) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[school_id]", school_id);
        // The loader is started before the request; finishDialog hides it once the request ends.
        teacherClapView.startLoader();
        FormBody formBody = builder.build();
        new NetworkRequest(teacherClapView.getActivityContext(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (teacherClapView == null) {
                    return;
                }
                teacherClapView.hideLoader();
            }

            @Override
            public void onSucess(String response) {
                if (teacherClapView == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    switch (obj.getInt("error_code")) {
                        case 200:
                            ArrayList<SchoolClapModel> schoolClapModels = new ArrayList<>();
                            JSONArray jsonArray = obj.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SchoolClapModel schoolClapModel = new SchoolClapModel();
                                schoolClapModel.school_id = object.getString("school_id");
                                schoolClapModel.school_logo = object.getString("school_logo");
                                schoolClapModel.school_name = object.getString("school_name");
                                schoolClapModel.rank = object.getString("rank");
                                schoolClapModel.school_score = object.getString("school_score");
                                schoolClapModel.school_city = object.getString("school_city");
                                schoolClapModel.principal_id = object.getString("principal_id");
                                schoolClapModel.principal_name = object.getString("principal_name");
                                schoolClapModel.principal_image = object.getString("principal_image");

                                schoolClapModels.add(schoolClapModel);
                            }
                            // The position stays 0 when the id is empty or not found, because
                            // checkSchoolExit is given 0 as its default.
                            int position = 0;

                            if (!school_id.equalsIgnoreCase("") && !TextUtils.isEmpty(school_id)) {
                                position = checkSchoolExit(schoolClapModels, school_id, 0);
                            }

                            if (teacherClapView != null) {
                                teacherClapView.onSuccessSchoolList(schoolClapModels);
                            }
                            // The position indexes the deduplicated list the view has just
                            // received; the kept match always comes before any removed duplicate,
                            // so the index stays valid after removal.
                            teacherClapView.onUserDataPostion(position);
                            SnapLog.print("position=======" + position);
                            break;
                        default:
                            new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(obj.getString("message"), false, false);
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed: no list, position or dialog reaches the
                    // view.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                if (teacherClapView == null) {
                    return;
                }
                new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(R.string.error, false, false);
            }
        }).sendRequest(ServerConfig.Companion.getTOP_SCHOOLS(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Posts data[profile_user_id] to the lc_profile endpoint and builds a ProfileDetailModel from
     * the result object for onSucessMyClap.
     */
    public void getProfileDetails(String user_id, UserInfo userInfo, int pos) {
        FormBody.Builder builder = new FormBody.Builder();
        teacherClapView.startLoader();
        builder.add("data[profile_user_id]", user_id);
        FormBody formBody = builder.build();
        new NetworkRequest(teacherClapView.getActivityContext(), new NetWorkCall() {
            @Override
            public void finishDialog() {
                if (teacherClapView == null) {
                    return;
                }
                teacherClapView.hideLoader();
            }

            @Override
            public void onSucess(String response) {
                if (teacherClapView == null) {
                    return;
                }
                try {


                    JSONObject jsonObject = new JSONObject(response);
                    switch (jsonObject.getInt("error_code")) {
                        case 200:
                            jsonObject = jsonObject.getJSONObject("result");
                            ProfileDetailModel profileDetailModel = new ProfileDetailModel();
                            // Most fields use opt calls with defaults, so missing keys don't
                            // throw: role_id falls back to 14 and the rank fields to "0". label_id
                            // uses getString, so a missing label_id throws, the error is only
                            // printed, and the view gets no model.
                            profileDetailModel.role_id = jsonObject.optInt("role_id", 14);
                            profileDetailModel.label_id = jsonObject.getString("label_id");
                            profileDetailModel.label_name = jsonObject.optString("label_name");
                            profileDetailModel.principal_id = jsonObject.optString("principal_id", "");
                            profileDetailModel.principal_img = jsonObject.optString("principal_img", "");
                            profileDetailModel.principal_name = jsonObject.optString("principal_name", "");
                            profileDetailModel.school_img = jsonObject.optString("school_logo", "");
                            profileDetailModel.school_id = jsonObject.optString("school_id", "");
                            // School address, country, name, state and city are trimmed of
                            // surrounding spaces.
                            profileDetailModel.school_address = jsonObject.optString("school_address", "").trim();
                            profileDetailModel.school_country = jsonObject.optString("school_country", "").trim();
                            profileDetailModel.school_name = jsonObject.optString("school_name", "").trim();
                            profileDetailModel.school_state = jsonObject.optString("school_state", "").trim();
                            profileDetailModel.school_city = jsonObject.optString("school_city", "").trim();
                            profileDetailModel.teacher_img = jsonObject.optString("avatar", "");
                            profileDetailModel.teacher_name = jsonObject.optString("name", "");
                            profileDetailModel.teacher_rank = jsonObject.optString("teacher_rank", "0");
                            profileDetailModel.total_likes = jsonObject.optInt("clap", 0);
                            profileDetailModel.user_bio = jsonObject.optString("user_bio");
                            profileDetailModel.school_rank = jsonObject.optString("school_rank", "0");
                            profileDetailModel.is_ranking = jsonObject.optBoolean(JSONKeys.is_ranking);
                            profileDetailModel.rating = jsonObject.optString("rating");
                            // A missing country_code falls back to the code that CountryCodes
                            // gives for the current activity.
                            profileDetailModel.country_code = jsonObject.optString("country_code", CountryCodes.getCountryCode(teacherClapView.getActivityContext()));
                            teacherClapView.onSucessMyClap(profileDetailModel);
                            break;
                        default:
                            new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure() {
                if (teacherClapView == null) {
                    return;
                }
                new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(R.string.error, false, false);

            }
        }).sendRequest("v4/lc_activity/lc_profile", formBody, false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Returns at once with no view. Otherwise the loader is hidden on any reply, and the reply is
     * parsed only on success, so a failure shows no dialog.
     */
    public void getTopContributor(String school_id, String user_id) {
        if (teacherClapView == null) {
            return;
        }
        teacherClapView.startLoader();
        new ApiRequest(teacherClapView.getActivityContext(), (isSucess, response) -> {
            if (teacherClapView != null) {
                teacherClapView.hideLoader();
                if (isSucess) {
                    SnapLog.print(response);
                    parseTopContributor(response);
                }
            }
        }).getTopContributorSchoolTeacher(school_id, user_id);
    }

    public void approveReject(int type, String challengeId, UserInfo userInfo, int adapterPostion) {
        // Maps type 1 to action 2 and any other type to 3; for example type 1 gives 2 and type 0
        // gives 3. The same action value goes to the server and back to the view with the adapter
        // position.
        int action_type = type == 1 ? 2 : 3;
        teacherClapView.startLoader();
        new ApiRequest(teacherClapView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, final String response) {
                if (teacherClapView == null) {
                    return;
                }
                // The reply is handled through runOnUiThread. The view is checked before posting
                // and again inside the runnable, because onDestroy may run between the two.
                teacherClapView.getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (teacherClapView == null) {
                            return;
                        }
                        teacherClapView.hideLoader();
                        if (isSuccess) {
                            try {
                                SnapLog.print(response);
                                JSONObject jsonObject = new JSONObject(response);
                                switch (jsonObject.getInt("error_code")) {
                                    case 200:
                                        // On 200 the view gets the action and row position, so it
                                        // can update that row.
                                        teacherClapView.onSucessApproveReject(action_type, adapterPostion);
                                        break;
                                    default:
                                        new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure shows the exception's message to the user.
                                new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(e.getLocalizedMessage(), false, false);
                            }
                        } else {
                            new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(R.string.error, false, false);
                        }
                    }
                });

            }
        }).approveRejectClapRequest(userInfo, action_type, challengeId);
    }

    /**
     * Sends the new bio through ApiRequest and shows the server message on success as well as on
     * error; the success dialog passes true as its second flag where the error dialogs pass false.
     */
    public void onUpdateBio(String bio, UserInfo userInfo) {
        teacherClapView.startLoader();
        new ApiRequest(teacherClapView.getActivityContext(), new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, final String response) {
                if (teacherClapView == null) {
                    return;
                }
                teacherClapView.getActivityContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view is checked again inside the runnable, since it may have been
                        // destroyed after the post.
                        if (teacherClapView == null) {
                            return;
                        }
                        teacherClapView.hideLoader();
                        if (isSuccess) {
                            try {
                                SnapLog.print(response);
                                JSONObject jsonObject = new JSONObject(response);
                                switch (jsonObject.getInt("error_code")) {
                                    case 200:
                                        String message = jsonObject.getString("message");
                                        new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(message, true, false);
                                        break;
                                    default:
                                        new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(jsonObject.getString("message"), false, false);
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(e.getLocalizedMessage(), false, false);
                            }
                        } else {
                            new ShowDialog(teacherClapView.getActivityContext()).disPlayDialog(R.string.error, false, false);
                        }
                    }
                });

            }
        }).updateUserBioData(userInfo, bio);
    }

    /**
     * Ignores calls while a rank request is running. It hides the rank text, shows the loader,
     * starts the frame animation, and posts user_id, login_id and the common parameters. Unlike
     * the other requests it never calls startLoader, so its finishDialog does nothing.
     */
    public void getRanking(final int user_id, final UserInfo userInfo, final TextView countryRankingValue, final ImageView ivRankLoader) {
        if (isRankLoading) {
            return;
        }
        // Cycles the three-dot loader image while the rank request is running
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The runnable schedules itself again only while the view exists and isRankLoading
                // is true, so clearing the flag stops the animation at the next 300 ms tick.
                // Frames cycle 1, 2, 3, 1.
                if (teacherClapView != null && isRankLoading) {
                    if (rankLoader == R.drawable.ic_three_dot_1) {
                        rankLoader = R.drawable.ic_three_dot_2;
                    } else if (rankLoader == R.drawable.ic_three_dot_2) {
                        rankLoader = R.drawable.ic_three_dot_3;
                    } else {
                        rankLoader = R.drawable.ic_three_dot_1;
                    }
                    ivRankLoader.setImageResource(rankLoader);
                    handler.postDelayed(this, 300);
                }
            }
        };
        isRankLoading = true;
        ivRankLoader.setVisibility(View.VISIBLE);
        countryRankingValue.setVisibility(View.GONE);
        ivRankLoader.setImageResource(rankLoader);
        handler.postDelayed(runnable, 300);
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("data[user_id]", "" + user_id);
        builder.add("data[login_id]", "" + userInfo.getUserID());
        NetworkRequest.addCommonParams(teacherClapView.getActivityContext(), builder, userInfo);
        FormBody formBody = builder.build();
        new NetworkRequest(teacherClapView.getActivityContext(), new NetWorkCall() {
            @Override
            public void onSucess(String response) {
                if (teacherClapView != null) {
                    // The flag is cleared before parsing, so the animation stops even when parsing
                    // fails.
                    isRankLoading = false;
                    String rank = "0";
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        rank = jsonObject.getJSONObject("result").getString("teacher_rank");
                        // An empty rank or the literal text "null" is shown as "0".
                        if (TextUtils.isEmpty(rank) || rank.equalsIgnoreCase("null")) {
                            rank = "0";
                        }
                        countryRankingValue.setText(rank);
                        ivRankLoader.setVisibility(View.GONE);
                        countryRankingValue.setVisibility(View.VISIBLE);
                        // Only the signed-in user's own rank is stored in userInfo, through
                        // Integer.parseInt. Any exception in this block sets the loader image to
                        // the refresh icon.
                        if (user_id == userInfo.getUserID()) {
                            userInfo.setRank(Integer.parseInt(rank));
                        }
                    } catch (Exception e) {
                        ivRankLoader.setImageResource(R.drawable.ic_refresh_gray);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void finishDialog() {

            }

            @Override
            public void onFailure() {
                // On failure the loader keeps its place but shows the refresh icon, and the rank
                // text stays hidden.
                isRankLoading = false;
                ivRankLoader.setImageResource(R.drawable.ic_refresh_gray);
            }
        }).sendRequest(ServerConfig.Companion.getGetUserRank(), formBody, false, NetworkRequest.ServerUrl.APP4);
    }
}
