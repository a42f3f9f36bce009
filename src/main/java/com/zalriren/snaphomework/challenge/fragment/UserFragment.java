/*
 * Shows a paged, searchable list of users in which tapping a row toggles whether that user is
 * invited, for a host that must be InviteListActivity. TeacherClapPresentorimpl fetches each page
 * through loadMoreData and reports back through the TeacherClapView callbacks here:
 * onSuccessTopClapperList appends rows, setTotalCount caps paging, and startLoader/hideLoader mark
 * a request as running or finished. The shared list topClapperModelArrayList feeds the adapter and
 * also gives the presenter its next offset, rank and like count. Typing in the search box,
 * pressing Done, picking a grade filter or closing search each clears or reloads this list.
 * getInstance must be used so that onCreateView can read the tab position before initUI runs.
 */
package com.zalriren.snaphomework.challenge.fragment;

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
import com.zalriren.snaphomework.challenge.InviteListActivity;
import com.zalriren.snaphomework.challenge.adapter.InviteListAdapter;
import com.zalriren.snaphomework.clapnew.TeacherClapPresentorimpl;
import com.zalriren.snaphomework.clapnew.TeacherClapView;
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
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.UserAnalyticData;

import java.util.ArrayList;

/**
 * Purpose : UserFragment.class is used to view to show the list of Top Clappers.
 */

public class UserFragment extends Fragment implements TeacherClapView {

    /**
     * Single backing list handed to the adapter, appended to by onSuccessTopClapperList and
     * emptied by clearList, stopSearch and the filter methods. Its last entry may be a viewType 2
     * row, which the rank, offset and like readers skip by stepping back one place.
     */
    private ArrayList<ClapModel> topClapperModelArrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private InviteListAdapter topClapAdapter;
    private LinearLayout emptyScreen;
    private UserInfo userInfo;
    private TeacherClapPresentorimpl teacherClapPresentorimpl;
    /**
     * totalCount comes from the presenter and stops endless scrolling once that many rows are
     * loaded. A grade_id of -1 means no grade filter, the value clearFilter restores. totalPage is
     * only stored.
     */
    private int totalPage, totalCount, grade_id = -1;
    private EditText schooleditText;
    private ImageView closedbtn;
    /**
     * False while a request runs (startLoader) and true after hideLoader, so onLoadMore never
     * fires a second page request before the first one ends.
     */
    private boolean isRefresh;
    /**
     * role_id, user_id and position are overwritten in onCreateView from the intent extras
     * (default 0) and from the arguments. count_increase changes only through countIncrease and
     * countReset.
     */
    private int count_increase = 0, role_id = 14, user_id = 0, position = 0;
    private ProgressBar loader;
    /**
     * Its visibility doubles as the search-mode flag read by onLoadMore, highLightUserProfile and
     * isSearchBoxVisible.
     */
    public CardView cardPersonal;

    /**
     * Stores the tab index under "position" in the fragment arguments, which Android keeps when it
     * recreates the fragment. onCreateView reads it back, and position 0 picks the "topTeachers"
     * analytics event names.
     */
    public static UserFragment getInstance(int position) {
        UserFragment userFragment = new UserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        userFragment.setArguments(bundle);
        return userFragment;
    }

