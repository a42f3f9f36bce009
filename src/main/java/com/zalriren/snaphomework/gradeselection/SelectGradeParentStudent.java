/*
 * Lets the user pick one grade from a list fetched from the server, then submits that grade's pin
 * with the child name taken from the launching intent and an admission number. onCreate builds the
 * header and hint, then setRecyclerView starts getGradeList; parseGradeResponse appends to
 * gradeList, which GradeAdapter reads directly. A grid click goes through the adapter's listener
 * into the activity's handler, which updates each grade's isSelected flag and selectedGrade and
 * reveals the done button. Tapping done runs the checks in onClick, optionally resets the child
 * first via removeResetChild, and then calls addPin. On success addPin either restarts HomeScreen
 * or returns RESULT_OK.
 */
package com.zalriren.snaphomework.gradeselection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextInputEditText;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.setting.ManageChild;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectGradeParentStudent extends BaseActivity implements View.OnClickListener {
    /**
     * Backs the grid: GradeAdapter reads items and the count straight from this list, so every
     * change must be followed by a notify call for the grid to update.
     */
    private final ArrayList<Grade> gradeList = new ArrayList<>();
    /**
     * Holds at most one grade, because the click handler overwrites index 0 once the list is
     * non-empty.
     */
    private final ArrayList<Grade> selectedGrade = new ArrayList<>();
    private GradeAdapter mAdapter;
    private SnapLoader progressheader;
    private LinearLayout schoollayout;
    private SnapTextInputEditText admissionNo;
    private SnapTextView done, tvAdmsnHint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_subject_new);
        // setGui must run first: it calls registerHeaderLayout, which creates progressheader and
        // done, and setRecyclerView uses both.
        setGui();
        setRecyclerView();
    }

    private void setGui() {
        schoollayout = findViewById(R.id.schoollayout);
        schoollayout.setVisibility(View.GONE);
        tvAdmsnHint = findViewById(R.id.tvAdmsnHint);

        admissionNo = findViewById(R.id.admission_no);
        // The admission row always starts visible with the optional marker in its hint; addPin may
        // redraw the hint without that marker.
        findViewById(R.id.admnLay).setVisibility(View.VISIBLE);
        tvAdmsnHint.setVisibility(View.VISIBLE);
        admissionNoBelowHint(true);

        registerHeaderLayout();
        TextView gradeHint = findViewById(R.id.gradehint);
        gradeHint.setTextSize(size.getFontSize(34.0f));
        gradeHint.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        TextView schoolname = findViewById(R.id.schoolname);
        schoolname.setTextSize(size.getFontSize(40.0f));
        schoolname.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        schoolname.setText(getIntent().getStringExtra("school_name"));
        SnapTextView AddCustomGrade = findViewById(R.id.AddCustomGrade);
        AddCustomGrade.setTextSize(size.getFontSize(40.0f));
        AddCustomGrade.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        AddCustomGrade.setOnClickListener(this);
        // The custom-grade card is hidden, so only grades returned by the server can be picked.
        findViewById(R.id.AddCustomCard).setVisibility(View.GONE);
    }

    /**
     * Sets the hint below the admission number field, marking it as optional when asked.
     */
    private void admissionNoBelowHint(boolean isOptional) {
        // With isOptional true the hint is the resource text, then " (Optional)" in the header
        // colour, then a period; with false it is only the resource text and the period.
        SpannableStringBuilder span = new SpannableStringBuilder(getString(R.string.admission_no_as_per_school_record));

        if (isOptional) {
            SpannableString spannableString = new SpannableString(" (Optional)");
            // The span runs from 0 to the suffix length, so only " (Optional)" is recoloured and
            // the leading resource text keeps its colour.
            spannableString.setSpan(
                    new ForegroundColorSpan(
                            ContextCompat.getColor(this, R.color.teacherheader)),
                    0,
                    spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.append(spannableString);
        }

        span.append(".");
        tvAdmsnHint.setText(span);
    }

    private void setRecyclerView() {
        final RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // Starts the asynchronous grade fetch; the grid stays empty until parseGradeResponse
        // appends the results.
        getGradeList();
        schoollayout.setVisibility(View.GONE);
        mAdapter = new GradeAdapter(mActivity, new OnRecyclerViewLongClick() {
            @Override
            public void onClick(int position, View v) {
                // -1 is RecyclerView.NO_POSITION, returned when the clicked holder is no longer
                // bound to an adapter position; such clicks are ignored.
                if (position != -1) {
                    // only one grade can be selected at a time
                    for (int i = 0; i < gradeList.size(); i++) {
                        // With four grades and a click on position 2, the flags become false,
                        // false, true, false, so exactly one row is highlighted.
                        gradeList.get(i).isSelected = i == position;
                    }

                    // The first click adds a grade; every later click replaces index 0, so the
                    // list never grows past one.
                    if (selectedGrade.size() > 0)
                        selectedGrade.set(0, gradeList.get(position));
                    else
                        selectedGrade.add(gradeList.get(position));
                    // done becomes visible after any valid pick, even if registerHeaderLayout hid
                    // it because of the isdashboard extra.
                    done.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLongClick(int position, View v) {

            }
        });

        // Two columns, with rows stacked vertically.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    public void getGradeList() {
        // The loader is stopped by finishDialog or by parseGradeResponse, whichever runs.
        progressheader.start();
        String url = ServerConfig.Companion.getGET_GRADES_PARENT_CHILD();
        FormBody.Builder formbody = new FormBody.Builder();
        NetworkRequest.addCommonParams(mActivity, formbody, userInfo);
        NetworkRequest networkRequwst = new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                SnapLog.print("" + result);
                parseGradeResponse(result);
            }

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
            }

            @Override
            public void finishDialog() {
                progressheader.stop();
            }
        });
        // Concatenating with an empty string means a missing extra is sent as the text null
        // instead of throwing.
        formbody.add("data[parent_student_name]", "" + getIntent().getStringExtra("parent_student_name"));
        NetworkRequest.addCommonParams(mActivity, formbody, userInfo);
        formbody.add("data[user_id]", userInfo.getUserID() + "");
        // Sends the form to the APP4 server URL; the reply arrives through the NetWorkCall
        // callbacks above.
        networkRequwst.sendRequest(url, formbody.build(), false, NetworkRequest.ServerUrl.APP4);

    }

    private void parseGradeResponse(String result) {
        try {
            progressheader.stop();
            JSONObject object = new JSONObject(result);
            // Any error_code other than 200 shows the server's message and leaves gradeList
            // unchanged.
            int status = object.getInt("error_code");
            if (status != 200) {
                new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);
                return;
            }
            JSONArray array = object.getJSONArray("result");
            // Items are parsed into a temporary list first. id and name use getInt and getString,
            // which throw when a field is missing, so one bad item adds no grades at all.
            ArrayList<Grade> gradeListTemp = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject listofgrade = array.getJSONObject(i);
                Grade grade = new Grade();
                grade.grade_id = listofgrade.getInt("id");
                grade.grade_name = listofgrade.getString("name");
                // optString lets a grade without a pin still load; this pin is the value addPin
                // later sends.
                grade.pin = listofgrade.optString("pin");
                gradeListTemp.add(grade);
            }
            // Appends rather than replaces, so the grid shows every grade received since the
            // activity started.
            gradeList.addAll(gradeListTemp);
            mAdapter.notifyDataSetChanged();
        } catch (Exception v) {
            v.printStackTrace();
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.done:
                // The checks run in order: a grade must be selected, then the network must be
                // available. If either fails, a dialog names the problem and nothing is sent.
                if (selectedGrade.size() > 0) {
                    if (Connectivity.isNetworkAvailable(mActivity)) {

                        // Collects the pin of each selected grade; the single-selection handler
                        // makes this one pin.
                        ArrayList<String> pinStringList = new ArrayList<>();
                        for (int i = 0; i < selectedGrade.size(); i++) {
                            pinStringList.add(i, selectedGrade.get(i).pin);
                        }
                        // When opened with the ManageChild extra, the child is first reset on the
                        // server, and pins are added only if that call returns error_code 200.
                        // Otherwise pins are added straight away.
                        if (getIntent().hasExtra(ManageChild.class.getName())) {

                            // Events and done stay disabled while the reset runs and are restored
                            // in the callback before the result is handled, so a second tap cannot
                            // start another reset.
                            disableEvents();
                            progressheader.start();
                            done.setVisibility(View.GONE);
                            // parent_student_id falls back to 0 when the extra is absent.
                            ApiRequest.removeResetChild(SelectGradeParentStudent.this, userInfo, 3, getIntent().getIntExtra("parent_student_id", 0), getIntent().getStringExtra("parent_student_name"), (success, response) -> {
                                enableEvents();
                                progressheader.stop();
                                done.setVisibility(View.VISIBLE);
                                // When success is false nothing more happens here; the loader and
                                // done button have already been restored.
                                if (success) {
                                    try {
                                        JSONObject object = new JSONObject((String) response);
                                        if (object.getInt("error_code") == 200)
                                            addPin(pinStringList);
                                        else
                                            new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);

                                    } catch (Exception v) {
                                        v.printStackTrace();
                                        new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                                    }
                                }
                            });
                        } else
                            addPin(pinStringList);

                    } else
                        new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                } else
                    new ShowDialog(mActivity).disPlayDialog(getString(R.string.grade_validation), false, false);

                break;
        }
    }

    /**
     * Sends the selected grade pins together with the child's name and admission number.
     */
    private void addPin(ArrayList<String> pinStringList) {
        // Hides done and blocks events so the submission cannot be repeated while pending; the
        // failure branch shows done again.
        done.setVisibility(View.GONE);
        disableEvents();
        progressheader.start();

        String enterparent_student_name = getIntent().getStringExtra("parent_student_name");
        // Admission number confirmation is requested only when the intent lacks is_class_reset.
        if (!getIntent().hasExtra("is_class_reset"))
            userInfo.askForAdmissionNoConfirmation(true);
        // The callback is posted with runOnUiThread because it updates views. The admission number
        // is trimmed of surrounding spaces before sending.
        ApiRequest.createUserInfo(mActivity, true, userInfo.getUserID(), userInfo.getRoleID(), false, enterparent_student_name, pinStringList.toArray(new String[pinStringList.size()]), admissionNo.getText().toString().trim(), userInfo, (success, response) -> runOnUiThread(() -> {
            // The static accessors return the same progressheader and done fields.
            getProgressHeader(SelectGradeParentStudent.this).stop();
            enableEvents();
            if (success) {
                if (getIntent().hasExtra(ManageChild.class.getName())) {
                    // Selects the child whose trimmed name matches in StudentParentMapping and
                    // clears its change flag. It then clears the task so HomeScreen becomes the
                    // only screen.
                    userInfo.setPosition(StudentParentMapping.getInstance(userInfo).indexOf(enterparent_student_name.trim()));
                    userInfo.setChangeClassSectionStatus(enterparent_student_name, false);
                    startActivity(new Intent(mActivity, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    // Outside the ManageChild flow, the change flag is set to true and RESULT_OK
                    // is returned to the caller.
                    userInfo.setChangeClassSectionStatus(enterparent_student_name, true);
                    setResult(RESULT_OK);
                    finish();
                }
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                getDone(SelectGradeParentStudent.this).setVisibility(View.VISIBLE);
                // Only an Integer response equal to 114 redraws the hint without the optional
                // marker; every other failure just shows done again.
                if (response instanceof Integer && (int) response == 114)
                    updateAdmissionNoBelowHint(SelectGradeParentStudent.this, false);
            }
        }));
    }

    /**
     * Static forwarder to admissionNoBelowHint on the given activity.
     */
    private static void updateAdmissionNoBelowHint(SelectGradeParentStudent activity, boolean show) {
        activity.admissionNoBelowHint(show);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide animation as a successful submit.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    private void registerHeaderLayout() {
        Toolbar headerlayout = findViewById(R.id.toolbar);
        progressheader = new SnapLoader(headerlayout.findViewById(R.id.loader));
        progressheader.setImageResource(R.drawable.blue_loader_circle);
        ImageView leftIcon = headerlayout.findViewById(R.id.leftIcon);
        SnapTextView headertext = headerlayout.findViewById(R.id.headertext);
        done = headerlayout.findViewById(R.id.done);
        done.setOnClickListener(this);
        // With the isdashboard extra, done starts hidden until a grade is clicked.
        if (getIntent().hasExtra("isdashboard")) {
            done.setVisibility(View.GONE);
        }
        headertext.setText(mActivity.getResources().getString(R.string.add_gradesubject));
        setSupportActionBar(headerlayout);

        // With the allreset extra, the back icon gets no listener, so its case in onClick is not
        // reached from the toolbar.
        if (!getIntent().hasExtra("allreset"))
            leftIcon.setOnClickListener(this);
    }

    /**
     * Accessor used from the submit callback.
     */
    private static SnapLoader getProgressHeader(SelectGradeParentStudent activity) {
        return activity.progressheader;
    }

    private static SnapTextView getDone(SelectGradeParentStudent activity) {
        return activity.done;
    }

    /**
     * Grid adapter showing the grades; the selected one is highlighted.
     */
    public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.MyViewHolder> {
        private OnRecyclerViewLongClick onRecyclerView;
        private Context mContext;

        public GradeAdapter(Context context, OnRecyclerViewLongClick recyclerview) {
            this.onRecyclerView = recyclerview;
            this.mContext = context;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_grade_subject_row_new, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            final Grade grade = gradeList.get(position);
            holder.gradename.setText(grade.grade_name);
            // Colours are reset to a white background and black text before isSelected is checked,
            // because holders are recycled; without the reset a reused row could keep the blue
            // highlight.
            holder.card.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.gradename.setTextColor(mContext.getResources().getColor(R.color.black));

            // The selected grade is drawn as white text on a blue card.
            if (grade.isSelected) {
                holder.gradename.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.card.setCardBackgroundColor(mContext.getResources().getColor(R.color.blue));
            }
        }

        @Override
        public int getItemCount() {
            return gradeList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView gradename;
            CardView card;

            public MyViewHolder(View view) {
                super(view);
                card = view.findViewById(R.id.card);
                gradename = view.findViewById(R.id.gradename);
                // The font size is computed per holder from the display metrics, using the same
                // 40.0f base as the school name.
                Sizes size = new Sizes(mContext.getResources().getDisplayMetrics());
                gradename.setTextSize(size.getFontSize(40.0f));
                gradename.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the absolute position to the activity's handler, then redraws
                        // every row so the old highlight clears and the new one appears.
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                        GradeAdapter.this.notifyDataSetChanged();
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        onRecyclerView.onLongClick(getAbsoluteAdapterPosition(), view);
                        // Returning true consumes the long press, so it does not also fire a
                        // click.
                        return true;
                    }
                });
            }
        }
    }
}
