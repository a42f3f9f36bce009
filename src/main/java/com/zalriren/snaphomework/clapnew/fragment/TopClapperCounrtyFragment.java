/*
 * Shows a ranked list of clap entries in a RecyclerView and keeps it in step with
 * TeacherClapPresentorimpl, which it drives through loadMoreData and which answers through the
 * TeacherClapView callbacks. One ArrayList is shared with ClapAdapter. Presenter results are
 * appended to it, and filters, search and resets clear it in place before reloading. Paging is
 * driven by an EndlessRecyclerViewScrollListener and gated by isRefresh (toggled by
 * startLoader/hideLoader), totalCount (size of the last page) and the last row's like count. The
 * offset, rank and like-count getters read the last real row, stepping over a trailing row whose
 * viewType is 2.
 */
package com.zalriren.snaphomework.clapnew.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.clapnew.TeacherClapActivity;
import com.zalriren.snaphomework.clapnew.TeacherClapPresentorimpl;
import com.zalriren.snaphomework.clapnew.TeacherClapView;
import com.zalriren.snaphomework.clapnew.adapter.ClapAdapter;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.clapnew.model.SchoolClapModel;
import com.zalriren.snaphomework.clapnew.model.TopContributorUserModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.UserAnalyticData;

import java.util.ArrayList;

/**
 * The position argument decides which analytics event names are logged: 0 logs the teacher
 * variants and any other value the snapper variants. It also decides when rows are scrolled into
 * view.
 */
public class TopClapperCounrtyFragment extends Fragment implements TeacherClapView {

    /**
     * Created in initUI with this fragment as its view and released in onDestroy.
     */
    private TeacherClapPresentorimpl teacherClapPresentorimpl;
    /**
     * grade_id of -1 means no grade filter, as clearFilter restores. totalCount is the size of the
     * last page received. user_id comes from the "user_id" intent extra, defaulting to 0.
     */
    private int grade_id = -1,totalCount = 0,user_id = 0;
    private UserInfo userInfo;
    public CardView cardPersonal;
    /**
     * False while the loader is shown and true once it is hidden, so onLoadMore cannot start a
     * second page request while one is in flight.
     */
    private boolean isRefresh;

    private EditText schooleditText;
    private ImageView closedbtn;

    private ProgressBar loader;
    private RecyclerView recyclerView;
    private ClapAdapter topClapAdapter;
    /**
     * The same instance is handed to ClapAdapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private ArrayList<ClapModel> topClapperModelArrayList = new ArrayList<>();
    private LinearLayout emptyScreen;
    /**
     * role_id's 14 only lasts until onCreateView overwrites it from the "role_id" intent extra,
     * whose default there is 0.
     */
    private int role_id = 14,position = 0;

    /**
     * Use this factory rather than the constructor: onCreateView reads the "position" argument
     * without a null check, so a fragment built without arguments fails there.
     */
    public static TopClapperCounrtyFragment getInstance(int position) {
        TopClapperCounrtyFragment top = new TopClapperCounrtyFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        top.setArguments(args);
        return top;
    }

