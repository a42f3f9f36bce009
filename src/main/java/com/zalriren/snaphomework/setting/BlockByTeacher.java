/*
 * Lists the teachers for a group of students passed in as the "object" extra, by collecting each
 * grade's pin and asking ClassCodePresentorImpl to fetch the teacher list from the server. The
 * presenter reports back through the ClassCodePresentorView callbacks: onShowLoader and
 * onHideLoader toggle the progress bar, and onSuccessList refills the shared transactions list.
 * showTeacherLayout and hideTeacherLayout switch between the list and the empty-state image and
 * header. The adapter is built on the same transactions list, so changing that list in place and
 * then calling notifyDataSetChanged is how new results reach the screen.
 */
package com.zalriren.snaphomework.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.setting.classcodepresentor.ClassCodePresentorImpl;
import com.zalriren.snaphomework.setting.classcodepresentor.ClassCodePresentorView;
import com.zalriren.snaphomework.setting.classcodepresentor.ClassCodeTeacherAdapter;
import com.zalriren.snaphomework.setting.classcodepresentor.TeacherBlockModel;

import java.util.ArrayList;

public class BlockByTeacher  extends BaseActivity implements ClassCodePresentorView {

    private ProgressBar progress;
    private ClassCodePresentorImpl classCodePresentor=null;
    private RecyclerView recyclerView;

    private ImageView noTeacher;
    private SnapTextView noTeacherHeader;
    private  ClassCodeTeacherAdapter mHistoryAdapter=null;

    /**
     * Shared with the adapter and only ever cleared and refilled, never reassigned, so the adapter
     * always reads the current rows.
     */
    private ArrayList<TeacherBlockModel> transactions=new ArrayList<>();

    private void setGUI()
    {
        progress=findViewById(R.id.progress);
        Toolbar header=findViewById(R.id.toolbar);
        setSupportActionBar(header);
        ImageView leftIcon=header.findViewById(R.id.leftIcon);
        TextView titleView=header.findViewById(R.id.headertext);
        TextView done=header.findViewById(R.id.done);
        noTeacher=findViewById(R.id.noTeacher);
        noTeacherHeader=findViewById(R.id.noTeacherheader);

        done.setVisibility(View.GONE);

        titleView.setText(R.string.blocked_by_teachers);
        leftIcon.setOnClickListener((v)->{
            onBackPressed();
        });
        recyclerView = findViewById(R.id.classCodes);
        // Creating the adapter here means mHistoryAdapter is non-null from now on, so the setup
        // branch in showTeacherLayout only runs if this step has not.
        mHistoryAdapter = new ClassCodeTeacherAdapter(transactions);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mHistoryAdapter);



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so that the closing screen uses the right_in/right_out
        // animation pair.
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_by_teacher);
        // The views must exist before the presenter is created and the request starts, because the
        // presenter's callbacks touch progress and recyclerView.
        setGUI();
        classCodePresentor=new ClassCodePresentorImpl(this);
        // No null check: the intent must carry a StudentGradeMap whose grades list is present, or
        // the loop below throws.
        StudentGradeMap students=getIntent().getParcelableExtra("object");
        ArrayList<String> stuPins=new ArrayList<>();
        for (Grade std: students.grades) {
               stuPins.add(std.pin);
        }
        // Sends the progress bar, the session's userInfo, the group name and one pin per grade,
        // for example two pins for two grades.
        classCodePresentor.getTeacherFromServerList(progress,userInfo,students.name,stuPins);
    }

    @Override
    public Activity getActivityContext() {
        return BlockByTeacher.this;
    }

    @Override
    public void onDeAttach() {
        // Hands teardown to the presenter when the view is detached.
        classCodePresentor.onDestroy();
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
    public void onSuccessList(ArrayList<TeacherBlockModel> classCodeModels) {
        transactions.clear();
        transactions.addAll(classCodeModels);
        if(mHistoryAdapter!=null) {
            mHistoryAdapter.notifyDataSetChanged();
        }
        // An empty result switches to the empty state. A non-empty result leaves visibility to
        // whatever showTeacherLayout call the presenter makes.
        if(transactions.size()==0){
            hideTeacherLayout();
        }
    }

    @Override
    public void showTeacherLayout() {
        recyclerView.setVisibility(View.VISIBLE);
        if(mHistoryAdapter==null){
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mHistoryAdapter=new ClassCodeTeacherAdapter(transactions);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mHistoryAdapter);
        }
        mHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the rows again so that the adapter and the hidden list agree, then shows the
     * no-teacher image and header in place of the list.
     */
    public void hideTeacherLayout() {
        transactions.clear();
        if(mHistoryAdapter!=null) {
            mHistoryAdapter.notifyDataSetChanged();
        }
        noTeacher.setVisibility(View.VISIBLE);
        noTeacherHeader.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

    }
}
