/*
 * Shows the user's grades as a swipeable carousel, with each grade's name and pin shown above it,
 * for inviting parents or students. onCreate builds the pager and adapter, then setGui loads the
 * grades (from the stored JSON for role 3, otherwise from the launching intent), sets up the
 * toolbar and runs setData to colour the pin and move the chosen grade to the front. On each page
 * change the adapter's listener updates the grade name, pin text, pin colour and indicator dots.
 * The fields items, colorlist, colorposition and dots are shared by all of these. With no grades,
 * an empty layout is shown; its button starts AddGradeSubjectActivity, and a successful result
 * reloads everything.
 */
package com.zalriren.snaphomework.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.registration.AddGradeSubjectActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationOptionActvity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    /**
     * Grades shown in the carousel; getGrades refills this list for role 3 but replaces the
     * reference with the intent's "gradeList" for other roles.
     */
    private ArrayList<Grade> items = new ArrayList<>();
    private Context mContext;
    private CarouselPagerAdapter adapter;
    /**
     * Index of the grade to show first, read from the intent's "position" extra in setGui; stays 0
     * when the extra is absent.
     */
    private int position = 0;
    private ArrayList<String> colorlist = new ArrayList<>();
    /**
     * Holds 190 entries, five colours repeated, so setData can take one colour per grade by index.
     */
    private String colorarray[] = {"#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229",
            "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229", "#F05C42", "#0078FF", "#6434FE", "#05C093", "#FAB229"};
    /**
     * Index into colorlist used when setting the pin's text colour; setData and onPageSelected set
     * it to the page index and then advance it by one.
     */
    private int colorposition = 0;
    private SnapTextView class_code, grade;

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            getGrades();
            setData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_new);
        mFirebaseAnalytics.logEvent("UserInviteParentMainScreen", mUserAnalyticData.getEventParams());
        mContext = InvitationOptionActvity.this;
        pager = findViewById(R.id.viewpager);
        // The adapter must exist before setGui, because getGrades and setData both call
        // notifyDataSetChanged on it.
        adapter = new CarouselPagerAdapter(getSupportFragmentManager());
        setGui();
        registerEmptyLayout();
        pager.setOffscreenPageLimit(3);
        // Side padding combined with setClipToPadding(false) lets the neighbouring pages show at
        // the edges, and an offscreen limit of 3 keeps their fragments alive.
        pager.setPadding(size.getSize(60), 0, size.getSize(60), 0);
        pager.setClipToPadding(false);
        pager.setClipChildren(false);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                int pageWidth = pager.getMeasuredWidth() -
                        pager.getPaddingLeft() - pager.getPaddingRight();
                int pageHeight = pager.getHeight();
                int paddingLeft = pager.getPaddingLeft();
                // Gives the page's offset from the current page in page widths. Example: with a
                // content width of 900 and a margin of 10, the next page is at 910/900 ≈ 1.01, so
                // it is scaled to 0.9. A page mid-swipe between -1 and 1 stays at full height.
                float transformPos = (float) (page.getLeft() -
                        (pager.getScrollX() + paddingLeft)) / pageWidth;


                if (transformPos < -1) {

                    page.setScaleY(0.9f);               // if left side pages scale factor

                } else if (transformPos <= 1) {

                    page.setScaleY(1f);                 // if center pages scale factor

                } else {

                    page.setScaleY(0.9f);                 // if right side pages scale factor

                }


            }
        });
        pager.setPageMargin(size.getSize(10));
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Creates one InviteFragment per grade, handing it the shared items and colorlist. It also
     * listens for page changes so the header matches the visible grade.
     */
    public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private FragmentManager fragmentManager;

        public CarouselPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        /**
         * Builds a tag in the format FragmentPagerAdapter uses for the fragments it adds.
         */
        private String getFragmentTag(int position) {
            return "android:switcher:" + pager.getId() + ":" + position;
        }

        @Override
        public int getCount() {
            // If items is null (getParcelableArrayListExtra gives null when the extra is absent),
            // size() throws, the exception is caught and the count falls back to 0.
            try {
                return items.size();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {

            return InviteFragment.newInstance(InvitationOptionActvity.this, colorlist, items, position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            // For page i the pin takes colorlist[i] and colorposition becomes i+1. When i equals
            // the size of colorlist or items, colour 0 is used instead. Example: selecting page 2
            // colours the pin with entry 2 and leaves colorposition at 3.
            colorposition = i;
            if (colorposition == colorlist.size() || colorposition == items.size()) {
                colorposition = 0;
                class_code.setTextColor(Color.parseColor(colorlist.get(colorposition)));
            } else {
                class_code.setTextColor(Color.parseColor(colorlist.get(colorposition)));
                colorposition++;
            }
            grade.setText(items.get(i).grade_name);
            class_code.setText(items.get(i).pin);
            // Dots exist only when more than one grade was loaded. Every dot is reset first, so
            // only dot i ends up marked selected.
            for (int j = 0; j < dotsCount; j++) {
                dots[j].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            }

            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Sets up the empty-state view shown by getGrades when there are no grades. Its button passes
     * the school name, id and activation state to AddGradeSubjectActivity with request 101, which
     * onActivityResultCallback handles.
     */
    private void registerEmptyLayout() {
        ImageView imageView = findViewById(R.id.imageView);
        SnapTextView head = findViewById(R.id.emptyheader);
        TextView text = findViewById(R.id.emptydetail);
        SnapTextView btn = findViewById(R.id.addNew);
        head.setTextSize(size.getFontSize(40));
        text.setTextSize(size.getFontSize(40));
        btn.setTextSize(size.getFontSize(40));
        // The header text is chosen by the grade-reset flag, although the header is hidden just
        // below.
        if (userInfo.isGradeReset()) {
            head.setText(R.string.teaching_fun);
        } else {
            head.setText(R.string.welcome_to_new_academic_year);
        }
        head.setVisibility(View.GONE);
        text.setText("You have no parent / student");
        imageView.setImageResource(R.drawable.classlist_icon);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvitationOptionActvity.this, AddGradeSubjectActivity.class).putExtra("isdashboard", true).putExtra("school_name", userInfo.getSchoolName()).putExtra("id", userInfo.getSchoolID()).putExtra("school_activation", userInfo.getSchoolActivation());
                launchActivityForResult(intent, 101);
            }
        });
    }

    private void setGui() {
        pager_indicator = findViewById(R.id.viewPagerCountDots);
        SnapTextView view = findViewById(R.id.textView);
        view.setTextSize(size.getFontSize(50));
        class_code = findViewById(R.id.class_code);
        class_code.setTextSize(size.getFontSize(80));
        SnapTextView class_codetext = findViewById(R.id.class_codetext);
        class_codetext.setTextSize(size.getFontSize(40));
        SnapTextView school = findViewById(R.id.parent);
        school.setTextSize(size.getFontSize(50));
        grade = findViewById(R.id.grade);
        grade.setTextSize(size.getFontSize(50));
        // Must be read before setData, which uses position to pick the first grade and its colour.
        if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", 0);
        }
        // grade, class_code and the pager are looked up before this point because getGrades and
        // setData write to them.
        getGrades();
        registerHeaderLayout();
        setData();
    }

    /**
     * Appends one colour per grade to colorlist and shows the grade at position. Example: with 4
     * grades and position 2, the pin gets colour 2, colorposition becomes 3, the list is reordered
     * to [2,0,1,3], and the pager is then asked for page 2.
     */
    private void setData() {
        adapter.notifyDataSetChanged();
        colorposition = position;
        for (int i = 0; i < items.size(); i++) {
            colorlist.add(colorarray[i]);
        }
        // Guards items.get(position); an out-of-range position from the intent leaves the header
        // text unchanged and the list in its original order.
        if (position < items.size()) {
            if (items.size() > 0) {
                grade.setText(items.get(position).grade_name);
                class_code.setText(items.get(position).pin);
                if (colorlist.size() > 0) {
                    class_code.setTextColor(Color.parseColor(colorlist.get(colorposition)));
                    class_code.setText(items.get(position).pin);
                    colorposition = colorposition + 1;
                }

                Grade itemTop = items.get(position);
                items.remove(position);
                items.add(0, itemTop);
                pager.setCurrentItem(position);
            }
        }
    }

    private void registerHeaderLayout() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView header = toolBar.findViewById(R.id.headertext);
        TextView done = toolBar.findViewById(R.id.done);
        done.setVisibility(View.VISIBLE);
        ImageView imageView = toolBar.findViewById(R.id.leftIcon);
        // Role 3 gets the parent/student invite title; every other role gets the generic invite
        // title.
        if (userInfo.getRoleID() == 3) {
            header.setText(R.string.invite_parent_student_header);
        } else {
            header.setText(R.string.invite);
        }
        setSupportActionBar(toolBar);
        // Both toolbar buttons go through onClick, which routes each of them to onBackPressed.
        done.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    /**
     * Adds one dot per grade to the indicator with 4-pixel side margins and marks the first dot as
     * selected. getGrades calls this only when there are two or more grades, so dots[0] exists
     * here.
     */
    private void setUiPageViewController() {
        dotsCount = items.size();
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(InvitationOptionActvity.this);

            dots[i].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }
        dots[0].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selecteditem_dot));
    }

    @Override
    public void onBackPressed() {
        try {
            // If the intent carries a "grade" or "dashborad" extra, the screen simply closes.
            // Otherwise HomeScreen is started in a cleared task, so going back lands on the home
            // screen rather than an earlier screen.
            if (getIntent().hasExtra("grade") || getIntent().hasExtra("dashborad")) {
                super.onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                startActivity(new Intent(mActivity, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                super.onBackPressed();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.done:
                onBackPressed();
                break;
        }
    }

    /**
     * Role 3 parses the stored JSON array into Grade objects with grade_id, grade_name and pin. If
     * a JSONException occurs mid-loop, the list keeps only the grades parsed before it. After
     * loading, the empty layout or the pager is shown depending on whether any grades were found.
     */
    private void getGrades() {
        try {
            if (userInfo.getRoleID() == 3) {
                JSONArray mArray = new JSONArray(userInfo.getJSON());
                items.clear();
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject object = mArray.getJSONObject(i);
                    Grade grade = new Grade();
                    grade.grade_id = object.getInt("grade_id");
                    grade.grade_name = object.getString("grade_name");
                    grade.pin = object.getString("pin");
                    items.add(grade);
                }
            } else {
                items = getIntent().getParcelableArrayListExtra("gradeList");
            }

            if (items.size() == 0) {
                findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
            } else {
                findViewById(R.id.emptyLayout).setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
            }
            if (items.size() > 1) {
                setUiPageViewController();
            }
            // Refreshes the adapter so the pager count matches the reloaded list.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
