package com.zalriren.snaphomework;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.models.StudentGradeMap;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.NetworkRequest;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.registration.DontHaveClassCode;
import com.zalriren.snaphomework.registration.RoleSelectionActivity;
import com.zalriren.snaphomework.user_activity.ActivityLogParsing;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.StudentParentMapping;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen listing the activity log, with a filter sheet, pull to refresh, paging and empty or
 * error screens chosen by role.
 */
@SuppressWarnings("JavaDoc")
public class HomeScreen extends BaseActivity implements View.OnClickListener,
        FloatingActionMenu.OnMenuToggleListener, SwipeRefreshLayout.OnRefreshListener {

    //////////////////////////// Class Global Data Members //////////////////////////

    public int totalPage = 0, totalSnapnotesPage;
    /**
     * Rows may be parent rows with nested children, separators or placeholders, not only plain
     * activities.
     */
    public ArrayList<ActivityLog> data = new ArrayList<>();
    /**
     * Lists shown locally, without a request, for types 50 and 17 and for type 18.
     */
    public ArrayList<ActivityLog> pendingActivities = new ArrayList<>(), pendingWorshopActivities = new ArrayList<>();
    private ListView listView;
    //Empty Screen Layout Views (Progress Dialog and Empty Screen Views)
    private LinearLayout emptyScreen;
    private ImageView emptyPlaceHolder;
    SnapActivityAdapter mActivityAdapter;
    private SnapTextView emptyheader, addNew, emptydetail;
    int tag_id = 0;
    private boolean isRefresh = false;
    /**
     * The all-zero date asks the server for the newest items.
     */
    private String syncDate = "0000-00-00 00:00:00";
    /**
     * 4 is the general feed, the type every non-type filter resets to.
     */
    int ACTIVITY_TYPE = 4;
    private boolean isLike = false, isbookmark = false, isfilter = false;
    ConstraintLayout pendingWLay;
    private SnapSwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar downLoader;
    private NetworkRequest classRoomRequest;
    private LinearLayout norecordfound;
    private RecyclerView recyclerView;
    private BottomSheetDialog mSheetDialog;
    /**
     * Delayed SnapPay fetch, kept so a new refresh can remove it.
     */
    private Runnable pendingRunnable;
    long mLastSnappayRefreshTime;
    private ImageView[] dots;
    private OnRecyclerView onRecyclerViewFilter;
    private LinearLayout viewPagerCountDots;
    private ArrayList<CommonMessages> commonMessagesArrayList = new ArrayList<>();

    /**
     * Builds a bold, single-line gray label used as a child tab.
     */
    public static TextView createChildTab(Context mainActivity) {
        TextView tv = new TextView(mainActivity);
        tv.setTypeface(CustomTypeFace.SourceSansPro_Bold);
        tv.setSingleLine();
        tv.setTextSize(BaseActivity.size.getFontSize(45));
        tv.setTextColor(ContextCompat.getColor(mainActivity, R.color.gray_999));
        return tv;
    }

    private void contactSupport() {
        // Clears the previous account-reset screen before the support screen is set up.
        changeAccountResetUI();

        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        norecordfound.setVisibility(View.GONE);
        emptyheader.setVisibility(View.VISIBLE);
        addNew.setVisibility(View.VISIBLE);
        emptydetail.setVisibility(View.VISIBLE);
        emptyScreen.setVisibility(View.VISIBLE);
        emptyPlaceHolder.setVisibility(View.VISIBLE);

        emptyPlaceHolder.setImageResource(R.drawable.ac_pending_icon);

        addNew.setTextSize(BaseActivity.size.getFontSize(45));
        emptyheader.setText(R.string.school_information_not_found);
        emptydetail.setText(R.string.your_account_is_not_linked_with_any_school);


        addNew.setText(R.string.call_support);


        addNew.setTextColor(Color.WHITE);
        addNew.setBackgroundDrawable(ImageUtils.getTintDrawable(mActivity, R.drawable.login_button, R.color.teacherheader));
        // Clicks are ignored for 150 ms so a double tap does not start two calls.
        addNew.setOnClickListener(v -> {
            v.setClickable(false);
            v.postDelayed(() -> v.setClickable(true), 150);
            DontHaveClassCode.doCall(HomeScreen.this);
        });

    }

    private void createDialog(final OnRecyclerView onRecyclerViewFilter) {
        // Only one filter sheet is shown at a time.
        dismissDialog();
        this.onRecyclerViewFilter = onRecyclerViewFilter;
        final View listlayout = getLayoutInflater().inflate(R.layout.activity_userlist_filter, null);

        listView = listlayout.findViewById(R.id.listView);


        View footer = getLayoutInflater().inflate(R.layout.menu_row, null);

        SnapTextView secondbtn = footer.findViewById(R.id.secondbtn);
        secondbtn.setTextSize(BaseActivity.size.getFontSize(40));
        secondbtn.setPadding(0, BaseActivity.size.getSize(45), 0, BaseActivity.size.getSize(45));

        secondbtn.setText(mActivity.getString(R.string.cancel_btn));

        // Gravity value 1 is CENTER_HORIZONTAL.
        secondbtn.setGravity(1);

        setHeaderLayout(listlayout);

        footer.findViewById(R.id.homeworkcircle).setVisibility(View.GONE);
        listView.addFooterView(footer);
        setDataInListview();
        setListeneronListview();

        mFirebaseAnalytics.logEvent("FilterOpened", mUserAnalyticData.getEventParams());

        mSheetDialog = new BottomSheetDialog(HomeScreen.this);
        mSheetDialog.setContentView(listlayout);
        mSheetDialog.show();
    }

    private void dismissDialog() {
        if (mSheetDialog != null && mSheetDialog.isShowing())
            mSheetDialog.dismiss();
    }

    private void filterListByActivityType(int action_type) {
        // Selecting the type already shown does nothing.
        if (ACTIVITY_TYPE != action_type) {
            ACTIVITY_TYPE = action_type;

            String title;
            // Codes without a title of their own, including 4, fall back to the SnapNotes title;
            // 50 and 6 share the SnapPay title.
            if (ACTIVITY_TYPE == 3)
                title = getString(R.string.snapsign);
            else if (ACTIVITY_TYPE == 18) {
                title = getString(R.string.workshop);

            } else if (ACTIVITY_TYPE == 1) {
                title = getString(R.string.class_updates);
            } else if (ACTIVITY_TYPE == 50 || ACTIVITY_TYPE == 6) {

                title = getString(R.string.snappay);

            } else if (ACTIVITY_TYPE == 17) {
                title = getString(R.string.reported_media);
            } else if (ACTIVITY_TYPE == 2) {
                title = getString(R.string.school_notice);
            } else {
                title = getString(R.string.SnapNotes);
            }
            filterListByTags(false, false, 0, true, title);
        }
    }

    private void filterListByTags(boolean like, boolean bookmark, int tagId, boolean Isfilter, String finalTitle) {
        this.isLike = like;
        this.isbookmark = bookmark;
        this.isfilter = Isfilter;
        this.tag_id = tagId;
        // Precedence reads as like || bookmark || (Isfilter && tagId != 0), so a type filter with
        // tag 0 keeps its own ACTIVITY_TYPE while every other filter falls back to the general
        // feed type 4.
        if (like || bookmark || Isfilter && tagId != 0) {
            ACTIVITY_TYPE = 4;
        }


        setDisplayTagVisibility(true, finalTitle);

        // Types 50, and 17 for role 3 when pending items exist, are shown from the local pending
        // list without a request; syncDate is taken from its last item.
        if (ACTIVITY_TYPE == 50 || (pendingActivities.size() > 0 && userInfo.getRoleID() == 3 && ACTIVITY_TYPE == 17)) {
            data.clear();
            data.addAll(pendingActivities);
            mActivityAdapter.notifyDataSetChanged();
            syncDate = data.get(data.size() - 1).created;
            totalSnapnotesPage = 0;
            totalPage = data.size();


        } else if (ACTIVITY_TYPE == 18) {
            data.clear();
            data.addAll(pendingWorshopActivities);
            mActivityAdapter.notifyDataSetChanged();
            syncDate = data.get(data.size() - 1).created;
            totalSnapnotesPage = 0;
            totalPage = 0;
        } else {
            refreshActityList();
        }
    }

    private void finishLoader() {
        // The rating card is added only to the general feed, type 4.
        if (ACTIVITY_TYPE == 4) {
            addRatingCard();
        }

        isRefresh = false;
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        downLoader.setVisibility(View.GONE);

        emptyScreen.setVisibility(View.GONE);
        emptyScreen.setBackgroundResource(0);


        findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
        if (data.size() < 1) {
            // Makes the placeholder image square at the fixed dimension.
            emptyPlaceHolder.getLayoutParams().width = emptyPlaceHolder.getLayoutParams().height = (int) getResources().getDimensionPixelSize(R.dimen.size_190_5);
            if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {

                // Roles 2 and 9 get the coordinator empty screen only for the unfiltered feed; a
                // bookmark or tag filter ends in the generic empty layout.
                if (isLike) {
                    noLikeRecordFound();
                } else if (isbookmark) {
                    if (userInfo.getRoleID() != 9 && userInfo.getRoleID() != 2) {
                        noBookmarkRecordFound();
                    } else {
                        showEmptyLayout();
                    }
                } else if (!isfilter) {
                    setCordinatorPrincipalEmptyLayout();
                } else {
                    showEmptyLayout();
                }
            } else {
                if (isLike) {
                    noLikeRecordFound();
                } else if (isbookmark) {
                    noBookmarkRecordFound();
                } else if (!isfilter) {
                    noRecordFoundLayVisible();
                } else {
                    showEmptyLayout();
                }
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.norecordfoundLinearLayout).setVisibility(View.GONE);
            findViewById(R.id.norecordfound).setVisibility(View.GONE);
        }
    }

    /**
     * One dot per common message, the first marked selected; an empty list adds no dots. Margins
     * are raw pixels, not scaled.
     */
    private void generateDots() {
        dots = new ImageView[commonMessagesArrayList.size()];
        for (int i = 0; i < commonMessagesArrayList.size(); i++) {
            dots[i] = new ImageView(mActivity);
            dots[i].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            viewPagerCountDots.addView(dots[i], params);
        }

        if (commonMessagesArrayList.size() > 0)
            dots[0].setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.selecteditem_dot));
    }

    //Function For Get Activity Log
    private void getActivityLog(final boolean isRefresh, final SnapTextView textView, final int position) {

        // Without active notes the workshop pending list is cleared and its bar hidden.
        if (userInfo.hasActiveNotes() != 1) {
            pendingWorshopActivities.clear();
            pendingWLay.setVisibility(View.GONE);
        }
        //Cancel request if already in progress
        cancelRequests();

        // The field marks a load in progress and is cleared in finishLoader; the parameter of the
        // same name shadows it inside this method and decides between replacing the list and
        // appending a page.
        this.isRefresh = true;
        if (isRefresh) {
            totalPage = totalSnapnotesPage = 0;
            swipeRefreshLayout.setRefreshing(true);
            if (pendingRunnable != null) {

                // Drops a SnapPay fetch still queued from an earlier load, so a refresh does not
                // run two.
                recyclerView.removeCallbacks(pendingRunnable);
            }

        }
        // Roles 4 and 5 whose selected student has grade_reset 1 get the reset screen and no
        // request is made.
        if ((userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) && StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).grade_reset == 1) {
            finishLoader();
            accountReset(126);
        } else if (userInfo.getRoleID() != 14 && userInfo.getRoleID() != 4 && userInfo.getRoleID() != 5 && userInfo.getSchoolID() == 0) {
            finishLoader();
            contactSupport();
        } else {
            FormBody.Builder builder = new FormBody.Builder()
                    .add("data[last_sync_date]", !isRefresh && data.size() != 0 ? syncDate : "0000-00-00 00:00:00")
                    .add("data[user_id]", "" + userInfo.getUserID())
                    .add("data[role_id]", "" + userInfo.getRoleID());


            ArrayList<Grade> grades = getGradeArrayList();

            // Role 14 or type 14 never requests the activity log and goes straight to snapnotes;
            // the other conditions decide whether another activity page is still worth requesting.
            if (ACTIVITY_TYPE != 14 && userInfo.getRoleID() != 14 && (isRefresh || isfilter || isbookmark || isLike || totalPage > 1 || totalSnapnotesPage <= 1 || !snapnotesHasEnabled())) {
                for (int i = 0; i < grades.size(); i++) {
                    builder.add("data[grade_id][" + i + "]", "" + grades.get(i).grade_id);
                }

                builder.add("data[school_id]", getSchoolId());
                if (isLike)
                    builder.add("data[is_like]", "1");
                else if (isbookmark) {
                    // For roles 9 and 2, bookmarks are shown as type 1 instead of sending the
                    // bookmark flag, and ACTIVITY_TYPE stays changed afterwards.
                    if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                        ACTIVITY_TYPE = 1;
                    } else {
                        builder.add("data[is_bookmark]", "1");
                    }
                } else if (isfilter && tag_id != 0)
                    builder.add("data[tag_id][" + 0 + "]", "" + tag_id);

                if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                    StudentGradeMap currStudent = StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition());
                    builder.add("data[parent_student_name]", "" + currStudent.name);
                    builder.add("data[parent_student_id]", "" + currStudent.id);
                }

                // The limit of 15 must match the check below that decides whether another page
                // exists.
                builder.add("data[limit]", "15")
                        .add("data[type]", String.valueOf(ACTIVITY_TYPE));


                classRoomRequest = ApiRequest.getActivity(this, builder, (success, errorCode, result) -> {

                    // Paging is started from the "view more" text, so it is made clickable again
                    // whatever the outcome.
                    if (!isRefresh) {
                        if (textView != null) {
                            textView.setClickable(true);
                            textView.setText(R.string.view_more_activities);
                        }
                    }

                    if (!success) {


                        finishLoader();
                        mActivityAdapter.notifyDataSetChanged();

                        finishLoader();
                        // Existing rows stay visible on failure; the error screen appears only
                        // when the list is empty.
                        if (data.size() < 1) {
                            noInternetAvailable(errorCode, result);
                        }


                    } else {
                        try {
                            JSONObject jObj = new JSONObject(result);
                            if (jObj.getInt("error_code") == 200) {
                                // For pull to refresh load old data again
                                if (isRefresh) {
                                    // On refresh the lists built locally from pending items (types
                                    // 50 and 18, and reported media for role 3 when rows exist)
                                    // are kept, so the server result is dropped.
                                    if (ACTIVITY_TYPE == 50 || ACTIVITY_TYPE == 18 || (userInfo.getRoleID() == 3 && ACTIVITY_TYPE == 17 && data.size() != 0)) {
                                        finishLoader();
                                        return;
                                    }
                                }

                                JSONObject jResult = jObj.getJSONObject("result");
                                if (isRefresh) {
                                    data.clear();
                                    // Unsent items go back in first; currentposition below then
                                    // places server items after them.
                                    getUnSentData();
                                    mActivityAdapter.notifyDataSetChanged();
                                }
                                if (jResult.has("ActivityLog")) {

                                    // Insertion index starts after the last existing row, so
                                    // refreshed server items follow the unsent ones.
                                    int currentposition = data.size() - 1;

                                    JSONArray jActivityLog = jResult.getJSONArray("ActivityLog");
                                    // totalPage holds the size of the last page, so 15 means more
                                    // may follow, while 9 means this was the last page and it is
                                    // reset to 0.
                                    totalPage = jActivityLog.length();
                                    //If previous Currently recieved prev data of size less then 15
                                    if (jActivityLog.length() < 15) {
                                        totalPage = 0;
                                    }
                                    // Grouped mode: outside roles 2 and 9, and only with no filter
                                    // and with snapnotes enabled, items are nested as children of
                                    // one parent row instead of being flat rows.
                                    if (userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9 && !isfilter && !isbookmark && !isLike && snapnotesHasEnabled()) {
                                        String todayDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(System.currentTimeMillis());
                                        String lastdate = "";
                                        Random rnd = new Random();

                                        ActivityLog parent = null;
                                        // Paging appends into the parent row at position; lastdate
                                        // starts from its last child so a date already shown gets
                                        // no second separator.
                                        if (!isRefresh) {
                                            parent = data.get(position);
                                            lastdate = parent.moreActivites.get(parent.moreActivites.size() - 1).sent_by_date;
                                        }
                                        for (int k = 0; k < jActivityLog.length(); k++) {
                                            ActivityLog activityLog = ActivityLogParsing.parseJSON(jActivityLog
                                                    .getJSONObject(k));

                                            activityLog.notes_bg_color = Color.argb(255, rnd.nextInt(50), rnd.nextInt(50), rnd.nextInt(50));

                                            // On refresh the first item becomes the parent row,
                                            // and it is also added as its own first child below.
                                            if (parent == null) {

                                                // Works only if sent_by_date uses the same "dd MMM
                                                // yyyy" English format.
                                                activityLog.isToday = todayDate.equalsIgnoreCase(activityLog.sent_by_date); // set today true
                                                if (activityLog.isToday)
                                                    lastdate = activityLog.sent_by_date;

                                                activityLog.moreActivites = new ArrayList<>();
                                                data.add(++currentposition, activityLog);
                                                parent = activityLog;
                                            }

                                            // A separator of type 5407 is added whenever the date
                                            // changes and the item is not from today; for example
                                            // dates A, A, B give sep A, A, A, sep B, B.
                                            if (!activityLog.isToday && !activityLog.sent_by_date.equalsIgnoreCase(lastdate)) { // add seperator position
                                                ActivityLog mActivityLogSeparator = new ActivityLog();
                                                mActivityLogSeparator.sent_by_date = activityLog.sent_by_date;
                                                lastdate = activityLog.sent_by_date;
                                                mActivityLogSeparator.activity_type = 5407;
                                                parent.moreActivites.add(mActivityLogSeparator);
                                            }
                                            parent.moreActivites.add(activityLog);
                                            // The last parsed item's created time becomes the
                                            // start point of the next page request.
                                            syncDate = activityLog.created;
                                        }

                                        if (data.size() > 0) {
                                            recyclerView.setVisibility(View.VISIBLE);
                                        }

                                        if (isRefresh) {
                                            mActivityAdapter.notifyDataSetChanged();
                                        } else {
                                            // Paging changes only the children of the parent row,
                                            // so just that row is redrawn.
                                            mActivityAdapter.notifyItemChanged(position);
                                        }
                                        boolean finalIsRefresh = isRefresh;
                                        // Posted so snapnotes loading or finishing the loader runs
                                        // after the adapter change has been laid out.
                                        recyclerView.post(() -> {
                                            if (finalIsRefresh && snapnotesHasEnabled()) {
                                                getSnapnotes(grades, finalIsRefresh);
                                            } else {
                                                finishLoader();
                                            }

                                            // Pending SnapPay is fetched at most once per 30
                                            // minutes (30*60*1000 = 1,800,000 ms) and 5 s after
                                            // the refresh; Math.abs also triggers it when the
                                            // stored time lies in the future.
                                            if (finalIsRefresh && Math.abs(mLastSnappayRefreshTime - System.currentTimeMillis()) > 30 * 60 * 1000) {
                                                pendingRunnable = () -> {
                                                    if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                                                        if (StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_pay_status == 1)
                                                            getPendingSnappay(grades);
                                                    }
                                                };
                                                recyclerView.postDelayed(pendingRunnable, 5000);
                                            }


                                        });

                                    } else {
                                        int count = data.size();
                                        for (int i = 0; i < jActivityLog.length(); i++) {
                                            ActivityLog activity = ActivityLogParsing.parseJSON(jActivityLog.getJSONObject(i));
                                            syncDate = activity.created;
                                            // Refresh inserts after the unsent rows; paging
                                            // appends at the end.
                                            if (isRefresh) {
                                                data.add(++currentposition, activity);
                                            } else
                                                data.add(activity);

                                            syncDate = activity.created;
                                        }
                                        finishLoader();
                                        if (isRefresh) {
                                            mActivityAdapter.notifyDataSetChanged();
                                        } else {
                                            // Only the rows added by this page are announced,
                                            // starting at the old size.
                                            mActivityAdapter.notifyItemRangeInserted(count, data.size() - count);
                                        }

                                        if (isRefresh && Math.abs(mLastSnappayRefreshTime - System.currentTimeMillis()) > 30 * 60 * 1000) {
                                            pendingRunnable = () -> {
                                                if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5) {
                                                    if (StudentParentMapping.getInstance(userInfo).getSelectedStudent(userInfo.getPosition()).school_pay_status == 1)
                                                        getPendingSnappay(grades);
                                                }
                                            };
                                            recyclerView.postDelayed(pendingRunnable, 5000);
                                        }
                                    }
                                } else {
                                    // No ActivityLog key means no more activity pages.
                                    totalPage = 1;
                                    if (isRefresh && snapnotesHasEnabled() && !isfilter && !isbookmark && !isLike) {

                                        if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4 || userInfo.getRoleID() == 3) {
                                            ActivityLog parantSnapNotes = new ActivityLog();
                                            // Type 10000 is an empty parent row that the snapnotes
                                            // list is attached to, for roles 3, 4 and 5 only.
                                            parantSnapNotes.activity_type = 10000;
                                            data.add(parantSnapNotes);
                                            mActivityAdapter.notifyDataSetChanged();
                                        }

                                        getSnapnotes(grades, isRefresh);
                                    } else {
                                        finishLoader();
                                    }
                                }

                            } else {
                                finishLoader();

                                // 202 means the user has no role and goes to role selection; 117
                                // shows the approval screen for roles 9 and 2; 124 and 126 lead to
                                // the reset screen, where roles 4 and 5 always use 126.
                                if (jObj.optInt("error_code") == 202) {
                                    Intent intent = new Intent(mActivity, RoleSelectionActivity.class);
                                    intent.putExtra("doesnt_has_role", true);
                                    startActivity(intent);
                                } else if (jObj.getInt("error_code") == 117) {

                                    if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                                        setCordinatorAppovalLayout();
                                    }
                                } else if (jObj.getInt("error_code") == 124 || jObj.getInt("error_code") == 126) {

                                    if (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
                                        setCordinatorPrincipalEmptyLayout();
                                    } else if (userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) {
                                        accountReset(126);
                                    } else {
                                        accountReset(jObj.getInt("error_code"));
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure is treated as a server connection failure, with
                            // code 1000, but only when nothing is on screen.
                            e.printStackTrace();

                            mActivityAdapter.notifyDataSetChanged();
                            finishLoader();
                            if (data.size() < 1) {
                                noInternetAvailable(1000, getString(R.string.could_not_connect_to_snap_homework_server));
                            }


                        }
                    }
                });
            } else {
                getSnapnotes(grades, isRefresh);
            }
        }

    }

}
