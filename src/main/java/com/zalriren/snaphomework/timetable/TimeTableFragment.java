/*
 * Shows one weekday's timetable periods in a reorderable list and saves changes to the local
 * database through DatabaseClient. onCreate reads the day index and starts the load through
 * setData; the presenter then fills the list through addData, setLocalData and notifyAdapter.
 * Tapping a row opens AddPeriod for a result, and the returned row replaces the tapped one.
 * Dragging calls updateDragDropData, which moves the row, then renumbers and saves every row. The
 * host activity must be a TimeTableListActivity, since most steps cast getActivity() to it for
 * child id, grade list, day names and animations.
 */
package com.zalriren.snaphomework.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.ItemMoveCallback;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.timetable.adapter.TimeTableAdapter;
import com.zalriren.snaphomework.timetable.database.DatabaseClient;
import com.zalriren.snaphomework.timetable.model.TimeTableModel;
import com.zalriren.snaphomework.utils.ActivityResultListener;
import com.zalriren.snaphomework.utils.SnapLog;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment showing the periods of one timetable day.
 */
public class TimeTableFragment extends Fragment implements TimeTableView, View.OnClickListener {
    private ProgressBar loader;
    private TimeTableAdapter mHistoryAdapter;
    private RecyclerView recyclerView;
    private TimeTablePresentorImpl transactionPresentor;
    private UserInfo userInfo;
    private RelativeLayout addingAnim;
    private SnapTextView animText;
    /**
     * Index of the row whose AddPeriod screen is open, or -1 before any tap; the result callback
     * writes the returned model back at this index.
     */
    private int pos = -1;
    /**
     * Rows of this day, handed to the adapter at construction; changes are made in place on this
     * list and followed by adapter notify calls.
     */
    private ArrayList<TimeTableModel> transactions = new ArrayList();
    /**
     * Day index from the fragment arguments; it is sent to the presenter, stamped on new rows, and
     * used to index the host's strDays.
     */
    private int fragmentPostion = 0;

