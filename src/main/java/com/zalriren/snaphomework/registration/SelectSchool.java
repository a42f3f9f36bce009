/*
 * Lets a registering user search for a school by name and pick one. Each edit of the search field
 * starts a paged server search whose results fill the list through SchoolAdapter, and scrolling to
 * the bottom appends the next page. Tapping a row locks the list and the field, then either posts
 * the user's profile with the school id (role 2) or fetches the school's grades and opens
 * AddGradeSubjectActivity. A failed request calls unlockSelection, and onResume also unlocks. The
 * "can't find" link opens SearchHint, and on OK opens AddSchoolNew with the typed name, while the
 * paging fields, isLoading and selectedSchl are shared between the search and parse steps.
 */
package com.zalriren.snaphomework.registration;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.addschool.SearchHint;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.flurry.FlurryParameters;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.School;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.networkoperations.NetWorkCall;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSchool extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private ImageView closedbtn, leftIcon;
    private SnapTextView txt_add_schl;
    private LinearLayout editlayout;
    private ListView schoolListView;
    /**
     * Backing list read directly by SchoolAdapter. A new search clears it before filling it, and a
     * page load appends to it.
     */
    private ArrayList<School> schoolinfo;
    /**
     * Row picked by the last tap. getGradeList and parseGradeResponse read it, so it must be set
     * before they run. onResume sets it back to null.
     */
    private School schoolInfo;
    private SchoolAdapter mAdapter;
    private EditText schooleditText;
    /**
     * True when no next-page request is in flight. The scroll listener sets it false before asking
     * for a page, and parseResponse sets it true again, so one bottom scroll loads at most one
     * page at a time.
     */
    private boolean isLoading = true;
    /**
     * Name of the tapped school. afterTextChanged skips the search when the field text equals it,
     * ignoring case.
     */
    private String selectedSchl = "";
    /**
     * The shown code sets this only to 3. With 3, the last row shows the "can't find" footer, and
     * an empty result swaps the list for cant_find_Lay.
     */
    private int type = 3;
    private SnapTextView joinyourschool;
    private SnapTextView header;
    /**
     * Blocks a second row tap while a selection request runs. onResume, or a failed selection
     * request, sets it back to false.
     */
    private boolean isclicked;
    /**
     * True while the expanded search layout is shown. onFocusChange sets it, and backtoSearch
     * clears it so the next focus runs the expand again.
     */
    private boolean firstclick;
    private Toolbar toolbar;
    private ImageView school_image;
    private LinearLayout cant_find_Lay;
    private SnapLoader loadingSchlPrgsBar;
    /**
     * totalPage and currentPage come from the server's no_of_pages and current_page. A new search
     * resets them to 0 and 1.
     */
    private int totalPage = 0;
    private int currentPage = 1;
    /**
     * Latest search request. A new search, though not a next-page load, cancels it, and
     * backtoSearch cancels it too.
     */
    private NetworkRequest netorkRequest;

    /**
     * Undoes onFocusChange and empties the results, so the screen is back in its starting state.
     */
    private void backtoSearch() {
        if (netorkRequest != null)
            netorkRequest.cancelRequest();
        editlayout.setFocusable(true);
        SuspendKeyPad.suspendKeyPad(SelectSchool.this);
        editlayout.setFocusableInTouchMode(true);
        schooleditText.clearFocus();
        schoolinfo.clear();
        mAdapter.notifyDataSetChanged();
        cant_find_Lay.setVisibility(View.GONE);
        joinyourschool.setVisibility(View.VISIBLE);
        firstclick = false;
        header.setAlpha(0);
        leftIcon.setVisibility(View.INVISIBLE);
        school_image.setVisibility(View.VISIBLE);
        LayoutTransition transition = new LayoutTransition();
        editlayout.setLayoutTransition(transition);
        // Clearing the text fires afterTextChanged, which makes closedbtn visible again; an empty
        // field starts no search. Hiding the button must come after this line or it would stay
        // shown.
        schooleditText.setText("");
        closedbtn.setVisibility(View.GONE);
    }


    /**
     * Clearing the task means back from HomeScreen can't return to the registration screens. The
     * reset extra is added only when reset is 1, and the only call shown here passes 0.
     */
    private void launchHomeScreen(int reset) {
        Intent i = new Intent(SelectSchool.this, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (reset == 1) {
            i.putExtra("reset", reset);
        }
        startActivity(i);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        finish();
    }

    /**
     * Both 117 and 200 count as success, and 117 is also saved as the account status. HomeScreen
     * opens only when role_id is non-zero; otherwise the user data is stored and the screen stays.
     * Any other code shows the server's message; a JSON error shows the error dialog.
     */
    private void parseCordinatorResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // 117 is read three times with optInt, which gives 0 when the key is missing, so a
            // reply without error_code goes to the message branch.
            if (object.optInt("error_code") == 117) {
                userInfo.setAccountStatus(117);
            }
            if (object.optInt("error_code") == 117 || object.optInt("error_code") == 200) {
                if (object.has("common_message"))
                    userInfo.setCommonMessages(object.optJSONArray("common_message").toString());
                // getJSONObject and the getString/getInt calls below throw when a key is missing,
                // which lands in the catch and shows the generic error.
                JSONObject result1 = object.getJSONObject("result");

                if (!result1.isNull("email_address"))
                    userInfo.setEmail(result1.getString("email_address").trim());
                userInfo.setUserID(result1.getInt("id"));
                userInfo.setUserName(result1.getString("name").trim());
                userInfo.setRegistationStatus(200);
                userInfo.setSchoolID(result1.getInt("school_id"));
                userInfo.setSchoolName(result1.getString("school_name"));
                userInfo.setSchoolCountryName(result1.getString("country"));
                userInfo.setCityName(result1.getString("city"));
                userInfo.setJSON(result1.getJSONArray("Grade").toString());
                if (!result1.isNull("phone_no")) {
                    userInfo.setPhoneNumber(result1.getString("phone_no"));
                }

                // role_id 0 stores the profile fields above but sets no role and doesn't navigate.
                if (result1.getInt("role_id") != 0) {
                    int roleID = result1.getInt("role_id");
                    userInfo.setRoleID(roleID);
                    if (result1.has("avatar"))
                        userInfo.setProfilePic(result1.getString("avatar"));
                    if (result1.has("avatar_thumb"))
                        userInfo.setProfilePicThumb(result1.getString("avatar_thumb"));
                    userInfo.setArchivePref(result1.getInt("archive_preferences"));
                    userInfo.setRegisteration(true);
                    launchHomeScreen(0);
                }

            } else {
                unlockSelection();
                new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            unlockSelection();
            new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
        }
    }

    /**
     * Same unlock as onResume, except schoolInfo keeps the last tapped school.
     */
    private void unlockSelection() {
        isclicked = false;
        schoolListView.setClickable(true);
        schooleditText.setEnabled(true);
        selectedSchl = "";
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout. The adapter is
     * made here, so schoolinfo must already exist.
     */
    private void setGui() {
        loadingSchlPrgsBar = new SnapLoader((FrameLayout) findViewById(R.id.snapLoader));
        loadingSchlPrgsBar.setImageResource(R.drawable.blue_loader_circle);
        school_image = findViewById(R.id.school_image);
        closedbtn = findViewById(R.id.closedbtn);
        editlayout = findViewById(R.id.editlayout);
        cant_find_Lay = findViewById(R.id.cant_find_Lay);
        cant_find_Lay = findViewById(R.id.cant_find_Lay);
        cant_find_Lay.setOnClickListener(this);
        toolbar = findViewById(R.id.callerViewToolbar);
        (findViewById(R.id.done)).setVisibility(View.GONE);
        txt_add_schl = findViewById(R.id.txt_add_schl);
        header = toolbar.findViewById(R.id.header);
        joinyourschool = findViewById(R.id.joinyourschool);
        schoolListView = findViewById(R.id.school_list);
        schooleditText = findViewById(R.id.schooleditText);
        leftIcon = toolbar.findViewById(R.id.leftIcon);
        leftIcon.setVisibility(View.INVISIBLE);
        header.setAlpha(0);
        txt_add_schl.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        txt_add_schl.setTextSize(size.getLoginMiddleTextSize());
        // The hint text is split into a black sentence and a blue "Tap here" by the HTML font
        // tags.
        txt_add_schl.setText(Html.fromHtml("<font color='#000000'>Cant't find your school? </font><font color='#005af1'> Tap here</font>"), TextView.BufferType.SPANNABLE);
        joinyourschool.setTextSize(size.getLoginNormalTextSize());
        joinyourschool.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        header.setText(mActivity.getResources().getString(R.string.joinyourschool));
        schooleditText.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        schooleditText.setTextSize(size.getLoginNormalTextSize());
        closedbtn.setOnClickListener(this);
        editlayout.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        schooleditText.addTextChangedListener(txtWatcher);
        schooleditText.setOnFocusChangeListener(this);
        // Attached before the adapter, so paging works from the first result list.
        setScrollOnListView();
        mAdapter = new SchoolAdapter();
        schoolListView.setAdapter(mAdapter);
        setSupportActionBar(toolbar);
    }

    /**
     * Loads the next page when a scroll settles with the last row fully visible.
     */
    private void setScrollOnListView() {
        schoolListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastItem = view.getCount() - 1;
                if (view.getLastVisiblePosition() == lastItem) {
                    // The last child's bottom must fit within the list's height, so a half-shown
                    // last row doesn't trigger. Example: totalPage 3 and currentPage 1 with
                    // isLoading true ask for page 2. At currentPage 3 nothing more loads.
                    if ((schoolListView.getChildAt(schoolListView.getChildCount() - 1).getBottom() <= schoolListView.getHeight()) && totalPage > currentPage && isLoading) {
                        if (Connectivity.isNetworkAvailable(mActivity)) {
                            // The page counter goes up before the request. parseResponse then
                            // overwrites it with the server's current_page, or takes it back down
                            // by one when parsing fails.
                            currentPage++;
                            isLoading = false;
                            getSchool(true);
                        } else {
                            new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Shows the clear button and searches schools as the school name is typed
     */
    TextWatcher txtWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Each edit resets paging and searches again from page 1, unless the text is blank or only
        // spaces.
        @Override
        public void afterTextChanged(Editable s) {
            if (closedbtn.getVisibility() == View.GONE) {
                closedbtn.setVisibility(View.VISIBLE);
            }
            if (Connectivity.isNetworkAvailable(mActivity)) {
                totalPage = 0;
                currentPage = 1;
                if (schooleditText.length() > 0
                        && schooleditText.getText().toString().trim()
                        .length() > 0) {
                    if (!selectedSchl.equalsIgnoreCase(schooleditText
                            .getText().toString())) {
                        getSchool(false);
                    }
                }

            } else {
                new ShowDialog(mActivity).disPlayDialog(mActivity
                        .getResources().getString(R.string.internet), false, false);
            }
        }
    };

    /**
     * Request code 103 ties the SearchHint result to onActivityResult.
     */
    private void showPopup() {
        Intent i = new Intent(SelectSchool.this,
                SearchHint.class);
        startActivityForResult(i, 103);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK opens AddSchoolNew with the typed name and copies this activity's own extras into
        // that intent. Cancel clears the search back to its starting state.
        if ((requestCode == 103) && (resultCode == RESULT_OK)) {
            (SelectSchool.this).startActivity(new Intent(mActivity, AddSchoolNew.class).putExtra("add_School", "true")
                    .putExtra("school_name", schooleditText.getText().toString()).
                            putExtras(getIntent()));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if ((requestCode == 103) && (resultCode == RESULT_CANCELED)) {
            backtoSearch();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Setting empty text fires the watcher, which starts no search for an empty field. The
            // loader is stopped here because a request may still be showing it.
            case R.id.closedbtn:
                schoolinfo.clear();
                mAdapter.notifyDataSetChanged();
                schooleditText.setText("");
                if (loadingSchlPrgsBar != null)
                    loadingSchlPrgsBar.stop();
                break;
            case R.id.cant_find_Lay:
                showPopup();
                break;
            case R.id.leftIcon:
                backtoSearch();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);
        // Logged on every creation, with the shared event parameters from the base class.
        mFirebaseAnalytics.logEvent("UserSchoolSelection", mUserAnalyticData.getEventParams());
        // Created before setGui, because the adapter built there reads this list for its count.
        schoolinfo = new ArrayList<>();
        setGui();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Runs only on the first focus gain after creation or after backtoSearch. It hides the
        // intro text and image, fades the toolbar title in over 500 ms and shows the back icon.
        if (b && !firstclick) {
            joinyourschool.setVisibility(View.GONE);
            firstclick = true;
            header.animate().alpha(1).setDuration(500);
            leftIcon.setVisibility(View.VISIBLE);
            school_image.setVisibility(View.GONE);
            LayoutTransition transition = new LayoutTransition();
            editlayout.setLayoutTransition(transition);

        }
    }

    /**
     * Reads schoolinfo directly, so any change to that list must be followed by
     * notifyDataSetChanged on the UI thread. The item id is simply the position.
     */
    class SchoolAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return schoolinfo.size();
        }

        @Override
        public Object getItem(int i) {
            return schoolinfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View result;
            Holder viewHolder;
            // A new row inflates and caches its views in a Holder tag, and a recycled row reuses
            // them. Every bind below must therefore set each view's state again.
            if (convertView == null) {
                viewHolder = new Holder();
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.enter_school_list_row, parent, false);
                viewHolder.couldntFindLay = convertView.findViewById(R.id.couldntFindLay);
                viewHolder.layout = convertView.findViewById(R.id.layout);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.address = convertView.findViewById(R.id.address);
                viewHolder.addSchool = convertView.findViewById(R.id.addSchool);
                viewHolder.name.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                viewHolder.address.setTypeface(CustomTypeFace.SourceSansPro_Regular);
                viewHolder.addSchool.setTypeface(CustomTypeFace.SourceSansPro_Bold);
                viewHolder.name.setTextSize(size.getLoginMediumTextSize());
                viewHolder.address.setTextSize(size.getLoginSmallTextSize());
                viewHolder.addSchool.setTextSize(size.getLoginMiddleTextSize());
                viewHolder.snapLoader = new SnapLoader((FrameLayout) convertView.findViewById(R.id.snapLoader));
                result = convertView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (Holder) convertView.getTag();
                result = convertView;
            }

            // A verified school gets the badge drawable as an ImageSpan over a single space in
            // front of its name.
            if (schoolinfo.get(position).verified == 1) {
                SpannableString ss = new SpannableString(" ");
                ImageSpan imageSpan = new ImageSpan(mActivity, R.drawable.ic_verified_school, 0);
                ss.setSpan(imageSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.name.setText(TextUtils.concat(ss, schoolinfo.get(position).school_name));
            } else {
                viewHolder.name
                        .setText(TextUtils.concat(schoolinfo.get(position).school_name));
            }

            // address2 counts as absent when it is empty or the literal text "null". Example:
            // address1 "1 Park Rd", city "Leeds", state "WY", country "UK" gives "1 Park Rd" then
            // "Leeds, WY, UK" on the next line.
            if (schoolinfo.get(position).address2.equalsIgnoreCase("null") || schoolinfo.get(position).address2.length() <= 0) {
                viewHolder.address.setText(schoolinfo.get(position).address1 + "\n"
                        + schoolinfo.get(position).city + ", "
                        + schoolinfo.get(position).state + ", "
                        + schoolinfo.get(position).country);
            } else {
                viewHolder.address.setText(schoolinfo.get(position).address1 + ", " + schoolinfo.get(position).address2 + "\n"
                        + schoolinfo.get(position).city + ", "
                        + schoolinfo.get(position).state + ", "
                        + schoolinfo.get(position).country);
            }
            // Final copy, so the click listener and the request callbacks change this row's views.
            final Holder holder = viewHolder;
            // Set again on every bind because recycled rows would otherwise keep a listener tied
            // to an old position.
            result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap highlights the row and locks the list and the search field
                    // until onResume or a failed request. Later taps do nothing.
                    if (!isclicked) {
                        holder.layout.setBackgroundColor(mActivity.getResources()
                                .getColor(R.color.teacherheader));
                        holder.name.setTextColor(mActivity.getResources().getColor(R.color.white));
                        holder.address.setTextColor(mActivity.getResources().getColor(R.color.white));
                        isclicked = true;
                        schoolListView.setClickable(false);
                        schooleditText.setEnabled(false);
                        selectedSchl = schoolinfo.get(position)
                                .school_name;
                        schoolInfo = schoolinfo.get(position);
                        // Role 2 posts the profile with the school id straight away; any other
                        // role first fetches the school's grades.
                        if (userInfo.getRoleID() == 2)
                            savePrincipalInfo(holder, schoolInfo.id);
                        else getGradeList(holder);

                    }
                }
            });
            // Only the last row shows the footer, so it appears once, below the results.
            if (type == 3 && position == schoolinfo.size() - 1) {
                viewHolder.couldntFindLay.setVisibility(View.VISIBLE);
                viewHolder.addSchool
                        .setText(Html
                                        .fromHtml("<font color='#000000'>Can't find your school? </font><font color='#005af1'> Tap here</font>"),
                                TextView.BufferType.SPANNABLE);
            } else viewHolder.couldntFindLay.setVisibility(View.GONE);
            viewHolder.couldntFindLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup();
                }
            });
            return result;
        }

        /**
         * Cached row views. snapLoader is the row's own spinner, shown while a selection request
         * runs.
         */
        private class Holder {
            SnapTextView name, address, addSchool;
            RelativeLayout couldntFindLay;
            LinearLayout layout;
            SnapLoader snapLoader;
        }
    }

    /**
     * Coming back, for example from AddGradeSubjectActivity, unlocks the list and the field so
     * another school can be picked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isclicked = false;
        schoolListView.setClickable(true);
        schooleditText.setEnabled(true);
        selectedSchl = "";
        schoolInfo = null;
    }

    /**
     * Sends the common parameters plus user id, role id and school id, and the reply goes to
     * parseCordinatorResponse. The params string also holds name and email but is only logged, not
     * sent.
     */
    private void savePrincipalInfo(final SchoolAdapter.Holder holder, int schoolID) {
        holder.snapLoader.start();
        // Records the role in the shared Flurry parameters before the request goes out.
        FlurryParameters.getParameters(this).put("roleid", userInfo.getRoleID() + "");
        FormBody.Builder formBuilder = new FormBody.Builder();
        NetworkRequest.addCommonParams(mActivity, formBuilder, userInfo);
        formBuilder.add("data[user_id]", userInfo.getUserID() + "");
        formBuilder.add("data[role_id]", userInfo.getRoleID() + "");
        String params = ("data[user_id]=" + userInfo.getUserID() + "&data[role_id]=" + userInfo.getRoleID() + "&data[name]=" + userInfo.getUserName()
                + "&data[email_address]=" + userInfo.getEmail());
        params += ("&data[school_id]=" + schoolID);
        formBuilder.add("data[school_id]", schoolID + "");
        SnapLog.print(params);
        NetworkRequest networkRequest = new NetworkRequest(SelectSchool.this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                parseCordinatorResponse(result);
            }

            @Override
            public void onFailure() {
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                unlockSelection();
            }

            @Override
            public void finishDialog() {

                // Puts back the row colors set at tap time and stops the row spinner.
                holder.layout.setBackgroundColor(mActivity
                        .getResources().getColor(R.color.white));
                holder.name.setTextColor(mActivity
                        .getResources().getColor(
                                R.color.school_name_clr));
                holder.address.setTextColor(mActivity
                        .getResources()
                        .getColor(R.color.school_add_clr));
                holder.snapLoader.stop();
            }
        });
        networkRequest.sendRequest(ServerConfig.Companion.getCreateCordinator_PROFILE(), formBuilder.build(), false, NetworkRequest.ServerUrl.APP4);
    }

    /**
     * Depends on schoolInfo, which the row tap sets just before calling this. The only form field
     * is the school id.
     */
    public void getGradeList(final SchoolAdapter.Holder holder) {
        holder.snapLoader.start();
        String grade = ServerConfig.Companion.getGET_GRADES_NEW();
        FormBody.Builder formBuilder = new FormBody.Builder();
        NetworkRequest networkRequest = new NetworkRequest(SelectSchool.this, new NetWorkCall() {
            @Override
            public void onSucess(String result) {
                SnapLog.print("" + result);
                parseGradeResponse(result);

            }

            @Override
            public void onFailure() {
                // The failure path shows the error and unlocks, so another row can be tapped.
                new ShowDialog(mActivity).disPlayDialog(R.string.error, false, false);
                unlockSelection();
            }

            @Override
            public void finishDialog() {
                holder.layout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                holder.name.setTextColor(ContextCompat.getColor(mActivity, R.color.school_name_clr));
                holder.address.setTextColor(ContextCompat.getColor(mActivity, R.color.school_add_clr));
                holder.snapLoader.stop();
            }
        });
        formBuilder.add("data[school_id]", schoolInfo.id + "");
        networkRequest.sendRequest(grade, formBuilder.build(), false, NetworkRequest.ServerUrl.APP4);

    }

    /**
     * On 200, turns each grade into a Grade with id, name and custom_flag (0 when missing) and
     * passes them to AddGradeSubjectActivity. This activity stays open, so onResume unlocks the
     * list on return.
     */
    private void parseGradeResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int error_code = object.getInt("error_code");
            if (error_code != 200) {
                unlockSelection();
                new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);
            } else {
                JSONArray array = object.getJSONArray("result");
                ArrayList<Grade> arrayClass = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject grade = array.getJSONObject(i);
                    Grade infoClass = new Grade();
                    infoClass.grade_id = grade.getInt("id");
                    infoClass.grade_name = grade.getString("name");
                    infoClass.custom_flag = grade.optInt("custom_flag");
                    arrayClass.add(infoClass);
                }
                Intent intent = new Intent(mActivity, AddGradeSubjectActivity.class);
                intent.putExtra("gradelist", arrayClass);
                intent.putExtra("school_name", schoolInfo.school_name);
                intent.putExtra("id", schoolInfo.id);
                intent.putExtra("country", schoolInfo.country);
                intent.putExtra("registration", true);
                // Only school_activation 1 counts as active; any other value, including a missing
                // one read as 0, is passed as false.
                if (schoolInfo.school_activation == 1) {
                    intent.putExtra("school_activation", true);
                } else {
                    intent.putExtra("school_activation", false);
                }
                // Forwards the add_account flag only when this screen was itself opened with it.
                if (getIntent().hasExtra("add_account")) {
                    intent.putExtra("add_account", true);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            unlockSelection();
            new ShowDialog(mActivity).disPlayDialog(e.getMessage(), false, false);
        }
    }

    /**
     * value true loads the next page and appends it; false is a new search, which first cancels
     * the request still running.
     */
    public void getSchool(final boolean value) {
        loadingSchlPrgsBar.start();

        if (!value && netorkRequest != null)
            netorkRequest.cancelRequest();
        String keyword = schooleditText.getText().toString().replaceAll(" ", "%20");
        try {
            // The keyword is URL-encoded as UTF-8, and this value is the one placed in the query.
            // A failed encoding keeps the %20-replaced text.
            keyword = URLEncoder.encode(schooleditText.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FormBody.Builder builder = new FormBody.Builder();
        netorkRequest = new NetworkRequest(SelectSchool.this, new NetWorkCall() {

            @Override
            public void onSucess(String result) {
                parseResponse(result, value);
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void finishDialog() {
                loadingSchlPrgsBar.stop();
            }
        });

        // Asks for 10 schools per page at currentPage. For the first search that is page 1, so the
        // query ends with limit=10 and page=1.
        netorkRequest.sendRequest(ServerConfig.Companion.getSCHOOL_SEARCH() + keyword + "&limit=" + 10 + "&page=" + currentPage, builder.build(), true, NetworkRequest.ServerUrl.APP4);
    }

    private void parseResponse(String result, boolean value) {
        // Reopens paging even when the reply is an error, so a later bottom scroll can try again.
        isLoading = true;
        loadingSchlPrgsBar.stop();
        // A page load keeps the existing rows and clears selectedSchl; a new search drops the old
        // rows before adding the new ones.
        if (value)
            selectedSchl = "";
        else schoolinfo.clear();
        boolean status = false;
        try {
            SnapLog.print(result);
            JSONObject object = new JSONObject(result);
            int error_code = object.getInt("error_code");
            if (error_code != 200) {
                new ShowDialog(mActivity).disPlayDialog(object.getString("message"), false, false);
            } else {
                // optInt gives 0 when a key is missing. With totalPage 0, the scroll listener's
                // totalPage > currentPage test never passes.
                totalPage = object.optInt("no_of_pages");
                currentPage = object.optInt("current_page");
                JSONArray result1 = object.getJSONArray("result");
                for (int i = 0; i < result1.length(); i++) {
                    JSONObject school = result1.getJSONObject(i);
                    School infoClass = new School();
                    infoClass.id = school.getInt("id");
                    infoClass.school_name = school.getString("school_name");
                    infoClass.address1 = school.getString("address1");
                    infoClass.address2 = school.getString("address2");
                    infoClass.phone = school.getString("phone");
                    infoClass.city = school.getString("city");
                    infoClass.state = school.getString("state");
                    infoClass.verified = school.optInt("verified", 0);
                    infoClass.country = school.getString("country");
                    infoClass.zip = school.getString("zip");
                    infoClass.school_activation = school.optInt("school_activation");
                    schoolinfo.add(infoClass);
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
            status = true;
        }
        // A page load that fails to parse takes the counter back down. Example: currentPage went 1
        // to 2, parsing fails, and it returns to 1, so the next bottom scroll asks for page 2
        // again.
        if (value && status) currentPage--;
        // With no results the list is hidden and cant_find_Lay shown in its place; with results it
        // is the other way round.
        if (type == 3) {
            if (schoolinfo.size() > 0) {
                schoolListView.setVisibility(View.VISIBLE);
                cant_find_Lay.setVisibility(View.INVISIBLE);
            } else {
                schoolListView.setVisibility(View.GONE);
                cant_find_Lay.setVisibility(View.VISIBLE);
            }
        }
    }
}
