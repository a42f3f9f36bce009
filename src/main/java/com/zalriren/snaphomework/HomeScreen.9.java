package com.zalriren.snaphomework;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.clapnew.TeacherClapActivity;
import com.zalriren.snaphomework.create_activtiy.adapter.Tags;
import com.zalriren.snaphomework.customviews.SnapSwipeRefreshLayout;
import com.zalriren.snaphomework.customviews.rollingview.RollingTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.fab_menu.FloatingActionMenu;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.TransactionStatusModel;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.setting.SettingsActivity;
import com.zalriren.snaphomework.snapnotes.AddArrangeNotesPage;
import com.zalriren.snaphomework.snapnotes.WLPlaylistDetails;
import com.zalriren.snaphomework.timetable.database.DatabaseClient;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.user_activity.FailedDetailScreen;
import com.zalriren.snaphomework.user_activity.SearchActivity;
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen;
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class HomeScreen extends BaseActivity implements View.OnClickListener, FloatingActionMenu.OnMenuToggleListener,
        SwipeRefreshLayout.OnRefreshListener {
    public ArrayList<ActivityLog> data = new ArrayList<>();
    public ArrayList<ActivityLog> pendingActivities = new ArrayList<>();
    public ArrayList<ActivityLog> pendingWorshopActivities = new ArrayList<>();
    SnapActivityAdapter mActivityAdapter;
    FrameLayout flSnapPay;
    int ACTIVITY_TYPE = 4;

    private boolean isLike = false;
    private boolean isbookmark = false;
    private boolean isfilter = false;
    private SnapSwipeRefreshLayout swipeRefreshLayout;

    private DrawerLayout drawerLayout;
    private View dot;

    private RollingTextView tvClapCount;
    private ArrayList<Tags> tagList = new ArrayList<>();
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Finds the log whose id matches the "log_id" extra. When nothing matches, the loop leaves
     * activityLog on the last item it scanned, so it is reset to null to keep a stranger's likes
     * from being overwritten.
     */
    private void updateLikesCount(Intent data) {
        int position = -1;
        int totalLikes = data.getIntExtra("total_likes", 0);
        ActivityLog activityLog = null;
        for (int i = 0; i < this.data.size(); i++) {
            activityLog = this.data.get(i);

            if (data.getIntExtra("log_id", 0) == activityLog.id) {
                position = i;
                break;
            }
        }
        // no log in the list matches the given id
        if (position < 0)
            activityLog = null;

        if (userInfo.getCurrentLevel() != data.getIntExtra("current_level_id", 1))
            userInfo.setCurrentLevel(data.getIntExtra("current_level_id", 1));
        boolean isLike = data.getIntExtra("is_like", 0) == 1;
        // The clap count moves only when the log is unknown here or its total really changed.
        // Returning with an unchanged total must not count the same clap twice. The count is
        // raised by 1 when "is_like" is 1 and lowered by 1 otherwise.
        if (activityLog == null || activityLog.total_likes != totalLikes) {
            userInfo.setClapCount(isLike ? userInfo.getClapCount() + 1 : userInfo.getClapCount() - 1);
        }
        if (tvClapCount != null)
            tvClapCount.setText(userInfo.getClapCount() < 0 ? "--" : SnapActivityAdapter.getCountFormat(userInfo.getClapCount()));
        // The global clap count and level are updated even when the log is not in the list, but
        // the row is only touched when a match was found.
        if (position < 0 || activityLog == null)
            return;
        activityLog.total_likes = totalLikes;
        mActivityAdapter.notifyItemChanged(position);
    }

    @Override
    protected void checkCordinationPrincipalApproval(boolean fromCoordinationpricipal) {
        if (fromCoordinationpricipal)
            refreshActityList();

    }

    public void createNotes(int id) {
        // When checkCameraPermissions returns false, the notes page is opened from the callback
        // once permission is granted. When it returns true, it is opened right away below. Request
        // code 106 is handled with the other posting results in onActivityResult.
        if (!checkCameraPermissions(isGranted -> {
            if (isGranted) {
                startActivityForResult(new Intent(mActivity, AddArrangeNotesPage.class).putExtra("Category_Id", id), 106);
                HomeScreen.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        })) return;
        startActivityForResult(new Intent(mActivity, AddArrangeNotesPage.class).putExtra("Category_Id", id), 106);
        HomeScreen.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public void disableSwipeReferesh() {
        swipeRefreshLayout.setEnabled(false);
    }

    public void enableSwipeReferesh() {
        swipeRefreshLayout.setEnabled(true);
    }

    public void getAllLastTransactionStatus(ArrayList<TransactionStatusModel> postionArray) {
        int i = 0;
        boolean boolentry = false;
        // boolentry is true only when more than one status is requested. Each call also gets its
        // index in the list. An empty list makes no calls.
        if (postionArray.size() > 1) {
            boolentry = true;
        } else {
            boolentry = false;
        }
        for (TransactionStatusModel model : postionArray) {
            getTransactionStatus(i, boolentry, postionArray, model.order_id, model);
            i++;
        }

    }

    /**
     * Returns -1 when no row's unsent info has this id. Rows without unsentInfos are skipped.
     */
    int getPostingActivityPosition(int pid) {
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).unsentInfos != null && pid == data.get(i).unsentInfos.id) {
                position = i;
                break;
            }
        }
        return position;
    }

    int getWorkshopCount() {
        int count = 0;
        for (ActivityLog activityLog : pendingWorshopActivities) {
            if (activityLog.activity_type == 18)
                count++;
        }
        return count;
    }

    public void launchDetailActivity(ActivityLog activityLog, int position, int collapseItemPosition) {
        // Failed posts open even without network. A failed post whose unsent status is 0 does not
        // open at all.
        if (activityLog.isfailed) {
            if (activityLog.unsentInfos.status == 0) {
                return;
            }
            Intent intent = new Intent(mActivity, FailedDetailScreen.class);
            intent.putExtra("position", position);
            intent.putExtra("collapse_item_position", collapseItemPosition);
            intent.putExtra("activity_log", activityLog);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            return;
        }
        if (!Connectivity.isNetworkAvailable(mActivity)) {
            new ShowDialog(mActivity).
                    disPlayDialog(R.string.internet, false, false);
            return;
        }

        Class mClass;
        // Type 16 only marks the row read and notifies the server; no screen is opened.
        if (activityLog.activity_type == 16) {
            checkRole(activityLog);
            activityLog.read_status = 1;
            mActivityAdapter.notifyItemChanged(position);
            ApiRequest.updateReadStatus(this, activityLog, userInfo, getParentStudentId(userInfo), getStudentName(userInfo));

            return;
        } else if (activityLog.activity_type == 18) {
            mClass = WorkShopDetailScreen.class;
            ApiRequest.updateViewCount(this, activityLog);
        } else
            mClass = ActivityDetailsScreen.class;
        // This chain runs after the one above and overrides its class for types 19 and 17. Type 14
        // keeps ActivityDetailsScreen. Type 18 keeps its workshop screen but still reaches the
        // read-status branch below.
        if (activityLog.activity_type == 19) {
            mClass = SocialCampaignDetailScreen.class;
            ApiRequest.updateViewCount(this, activityLog);
        }else if (activityLog.activity_type == 17) {
            mClass = WLPlaylistDetails.class;
            ApiRequest.updateViewCount(this, activityLog);
        } else if (activityLog.activity_type == 14)
            ApiRequest.updateViewCount(this, activityLog);
        else {
            // Read status is sent only for unread posts by other users, and never for roles 2 and
            // 9.
            if (activityLog.read_status == 0 && activityLog.user_id != userInfo.getUserID() && userInfo.getRoleID() != 2 && userInfo.getRoleID() != 9) {
                activityLog.read_status = 1;
                ApiRequest.updateReadStatus(this, activityLog, userInfo, getParentStudentId(userInfo), getStudentName(userInfo));
            }
        }
        mActivityAdapter.notifyItemChanged(position);

        Intent intent = new Intent(mActivity, mClass);
        intent.putExtra("activity_log", activityLog);
        intent.putExtra("Log_ID", activityLog.id);
        intent.putExtra("position", position);
        // 2000000 marks a launch that opens the take-challenge flow
        if (collapseItemPosition == 2000000) {
            // A collapse position of -1 makes the result handler treat this as a top-level row.
            intent.putExtra("collapse_item_position", -1);
            intent.putExtra("IS_TAKE_CHALLANGE", true);

        } else
            intent.putExtra("collapse_item_position", collapseItemPosition);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9992 && resultCode != RESULT_OK) {
            // A refused update stores today's date as yyyy-MM-dd. Locale.ENGLISH keeps the digits
            // ASCII whatever the device language.
            userInfo.setAppUpdateDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(System.currentTimeMillis()));
        } else if (requestCode == 109 && resultCode == RESULT_OK) {
            refreshActityList();
        } else if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                int position = data.getExtras().getInt("position");
                int collapseItemPosition = data.getIntExtra("collapse_item_position", -1);
                // A negative collapse position means the whole row at position goes. Otherwise one
                // child of a grouped row is removed. An index that no longer fits is caught below
                // and only printed.
                if (position >= 0 && collapseItemPosition < 0) {
                    this.data.remove(position);
                    if (this.data.size() < 1)
                        finishLoader();
                    mActivityAdapter.notifyDataSetChanged();
                } else {
                    ActivityLog activityLog = this.data.get(position);
                    activityLog.moreActivites.remove(collapseItemPosition);
                    // When exactly one child is left, the group is dissolved. moreActivites is
                    // cleared and that child is inserted at position, which moves the grouped row
                    // down by one.
                    if (activityLog.moreActivites.size() < 2 && activityLog.moreActivites.size() > 0) {
                        ArrayList<ActivityLog> newList = new ArrayList<>();
                        newList.addAll(activityLog.moreActivites);
                        activityLog.moreActivites = null;
                        this.data.addAll(position, newList);
                    }
                    mActivityAdapter.notifyItemChanged(position);
                }
                // A handled post leaves the pending-report list and the reported strip is redrawn.
                // Without pending posts, roles 4 and 5 lose the pay strip.
                if (pendingActivities.size() > 0 && data.hasExtra("activity_log")) {
                    ActivityLog activityLog1 = data.getParcelableExtra("activity_log");
                    int postionfromreportedlist = getActivityPosition(pendingActivities, activityLog1.id);
                    if (postionfromreportedlist > -1)
                        pendingActivities.remove(postionfromreportedlist);
                    setReportedMedia();

                } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
                    flSnapPay.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
            try {
                int position = data.getExtras().getInt("position");
                int collapseItem = data.getIntExtra("collapse_item_position", -1);
                ActivityLog activityLog = data.getParcelableExtra("activity_log");
                if (position >= 0 && collapseItem < 0) {
                    // With ACTIVITY_TYPE 17, role 3 drops the row on cancel. In every other case
                    // the row is replaced by the copy the detail screen sent back.
                    if (userInfo.getRoleID() == 3 && ACTIVITY_TYPE == 17) {
                        this.data.remove(position);
                        mActivityAdapter.notifyDataSetChanged();
                        if (this.data.size() < 1)
                            finishLoader();
                    } else {
                        this.data.set(position, activityLog);
                        mActivityAdapter.notifyItemChanged(position);
                    }

                } else {
                    this.data.get(position).moreActivites.set(collapseItem, activityLog);
                    mActivityAdapter.notifyItemChanged(position);
                }
                // For role 3, an unreported type 1 post is taken off the pending-report list.
                if (userInfo.getRoleID() == 3 && activityLog.is_reported == 0 && activityLog.activity_type == 1) {

                    if (pendingActivities.size() > 0) {
                        int postionfromreportedlist = getActivityPosition(pendingActivities, activityLog.id);
                        if (postionfromreportedlist > -1)
                            pendingActivities.remove(postionfromreportedlist);
                        setReportedMedia();

                    }

                } else if (userInfo.getRoleID() == 4 || userInfo.getRoleID() == 5)
                    flSnapPay.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
            try {
                if (data.hasExtra("activity_log")) {
                    ActivityLog activityLog = data.getParcelableExtra("activity_log");
                    // Request 2 results are matched by log id, not by position, so a shifted list
                    // still finds the right row.
                    int position = getActivityPosition(activityLog.id);
                    if (position > -1) {
                        this.data.remove(position);
                        mActivityAdapter.notifyDataSetChanged();
                    }
                    if (this.data.size() < 1)
                        finishLoader();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == RESULT_CANCELED && data != null && data.hasExtra("activity_log")) {
            try {
                ActivityLog activityLog = data.getParcelableExtra("activity_log");
                int postionFromList = getActivityPosition(activityLog.id);
                if (postionFromList > -1) {
                    this.data.set(postionFromList, activityLog);
                    mActivityAdapter.notifyItemChanged(postionFromList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((requestCode == 102 || requestCode == 105 || requestCode == 103 || requestCode == 106) && resultCode == RESULT_OK && data != null) {
            // While a like, bookmark or tag filter is showing, a new post clears the filter
            // instead of being inserted into the filtered list.
            if (isbookmark || isfilter || isLike)
                setDisplayTagVisibility(false, "");
            else
                setPostingData(data);
            slideRight();
        } else if ((requestCode == 104 && resultCode == RESULT_OK) || (requestCode == 306 && resultCode == RESULT_OK)) {
            refreshActityList();
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Each OK result from the clap screen opens it again under the same request code. Only
            // a cancel ends the cycle.
            startActivityForResult(new Intent(mActivity, TeacherClapActivity.class), 1001);
            HomeScreen.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (requestCode == 1001 && resultCode == RESULT_CANCELED) {

        } else if (requestCode == 845 && resultCode == RESULT_OK) {
            ArrayList postionArray = data.getParcelableArrayListExtra("status");
            try {
                changeStatusInList(postionArray);
            } catch (Exception e) {
                e.printStackTrace();

            }
            getPendingCount(userInfo);
            getSnapPayPendingCount(userInfo);

        } else if (requestCode == 845 && resultCode == RESULT_CANCELED) {
            setTeachersPendingCount();
            setPendingOnStrip();
        } else if (requestCode == Notes_Preview && data != null && resultCode == RESULT_OK) {

            try {
                ActivityLog activityLog = data.getParcelableExtra("activity_log");
                // A grouped row with more than one child gets the matching child replaced.
                // Otherwise the whole row is replaced. Any failure here is dropped silently.
                int launchPosition = getActivityPosition(activityLog.id);
                if (launchPosition > -1) {
                    ActivityLog tempLog = this.data.get(launchPosition);
                    if (tempLog.moreActivites != null && tempLog.moreActivites.size() > 1)
                        tempLog.moreActivites.set(getActivityPosition(tempLog.moreActivites, activityLog.id), activityLog);
                    else
                        this.data.set(launchPosition, activityLog);
                    mActivityAdapter.notifyItemChanged(launchPosition);
                }
            } catch (Exception e) {
            }


        }

    }

    @Override
    public void onBackPressed() {
        // While a filter is active, back clears it instead of starting the exit sequence.
        if (isfilter || isbookmark || isLike)
            setDisplayTagVisibility(false, "");
        else {
            // Notifications are cleared on every back press here, except for roles 4 and 5.
            if (userInfo.getRoleID() != 5 && userInfo.getRoleID() != 4)
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
            // A second press within 2000 ms exits. The database is closed and the exit logged
            // before the activity finishes.
            if (doubleBackToExitPressedOnce) {
                DatabaseClient.closeDatabase();
                mFirebaseAnalytics.logEvent("AppTerminated", mUserAnalyticData.getEventParams());
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeScreen.this.doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loader:
                if (!Connectivity.isNetworkAvailable(mActivity))
                    return;
                checkApprovalStripBoolean();
                setDisplayTagVisibility(false, "");
                break;
            case R.id.flSnapPay:
                // Clicks are blocked for 200 ms so a double tap does not filter twice. Refresh is
                // disabled and requests are cancelled so a late response cannot refill the list
                // filtered to type 50.
                flSnapPay.setClickable(false);
                flSnapPay.postDelayed(() -> {
                    flSnapPay.setClickable(true);
                }, 200);
                disableSwipeReferesh();
                cancelRequests();
                filterListByActivityType(50);
                finishLoader();
                break;

            case R.id.menu:
                if (drawerLayout.isDrawerOpen(Gravity.START | Gravity.LEFT))
                    drawerLayout.closeDrawers();
                else {
                    drawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
                    // Opening the drawer while the dot shows records it as seen, and the dot is
                    // hidden.
                    if (dot.getVisibility() == View.VISIBLE)
                        userInfo.setUserBlockVisible(1);
                    dot.setVisibility(View.GONE);
                }
                break;
            case R.id.flClap:
                mFirebaseAnalytics.logEvent("HomeClapButtonPressed", mUserAnalyticData.getEventParams());
                // The flag passed is true only for roles 2 and 9.
                MyClapProfileActivity.clapProfileActivity(this, view, userInfo.getUserID(), (userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) ? true : false, false);
                break;
            case R.id.profileImage:
                drawerLayout.closeDrawers();
                startActivity(new Intent(mActivity, SettingsActivity.class));
                HomeScreen.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.ivFilter:

                // Role 14 opens search with no transition. Every other role gets the filter
                // dialog.
                if (userInfo.getRoleID() == 14) {
                    startActivity(new Intent(mActivity, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                    HomeScreen.this.overridePendingTransition(0, 0);
                } else
                    createDialog((position, view1) -> {
                        if (!Connectivity.isNetworkAvailable(mActivity))
                            return;
                        mFirebaseAnalytics.logEvent("FilterClosed", mUserAnalyticData.getEventParams());
                        Bundle params = mUserAnalyticData.getEventParams();
                        String paramString = "";
                        // 1222 and 1255 are fixed dialog positions, not tag indexes. 1222 filters
                        // by clap for roles 2, 3 and 9 and by heart for everyone else. 1255
                        // filters class updates for roles 2 and 9 and bookmarks for everyone else.
                        // Any other position indexes tagList.
                        if (position == 1222) {
                            boolean isLike = true;
                            if (userInfo.getRoleID() == 3 || userInfo.getRoleID() == 2 || userInfo.getRoleID() == 9) {
                                isLike = false;
                                paramString = getString(R.string.clap);
                            } else
                                paramString = getString(R.string.heart);
                            filterListByTags(true, false, 0, false, isLike ? getString(R.string.heart) : getString(R.string.clap));
                        } else if (position == 1255) {
                            boolean isBookMark = true;
                            if (userInfo.getRoleID() == 9 || userInfo.getRoleID() == 2) {
                                isBookMark = true;
                                paramString = getString(R.string.class_updates);
                            } else {
                                isBookMark = false;
                                paramString = getString(R.string.bookmark);
                            }
                            filterListByTags(false, true, 0, false, isBookMark ? getString(R.string.class_updates) : getString(R.string.bookmark));
                        } else {
                            paramString = tagList.get(position).name;
                            filterListByTags(false, false, tagList.get(position).id, true, tagList.get(position).name);
                        }
                        params.putString("filter", paramString);
                        mFirebaseAnalytics.logEvent("FilterPressed", params);
                    });

                break;
        }
    }
}
