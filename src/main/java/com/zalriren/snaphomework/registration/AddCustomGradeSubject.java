/*
 * Takes one class name typed by a teacher and rejects a blank entry with an error dialog.
 * Otherwise it returns the name to the calling screen as a Grade in the activity result and closes
 * with a slide animation. The header shows the "school_name" string the caller passes in. The
 * single click listener, on the add button, starts the whole flow through addGrade.
 */
package com.zalriren.snaphomework.registration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.databinding.ActivityCustomGradeSubjectBinding;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

/**
 * Lets a teacher type a class that the school's list lacks. The class goes back to the caller as
 * the "Grade" extra; the caller gives it its placeholder id and marks it custom.
 */
public class AddCustomGradeSubject extends BaseActivity implements View.OnClickListener {

    private ActivityCustomGradeSubjectBinding binding;

    private void addGrade() {
        // Trimming first means input made only of spaces counts as empty, so the user stays on
        // this screen with the error dialog.
        String name = binding.edittextgrade.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            return;
        }
        SuspendKeyPad.suspendKeyPad(mActivity);
        // Only grade_name is set here, so every other Grade field keeps whatever the no-argument
        // constructor gives it.
        Grade grade = new Grade();
        grade.grade_name = name;
        // setResult must run before finish so the caller receives RESULT_OK together with the
        // Grade extra.
        setResult(RESULT_OK, new Intent().putExtra("Grade", grade));
        finish();
        // Uses the same right-slide exit as onBackPressed, so saving and going back look alike.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        addGrade();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomGradeSubjectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.addgradetext.setText(getIntent().getStringExtra("school_name"));
        binding.addMultiplegrades.setOnClickListener(this);
    }
}