    /**
     * Insert data in to database
     */
    private void addTimeTable(final TimeTableModel timeTableModel) {
        // A one-element array so the anonymous Action can store the inserted row id for onComplete
        // to read.
        final long[] id = {0};
        // The insert runs on an IO thread and the callbacks run on the main thread, so the
        // database is not touched on the UI thread.
        Completable.fromAction(new Action() {
                  @Override
                  public void run() {
                      id[0] = DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().taskDao()
                              .insert(timeTableModel);
                  }
              }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                // The alarm id is set only after the insert completes, while the model is already
                // in the list with its earlier value.
                timeTableModel.setAlarm_id((int) id[0]);
                SnapLog.print("completed");
            }

            @Override
            public void onError(final Throwable e) {
                // A failed insert is only logged; the new row stays in the list.
                SnapLog.print("error");
            }
        });
    }

    /**
     * Appends a blank "+ ADD SUBJECT" row once every row is either set or a break, and inserts it
     * into the database. An empty list also counts as all filled, so it gets a first row with
     * period id 0.
     */
    private void checkAllFillup() {
        boolean allFillup = true;
        for (int i = 0; i < transactions.size(); i++) {
            if (transactions.get(i).isTimeTableSet() || transactions.get(i).isLaunchBreak()) {
            } else {
                allFillup = false;
            }
        }

        if (allFillup) {

            // Only for days other than index 6, and only with exactly 9 rows, is the full list
            // handed to the host's checkEmptyAndReplace before the new row is added.
            if (fragmentPostion != 6) {
                if (transactions.size() == 9)
                    ((TimeTableListActivity) getActivity()).checkEmptyAndReplace(transactions, fragmentPostion);
            }
            TimeTableModel timeTableModel = new TimeTableModel();
            // The new row takes the old size as period id and order, or one past the highest
            // existing value when that is larger. With 9 rows numbered from 0 it gets period id
            // 9, "P9" and order 9.
            int nextPeriodId = transactions.size();
            int nextOrder = transactions.size();
            for (TimeTableModel model : transactions) {
                nextPeriodId = Math.max(nextPeriodId, model.getPeriod_id() + 1);
                nextOrder = Math.max(nextOrder, model.getOrder() + 1);
            }
            timeTableModel.setPeriod_id(nextPeriodId);
            timeTableModel.setPeriod_no("P" + nextPeriodId);
            timeTableModel.setAlarmEnabled(false);
            timeTableModel.setDescription("");
            timeTableModel.setStart_time("");
            timeTableModel.setTimeTableSet(false);
            timeTableModel.setOrder(nextOrder);
            timeTableModel.setLaunchBreak(false);
            timeTableModel.setDay(fragmentPostion);
            timeTableModel.setChild_id(((TimeTableListActivity) getActivity()).getChildId());
            timeTableModel.setPeriod_name("+ ADD SUBJECT");
            // Appending before the insert finishes means the row shows at once; addTimeTable fills
            // in its alarm id later.
            transactions.add(transactions.size(), timeTableModel);
            addTimeTable(timeTableModel);
            // The new row is at the last index, so a one-item range insert there animates it
            // without rebinding the other rows.
            mHistoryAdapter.notifyItemRangeInserted(transactions.size() - 1, 1);
        }
    }

    /**
     * Get new instance of Fragment at a given position
     *
     * @param position Current position of fragment
     * @return New instance of fragment
     */
    public static TimeTableFragment getInstance(int position) {
        // The position is stored in the arguments so onCreate can read it back, with 0 as the
        // default.
        Bundle args = new Bundle();
        args.putInt("position", position);
        TimeTableFragment fragment = new TimeTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initUI(View rootView) {
        loader = rootView.findViewById(R.id.loaderProgress);
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        addingAnim = rootView.findViewById(R.id.addingAnim);
        animText = rootView.findViewById(R.id.animText);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryAdapter = new TimeTableAdapter(this, transactions, new OnRecyclerViewClickType() {
            @Override
            public void onLongClick(int pos, View view) {
            }

            @Override
            public void onClick(int position, View view, int viewId) {

            }

            @Override
            public void onClick(int position, View viewId) {
                // Break rows are not editable, so taps on them are ignored.
                if (transactions.get(position).isLaunchBreak())
                    return;

                // Role ids 4 or 5 with more than one grade and the grade list visible ignore the
                // tap.
                if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && ((TimeTableListActivity) getActivity()).gradeList.size() > 1
                        && ((TimeTableListActivity) getActivity()).getGradeListVisibility()) {
                    return;
                }
                // Saved in the field because the result callback runs later and needs to know
                // which row to replace.
                pos = position;
                int selectedDayPosition = 0;

                // selectedDayPosition is this day's index minus today's index, and stays 0 for
                // today. For example, fragment 1 with today at 3 sends -2, and fragment 5 sends 2.
                if (fragmentPostion < ((TimeTableListActivity) getActivity()).todaydatePosition) {
                    selectedDayPosition = fragmentPostion - ((TimeTableListActivity) getActivity()).todaydatePosition;
                } else if (fragmentPostion == ((TimeTableListActivity) getActivity()).todaydatePosition) {


                } else if (fragmentPostion > ((TimeTableListActivity) getActivity()).todaydatePosition) {
                    selectedDayPosition = fragmentPostion - ((TimeTableListActivity) getActivity()).todaydatePosition;
                }

                Intent intent = new Intent(getActivity(), AddPeriod.class);
                intent.putExtra("object", transactions.get(position));
                intent.putExtra("parent_student_name", ((TimeTableListActivity) getActivity()).getIDForNotification());
                intent.putExtra("today_position", selectedDayPosition);
                intent.putExtra("position", fragmentPostion);
                ((BaseActivity) requireActivity()).launchActivityForResult(intent, new ActivityResultListener() {
                    @Override
                    public void onActivityResult(@NonNull ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (result.getData() != null) {
                                SnapLog.print("onActivityResultCallback ");
                                TimeTableModel timeTableModel = (TimeTableModel) result.getData().getSerializableExtra("object");
                                // The returned model replaces the tapped row. Then checkAllFillup
                                // may append a new blank row, and the host plays its animation.
                                transactions.set(pos, timeTableModel);
                                mHistoryAdapter.notifyItemChanged(pos);
                                checkAllFillup();
                                ((TimeTableListActivity) getActivity()).startAnimation();

                            }
                        }
                    }
                });
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // ItemMoveCallback wraps the adapter so ItemTouchHelper drags can reorder rows.
        ItemTouchHelper.Callback callback =
                new ItemMoveCallback(mHistoryAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(mHistoryAdapter);
        // Refreshes in case the presenter already filled the list before the view was created.
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeattach() {
        // Called from onDestroy so the presenter is released along with the fragment.
        transactionPresentor.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Override method
     * call in this method incase of pager
     *
     * @param hidden if current hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Also called directly from onCreate, so it runs the first load, not only pager visibility
        // changes.
        super.onHiddenChanged(hidden);
        setData();
    }

    /**
     * Load the data from preferences and attach to the adapter
     */
    private void setData() {
        SnapLog.print("((TimeTableListActivity) getActivity()).getDragDropAnim()===" + ((TimeTableListActivity) getActivity()).getDragDropAnim());
        if (userInfo == null)
            userInfo = UserInfo.getInstance(getActivity());
        // Data is fetched only while the list is empty. With rows already present, only the host's
        // drag-drop animation may be started.
        if (transactions.size() > 0) {
            if (((TimeTableListActivity) getActivity()).getDragDropAnim())
                ((TimeTableListActivity) getActivity()).setDragDropAnimation();

        } else {
            // The presenter is created lazily, on the first load.
            if (transactionPresentor == null)
                transactionPresentor = new TimeTablePresentorImpl(this, userInfo);

            transactionPresentor.getDataFromPreferences(userInfo,((TimeTableListActivity) getActivity()).childPosition, fragmentPostion, "" + ((TimeTableListActivity) getActivity()).getChildId());

        }


    }

    /**
     * event to be call from activity to update the list data
     *
     */
    public void updateData() {
        try {


            // Forces a full reload: userInfo is refreshed, the list is cleared and the adapter
            // emptied before the presenter fetches again. Any exception is caught and only
            // printed.
            userInfo = UserInfo.getInstance(getActivity());
            transactions.clear();
            notifyAdapter();
            transactionPresentor.getDataFromPreferences(userInfo,((TimeTableListActivity) getActivity()).childPosition, fragmentPostion, "" + ((TimeTableListActivity) getActivity()).getChildId());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyAdapter() {
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void addData(TimeTableModel timeTableModelResponse) {
        // Appends without notifying the adapter; a later notifyAdapter or notifyRecyclerView call
        // makes the rows show.
        transactions.add(timeTableModelResponse);
    }

    @Override
    public ArrayList<Grade> getChildList() {
        // Always returns null here.
        return null;
    }

    @Override
    public void onResponseSubject(String subject) {

    }

    @Override
    public void onShowLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideLoader() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void showViewPager() {

    }

    @Override
    public void notifyRecyclerView() {
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.time_table_fragment, container, false);
        initUI(rootView);
        return rootView;
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the day index that getInstance stored.
        fragmentPostion = getArguments().getInt("position", 0);
        // Starts the first load by going through onHiddenChanged and setData.
        onHiddenChanged(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDeattach();
    }

    /**
     * Copies the period name, tag id, colour code and set flag by index from the given list onto
     * this day's rows. Only indexes present in both lists are copied, and each changed row is
     * saved. After that, checkAllFillup may append a blank row, and an "Adding on <day>" banner
     * shows for 1300 ms.
     */
    public void setDataAtIndex(ArrayList<TimeTableModel> transactions1) {
        SnapLog.print("fragment postion" + fragmentPostion);
        for (int i = 0; i < transactions1.size(); i++) {
            if (i < transactions.size()) {
                TimeTableModel transactionModel = transactions.get(i);
                TimeTableModel sourceModel = transactions1.get(i);

                transactionModel.setPeriod_name(sourceModel.getPeriod_name());
                transactionModel.setTag_id(sourceModel.getTag_id());
                transactionModel.setColor_code(sourceModel.getColor_code());
                transactionModel.setTimeTableSet(sourceModel.isTimeTableSet());
                updateTimeTable(transactionModel);
            }
        }
        if (mHistoryAdapter != null)
            mHistoryAdapter.notifyDataSetChanged();
        checkAllFillup();
        addingAnim.setVisibility(View.VISIBLE);
        animText.setText("Adding  on " + ((TimeTableListActivity) getActivity()).strDays[fragmentPostion]);
        addingAnim.postDelayed(() -> addingAnim.setVisibility(View.GONE), 1300);
    }

    /**
     * update timetable model
     *
     * @param timeTableModel model to store in the database
     */
    private void updateTimeTable(final TimeTableModel timeTableModel) {
        // Logs the alarm id, day, period number and name of the row being written.
        SnapLog.print("" + timeTableModel.getAlarm_id());
        SnapLog.print("" + timeTableModel.getDay());
        SnapLog.print("" + timeTableModel.getPeriod_no());
        SnapLog.print("" + timeTableModel.getPeriod_name());


        // The update runs on an IO thread; failures print the stack trace and are logged, and
        // leave the in-memory row as it is.
        Completable.fromAction(new Action() {
                  @Override
                  public void run() {
                      int id = DatabaseClient.getInstance(getActivity().getApplicationContext()).getAppDatabase().taskDao()
                              .update(timeTableModel);

                      SnapLog.print("id======" + id);
                  }
              }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
                SnapLog.print("completed");
            }

            @Override
            public void onError(final Throwable e) {
                e.printStackTrace();
                SnapLog.print("error");
            }
        });
    }

    @Override
    public void setLocalData(ArrayList<TimeTableModel> timeTableModels) {
        // Replaces the contents but keeps the same list object, so the adapter's reference stays
        // valid.
        transactions.clear();
        transactions.addAll(timeTableModels);
        notifyAdapter();
    }

    /**
     * Returns true as soon as one row has its timetable set; returns false for an empty list or
     * one with no set rows.
     */
    public boolean checkEmpty() {
        for (TimeTableModel transactionModel : transactions) {
            if (transactionModel.isTimeTableSet())
                return true;
        }

        return false;
    }

    @Override
    public void clearList() {
        transactions.clear();
        // Clears the list and refreshes the adapter so no stale rows stay on screen.
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the row by adjacent swaps, so the rows in between shift by one. For example, from 1 to
     * 3 swaps (1,2) then (2,3): the row at 1 ends at 3, and the rows at 2 and 3 move up.
     */
    public void updateDragDropData(int fromPosition, int toPosition) {

        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(transactions, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(transactions, i, i - 1);
            }
        }

        mHistoryAdapter.notifyItemMoved(fromPosition, toPosition);

        // After 600 ms the rows are renumbered and each one is saved to the database. Breaks get
        // period id -2 and keep their period number; other rows are numbered from 1, skipping
        // breaks. Order is the 1-based index, so [period, break, period] becomes ids 1, -2, 2 with
        // orders 1, 2, 3.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int period_no = 0;
                for (int item = 0; item < transactions.size(); item++) {
                    TimeTableModel timeTableModel = transactions.get(item);

                    if (timeTableModel.isLaunchBreak()) {
                        timeTableModel.setPeriod_id(-2);
                    } else {
                        period_no++;
                        timeTableModel.setPeriod_id(period_no);
                        timeTableModel.setPeriod_no("P" + timeTableModel.getPeriod_id());
                    }

                    timeTableModel.setOrder(item + 1);

                    SnapLog.print(" timeTableModel.period_id==" + timeTableModel.getPeriod_id());
                    updateTimeTable(timeTableModel);
                }
                // Hands the renumbered list to the adapter, then refreshes every row so the new
                // period numbers show.
                mHistoryAdapter.updateData(transactions);
                mHistoryAdapter.notifyDataSetChanged();
            }
        }, 600);

        ((TimeTableListActivity) getActivity()).setDragDropEvent();
    }
}
