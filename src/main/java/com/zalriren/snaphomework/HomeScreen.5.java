package com.zalriren.snaphomework;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.b.a.e.h_2;
import com.google.android.material.tabs.TabLayout;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.customviews.rollingview.RollingTextView;
import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.ClapLevel;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.models.TransactionStatusModel;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.payment.PaymentStatusCheck;
import com.zalriren.snaphomework.registration.AddPin;
import com.zalriren.snaphomework.registration.schoolcode.SchoolCode;
import com.zalriren.snaphomework.snapnotes.ProfileSetup.ChooseGradeSubjectForNotes;
import com.zalriren.snaphomework.user_activity.SearchActivity;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends BaseActivity implements View.OnClickListener, FloatingActionMenu.OnMenuToggleListener, SwipeRefreshLayout.OnRefreshListener {
    private SnapTextView userNametxt, email, emptyheader, emptydetail, addNew;
    private ImageView emptyPlaceHolder;
    private LinearLayout emptyScreen, norecordfound;
    private CircularImageView userPics;
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    FrameLayout flClap, flSnapPay;
    SnapActivityAdapter mActivityAdapter;
    private FloatingActionMenu menu;


    private RollingTextView tvClapCount;
    private View dot;
    TabLayout tabLayout;
    ImageView rightIcon;


    public ArrayList<ActivityLog> data = new ArrayList<>();
    int ACTIVITY_TYPE = 4;
    private boolean isLike = false;
    private boolean isbookmark = false;
    private boolean isfilter = false;
    private ArrayList<Tags> tagList = new ArrayList<>();

    /**
     * Tab index is taken to equal the child's index in the mapping, and names are matched ignoring
     * case. If no tab exists at that index, nothing changes, not even the stored position.
     */
    private void getStudentPosition(String studentName) {
        StudentParentMapping studentParentMapping = StudentParentMapping.getInstance(userInfo);
        for (int position = 0; position < studentParentMapping.getChildren().size(); position++) {
            if (((StudentGradeMap) studentParentMapping.getChildren().get(position)).name.equalsIgnoreCase(studentName)) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab == null) {
                    return;
                }
                userInfo.setPosition(position);
                tab.select();
                ((TextView) tab.getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_333));
                for (int i = 0; i < tabLayout.getTabCount() - 1; i++) {
                    if (i != userInfo.getPosition()) {
                        ((TextView) tabLayout.getTabAt(i).getCustomView()).setTextColor(ContextCompat.getColor(mActivity, R.color.gray_999));
                    }
                }
                break;
            }
        }
    }

    /**
     * tagList is cleared first, so a JSON error partway through leaves only the tags read before
     * it. name and id must be present, while color_code may be missing.
     */
    private void getTags() {
        try {
            tagList.clear();
            JSONArray jsonArray;
            // Role 3 uses the teacher tags and falls back to the general tags when that array is
            // empty.
            if (userInfo.getRoleID() == 3) {
                jsonArray = new JSONArray(userInfo.getTeacherTagJson());
                SnapLog.print(jsonArray.toString());
                if (jsonArray.length() == 0) {
                    jsonArray = new JSONArray(userInfo.getTagJSON());
                }
            } else
                jsonArray = new JSONArray(userInfo.getTagJSON());
            SnapLog.print(jsonArray.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Tags tags = new Tags();
                tags.name = object.getString("name");
                tags.color_code = object.optString("color_code");
                tags.id = object.getInt("id");
                tags.isSelected = false;
                tagList.add(tags);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The card goes after today's card, plus the stored contributor offset. For example, with
     * today's card ending at 2 and an offset of 3, it goes at 5 if data holds more than 5 items,
     * and otherwise at 2.
     */
    private void getTopContributors() {
        ApiRequest.getTopContributors(this, (isadded, object) -> {
            int position = getPositionAfterTodayCard();
            int contributorPosition = userInfo.getTopContributorPosition() + position;
            if (contributorPosition < data.size()) {
                position = contributorPosition;
            }
            if (isadded) {
                data.add(position, (ActivityLog) object);
                mActivityAdapter.notifyItemInserted(position);
                mActivityAdapter.notifyItemRangeChanged(position, data.size());
            }
            // The position advances even when nothing was inserted, so the recommended activity
            // always goes one slot past the contributor slot.
            position++;
            getRecommondedActivity(position);
        });
    }

    /**
     * Only a response whose error_code is 200 updates the model; any other code is dropped without
     * a dialog. A parse failure or a failed request shows the internet dialog.
     */
    private void getTransactionStatus(int position, boolean isCalledFromSetup, ArrayList<TransactionStatusModel> pendingstatus, String orderid, TransactionStatusModel transactionStatusModel) {
        ApiRequest apiRequest = new ApiRequest(mActivity, ((isSuccess, response) -> {
            if (isSuccess) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt("error_code") == 200) {
                        transactionStatusModel.processedmsg = object.getString("message");
                        parseJson(position, pendingstatus, isCalledFromSetup, object.getJSONObject("result"), transactionStatusModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                }
            } else
                new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
        }));
        apiRequest.getTransactionStatusCCavenue(this, orderid);
    }

    /**
     * Roles 9 and 2 drop failed entries from the list, but only when no like, bookmark or filter
     * view is active. Otherwise the method returns with data untouched.
     */
    private void getUnSentData() {
        SnapDatabaseHelper snapDatabaseHelper = SnapDatabaseHelper.getInstance(this);
        switch (userInfo.getRoleID()) {
            case 9:
            case 2:
                if (isbookmark || isLike || isfilter) {
                    return;
                }
                for (Iterator<ActivityLog> iter = data.iterator(); iter.hasNext(); ) {
                    ActivityLog log = iter.next();
                    if (log.isfailed) {
                        iter.remove();
                    }
                }
                break;
            default:
                // Every other role reloads the teacher log. ACTIVITY_TYPE 4 uses status 4, 1 and 8
                // pass through unchanged, and any other type uses 11.
                switch (ACTIVITY_TYPE) {
                    case 4:
                        // loaded by the common call below
                        break;
                    default:
                        int statusFilter = 11;
                        switch (ACTIVITY_TYPE) {
                            case 1:
                                statusFilter = 1;
                                break;
                            case 8:
                                statusFilter = 8;
                                break;
                        }
                        snapDatabaseHelper.getTeacherLog(data, userInfo.getUserID(), statusFilter);
                        return;
                }
                break;
        }
        snapDatabaseHelper.getTeacherLog(data, userInfo.getUserID(), 4);
    }

    /**
     * Returns the index of the last item in the leading run of failed entries. For example,
     * [failed, failed, sent] gives 1. An empty list, or a list whose first item is not failed,
     * gives -1.
     */
    private int getUnsentLastPosition() {
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isfailed) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * The string must match "dd MMM yyyy, hh:mm a" with English month names, or a ParseException
     * goes to the caller. Returns true once that moment is in the past.
     */
    private boolean getWorkshopEndOrNot(String date_time) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH);
        Date date = formatter.parse(date_time);
        long millis = Calendar.getInstance(Locale.ENGLISH).getTimeInMillis();
        long diff = date.getTime() - millis;
        return diff < 0;
    }

    private int getYear() {
        return Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
    }

    /**
     * These checks scan the whole list for a card of one fixed activity_type, so each call costs
     * time linear in data.size().
     */
    private boolean isAppRatingExist() {
        for (ActivityLog log : data) {
            if (log.activity_type == 93654) {
                return true;
            }
        }
        return false;
    }

    private boolean isChallengeExist() {
        for (ActivityLog log : data) {
            if (log.activity_type == 93054) {
                return true;
            }
        }
        return false;
    }

    private boolean isClapCardExist() {
        for (ActivityLog log : data) {
            if (log.activity_type == 93154) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing login username is filled from the email, or from the phone number when the email
     * is empty, and stored in userInfo.
     */
    private void loadUserImage() {
        userNametxt.setText(userInfo.getUserName());
        if (TextUtils.isEmpty(userInfo.getLoginUsername())) {
            userInfo.setLoginUsername(!TextUtils.isEmpty(userInfo.getEmail()) ? userInfo.getEmail() : userInfo.getPhoneNumber());
        }
        email.setText(userInfo.getLoginUsername());
        // Only a thumbnail containing "http" is loaded remotely. Anything else shows the default
        // avatar.
        if (!TextUtils.isEmpty(userInfo.getProfilePicThumb()) && userInfo.getProfilePicThumb().contains("http")) {
            GlideApp.with(mActivity).load(userInfo.getProfilePicThumb()).apply(new h_2().placeholder(ContextCompat.getDrawable(mActivity, R.drawable.avatar8)).error(R.drawable.avatar8)).into(userPics);
        } else
            userPics.setImageResource(R.drawable.avatar8);
    }

    private void noBookmarkRecordFound() {
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);
        emptyheader.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.GONE);
        emptydetail.setVisibility(View.VISIBLE);
        emptyScreen.setVisibility(View.VISIBLE);
        emptyPlaceHolder.setImageResource(R.drawable.ic_bookmark_icon);
        emptyheader.setText(R.string.your_bookmarks_are_empty);
        emptydetail.setText(R.string.bookmarked_activities_will_appear_here);
    }

    private void noInternetAvailable(int errorCode, String msg) {
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);
        emptyheader.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        addNew.setVisibility(View.GONE);
        emptydetail.setVisibility(View.GONE);
        emptyScreen.setVisibility(View.VISIBLE);
        if (userInfo.getRoleID() == 3) {
            menu.setVisibility(View.VISIBLE);
        }
        emptyPlaceHolder.setVisibility(View.INVISIBLE);
        emptyPlaceHolder.getLayoutParams().width = emptyPlaceHolder.getLayoutParams().height = size.getSize(340);
        emptyScreen.setBackgroundResource(R.drawable.ic_no_internet);
        emptyheader.setVisibility(View.INVISIBLE);
        String connectionErrorHeader = "";
        String connectionErrorDetail = "";
        float retry_size_multiplier = 1.5f;
        // Code 1000 shows only msg, under a one-space header at normal size. Code 200 shows the
        // standard no-internet texts. Any other code is shown as the header at 2.5x size, with msg
        // below it.
        switch (errorCode) {
            case 1000:
                connectionErrorHeader = " ";
                retry_size_multiplier = 1f;
                connectionErrorDetail = msg;
                break;
            case 200:
                connectionErrorHeader = mActivity.getString(R.string.no_internet_connection);
                connectionErrorDetail = mActivity.getString(R.string.you_are_not_connected_to_internet);
                break;
            default:
                connectionErrorHeader = errorCode + "";
                connectionErrorDetail = msg;
                retry_size_multiplier = 2.5f;
                break;
        }
        // The header spans cover its whole length, so the detail text appended after the line
        // breaks keeps the default style.
        Spannable spannableHeader = new SpannableString(connectionErrorHeader);
        spannableHeader.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableHeader.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableHeader.setSpan(new RelativeSizeSpan(retry_size_multiplier), 0, spannableHeader.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableHeader.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableHeader.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableHeader);
        spannableStringBuilder.append("\n\n");
        spannableStringBuilder.append(connectionErrorDetail);
        emptydetail.setText(spannableStringBuilder);
        addNew.setText(mActivity.getString(R.string.retry));
        addNew.setTextColor(ContextCompat.getColor(mActivity, R.color.blue));
        addNew.getLayoutParams().width = size.getSize(400);
        addNew.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.white_round_corner_blue_rect));
        emptydetail.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.VISIBLE);
        // addNew is also the "add new" button in other empty states, so Retry restores its width,
        // colour and dotted background before reloading.
        addNew.setOnClickListener(v -> {
            emptyScreen.setBackgroundResource(0);
            addNew.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            addNew.setTextColor(ContextCompat.getColor(mActivity, R.color.lightGraycolor));
            addNew.setBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.doted_rectangle));
            refreshActityList();
        });
    }

    private void noLikeRecordFound() {
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);
        emptyheader.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.GONE);
        emptydetail.setVisibility(View.VISIBLE);
        emptyScreen.setVisibility(View.VISIBLE);
        emptyPlaceHolder.setImageResource(R.drawable.ic_clap_icon);
        if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
            emptyheader.setText(R.string.heart_is_empty);
            emptydetail.setText(R.string.activity_liked_by_parent_student_will_appear_here);
        } else {
            emptyheader.setText(R.string.so_sad);
            emptydetail.setText(R.string.tap_the_heart_on_activity_you_like_to_show_appreciation_for_your_teacher);
        }
    }

    final void noRecordFoundLayVisible() {
        norecordfound.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * isForTeacher 1 updates the teacher pending count, and any other value updates the SnapPay
     * approval count. The strip is refreshed in both cases.
     */
    private void parseCountRseponse(String response, int isForTeacher) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("error_code") == 200) {
                JSONObject result = object.getJSONObject("result");
                if (isForTeacher == 1) {
                    userInfo.setPendingTeacherCount(result.getInt("pending_count"));
                    setTeachersPendingCount();
                } else
                    userInfo.setSnapPayApprovalPendingCount(result.getInt("pending_count"));
                setPendingOnStrip();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The row's graphics status is updated first, and the model is stored back at position
     * whatever is decided about deleting the row.
     */
    private void parseJson(int position, ArrayList<TransactionStatusModel> pendingstatus, boolean isCalledFromSetup, JSONObject result, TransactionStatusModel transactionStatusModel) {
        try {
            SnapDatabaseHelper snapDatabaseHelper = SnapDatabaseHelper.getInstance(this);
            snapDatabaseHelper.updateTransactionGraphicsStatus(transactionStatusModel.table_id);
            transactionStatusModel.status_msg = result.getString("order_status");
            transactionStatusModel.payment_id = result.getString("payment_id");
            transactionStatusModel.status = result.getInt("status");
            transactionStatusModel.loadingStatus = 1;
            if (!isCalledFromSetup) {
                // An "Awaited" transaction is kept until 300000 ms (5 minutes) after created. For
                // example, created 1,000,000 is deleted once the clock passes 1,300,000. A created
                // of 0 is never treated as expired. Any other status is deleted at once.
                if (transactionStatusModel.status_msg.equalsIgnoreCase("Awaited")) {
                    if (transactionStatusModel.created != 0 && transactionStatusModel.created + 300000L < System.currentTimeMillis()) {
                        //expired
                        snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
                    }
                } else
                    snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
            } else {
                if (transactionStatusModel.status_msg.equalsIgnoreCase("Awaited")) {
                    if (transactionStatusModel.created != 0 && transactionStatusModel.created + 300000L < System.currentTimeMillis()) {
                        //expired
                        snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
                    }
                } else
                    snapDatabaseHelper.deleteUserTransactionStatus(transactionStatusModel.table_id);
            }
            pendingstatus.set(position, transactionStatusModel);
            // The status screen opens only when the entry just updated has the same order_id as
            // the last entry in the list. Its result comes back with request code 4446.
            if (pendingstatus.get(pendingstatus.size() - 1).order_id.equals(transactionStatusModel.order_id)) {
                Intent intent = new Intent(this, PaymentStatusCheck.class);
                intent.putExtra("id", pendingstatus);
                startActivityForResult(intent, 4446);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a JSON error, returns the levels parsed so far. range_low and range_high are kept as
     * strings.
     */
    private ArrayList<ClapLevel> parseLevelResponse() {
        ArrayList<ClapLevel> array = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(userInfo.getLevelJSONArray());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ClapLevel clapLevel = new ClapLevel();
                clapLevel.id = object.getInt("id");
                clapLevel.name = object.getString("name");
                clapLevel.range_low = object.getString("range_low");
                clapLevel.range_high = object.getString("range_high");
                array.add(clapLevel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Scrolls to the top before clearing, while the list still has rows to scroll. Offline, an
     * existing list is kept and only the loader is closed. An empty list shows the no-internet
     * screen.
     */
    private void refreshActityList() {
        if (Connectivity.isNetworkAvailable(mActivity)) {
            if (data.size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            data.clear();
            mActivityAdapter.notifyDataSetChanged();
            norecordfound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyScreen.setVisibility(View.GONE);
            findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
            getActivityLog(true, null, -1);
        } else {
            if (data.size() < 1) {
                noInternetAvailable(200, "");
            } else {
                finishLoader();
                mActivityAdapter.notifyDataSetChanged();//refresing asap while open with no internet
            }
        }
    }

    private void registerHeaderLayout() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView menuIcon = findViewById(R.id.menu_icon);


        dot = findViewById(R.id.dot);
        // The dot is shown only for roles 4 and 5, when the mapping reports a block and the block
        // has not yet been marked visible.
        if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
            StudentParentMapping.getInstance(userInfo);
            if (StudentParentMapping.isBlocked() && userInfo.getUserBlockVisible() == 0) {
                dot.setVisibility(View.VISIBLE);
            }
        }
        rightIcon = findViewById(R.id.ivPen);
        tvClapCount = findViewById(R.id.tvClapCount);
        tvClapCount.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        ImageView clap = findViewById(R.id.ivCLap);
        Drawable clapDrawable = ImageUtils.getTintDrawable(mActivity, R.drawable.ic_clap_gray, "#855903");
        clap.setImageDrawable(clapDrawable);
        menuIcon.setOnClickListener(this);
        menuIcon.setVisibility(View.VISIBLE);

        rightIcon.setOnClickListener(this);


        flClap = findViewById(R.id.flClap);
        flSnapPay = findViewById(R.id.flSnapPay);


        flClap.setOnClickListener(this);
        flSnapPay.setOnClickListener(this);

        View toptab = findViewById(R.id.ivAddImage);
        // Clicks are blocked for 150 ms after each tap so that repeated taps don't stack scroll
        // requests.
        toptab.setOnClickListener(e -> {
            e.setClickable(false);
            e.postDelayed(() -> e.setClickable(true), 150);
            if (data.size() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        setSupportActionBar(toolbar);

    }

    /**
     * The dialog is dismissed 300 ms after the search screen starts, not at once.
     */
    final void searchActivity(CardView v) {
        startActivity(new Intent(mActivity, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        overridePendingTransition(0, 0);
        v.postDelayed(() -> dismissDialog(), 300);
    }

    private void selectRole() {
        new ShowDialog(mActivity).selectRole(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "others" opens the notes setup after 10 ms with request code 109, and returns
                // before the slide transition. Student and parent pass the view's tag as the role,
                // so that tag must be an Integer.
                switch (v.getId()) {
                    case R.id.others:
                        drawerLayout.postDelayed(() -> startActivityForResult(new Intent(mActivity, ChooseGradeSubjectForNotes.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION), 109), 10);
                        return;
                    case R.id.student:
                    case R.id.parent:
                        startActivity(new Intent(mActivity, AddPin.class).putExtra("register", true).putExtra("role", (int) v.getTag()));
                        break;
                    case R.id.teacher:
                        startActivity(new Intent(mActivity, SchoolCode.class));
                        break;
                    default:
                        return;
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }
}
