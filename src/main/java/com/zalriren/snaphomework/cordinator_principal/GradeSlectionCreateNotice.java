/*
 * Shows the user's grades in a two-column grid and lets the user toggle single grades or all of
 * them at once. When done is tapped, it returns the chosen grades to the calling activity as a
 * parcelable list under "data" with RESULT_OK. Grades come from JSON stored in userInfo, and a
 * caller may pass "selectedlist" to preselect entries, which are merged in as rows are bound. When
 * no grades exist, an empty layout offers AddGradeSubjectActivity, and a RESULT_OK from it
 * (request code 100) reloads the grades.
 */
package com.zalriren.snaphomework.cordinator_principal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.zalriren.snaphomework.constants.UserRole;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.registration.AddGradeSubjectActivity;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradeSlectionCreateNotice extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private GradeAdapter mAdapter;
    /**
     * Every grade shown, in display order. The adapter reads this list directly, and the
     * isSelected flag on its Grade objects drives the row colours.
     */
    private ArrayList<Grade> gradeList = new ArrayList<>();
    /**
     * Grades to return. onCreate may replace this list with the caller's "selectedlist", and it
     * may start with the -2 placeholder that select-all adds.
     */
    private ArrayList<Grade> selectedGrade = new ArrayList<>();
    /**
     * Tracks whether the select-all card is on, so each tap on it flips between selecting and
     * clearing everything.
     */
    private boolean selectAllboolean;
    private TextView done;
    private Toolbar toolbar;
    private TextView headertext;
    private ImageView leftIcon;
    /**
     * Stays false until the first row tap. While it is false, binding copies preselected grades
     * into gradeList; after that, the user's own toggles are left alone.
     */
    private boolean onActivityResultCallback;
    private CardView addCustomCard;
    private TextView addCustomGradeText;

    /**
     * Swaps the row at position for the first selected entry in selectedGrade with the same
     * grade_id. The row and the selection list then share one object, so a later tap's remove
     * finds it. With no match, the row keeps its parsed, unselected Grade.
     */
    private void checkSelectedGrade(int gradeId, int position) {
        for (int i = 0; i < selectedGrade.size(); i++) {
            Grade grade = selectedGrade.get(i);
            if (grade.grade_id == gradeId && grade.isSelected) {
                grade.isSelected = true;
                gradeList.set(position, grade);
                return;
            }
        }
    }

    /**
     * Rebuilds gradeList from scratch, with every grade unselected. Coordinators with a non-zero
     * premium status read the master grade JSON; everyone else reads the user's own grade JSON.
     */
    private void getPreviousSelectedGrade() {
        gradeList.clear();

        try {
            JSONArray jsonArray;
            if (userInfo.getRoleID() == UserRole.Coordinator && userInfo.premiumStatus() != 0) {
                jsonArray = new JSONArray(userInfo.getMasterGradeJSON());
                SnapLog.print(jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    Grade grade = new Grade();
                    // In both branches grade_name and grade_id are required, and getString and
                    // getInt throw JSONException if either is missing. optString turns an absent
                    // reference_grade_id into an empty string.
                    grade.grade_name = childObj.getString("grade_name");
                    grade.grade_id = childObj.getInt("grade_id");
                    grade.reference_grade_id = childObj.optString("reference_grade_id");
                    grade.isSelected = false;
                    gradeList.add(grade);
                }
            } else {
                jsonArray = new JSONArray(userInfo.getJSON());
                SnapLog.print(jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject childObj = jsonArray.getJSONObject(i);
                    Grade grade = new Grade();
                    grade.grade_name = childObj.getString("grade_name");
                    grade.grade_id = childObj.getInt("grade_id");
                    grade.reference_grade_id = childObj.optString("reference_grade_id");
                    grade.isSelected = false;
                    gradeList.add(grade);
                }
            }
            // An empty list, including a JSON array with no entries, swaps the grid for the empty
            // layout.
            if (gradeList.size() == 0) {
                findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.recycler_view).setVisibility(View.GONE);
            } else {
                findViewById(R.id.emptyLayout).setVisibility(View.GONE);
                findViewById(R.id.recycler_view).setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            // A parse failure keeps whatever grades were added before it and skips the visibility
            // update.
            e.printStackTrace();
        }
    }

    /**
     * Sets up the empty layout. The header text is chosen by isGradeReset, but the header itself
     * stays hidden.
     */
    private void registerEmptyLayout() {
        ImageView imageView = findViewById(R.id.imageView);
        SnapTextView emptyheader = findViewById(R.id.emptyheader);
        SnapTextView emptydetail = findViewById(R.id.emptydetail);
        SnapTextView addNew = findViewById(R.id.addNew);

        emptyheader.setTextSize(size.getFontSize(40));
        emptyheader.setVisibility(View.GONE);
        emptydetail.setTextSize(size.getFontSize(40));
        addNew.setTextSize(size.getFontSize(40));

        if (userInfo.isGradeReset()) {
            emptyheader.setText(R.string.teaching_fun);
        } else {
            emptyheader.setText(R.string.welcome_to_new_academic_year);
        }

        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 must match the check in onActivityResultCallback, which reloads
                // the grade list when this screen returns RESULT_OK.
                launchActivityForResult(new Intent(GradeSlectionCreateNotice.this, AddGradeSubjectActivity.class)
                                .putExtra("classroomupdate", true)
                                .putExtra("school_name", userInfo.getSchoolName())
                                .putExtra("id", userInfo.getSchoolID())
                                .putExtra("school_activation", userInfo.getSchoolActivation())
                        , 100);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            }


        });
    }

    /**
     * Wires the toolbar. Done starts hidden and appears only once a selection exists.
     */
    private void registerHeaderLayout() {
        toolbar = findViewById(R.id.toolbar);
        leftIcon = toolbar.findViewById(R.id.leftIcon);
        headertext = toolbar.findViewById(R.id.headertext);
        done = toolbar.findViewById(R.id.done);
        done.setOnClickListener(this);
        done.setVisibility(View.GONE);
        headertext.setText(mActivity.getResources().getString(R.string.choose_gradesubject));
        setSupportActionBar(toolbar);
        leftIcon.setOnClickListener(this);
    }

    /**
     * Toggles select-all. Turning it on fills selectedGrade with the placeholder followed by every
     * grade, so three grades give four entries. Turning it off leaves only the placeholder and
     * clears every row's flag.
     */
    private void setAllGradeSelected() {
        // placeholder entry that heads the result list
        Grade grade = new Grade();
        grade.grade_id = -2;
        grade.grade_name = "Select Grade";


        if (selectAllboolean) {
            addCustomCard.setCardBackgroundColor(Color.WHITE);
            addCustomGradeText.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            selectAllboolean = false;
            selectedGrade.clear();
            selectedGrade.add(grade);
            int size = gradeList.size();
            for (int i = 0; i < size; i++) {
                gradeList.get(i).isSelected = selectAllboolean;
            }
            // Done is hidden even though selectedGrade still holds the placeholder, and a later
            // row tap makes it visible again.
            done.setVisibility(View.GONE);
        } else {
            addCustomCard.setCardBackgroundColor(ContextCompat.getColor(mActivity, R.color.blue));
            addCustomGradeText.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            selectedGrade.clear();
            selectedGrade.add(grade);
            selectAllboolean = true;
            int size = gradeList.size();
            for (int i = 0; i < size; i++) {
                gradeList.get(i).isSelected = selectAllboolean;
                selectedGrade.add(gradeList.get(i));
            }
            done.setVisibility(View.VISIBLE);
        }
        // One full refresh redraws every card, since any row's flag may have changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the select-all card, styled like a grade row, and routes its taps to onClick under
     * R.id.AddCustomCard.
     */
    private void setGui() {
        addCustomCard = findViewById(R.id.AddCustomCard);
        addCustomCard.setVisibility(View.VISIBLE);
        addCustomGradeText = findViewById(R.id.AddCustomGrade);
        addCustomGradeText.setText(getString(R.string.select_all_grade));
        addCustomGradeText.setTextSize(size.getFontSize(40));
        addCustomGradeText.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
        registerEmptyLayout();
        registerHeaderLayout();
        addCustomCard.setOnClickListener(this);
    }

    private void setRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        // Row taps arrive here with the adapter position. The handler toggles the grade's flag,
        // keeps selectedGrade in step, and shows done only while selectedGrade is non-empty.
        mAdapter = new GradeAdapter(mActivity, new OnRecyclerViewLongClick() {
            @Override
            public void onLongClick(int pos, View v) {

            }

            @Override
            public void onClick(int pos, View v) {
                // The first tap ends the preselection merge done in onBindViewHolder.
                onActivityResultCallback = true;
                // -1 is RecyclerView.NO_POSITION, returned when the holder isn't bound to a
                // current item, so such taps are ignored.
                if (pos != -1) {
                    if (gradeList.get(pos).isSelected) {
                        gradeList.get(pos).isSelected = false;
                        selectedGrade.remove(gradeList.get(pos));
                    } else {
                        gradeList.get(pos).isSelected = true;
                        selectedGrade.add(gradeList.get(pos));
                    }
                    if (selectedGrade.size() > 0) {
                        done.setVisibility(View.VISIBLE);
                    } else {
                        done.setVisibility(View.GONE);

                    }
                }
            }
        });
        // GridLayoutManager extends LinearLayoutManager, so the cast holds, giving two spans laid
        // out vertically.
        RecyclerView.LayoutManager mLayoutManager =
                new GridLayoutManager(getApplicationContext(), 2);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Returns selectedGrade, including the placeholder if select-all was used, and closes the
     * screen. With nothing selected, it shows a dialog and stays open.
     */
    private void setResultGrades() {
        if (selectedGrade.size() > 0) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("data", selectedGrade);
            setResult(Activity.RESULT_OK, data);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else {
            ShowDialog showDialog = new ShowDialog(mActivity);
            showDialog.disPlayDialog("Please select atleast one grade for Classroom updates", true, false);
        }
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getPreviousSelectedGrade();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the slide animation set afterwards replaces the default
        // exit transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Handles the toolbar's done and back icons and the select-all card; other ids do nothing.
        switch (v.getId()) {
            case R.id.done:
                setResultGrades();
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.AddCustomCard:
                setAllGradeSelected();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before getPreviousSelectedGrade, which looks up views by id.
        // The caller's selection replaces selectedGrade before any row is bound, so the
        // preselection merge in onBindViewHolder sees it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_list_classsroomupdate);
        getPreviousSelectedGrade();
        if (getIntent().hasExtra("selectedlist"))
            selectedGrade = getIntent().getParcelableArrayListExtra("selectedlist");
        setGui();
        setRecyclerView();
    }



    /**
     * Binds gradeList to grid cards. It holds no data of its own and reads the activity's list and
     * flags.
     */
    public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.MyViewHolder> {
        private OnRecyclerViewLongClick onRecyclerView;
        private Context mContext;

        public GradeAdapter(Context context, OnRecyclerViewLongClick onRecyclerView) {
            this.onRecyclerView = onRecyclerView;
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return gradeList.size();
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Until the first tap, each bind of a preselected grade pulls in its Grade from
            // selectedGrade before the colours are set.
            if (!onActivityResultCallback && getIntent().hasExtra("selectedlist"))
                checkSelectedGrade(gradeList.get(position).grade_id, position);
            Grade grade = gradeList.get(position);
            holder.gradename.setText(grade.grade_name);
            // Colours are reset first because holders are recycled; without this, a reused card
            // would keep the previous grade's blue.
            holder.card.setCardBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            holder.gradename.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            if (grade.isSelected) {
                holder.gradename.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                holder.card.setCardBackgroundColor(ContextCompat.getColor(mActivity, R.color.blue));
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_grade_subject_row_new, parent, false);

            return new MyViewHolder(itemView);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public SnapTextView gradename;
            CardView card;

            public MyViewHolder(View view) {
                super(view);
                card = view.findViewById(R.id.card);
                gradename = view.findViewById(R.id.gradename);
                Sizes size = new Sizes(mContext.getResources().getDisplayMetrics());

                gradename.setTextSize(size.getFontSize(40));
                gradename.setTypeface(CustomTypeFace.SourceSansPro_SemiBold);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwards the absolute position, then redraws every row so the toggled
                        // card changes colour.
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                        notifyDataSetChanged();
                    }
                });

                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press so it doesn't also fire a click,
                        // and the activity's handler does nothing with it.
                        onRecyclerView.onLongClick(getAbsoluteAdapterPosition(), v);
                        return true;
                    }
                });
            }

        }
    }
}
