/*
 * Shows the role chooser screen and sends the user on to RegistrationActivity. After
 * setContentView, initViews offsets the root layout, pads the role rows and sizes the labels using
 * the size helper inherited from BaseActivity. It also registers this activity as the click
 * listener on six views. A tap on one of those views starts registration with an integer "role"
 * extra and the "email" extra copied from this activity's own intent, using a left slide. Going
 * back uses a right slide.
 */
package com.zalriren.snaphomework.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;

public class RoleChooserActivity extends BaseActivity implements View.OnClickListener{
    LinearLayout iamLayout;
    LinearLayout parentLayout;
    LinearLayout teacherLayout;
    LinearLayout studentLayout;
    LinearLayout cordinatorLayout;
    LinearLayout principalLayout;
    LinearLayout view1Layout;
    LinearLayout view2Layout;
    LinearLayout view3Layout;
    LinearLayout view4Layout;
    LinearLayout view5Layout;
    LinearLayout view6Layout;
    LinearLayout rootLayout;
    TextView iamText;
    TextView teacherText;
    TextView studentText;
    TextView cordinatorText;
    TextView principalText;
    TextView parentText;
    private LinearLayout principal1Layout;

    private void initViews() {
        rootLayout = findViewById(R.id.root);
        ((FrameLayout.LayoutParams)rootLayout.getLayoutParams()).setMargins((-size.getSize(475)), (-size.getSize(360)), (-size.getSize(450)), (-size.getSize(400)));
        view1Layout = findViewById(R.id.view1);

        view2Layout = findViewById(R.id.view2);
        view3Layout = findViewById(R.id.view3);
        view4Layout = findViewById(R.id.view4);
        view5Layout = findViewById(R.id.view5);
        view6Layout = findViewById(R.id.view6);
        principal1Layout = findViewById(R.id.principal1);
        iamLayout = findViewById(R.id.iam);
        teacherLayout = findViewById(R.id.teacher);
        parentLayout = findViewById(R.id.parent);
        studentLayout = findViewById(R.id.student);
        principalLayout = findViewById(R.id.principal);
        cordinatorLayout = findViewById(R.id.cordinator);
        // The left paddings grow from row to row (10, 45, 180, 330, 495 before scaling), so each
        // row's content starts further to the right than the one above it.
        iamLayout.setPadding(size.getSize(10), size.getSize(20), size.getSize(0), size.getSize(10));
        teacherLayout.setPadding(size.getSize(45), size.getSize(20), size.getSize(0), size.getSize(10));
        parentLayout.setPadding(size.getSize(180), size.getSize(40), size.getSize(0), size.getSize(10));
        studentLayout.setPadding(size.getSize(330), size.getSize(40), size.getSize(0), size.getSize(0));
        cordinatorLayout.setPadding(size.getSize(495), size.getSize(40), size.getSize(0), size.getSize(0));
        // Only these six views get this listener. Any other view id that reaches onClick falls
        // through the switch and does nothing.
        view3Layout.setOnClickListener(this);
        view4Layout.setOnClickListener(this);
        view2Layout.setOnClickListener(this);
        view5Layout.setOnClickListener(this);
        principal1Layout.setOnClickListener(this);
        view6Layout.setOnClickListener(this);
        initTextViews();
    }

    private void initTextViews() {
        teacherText = findViewById(R.id.teachertext);
        parentText = findViewById(R.id.parenttext);
        studentText = findViewById(R.id.studenttext);
        principalText = findViewById(R.id.principaltext);
        cordinatorText = findViewById(R.id.cordinatortext);
        iamText = findViewById(R.id.iama);
        // setTextSize(float) reads the value as sp, so each label gets the helper's result for 45
        // in sp.
        iamText.setTextSize(size.getFontSize(45f));
        teacherText.setTextSize(size.getFontSize(45f));
        parentText.setTextSize(size.getFontSize(45f));
        studentText.setTextSize(size.getFontSize(45f));
        principalText.setTextSize(size.getFontSize(45f));
        cordinatorText.setTextSize(size.getFontSize(45f));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before initViews, because every findViewById there returns
        // null until the layout is set.
        setContentView(R.layout.activity_role_chooser);
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, which finishes the activity, so the right_in and
        // right_out animations apply to that closing transition.
        overridePendingTransition(R.anim.right_in,R.anim.right_out);
    }

    @Override
    public void onClick(View view) {
        // Mapping of view to role extra: view2 to 3, view3 to 4, view4 to 5, view5 to 9, and both
        // principal1 and view6 to 2.
        switch (view.getId()) {
            case R.id.view2:
                // getStringExtra returns null if the incoming intent has no "email", and that null
                // is passed on unchanged to RegistrationActivity.
                Intent i = new Intent(this,RegistrationActivity.class).putExtra("role",3).putExtra("email",getIntent().getStringExtra("email"));
                startActivity(i);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                break;
            case R.id.view3:
                Intent intent1 = new Intent(this,RegistrationActivity.class).putExtra("role",4).putExtra("email",getIntent().getStringExtra("email"));
                startActivity(intent1);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                break;
            case R.id.view4:
                Intent intent = new Intent(this,RegistrationActivity.class).putExtra("role",5).putExtra("email",getIntent().getStringExtra("email"));
                startActivity(intent);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                break;
            case R.id.view5:
                Intent intent4 = new Intent(this,RegistrationActivity.class).putExtra("role",9).putExtra("email",getIntent().getStringExtra("email"));
                startActivity(intent4);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                break;
            case R.id.principal1:
                Intent intent3 = new Intent(this,RegistrationActivity.class).putExtra("role",2).putExtra("email",getIntent().getStringExtra("email"));
                startActivity(intent3);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                break;
            case R.id.view6:
                Intent intent2 = new Intent(this,RegistrationActivity.class).putExtra("role",2).putExtra("email",getIntent().getStringExtra("email"));
                startActivity(intent2);
                overridePendingTransition(R.anim.left_in,R.anim.left_out);
                break;
        }
    }
}