    /**
     * Handles the keyboard's Done action by hiding the keypad and loading results for a non-blank
     * query. It returns true to consume Done, even when offline, and returns false for every other
     * action.
     */
    private void addListener() {
        schooleditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (Connectivity.isNetworkAvailable(getActivity())) {
                        SuspendKeyPad.suspendKeyPad(getActivity());
                        topClapAdapter.setSearchEnable(true);
                        // A whitespace-only query such as "  " passes the length check but fails
                        // the trimmed check, so no request is sent.
                        if (schooleditText.length() > 0 && schooleditText.getText().toString().trim().length() > 0) {
                            teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id,
                                    false, false,grade_id,schooleditText.getText().toString());
                        }
                    } else {
                        new ShowDialog(getActivity()).disPlayDialog(getActivity().getResources().getString(R.string.internet), false, false);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs after every edit, so each keystroke with a non-blank query issues its own search
     * request. It also fires when stopSearch sets the text to "". The blank check then suppresses
     * the load, but the close button is still made visible.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The close button is only ever shown here, never hidden.
            if (closedbtn.getVisibility() == View.GONE) {
                closedbtn.setVisibility(View.VISIBLE);
            }
            if (Connectivity.isNetworkAvailable(getActivity())) {
                topClapAdapter.setSearchEnable(true);
                if (schooleditText.length() > 0 && schooleditText.getText().toString().trim().length() > 0) {
                    // The role id here is read from the activity intent on each edit instead of
                    // the role_id field. Both come from the same "role_id" extra with default 0.
                    teacherClapPresentorimpl.loadMoreData(userInfo, user_id, getActivity().getIntent().getIntExtra("role_id", 0), false, false,grade_id,schooleditText.getText().toString());
                }
            } else {
                new ShowDialog(getActivity()).disPlayDialog(getActivity().getResources().getString(R.string.internet), false, false);
            }
        }
    };

    private void hideEmptyLayout() {
        emptyScreen.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The order matters. userInfo and the presenter must exist before the first loadMoreData, the
     * adapter must be attached before any presenter callback touches it, and setEmptyScreen must
     * run before hideEmptyLayout because it assigns emptyScreen. The fields position, role_id and
     * user_id must already be set by onCreateView.
     */
    private void initUI(View view) {


        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        UserAnalyticData userAnalyticData = UserAnalyticData.getInstance(getActivity());
        if (position == 0) {
            firebaseAnalytics.logEvent("topTeachers", userAnalyticData.getEventParams());
        } else {
            firebaseAnalytics.logEvent("topSnappers", userAnalyticData.getEventParams());
        }

        userInfo = UserInfo.getInstance(getActivity());

        teacherClapPresentorimpl = new TeacherClapPresentorimpl(TopClapperCounrtyFragment.this);


        cardPersonal = view.findViewById(R.id.cardPersonal);
        schooleditText = view.findViewById(R.id.schooleditText);
        schooleditText.addTextChangedListener(textWatcher);
        closedbtn = view.findViewById(R.id.closedbtn);

        loader = view.findViewById(R.id.loaderProgress);

        recyclerView = view.findViewById(R.id.mRecyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the shared list reference and the current user id.
        topClapAdapter = new ClapAdapter(getActivity(), user_id, topClapperModelArrayList, new OnRecyclerView() {
            @Override
            public void onClick(int position, View view) {
                SnapLog.print("position============" + position);
                // Clicks are ignored unless the index is within 0..size-1. This covers -1 and rows
                // that vanished because the list was cleared after the click was dispatched.
                if (position <= topClapperModelArrayList.size() - 1 && position != -1) {
                    ClapModel clapModel = topClapperModelArrayList.get(position);
                    MyClapProfileActivity.clapProfileActivity(((BaseActivity) getActivity()), view, clapModel.teacher_id, false, false);

                }
            }
        });
        recyclerView.setAdapter(topClapAdapter);
        setEmptyScreen(view);
        hideEmptyLayout();
        recyclerView.setVisibility(View.VISIBLE);
        topClapAdapter.setFragmentPostion(position);

        // This is the first page load, with the load-more flag false. The query is normally empty
        // at this point.
        teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, false, false,grade_id,schooleditText.getText().toString());

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // While the search card is open with a blank query, scrolling requests nothing.
                if ((cardPersonal.getVisibility() == View.VISIBLE && schooleditText.getText().toString().trim().equalsIgnoreCase(""))) {
                    return;
                }

                // Paging continues only if the last page held more than one item and no request is
                // running. For example, a final page of 1 item sets totalCount to 1 and stops
                // further loads.
                if (!((totalCount > 1) && isRefresh)) {
                    return;
                }
                if (Connectivity.isNetworkAvailable(getActivityContext())) {

                    // Paging also stops once the last real row's total_likes is "0".
                    if (!getLikeCount().equalsIgnoreCase("0")) {

                        teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, true, false,grade_id,schooleditText.getText().toString());

                    }
                } else {
                    new ShowDialog(getActivityContext()).disPlayDialog(R.string.internet, false, false);
                }

            }
        });

        // The close button hands control to the host activity, which must be a TeacherClapActivity
        // for the cast to succeed.
        closedbtn.setOnClickListener((View view1) -> ((TeacherClapActivity) getActivity()).stopSearch());
        addListener();

    }

    /**
     * Logs the search event, shows the search card and then focuses the field and opens the
     * keyboard. That last step is posted to the card's queue so it runs after the visibility
     * change is processed. Any exception there, for example from a detached fragment, is printed
     * and swallowed.
     */
    public void startSearch() {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        UserAnalyticData userAnalyticData = UserAnalyticData.getInstance(getActivity());
        if (position == 0) {
            firebaseAnalytics.logEvent("topTeachersSearch", userAnalyticData.getEventParams());
        } else {
            firebaseAnalytics.logEvent("topSnappersSearch", userAnalyticData.getEventParams());
        }
        cardPersonal.setVisibility(View.VISIBLE);
        cardPersonal.post(() -> {
            schooleditText.requestFocus();
            InputMethodManager imgr = null;
            try {
                imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(schooleditText, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Leaves search mode in this order: empty the list and the adapter, disable search in the
     * adapter, clear the text, reload the unsearched list and hide the card and keyboard. Finally
     * it notifies the host activity.
     */
    public void stopSearch() {

        topClapperModelArrayList.clear();
        topClapAdapter.updateReceiptsList(topClapperModelArrayList);
        topClapAdapter.setSearchEnable(false);
        schooleditText.setText("");
        schooleditText.clearFocus();
        // The current grade_id is passed, so leaving search keeps any active grade filter.
        teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, false, false,grade_id,"");
        cardPersonal.setVisibility(View.GONE);
        // If nothing holds focus, no keyboard hide is attempted.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        ((TeacherClapActivity) getActivity()).stopSearch();
    }

    /**
     * The intent extras and the position argument are read before initUI, because initUI uses
     * position for analytics, user_id for the adapter and role_id for the first load.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.top_clapper_fragment, container, false);

        role_id = getActivity().getIntent().getIntExtra("role_id", 0);
        user_id = getActivity().getIntent().getIntExtra("user_id", 0);
        position = getArguments().getInt("position");

        initUI(view);

        return view;
    }

    public void showEmptyLayout() {

        emptyScreen.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onEmptyList() {
        showEmptyLayout();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Keeps only the first entry of the given teacher in the list.
     * @param clapModelList
     */

    private void removeDuplicateEntries(ArrayList<ClapModel> clapModelList, int id) {
        // isAdded becomes true at the first row whose teacher_id matches id, and every later match
        // is passed to remove. It is called with user_id after each page is appended.
        boolean isAdded = false;
        for (int i = 0; i < clapModelList.size(); i++) {
            ClapModel clapModel = clapModelList.get(i);
            if (clapModel.teacher_id == id) {
                if (!isAdded) {
                    isAdded = true;
                } else {
                    clapModelList.remove(clapModel);
                }
            }
        }
    }

    /**
     * While the search card is visible no scrolling happens. Otherwise scrolling is attempted only
     * for role 3 or for a tab other than position 0, and the found/not-found result is not used
     * here.
     */
    public void highLightUserProfile() {
        // Nothing is highlighted while the search card is visible.
        if(cardPersonal.getVisibility() == View.VISIBLE){
            return;
        }
        if(role_id == 3 || position != 0){
            getUserFoundOrNot(topClapperModelArrayList,userInfo);
        }


    }

    // Scrolls to the current user's row if it is among the first 25 entries.
    private boolean getUserFoundOrNot(ArrayList<ClapModel> clapModelList, UserInfo userInfo) {
        boolean isUserFound = false;
        // Only the first min(25, size) rows are checked. With 10 rows, indexes 0..9 are scanned.
        for (int i = 0; i < 25 && i < clapModelList.size(); i++) {
            final int foundIndex = i;
            ClapModel clapModel = clapModelList.get(i);
            if (clapModel.teacher_id == userInfo.getUserID()) {
                isUserFound = true;
                // The scroll is delayed 100 ms through a Handler on the calling thread's looper.
                // Tab position 1 never scrolls even when the user is found, and the loop stops at
                // the first match.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run(){
                       if( position != 1){
                           recyclerView.smoothScrollToPosition(foundIndex);
                       }
                    }
                }, 100);
                break;
            }
        }
        return isUserFound;
    }

    private void setEmptyScreen(View view) {
        emptyScreen = view.findViewById(R.id.emptyScreen);
        ImageView imageView = view.findViewById(R.id.imageView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();

        // The top margin of the empty-state image comes from BaseActivity.size.getSize(450).
        params.setMargins(0, BaseActivity.size.getSize(450), 0, 0);
        imageView.setLayoutParams(params);

        imageView.setImageResource(R.drawable.ic_top_clapper_empty);
        TextView textView = view.findViewById(R.id.emptyheader);

        TextView textView1 = view.findViewById(R.id.emptydetail);

        textView1.setVisibility(View.GONE);
        textView.setText(R.string.no_clappers_found);
        // textView1 is reused here for the addNew view, so both the detail text and the addNew
        // view end up hidden.
        textView1 = view.findViewById(R.id.addNew);

        textView1.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null-checked because it only exists once initUI has run.
        if (teacherClapPresentorimpl != null)
            teacherClapPresentorimpl.onDestroy();
    }

    /**
     * Results are appended, never replacing the list, which is why callers wanting fresh results
     * clear the list first. totalCount takes the page size before duplicate removal, so a page of
     * 20 sets it to 20. An empty page on an empty list shows the empty layout.
     */
    @Override
    public void onSuccessTopClapperList(ArrayList<ClapModel> clapModelList) {
        topClapperModelArrayList.addAll(clapModelList);
        removeDuplicateEntries(topClapperModelArrayList,user_id);
        setTotalCount(clapModelList.size());

        topClapAdapter.notifyDataSetChanged();
        if (topClapperModelArrayList.size() > 0) {
            hideEmptyLayout();
        } else {
            showEmptyLayout();
        }
        topClapAdapter.updateReceiptsList(topClapperModelArrayList);

    }



    @Override
    public void startLoader() {
        loader.setVisibility(View.VISIBLE);
        // Blocks onLoadMore until hideLoader runs.
        isRefresh = false;
    }

    @Override
    public void hideLoader() {
        isRefresh = true;
        loader.setVisibility(View.GONE);
    }

    /**
     * Forwards the rank to the host activity, which must be a TeacherClapActivity.
     */
    @Override
    public void setUserRank(String rank){
        ((TeacherClapActivity) getActivity()).setUserRank(rank);
    }

    @Override
    public void onGradeSelected(int gradeId) {

    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void onUserDataPostion(final int position) {
        // The position tested here is the parameter, which shadows the field. For role 3 any
        // target scrolls, while for other roles only targets other than 0 do, after a 300 ms
        // delay.
        if (role_id == 3 || position != 0) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(position);
                    }
                }, 300);



        }
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public void onSuccessTopContributor(ArrayList<TopContributorUserModel> topContributorModelList) {

    }

    @Override
    public void onSuccessTopGradeList(ArrayList<Grade> gradeList) {

    }

    @Override
    public void onSuccessSchoolList(ArrayList<SchoolClapModel> schoolList) {

    }

    @Override
    public void countIncrease() {

    }

    @Override
    public void countReset() {

    }

    @Override
    public boolean isSearchBoxVisible() {
        // Reports whether the search card is currently shown.
        return cardPersonal.getVisibility() == View.VISIBLE;
    }

    @Override
    public void clearList() {

        topClapperModelArrayList.clear();
        // The adapter guard covers calls made before initUI has created it.
        if (topClapAdapter != null) {
            topClapAdapter.updateReceiptsList(topClapperModelArrayList);
        }
    }

    @Override
    public void onSuccessProfile() {

    }

    @Override
    public void onSucessMyClap(ProfileDetailModel clapModel) {

    }

    @Override
    public void onSucessApproveReject(int type, int position) {

    }

    @Override
    public String getRank() {
        // Needs a non-empty list. If the last row has viewType 2, the rank comes from the row
        // before it. With 10 rows and a type-2 last row, index 8 is read; otherwise index 9 is
        // read.
        if (topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).viewType == 2) {
            return topClapperModelArrayList.get(topClapperModelArrayList.size() - 2).rank;
        } else {
            return topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).rank;
        }
    }

    @Override
    public void setRank() {

    }

    @Override
    public String getOffset() {
        // In search mode the offset is simply the number of rows held, so 20 rows gives "20".
        // Otherwise it is the last real row's rank_offset, using the same viewType 2 step-back as
        // getRank.
        if (schooleditText.getText().toString().trim().length() > 0) {
            return "" + topClapperModelArrayList.size();
        }
        if (topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).viewType == 2) {
            return topClapperModelArrayList.get(topClapperModelArrayList.size() - 2).rank_offset;
        } else {
            return topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).rank_offset;
        }
    }

    @Override
    public void setOffset() {
        return;
    }

    @Override
    public String getLikeCount() {

        // Both the paging check in onLoadMore and the presenter read this value.
        return getLikeCountForTeachers();
    }

    /**
     * Parses the last real row's rank_offset as an int, so a non-numeric value throws
     * NumberFormatException.
     */
    private int getLastRankOffset() {
        if (topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).viewType == 2) {
            return Integer.parseInt(topClapperModelArrayList.get(topClapperModelArrayList.size() - 2).rank_offset);
        } else {
            return Integer.parseInt(topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).rank_offset);
        }
    }

    /**
     * Returns the total_likes string of the last real row, skipping a trailing viewType 2 row. It
     * needs a non-empty list.
     */
    private String getLikeCountForTeachers() {
        if (topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).viewType == 2) {
            return topClapperModelArrayList.get(topClapperModelArrayList.size() - 2).total_likes;
        } else {
            return topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).total_likes;
        }
    }

    @Override
    public void setTotalPage(int totalPage) {

    }

    /**
     * Logs the filter event and stores the grade. It empties the shared list and the adapter
     * before reloading, so appended results for the new grade do not mix with the old ones, and
     * any search text is kept in the request.
     */
    public void applyFilter(int gradeId) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        UserAnalyticData userAnalyticData = UserAnalyticData.getInstance(getActivity());
        if (position == 0) {
            firebaseAnalytics.logEvent("topTeachersFilter", userAnalyticData.getEventParams());
        } else {
            firebaseAnalytics.logEvent("topSnappersFilter", userAnalyticData.getEventParams());
        }
        grade_id = gradeId;
        topClapperModelArrayList.clear();
        topClapAdapter.updateReceiptsList(topClapperModelArrayList);
        teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, false, false,gradeId,schooleditText.getText().toString());
    }

    /**
     * Resets to -1 (no grade) and reloads from an empty list with the current search text.
     */
    public void clearFilter() {
        grade_id = -1;
        topClapperModelArrayList.clear();
        topClapAdapter.updateReceiptsList(topClapperModelArrayList);
        teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, false, false,grade_id,schooleditText.getText().toString());
    }

    @Override
    public int getPosition() {
        return position;
    }
}
