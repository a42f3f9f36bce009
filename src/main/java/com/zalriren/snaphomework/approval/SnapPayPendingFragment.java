/*
 * Shows the SnapPay requests awaiting approval as a paged list, lets the user approve or reject
 * them inline or in a details screen, and can narrow the list by grade.
 * TeacherApprovalPresentorImpl loads the data and calls back through the TeacherApprovalView
 * methods: clearList and addSnapPayData fill snapPayList, setTotalPages enables paging, and
 * notifyAdapter copies new entries into originalsnapPayList before the refresh. The adapter shows
 * snapPayList, while originalsnapPayList keeps every loaded entry so grade filters can be applied
 * and cleared. The pos field holds the last tapped row, and the approval callbacks and onResult
 * read it to find the entry to update.
 */
package com.zalriren.snaphomework.approval;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.adapter.SnapPayPendingAdapter;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.approval.snappaydetails.SnapPayApprovalDetails;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

public class SnapPayPendingFragment extends Fragment implements TeacherApprovalView {

    private SnapLoader snapLoader;
    private UserInfo userInfo;
    private SnapPayPendingAdapter snapPayPendingAdapter;
    /**
     * Passed to the adapter when it is created. The list is only changed in place and never
     * reassigned, so the adapter and this fragment always refer to the same list.
     */
    private ArrayList<ActivityLog> snapPayList = new ArrayList();
    /**
     * Holds every entry loaded so far and is kept in step on approve, reject and detail results.
     * Grade filtering rebuilds snapPayList from it.
     */
    private ArrayList<ActivityLog> originalsnapPayList = new ArrayList();
    TeacherApprovalPresentorImpl teacherApprovalPresentor;
    private BaseActivity mBaseActivity;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ProgressBar downLoader;
    /**
     * True only between onHideLoader and the next onShowLoader or showLoadMoreLoader, so scrolling
     * cannot start a second page request while one is still loading.
     */
    private boolean isRefresh;
    private LinearLayout emptyScreen;