    /**
     * Rank offset of the last real row: if the last entry is viewType 2, the one before it is
     * used. For example, with 20 rows plus a viewType 2 row it reads index 19. The list must be
     * non-empty, and the value must be numeric or parseInt throws.
     */
    private int getLastRankOffset() {
        if (topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).viewType == 2)
            return (Integer.parseInt(topClapperModelArrayList.get(topClapperModelArrayList.size() - 2).rank_offset));
        return (Integer.parseInt(topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).rank_offset));
    }

    /**
     * Same skip-the-trailing-viewType-2 rule as getLastRankOffset, returning the row's total_likes
     * string unchanged. This needs a non-empty list.
     */
    private String getLikeCountForTeachers() {
        if (topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).viewType == 2)
            return (topClapperModelArrayList.get(topClapperModelArrayList.size() - 2).total_likes);
        return (topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).total_likes);
    }

    /**
     * Checks only the first 10 rows for a teacher_id equal to the logged-in user's id. It returns
     * true at the first match and scrolls to that row 100 ms later. A user at index 4 gives a
     * scroll to 4 and true, while a user at index 12 gives false.
     */
    private boolean getUserFoundOrNot(final ArrayList<ClapModel> clapModelArrayList, UserInfo userInfo) {
        for (int i = 0; i < 10 && i < clapModelArrayList.size(); i++) {
            if (clapModelArrayList.get(i).teacher_id == userInfo.getUserID()) {
                final int finalI = i;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(finalI);
                    }
                }, 100);
                return true;
            }
        }
        return false;
    }

    private void hideEmptyLayout() {
        emptyScreen.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters here: the presenter must exist before the first loadMoreData, and
     * setEmptyScreen must assign emptyScreen before hideEmptyLayout uses it.
     */
    private void initUI(View view) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        UserAnalyticData userAnalyticData=UserAnalyticData.getInstance(getActivity());
        if(position == 0)
            mFirebaseAnalytics.logEvent("topTeachers", userAnalyticData.getEventParams());
        else
            mFirebaseAnalytics.logEvent("topSnappers", userAnalyticData.getEventParams());
        userInfo = UserInfo.getInstance(getActivity());
        teacherClapPresentorimpl = new TeacherClapPresentorimpl(this);
        cardPersonal=view.findViewById(R.id.cardPersonal);
        schooleditText = view.findViewById(R.id.schooleditText);
        schooleditText.addTextChangedListener(textWatcher);
        closedbtn = view.findViewById(R.id.closedbtn);
        loader = view.findViewById(R.id.loaderProgress);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A row click flips is_selected and adds or removes the row's teacher_id, as a string, in
        // the host activity's invite ids. It then redraws just that row, which relies on the host
        // being InviteListActivity.
        topClapAdapter = new InviteListAdapter(getActivity(), user_id, topClapperModelArrayList,
                (position, view1) -> {
                    ClapModel clapModel = topClapperModelArrayList.get(position);
                    if (!clapModel.is_selected) {
                        clapModel.is_selected = true;
                        ((InviteListActivity) getActivityContext()).addInviteIds(""+clapModel.teacher_id);
                    } else {
                        clapModel.is_selected = false;
                        ((InviteListActivity) getActivityContext()).removeInviteIds(""+clapModel.teacher_id);
                    }
                    topClapAdapter.notifyItemChanged(position);
                    inviteUserForChallenge(clapModel);
                });
        recyclerView.setAdapter(topClapAdapter);
        setEmptyScreen(view);
        hideEmptyLayout();
        recyclerView.setVisibility(View.VISIBLE);
        // First page request, sent without the loader's refresh flags, using the current grade
        // filter and the search text (empty at start).
        teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, false, false, grade_id, schooleditText.getText().toString());
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Pages load only outside search mode, or in search mode with a non-blank query.
                // Loading also needs fewer rows than totalCount and no request in flight.
                if (cardPersonal.getVisibility() != View.VISIBLE || !schooleditText.getText().toString().trim().equalsIgnoreCase("")) {
                    if (topClapperModelArrayList.size() < totalCount) {
                        if (isRefresh) {
                            // Stop once the last rank reaches the total, unless a search is open
                            if (getLastRankOffset() != totalCount || cardPersonal.getVisibility() != View.GONE) {
                                // When offline, an internet dialog is shown instead of a request,
                                // and the page can be asked for again on the next scroll.
                                if (Connectivity.isNetworkAvailable(getActivityContext()))
                                    teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, true, false, grade_id, schooleditText.getText().toString());
                                else
                                    new ShowDialog(getActivityContext()).disPlayDialog(R.string.internet, false, false);
                            }
                        }
                    }
                }
            }
        });
        // Closing search is handed to the host activity rather than handled here.
        closedbtn.setOnClickListener(v -> ((InviteListActivity)getActivity()).stopSearch());
        addListener();
    }

    /**
     * Resets everything search changed: empties the list, turns off adapter search mode, clears
     * the query and reloads page one with no text but with the current grade filter. It then hides
     * the search card and keyboard and tells the host activity.
     */
    public void stopSearch() {
        topClapperModelArrayList.clear();
        topClapAdapter.updateReceiptsList(topClapperModelArrayList);
        topClapAdapter.setSearchEnable(false);
        schooleditText.setText("");
        schooleditText.clearFocus();
        teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, false, false, grade_id, "");
        cardPersonal.setVisibility(View.GONE);
        // The keyboard is hidden only when some view has focus, because its window token comes
        // from that focused view.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        ((InviteListActivity) getActivity()).stopSearch();
    }

    private void inviteUserForChallenge(ClapModel object) {

    }

    /**
     * Done on the keyboard hides the keypad and puts the adapter in search mode, but sends a query
     * only when the trimmed text is non-empty. It returns true to consume Done, and false for
     * other actions so they keep their default handling.
     */
    private void addListener() {
        schooleditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (Connectivity.isNetworkAvailable(getActivity())) {
                        SuspendKeyPad.suspendKeyPad(getActivity());
                        topClapAdapter.setSearchEnable(true);
                        if (schooleditText.length() > 0 && schooleditText.getText().toString().trim().length() > 0) {
                            teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, false, false, grade_id, schooleditText.getText().toString());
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
     * afterTextChanged runs on every edit, including programmatic setText calls. Each time it
     * shows the close button and, when online, turns on search mode. Whitespace-only text turns on
     * search mode without sending any request.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (closedbtn.getVisibility() == View.GONE) {
                closedbtn.setVisibility(View.VISIBLE);
            }
            if (Connectivity.isNetworkAvailable(getActivity())) {
                topClapAdapter.setSearchEnable(true);
                if (schooleditText.length() > 0 && schooleditText.getText().toString().trim().length() > 0) {
                    // Here the role id is read again from the intent extra (default 0) instead of
                    // from the field.
                    teacherClapPresentorimpl.loadMoreData(userInfo, user_id, getActivity().getIntent().getIntExtra("role_id", 0), false, false, grade_id, schooleditText.getText().toString());
                }
            } else {
                new ShowDialog(getActivity()).disPlayDialog(getActivity().getResources().getString(R.string.internet), false, false);
            }
        }
    };

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    /**
     * Clearing isRefresh blocks onLoadMore until hideLoader runs.
     */
    @Override
    public void startLoader() {
        loader.setVisibility(View.VISIBLE);
        isRefresh = false;
    }

    @Override
    public void hideLoader() {
        isRefresh = true;
        loader.setVisibility(View.GONE);
    }

    /**
     * If the user is not among the first 10 rows, the list scrolls to a fixed position after 100
     * ms instead.
     */
    public void highLightUserProfile() {
        // Applies only when the search card is hidden and the role is 3 or this is not the first
        // tab.
        if (cardPersonal.getVisibility() != View.VISIBLE && (role_id == 3 || position != 0)) {
            if (!getUserFoundOrNot(topClapperModelArrayList, userInfo)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(19);
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onSucessApproveReject(int type,int position) {

    }

    @Override
    public void onSucessMyClap(ProfileDetailModel profileDetailModel) {

    }

    @Override
    public void setUserRank(String rank) {

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void clearList() {
        topClapperModelArrayList.clear();
        if (topClapAdapter != null)
            topClapAdapter.updateReceiptsList(topClapperModelArrayList);
    }

    @Override
    public void countIncrease() {
        count_increase++;
    }

    @Override
    public void countReset() {
        count_increase = 0;
    }

    /**
     * In search mode the offset is the number of rows already loaded, so 25 rows give "25".
     * Otherwise it is the rank_offset of the last real row, skipping a trailing viewType 2 row,
     * which needs a non-empty list.
     */
    @Override
    public String getOffset() {
        if (schooleditText.getText().toString().trim().length() > 0)
            return "" + topClapperModelArrayList.size();
        if (topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).viewType == 2)
            return (topClapperModelArrayList.get(topClapperModelArrayList.size() - 2).rank_offset);
        return topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).rank_offset;
    }

    @Override
    public void setRank() {
    }

    @Override
    public void setOffset() {
    }

    /**
     * Rank string of the last real row, using the same viewType 2 skip. This needs a non-empty
     * list.
     */
    @Override
    public String getRank() {
        if (topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).viewType == 2)
            return (topClapperModelArrayList.get(topClapperModelArrayList.size() - 2).rank);
        return topClapperModelArrayList.get(topClapperModelArrayList.size() - 1).rank;
    }

    @Override
    public String getLikeCount() {
        return getLikeCountForTeachers();
    }

    public void showEmptyLayout() {
        emptyScreen.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Logs a per-tab search event and shows the search card. Focus and the soft keyboard are
     * posted to run after the card is laid out. Any exception from the input method lookup is only
     * printed.
     */
    public void startSearch() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        UserAnalyticData userAnalyticData=UserAnalyticData.getInstance(getActivity());
        if(position == 0)
            mFirebaseAnalytics.logEvent("topTeachersSearch", userAnalyticData.getEventParams());
        else
            mFirebaseAnalytics.logEvent("topSnappersSearch", userAnalyticData.getEventParams());
        cardPersonal.setVisibility(View.VISIBLE);
        cardPersonal.post(() -> {
            schooleditText.requestFocus();
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(schooleditText, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean isSearchBoxVisible() {
        return cardPersonal.getVisibility()==View.VISIBLE;
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Sets up the empty placeholder: scaled top margin, empty-list image and "no clappers" header,
     * with the detail text and add button hidden. The cast requires the image's parent to be a
     * LinearLayout.
     */
    private void setEmptyScreen(View view) {
        emptyScreen = view.findViewById(R.id.emptyScreen);
        ImageView imageView = view.findViewById(R.id.imageView);
        ViewGroup.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        marginLayoutParams.setMargins(0, BaseActivity.size.getSize(450), 0, 0);
        imageView.setLayoutParams(marginLayoutParams);
        imageView.setImageResource(R.drawable.ic_top_clapper_empty);
        SnapTextView emptyheader = view.findViewById(R.id.emptyheader);
        SnapTextView emptydetail = view.findViewById(R.id.emptydetail);
        emptydetail.setVisibility(View.GONE);
        emptyheader.setText(R.string.no_clappers_found);
        SnapTextView addNew = view.findViewById(R.id.addNew);
        addNew.setVisibility(View.GONE);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Intent extras and arguments are read before initUI, because initUI's analytics, adapter
        // and first request use role_id, user_id and position.
        View view = inflater.inflate(R.layout.top_clapper_fragment, container, false);
        role_id = getActivity().getIntent().getIntExtra("role_id", 0);
        user_id = getActivity().getIntent().getIntExtra("user_id", 0);
        position = getArguments().getInt("position");
        initUI(view);
        return view;
    }


    /**
     * Appends the page instead of replacing the list, so callers clear the list first when
     * starting over. The empty layout shows only if nothing at all is loaded.
     */
    @Override
    public void onSuccessTopClapperList(ArrayList<ClapModel> clapModelArrayList) {
        topClapperModelArrayList.addAll(clapModelArrayList);
        topClapAdapter.notifyDataSetChanged();
        if(topClapperModelArrayList.size()>0)
            hideEmptyLayout();
        else
            showEmptyLayout();
        topClapAdapter.updateReceiptsList(topClapperModelArrayList);
    }

    @Override
    public void onSuccessTopContributor(ArrayList<TopContributorUserModel> contributorUserModelArrayList) {

    }

    @Override
    public void onSuccessTopGradeList(ArrayList<Grade> grade) {

    }

    @Override
    public void onSuccessProfile() {
    }

    @Override
    public void onSuccessSchoolList(ArrayList<SchoolClapModel> list) {
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public void onEmptyList() {
        showEmptyLayout();
    }

    /**
     * The parameter shadows the position field, so the check tests the row index and not the tab.
     * The scroll is skipped only when the role is not 3 and the index is 0, and otherwise runs
     * after 300 ms.
     */
    @Override
    public void onUserDataPostion(final int position) {
        if (role_id == 3 || position != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(position);
                }
            }, 300);
        }
    }

    /**
     * Logs a per-tab filter event, stores the grade and restarts from an empty list. The current
     * search text is kept in the new request.
     */
    public void applyFilter(int grade_id) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        UserAnalyticData userAnalyticData=UserAnalyticData.getInstance(getActivity());
        if(position == 0)
            mFirebaseAnalytics.logEvent("topTeachersFilter", userAnalyticData.getEventParams());
        else
            mFirebaseAnalytics.logEvent("topSnappersFilter", userAnalyticData.getEventParams());
        this.grade_id = grade_id;
        topClapperModelArrayList.clear();
        topClapAdapter.updateReceiptsList(topClapperModelArrayList);
        teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, false, false, grade_id, schooleditText.getText().toString());
    }

    /**
     * Same restart as applyFilter, but with grade_id set back to -1, meaning no grade filter.
     */
    public void clearFilter() {
        grade_id=-1;
        topClapperModelArrayList.clear();
        topClapAdapter.updateReceiptsList(topClapperModelArrayList);
        teacherClapPresentorimpl.loadMoreData(userInfo, user_id, role_id, false, false, -1, schooleditText.getText().toString());
    }

    @Override
    public void onGradeSelected(int positionSelected) {

    }

    /**
     * The presenter is released only if initUI created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (teacherClapPresentorimpl != null)
            teacherClapPresentorimpl.onDestroy();
    }
}
