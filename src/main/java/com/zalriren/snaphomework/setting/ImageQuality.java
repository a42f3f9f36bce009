/*
 * Activity screen where the user picks one of four image quality levels, shown as rows whose icons
 * mark the chosen level as active. onCreate inflates the layout, logs an analytics event, fetches
 * the UserInfo instance and then calls setGui, which sizes the texts, marks the stored level and
 * attaches the click listeners. A row tap, made only while the network is available, calls
 * setSetting, which redraws the icons, saves the level through UserInfo and sets takeaction. Going
 * back afterwards finishes with RESULT_OK if a level was picked during this visit, and otherwise
 * takes the default back behaviour.
 */
package com.zalriren.snaphomework.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.preferences.UserInfo;

public class ImageQuality extends BaseActivity implements OnClickListener {

    /**
     * One icon per row, for levels 1 to 3 in order; the fourth icon stands for any other stored
     * value, as setSetting and setGui both fall through to it.
     */
    private ImageView on_off_icon1, on_off_icon2, on_off_icon3, on_off_icon4;
    private UserInfo user;
    /**
     * Becomes true on any accepted row tap, even when the same level is picked again, and is never
     * reset while the activity lives.
     */
    private boolean takeaction = false;
    private Toolbar toolbar;
    private SnapLoader prgssBar;

