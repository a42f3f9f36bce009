/*
 * Lets a user pick grades for a school from a two-column grid, filter them by name prefix, add
 * custom grades, and submit the choice to the server. Intent extras choose the mode: a passed
 * "gradelist" seeds the grid, while "isdashboard" or "classroomupdate" fetch grades from the
 * server and merge them in. originalGradeList holds every grade and gradeList holds the filtered
 * view that GradeAdapter shows; both hold the same Grade objects, and selection is read from the
 * full list. Done sends role ids 9 and 2 to a coordinator save and every other role to a teacher
 * save, with an account swap first when "add_account" is present. The response parsers copy the
 * returned profile into userInfo before moving to the next screen.
 */
package com.zalriren.snaphomework.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.zalriren.snaphomework.customviews.SnapEditText;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.flurry.FlurryParameters;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.invite.InvitationOptionActvity;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewLongClick;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that onClick below handles the back icon, the search clear button,
 * the custom-grade link and Done.
 */
public class AddGradeSubjectActivity extends BaseActivity implements View.OnClickListener {
    private SnapLoader progressheader;
    private Toolbar toolbar;
    private SnapTextView headertext,gradehint,schoolname,AddCustomGrade,done;
    private ImageView leftIcon;
    private LinearLayout schoollayout;
    private SnapEditText schooleditText;
    private CardView AddCustomCard,searchCard;
    /**
     * Request code for the custom-grade screen; onActivityResultCallback accepts only results that
     * carry it.
     */
    private static final int CUSTOM_GRADE=105;
    private RecyclerView recyclerView;
    private GradeAdapter mAdapter;
    /**
     * Every grade known to the screen, whether filtered out or not; the filter, getSelectedGrades
     * and checkForDoneVisbility all read from it.
     */
    private ArrayList<Grade> originalGradeList = new ArrayList<>();
    /**
     * Grades currently shown by GradeAdapter; applyFilter and clearFilter rebuild it from
     * originalGradeList.
     */
    private ArrayList<Grade> gradeList = new ArrayList<>();
    /**
     * Only its size is used: each custom grade appends one entry, and the new size, negated,
     * becomes that grade's placeholder id.
     */
    private ArrayList<String> listDummyIds = new ArrayList<>();

