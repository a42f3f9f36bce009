/*
 * Shows the comments of one ActivityLog in a bottom sheet inside a dialog, loads them from the
 * server page by page, and lets the user post a comment with an attachment or flag a listed
 * comment. showCommentDialog stores the log as an argument, onCreateView sizes the sheet and
 * slides it in, and onViewCreated reads the log and calls setGui, which wires the footer and
 * starts the first load. Parsed server entries are appended to myCommentArrayList, which backs
 * CommentAdapter; new posts are inserted at its head. Attachments are uploaded one by one through
 * uploadMedia before postCommentServer sends the text, and collapsing or hiding the sheet
 * dismisses the dialog.
 */
package com.zalriren.snaphomework.user_activity.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.adapters.CommentAdapter;
import com.zalriren.snaphomework.admissionno.MarkAsSpamDialogFragment;
import com.zalriren.snaphomework.clapnew.OnStartChallenge;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.dialog.UpgradeDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.CommentModel;
import com.zalriren.snaphomework.models.CommonMessages;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.EndlessRecyclerViewScrollListener;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;
import com.zalriren.snaphomework.user_activity.CommentMedia;
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for ivPost and ivGallery; both clicks are routed through onClick.
 */
public class CommentDialog extends DialogFragment implements View.OnClickListener {

    private CoordinatorLayout coLayout;
    private CardView footerLay;
    private BottomSheetBehavior mBottomSheetBehavior;

    private SnapTextView emptyText_view, blockTextView;
    private RecyclerView commentrecycler_view;
    private ProgressBar commentprogress;
    private CommentAdapter commentAdapter;
    private EditText commentedittext;
    /**
     * Shared with CommentAdapter: the parse methods append to it, postCommentServer inserts at
     * index 0, and parseSpamResponse removes from it. Its size is also sent as the offset of the
     * next page request.
     */
    private ArrayList<CommentModel> myCommentArrayList = new ArrayList<CommentModel>();
    private MarkAsSpamDialogFragment markAsSpamDialogFragment;
    /**
     * Sent with every page request; it keeps this zero timestamp until getSyncDate replaces it
     * with a loaded comment's sync_date.
     */
    private String syncDate = "0000-00-00 00:00:00";
    /**
     * onLoadMore only fetches when this is above 1. For activity type 14 it holds the number of
     * results in the last page, forced to 0 when fewer than 10 came back, so a short page ends
     * paging; otherwise it is the server's no_of_pages.
     */
    private int totalPagefeed = 0;
    private UserInfo userInfo;
    private ImageView ivPost, ivGallery;
    private LinearLayout footer_shadow;
    private FrameLayout flAttachedment;
    private RecyclerView mAttachedmentView;
    private SnapTextView tvPosting;
    /**
     * Media chosen for the next comment. onClick refuses to add one while it already holds one,
     * and clearAttachment empties it after a successful post.
     */
    private ArrayList<CommentMedia> mAttachments = new ArrayList<>();
    private CommentMediaAttachment mCommentMediaAdapter;
    private ActivityLog activityLog;
    /**
     * Adapter index of the comment being flagged, set by markAsFlag and read when the spam
     * response arrives to pick and then remove that row.
     */
    private int flagPosition = 0;

    /**
     * The log goes under the key "activity", which onViewCreated reads back; the class name is
     * used as the fragment tag.
     */
    public static void showCommentDialog(
            FragmentManager fragmentManager,
            ActivityLog activityLog) {
        CommentDialog commentDialog = new CommentDialog();
        Bundle arguments = new Bundle();
        arguments.putParcelable("activity", activityLog);
        commentDialog.setArguments(arguments);
        commentDialog.show(fragmentManager, CommentDialog.class.getName());
    }

