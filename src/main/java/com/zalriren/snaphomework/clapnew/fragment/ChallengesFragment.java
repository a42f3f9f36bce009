/*
 * Shows the user's challenge rows in a scrolling list, loads them through ChallengePresenter and
 * drives a two-step network flow from row taps. A tap fetches the details of that challenge,
 * parses them into the shared challengerData field and opens ChallengeDialogFragment. Starting a
 * challenge from the dialog sends a second request that reads challengerData, so the details
 * request must complete first. On success, a new row is inserted at the top. Long presses go to
 * the presenter, which reports results through updateChallengeStatus. The challengers list is the
 * same object the adapter renders, so every change to it is followed by a notify call.
 */
package com.zalriren.snaphomework.clapnew.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.ChallengeDialogFragment;
import com.zalriren.snaphomework.clapnew.ChallengePresenter;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.clapnew.ChallengeView;
import com.zalriren.snaphomework.clapnew.adapter.ChallengeAdapter;
import com.zalriren.snaphomework.challenge.model.ChallengerDataModel;
import com.zalriren.snaphomework.challenge.model.ChallengerList;
import com.zalriren.snaphomework.clapnew.model.ClapModel;
import com.zalriren.snaphomework.clapnew.model.ProfileDetailModel;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.MessageDialog;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.listeners.ChallengeItemListener;
import com.zalriren.snaphomework.models.Grade;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.utils.Logger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengesFragment extends Fragment implements ChallengeView {

    /**
     * Rows rendered by adapter; the adapter gets this same list instance, and the click listeners
     * index into it by adapter position.
     */
    private RecyclerView recyclerView;
    private ArrayList<ChallengerList> challengers = new ArrayList<>();
    private ChallengeAdapter adapter;
    private ChallengePresenter presenter;
    private UserInfo sessionManager;
    /**
     * Only written here, so every load in this class passes -1.
     */
    private int pendingPosition = -1;
    private ProgressBar progressBar;
    /**
     * Row waiting to be put on top of the next loaded list; it is cleared as soon as it is
     * inserted.
     */
    private ChallengerList pendingChallenge = null;
    /**
     * Set by parseChallengerData and read later by requestChallengeStatus for the user and
     * challenger ids, so it holds whichever details were fetched last.
     */
    private ChallengerDataModel challengerData;
    private LinearLayout emptyLayout;

    /**
     * The tapped view is made unclickable and the spinner shown until the response arrives, which
     * blocks repeated taps on the same row while a request is in flight.
     */
    private void requestChallengeAction(final View view, final ChallengerList challenger, final String challengerId, final int action, final String challengeInfo) {
        view.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        new ApiRequest(getActivity(), new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(final boolean status, final String data) {
                // A response that arrives after the fragment has left its activity is dropped,
                // since there is no activity to post to or to host a dialog.
                if (getActivity() == null)
                    return;
                // Handling is posted to the UI thread so the view and dialog updates run there,
                // whatever thread delivers the response.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        view.setClickable(true);
                        if (status) {
                            Logger.print(data);
                            // A successful transport still goes through parseChallengerData, which
                            // checks the server's own error_code before opening the dialog.
                            parseChallengerData(data, challenger);
                        } else {
                            new MessageDialog(getActivity()).showMessage(R.string.error, false, false);
                        }
                    }
                });
            }
        }).getChallengeDataChallenge(sessionManager.getUserID() + "", action, sessionManager, challengerId, challengeInfo);
    }

    /**
     * The days value is passed through unchanged from the dialog to startChallenge, and again to
     * addTeacherChallenge for the new row's end-day index.
     */
    private void requestChallengeStatus(final View view, final String days, final ChallengerList challenger) {
        view.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        // The ids come from challengerData rather than from challenger, so this relies on a
        // successful details parse having set that field.
        new ApiRequest(getActivity(), new ApiRequest.ResponseListener() {
            @Override
            public void onResponse(final boolean status, final String data) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        if (status) {
                            Logger.print(data);
                            addTeacherChallenge(data, days, challenger);
                        } else {
                            new MessageDialog(getActivity()).showMessage(R.string.error, false, false);
                        }
                    }
                });
            }
        }).startChallenge(challengerData.user_id, sessionManager, challengerData.challenger_id, days);
    }

    private void showChallengeDialog(ChallengerDataModel challengerData, final ChallengerList challenger) {
        // Status 2 picks dialog type 1, and any other status picks 2; a challenge addressed to
        // "me" always gets 2. For example, status 2 with challenge_to "teacher" gives 1, while
        // status 2 with "me" gives 2.
        int challengerType = challengerData.challenge_status == 2 ? 1 : 2;
        if (challenger.challenge_to.equalsIgnoreCase("me")) {
            challengerType = 2;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        ChallengeDialogFragment challengeDialogFragment = ChallengeDialogFragment.newInstance(challengerData, challengerType);
        // The start listener captures challenger, so the row added after a start copies its name,
        // image and id.
        challengeDialogFragment.setStartListener(new OnStartChallenge() {
            @Override
            public void onStart(View view, String days) {
                requestChallengeStatus(view, days, challenger);
            }
        });
        // The dialog goes to the host activity's fragment manager, so getActivity must be non-null
        // here, which the caller's null check ensures.
        challengeDialogFragment.show(fm, "fragment_edit_name");
    }

    private void parseChallengerData(String data, ChallengerList challenger) {
        try {
            JSONObject response = new JSONObject(data);
            // An error_code other than 200 is shown to the user as the server's message. A
            // JSONException, such as a missing key, only prints its trace, and no dialog opens.
            if (response.getInt("error_code") == 200) {
                JSONObject result = response.getJSONObject("result");
                // A fresh model replaces the previous one, so fields from an earlier challenge
                // never leak into this one.
                challengerData = new ChallengerDataModel();
                challengerData.challenger_claps_count = result.getString("challenger_claps_count");
                challengerData.user_claps_count = result.getString("user_claps_count");
                challengerData.user_id = result.getString("user_id");
                challengerData.challenger_id = result.getString("challenger_id");
                challengerData.challenger_name = result.getString("challenger_name");
                challengerData.user_name = result.getString("user_name");
                challengerData.user_imagename = result.getString("user_imagename");
                challengerData.userPointCount = result.getString("userPointCount");
                challengerData.challengePointCount = result.getString("challengePointCount");
                challengerData.challenger_imagename = result.getString("challenger_imagename");
                challengerData.challenge_end_days = result.getString("challenge_end_days");
                // Only challenge_status and has_challenger are read as ints; every other field is
                // kept as the server's string.
                challengerData.challenge_status = result.getInt("challenge_status");
                challengerData.userOverAllWin = result.getString("userOverAllWin");
                challengerData.userOverAllLoss = result.getString("userOverAllLoss");
                challengerData.userOverAllDraw = result.getString("userOverAllDraw");
                challengerData.challengerOverAllWin = result.getString("challengerOverAllWin");
                challengerData.challengerOverAllLoss = result.getString("challengerOverAllLoss");
                challengerData.challengerOverAllDraw = result.getString("challengerOverAllDraw");
                challengerData.userChallengeDrawPointCount = result.getString("userChallengeDrawPointCount");
                challengerData.has_challenger = result.getInt("has_challenger");
                showChallengeDialog(challengerData, challenger);
            } else {
                new MessageDialog(getActivity()).showMessageText(response.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void addTeacherChallenge(final String data, final String days, final ChallengerList challenger) {
        try {
            JSONObject response = new JSONObject(data);
            // The status request succeeded only if error_code is 200; otherwise the server's
            // message is shown and the list is left untouched.
            if (response.getInt("error_code") == 200) {
                pendingChallenge = new ChallengerList();
                pendingChallenge.imagename = challenger.imagename;
                pendingChallenge.challenger_name = challenger.challenger_name;
                pendingChallenge.challenger_id = challenger.challenger_id;
                pendingChallenge.challenge_to = "teacher";
                // The dialog reports days as a decimal string counting from 1, and the adapter's
                // index counts from 0. For example, "3" becomes 2.
                pendingChallenge.challenge_end_days = Integer.parseInt(days) - 1;
                // The new row starts at status -2 with fixed in-progress values, because the
                // response only supplies challenge_id.
                pendingChallenge.status = -2;
                pendingChallenge.running_status = 1;
                pendingChallenge.challenge_id = response.getJSONObject("result").getString("challenge_id");
                pendingChallenge.challenge_status = 1;
                pendingChallenge.challenge_status_message = "In Progress";
                pendingChallenge.is_leading = "draw";
                // Scrolling to the top brings the slot where the new row is inserted into view.
                recyclerView.smoothScrollToPosition(0);
                // A local reference is kept for the delayed step because the field is set to null
                // just below.
                final ChallengerList added = pendingChallenge;
                challengers.add(0, pendingChallenge);
                // Clearing the field keeps a later onChallengersLoaded from adding this row a
                // second time.
                pendingChallenge = null;
                adapter.notifyDataSetChanged();
                // After 5000 ms, the added row moves from status -2 to 2, wherever it then is.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        added.status = 2;
                        adapter.notifyDataSetChanged();
                    }
                }, 5000);
            } else {
                new MessageDialog(getActivity()).showMessageText(response.getString("message"), false, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static ChallengesFragment newInstance() {
        return new ChallengesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view hierarchy gets fresh views, adapter and presenter from initViews, while
        // the challengers list object is kept.
        View view = inflater.inflate(R.layout.top_clapper_fragment, container, false);
        initViews(view);
        return view;
    }

    private void showList() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    private void initViews(View view) {
        // sessionManager and presenter are set first, because the listeners and the load at the
        // end of this method both use them.
        sessionManager = UserInfo.getInstance(getActivity());
        presenter = new ChallengePresenter(this);
        progressBar = view.findViewById(R.id.loaderProgress);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ChallengeAdapter(challengers, new ChallengeItemListener() {
            @Override
            public void onLongClick(int position, View view, int action) {
                // The adapter supplies the action code, and the row's position is forwarded with
                // it; updateChallengeStatus later takes a position in this same list.
                presenter.updateChallenge(action, challengers.get(position).challenge_id, sessionManager, position);
            }

            @Override
            public void onClick(int position, View view) {
                ChallengerList challenger = challengers.get(position);
                // Rows addressed to "me", matched without regard to case, request action 1, and
                // all other rows request action 2, both with the row's challenger and challenge
                // ids.
                if (challenger.challenge_to.equalsIgnoreCase("me")) {
                    requestChallengeAction(view, challenger, challenger.challenger_id, 1, challenger.challenge_id);
                } else {
                    requestChallengeAction(view, challenger, challenger.challenger_id, 2, challenger.challenge_id);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The list may already hold rows from an earlier view, so the new adapter is told to draw
        // them at once.
        adapter.notifyDataSetChanged();
        initEmptyView(view);
        showList();
        recyclerView.setVisibility(View.VISIBLE);
        // The first load starts as soon as the views exist; results arrive through
        // onChallengersLoaded.
        presenter.loadChallengers(sessionManager, pendingPosition);
    }

    /**
     * Configures the shared empty-screen layout for this list, with the challenger icon and a "no
     * challenge" header; the detail text and the add button are hidden.
     */
    private void initEmptyView(View view) {
        emptyLayout = view.findViewById(R.id.emptyScreen);
        ImageView emptyImage = view.findViewById(R.id.imageView);
        emptyImage.setImageResource(R.drawable.ic_challenger_icon);
        SnapTextView emptyHeader = view.findViewById(R.id.emptyheader);
        SnapTextView emptyDetail;
        emptyDetail = view.findViewById(R.id.emptydetail);
        emptyDetail.setVisibility(View.GONE);
        emptyHeader.setText(R.string.no_challenge_found);
        SnapTextView addNewButton;
        addNewButton = view.findViewById(R.id.addNew);
        addNewButton.setVisibility(View.GONE);
    }

    /**
     * Requires initViews to have run, because presenter and sessionManager are only set there. The
     * stored challenge is inserted at the top when the load completes.
     */
    public void setPendingChallenge(ChallengerList pendingChallenge) {
        this.pendingChallenge = pendingChallenge;
        presenter.loadChallengers(sessionManager, pendingPosition);
    }

    /**
     * These ChallengeView callbacks do nothing here, because this screen only uses the list,
     * loader and status callbacks.
     */
    @Override
    public void onWinsUpdated(int won) {

    }

    @Override
    public void onLossesUpdated(int losses) {

    }

    @Override
    public void onDrawsUpdated(int draws) {

    }

    @Override
    public void onStreakUpdated(int streak) {

    }

    @Override
    public void onProfileLoaded(ProfileDetailModel data) {

    }

    @Override
    public void onClapsLoaded(ArrayList<ClapModel> claps) {

    }

    @Override
    public void onGradesLoaded(ArrayList<Grade> grades) {

    }

    @Override
    public void onChallengersLoaded(ArrayList<ChallengerList> list) {
        // Loaded rows are appended, not swapped in, so any earlier rows stay unless
        // clearChallengers ran first.
        challengers.addAll(list);
        if (pendingChallenge != null) {
            // The pending challenge is inserted above the loaded rows, once.
            final ChallengerList challenge = pendingChallenge;
            // Index 0 puts the pending row above all rows that were just loaded.
            challengers.add(0, challenge);
            pendingChallenge = null;
            adapter.notifyDataSetChanged();
            // After 3000 ms, that row moves to status 1.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    challenge.status = 1;
                    adapter.notifyDataSetChanged();
                }
            }, 3000);
        }
        // Checked after the pending insert, so a load that returns no rows still shows the list
        // when a pending row was added.
        if (challengers.size() > 0) {
            showList();
        } else {
            showEmptyScreen();
        }
        Logger.print("kutta====" + challengers.size());
        // Passes the same list instance the adapter already holds.
        adapter.setItems(challengers);
    }

    @Override
    public void clearChallengers() {
        // The adapter is not notified here; the next onChallengersLoaded call refreshes it.
        challengers.clear();
    }

    @Override
    public void onChallengeReset() {

    }

    public String getUserId() {
        return null;
    }

    @Override
    public String getChallengeId() {
        return null;
    }

    @Override
    public String getChallengerId() {
        return null;
    }

    /**
     * Swaps the list for the empty layout; showList does the reverse.
     */
    public void showEmptyScreen() {
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void updateChallengeStatus(final int status, final int position) {
        // Throws if position is outside the current list, for example when rows were removed since
        // the long press.
        final ChallengerList challenge = challengers.get(position);
        // A Handler built with no argument binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        // Status 2 marks the row -2 and turns it into 2 after 4000 ms. Any other status, say 3,
        // marks it -3 and removes the row after 4000 ms.
        if (status == 2) {
            challenge.status = -2;
        } else {
            challenge.status = -3;
        }
        // The delayed step acts on the row itself, not on the position, which rows inserted or
        // removed in between would move.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (status == 2) {
                    challenge.status = 2;
                } else {
                    // Removal is by object, so it takes out this row even if its index has
                    // changed.
                    challengers.remove(challenge);
                }
                adapter.notifyDataSetChanged();
            }
        }, 4000);
        challengers.set(position, challenge);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean canLoadMore() {
        // Always false, so the list never asks for further pages.
        return false;
    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void showLoader() {
        // Shares the spinner that the tap requests also show and hide, so either one can hide it
        // while the other is still running.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only created in initViews, so it may be null if the view was never
        // created.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Activity getHostActivity() {
        // Returns null once the fragment is detached from its activity.
        return getActivity();
    }

    @Override
    public void onMessage(String message) {

    }
}
