/*
 * Popup activity that returns a choice to its caller through the result code. Tapping "addSchool"
 * gives RESULT_OK, while "search" and Back both give RESULT_CANCELED. Every exit plays the
 * right_in/right_out transition.
 */
package com.zalriren.snaphomework.addschool;

import android.os.Bundle;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;

/**
 * Popup that lets the user either go on searching for a school or add a new one
 */
public class SearchHint extends BaseActivity {

    private void setGUI() {
        SnapTextView search = findViewById(R.id.search);
        SnapTextView addSchool = findViewById(R.id.addSchool);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        addSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller gets
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_school_popup);
        setGUI();
    }
}
