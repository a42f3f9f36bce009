/*
 * Shows a paged list of one-to-one challenges for the user whose id comes in the launching intent.
 * Pages are loaded through ChallengePresentorimpl, and the results come back through the
 * ChallengeView callbacks in this class. Each request passes getOffset, the created_date of the
 * last loaded row, so every page continues after the rows already in arrayList. Tapping a row
 * fetches challenge details with ApiRequest, parses them into challengerDataModel and opens a
 * ChallengeDialogFragment; starting a challenge from that dialog sends a second request and
 * inserts a new row at the top. Approve/reject results and newly started rows show a temporary
 * status value first, then change or disappear after a delay.
 */
package com.zalriren.snaphomework.challenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.challenge.adapter.ChallengerListAdapter;
import com.zalriren.snaphomework.challenge.model.ChallengerDataModel;
import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerViewClickType;
import com.zalriren.snaphomework.utils.SnapLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengesActivity extends BaseActivity implements ChallengeView {
    /**
     * Id of the user whose challenges are listed, read from the "user_id" extra; it stays 0 when
     * the extra is absent, and 0 also makes onNewIntent skip reloading.
     */
    int user_id = 0;
    private ChallengePresentorimpl challengePresentorimpl;
    private LinearLayout emptyScreen;
    private RecyclerView recyclerView;
    private ProgressBar loader;
    /**
     * The same list instance is handed to ChallengerListAdapter and updateReceiptsList, so every
     * change made here is followed by a notifyDataSetChanged call.
     */
    private ArrayList<ChallengerList> arrayList = new ArrayList<>();
    private ChallengerListAdapter challengerListAdapter;
    /**
     * Stays -1 and is passed unchanged in every list request made by this class.
     */
    private int grade_id = -1;
    /**
     * Row to show at index 0 when the next page arrives; set from the "object" extra or by add,
     * and used by onChallengerList.
     */
    private ChallengerList challengerList = null;
    /**
     * Set by the presenter through setTotalPage; onLoadMore asks for another page only while this
     * is greater than 1.
     */
    private int totalPage = 0;
    /**
     * Kept so that onNewIntent and showStartChallengeDialog can dismiss the dialog that is
     * currently open.
     */
    private ChallengeDialogFragment challengeDialogFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_activity);
        setHeaderLayout();
        initUI();
    }

    /**
     * Sets the header title and routes the left icon through onBackPressed, so it gets the same
     * slide-out animation as the system back button.
     */
    private void setHeaderLayout() {
        ImageView leftIcon = findViewById(R.id.leftIcon);
        SnapTextView headertext = findViewById(R.id.headertext);
        headertext.setText(getString(R.string.one_to_one_challeng));
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initUI() {

        // Created before the adapter and the scroll listener, because both of their callbacks call
        // the presenter.
        challengePresentorimpl = new ChallengePresentorimpl(this);
        loader = findViewById(R.id.loaderProgress);
        recyclerView = findViewById(R.id.mRecyclerView);

        user_id = this.getIntent().getIntExtra("user_id", 0);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both click callbacks return early unless the signed-in user's id equals user_id, so rows
        // of another user's list cannot be acted on. The three-argument onClick forwards the row's
        // challenge_id and its position to approveReject; the presenter reports back through
        // onSucessApproveReject with that same position.
        challengerListAdapter = new ChallengerListAdapter(arrayList, new OnRecyclerViewClickType() {
            @Override
            public void onClick(int position, View v, int value) {
                if (userInfo.getUserID() != user_id) {
                    return;
                }
                if (value == 1) {
                    challengePresentorimpl.approveReject(value, arrayList.get(position).challenge_id, userInfo, position);
                } else {
                    challengePresentorimpl.approveReject(value, arrayList.get(position).challenge_id, userInfo, position);
                }
            }

            @Override
            public void onLongClick(int position, View v) {

            }

            @Override
            public void onClick(int position, View v) {
                if (userInfo.getUserID() != user_id) {
                    return;
                }
                ChallengerList challengerList = arrayList.get(position);
                // A challenge_to of "me", in any letter case, requests details with value 1; any
                // other value requests with 2. The value is passed straight into
                // getChallengeDataChallenge.
                if (challengerList.challenge_to.equalsIgnoreCase("me")) {
                    getChallengeData(v, challengerList, challengerList.challenger_id, 1, challengerList.challenge_id);
                } else {
                    getChallengeData(v, challengerList, challengerList.challenger_id, 2, challengerList.challenge_id);
                }

            }
        });

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(challengerListAdapter);
        challengerListAdapter.notifyDataSetChanged();
        // setEmptyScreen is the method that assigns emptyScreen, so it has to run before
        // hideEmptyLayout reads that field.
        setEmptyScreen();
        hideEmptyLayout();
        recyclerView.setVisibility(View.VISIBLE);

        // Read before the first request so that onChallengerList can place this row on top of the
        // first page.
        if (getIntent().hasExtra("object")) {
            challengerList = getIntent().getParcelableExtra("object");
        }

        // arrayList is still empty here, so getOffset returns the zero timestamp string and the
        // first page is requested.
        challengePresentorimpl.getUserChallengeList(getOffset(), user_id, grade_id);
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Each load-more event checks connectivity first; with no network it only shows
                // the internet dialog and requests nothing.
                if (Connectivity.isNetworkAvailable(ChallengesActivity.this.mActivity)) {
                    if (totalPage > 1) {
                        challengePresentorimpl.getUserChallengeList(getOffset(), user_id, grade_id);
                    }
                } else {
                    new ShowDialog(ChallengesActivity.this.mActivity).disPlayDialog(R.string.internet, false, false);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getOffset() {
        if (arrayList.size() == 0) {
            return "0000-00-00 00:00:00";
        } else {
            return arrayList.get(arrayList.size() - 1).created_date;
        }
    }

    /**
     * Together with showEmptyLayout, keeps exactly one of the empty screen and the list visible.
     */
    private void hideEmptyLayout() {
        emptyScreen.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        loader.setVisibility(View.GONE);
    }

    @Override
    public void startLoader() {
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public Activity getActivityContext() {
        return ChallengesActivity.this;
    }

    /**
     * Stores the row to pin on top and requests the next page, using the signed-in user's id from
     * userInfo rather than user_id.
     */
    public void add(ChallengerList challengerList) {
        this.challengerList = challengerList;
        challengePresentorimpl.getUserChallengeList(getOffset(), userInfo.getUserID(), grade_id);
    }

    @Override
    public void clearList() {
        arrayList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (challengePresentorimpl != null) {
            challengePresentorimpl.onDestroy();
        }

    }

    @Override
    public void onEmptyList() {
        showEmptyLayout();
    }

    public void showEmptyLayout() {
        emptyScreen.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Sets up the empty state with the challenger icon and the "no challenge found" header, and
     * hides the detail text and the add button.
     */
    private void setEmptyScreen() {
        emptyScreen = findViewById(R.id.emptyScreen);
        ImageView imageView = findViewById(R.id.imageView);
        imageView.setImageResource(R.drawable.ic_challenger_icon);
        SnapTextView emptyheader = findViewById(R.id.emptyheader);
        SnapTextView emptydetail = findViewById(R.id.emptydetail);
        emptydetail.setVisibility(View.GONE);
        emptyheader.setText(R.string.no_challenge_found);
        SnapTextView addNew = findViewById(R.id.addNew);
        addNew.setVisibility(View.GONE);

    }

    @Override
    public void onUserDataPostion(int position) {

    }

    @Override
    public void onGradeSelected(int position) {

    }

    @Override
    public void onChallengerList(ArrayList<ChallengerList> arrayList) {
        try {
            this.arrayList.addAll(arrayList);
            if (challengerList != null) {
                // show the pending challenge on top for a moment, then restore the original first item
                final ChallengerList challengerListDummy = this.arrayList.get(0);
                this.arrayList.set(0, challengerList);
                challengerListAdapter.notifyDataSetChanged();
                recyclerView.postDelayed(() -> {
                    ChallengesActivity.this.arrayList.set(0, challengerListDummy);
                    challengerListAdapter.notifyDataSetChanged();
                }, 3000);
            }
            // Visibility is decided by the combined list, not by the page, so an empty later page
            // still leaves earlier rows visible.
            if (this.arrayList.size() > 0) {
                hideEmptyLayout();
            } else {
                showEmptyLayout();
            }
            SnapLog.print("Snap====" + this.arrayList.size());
            // Passes the same list instance the adapter was built with.
            challengerListAdapter.updateReceiptsList(this.arrayList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public String getRank() {
        return null;
    }

    @Override
    public void setRank() {

    }

    @Override
    public void setOffset() {

    }

    @Override
    public void countIncrease() {

    }

    @Override
    public void countReset() {

    }

    @Override
    public String getLikeCount() {
        return null;
    }

    @Override
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public void onSuccessSchoolList(ArrayList<SchoolClapModel> schoolList) {

    }

    @Override
    public void onSucessMyClap(ProfileDetailModel profileDetailModel) {

    }

    @Override
    public void onSuccessTopClapperList(ArrayList<ClapModel> arrayList) {

    }

    @Override
    public void onSucessApproveReject(int type, int position) {
        final int finalType = type;
        final int positionValue = position;
        ChallengerList challengerList = arrayList.get(position);
        // The Handler is bound to the looper of the thread that calls this method, and the delayed
        // runnable runs on that thread.
        Handler mHandler = new Handler();
        if (type == 2) {
            challengerList.status = -2;
        } else {
            challengerList.status = -3;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (finalType == 2) {
                    challengerList.status = 2;
                    arrayList.set(positionValue, challengerList);
                } else {
                    // The row is removed only when positionValue is still within the list.
                    if (positionValue < arrayList.size()) {
                        arrayList.remove(positionValue);
                    }
                }
                // The visibility check is repeated after the delayed change because a removal can
                // leave the list empty.
                challengerListAdapter.notifyDataSetChanged();
                if (arrayList.size() > 0) {
                    hideEmptyLayout();
                } else {
                    showEmptyLayout();
                }
            }
        }, 4000);
        if (position < arrayList.size() - 1) {
            this.arrayList.set(position, challengerList);
        }
        challengerListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (arrayList != null && challengePresentorimpl != null && challengerListAdapter != null && user_id != 0) {
            arrayList.clear();
            challengerListAdapter.notifyDataSetChanged();
            if (challengeDialogFragment != null && challengeDialogFragment.isAdded()) {
                challengeDialogFragment.dismissAllowingStateLoss();
                challengeDialogFragment = null;
            }
            challengePresentorimpl.getUserChallengeList(getOffset(), user_id, grade_id);
        }
    }

    @Override
    public boolean isSearchBoxVisible() {
        return false;
    }

    @Override
    public void setUserRank(String rank) {

    }

    @Override
    public void setTotalCount(int totalCount) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onSuccessTopGradeList(ArrayList<Grade> listGrade) {

    }

    @Override
    public void onSuccessProfile() {

    }

    /**
     * The tapped view is made unclickable and the loader is shown until the response arrives, so
     * repeated taps on the same row send no extra requests. The callback uses runOnUiThread before
     * it touches views.
     */
    private void getChallengeData(final View v, final ChallengerList challengerList, final String challengerId, int value, final String challenege_id) {
        v.setClickable(false);
        loader.setVisibility(View.VISIBLE);

        new ApiRequest(this, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(final boolean isSuccess, final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loader.setVisibility(View.GONE);
                        v.setClickable(true);
                        if (isSuccess) {
                            SnapLog.print(response);
                            parseResponse(response, challengerList);
                        } else {
                            new ShowDialog(ChallengesActivity.this).disPlayDialog(R.string.error, false, false);
                        }
                    }
                });
            }
        }).getChallengeDataChallenge(userInfo.getUserID() + "", value, userInfo, challengerId, challenege_id);

    }

    /**
     * Only an error_code of 200 builds the model and opens the dialog; any other code shows the
     * server's message. Every field is read with getString or getInt, so a missing key throws
     * JSONException, which is only printed, and no dialog opens.
     */
    private void parseResponse(String response, final ChallengerList challengerList) {
        try {
            JSONObject mainObject = new JSONObject(response);
            if (mainObject.getInt("error_code") == 200) {
                JSONObject mResObject = mainObject.getJSONObject("result");
                // Stored in a field because startChallenge later reads user_id and challenger_id
                // from it.
                challengerDataModel = new ChallengerDataModel();
                challengerDataModel.challenger_claps_count = mResObject.getString("challenger_claps_count");
                challengerDataModel.user_claps_count = mResObject.getString("user_claps_count");
                challengerDataModel.user_id = mResObject.getString("user_id");
                challengerDataModel.challenger_id = mResObject.getString("challenger_id");
                challengerDataModel.challenger_name = mResObject.getString("challenger_name");
                challengerDataModel.user_name = mResObject.getString("user_name");
                challengerDataModel.user_imagename = mResObject.getString("user_imagename");
                challengerDataModel.userPointCount = mResObject.getString("userPointCount");
                challengerDataModel.challengePointCount = mResObject.getString("challengePointCount");
                challengerDataModel.challenger_imagename = mResObject.getString("challenger_imagename");
                challengerDataModel.challenge_end_days = mResObject.getString("challenge_end_days");
                challengerDataModel.challenge_status = mResObject.getInt("challenge_status");
                challengerDataModel.userOverAllWin = mResObject.getString("userOverAllWin");
                challengerDataModel.userOverAllLoss = mResObject.getString("userOverAllLoss");
                challengerDataModel.userOverAllDraw = mResObject.getString("userOverAllDraw");
                challengerDataModel.challengerOverAllWin = mResObject.getString("challengerOverAllWin");
                challengerDataModel.challengerOverAllLoss = mResObject.getString("challengerOverAllLoss");
                challengerDataModel.challengerOverAllDraw = mResObject.getString("challengerOverAllDraw");
                challengerDataModel.userChallengeDrawPointCount = mResObject.getString("userChallengeDrawPointCount");
                challengerDataModel.has_challenger = mResObject.getInt("has_challenger");
                showStartChallengeDialog(challengerDataModel, challengerList);
            } else {
                new ShowDialog(this).disPlayDialog(mainObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showStartChallengeDialog(ChallengerDataModel challengerDataModel, final ChallengerList challengerList) {
        // A challenge_status of 2 gives view type 1, and any other status gives 2. A challenge_to
        // of "me" in any case then forces 2. For example, status 2 with challenge_to "Me" ends as
        // 2.
        int viewType;
        if (challengerDataModel.challenge_status == 2) {
            viewType = 1;
        } else {
            viewType = 2;
        }
        if (challengerList.challenge_to.equalsIgnoreCase("me")) {
            viewType = 2;
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("fragment_edit_name") != null) {
            // dismiss the dialog that is still attached before showing a new one
            if (challengeDialogFragment != null) {
                challengeDialogFragment.dismissAllowingStateLoss();
            }
        }
        // The dialog is created and shown only while the activity is not finishing.
        if (!isFinishing()) {
            challengeDialogFragment = ChallengeDialogFragment.newInstance(challengerDataModel, viewType);
            // The dialog reports the chosen days string, which is passed on together with the
            // tapped row so the new row can copy its name and image.
            challengeDialogFragment.setOnClickListener(new OnStartChallenge() {
                @Override
                public void onStart(View v, String days) {
                    startChallenge(v, days, challengerList);
                }
            });
            SnapLog.print("excep===1");
            challengeDialogFragment.show(fm, "fragment_edit_name");
        }
    }

    private ChallengerDataModel challengerDataModel;

    /**
     * Reads user_id and challenger_id from challengerDataModel, so it depends on a details
     * response that parsed successfully earlier. It disables the view and shows the loader the
     * same way getChallengeData does.
     */
    private void startChallenge(final View v, final String days, final ChallengerList challengerList) {
        v.setClickable(false);
        loader.setVisibility(View.VISIBLE);
        new ApiRequest(this, new ApiRequest.ApiResponseListener() {
            @Override
            public void onResponse(final boolean isSuccess, final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                        loader.setVisibility(View.GONE);
                        if (isSuccess) {
                            SnapLog.print(response);
                            parseResponseStartChallenge(response, days, challengerList);
                        } else {
                            new ShowDialog(ChallengesActivity.this).disPlayDialog(R.string.error, false, false);
                        }
                    }
                });
            }
        }).startChallenge(challengerDataModel.user_id, userInfo, challengerDataModel.challenger_id, days);
    }

    /**
     * On error_code 200, builds a new top row from the tapped row's name, image and challenger id
     * plus the challenge_id from the result. Its end days are one less than the chosen days: "7"
     * gives 6. Any other code shows the server's message.
     */
    private void parseResponseStartChallenge(String response, final String days, ChallengerList challenger) {
        try {
            JSONObject mainObject = new JSONObject(response);
            if (mainObject.getInt("error_code") == 200) {
                // The shared field is reused for the new row and set back to null after insertion,
                // so the next page that arrives does not pin it on top.
                challengerList = new ChallengerList();
                challengerList.imagename = challenger.imagename;
                challengerList.challenger_name = challenger.challenger_name;
                challengerList.challenger_id = challenger.challenger_id;
                challengerList.challenge_to = "teacher";
                challengerList.challenge_end_days = Integer.parseInt(days) - 1;
                challengerList.status = -2;
                challengerList.running_status = 1;
                JSONObject mResObject = mainObject.getJSONObject("result");
                challengerList.challenge_id = mResObject.getString("challenge_id");
                challengerList.challenge_status = 1;
                challengerList.challenge_status_message = "In Progress";
                challengerList.is_leading = "draw";
                recyclerView.smoothScrollToPosition(0);
                // Inserted at index 0 with the temporary status -2 set above.
                arrayList.add(0, challengerList);
                challengerList = null;
                challengerListAdapter.notifyDataSetChanged();
                // switch the newly added item to its normal state after a delay
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After five seconds, whatever row is at index 0 at that time gets status
                        // 2.
                        ChallengerList list = arrayList.get(0);
                        list.status = 2;
                        arrayList.set(0, list);
                        challengerListAdapter.notifyDataSetChanged();
                    }
                }, 5000);
            } else {
                new ShowDialog(this).disPlayDialog(mainObject.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
