/*
 * Shows the teachers list with a name search and a grade filter, and lets the user approve,
 * reject, block or delete a teacher. The presenter fills the list through clearTeachers and
 * addTeacher, which write into filteredTeachers. onTeachersLoaded then copies those entries into
 * allTeachers, the master list that every filter rebuilds filteredTeachers from. pos holds the
 * index in filteredTeachers of the last tapped row, and the success callbacks update that row
 * through it. onViewCreated must set the context, views and adapter before starting the load,
 * because the callbacks touch all of them.
 */
package com.zalriren.snaphomework.teacherList;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.customviews.LoaderView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.listeners.OnItemActionListener;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.teacherList.adapter.TeacherListAdapter;
import com.zalriren.snaphomework.utils.Logger;

import java.util.ArrayList;

public class TeacherListFragment extends Fragment implements TeacherApprovalView {
    TeacherApprovalPresenter presenter;
    private BaseActivity baseActivity;
    private Context mContext;
    private UserInfo dataStore;
    private LoaderView loader;
    private FrameLayout emptyLayout;
    private EditText searchField;
    private RecyclerView recyclerView;
    private TeacherListAdapter adapter;
    /**
     * This is the same list instance the adapter displays. It is therefore always cleared and
     * refilled in place, never reassigned.
     */
    private ArrayList<TeacherApprovalModel> filteredTeachers = new ArrayList<>();
    /**
     * The master copy. It shares its model objects with filteredTeachers, since addAll copies
     * references, so a status change made through one list shows in the other.
     */
    private ArrayList<TeacherApprovalModel> allTeachers = new ArrayList<>();
    /**
     * Set by both row listeners before any dialog opens. The confirm dialog and the success
     * callbacks use it to find the row acted on.
     */
    private int pos = 0;

    public TeacherListFragment() {
    }

    /**
     * Matching is a case-insensitive prefix test on the untrimmed query. For example, "an" matches
     * "Anna" but not "Joanna", and " an" with a leading space matches neither.
     */
    private void filterByName(CharSequence query) {
        filteredTeachers.clear();
        for (TeacherApprovalModel model : allTeachers) {
            if (model.name.toLowerCase().startsWith(query.toString().toLowerCase())) {
                filteredTeachers.add(model);
            }
        }
        refreshList();
    }

    private void showActionDialog(final TeacherApprovalModel teacher) {
        // Only choices 0 and 1 lead to a confirmation; any other choice is ignored.
        presenter.chooseAction(teacher.name, dataStore, new OnItemClickListener() {
            @Override
            public void onClick(int which, View view) {
                switch (which) {
                    case 0:
                    case 1:
                        // The row is taken again from filteredTeachers at pos. That is the row
                        // just tapped, since the listener set pos before opening this dialog.
                        showConfirmDialog(filteredTeachers.get(pos), which);
                        break;
                }
            }
        });
    }

