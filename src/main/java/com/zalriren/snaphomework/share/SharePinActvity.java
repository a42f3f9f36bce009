/*
 * Shows a class code and a class name from the launching Intent's "gradepin" and "gradename"
 * extras, in large styled text under a toolbar with a back button. onCreate inflates the layout
 * before setGui, which sets up the header first and then the text views, so every findViewById
 * call finds the inflated views.
 */
package com.zalriren.snaphomework.share;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.font.CustomTypeFace;

public class SharePinActvity extends BaseActivity implements View.OnClickListener {


    private Toolbar toolbar;
    private TextView headertext;
    private ImageView leftIcon;

    private TextView pin, grade, sharethis;

    private void registerHeaderLayout() {
        toolbar = findViewById(R.id.toolbar);
        headertext = toolbar.findViewById(R.id.headertext);
        leftIcon = toolbar.findViewById(R.id.leftIcon);
        // The toolbar arrow goes through onBackPressed, so it gets the same slide-out animation as
        // the hardware back key.
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        headertext.setText(mActivity.getResources().getString(R.string.share_pin));
        setSupportActionBar(toolbar);
    }

    private void setGui() {
        registerHeaderLayout();
        pin = findViewById(R.id.pin);
        pin.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        pin.setTextSize(size.getFontSize(75));
        pin.setTextColor(mActivity.getResources().getColor(R.color.blue));
        // Without the extra, the code view keeps its layout text and stays non-selectable. With
        // it, the code can be selected and copied.
        if (getIntent().hasExtra("gradepin")) {
            pin.setText(getIntent().getStringExtra("gradepin"));

            pin.setTextIsSelectable(true);
        }
        grade = findViewById(R.id.grade);
        grade.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        grade.setTextSize(size.getFontSize(40));
        if (getIntent().hasExtra("gradename"))
            grade.setText(getIntent().getStringExtra("gradename"));
        sharethis = findViewById(R.id.sharethis);
        sharethis.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        sharethis.setTextSize(size.getFontSize(45));
        sharethis.setPadding(size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding(), size.getNormalPadding());
        // Html.fromHtml renders the <b> tag, so "Class Code" shows in bold.
        sharethis.setText(Html.fromHtml("Share this <b>Class Code  </b>with parents / students for them to subscribe to your class."));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super, so it replaces the transition of the finish started by the
        // back press.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharepin_new);
        setGui();
    }

    @Override
    public void onClick(View view) {

    }
}