    /**
     * Binds entries of the enclosing activity's gradeList into cards and forwards taps and long
     * presses to the given OnRecyclerViewLongClick.
     */
    public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.MyViewHolder> {

        private Context mContext;
        private OnRecyclerViewLongClick onRecyclerView;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView gradename;
            CardView card;
            public MyViewHolder(View view) {
                super(view);
                card = view.findViewById(R.id.card);
                gradename = view.findViewById(R.id.gradename);
                gradename.setTextSize(new Sizes(mContext.getResources().getDisplayMetrics()).getFontSize(40));
                gradename.setTypeface(CustomTypeFace.SourceSansPro_Regular);

                // The position can be -1 (RecyclerView.NO_POSITION) while the item is being
                // removed, and the activity's listener checks for that. The full refresh
                // afterwards redraws the selection colours that the listener has just changed.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                        notifyDataSetChanged();
                    }
                });
                // Returning true consumes the long press, so no click follows it.
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onRecyclerView.onLongClick(getAbsoluteAdapterPosition(), v);
                        return true;
                    }
                });

            }
        }


        public GradeAdapter(Context mContext, OnRecyclerViewLongClick onRecyclerView) {
            this.onRecyclerView = onRecyclerView;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_grade_subject_row_new, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Colours are reset to white and black before the selected check because holders are
            // recycled and may still carry the blue styling of an earlier row.
            Grade data = gradeList.get(position);
            holder.gradename.setText(data.grade_name);
            holder.card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.gradename.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            if (data.isSelected) {
                holder.gradename.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));
            }
        }

        @Override
        public int getItemCount() {
            return gradeList.size();
        }
        
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_grade);
        mFirebaseAnalytics.logEvent("UserGradeSelection", mUserAnalyticData.getEventParams());
        setGui();
        // When a grade list is passed in, it becomes both the shown list and the full list, and
        // search appears at once; otherwise both lists stay empty until getGradeList fills them.
        if (getIntent().hasExtra("gradelist")){
            gradeList=getIntent().getParcelableArrayListExtra("gradelist");
            originalGradeList.addAll(gradeList);
            searchCard.setVisibility(View.VISIBLE);
        }
        // Must run after setGui, because the grade fetch started here and its response use
        // schoollayout, searchCard and progressheader, which setGui assigns.
        setRecyclerView();
    }

    private void setGui(){
        schoollayout=findViewById(R.id.schoollayout);
        registerHeaderLayout();
        gradehint=findViewById(R.id.gradehint);
        gradehint.setTextSize(size.getFontSize(34));
        gradehint.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        schoolname=findViewById(R.id.schoolname);
        schoolname.setTextSize(size.getFontSize(40));
        schoolname.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        schoolname.setText(getIntent().getStringExtra("school_name"));
        AddCustomGrade=findViewById(R.id.AddCustomGrade);
        AddCustomGrade.setTextSize(size.getFontSize(40));
        AddCustomGrade.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        AddCustomGrade.setOnClickListener(this);
        AddCustomCard=findViewById(R.id.AddCustomCard);
        searchCard=findViewById(R.id.searchCard);
        // Search stays hidden until a grade list exists, either from the intent or from
        // parseGradeResponse.
        searchCard.setVisibility(View.GONE);
        schooleditText=findViewById(R.id.schooleditText);
        findViewById(R.id.closedbtn).setOnClickListener(this);
        setListeneronSearch();
        // Only a true "school_activation" extra hides the custom-grade option; a missing extra
        // counts as false.
        if (getIntent().hasExtra("school_activation") && getIntent().getBooleanExtra("school_activation",false))
            AddCustomCard.setVisibility(View.GONE);
    }

    private void registerHeaderLayout() {
        toolbar = findViewById(R.id.toolbar);
        FrameLayout loader= toolbar.findViewById(R.id.loader);
        progressheader = new SnapLoader(loader);
        progressheader.setImageResource(R.drawable.blue_loader_circle);
        leftIcon = toolbar.findViewById(R.id.leftIcon);
        headertext = toolbar.findViewById(R.id.headertext);
        done=toolbar.findViewById(R.id.done);
        done.setOnClickListener(this);
     // Dashboard mode starts with Done hidden; checkForDoneVisbility or a new custom grade shows
     // it once something is selected.
     if (getIntent().hasExtra("isdashboard")){
            done.setVisibility(View.GONE);
        }

        headertext.setText(mActivity.getResources().getString(R.string.add_gradesubject));

        setSupportActionBar(toolbar);
        // With "allreset" the back icon gets no listener, so tapping it does nothing; the system
        // back key still goes through onBackPressed.
        if (!getIntent().hasExtra("allreset"))
            leftIcon.setOnClickListener(this);
    }

    @Override
    public void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
        super.onActivityResultCallback(requestCode, resultCode, data);
        // check if the request code is same as what is passed  here it is 105
        if(requestCode==CUSTOM_GRADE && resultCode==RESULT_OK && data!=null)
        {
            Grade grade=data.getParcelableExtra("Grade");
            grade.isSelected=true;
            grade.custom_flag=1;
            // custom grades get negative placeholder ids until saved
            listDummyIds.add("0");
            // The negated size gives each custom grade a distinct negative id: the first becomes
            // -1 and the second -2. The save methods use the negative id to send a custom grade by
            // name.
            grade.grade_id = -(listDummyIds.size());
            // Inserted at index 0 of both lists so it shows first, even while a search filter is
            // active.
            gradeList.add(0,grade);
            originalGradeList.add(0,grade);
            done.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();


        }
    }

    @Override
    public void onBackPressed() {
        // After a class reset, back starts HomeScreen in a fresh task instead of returning to the
        // previous screen.
        if (getIntent().hasExtra("resetClass")) {
            startActivity(new Intent(mActivity, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            return;
        }
        super.onBackPressed();
    }

    private void setListeneronSearch(){
        schooleditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke: non-empty text filters the list, and an emptied field
                // restores it.
                if (s.toString().length()>0){
                    applyFilter(s.toString());
                }else
                    clearFilter();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Rebuilds gradeList from the full list, keeping grades whose name starts with the text,
     * ignoring case; for example "gr" keeps "Grade 1" but not "1st Grade". mAdapter is still null
     * if this fires before setRecyclerView runs, hence the check.
     */
    private void applyFilter(String constraint) {
        gradeList.clear();
        for (Grade data : originalGradeList) {
            if (data.grade_name.toLowerCase().startsWith(constraint.toLowerCase()) || data.grade_name.equalsIgnoreCase(constraint)){
                gradeList.add(data);
            }
        }

        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }
    /**
     * Restores every grade in full-list order, including custom grades added while a filter was
     * active.
     */
    private void clearFilter() {
        gradeList.clear();
        gradeList.addAll(originalGradeList);
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }



    private void setRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        // Dashboard and classroom-update modes load grades from the server; the school header
        // stays hidden until parseGradeResponse shows it.
        if (getIntent().hasExtra("isdashboard") || getIntent().hasExtra("classroomupdate")) {
            getGradeList();
            schoollayout.setVisibility(View.GONE);
        }
        mAdapter = new GradeAdapter(mActivity, new OnRecyclerViewLongClick() {

            @Override
            public void onClick(int childPosition, View v) {
                SnapLog.print(""+childPosition);
                if (childPosition != -1){
                    // On the dashboard, grades already in the stored user grade JSON cannot be
                    // toggled.
                    if (getIntent().hasExtra("isdashboard") && checkAlreadyHaveGradeorNot(gradeList.get(childPosition))){
                        return;
                    }
                    // The toggle writes the flag on the shown item and copies it to the full list
                    // by id through changeInMainList.
                    if (gradeList.get(childPosition).isSelected){
                        gradeList.get(childPosition).isSelected=false;
                        changeInMainList(gradeList.get(childPosition),false);
                    }else {
                        gradeList.get(childPosition).isSelected=true;
                        changeInMainList(gradeList.get(childPosition),true);
                    }
                    // Done visibility is decided from the full list, so a selection hidden by the
                    // filter still keeps Done visible.
                    checkForDoneVisbility();
                }
            }

            @Override
            public void onLongClick(int childPosition, View v) {
            }


        });

        // Two columns; GridLayoutManager extends LinearLayoutManager, so the declared type accepts
        // it.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Stops at the first grade with the same id; when both lists share that object, this only
     * re-sets the flag already written.
     */
    private void changeInMainList(Grade grade,boolean value) {
        for (Grade data : originalGradeList) {
            if (data.grade_id == grade.grade_id) {
                data.isSelected = value;
                break;
            }
        }
    }

    /**
     * Parses userInfo.getJSON as an array of objects with a grade_id key and reports whether the
     * given grade is among them. JSON that fails to parse returns true, which makes the tap
     * handler ignore the tap.
     */
    private boolean checkAlreadyHaveGradeorNot(Grade grade) {
        try {
            JSONArray array = new JSONArray(userInfo.getJSON());
            SnapLog.print(array.toString());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                if (jsonObject.getInt("grade_id") == grade.grade_id)
                    return true;

            }
        } catch (JSONException e) {

            e.printStackTrace();
            return true;
        }
        return false;

    }

    /**
     * Shows Done as soon as one selected grade turns up in the full list, and hides it when none
     * does.
     */
    private void checkForDoneVisbility(){
        for (Grade grade:originalGradeList){
            if (grade.isSelected) {
                done.setVisibility(View.VISIBLE);
                return;
            }
        }
        done.setVisibility(View.GONE);
    }

    /**
     * Requests the grades for userInfo.getSchoolID. The loader spins until finishDialog stops it,
     * and a successful response body goes to parseGradeResponse.
     */
    public void getGradeList() {
        progressheader.start();
        String url = ServerConfig.Companion.getGET_GRADES_NEW();
        FormBody.Builder builder = new FormBody.Builder();
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);
        NetworkRequest request = new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void finishDialog() {
                progressheader.stop();

            }

            @Override
            public void onSucess(String responseStr) {
                SnapLog.print(""+responseStr);
                parseGradeResponse(responseStr);
            }

            @Override
            public void onFailure() {
                ShowDialog showDialog = new ShowDialog(mActivity);
                showDialog.disPlayDialog(R.string.error, false, false);


            }
        });
        // Added after the request object is created but before build(), so the school id is still
        // part of the form body.
        builder.add("data[school_id]", "" + userInfo.getSchoolID());


        request.sendRequest(url, builder.build(),false,NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Any error_code other than 200 shows the server message and leaves both lists untouched. Any
     * exception during parsing, including a missing field, shows the generic error dialog instead.
     */
    private void parseGradeResponse(String responseStr) {
        try {
            progressheader.stop();
            JSONObject jsonObject = new JSONObject(responseStr);
            if (jsonObject.getInt("error_code") != 200) {
                ShowDialog showDialog = new ShowDialog(mActivity);
                showDialog.disPlayDialog(jsonObject.getString("message"), false, false);
                return;
            }
            JSONArray result = jsonObject.getJSONArray("result");
            ArrayList<Grade> gradesList=new ArrayList<>();
            for (int i = 0; i < result.length(); i++) {
                JSONObject json = result.getJSONObject(i);
                Grade data = new Grade();
                data.grade_id = json.getInt("id");
                data.grade_name = json.getString("name");
                // optInt yields 0 when custom_flag is absent.
                data.custom_flag = json.optInt("custom_flag");
                gradesList.add(data);
            }

            // When a list came in through the intent, fetched grades that match it are marked
            // selected. Then every fetched grade whose id is already in the full list is dropped,
            // so no id appears twice.
            if (getIntent().hasExtra("gradelist")) {
                checkAlreadyAddedGradeorNot(gradesList);
                // Walks backwards so that remove(i) only shifts entries already visited; for
                // example, with fetched ids [4,7,9] and 7 already present, index 1 is removed and
                // index 0 is still checked next.
                for (int i = gradesList.size() - 1; i >= 0; i--) {
                    for (Grade existing : originalGradeList) {
                        if (existing.grade_id == gradesList.get(i).grade_id) {
                            gradesList.remove(i);
                            break;
                        }
                    }
                }
            }
            else if (getIntent().hasExtra("isdashboard"))
                getPreviousSelectedGrade(gradesList);
            // Fetched grades are appended after whatever the lists already hold, such as grades
            // passed in the intent or custom grades.
            originalGradeList.addAll(gradesList);
            gradeList.addAll(gradesList);

            if (getIntent().hasExtra("isdashboard") || getIntent().hasExtra("classroomupdate")){
                schoollayout.setVisibility(View.VISIBLE);
            }

            searchCard.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            ShowDialog showDialog = new ShowDialog(mActivity);
            showDialog.disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * Marks a fetched grade selected when its id appears in the intent's "gradelist" extra, which
     * is read again from the intent rather than from originalGradeList.
     */
    private void checkAlreadyAddedGradeorNot(ArrayList<Grade> gradesList) {
        ArrayList<Grade> alreadyaddedlist=getIntent().getParcelableArrayListExtra("gradelist");
        for (Grade grade :gradesList){
            for (Grade grade1:alreadyaddedlist){
                if (grade.grade_id==grade1.grade_id){
                    grade.isSelected=true;
                    break;
                }
            }
        }
    }


    /**
     * Marks fetched grades selected when their id appears in the stored user grade JSON. A parse
     * error stops the marking and is only logged.
     */
    private void getPreviousSelectedGrade(ArrayList<Grade> gradesList) {

        try {
            JSONArray result = new JSONArray(userInfo.getJSON());
            SnapLog.print(result.toString());
            for (Grade grade : gradesList) {
                for (int i = 0; i < result.length(); i++) {
                    JSONObject json = result.getJSONObject(i);
                    if (json.getInt("grade_id") == grade.grade_id) {
                        grade.isSelected = true;
                        break;
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects selected grades from the full list, so an active filter does not drop hidden
     * selections; the order follows originalGradeList.
     */
    private ArrayList<Grade> getSelectedGrades(){
        ArrayList<Grade> gList=new ArrayList<>();
        for (Grade data:originalGradeList){
            if (data.isSelected)
                gList.add(data);
        }
        return gList;
    }


    /**
     * Submits the coordinator profile with the chosen grades, keeping Done hidden until
     * finishDialog shows it again. With an "id" extra only the school id is sent; otherwise the
     * school details come from the intent extras. debuggingStr mirrors the form for the log and is
     * never sent.
     */
    private void saveCordinatorInfo(ArrayList<Grade> list) {

        done.setVisibility(View.GONE);
        progressheader.start();
        FlurryParameters.getParameters(this).put("roleid", "" + userInfo.getRoleID());
        FormBody.Builder builder = new FormBody.Builder();
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);
        builder.add("data[user_id]", "" + userInfo.getUserID());
        builder.add("data[role_id]", "" + userInfo.getRoleID());
        String debuggingStr = "data[user_id]="+userInfo.getUserID()+"&data[role_id]="+userInfo.getRoleID()+"&data[name]=" + userInfo.getUserName() + "&data[email_address]=" + userInfo.getEmail();

        if (getIntent().hasExtra("id")) {
            debuggingStr+="&data[school_id]="+getIntent().getExtras().getInt("id");
            builder.add("data[school_id]", ""+getIntent().getExtras().getInt("id"));
        }else {
            debuggingStr+="&data[school_name]="+getIntent().getExtras().getString("school_name")+"&data[address]="+getIntent().getExtras().getString("address1")+"&data[address2]="+getIntent().getExtras().getString("address2")+"&data[city]="+getIntent().getExtras().getString("city")+"&data[zip]="+getIntent().getExtras().getString("zipcode")+"&data[state]="+getIntent().getExtras().getString("state")+"&data[country]="+getIntent().getExtras().getString("country");
            builder.add("data[school_name]", getIntent().getExtras().getString("school_name"));
            builder.add("data[contact_person]", "");
            builder.add("data[address]", getIntent().getExtras().getString("address1"));
            builder.add("data[city]", getIntent().getExtras().getString("city"));
            builder.add("data[zip]", getIntent().getExtras().getString("zipcode"));
            builder.add("data[state]", getIntent().getExtras().getString("state"));

            builder.add("data[country]", getIntent().getExtras().getString("country"));
        }
        // j counts custom grades and k counts server grades, so each kind gets its own zero-based
        // index; for example, ids [-1, 5, 7] send custom_grades[0][name], grade_id[0]=5 and
        // grade_id[1]=7.
        int j=0,k=0;

        for (int i=0;i<list.size();i++) {
            // A negative id marks a custom grade from onActivityResultCallback, so its name is
            // sent in place of an id.
            if (list.get(i).grade_id <0){
                debuggingStr +="&data[custom_grades]["+j+"][name]"+list.get(i).grade_name;
                builder.add("data[custom_grades]["+j+"][name]", list.get(i).grade_name);
                j++;
            }else {
                debuggingStr +="&data[grade_id]["+k+"]"+list.get(i).grade_id;
                builder.add("data[grade_id]["+k+"]", "" + list.get(i).grade_id);
                k++;
            }
        }

        SnapLog.print(debuggingStr);

        FormBody body = builder.build();


        NetworkRequest getList = new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void finishDialog() {
                // Stops the loader and makes Done visible and clickable again once the request
                // reports it has finished.
                progressheader.stop();
                done.setVisibility(View.VISIBLE);
                done.setClickable(true);
            }

            @Override
            public void onSucess(String responseStr) {
               parseCordinatorResponse(responseStr);
            }

            @Override
            public void onFailure() {
                ShowDialog showDialog = new ShowDialog(mActivity);
                showDialog.disPlayDialog(R.string.error, false, false);
            }
        });
        getList.sendRequest(ServerConfig.Companion.getCreateCordinator_PROFILE(), body,false,NetworkRequest.ServerUrl.APP4);

    }



    /**
     * Error code 117 is stored as the account status and then handled like 200: the result object
     * overwrites the stored profile, school and grade JSON. Only a non-zero role_id stores the
     * role data, marks the user registered and opens the home screen; otherwise the user stays on
     * this screen. JSON errors are only logged.
     */
    private void parseCordinatorResponse(String responseStr) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            if (jsonObject.optInt("error_code")==117){
                userInfo.setAccountStatus(117);
            }
            if ((jsonObject.optInt("error_code")==117 || jsonObject.optInt("error_code") == 200)) {


                JSONObject resultjson= jsonObject.getJSONObject("result");
                // email_address and phone_no are copied only when present and non-null. The other
                // fields are required, and a missing one ends parsing with a JSONException before
                // later fields are written.
                if (!resultjson.isNull("email_address"))
                    userInfo.setEmail(resultjson.getString("email_address").trim());
                userInfo.setUserID(resultjson.getInt("id"));
                userInfo.setUserName(resultjson.getString("name").trim());
                userInfo.setRegistationStatus(200);
                userInfo.setSchoolID(resultjson.getInt("school_id"));
                userInfo.setSchoolName(resultjson.getString("school_name"));
                userInfo.setSchoolCountryName(resultjson.getString("country"));
               userInfo.setCityName(resultjson.getString("city"));
               userInfo.setJSON(resultjson.getJSONArray("Grade").toString());
               if (resultjson.has("snappay")){
                   JSONObject object = resultjson.getJSONObject("snappay");
                   userInfo.setSnappayActive(object.getInt("active"));
                   userInfo.setSnappayAlertMessage(object.getString("message"));
               }

                if (!resultjson.isNull("phone_no"))
                  userInfo.setPhoneNumber(resultjson.getString("phone_no"));
                if (resultjson.getInt("role_id") != 0) {
                    int useRoleID = resultjson.getInt("role_id");
                    userInfo.setRoleID(useRoleID);
                    userInfo.setProfilePic(resultjson.optString("avatar",""));
                    userInfo.setProfilePicThumb(resultjson.optString("avatar",""));
                    userInfo.setArchivePref(resultjson.getInt("archive_preferences"));
                    userInfo.setRegisteration(true);
                    launchHomeScreen(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the task so HomeScreen becomes its only activity. The "reset" extra is added only
     * when i is 1, and the caller here passes 0.
     */
    private void launchHomeScreen(int i) {
        Intent intent = new Intent(this, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (i == 1) {
            intent.putExtra("reset", i);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon reuses onBackPressed, so the resetClass redirect applies here too.
            case R.id.leftIcon:
                onBackPressed();
                overridePendingTransition(R.anim.right_out,R.anim.right_in);
                break;
            // Setting empty text already triggers clearFilter through the watcher; the explicit
            // call repeats it before the keyboard is hidden.
            case R.id.closedbtn:
                schooleditText.setText("");
                clearFilter();
                SuspendKeyPad.suspendKeyPad(mActivity);
                break;
            // The custom-grade screen gets the school id only when this screen has one, plus the
            // school name. Its result arrives in onActivityResultCallback under CUSTOM_GRADE.
            case R.id.AddCustomGrade:
                Intent intent=new Intent(mActivity, AddCustomGradeSubject.class);
                if (getIntent().hasExtra("id"))
                    intent.putExtra("school_id",getIntent().getExtras().getInt("id"));
                intent.putExtra("school_name",getIntent().getExtras().getString("school_name"));
                launchActivityForResult(intent, CUSTOM_GRADE);
                break;
            // Done checks, in order, that some grade is selected and that the network is up. It
            // then picks the save path by role id: 9 or 2 go to saveCordinatorInfo, and all others
            // go to the teacher save, through switchParentToTeacher when the "add_account" extra
            // is present.
            case R.id.done:


              ArrayList<Grade> gList=  getSelectedGrades();
                if (gList.size() <= 0) {
                    new ShowDialog(mActivity).disPlayDialog(getString(R.string.grade_validation), false, false);
                    return;
                }
                SuspendKeyPad.suspendKeyPad(mActivity);
                if (!Connectivity.isNetworkAvailable(mActivity)) {
                    ShowDialog showDialog = new ShowDialog(mActivity);
                    showDialog.disPlayDialog(R.string.internet, false, false);
                    return;
                }


                if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2)
                    saveCordinatorInfo(gList);
                else {
                    if (getIntent().hasExtra("add_account")) {
                      switchParentToTeacher(gList);
                    }else {
                        saveTeacherInfo(userInfo.getUserID(), false,gList);
                    }
                }
                break;
        }
    }

    /**
     * Swaps the current account to role 3 through ApiRequest, then saves teacher info under the id
     * the callback returns. It passes true so saveTeacherInfo does not disable events and start
     * the loader a second time. On failure it re-enables events and stops the loader.
     */
    private void switchParentToTeacher(ArrayList<Grade> list) {
        if (!Connectivity.isNetworkAvailable(mActivity)){
            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
            return;
        }
        disableEvents();
        progressheader.start();
        ApiRequest.swapTeacherParentAccount(this, userInfo, 3, (success, result) -> {
            if (success)
                saveTeacherInfo((Integer) result,true,list);
            else {
                enableEvents();
                progressheader.stop();
            }

        });
    }


    /**
     * Sends the teacher profile with role 3 for user_id. f is true when called after an account
     * swap, in which case events are already disabled and the loader is running. Depending on f
     * and the intent extras, the response leads to the invite screen, the home screen, or back to
     * the caller.
     */
    private void saveTeacherInfo(int user_id, boolean f,ArrayList<Grade> list) {

        done.setVisibility(View.GONE);
        if (!f) {
            disableEvents();
            progressheader.start();
        }

        FormBody.Builder builder = new FormBody.Builder();
        NetworkRequest.addCommonParams(mActivity, builder, userInfo);
        builder.add("data[user_id]", "" + user_id);
        builder.add("data[role_id]", "" + 3);
        // is_creation is 2 only when an "id" extra exists without a "registration" extra; every
        // other case sends 1.
        if (getIntent().hasExtra("registration"))
            builder.add("data[is_creation]", "1");
        else if (getIntent().hasExtra("id"))
            builder.add("data[is_creation]", "2");
        else
                builder.add("data[is_creation]", "1");
        String params="data[user_id]="+user_id+"&data[role_id]="+3+"&data[name]="+userInfo.getUserName()+"&data[email_address]="+userInfo.getEmail();
        // A known school id also sends promote_class. Without one, the school details, including
        // the phone number, come from the intent extras.
        if (getIntent().hasExtra("id")){
            builder.add("data[promote_class]", "1");

            params+="&data[school_id]="+getIntent().getExtras().getInt("id");
            builder.add("data[school_id]", "" + getIntent().getExtras().getInt("id"));
        }else {
            params+="&data[school_name]="+getIntent().getExtras().getString("school_name")+"&data[address]="+getIntent().getExtras().getString("address1")+"&data[address2]="+getIntent().getExtras().getString("address2")+"&data[city]="+getIntent().getExtras().getString("city")+"&data[zip]="+getIntent().getExtras().getString("zipcode")+"&data[state]="+getIntent().getExtras().getString("state")+"&data[country]="+getIntent().getExtras().getString("country");
            builder.add("data[school_name]", getIntent().getExtras().getString("school_name"));
            builder.add("data[contact_person]", "");
            builder.add("data[phone]", getIntent().getExtras().getString("phone_no"));
            builder.add("data[address]", getIntent().getExtras().getString("address1"));
            builder.add("data[city]", getIntent().getExtras().getString("city"));
            builder.add("data[zip]", getIntent().getExtras().getString("zipcode"));
            builder.add("data[state]", getIntent().getExtras().getString("state"));
            builder.add("data[country]", getIntent().getExtras().getString("country"));
        }
        int j=0,k=0;

        for (int i=0;i<list.size();i++) {
            if (list.get(i).grade_id <0){
                params+="&data[custom_grades]["+j+"][name]"+list.get(i).grade_name;
                builder.add("data[custom_grades]["+j+"][name]", list.get(i).grade_name);
              j++;
            }else {
                params+="&data[grade_id]["+k+"]"+list.get(i).grade_id;
                builder.add("data[grade_id]["+k+"]", "" + list.get(i).grade_id);
                k++;
            }
        }
        // Holders for the server-error listener below: an array and a StringBuilder let the lambda
        // change values that the callbacks read later. errCode starts at 200, meaning no error
        // reported.
        StringBuilder serverErrorStr = new StringBuilder();
        int[] errCode = {200};
        FormBody body = builder.build();
        NetworkRequest request = new NetworkRequest(this, new NetWorkCall() {
            @Override
            public void finishDialog() {


                // Posted to the main looper so the view changes run on the UI thread, whichever
                // thread calls finishDialog.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        enableEvents();
                        progressheader.stop();
                        done.setVisibility(View.VISIBLE);
                        done.setClickable(true);
                    }
                });
            }

            @Override
            public void onSucess(String responseStr) {

                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    // A server error code other than 200 from the listener takes precedence and
                    // shows the collected message; otherwise code 105 shows the response's own
                    // message. In both cases nothing is parsed or saved.
                    if (jsonObject.getInt("error_code") == 105 || errCode[0] != 200) {
                        if (errCode[0] != 200) {
                            ShowDialog showDialog = new ShowDialog(mActivity);
                            showDialog.disPlayDialog(serverErrorStr.toString(), false, false);
                            return;
                        }
                        ShowDialog showDialog = new ShowDialog(mActivity);
                        showDialog.disPlayDialog(jsonObject.getString("message"), false, false);
                        return;
                    }
                    // parseTeacherResponse runs before the code check and shows its own dialog for
                    // codes other than 200, 117 and 111. If it throws, the catch below ends this
                    // callback without navigating.
                    parseTeacherResponse(responseStr);
                    int code = jsonObject.getInt("error_code");
                    if (!(code == 200 || code == 117 || code == 111))
                        return;

                    if (f){


                        // After an account swap, the local database is switched from the id in
                        // userInfo to the new id. Only then is userInfo updated, since
                        // switchUserAccount is given the old id through getUserID.
                        SnapDatabaseHelper.getInstance(mActivity).switchUserAccount(userInfo.getUserID(),user_id,3, 2);
                        userInfo.setUserID(user_id);
                        callInviteActivity();
                    }else if (getIntent().hasExtra("resetClass")) {
                        startActivity(new Intent(mActivity, HomeScreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        overridePendingTransition(R.anim.right_out, R.anim.right_in);
                    } else if (getIntent().hasExtra("classroomupdate") || getIntent().hasExtra("isdashboard")) {
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.right_out, R.anim.right_in);
                    } else {
                        SnapDatabaseHelper.getInstance(mActivity).insertUserAccount(userInfo);
                      callInviteActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure() {
                // If the error listener collected fewer than three characters, the generic error
                // string is shown instead.
                if (serverErrorStr.length() < 3) {
                    ShowDialog showDialog = new ShowDialog(mActivity);
                    showDialog.disPlayDialog(R.string.error, false, false);
                } else {
                    ShowDialog showDialog = new ShowDialog(mActivity);
                    showDialog.disPlayDialog(serverErrorStr.toString(), false, false);
                }
            }
        });
        // Registered before sendRequest so that any server error code reported during the request
        // is captured.
        request.setServerErrCodeListener((errorCode, errorMessage) -> {
            errCode[0] = errorCode;
            serverErrorStr.append(errorMessage);
        });



        request.sendRequest(ServerConfig.Companion.getCREATE_TEACHER_INFO(), body,false,NetworkRequest.ServerUrl.APP4);

    }

    /**
     * Stores the current local time as yyyy-MM-dd HH:mm:ss using the English locale and marks the
     * user registered. Then it opens the invite screen and finishes this one.
     */
    private void callInviteActivity() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        userInfo.setLastUpdated(dateFormat.format(cal.getTime()));
        userInfo.setRegisteration(true);
        startActivity(new Intent(mActivity, InvitationOptionActvity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Accepts error codes 200, 117 and 111; any other code shows the message and makes Done
     * visible again. On success, the result object overwrites the stored profile, school, feature
     * flags, tags, levels, snappay settings and grades. Any exception shows its message and is
     * rethrown as a RuntimeException, which the caller's catch absorbs.
     */
    private void parseTeacherResponse(String responseStr) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            if (!(jsonObject.getInt("error_code") == 200 || jsonObject.getInt("error_code") == 117 || jsonObject.getInt("error_code") == 111)) {
                ShowDialog showDialog = new ShowDialog(mActivity);
                showDialog.disPlayDialog(jsonObject.getString("message"), false, false);
                done.setVisibility(View.VISIBLE);
                return;
            }
            // common_message is stored only when the key exists.
            if (jsonObject.has("common_message"))
                userInfo.setCommonMessages(jsonObject.optJSONArray("common_message").toString());

            if (jsonObject.getInt("error_code") == 117) {
                userInfo.setAccountStatus(117);
            }
            JSONObject result = jsonObject.getJSONObject("result");
            SnapLog.print("school logo=========" + result.optString("school_logo"));
            userInfo.setSchoolLogo(result.optString("school_logo"));
            userInfo.setRoleID(result.getInt("role_id"));
            userInfo.setArchivePref(result.getInt("archive_preferences"));
            userInfo.setUserName(result.getString("name").trim());
            userInfo.setProfilePic(result.optString("avatar"));
            userInfo.setSchoolID(result.getInt("school_id"));
            userInfo.setSchoolName(result.getString("school_name"));
            userInfo.setCityName(result.getString("city"));

            userInfo.setSchoolCountryName(result.getString("country"));
            userInfo.setSnappayActive(result.getInt("school_pay_status"));
            // Optional feature flags default to 0 when absent.
            userInfo.swStorage(result.optInt("sw_storage", 0));
            userInfo.setAssignmentStatusFlag(result.optInt("assignment_status", 0));
            userInfo.premiumStatus(result.optInt("premium_status", 0));
            userInfo.setWLFlag(result.optInt("wl_status", 0));
            userInfo.setSnapSignFlag(result.optInt("snap_sign_status", 0));
            userInfo.setVCStatusFlag(result.optInt("vc_status", 0));
            userInfo.setZoomStatusFlag(result.optInt("zoom_status", 0));
            userInfo.setMeetStatusFlag(result.optInt("google_meet", 0));
            // Role id 16 turns the VC, Zoom and Meet flags on, whatever values the server sent.
            if (userInfo.getRoleID()==16){
                userInfo.setVCStatusFlag(1);
                userInfo.setZoomStatusFlag(1);
                userInfo.setMeetStatusFlag(1);
            }
            userInfo.setTagJSON(result.getJSONArray("Tag").toString());
            userInfo.setGradeReset(false);
            userInfo.setSchoolActivation(result.optInt("school_activation") == 1);

            userInfo.setLevelJSON(result.getJSONArray("Level").toString());
            // Unlike in parseCordinatorResponse, the snappay object is required here; a missing
            // key throws and skips the grade update below.
            JSONObject snappay = result.getJSONObject("snappay");
            int snappayactive = snappay.getInt("active");
            String snappaymessage = snappay.getString("message");
            userInfo.setSnappayActive(snappayactive);
            userInfo.setSnappayAlertMessage(snappaymessage);
            // optString returns an empty string when the key is missing, so both a missing and an
            // empty current_level_id set the level to 1.
            if (result.optString("current_level_id").equalsIgnoreCase(""))
                userInfo.setCurrentLevel(1);
            else
                userInfo.setCurrentLevel(result.optInt("current_level_id"));

            userInfo.setRegistationStatus(200);


                userInfo.setJSON(result.getJSONArray("Grade").toString());


            userInfo.setRegistationStatus(200);

        } catch (Exception e) {
            e.printStackTrace();
            ShowDialog showDialog = new ShowDialog(mActivity);
            showDialog.disPlayDialog(e.getMessage(), false, false);
            throw new RuntimeException(e);

        }

    }


}
