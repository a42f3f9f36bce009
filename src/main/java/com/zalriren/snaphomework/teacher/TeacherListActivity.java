/*
 * Shows school users in one of two modes, chosen by whether the launching intent carries the
 * parent_student_name extra. In teacher mode the list is filtered locally by name prefix. In
 * parent/student mode it is searched on the server by name or admission number and loaded 30 rows
 * at a time as the list scrolls. A TeacherListPresentorImpl loads the data and calls back through
 * the TeacherListView methods. teachersList backs the adapter and holds what is shown, while
 * originalteachersList keeps the loaded set so a filter can be undone. A row tap records its index
 * in pos, and the later approve, reject or delete callbacks act on that index.
 */
package com.zalriren.snaphomework.teacher;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.constants.SnapFunctions;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.password.ResetTeacherPassword;
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.teacher.adapter.UsersAdapter;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.util.ArrayList;

public class TeacherListActivity extends BaseActivity implements View.OnClickListener,
        TeacherListView {
    /**
     * True once the loader is hidden; load-more requests are refused while the loader is showing.
     */
    private boolean isLoaded;
    private RecyclerView mRecyclerView;
    private UsersAdapter snapQrAdapter;
    private ProgressBar snapLoader;
    private LinearLayout emptyScreen;
    /**
     * Created in setHeader; it must exist before the listeners in setGUI or the first load in
     * onCreate use it.
     */
    TeacherListPresentorImpl teacherApprovalPresentor;
    /**
     * Backs the adapter directly, so any change here is drawn only after a notify call.
     */
    private ArrayList<TeacherApprovalModel> teachersList = new ArrayList<>();
    /**
     * Snapshot of the last full load, used to rebuild teachersList when a filter changes or is
     * cleared.
     */
    private ArrayList<TeacherApprovalModel> originalteachersList = new ArrayList<>();
    /**
     * Index of the row last tapped. The approve, reject and delete callbacks edit that row, so it
     * must still point to it when the reply arrives.
     */
    private int pos = 0;
    private EditText search;
    /**
     * Set by the search popup; true searches by admission number, and paging and reloads reuse the
     * value.
     */
    private boolean isAdmissionNoSearch;
    /**
     * Page size for parent/student paging.
     */
    private final int limit = 30;

    /**
     * Marks only the first entry with this id as status 1, so the change survives a later rebuild
     * from the snapshot.
     */
    private void changeStatusInOriginalList(int user_id) {
        for (int i = 0; i < originalteachersList.size(); i++) {
            if (originalteachersList.get(i).user_id == user_id) {
                originalteachersList.get(i).status = 1;
                break;
            }
        }
    }

    /**
     * Rebuilds the shown list from the snapshot by case-insensitive name prefix: typing "an" keeps
     * "Anna" and "andre" but not "Joan".
     */
    private void filterTeacherList(CharSequence cs) {
        teachersList.clear();
        for (TeacherApprovalModel model : originalteachersList) {
            if (model.name.toLowerCase().startsWith(cs.toString().toLowerCase())) {
                teachersList.add(model);
            }
        }
        notifyAdapter();
    }

    /**
     * Next page number from the shown row count: 0 rows give "1", 30 give "2" and 45 also give
     * "2". Callers clear the list before a fresh search, which yields "1".
     */
    private String getPageCount() {
        return String.valueOf(teachersList.size() / limit + 1);
    }

    /**
     * Removes the first entry with this id from the snapshot; an id that is not found leaves the
     * snapshot unchanged.
     */
    private void removeFromOriginalList(int user_id) {
        for (int i = 0; i < originalteachersList.size(); i++) {
            if (originalteachersList.get(i).user_id == user_id) {
                originalteachersList.remove(i);
                break;
            }
        }
    }

    /**
     * Must run after setContentView. setHeader runs first because it creates the presenter that
     * the listeners below use.
     */
    private void setGUI() {
        setHeader();


        FloatingActionMenu createStudent = findViewById(R.id.createTeacher);
        // The create button is hidden on a school terminal.
        createStudent.setVisibility(SnapFunctions.isSchoolTerminal() ? View.GONE : View.VISIBLE);
        createStudent.setOnClickListener(this);

        emptyScreen = findViewById(R.id.emptyScreen);
        emptyScreen.setVisibility(View.GONE);
        ImageView emptyIcon = findViewById(R.id.imageView);
        emptyIcon.getLayoutParams().height = (int) getResources().getDimension(R.dimen.size_150);
        emptyIcon.getLayoutParams().width = (int) getResources().getDimension(R.dimen.size_150);
        emptyIcon.setImageResource(R.drawable.ic_no_pending_teachers);
        ((SnapTextView) findViewById(R.id.emptyheader)).setText(getString(getIntent().hasExtra("parent_student_name") ?
                R.string.no_parent_student : R.string.no_teachers));
        findViewById(R.id.addNew).setVisibility(View.GONE);
        ((SnapTextView) findViewById(R.id.emptydetail)).setVisibility(View.GONE);

        findViewById(R.id.searchLay).setVisibility(View.VISIBLE);
        search = findViewById(R.id.search);
        search.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        search.setTextSize(size.getLoginNormalTextSize());
        search.setPadding(0, size.getSmallPadding(), 0, size.getSmallPadding());
        // Search stays disabled until notifyRecyclerView reports the first load.
        search.setEnabled(false);
        // Only parent/student mode shows the search-by button and a plain text keyboard.
        if (getIntent().hasExtra("parent_student_name")) {
            findViewById(R.id.search_button).setVisibility(View.VISIBLE);
            search.setHint(getString(R.string.search_hint));
            search.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        snapLoader = findViewById(R.id.downLoader);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        final SnapTextView snapTextView = findViewById(R.id.search_button);
        snapTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PopupMenu popupMenu = new PopupMenu(TeacherListActivity.this, snapTextView);
                popupMenu.getMenuInflater().inflate(R.menu.search_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // An empty query is ignored. Otherwise the chosen item sets the search
                        // field, and a fresh first page is requested: the list is cleared first,
                        // so getPageCount gives "1", and append is false.
                        if (search.getText().toString().trim().length() == 0)
                            return true;
                        isAdmissionNoSearch = menuItem.getItemId() == R.id.admission_no;
                        teachersList.clear();
                        snapQrAdapter.notifyDataSetChanged();
                        teacherApprovalPresentor.loadParentStudentData(isAdmissionNoSearch, userInfo, search.getText().toString().trim(),
                                getPageCount(), false);
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        setListenerOnEditText();
    }

    private void setHeader() {
        teacherApprovalPresentor = new TeacherListPresentorImpl(this);
        TextView headerTxt = findViewById(R.id.headertext);
        if (getIntent().hasExtra("parent_student_name"))
            headerTxt.setText(R.string.parent_student);
        else
            headerTxt.setText(R.string.teacher_approval);
        findViewById(R.id.leftIcon).setOnClickListener(this);
    }

    /**
     * Teacher mode filters on every change. Parent/student mode reacts only when the field becomes
     * empty, reloading the unfiltered first page; a non-empty query waits for the popup menu.
     */
    private void setListenerOnEditText() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getIntent().hasExtra("parent_student_name")) {
                    if (search.getText().toString().trim().length() == 0) {
                        teachersList.clear();
                        SuspendKeyPad.suspendKeyPad(TeacherListActivity.this);
                        snapQrAdapter.notifyDataSetChanged();
                        teacherApprovalPresentor.loadParentStudentData(isAdmissionNoSearch, userInfo, "", getPageCount(), false);
                    }
                    return;
                }

                if (search.getText().toString().trim().length() > 0) {
                    filterTeacherList(s);
                } else {
                    clearFilterByGrade();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Connects the adapter to teachersList and sets up the layout. It must run before any notify
     * call, since those use snapQrAdapter.
     */
    private void setShowChildList() {
        snapQrAdapter = new UsersAdapter(teachersList, new OnRecyclerView() {
            @Override
            public void onClick(final int pos, View v) {

            }
        }, new OnRecyclerViewLongClick() {
            @Override
            public void onClick(int pos, View v) {
                // Stores the tapped index before opening the sheet, because later actions read it.
                TeacherListActivity.this.pos = pos;
                showBottomSheet(teachersList.get(pos));
            }

            @Override
            public void onLongClick(int pos, View v) {

            }
        });
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(snapQrAdapter);
        // Paging is set up only in parent/student mode.
        if (getIntent().hasExtra("parent_student_name")) {
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {

                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Loads the next page only when the last page was full and no load is running.
                    // For example, 60 rows with isLoaded true request page "3", while 45 rows stop
                    // here because the list is complete.
                    if (teachersList.size() % limit != 0 || !isLoaded)
                        return;
                    teacherApprovalPresentor.loadParentStudentData(isAdmissionNoSearch, userInfo, search.getText().toString().trim(),
                            getPageCount(), true);

                }
            });
        }
    }

    /**
     * Option 0 opens the password reset screen for this row and passes the mode extra on; option 1
     * asks to delete the row at pos.
     */
    private void showBottomSheet(final TeacherApprovalModel teacherApprovalModel) {
        teacherApprovalPresentor.showBottomSheet(teacherApprovalModel.name, userInfo, new OnRecyclerView() {
            @Override
            public void onClick(int pos, View v) {
                switch (pos) {
                    case 0:
                        Intent intent = new Intent(mActivity, ResetTeacherPassword.class);
                        if (getIntent().hasExtra("parent_student_name"))
                            intent.putExtra("parent_student_name", "parent_student_name");
                        intent.putExtra("teacher", teacherApprovalModel);
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        break;

                    case 1:
                        // Here pos is the sheet option, 1, so the dialog uses its delete form; the
                        // row itself is read from the stored index.
                        showDeleteBlockDialog(teachersList.get(TeacherListActivity.this.pos), pos);
                        break;

                }
            }
        });

    }

    /**
     * Position 1 gives the delete wording and any other position the block wording. On Yes,
     * position 0 sends status 3 and any other sends 5 through approveRejectTeacher; No only closes
     * the dialog.
     */
    private void showDeleteBlockDialog(final TeacherApprovalModel teacherApprovalModel, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        if (position == 1) {
            builder.setTitle(getIntent().hasExtra("parent_student_name") ? "Delete Parent/Student" : getString(R.string.delete_teacher));
            builder.setMessage(getString(R.string.deleting_will_also) + " " + teacherApprovalModel.name + " " + getString(R.string.Do_you_want_to_delete) + " ?");
        } else {
            builder.setTitle(getIntent().hasExtra("parent_student_name") ? "Block Parent/Student" : getString(R.string.block_teacher));
            builder.setMessage(getString(R.string.Do_you_want_to_block) + " " + teacherApprovalModel.name + " ?");
        }


        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (position == 0)
                    teacherApprovalPresentor.approveRejectTeacher(teacherApprovalModel.user_id, 3, userInfo);
                else
                    teacherApprovalPresentor.approveRejectTeacher(teacherApprovalModel.user_id, 5, userInfo);
            }
        }).setNegativeButton(R.string.no, null).create().show();
    }

    @Override
    public void addData(TeacherApprovalModel model) {
        teachersList.add(model);
    }

    @Override
    public void addSnapPayData(ActivityLog activityLog) {

    }

    public void clearFilterByGrade() {
        teachersList.clear();
        teachersList.addAll(originalteachersList);
        notifyAdapter();
        SuspendKeyPad.suspendKeyPad(this);
    }

    @Override
    public void clearList() {
        teachersList.clear();
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public String getLastCreatedDate() {
        // Creation time of the last shown row, or a zero timestamp when the list is empty.
        return teachersList.size() > 0 ? teachersList.get(teachersList.size() - 1).created
                : "0000-00-00 00:00:00";
    }

    @Override
    public void notifyAdapter() {
        // Updates the empty screen before redrawing.
        onEmptyTransaction();
        snapQrAdapter.notifyDataSetChanged();
    }

    /**
     * Called after a load: enables search and copies the loaded rows into the snapshot, replacing
     * earlier ones.
     */
    @Override
    public void notifyRecyclerView() {
        onEmptyTransaction();
        search.setEnabled(true);
        originalteachersList.clear();
        originalteachersList.addAll(teachersList);
        snapQrAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // Request code 1 matches the create screen launched from onClick. After a successful
        // create, the list is reloaded from page 1 in the current mode.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (getIntent().hasExtra("parent_student_name")) {
                teachersList.clear();
                snapQrAdapter.notifyDataSetChanged();
                teacherApprovalPresentor.loadParentStudentData(isAdmissionNoSearch, userInfo, search.getText().toString().trim(),
                        getPageCount(), false);
            } else
                teacherApprovalPresentor.loadData(userInfo, 1);
        }
    }

    /**
     * Lowers the pending count by one, sets the tapped row to status 1 and applies the same change
     * in the snapshot.
     */
    @Override
    public void onApproved(String message, int student_id) {
        new ShowDialog(this).disPlayDialog(message, true, false);
        userInfo.setPendingTeacherCount(userInfo.getPendingTeacherCount() - 1);
        teachersList.get(pos).status = 1;
        changeStatusInOriginalList(student_id);
        notifyAdapter();
    }

    @Override
    public void onApprovedRejectResponse(String message, int student_id) {
        new ShowDialog(this).disPlayDialog(message, true, false);
        userInfo.setPendingTeacherCount(userInfo.getPendingTeacherCount() - 1);
        // Like onApproved, but the shown row gets status 6; the snapshot entry is updated through
        // changeStatusInOriginalList.
        teachersList.get(pos).status = 6;
        changeStatusInOriginalList(student_id);
        notifyAdapter();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.createTeacher:
                // Passes whether this is parent/student mode as create_user and waits for request
                // code 1.
                launchActivityForResult(new Intent(this, CreateTeacher.class)
                        .putExtra("create_user", getIntent().hasExtra("parent_student_name")),
                        1);
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: first the layout, then setGUI creates the presenter and views, then
        // setShowChildList creates the adapter, and only then does the first load start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        setGUI();
        setShowChildList();
        if (getIntent().hasExtra("parent_student_name"))
            teacherApprovalPresentor.loadParentStudentData(isAdmissionNoSearch, userInfo, "", getPageCount(), false);
        else
            teacherApprovalPresentor.loadData(userInfo, 1);
        // The loader is shown after the load call, which also sets isLoaded false until
        // onHideLoader runs.
        onShowLoader();
    }

    @Override
    public void onDeattach() {
        teacherApprovalPresentor.onDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDeattach();
    }

    @Override
    public void onEmptyTransaction() {
        // Shows the empty screen instead of the list whenever no rows are shown, including when a
        // filter matches none.
        if (teachersList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            emptyScreen.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGradeSelected(int position) {

    }

    @Override
    public void onHideLoader() {
        // Setting isLoaded here re-enables onLoadMore.
        isLoaded = true;
        snapLoader.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoader() {
        isLoaded = false;
        snapLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onparsesetblockDeleteResponse(String message, int userID) {
        new ShowDialog(this).disPlayDialog(message, true, false);
        // Removes the row at the stored index from the shown list and the entry with the matching
        // id from the snapshot.
        teachersList.remove(pos);
        removeFromOriginalList(userID);
        notifyAdapter();
    }

    @Override
    public void pendingSnapPayCount(int count) {

    }

    @Override
    public void pendingTeacherCount(int count) {

    }


    /**
     * Replaces both lists with the given rows and hides the loader; unlike notifyRecyclerView, it
     * does not enable search.
     */
    public void setList(ArrayList<TeacherApprovalModel> list) {
        teachersList.clear();
        originalteachersList.clear();
        teachersList.addAll(list);
        originalteachersList.addAll(list);
        onHideLoader();
        notifyAdapter();
    }

    @Override
    public void setTotalPages(int totalPages) {

    }


    @Override
    public void showLoadMoreLoader() {

    }
}