    @Override
    public void onBackPressed() {
        // Only a level picked in this visit yields RESULT_OK, so the caller can tell a change
        // apart from a plain back press.
        if (takeaction) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                // Routing through onBackPressed keeps the RESULT_OK logic for the toolbar arrow;
                // the transition is applied after finish has been requested.
                onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_quality);
        mFirebaseAnalytics.logEvent("UserImageQualityOption", mUserAnalyticData.getEventParams());
        // Must run before setGui, which reads the stored quality from this instance to mark the
        // active row.
        user = UserInfo.getInstance(ImageQuality.this);
        setGui();
    }

    /**
     * Shared by all four rows; the row's view id selects the level passed to setSetting.
     */
    OnClickListener onclick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The offline check comes first, so an offline tap only shows the dialog: no icon
            // changes, nothing is saved and takeaction keeps its value.
            if (!Connectivity.isNetworkAvailable(mActivity)) {
                ShowDialog dialog = new ShowDialog(mActivity);
                dialog.disPlayDialog(R.string.internet, false, false);
                return;
            }
            switch (v.getId()) {
                case R.id.lowLay:
                    takeaction = true;
                    setSetting(1);
                    mFirebaseAnalytics.logEvent("UserImageQualityLowOption", mUserAnalyticData.getEventParams());
                    break;
                case R.id.mediumLay:
                    takeaction = true;
                    setSetting(2);
                    mFirebaseAnalytics.logEvent("UserImageQualityMediumOption", mUserAnalyticData.getEventParams());
                    break;
                case R.id.highLay:
                    takeaction = true;
                    setSetting(3);
                    mFirebaseAnalytics.logEvent("UserImageQualityHighOption", mUserAnalyticData.getEventParams());
                    break;
                case R.id.printableLay:
                    takeaction = true;
                    setSetting(4);
                    mFirebaseAnalytics.logEvent("UserImageQualityPrintOption", mUserAnalyticData.getEventParams());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Example: i = 2 makes all four icons inactive, then activates on_off_icon2 and stores 2. Any
     * value outside 1 to 3 activates the fourth icon, while the raw value is what gets stored.
     */
    private void setSetting(int i) {
        // Clearing every icon first ensures that just one shows as active after the switch below.
        on_off_icon1.setImageResource(R.drawable.button_inactive);
        on_off_icon2.setImageResource(R.drawable.button_inactive);
        on_off_icon3.setImageResource(R.drawable.button_inactive);
        on_off_icon4.setImageResource(R.drawable.button_inactive);

        if (i == 1) {
            on_off_icon1.setImageResource(R.drawable.button_active);
        } else if (i == 2) {
            on_off_icon2.setImageResource(R.drawable.button_active);
        } else if (i == 3) {
            on_off_icon3.setImageResource(R.drawable.button_active);
        } else {
            on_off_icon4.setImageResource(R.drawable.button_active);
        }
        user.setImageQuality(i);
    }

    void setGui() {
        toolbar = findViewById(R.id.toolbar);
        ImageView leftIcon = toolbar.findViewById(R.id.leftIcon);

        prgssBar = new SnapLoader((FrameLayout) findViewById(R.id.loader));
        TextView headerText = toolbar.findViewById(R.id.headertext);
        headerText.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        setSupportActionBar(toolbar);
        headerText.setText(R.string.image_quality);
        LinearLayout lowLay = findViewById(R.id.lowLay);
        LinearLayout mediumLay = findViewById(R.id.mediumLay);
        LinearLayout highLay = findViewById(R.id.highLay);
        LinearLayout printableLay = findViewById(R.id.printableLay);
        SnapTextView homeMany = findViewById(R.id.homeMany);
        SnapTextView lowResolution = findViewById(R.id.lowResolution);
        SnapTextView mediumResolution = findViewById(R.id.mediumResolution);
        SnapTextView highResolution = findViewById(R.id.highResolution);
        SnapTextView printbleResolution = findViewById(R.id.printbleResolution);
        SnapTextView text1 = findViewById(R.id.text1);
        SnapTextView text2 = findViewById(R.id.text2);
        SnapTextView text3 = findViewById(R.id.text3);
        SnapTextView text4 = findViewById(R.id.text4);
        on_off_icon1 = findViewById(R.id.on_off_icon1);
        on_off_icon2 = findViewById(R.id.on_off_icon2);
        on_off_icon3 = findViewById(R.id.on_off_icon3);
        on_off_icon4 = findViewById(R.id.on_off_icon4);

        // size comes from BaseActivity; the headings share the user-name text size and a left
        // inset of size.getSize(45), so texts line up beside the icons.
        homeMany.setTextSize(size.getUserNameSize());
        lowResolution.setTextSize(size.getUserNameSize());
        mediumResolution.setTextSize(size.getUserNameSize());
        highResolution.setTextSize(size.getUserNameSize());
        printbleResolution.setTextSize(size.getUserNameSize());
        homeMany.setPadding(size.getSize(45), size.getNormalPadding(), size.getMediumPadding(), size.getMediumPadding());

        lowResolution.setPadding(size.getSize(45), size.getNormalPadding(), size.getMediumPadding(), 0);
        mediumResolution.setPadding(size.getSize(45), size.getNormalPadding(), size.getMediumPadding(), 0);
        highResolution.setPadding(size.getSize(45), size.getNormalPadding(), size.getMediumPadding(), 0);
        printbleResolution.setPadding(size.getSize(45), size.getNormalPadding(), size.getMediumPadding(), 0);

        // Descriptions keep the same left inset as their headings but get no top padding, which
        // places them directly under the heading text.
        text1.setPadding(size.getSize(45), 0, 0, size.getMediumPadding());
        text2.setPadding(size.getSize(45), 0, 0, size.getMediumPadding());
        text3.setPadding(size.getSize(45), 0, 0, size.getMediumPadding());
        text4.setPadding(size.getSize(45), 0, 0, size.getMediumPadding());
        text1.setTextSize(size.getFontSize(30.0F));
        text2.setTextSize(size.getFontSize(30.0F));
        text3.setTextSize(size.getFontSize(30.0F));
        text4.setTextSize(size.getFontSize(30.0F));

        // Only the matching icon is set here, with no reset of the others. A stored value of 1, 2
        // or 3 marks that row, and any other value, such as 0, marks the fourth row.
        int imgQuality = user.getImageQuality();
        if (imgQuality == 1) {
            on_off_icon1.setImageResource(R.drawable.button_active);
        } else if (imgQuality == 2) {
            on_off_icon2.setImageResource(R.drawable.button_active);
        } else if (imgQuality == 3) {
            on_off_icon3.setImageResource(R.drawable.button_active);
        } else {
            on_off_icon4.setImageResource(R.drawable.button_active);
        }
        // The toolbar arrow goes to the activity's own onClick, while the four rows go to the
        // shared onclick listener with its network check.
        leftIcon.setOnClickListener(this);
        lowLay.setOnClickListener(onclick);
        mediumLay.setOnClickListener(onclick);
        highLay.setOnClickListener(onclick);
        printableLay.setOnClickListener(onclick);
    }
}
