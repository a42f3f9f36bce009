/*
 * Lists the class codes (grades) of one child from the StudentParentMapping singleton, lets a
 * parent with several children switch between them with tabs, and shows a teacher panel for a code
 * after a long press. onCreate fills the grade list for the stored position, binds the views, then
 * shows either the codes or an empty state that offers adding a code or, after a grade reset, a
 * start screen. Presenter results arrive through the ClassCodePresentorView methods: loader
 * show/hide, onSuccessList filling the shared teacher list, and showTeacherLayout building that
 * list's adapter on first use. When teachers arrive, the child's block status is written back into
 * the stored user JSON and the mapping singleton is rebuilt. Both lists are cleared and refilled
 * in place, and their adapters are notified after each change.
 */
package com.zalriren.snaphomework.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.adapters.MyClassCodeAdapter;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.gradeselection.SelectGradeParentStudent;
import com.zalriren.snaphomework.invite.InvitationOptionActvity;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.setting.classcodepresentor.ClassCodePresentorImpl;
import com.zalriren.snaphomework.setting.classcodepresentor.ClassCodePresentorView;
import com.zalriren.snaphomework.setting.classcodepresentor.ClassCodeTeacherAdapter;
import com.zalriren.snaphomework.setting.classcodepresentor.TeacherBlockModel;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClassCodes extends BaseActivity implements ClassCodePresentorView {
    private RecyclerView recyclerView;
    private SnapTextView tabTeacher;
    private ImageView noTeacher;
    private TabLayout tabLayout;
    private MyClassCodeAdapter myClassCodeAdapter;
    private StudentParentMapping mStudentParentMapping;
    /**
     * Index into the mapping's children; starts from userInfo.getPosition() and changes on tab
     * selection, and every grade, tab colour and block-status lookup reads it.
     */
    private int selectedStudentPosition;
    private ProgressBar progress;
    private ImageView imageView;
    private SnapTextView noTeacherHeader;
    private SnapTextView emptyheader;
    private SnapTextView emptydetail;
    private SnapTextView addNew;
    private View divider1;
    /**
     * Created in onCreate and released in onDeAttach.
     */
    private ClassCodePresentorImpl classCodePresentor = null;
    /**
     * The list given to MyClassCodeAdapter; showClassCodes clears and refills it, so it is never
     * reassigned.
     */
    private ArrayList<Grade> grades = new ArrayList<>();
    /**
     * Teacher rows given to ClassCodeTeacherAdapter; filled by onSuccessList and emptied by
     * hideTeacherLayout.
     */
    private ArrayList<TeacherBlockModel> transactions = new ArrayList<>();
    /**
     * Stays null until the first showTeacherLayout call, which is why other methods check it
     * before notifying.
     */
    private ClassCodeTeacherAdapter mHistoryAdapter = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pairs with the left_in/left_out transitions used when this screen opens others.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_codes);
        classCodePresentor = new ClassCodePresentorImpl(this);
        // The position saved in userInfo decides which child's codes are shown first.
        selectedStudentPosition = userInfo.getPosition();
        mStudentParentMapping = StudentParentMapping.getInstance(userInfo);
        grades.addAll(mStudentParentMapping.getSelectedStudent(selectedStudentPosition).grades);
        mStudentParentMapping = StudentParentMapping.getInstance(userInfo);
        myClassCodeAdapter = new MyClassCodeAdapter(grades, new OnRecyclerViewLongClick() {
            @Override
            public void onClick(int position, View view) {

                // A tap opens the invitation screen with the tapped grade, the whole grade list,
                // its index and the "pins" flag set to true.
                startActivity(new Intent(MyClassCodes.this, InvitationOptionActvity.class)
                        .putExtra("grade", grades.get(position))
                        .putExtra("gradeList", grades)
                        .putExtra("pins", true)
                        .putExtra("position", position));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                mFirebaseAnalytics.logEvent("UserMyGradeShare", mUserAnalyticData.getEventParams());

            }

            @Override
            public void onLongClick(int position, View view) {
                // A long press sends the presenter the selected child's name and a one-element pin
                // list holding only the pressed grade's pin.
                ArrayList<String> pin = new ArrayList<>();
                pin.add(grades.get(position).pin);
                classCodePresentor.getTeacherFromServerList(view, userInfo, mStudentParentMapping.getSelectedStudent(selectedStudentPosition).name, pin);
            }
        });
        // Views must be bound and the adapter attached before the calls below, which read
        // tabLayout and the empty-state views; the adapter is built above, so setGUI can attach
        // it.
        registerEmptyLayout();
        setGUI();
        // With no children, no tabs are built and only the empty layout is shown.
        if (mStudentParentMapping.getChildren().size() > 0) {
            showStudentParentNames();
            showClassCodes();
        } else {
            findViewById(R.id.classCodes).setVisibility(View.GONE);
            findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the empty-state views plus the teacher panel views (tabTeacher, the list with id
     * viewPager, progress) and starts with the "add class code" state.
     */
    private void registerEmptyLayout() {
        tabTeacher = findViewById(R.id.tabTeacher);
        recyclerView = findViewById(R.id.viewPager);
        progress = findViewById(R.id.progress);
        imageView = findViewById(R.id.imageView);
        emptyheader = findViewById(R.id.emptyheader);
        emptydetail = findViewById(R.id.emptydetail);
        addNew = findViewById(R.id.addNew);
        emptyheader.setTextSize(size.getFontSize(40));
        emptydetail.setTextSize(size.getFontSize(40));
        addNew.setTextSize(size.getFontSize(42));
        emptyheader.setVisibility(View.GONE);
        addNew.setVisibility(View.VISIBLE);
        addNew.setText("+" + getString(R.string.add_class_code));
        emptydetail.setText(getString(R.string.You_have_no_class_codes));
        imageView.setImageResource(R.drawable.class_codes_icon);
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the selected child at click time, so the button follows tab changes;
                // grade_reset 1 leads to grade selection with request code 306, otherwise to
                // AddPin with the child's name and an empty pin list.
                if (mStudentParentMapping.getSelectedStudent(selectedStudentPosition).grade_reset == 1) {
                    StudentGradeMap studentGradeMap = mStudentParentMapping.getSelectedStudent(selectedStudentPosition);
                    launchActivityForResult(new Intent(mActivity, SelectGradeParentStudent.class).putExtra("parent_student_name", "" + studentGradeMap.name)
                            .putExtra("parent_student_id", studentGradeMap.id), 306);

                } else {
                    Intent intent = new Intent(mActivity, AddPin.class);
                    if (mStudentParentMapping.getChildren().size() > 0) {
                        intent.putExtra("parent_student_name", mStudentParentMapping.getSelectedStudent(selectedStudentPosition).name);
                        intent.putExtra("pin", new ArrayList<String>());
                    }
                    startActivity(intent);
                }
                // Applied after either branch, so both launches share the same transition.
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    /**
     * Puts the "add class code" text, icon and dotted background back, since setResetGui may have
     * replaced them while another child was shown.
     */
    private void addClassCodeGui() {
        emptyheader.setVisibility(View.GONE);
        addNew.setVisibility(View.VISIBLE);
        addNew.setText("+" + getString(R.string.add_class_code));
        emptydetail.setText(getString(R.string.You_have_no_class_codes));
        imageView.setImageResource(R.drawable.class_codes_icon);
        addNew.setBackgroundResource(R.drawable.doted_rectangle);
    }

    /**
     * Sets up the toolbar, whose back icon routes through onBackPressed so the exit transition
     * applies, and attaches the class-code list.
     */
    private void setGUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView back = toolbar.findViewById(R.id.leftIcon);
        TextView title = toolbar.findViewById(R.id.headertext);
        TextView done = toolbar.findViewById(R.id.done);
        noTeacher = findViewById(R.id.noTeacher);
        noTeacherHeader = findViewById(R.id.noTeacherheader);
        divider1 = findViewById(R.id.divider1);
        done.setVisibility(View.GONE);
        title.setText(R.string.myPins);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        RecyclerView classCodes = findViewById(R.id.classCodes);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classCodes.setLayoutManager(mLayoutManager);
        classCodes.setAdapter(myClassCodeAdapter);
    }

    private void showStudentParentNames() {
        // Tabs are built only for role ID 4 with more than one child; otherwise the tab strip
        // stays as the layout defines it.
        if (userInfo.getRoleID() == 4) {
            if (mStudentParentMapping.getChildren().size() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.divider).setVisibility(View.VISIBLE);

                for (int i = 0; i < mStudentParentMapping.getChildren().size(); i++) {
                    SnapTextView tab = new SnapTextView(mActivity);
                    tab.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                    tab.setSingleLine();
                    tab.setTextSize(size.getLoginMediumTextSize());
                    // getSelectedStudent(i) is used as an index lookup here, giving one tab per
                    // child in mapping order.
                    tab.setText(mStudentParentMapping.getSelectedStudent(i).name);
                    tab.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
                    if (selectedStudentPosition == i) {
                        tab.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                        // Passing true selects the current child's tab as it is added; its label
                        // gets the darker gray_333 while the others get gray_999.
                        tabLayout.addTab(tabLayout.newTab().setCustomView(tab), true);
                    } else {
                        tabLayout.addTab(tabLayout.newTab().setCustomView(tab));
                    }
                }

                // Deferred until after layout; the listener is added only after the current tab is
                // selected, so that initial selection does not reach it.
                tabLayout.post(() -> {
                    (tabLayout.getTabAt(selectedStudentPosition)).select();
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // Ignores a tab that already matches the current child; otherwise
                            // clears the previous child's teacher panel, reloads the codes and
                            // recolours every tab label.
                            if (selectedStudentPosition != tab.getPosition()) {
                                selectedStudentPosition = tab.getPosition();
                                hideTeacherLayout();
                                showClassCodes();
                                ((SnapTextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                                    if (i != selectedStudentPosition) {
                                        ((SnapTextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });
                });
            }
        }
    }

    /**
     * Refills grades from the selected child and picks the view: codes when the list has items,
     * otherwise the empty layout in its reset form if grade_reset is 1 or its add form if not.
     */
    private void showClassCodes() {
        if (mStudentParentMapping.getChildren().size() > 0) {
            grades.clear();
            grades.addAll(mStudentParentMapping.getSelectedStudent(selectedStudentPosition).grades);
            myClassCodeAdapter.notifyDataSetChanged();

            if (grades.size() == 0) {
                if (mStudentParentMapping.getSelectedStudent(selectedStudentPosition).grade_reset == 1) {
                    setResetGui();
                } else {
                    addClassCodeGui();
                }
                findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.classCodes).setVisibility(View.GONE);
            } else {
                findViewById(R.id.classCodes).setVisibility(View.VISIBLE);
                findViewById(R.id.emptyLayout).setVisibility(View.GONE);
            }
        }
    }

    private int getYear() {
        // Locale.ENGLISH fixes the calendar used for the year shown in the reset header.
        return Calendar.getInstance(Locale.ENGLISH).get(Calendar.YEAR);
    }

    /**
     * Turns the empty state into a new-academic-year screen; with a year value N the header ends
     * with "N-N+1", and the button reads "Start", leading through addNew's listener to grade
     * selection because grade_reset is 1.
     */
    private void setResetGui() {
        int year = getYear();
        emptyheader.setText(getString(R.string.welcome_to_new_academic_year) + "\n " + year + "-" + (year + 1));
        emptyheader.setVisibility(View.VISIBLE);
        emptydetail.setText(R.string.begin_by_selecting_your_classes);
        addNew.setText(R.string.start);
        imageView.setImageResource(R.drawable.school);
        emptyheader.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        emptydetail.setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
        emptyheader.setTextSize(size.getFontSize(50));
        emptydetail.setTextSize(size.getFontSize(45));
        emptydetail.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        addNew.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        addNew.setTextColor(Color.WHITE);
        // Tints the login_button drawable with the teacherheader colour for the start button's
        // background.
        addNew.setBackgroundDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.login_button, R.color.teacherheader));
    }

    @Override
    public void onDeAttach() {
        classCodePresentor.onDestroy();
    }

    /**
     * Empties the teacher rows and hides every teacher panel view; used when switching children so
     * the previous child's teachers do not remain, and when a result has no teachers.
     */
    public void hideTeacherLayout() {
        transactions.clear();
        if (mHistoryAdapter != null)
            mHistoryAdapter.notifyDataSetChanged();
        tabTeacher.setVisibility(View.GONE);
        noTeacher.setVisibility(View.GONE);
        divider1.setVisibility(View.GONE);
        noTeacherHeader.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onHideLoader() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onShowLoader() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessList(ArrayList<TeacherBlockModel> transactions) {
        // The parameter shadows the field, so this.transactions is the shared list the teacher
        // adapter shows.
        this.transactions.clear();
        this.transactions.addAll(transactions);
        if (mHistoryAdapter != null)
            mHistoryAdapter.notifyDataSetChanged();
        // The row count decides both the panel state and the child's stored block status.
        showEmptyTeacherLayout(this.transactions.size());
    }

    /**
     * An empty result with the child flagged blocked writes status "2" (block_status 0); a
     * non-empty result with the child not blocked writes status "1" (block_status 1). The instance
     * is fetched again on each use because parseJsonArray replaces it.
     */
    private void showEmptyTeacherLayout(int size) {
        if (size == 0) {
            if (StudentParentMapping.getInstance(userInfo).getSelectedStudent(selectedStudentPosition).isBlocked) {
                parseJsonArray("", "2", StudentParentMapping.getInstance(userInfo).getSelectedStudent(selectedStudentPosition).name, userInfo);
            }
            hideTeacherLayout();
        } else {
            if (!StudentParentMapping.getInstance(userInfo).getSelectedStudent(selectedStudentPosition).isBlocked) {
                parseJsonArray("", "1", StudentParentMapping.getInstance(userInfo).getSelectedStudent(selectedStudentPosition).name, userInfo);
            }
            noTeacher.setVisibility(View.GONE);
            noTeacherHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTeacherLayout() {
        tabTeacher.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        divider1.setVisibility(View.VISIBLE);

        // The adapter, layout manager and divider are set up once; adding the divider on every
        // call would stack further dividers between rows.
        if (mHistoryAdapter == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mHistoryAdapter = new ClassCodeTeacherAdapter(transactions);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mHistoryAdapter);
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Rewrites the stored user JSON array: each entry whose parent_student_name matches the given
     * name (ignoring case) gets block_status 1 when status parses to 1 and 0 otherwise, plus
     * blocked_msg; callers here pass only "1" or "2". On a JSONException the stack trace is
     * printed and nothing is saved, because saving comes after the loop.
     */
    private void parseJsonArray(String blockMsg, String status, String studentParentName, UserInfo userInfo) {
        try {
            JSONArray concatArray = new JSONArray(userInfo.getJSON());
            JSONArray array2 = new JSONArray();
            for (int i = 0; i < concatArray.length(); i++) {
                JSONObject mainObject = concatArray.getJSONObject(i);
                if (studentParentName.equalsIgnoreCase(mainObject.getString("parent_student_name"))) {
                    if (Integer.parseInt(status) == 1) {
                        mainObject.put("block_status", 1);
                        mainObject.put("blocked_msg", blockMsg);
                    } else {
                        mainObject.put("block_status", 0);
                        mainObject.put("blocked_msg", blockMsg);
                    }
                }
                // Every entry, changed or not, is copied at its own index, so the saved array
                // keeps the original order and length.
                array2.put(i, mainObject);
            }
            userInfo.setJSONWithoutTopicSuscription(array2.toString());
            // Rebuilds the mapping singleton from the saved JSON so later lookups see the new
            // block status.
            StudentParentMapping.clearWithNewInstance(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

}
