/*
 * Offers a choice after account setup: add a contact detail through EditProfileActivity, or skip
 * to HomeScreen. onCreate inflates the layout, sets mActivity and calls setGui, which picks the
 * button label from userInfo's email and wires both buttons. Each button stamps userInfo's
 * last-updated time and sets its profile-updated flag before starting the next screen.
 */
package com.zalriren.snaphomework.accountrecovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.profile.EditProfileActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AccountRecovery extends BaseActivity {



    SnapTextView addemail, skip;

    /**
     * Sent to EditProfileActivity as the editemail extra; stays true only while userInfo holds an
     * empty email.
     */
    private boolean emailedit = true;


    private void setGui() {
        addemail = findViewById(R.id.addemail);
        // An email is already present, so the button is relabelled to add a phone number and
        // EditProfileActivity is told not to edit email.
        if (!userInfo.getEmail().equalsIgnoreCase(""))
        {
            addemail.setText(getString(R.string.add_phone_number));
            emailedit = false;
        }

        skip = findViewById(R.id.skip);

        addemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formats the current time with a fixed English locale so the digits and layout
                // don't vary with the device locale; a failure is only logged and navigation still
                // goes ahead.
                try {
                    //Last update time
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    userInfo.setLastUpdated(df.format(cal.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                userInfo.setProfileUpdated(true);

                Intent intent = new Intent(mActivity, EditProfileActivity.class).putExtra("editemail", emailedit);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                // Finishing removes this screen from the back stack, so pressing back in the
                // profile editor does not return here.
                finish();
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //Last update time
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(System.currentTimeMillis());
                    userInfo.setLastUpdated(df.format(cal.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                userInfo.setProfileUpdated(true);

                // Unlike the add button, this path does not call finish, so this activity stays
                // beneath HomeScreen.
                Intent intent = new Intent(mActivity, HomeScreen.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_recovery);

        mActivity = this;

        setGui();



    }
}
