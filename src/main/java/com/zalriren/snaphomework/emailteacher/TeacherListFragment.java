/*
 * Shows the teachers for the child selected in the hosting EmailTeacherActivity, and opens an
 * email app addressed to a tapped teacher. The fragment is the view for EmailTeacherPresentorImpl.
 * It reads the selected child's first grade id and school id from the JSON kept by UserInfo and
 * passes them to the presenter's loadData. Rows come back through addData, then notifyData
 * switches between the list and an empty-state layout. Within this fragment, loading starts only
 * from onHiddenChanged(false); the call with true made in onCreate only logs.
 */
package com.zalriren.snaphomework.emailteacher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.emailteacher.adapter.EmailTeacherAdapter;
import com.zalriren.snaphomework.emailteacher.model.EmailTeacherModel;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.Objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherListFragment extends Fragment implements EmailTeacherView, View.OnClickListener {

    private ProgressBar loader;
    private RecyclerView recyclerView;
    private LinearLayout emptyScreen;
    private EmailTeacherAdapter mHistoryAdapter;
    /**
     * Rows received from the presenter. This same list object is handed to the adapter, and the
     * click handler indexes it by position, so it is changed in place with clear and add rather
     * than replaced.
     */
    private ArrayList<EmailTeacherModel> transactions = new ArrayList<>();
    private EmailTeacherPresentorImpl transactionPresentor;
    private UserInfo userInfo;

    public TeacherListFragment() {
    }

    public static TeacherListFragment getInstance() {
        return new TeacherListFragment();
    }


    private void hideEmptyLayout() {
        emptyScreen.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    /**
     * Assigns every view field, the adapter and the presenter, so it must run before any presenter
     * callback or visibility toggle. onCreate's onHiddenChanged(true) only logs, so it runs fine
     * before the presenter exists.
     */
    private void initUI(View view) {
        userInfo = UserInfo.getInstance(getActivity());
        transactionPresentor = new EmailTeacherPresentorImpl(this);
        SnapLog.print(transactionPresentor.toString());

        loader = view.findViewById(R.id.loaderProgress);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mHistoryAdapter = new EmailTeacherAdapter(transactions, new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
             // The clicked position indexes the shared list directly, and that row's email_address
             // becomes the mailto recipient.
             sendEmail(transactions.get(position).email_address);


            }
        });


        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.notifyDataSetChanged();
        // setEmptyScreen assigns emptyScreen, so it must come before hideEmptyLayout. The list
        // therefore starts visible even while it is still empty.
        setEmptyScreen(view);
        hideEmptyLayout();

    }

    /**
     * ACTION_SENDTO with a mailto URI resolves only to apps that handle mailto. The text and
     * subject are empty. The flag overload of Html.fromHtml exists from API 24, hence the check
     * against M (23). Checking resolveActivity first shows a dialog in place of the
     * ActivityNotFoundException that startActivity would throw.
     */
    private void sendEmail(String send_to_email_id) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + send_to_email_id));
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("", Html.FROM_HTML_MODE_LEGACY));
        else emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(""));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null)
            startActivity(Intent.createChooser(emailIntent, "Share using"));
        else
            new ShowDialog(getActivity()).disPlayDialog("No Application found.", false, false);
    }


    /**
     * Configures the empty state. The image is sized from the size_200 dimension, which
     * getDimension gives as pixels in a float that the cast truncates. The add button is hidden,
     * and the texts say teacher permission is still pending.
     */
    private void setEmptyScreen(View view) {

        emptyScreen = view.findViewById(R.id.emptyScreen);
        ImageView emptyImage = view.findViewById(R.id.imageView);
        emptyImage.getLayoutParams().height = (int) getActivity().getResources().getDimension(R.dimen.size_200);
        emptyImage.getLayoutParams().width = (int) getActivity().getResources().getDimension(R.dimen.size_200);
        emptyImage.setImageResource(R.drawable.ic_no_pending_teachers);
        SnapTextView emptyheader = view.findViewById(R.id.emptyheader);
        emptyheader.setText(getActivity().getString(R.string.no_teachers));
        view.findViewById(R.id.addNew).setVisibility(View.GONE);
        SnapTextView emptydetail = view.findViewById(R.id.emptydetail);
        emptydetail.setText(getActivity().getString(R.string.teacher_permission_is_pending_once_it_is_granted_you_will_see_teacher_list_for_sending_email));


    }


    @Override
    public void onEmptyTransaction() {
        showEmptyLayout();
    }

    @Override
    public void addData(EmailTeacherModel transaction) {
        transactions.add(transaction);
    }

    /**
     * There is no paging here, so the page count the presenter sends is ignored.
     */
    @Override
    public void setTotalPage(int total_page) {

    }

    /**
     * Called after a batch of addData calls. The list size decides which layout shows, and the
     * adapter is refreshed only when there is at least one row.
     */
    @Override
    public void notifyData() {
        if (transactions.size() > 0) {
            hideEmptyLayout();
            mHistoryAdapter.notifyDataSetChanged();
        } else {
            showEmptyLayout();
        }
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public String getLastCreatedDate() {
        return "";
    }

    /**
     * Clears and notifies together so the adapter never holds positions for rows that are gone.
     */
    @Override
    public void clearList() {
        transactions.clear();
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true only logs. Data loads when onHiddenChanged is later called with false.
        onHiddenChanged(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.email_teacher_fragment, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onDeattach() {
        // The presenter is also torn down in onDestroy. The null check there covers a fragment
        // destroyed before onCreateView created the presenter.
        transactionPresentor.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (transactionPresentor != null)
            transactionPresentor.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            SnapLog.print("hidden=========");
        } else {
            SnapLog.print("show=========");
            Grade gradeIds = getGradeIdsStudentParent();
            // The empty layout shows only when both lookups failed. For example, a child whose
            // Grade array is empty, or whose name matches no entry, yields -1 and "-1". If either
            // value is found, data is requested.
            if (gradeIds.grade_id == -1 && getSchoolIdForStudent().equalsIgnoreCase("-1")) {
                showEmptyLayout();

            } else {

                // Each helper re-parses the stored JSON. The log line also casts the host, so the
                // host must be an EmailTeacherActivity or a ClassCastException follows.
                transactionPresentor.loadData(userInfo, getGradeIdsStudentParent(), getSchoolIdForStudent());
                SnapLog.print(getGradeIdsStudentParent().grade_id + "----" + getSchoolIdForStudent() + "----" + ((EmailTeacherActivity) getActivity()).getSelectetChildName());
            }
        }
    }

    /**
     * Parses the stored JSON as an array of entries. It takes the first entry whose
     * parent_student_name equals the selected child's name, ignoring case, then reads grade_id
     * from the first element of that entry's Grade array. For example,
     * [{"parent_student_name":"Child One","Grade":[{"grade_id":7,"school_id":"12"}]}] with "child
     * one" selected gives 7. A missing key is caught as a JSONException, so a missing key, no
     * match or an empty array all leave -1.
     */
    private Grade getGradeIdsStudentParent() {
        // requireNonNull throws at once if the fragment is detached.
        String selected_population_name = ((EmailTeacherActivity) Objects.requireNonNull(getActivity())).getSelectetChildName();
        Grade grade = new Grade();
        grade.grade_id = -1;
        try {
            JSONArray user_student_json = new JSONArray(userInfo.getJSON());
            for (int k = 0; k < user_student_json.length(); k++) {
                JSONObject json_obj = user_student_json.getJSONObject(k);
                String selected_parent_name = json_obj.optString("parent_student_name");
                if (selected_population_name.equalsIgnoreCase(selected_parent_name)) {
                    JSONArray arrGrades = json_obj.getJSONArray("Grade");
                    if (arrGrades.length() > 0) {

                        JSONObject jsonObject = arrGrades.getJSONObject(0);
                        grade.grade_id = jsonObject.getInt("grade_id");
                        return grade;
                    }
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return grade;
    }

    /**
     * Does the same lookup as the grade helper but returns school_id as a string; for the example
     * above it gives "12". The result "-1" means not found and is compared in onHiddenChanged.
     * Unlike the grade helper, this one does not null-check the activity.
     */
    private String getSchoolIdForStudent() {
        String selected_population_name = ((EmailTeacherActivity) getActivity()).getSelectetChildName();
        try {
            JSONArray user_student_json = new JSONArray(userInfo.getJSON());
            for (int k = 0; k < user_student_json.length(); k++) {
                JSONObject json_obj = user_student_json.getJSONObject(k);
                String selected_parent_name = json_obj.optString("parent_student_name");
                if (selected_population_name.equalsIgnoreCase(selected_parent_name)) {
                    JSONArray arrGrades = json_obj.getJSONArray("Grade");
                    if (arrGrades.length() > 0) {

                        JSONObject jsonObject = arrGrades.getJSONObject(0);
                        return jsonObject.getString("school_id");

                    } else {
                        return "-1";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "-1";
    }

    @Override
    public void onHideLoader() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoader() {
        loader.setVisibility(View.VISIBLE);
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Public, but it still needs initUI to have run first, because both views are assigned there.
     */
    public void showEmptyLayout() {
        emptyScreen.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

    }
}
