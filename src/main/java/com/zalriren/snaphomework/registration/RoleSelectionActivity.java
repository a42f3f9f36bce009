/*
 * Shows three rotating tip pages in an auto-advancing pager with dot indicators and lets the user
 * pick teacher, parent or student. onCreate fills the message list first, then binds views, builds
 * the adapter, listener and dots, and starts a 5-second timer that onDestroy cancels. When the
 * launching intent carries "doesnt_has_role", the chosen role is posted to the server through
 * updateRole and the screen moves on to school selection or PIN entry. Otherwise it opens
 * RegistrationActivity with the role id and the forwarded email.
 */
package com.zalriren.snaphomework.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SplashScreen;
import com.zalriren.snaphomework.adapters.InfinitePagerAdapter;
import com.zalriren.snaphomework.adapters.PageTutorialRoleSelection;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.registration.selectschool.SelectSchool;
import com.zalriren.snaphomework.utils.AlphaPageTransformation;
import com.zalriren.snaphomework.utils.InfiniteViewPager;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is determines which kind of user is using the application.
 **/

public class RoleSelectionActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout parent;
    private LinearLayout teacher;
    private LinearLayout student;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any pending update so the self-rescheduling runnable stops touching the pager
        // once the activity is gone.
        if(handler!=null)
        handler.removeCallbacks(update);
    }

    private LinearLayout viewPagerCountDots;
    private ImageView[] dots;
    private InfinitePagerAdapter infinitePagerAdapter;
    private InfiniteViewPager viewpager;
    private TextView parenttext;
    private TextView studenttext;
    private TextView teachertext;
    private TextView iama;

    /**
     * Backs both the pager pages and the dots, so it must be filled before generateDots sizes the
     * dots array from it.
     */
    private ArrayList<CommonMessages> commonMessagesArrayList = new ArrayList();
    private ImageView back;
    Handler handler = new Handler();
    /**
     * The next index wraps modulo one more than the pager's current child view count, e.g. with 3
     * children it goes 2 to 3, then 3 % 4 = 3 to 4 % 4 = 0; each run posts itself again, so the
     * pager keeps cycling until callbacks are removed.
     */
    final Runnable update = new Runnable() {
        public void run() {

            /*
             * Moves the pager to the next page and schedules the next move.
             * */

            viewpager.setCurrentItem((viewpager.getCurrentItem() + 1) % (viewpager.getChildCount() + 1), true);
            handler.postDelayed(update, 5000);
        }
    };

    /**
     * Each add uses index i, which always equals the current size here, so the three messages are
     * appended in order 0, 1, 2 regardless of the branch order.
     */
    private void addDatainList() {
        for (int i = 0; i < 3; i++) {
            CommonMessages model = new CommonMessages();
            if (i == 1) {
                model.title = "Did you Know?";
                model.description = "Teachers have sent over 750,000 content items through SnapHomework? \n For more information about using Snaphomework, visit our website\n";
            } else if (i == 0) {
                model.title = "Welcome to the Snaphomework family";
                model.description = "Did you know that over a 1000 users join the Snaphomework family every day!";
            } else if (i == 2) {
                model.title = "We would love to help you!!";
                model.description = "For Snaphomework related questions, see our Help section in menu";
            }
            commonMessagesArrayList.add(i, model);
        }
    }

    /**
     * this method is used  to choose activities according to role pressed role id.
     */
    private void chooseRoleActivity(int roleId) {
        // The extra marks a user who has no role yet, so the role is saved on the server instead
        // of starting a fresh registration; without network only a dialog is shown.
        if (getIntent().hasExtra("doesnt_has_role")) {
            if (Connectivity.isNetworkAvailable(mActivity)) {
                updateRole(roleId);
            } else {
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            }

        } else {
            // Carries the chosen role id and the email received by this screen on to registration.
            startActivity(new Intent(RoleSelectionActivity.this, RegistrationActivity.class).
                    putExtra("role", roleId).putExtra("email", getIntent().getStringExtra("email")));
            overridePendingTransition(R.anim.left_in,R.anim.left_out);
        }
    }

    /**
     * this method is used  to generate and add dots of view pager
     */
    private void generateDots() {
        // Builds one unselected dot per message with 4-pixel side margins, then highlights the
        // first one; an empty list yields no dots and skips the highlight.
        dots = new ImageView[commonMessagesArrayList.size()];

        for (int i = 0; i < commonMessagesArrayList.size(); i++) {
            dots[i] = new ImageView(mActivity);
            dots[i].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.nonselecteditem_dot_white));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 0);


            viewPagerCountDots.addView(dots[i], params);
        }

        if (commonMessagesArrayList.size() > 0)
            dots[0].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.selecteditem_dot));
    }

    /**
     * this method is used to get role acc to role id.
     *
     * @param role
     * @return Selected Role in String
     */
    public static String getRole(int role) {
        String roleInString;

        // Maps 3, 4, 5 and 2 to their labels; any other id, including 9 or 0, falls through to
        // "Coordinator".
        if (role == 3) {
            roleInString = "Teacher";
        } else if (role == 4) {
            roleInString = "Parent";
        } else if (role == 5) {
            roleInString = "Student";
        } else if (role == 2) {
            roleInString = "Principal";
        } else {
            roleInString = "Coordinator";
        }
        return roleInString;
    }


    private void setGui() {

        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        // Hidden for role-less users, matching onBackPressed, which ignores back in that case.
        if (getIntent().hasExtra("doesnt_has_role"))
            back.setVisibility(View.GONE);

        teacher = findViewById(R.id.teacher);
        parent = findViewById(R.id.parent);
        student = findViewById(R.id.student);

        parent.setOnClickListener(this);
        student.setOnClickListener(this);
        teacher.setOnClickListener(this);
        setTextViews();
        viewPagerCountDots = findViewById(R.id.viewPagerCountDots);
    }

    private void setPageChangeListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                for (int i = 0; i < commonMessagesArrayList.size(); i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.nonselecteditem_dot_white));
                }

                // The pager position is reduced modulo the adapter's real count so large positions
                // map to a dot; with a real count of 3, position 7 lights dot 1.
                dots[position % infinitePagerAdapter.getRealCount()].
                        setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.selecteditem_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTextViews() {
        teachertext = findViewById(R.id.teachertext);
        parenttext = findViewById(R.id.parenttext);
        studenttext = findViewById(R.id.studenttext);
        iama = findViewById(R.id.iama);

        // All four labels share the same size computed from 45 by the shared size helper.
        iama.setTextSize(size.getFontSize(45));
        teachertext.setTextSize(size.getFontSize(45));
        parenttext.setTextSize(size.getFontSize(45));
        studenttext.setTextSize(size.getFontSize(45));
    }

    private void startTimer() {
        // Only the first move is posted here; update reschedules the rest itself.
        handler.postDelayed(update, 5000);
    }

    @Override
    public void onBackPressed() {
        // Without the role-less extra, back returns to SplashScreen with "login" set; with it,
        // back does nothing, since super is never called.
        if (!getIntent().hasExtra("doesnt_has_role")) {
            startActivity(new Intent(RoleSelectionActivity.this, SplashScreen.class).putExtra("login", true));
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.teacher:
                chooseRoleActivity(3);
                break;
            case R.id.parent:
                chooseRoleActivity(4);
                break;
            case R.id.student:
                chooseRoleActivity(5);
                break;
            case R.id.back:
                onBackPressed();
                break;
            // Maps this view to role id 9, which updateRole routes to school selection.
            case R.id.cordinator:
                chooseRoleActivity(9);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.layout_role_selection);
        mFirebaseAnalytics.logEvent("UserTypeSelection", mUserAnalyticData.getEventParams());
        // The list is filled before the adapter and dots are created, and setGui runs before
        // generateDots because it binds the dots container.
        addDatainList();
        setGui();
        viewpager = findViewById(R.id.viewpager);
        viewpager.getLayoutParams().height = size.getSize(500);
        viewpager.setPageTransformer(true, new AlphaPageTransformation());


        PageTutorialRoleSelection pageTutorialRoleSelection = new
                PageTutorialRoleSelection(mActivity, size, commonMessagesArrayList);

        infinitePagerAdapter = new InfinitePagerAdapter(pageTutorialRoleSelection);

        viewpager.setAdapter(infinitePagerAdapter);

        setPageChangeListener();
        generateDots();
        startTimer();
    }

    /**
     * This method is used to update current role
     */
    public void updateRole(final int role) {
        // Touch events stay disabled until finishDialog re-enables them after the request ends.
        disableEvents();
        FormBody.Builder body = new FormBody.Builder();
        body.add("data[user_id]", userInfo.getUserID() + "");
        body.add("data[role_id]", role + "");
        NetworkRequest.addCommonParams(mActivity, body, userInfo);
        new NetworkRequest(RoleSelectionActivity.this, new NetWorkCall() {
            @Override
            public void finishDialog() {
                enableEvents();

            }

            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = jsonObject.getInt("error_code");
                    // The server reports failure through error_code in the body; any value other
                    // than 200 shows the server's message and leaves the role unsaved.
                    if (errorCode != 200) {
                        new ShowDialog(mActivity).disPlayDialog(jsonObject.getString("message"), false, false);
                    } else {

                        userInfo.setRoleID(role);


                        // Roles 3, 9 and 2 go to school selection and roles 4 and 5 to PIN entry,
                        // both clearing the task; any other role is saved but the screen stays.
                        if (role == 3 || role == 9 || role == 2) {
                            startActivity(new Intent(mActivity, SelectSchool.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);

                        } else if (role == 4 || role == 5) {
                            startActivity(new Intent(mActivity, AddPin.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("register", true));
                            finish();
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                }
            }

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }
        }

        ).sendRequest(ServerConfig.Companion.getROLE_UPDATE(), body.build(), false, NetworkRequest.ServerUrl.APP4);

    }

}