    /**
     * pos is the row last tapped or acted on. totalPage is set by setTotalPages, and paging is
     * tried only when it is above 1.
     */
    private int pos = 0, totalPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_approve, container, false);
    }

    /**
     * setGUI must run first because it creates the presenter and finds the views. setShowChildList
     * then needs mRecyclerView, and only after both steps is the first page requested and the
     * full-screen loader started.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        userInfo = UserInfo.getInstance(mContext);
        mBaseActivity = (BaseActivity) getActivity();
        setGUI(view);
        setShowChildList();
        teacherApprovalPresentor.onLoadSnapPay(userInfo);
        onShowLoader();
    }

    private void setGUI(View view) {
        teacherApprovalPresentor = new TeacherApprovalPresentorImpl(this);

        emptyScreen = view.findViewById(R.id.emptyScreen);

        ImageView emptyimg = view.findViewById(R.id.imageView);
        // The shared empty-state layout is resized to size_150 and given SnapPay text, and its add
        // button and detail line are hidden.
        emptyimg.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.size_150);
        emptyimg.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.size_150);
        emptyimg.setImageResource(R.drawable.empty_logo);

        SnapTextView textView = view.findViewById(R.id.emptyheader);
        textView.setText(mContext.getString(R.string.no_pending_snappay));

        view.findViewById(R.id.addNew).setVisibility(View.GONE);
        view.findViewById(R.id.emptydetail).setVisibility(View.GONE);

        FrameLayout frameLayout = view.findViewById(R.id.progress);
        snapLoader = new SnapLoader(frameLayout);
        snapLoader.setImageResource(R.drawable.blue_loader_circle);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        downLoader = view.findViewById(R.id.downLoader);
    }

    private void setScrollListener(LinearLayoutManager linearLayoutManager) {
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The listener's page and item count are not passed on. More data is requested
                // only when there are several pages, no load is running and the network is
                // reachable; with no network an internet dialog is shown instead.
                if (totalPage > 1) {
                    if (isRefresh) {
                        if (Connectivity.isNetworkAvailable(getActivity())) {
                            teacherApprovalPresentor.onLoadMore(userInfo);
                        } else {
                            new ShowDialog(getActivity()).disPlayDialog(R.string.internet, false, false);
                        }
                    }
                }
            }
        });
    }

    private void setShowChildList() {
        snapPayPendingAdapter = new SnapPayPendingAdapter(getActivity(), BaseActivity.size, userInfo, new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                // Stores the tapped row so that the callbacks can find the entry after the details
                // screen, started with request code 102, returns.
                pos = position;
                Intent intent = new Intent(getActivity(), SnapPayApprovalDetails.class);
                intent.putExtra("activity_log", (Parcelable) snapPayList.get(position));
                intent.putExtra("position", position);
                ((BaseActivity) requireActivity()).launchActivityForResult(intent, 102);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }, snapPayList, new OnRecyclerViewClickType() {
            @Override
            public void onClick(int position, View view) {
            }

            @Override
            public void onClick(int position, View view, int giveType) {
                pos = position;
                // The inline buttons take effect only for entries whose voidstatus is 4, and the
                // adapter's giveType is passed through as the action type.
                if (snapPayList.get(pos).voidstatus == 4) {
                    teacherApprovalPresentor.approveRejectTeacher(snapPayList.get(position).id, 1, giveType, userInfo);
                }
            }

            @Override
            public void onLongClick(int position, View view) {
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(),
                linearLayoutManager.getOrientation()
        );
        mRecyclerView.addItemDecoration(mDividerItemDecoration);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(snapPayPendingAdapter);

        setScrollListener(linearLayoutManager);
    }

    @Override
    public void addData(TeacherApprovalModel models) {

    }

    @Override
    public void addSnapPayData(ActivityLog model) {
        snapPayList.add(model);
    }

    @Override
    public void onparsesetblockDeleteResponse(String data, int pos) {

    }

    @Override
    public void clearList() {
        snapPayList.clear();
    }

    /**
     * Rebuilds the visible list from originalsnapPayList with a trimmed, case-insensitive name
     * match, so a stored "Grade 5 " matches a selected "grade 5". It uses notifyRecyclerView
     * rather than notifyAdapter because every entry added here already comes from the original
     * list.
     */
    public void filterByGrade(Grade grade) {
        snapPayList.clear();
        notifyRecyclerView();

        for (ActivityLog model : originalsnapPayList) {
            if (model.grade_name.trim().equalsIgnoreCase(grade.grade_name)) {
                snapPayList.add(model);
            }
        }

        notifyRecyclerView();
    }

    /**
     * Restores every loaded entry, in the order notifyAdapter first saw them.
     */
    public void clearFilterByGrade() {
        snapPayList.clear();
        snapPayList.addAll(originalsnapPayList);

        notifyRecyclerView();
    }


    @Override
    public void onGradeSelected(int grade_id) {
        SnapLog.print("fragemnt==============");
    }

    @Override
    public void onShowLoader() {
        isRefresh = false;
        snapLoader.start();
    }

    @Override
    public void showLoadMoreLoader() {
        isRefresh = false;
        downLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoader() {
        snapLoader.stop();
        isRefresh = true;
        downLoader.setVisibility(View.GONE);
    }

    /**
     * Passes the created value of the last shown entry to the presenter. The list must not be
     * empty, since get(-1) throws IndexOutOfBoundsException.
     */
    @Override
    public String getLastCreatedDate() {
        return snapPayList.get(snapPayList.size() - 1).created;
    }

    @Override
    public void onApproved(String msg, int user_id) {
        // Reports the entry at pos to TeacherApprovalActivity, lowers the stored SnapPay pending
        // count by one, and marks the entry approved (voidstatus 1) in both lists.
        new ShowDialog(mContext).disPlayDialog(msg, true, false);
        ((TeacherApprovalActivity) getActivity()).takeAction = true;
        ((TeacherApprovalActivity) getActivity()).setApproval(snapPayList.get(pos).id);
        userInfo.setSnapPayApprovalPendingCount(userInfo.getSnapPayApprovalPendingCount() - 1);
        snapPayList.get(pos).voidstatus = 1;
        changeStatusInOriginalList(snapPayList.get(pos).id, 1);
        notifyAdapter();
    }

    @Override
    public void onApprovedRejectResponse(String msg, final int user_id) {
        // The row leaves the list only after the dialog is dismissed plus a 20 ms delay, so pos is
        // read at that later time. The report to the activity and the count decrease happen at
        // once.
        new ShowDialog(mContext).disPlayDialog(msg, true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        snapPayList.remove(pos);
                        removeFromOriginalList(user_id);
                        notifyAdapter();
                    }
                }, 20);
            }
        });
        ((TeacherApprovalActivity) getActivity()).takeAction = true;
        ((TeacherApprovalActivity) getActivity()).setRejection(snapPayList.get(pos).id);
        userInfo.setSnapPayApprovalPendingCount(userInfo.getSnapPayApprovalPendingCount() - 1);
        notifyAdapter();
    }

    @Override
    public void pendingTeacherCount(int count) {

    }

    @Override
    public void pendingSnapPayCount(int count) {

    }

    /**
     * Adds every entry that contains() does not find in originalsnapPayList before refreshing, so
     * pages loaded by the presenter become available to grade filtering. notifyRecyclerView skips
     * this merge.
     */
    @Override
    public void notifyAdapter() {
        for (ActivityLog model : snapPayList) {
            if (!originalsnapPayList.contains(model)) {
                originalsnapPayList.add(model);
            }
        }
        snapPayPendingAdapter.notifyDataSetChanged();
        onEmptyTransaction();
    }

    @Override
    public void notifyRecyclerView() {
        snapPayPendingAdapter.notifyDataSetChanged();
        onEmptyTransaction();
    }

    @Override
    public void onEmptyTransaction() {
        if (snapPayList.size() > 0) {
            emptyScreen.setVisibility(View.GONE);
        } else {
            emptyScreen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Activity getActivityContext() {
        return mBaseActivity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands off to onDeattach so that the presenter is torn down together with the view.
        onDeattach();
    }

    @Override
    public void onDeattach() {
        teacherApprovalPresentor.onDestroy();
    }

    @Override
    public void setTotalPages(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Removes only the first entry with the given id. An unknown id leaves the list unchanged.
     */
    private void removeFromOriginalList(int id) {
        for (int i = 0; i < originalsnapPayList.size(); i++) {
            if (originalsnapPayList.get(i).id == id) {
                originalsnapPayList.remove(i);
                return;
            }
        }
    }

    private void changeStatusInOriginalList(int id, int status) {
        for (int i = 0; i < originalsnapPayList.size(); i++) {
            if (originalsnapPayList.get(i).id == id) {
                originalsnapPayList.get(i).voidstatus = status;
                return;
            }
        }
    }

    /**
     * Replaces the first entry with the given id by the returned object, so both lists hold the
     * same instance for that row.
     */
    private void changeStatusInOriginalList(int id, ActivityLog activityLog) {
        for (int i = 0; i < originalsnapPayList.size(); i++) {
            if (originalsnapPayList.get(i).id == id) {
                originalsnapPayList.set(i, activityLog);
                return;
            }
        }
    }

    /**
     * The details screen returns the updated entry and its row. The approval or rejection report
     * uses the id at the field pos, while the replacement uses the returned position, which is 0
     * when that extra is missing. A voidstatus of 1 counts as approval, and any other value counts
     * as rejection.
     */
    public void onResult(Intent data) {
        ActivityLog log = data.getParcelableExtra("activity_log");
        int pos = data.getIntExtra("position", 0);
        ((TeacherApprovalActivity) getActivity()).takeAction = true;
        if (log.voidstatus == 1) {
            ((TeacherApprovalActivity) getActivity()).setApproval(snapPayList.get(this.pos).id);
        } else {
            ((TeacherApprovalActivity) getActivity()).setRejection(snapPayList.get(this.pos).id);
        }
        snapPayList.set(pos, log);
        changeStatusInOriginalList(snapPayList.get(pos).id, log);
        notifyRecyclerView();
    }
}