    // actionType 0 blocks the teacher, 1 deletes the teacher
    private void showConfirmDialog(final TeacherApprovalModel teacher, final int actionType) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle);
        if (actionType == 1) {
            alertDialog.setTitle(mContext.getString(R.string.delete_teacher));
            alertDialog.setMessage(mContext.getString(R.string.deleting_will_also) + " " + teacher.name + " " + mContext.getString(R.string.Do_you_want_to_delete) +
                    " ?");
        } else {
            alertDialog.setTitle(mContext.getString(R.string.block_teacher));
            alertDialog.setMessage(mContext.getString(R.string.Do_you_want_to_block) + " " + teacher.name + " ?");
        }
        alertDialog.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Block sends status 3 and delete sends status 5 to updateStatus.
                        if (actionType == 0) {
                            presenter.updateStatus(teacher.teacherId, 3, dataStore);
                        } else {
                            presenter.updateStatus(teacher.teacherId, 5, dataStore);
                        }
                    }
                });

        alertDialog.setNegativeButton(R.string.no, null).create().show();
    }

    private void setupRecyclerView() {
        // Two listeners are attached. A plain row tap only opens the approve or reject dialog,
        // while the action listener opens the block or delete menu for any row.
        adapter = new TeacherListAdapter(filteredTeachers, new OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                pos = position;
                TeacherApprovalModel model = filteredTeachers.get(position);
                // only status 4 can be approved or rejected
                if (model.status == 4)
                    showApproveRejectDialog(model);
            }
        }, new OnItemActionListener() {
            // Long presses are deliberately ignored.
            @Override
            public void onItemLongClick(int pos, View v) {
            }

            @Override
            public void onClick(int pos, View v) {
                TeacherListFragment.this.pos = pos;
                showActionDialog(filteredTeachers.get(pos));
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupSearch() {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty and restores the full list. Any other
                // input is passed to filterByName as typed, spaces included.
                if (searchField.getText().toString().trim().length() > 0) {
                    filterByName(s);
                } else {
                    showAllTeachers();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showApproveRejectDialog(final TeacherApprovalModel teacher) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, R.style.MyAlertDialogStyle);
        // requestType 1 shows the approve wording and any other value shows the reject wording. In
        // both cases the requestType itself is sent as the new status.
        if (teacher.requestType == 1) {
            alertDialog.setTitle(mContext.getString(R.string.approve_teacher));
            alertDialog.setMessage(mContext.getString(R.string.Do_you_want_to_approval) + " " + teacher.name + " ?");
        } else {
            alertDialog.setTitle(mContext.getString(R.string.reject_teacher));
            alertDialog.setMessage(mContext.getString(R.string.Do_you_want_to_reject) + " " + teacher.name + " ?");
        }
        alertDialog.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.updateStatus(teacher.teacherId, teacher.requestType, dataStore);
                    }
                });

        alertDialog.setNegativeButton(R.string.no, null).create().show();
    }

    private void initViews(View v) {
        // The presenter is created here, so initViews must run before presenter.loadTeachers in
        // onViewCreated.
        presenter = new TeacherApprovalPresenter(this);
        emptyLayout = v.findViewById(R.id.frame);
        ImageView imageView = v.findViewById(R.id.imageView);
        // The empty-state image is resized from a dimension resource, so it scales with screen
        // density.
        imageView.getLayoutParams().height = (int) mContext.getResources().getDimension(R.dimen.size_150);
        imageView.getLayoutParams().width = (int) mContext.getResources().getDimension(R.dimen.size_150);
        imageView.setImageResource(R.drawable.no_pending_teachers);
        ((SnapTextView) v.findViewById(R.id.emptyheader)).setText(mContext.getString(R.string.no_teachers));
        v.findViewById(R.id.addNew).setVisibility(View.GONE);
        ((SnapTextView) v.findViewById(R.id.emptydetail)).setVisibility(View.GONE);
        v.findViewById(R.id.searchLay).setVisibility(View.VISIBLE);
        searchField = v.findViewById(R.id.search);
        searchField.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        searchField.setTextSize(BaseActivity.size.getFontSize());
        searchField.setPadding(0, BaseActivity.size.getSmallPadding(), 0, BaseActivity.size.getSmallPadding());
        // Search stays disabled until onTeachersLoaded, because filtering an empty allTeachers
        // would find nothing.
        searchField.setEnabled(false);
        loader = new LoaderView((FrameLayout) v.findViewById(R.id.progress));
        loader.setImageResource(R.drawable.blue_loader_circle);
        recyclerView = v.findViewById(R.id.mRecyclerView);
        setupSearch();
    }

    /**
     * Only the first teacher with a matching id is removed. Breaking right after the remove avoids
     * reading the shifted index, and an unknown id changes nothing.
     */
    private void removeTeacherById(int teacherId) {
        for (int i = 0; i < allTeachers.size(); i++) {
            if (allTeachers.get(i).teacherId == teacherId) {
                allTeachers.remove(i);
                break;
            }
        }
    }

    /**
     * Sets status 1 whatever the action was. In onBlockSuccess the shared object is then set to 6,
     * so a blocked teacher ends at 6.
     */
    private void updateStatusById(int teacherId) {
        for (int i = 0; i < allTeachers.size(); i++) {
            if (allTeachers.get(i).teacherId == teacherId) {
                allTeachers.get(i).status = 1;
                break;
            }
        }
    }

    @Override
    public void addTeacher(TeacherApprovalModel teacher) {
        // Entries are only collected here. The list is redrawn once, in onTeachersLoaded.
        filteredTeachers.add(teacher);
    }

    @Override
    public void showLoader() {
        loader.start();
    }

    @Override
    public void hideLoader() {
        loader.stop();
    }

    public void releasePresenter() {
        presenter.onDestroy();
    }

    @Override
    public void onDeleteSuccess(String msg, int teacherId) {
        MessageDialog msgDialog = new MessageDialog(mContext);
        msgDialog.show(msg, true, false);
        // Removal by index relies on pos still pointing at the deleted row. Filtering the list
        // between the confirmation and this callback would remove a different row.
        filteredTeachers.remove(pos);
        removeTeacherById(teacherId);
        refreshList();
    }

    @Override
    public void onBlockSuccess(String msg, int teacherId) {
        MessageDialog msgDialog = new MessageDialog(mContext);
        msgDialog.show(msg, true, false);
        ((TeacherListActivity) getActivity()).hasChanged = true;
        // The stored pending count drops by one on each success and has no lower bound, so
        // repeated callbacks can take it below zero.
        dataStore.setPendingTeacherCount(dataStore.getPendingTeacherCount() - 1);
        updateStatusById(teacherId);
        // Runs after updateStatusById. When both lists hold the same object, the final status is
        // 6.
        filteredTeachers.get(pos).status = 6;
        refreshList();
    }

    @Override
    public void onApproveSuccess(String msg, int teacherId) {
        MessageDialog msgDialog = new MessageDialog(mContext);
        msgDialog.show(msg, true, false);
        ((TeacherListActivity) getActivity()).hasChanged = true;
        dataStore.setPendingTeacherCount(dataStore.getPendingTeacherCount() - 1);
        // Set before updateStatusById, which writes the same value 1 to the shared object.
        filteredTeachers.get(pos).status = 1;
        updateStatusById(teacherId);
        refreshList();
    }

    @Override
    public Activity getHostActivity() {
        return baseActivity;
    }

    public void updateEmptyState() {
        // The empty state follows the visible list. A search with no hits shows it even when
        // allTeachers is not empty.
        emptyLayout.setVisibility(filteredTeachers.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTeachersLoaded() {
        updateEmptyState();
        searchField.setEnabled(true);
        // allTeachers is replaced with whatever addTeacher collected. clearTeachers empties only
        // filteredTeachers.
        allTeachers.clear();
        // allTeachers now holds the same objects that filteredTeachers does, so the two lists stay
        // linked until a filter rebuilds filteredTeachers.
        allTeachers.addAll(filteredTeachers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearTeachers() {
        filteredTeachers.clear();
    }

    @Override
    public void onGradeSelected(int pos) {
        // Only logs. Grade picks are delivered to the activity, which calls filterByGrade.
        Logger.print("fragemnt==============");
    }

    public void showAllTeachers() {
        filteredTeachers.clear();
        filteredTeachers.addAll(allTeachers);
        refreshList();
    }

    public void refreshList() {
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    /**
     * gradeList is split on commas, and each part is trimmed and compared to grade_name ignoring
     * case. For example, "Grade 1, Grade 2" matches "grade 2". A teacher whose list names the
     * grade twice is added twice.
     */
    public void filterByGrade(Grade g) {
        filteredTeachers.clear();
        for (TeacherApprovalModel model : allTeachers) {
            String arr[] = model.gradeList.split(",");
            for (int i = 0; i < arr.length; i++) {
                Logger.print("array=======" + arr[i]);
                Logger.print("grade filter=======" + g.grade_name);
                if (arr[i].trim().equalsIgnoreCase(g.grade_name)) {
                    filteredTeachers.add(model);
                }
            }
        }
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_approve, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view. The next onViewCreated builds a new one through
        // initViews.
        releasePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The context, dataStore and activity must be set first, since initViews and the dialogs
        // read them.
        mContext = getContext();
        dataStore = UserInfo.getInstance(mContext);
        baseActivity = (BaseActivity) getActivity();
        initViews(view);
        setupRecyclerView();
        presenter.loadTeachers(dataStore, 1);
        // The loader is started after the load request. A callback that hides the loader before
        // this line runs would leave it spinning.
        showLoader();
    }


}