    /**
     * Appends one CommentModel per array element in order. ago_time holds the raw created string
     * here, unlike parseRcCommentJson. Keys read with get* are required: a missing one throws
     * JSONException and stops the loop, leaving the earlier items already appended. Each comment
     * gets a medias list, empty when the "medias" array is empty.
     */
    public static void parseCommentJson(
            JSONArray commentArray,
            ArrayList<CommentModel> myCommentArrayList) throws JSONException {
        for (int i = 0; i < commentArray.length(); i++) {
            CommentModel commentObj = new CommentModel();
            JSONObject jObject = commentArray.getJSONObject(i);
            commentObj.server_id = jObject.optString("id");
            commentObj.created = jObject.getString("created");
            commentObj.description = jObject.getString("description");
            commentObj.user_name = jObject.getString("name");
            commentObj.ago_time = jObject.getString("created");
            commentObj.profile_pic = jObject.getString("imagename");
            commentObj.Status = jObject.getInt("status");
            commentObj.status_msg = jObject.optString("status_msg");
            commentObj.sync_date = jObject.optString("sync_date");
            commentObj.user_id = jObject.optInt("user_id");
            JSONArray jsonArray = jObject.getJSONArray("medias");
            commentObj.medias = new ArrayList<>();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                CommentMedia mediaModel = new CommentMedia();
                mediaModel.name = jsonObject.getString("media_name");
                mediaModel.thumb = jsonObject.getString("thumb");
                mediaModel.path = jsonObject.getString("media");
                mediaModel.type = jsonObject.getInt("media_type");
                commentObj.medias.add(mediaModel);
            }
            myCommentArrayList.add(commentObj);
        }
    }

    /**
     * Parses the flat shape used for activity type 14: the text comes from "comment", the picture
     * from "avatar", and no medias are read. ago_time is TimeUtils.getAgo of created plus " ago",
     * and sync_date simply repeats created.
     */
    public static void parseRcCommentJson(
            JSONArray commentArray,
            ArrayList<CommentModel> myCommentArrayList) throws JSONException {
        for (int i = 0; i < commentArray.length(); i++) {
            CommentModel commentObj = new CommentModel();
            JSONObject jObject = commentArray.getJSONObject(i);
            commentObj.server_id = jObject.optString("id");
            commentObj.created = jObject.getString("created");
            commentObj.description = jObject.getString("comment");
            commentObj.user_name = jObject.getString("name");
            commentObj.ago_time = TimeUtils.getAgo(commentObj.created) + " ago";
            commentObj.profile_pic = jObject.getString("avatar");
            commentObj.Status = jObject.getInt("status");
            commentObj.status_msg = jObject.optString("status_msg");
            commentObj.sync_date = commentObj.created;
            commentObj.user_id = jObject.optInt("user_id");
            myCommentArrayList.add(commentObj);
        }
    }

    /**
     * Set once the slide-in animation ends or is cancelled. While it is false, getCommentData
     * parses a response only after a 350 ms delay instead of at once.
     */
    private boolean isTranslated = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_comment, container);
        coLayout = v.findViewById(R.id.coLayout);
        footerLay = v.findViewById(R.id.footerLay);
        // The sheet takes 80% of the screen height; on a 2000 px tall display that gives 1600 px.
        // The layout also starts shifted down by that same amount, so it is off-screen until
        // onShow animates translationY back to 0 over 400 ms.
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        int dialogHeight = (int) (heightPixels * 0.8);
        coLayout.getLayoutParams().height = dialogHeight;
        coLayout.setTranslationY(dialogHeight);
        // Must run before the key and click listeners below, which use mBottomSheetBehavior.
        configureBottomSheetBehavior(v);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            // ADJUST_RESIZE shrinks the window when the keyboard opens, so the comment footer
            // stays above it.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setCanceledOnTouchOutside(false);
            // Back does not dismiss directly: it collapses the sheet, and the collapse callback
            // slides the footer out and then dismisses. Returning true consumes the key.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    return true;
                }
                return false;
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    coLayout.animate().translationY(0).setDuration(400).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            isTranslated = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            isTranslated = true;
                        }
                    });
                }
            });
        }
        // A tap on the root, outside the sheet, takes the same collapse path as Back; the view is
        // made unclickable first so further taps do nothing. Outside-touch cancel is turned off
        // above so this path is the one used.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setClickable(false);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfo = UserInfo.getInstance(getActivity());
        // Assumes the dialog was created through showCommentDialog. userInfo and activityLog are
        // read before setGui because it reads both.
        activityLog = getArguments().getParcelable("activity");
        setGui(view);
    }

    /**
     * Starts the sheet expanded. On collapse the footer shadow is hidden and the footer slides
     * down by its own height over 200 ms, with dismiss at the end of that animation; on hide the
     * dialog is dismissed at once. The other sheet states are ignored.
     */
    private void configureBottomSheetBehavior(View v) {
        View llBottomSheet = v.findViewById(R.id.llBottomSheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            footer_shadow.setVisibility(View.GONE);
                            footerLay.animate().setDuration(200)
                                    .translationY(footerLay.getHeight())
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            dismiss();
                                        }
                                    });
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            dismiss();
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }
    }

    /**
     * True only when the account status is 117; onClick then shows an upgrade dialog instead of
     * posting.
     */
    public boolean contactForApproval() {
        return (userInfo.getAccountStatus() == 117);
    }

    /**
     * Does nothing when comment_status is 0 or -1. Otherwise it records the position and shows
     * MarkAsSpamDialogFragment, unless a fragment with that tag is already present, so repeated
     * calls open one dialog. Its proceed action forwards the view and reason to
     * updateMarkAsSpamStatusOnServer.
     */
    public void markAsFlag(int position) {
        if (activityLog.comment_status == 0 || activityLog.comment_status == -1) return;
        this.flagPosition = position;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment info = fm.findFragmentByTag("fragment_mark_as_spam");
        if (info == null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            markAsSpamDialogFragment = MarkAsSpamDialogFragment.newInstance("",
                    false);
            markAsSpamDialogFragment.show(fragmentManager, "fragment_mark_as_spam");
            markAsSpamDialogFragment.setOnClickListener(new OnStartChallenge() {
                @Override
                public void onStart(View proceed, String reason) {
                    CommentDialog.this.updateMarkAsSpamStatusOnServer(proceed, reason);
                }
            });
        }
    }

    /**
     * The adapter must exist before the first request, because the response handler notifies it.
     */
    private void setData() {
        setMyFeedAdapter();
        getCommentData(false);
    }

    /**
     * setPostLayout runs first because ivGallery is used right after. The gallery button stays
     * hidden unless comment_status is 2 and the activity type is not 14; status 0 disables the
     * input and shows the disabled text instead.
     */
    private void setGui(View view) {
        emptyText_view = view.findViewById(R.id.emptyText_view);
        commentrecycler_view = view.findViewById(R.id.commentrecycler_view);
        commentprogress = view.findViewById(R.id.progress);
        commentedittext = view.findViewById(R.id.commentedittext);
        blockTextView = view.findViewById(R.id.blockTextView);
        commentedittext.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        setPostLayout(view);
        ivGallery.setVisibility(View.GONE);
        if (activityLog.comment_status == 0) {
            commentedittext.setEnabled(false);
            ivGallery.setClickable(false);
            ivGallery.setAlpha(0.3f);
            commentedittext.setHint(R.string.comments_are_disabled);
            emptyText_view.setText(R.string.comments_are_disabled);
        } else if (activityLog.comment_status == 2) {
            if (activityLog.activity_type != 14)
                ivGallery.setVisibility(View.VISIBLE);
        }
        setData();
        // Enables the post button while the box holds any character, e.g. typing "a" gives full
        // opacity and clickable, and clearing it returns to 0.3. Whitespace-only text enables it
        // too, but onClick trims it and then posts nothing.
        commentedittext.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable arg0) {

            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    setCommentPostClickable(true, 1f);
                } else {
                    setCommentPostClickable(false, 0.3f);
                }
            }
        });
        // A stored comment block replaces the footer with the saved message; setUserCommentBlock
        // produces the same state when the server answers 132.
        if (userInfo.isUserCommentBlock()) {
            blockTextView.setVisibility(View.VISIBLE);
            ivPost.setVisibility(View.GONE);
            footerLay.setVisibility(View.GONE);
            blockTextView.setText(userInfo.getBlockMessages());
        }
    }

    /**
     * Exits with a network message when offline. The comment at flagPosition is captured before
     * the request, and the proceed view is disabled and greyed while it runs; the response
     * re-enables it and hands the same model to parseSpamResponse.
     */
    public void updateMarkAsSpamStatusOnServer(View proceed,
                                               String reason) {
        if (!Connectivity.isNetworkAvailable(getActivity())) {
            new ShowDialog(getActivity()).disPlayDialog(
                    R.string.internet, false, false);
            return;
        }
        CommentModel commentModel = myCommentArrayList
                .get(flagPosition);
        proceed.setClickable(false);
        setBackgroundProceed(proceed);
        ApiRequest request = new ApiRequest(getActivity(),
                new ApiRequest.ApiResponseListener() {
                    @Override
                    public void onResponse(boolean isSuccess,
                                           String responseStr) {
                        proceed.setClickable(true);
                        parseSpamResponse(responseStr, commentModel);
                    }
                });
        request.markAsFlagCommen(commentModel.server_id, activityLog,
                reason, userInfo, getActivity());
    }

    /**
     * Casts the proceed view to SnapTextView, then shows the submitting text on a grey-tinted
     * rounded background.
     */
    private void setBackgroundProceed(View view) {
        SnapTextView tv_done = (SnapTextView) view;
        if (view == null || tv_done == null)
            return;
        tv_done.setText(getActivity().getString(R.string.submitting));
        Drawable drawable = ImageUtils
                .getTintDrawable(getActivity(),
                        R.drawable.button_green_rounded,
                        R.color.gray_9e9e9e);
        tv_done.setBackgroundDrawable(drawable);
    }

    /**
     * On error_code 200 the flag dialog is dismissed and the server message shown. Only once the
     * user closes that message is the comment removed, comment_count decremented and the
     * flagPosition row notified. Any other code shows the server message inside the flag dialog,
     * and a parse failure shows the internet string there.
     */
    private void parseSpamResponse(String responseStr,
                                   final CommentModel commentModel) {
        try {
            JSONObject response = new JSONObject(responseStr);
            int error_code = response.getInt("error_code");
            if (error_code == 200) {
                if (markAsSpamDialogFragment != null) {
                    markAsSpamDialogFragment.dismiss();
                }
                String message = response.getString("message");
                new ShowDialog(getActivity())
                        .disPlayDialog(message, true, false)
                        .setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {
                                        activityLog.comment_count--;
                                        myCommentArrayList
                                                .remove(commentModel);
                                        commentAdapter.notifyItemRemoved(flagPosition);
                                    }

                                });
            } else {
                if (markAsSpamDialogFragment != null) {
                    markAsSpamDialogFragment.setError(
                            response.getString("message"), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (markAsSpamDialogFragment != null) {
                markAsSpamDialogFragment.setError(
                        getString(R.string.internet), true);
            }
        }
    }


    /**
     * Vertical list with divider lines. The adapter is given this dialog along with the shared
     * comment list, and the endless scroll listener uses the same layout manager.
     */
    private void setMyFeedAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        commentrecycler_view.setLayoutManager(linearLayoutManager);
        commentrecycler_view.addItemDecoration(new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL));
        commentrecycler_view.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new CommentAdapter(null, getActivity(),
                myCommentArrayList, this);
        commentrecycler_view.setAdapter(commentAdapter);
        setScrollListener(linearLayoutManager);
    }

    private void setScrollListener(final LinearLayoutManager linearLayoutManager) {
        // Fires as the list nears its end, but fetches only while more pages are indicated and
        // isRefresh shows the previous request has returned; offline it shows the internet message
        // instead.
        commentrecycler_view.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (totalPagefeed > 1 && isRefresh) {
                    if (myCommentArrayList.size() > 0) {
                        syncDate = myCommentArrayList.get(myCommentArrayList.size()
                                - 1).created;
                    }
                    if (Connectivity.isNetworkAvailable(getActivity())) {
                        commentprogress.setVisibility(View.VISIBLE);
                        getCommentData(false);
                    } else {
                        new ShowDialog(getActivity()).disPlayDialog(
                                R.string.internet, false, false);
                    }
                }
            }
        });
    }

    /**
     * False while a comment request is in flight and true after its response, so onLoadMore does
     * not start overlapping requests.
     */
    private boolean isRefresh;

    /**
     * For the first page, an empty list hides the recycler while loading; later pages refresh
     * syncDate from the loaded entries. The offset sent is the current list size, e.g. with 20
     * comments loaded the next request starts at 20. The response hides the progress bar, shows
     * the list and reopens the isRefresh gate before parsing.
     */
    private void getCommentData(final boolean isPull) {
        isRefresh = false;
        commentprogress.setVisibility(View.VISIBLE);
        if (myCommentArrayList.size() == 0) {
            commentrecycler_view.setVisibility(View.GONE);
        } else {
            getSyncDate();
        }
        ApiRequest request = new ApiRequest(getActivity(),
                new ApiRequest.ApiResponseListener() {

                    @Override
                    public void onResponse(boolean isSuccess,
                                           final String responseStr) {
                        commentprogress.setVisibility(View.GONE);
                        commentrecycler_view.setVisibility(View.VISIBLE);
                        isRefresh = true;
                        if (!isTranslated) {
                            coLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    parseFeedResponse(responseStr, isPull);
                                }
                            }, 350);
                        } else {
                            parseFeedResponse(responseStr, isPull);
                        }
                    }
                });
        request.getCommentData(myCommentArrayList.size(), userInfo,
                getActivity(), activityLog, isPull, syncDate);
    }

    /**
     * Walks the whole list and keeps the sync_date of the last entry not marked failed. E.g. with
     * three entries where only the third failed, the second one's sync_date wins; if every entry
     * failed, syncDate keeps its previous value.
     */
    private void getSyncDate() {
        for (CommentModel model : myCommentArrayList) {
            if (!model.isFailed) {
                syncDate = model.sync_date;
            }
        }
    }

    /**
     * Reads one of two response shapes: for activity type 14 "result" is a plain array, otherwise
     * it is an object holding "Comments" and "no_of_pages". Error codes other than 200 and parse
     * errors leave the list and screen unchanged apart from a stack trace. A normal load shows the
     * empty text when nothing arrived; a pull notifies only when the page had items.
     */
    private void parseFeedResponse(String responseStr, final boolean isPull) {
        try {
            JSONObject response = new JSONObject(responseStr);
            int error_code = response.getInt("error_code");
            if (error_code == 200) {
                JSONArray commentArray;
                if (activityLog.activity_type == 14) {
                    commentArray = response.getJSONArray("result");
                    totalPagefeed = commentArray.length();
                    if (totalPagefeed < 10) {
                        totalPagefeed = 0;
                    }
                    parseRcCommentJson(commentArray, myCommentArrayList);
                } else {
                    JSONObject responseObj = response.getJSONObject("result");
                    commentArray = responseObj.getJSONArray("Comments");
                    totalPagefeed = responseObj.optInt("no_of_pages");
                    parseCommentJson(commentArray, myCommentArrayList);
                }
                if (!isPull) {
                    if (myCommentArrayList.size() == 0) {
                        commentrecycler_view.setVisibility(View.GONE);
                        emptyText_view.setVisibility(View.VISIBLE);
                    }
                    commentAdapter.notifyDataSetChanged();
                }
                if (isPull) {
                    if (commentArray.length() > 0) {
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both footer buttons are routed to onClick. setMediaAdapter needs mAttachedmentView, so it is
     * found first.
     */
    private void setPostLayout(View v) {
        footer_shadow = v.findViewById(R.id.footer_shadow);
        flAttachedment = v.findViewById(R.id.flAttachedment);
        mAttachedmentView = v.findViewById(R.id.mAttachedmentView);
        tvPosting = v.findViewById(R.id.tvPosting);
        ivPost = v.findViewById(R.id.ivPost);
        ivPost.setOnClickListener(this);
        ivGallery = v.findViewById(R.id.ivGallery);
        ivGallery.setOnClickListener(this);
        setMediaAdapter();
    }

    /**
     * Gallery: a second attachment is refused, and the button is disabled for 150 ms against
     * double taps. When checkCameraPermissions returns true addVideo runs at once; otherwise its
     * callback runs addVideo if permission is granted later. Post: the approval check and the
     * network check come first, then any attachments are uploaded, with the comment sent after the
     * last upload; without attachments, only non-blank text is posted.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivGallery) {
            if (mAttachments.size() == 1) {
                new ShowDialog(getActivity()).disPlayDialog(R.string.cant_add_more_than_1_attachment, false, false);
                return;
            }
            v.setClickable(false);
            v.postDelayed(() -> v.setClickable(true), 150);
            if (((BaseActivity) getActivity()).checkCameraPermissions(granted -> {
                if (granted) {
                    addVideo();
                }
            })) {
                addVideo();
            }
        } else if (id == R.id.ivPost) {
            if (contactForApproval()) {
                ArrayList<CommonMessages> messages = ((BaseActivity) requireActivity()).getCommonMessages(false, false, true);
                // Shows the first common message as an upgrade prompt and keeps the dialog in
                // SnapApplication.mDialogWeakReference.
                SnapApplication.mDialogWeakReference = new UpgradeDialog(requireActivity()).upgradeNow(messages.get(0).title, messages.get(0).description, false, false, true);
            } else {
                if (!Connectivity.isNetworkAvailable(getActivity())) {
                    new ShowDialog(getActivity()).disPlayDialog(R.string.internet, false, false);
                    return;
                }
                if (mAttachments.size() > 0) {
                    uploadMedia(0);
                    return;
                }
                if (commentedittext.getText().toString().trim().length() > 0) {
                    postCommentServer();
                }
            }
        }
    }

    public void onRepost(int position) {

    }

    /**
     * Uploads attachments one at a time, starting the next from the finished callback. Callback
     * type 0 reports progress, 1 completion and anything else failure. Shown progress is (index +
     * 1) * perc / size, e.g. the second of two files at 50% shows 2 * 50 / 2 = 50%, and a 0%
     * report for a later file is skipped. Completion stores the returned thumb and path on the
     * media; failure re-enables the footer and shows the upload failed message.
     */
    private void uploadMedia(final int index) {
        disablePosting(true);
        CommentMedia media = mAttachments.get(index);
        ApiRequest.uploadThumb(getActivity().getBaseContext(), media, (type, progress, thumbPath) -> {
            if (type == 0) {
                int perc = Integer.parseInt(progress);
                if (index > 0 && perc == 0) return;
                if (mAttachments.size() > 0)
                    tvPosting.setText("Posting....." + (((index + 1) * perc) / mAttachments.size()) + "%");
            } else if (type == 1) {
                media.thumb = progress;
                media.path = thumbPath;
                if (index == (mAttachments.size() - 1)) {
                    postCommentServer();
                } else {
                    uploadMedia(index + 1);
                }
            } else {
                enabledPosting();
                ShowDialog dialog = new ShowDialog(getActivity());
                dialog.disPlayDialog(R.string.uploading_failed, false, false);
            }
        });
    }

    /**
     * Makes the list visible in case it was empty, hides the keyboard, stamps the post with local
     * time as yyyy-MM-dd HH:mm:ss in the English locale, and locks the footer without the progress
     * label. The owner flag compares the user's ID with the log's user_id.
     */
    private void postCommentServer() {
        if (commentrecycler_view.getVisibility() == View.GONE) {
            commentrecycler_view.setVisibility(View.VISIBLE);
            emptyText_view.setVisibility(View.GONE);
        }
        SuspendKeyPad.suspendKeyPad(getActivity());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH);
        final String date = formatter.format(System.currentTimeMillis());
        disablePosting(false);
        ApiRequest request = new ApiRequest(getActivity(), (isSuccess, responseStr) -> {

            enabledPosting();
            if (isSuccess) {
                try {
                    JSONObject response = new JSONObject(responseStr);
                    if (response.getInt("error_code") == 200) {
                        // The new comment is inserted at index 0, so the list jumps to the top to
                        // show it.
                        commentrecycler_view.scrollToPosition(0);
                        activityLog.comment_count++;
                        CommentModel model = new CommentModel();
                        model.isFailed = false;
                        // The text is read again at response time; it still holds the posted text
                        // because clearAttachment empties the box only afterwards.
                        model.description = commentedittext.getText()
                                .toString().trim();
                        model.status_msg = response.getString("message");
                        model.profile_pic = userInfo.getProfilePicThumb();
                        // copy, since mAttachments is cleared right after
                        model.medias = new ArrayList<>(mAttachments);
                        model.user_name = userInfo.getUserName();
                        model.Status = 0;
                        // Activity type 14 returns the new id as an integer "result"; other types
                        // return it as the first element of a "result" array.
                        model.server_id = (activityLog.activity_type == 14 ?
                                response.getInt("result") + "" :
                                response.getJSONArray("result").getString(0) + "");
                        myCommentArrayList.add(0, model);
                        commentAdapter.notifyDataSetChanged();
                        clearAttachment();
                    } else if (response.getInt("error_code") == 132) {
                        setUserCommentBlock(response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        boolean isOwner = userInfo.getUserID() == activityLog.user_id;
        request.uploadCommentData(isOwner, mAttachments,
                activityLog.notification_status, commentedittext.getText()
                        .toString().trim(), userInfo, getActivity(),
                activityLog, date);
    }

    /**
     * Resets the footer after a successful post. Clearing the text triggers the watcher with an
     * empty string, which turns the post button back off after enabledPosting turned it on.
     */
    private void clearAttachment() {
        mAttachments.clear();
        tvPosting.setVisibility(View.GONE);
        ivGallery.setAlpha(1f);
        ivGallery.setClickable(true);
        mAttachments.clear();
        commentedittext.setText("");
        flAttachedment.setVisibility(View.GONE);
        mCommentMediaAdapter.notifyDataSetChanged();
        TransitionManager.beginDelayedTransition(footer_shadow);
    }

    /**
     * Stores the block flag and message in userInfo, so setGui shows the same block the next time
     * this dialog opens.
     */
    private void setUserCommentBlock(String message) {
        SuspendKeyPad.suspendKeyPad(getActivity());
        userInfo.setUserCommentBlock(true);
        userInfo.setBlockMessages(message);
        footerLay.setVisibility(View.GONE);
        blockTextView.setVisibility(View.VISIBLE);
        blockTextView.setText(message);
    }

    /**
     * Reverses disablePosting and also hides the progress label in every case.
     */
    private void enabledPosting() {
        setCommentPostClickable(true, 1f);
        flAttachedment.setClickable(true);
        flAttachedment.setAlpha(1f);
        mCommentMediaAdapter.setEnabled(true);
        tvPosting.setVisibility(View.GONE);
        commentedittext.setFocusableInTouchMode(true);
    }

    /**
     * uploadMedia passes true so the progress label is shown; postCommentServer passes false and
     * only locks the footer controls.
     */
    private void disablePosting(boolean isPosting) {
        setCommentPostClickable(false, 0.3f);
        flAttachedment.setClickable(false);
        flAttachedment.setAlpha(0.3f);
        mCommentMediaAdapter.setEnabled(false);
        if (isPosting) {
            tvPosting.setVisibility(View.VISIBLE);
        }
        commentedittext.setFocusableInTouchMode(false);
    }

    /**
     * A remove tap goes to removeCommentAttachment. Any other tap previews the first attachment
     * whatever index was tapped: type 4 opens AudioPlayer, type 1 opens the image viewer, and
     * anything else is played through PlayerActivity.
     */
    private void setMediaAdapter() {
        mCommentMediaAdapter = new CommentMediaAttachment(mAttachments, new CommentMediaAttachment.OnItemClickListener() {
            @Override
            public void onClick(int index, boolean isRemove) {
                if (isRemove) {
                    removeCommentAttachment(index);
                } else {
                    if (mAttachments.size() == 1 && mAttachments.get(0).type == 4) {
                        new AudioPlayer(getActivity(), mAttachments.get(0).path).show();
                    } else if (mAttachments.size() == 1 && mAttachments.get(0).type == 1) {
                        ArrayList<String> mImages = new ArrayList<>();
                        mImages.add(mAttachments.get(0).path);
                        new ShowImageVideo(getActivity()).Display(mImages, 0);
                    } else {
                        PlayerActivity.playVideo(getActivity(), mAttachments.get(0).path, "", false, 1, null);
                    }
                }
            }
        }, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAttachedmentView.setLayoutManager(layoutManager);
        mAttachedmentView.setAdapter(mCommentMediaAdapter);
    }

    /**
     * Once the last attachment is gone, the post button is disabled only if the text is blank, the
     * gallery button is re-enabled and the attachment strip is hidden with a transition.
     */
    private void removeCommentAttachment(int index) {
        mAttachments.remove(index);
        mCommentMediaAdapter.notifyDataSetChanged();
        if (mAttachments.size() < 1) {
            if ((commentedittext.length() == 0) || (commentedittext.getText().toString().trim().length() == 0)) {
                setCommentPostClickable(false, 0.3f);
            }
            ivGallery.setClickable(true);
            ivGallery.setAlpha(1f);
            flAttachedment.setVisibility(View.GONE);
            TransitionManager.beginDelayedTransition(footer_shadow);
        }
    }

    /**
     * Pairs opacity with clickability so the post button never looks enabled while ignoring taps.
     */
    private void setCommentPostClickable(Boolean value, Float alpha) {
        ivPost.setAlpha(alpha);
        ivPost.setClickable(value);
    }

    /**
     * Reveals the attachment strip with a transition when the first item arrives; with no
     * attachments it does nothing.
     */
    private void notifyMediaAdapter() {
        if (mAttachments.size() > 0) {
            if (flAttachedment.getVisibility() != View.VISIBLE) {
                flAttachedment.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(footer_shadow);
            }
            mCommentMediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens ScanActivity with a 60000 ms duration and classroom and comment flags; only a
     * RESULT_OK result carrying data reaches addMedia.
     */
    private void addVideo() {
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        intent.putExtra("duration", 60000L);
        intent.putExtra("classroom", true);
        intent.putExtra("comment", true);
        ((BaseActivity) requireActivity()).launchActivityForResult(intent, result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (result.getData() != null) {
                    addMedia(result.getData());
                }
            }
        });
        requireActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * Chooses by the result's MIME type: "audio" takes the "path" extra as type 4, "image/jpeg"
     * takes the "scannedResult" Uri as type 1 and also adds it to the gallery, and anything else
     * uses the intent's data Uri as type 3. The post button is then enabled even with empty text,
     * since an attachment alone can be posted.
     */
    private void addMedia(Intent intent) {
        if (intent.getType().equalsIgnoreCase("audio")) {
            CommentMedia mediaModel = new CommentMedia();
            mediaModel.path = intent.getExtras().getString("path");
            mediaModel.thumb = intent.getExtras().getString("path");
            mediaModel.type = 4;
            mAttachments.add(mediaModel);
        } else if (intent.getType().equalsIgnoreCase("image/jpeg")) {
            Uri fileUri = intent.getExtras().getParcelable("scannedResult");
            try {
                CommentMedia mediaModel = new CommentMedia();
                mediaModel.path = fileUri.getPath();
                mediaModel.type = 1;
                mediaModel.thumb = fileUri.getPath();
                ImageUtils.addPicInGallery(getActivity(), fileUri);
                mAttachments.add(mediaModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Uri fileUri = intent.getData();
            CommentMedia mediaModel = new CommentMedia();
            mediaModel.path = fileUri.getPath();
            mediaModel.type = 3;
            mediaModel.thumb = fileUri.getPath();
            mAttachments.add(mediaModel);
        }
        setCommentPostClickable(true, 1f);
        notifyMediaAdapter();
    }

}
