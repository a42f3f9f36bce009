/*
 * Shows a post's comments as rows in a RecyclerView, with every row bound by one holder type that
 * draws a pending, failed or posted comment. setMyFeedFailed picks the status label, loader,
 * attachment strip, avatar and name from each CommentModel, then fills the expandable text through
 * setDiscription. Taps on the status label or the flag icon go, in order of preference, to a
 * ClickListerner set through setMarkFlagAndRepostClickLiterner, then to the CommentDialog, then to
 * the hosting detail screen found by its type. The adapter reads the caller's list by position, so
 * changes to it must be followed by the matching notify call.
 */
package com.zalriren.snaphomework.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.ExpandableTextView;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.models.CommentModel;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.recyclerviewutils.SpacesItemDecoration;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.user_activity.CommentMedia;
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen;
import com.zalriren.snaphomework.user_activity.adapter.CommentMediaAttachment;
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.SuspendKeyPad;
import com.zalriren.snaphomework.workshop.WorkShopDetailScreen;

import java.util.ArrayList;

/**
 * Every row goes through FailedViewHolder, whatever the comment's state; the status value alone
 * decides how the row looks.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CommentModel> comments;
    private OnRecyclerView onRecyclerView;
    private Activity mContext;
    /**
     * Shared by all rows and handed to ExpandableTextView together with the adapter position, so
     * the expanded or collapsed state is keyed by position rather than by holder.
     */
    private final SparseBooleanArray mCollapsedStatus;
    /**
     * The only view type this adapter returns, so it is the only case onCreateViewHolder and
     * onBindViewHolder handle.
     */
    private final int ITEM_TYPE_FAILED_POST = 102;
    /**
     * Stays null when the three-argument constructor is used; holders then zero the avatar's left
     * margin, and taps skip the dialog and go to the activity.
     */
    private CommentDialog commentDialog;
    private UserInfo userInfo;
    /**
     * When set, it takes repost and flag taps ahead of both the dialog and the activity.
     */
    private ClickListerner onClickListener;

    public CommentAdapter(OnRecyclerView onRecyclerView, Activity mContext, ArrayList<CommentModel> comments) {
        this.onRecyclerView = onRecyclerView;
        this.comments = comments;
        mCollapsedStatus = new SparseBooleanArray();
        this.mContext = mContext;
        userInfo=UserInfo.getInstance(mContext);
    }

    /**
     * Used when the list is shown inside a CommentDialog, which then gets the onRepost and
     * markAsFlag calls.
     */
    public CommentAdapter(OnRecyclerView onRecyclerView, Activity mContext, ArrayList<CommentModel> comments, CommentDialog commentDialog) {
        this.onRecyclerView = onRecyclerView;
        this.comments = comments;
        mCollapsedStatus = new SparseBooleanArray();
        this.mContext = mContext;
        this.commentDialog = commentDialog;
        userInfo=UserInfo.getInstance(mContext);
    }
    public class FailedViewHolder extends RecyclerView.ViewHolder {
        private ExpandableTextView video_content;
        private CircularImageView circularImageView;
        private SnapTextView username;
        private ImageView markAsFlag;
        private SnapTextView faliedPost;
        private CommentMediaAttachment mCommentMediaAdapter;
        private RecyclerView mAttachmentView;
        /**
         * Owned by the holder and passed by reference to CommentMediaAttachment, so a bind refills
         * this same list and then notifies that adapter.
         */
        private ArrayList<CommentMedia> mAttachments = new ArrayList<>();
        public SnapLoader snapLoader;
        RelativeLayout postinglayout;

        private FailedViewHolder(View view) {
            super(view);
            // The loader sits in the posting layout and is started only when a row's status is 2.
            snapLoader = new SnapLoader((FrameLayout) view.findViewById(R.id.progress));
            snapLoader.setLoaderSize(BaseActivity.size.getSize(70));
            snapLoader.setImageResource(R.drawable.white_loader_circle);

            circularImageView = view.findViewById(R.id.circularImageView);
            postinglayout = view.findViewById(R.id.postinglayout);
            video_content = view.findViewById(R.id.expand_text_view);
            video_content.setHideText(" read less");
            video_content.setTextIsSelectable(true);
            faliedPost = view.findViewById(R.id.faliedPost);
            username = view.findViewById(R.id.username);
            markAsFlag = view.findViewById(R.id.markAsFlag);

            //Comment Media Attachments
            mCommentMediaAdapter = new CommentMediaAttachment(mAttachments, (index, isDelete) -> {
                // The tapped index is ignored and the first attachment picks the viewer. A single
                // type-4 item opens AudioPlayer and a single type-1 item opens ShowImageVideo at
                // index 0. Anything else, including two or more attachments, plays the first path
                // through PlayerActivity.
                if (mAttachments.size() == 1 && mAttachments.get(0).type == 4) {
                    new AudioPlayer(mContext, mAttachments.get(0).path).show();
                } else if (mAttachments.size() == 1 && mAttachments.get(0).type == 1) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(mAttachments.get(0).path);
                    new ShowImageVideo(mContext).Display(list, 0);
                } else {
                    PlayerActivity.playVideo(mContext, mAttachments.get(0).path, "", false, 1, null);
                }
            }, true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mAttachmentView = view.findViewById(R.id.mAttachedmentView);
            mAttachmentView.setLayoutManager(linearLayoutManager);
            mAttachmentView.setAdapter(mCommentMediaAdapter);
            mAttachmentView.addItemDecoration(new SpacesItemDecoration(view.getResources().getDimensionPixelSize(R.dimen.size_5), true));
            if (commentDialog == null) {
                ((RelativeLayout.LayoutParams) circularImageView.getLayoutParams()).leftMargin = 0;
            }

            // Hit-tests the raw screen point against the avatar's and flag's visible rectangles
            // and fires their clicks on ACTION_DOWN. The bounds are strict, so a touch exactly on
            // an edge falls outside. For example, an avatar rect of left 10 and right 80 accepts x
            // from 11 to 79.
            view.setOnTouchListener((v, event) -> {
                int x = Math.round(event.getRawX());
                int y = Math.round(event.getRawY());
                Rect right_top = new Rect();
                circularImageView.getGlobalVisibleRect(right_top);
                Rect right_bottom = new Rect();
                markAsFlag.getGlobalVisibleRect(right_bottom);
                if (x > right_top.left && x < right_top.right && y < right_top.bottom && y > right_top.top) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        circularImageView.performClick();
                } else if (x > right_bottom.left && x < right_bottom.right && y < right_bottom.bottom && y > right_bottom.top) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                        markAsFlag.performClick();
                }
                SuspendKeyPad.suspendKeyPad(username.getContext());
                // Returning false leaves the event unconsumed, so the row's own click listener and
                // the text view still receive it.
                return false;
            });

            // Hides the keyboard first, then reports the adapter position to the OnRecyclerView
            // callback if one was given.
            view.setOnClickListener(v -> {
                SuspendKeyPad.suspendKeyPad(username.getContext());
                if (onRecyclerView != null)
                    onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
            });

            circularImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder can be detached or mid-removal, and then the position is
                    // NO_POSITION; indexing comments with -1 would throw.
                    if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MyClapProfileActivity.clapProfileActivity((BaseActivity) mContext, v, comments.get(getAbsoluteAdapterPosition()).user_id, false, false);
                }
            });

            faliedPost.setOnClickListener(v -> {
                // Disabling the view for 150 ms drops a quick second tap, so one press cannot
                // trigger two reposts.
                v.setClickable(false);
                v.postDelayed(() -> v.setClickable(true), 150);
                if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                CommentModel commentModel = comments.get(getAbsoluteAdapterPosition());
                int Status = commentModel.Status;
                // Repost is offered only for a comment marked isFailed whose status is 0 or -1. A
                // posting (3) or loading (2) comment ignores the tap.
                if ((Status == 0 || Status == -1) && commentModel.isFailed) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v, getAbsoluteAdapterPosition(), commentModel);
                    } else {
                        if (commentDialog != null) {
                            commentDialog.onRepost(getAbsoluteAdapterPosition());
                        } else {
                            // When no listener or dialog is present, only these three detail
                            // screens are recognised. Any other host activity makes the tap do
                            // nothing.
                            if (mContext instanceof ActivityDetailsScreen) {
                                ((ActivityDetailsScreen) mContext).onRepost(getAbsoluteAdapterPosition());
                            } else if (mContext instanceof SocialCampaignDetailScreen) {
                                ((SocialCampaignDetailScreen) mContext).onRepost(getAbsoluteAdapterPosition());
                            } else if (mContext instanceof WorkShopDetailScreen) {
                                ((WorkShopDetailScreen) mContext).onRepost(getAbsoluteAdapterPosition());
                            }
                        }
                    }
                }
            });
            markAsFlag.setOnClickListener(v -> {
                SnapLog.print("markAsFlag");
                v.setClickable(false);
                v.postDelayed(() -> v.setClickable(true), 150);
                if (getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                CommentModel commentModel = comments.get(getAbsoluteAdapterPosition());
                int Status = commentModel.Status;
                // In effect the flag acts for any status other than 0, but only on comments that
                // did not fail locally; -1 already satisfies the first test.
                if ((Status != 0 || Status == -1) && !commentModel.isFailed) {
                    SnapLog.print("markAsFlag=========");
                    if (onClickListener != null) {
                        onClickListener.onClick(v, getAbsoluteAdapterPosition(), commentModel);
                    } else {
                        if (commentDialog != null) {
                            commentDialog.markAsFlag(getAbsoluteAdapterPosition());
                        } else {
                            if (mContext instanceof ActivityDetailsScreen) {
                                ((ActivityDetailsScreen) mContext).markAsFlag(getAbsoluteAdapterPosition());
                            } else if (mContext instanceof WorkShopDetailScreen) {
                                ((WorkShopDetailScreen) mContext).markAsFlag(getAbsoluteAdapterPosition());
                            } else if (mContext instanceof SocialCampaignDetailScreen) {
                                ((SocialCampaignDetailScreen) mContext).markAsFlag(getAbsoluteAdapterPosition());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Gets both repost and flag taps; the caller tells them apart by the view passed in.
     */
    public interface ClickListerner {
        void onClick(View v, int position, CommentModel feedCommentModel);
    }

    /**
     * Holders are recycled, so each bind first restores full alpha, hides the flag and clears the
     * label background. Without that, a row bound after a dimmed status-0 or failed row would keep
     * its look.
     */
    private void setMyFeedFailed(CommentModel commentModel, FailedViewHolder holder, int position) {
        holder.faliedPost.setBackgroundDrawable(null);
        holder.markAsFlag.setVisibility(View.INVISIBLE);
        holder.username.setTextColor(Color.BLACK);
        holder.video_content.getExpandView().setTextColor(ContextCompat.getColor(mContext, R.color.gray_333));
        holder.circularImageView.setAlpha(1f);
        holder.username.setAlpha(1f);
        holder.video_content.setAlpha(1f);
        // -1 == failed
        // 0 == shows status message
        // 2 == Loading
        // 3 == posting
        if (commentModel.Status == -1) {
            // The failed state shows a bold white "!" on a failed_circle background and hides the
            // loader.
            holder.postinglayout.setVisibility(View.GONE);
            holder.faliedPost.setVisibility(View.VISIBLE);
            holder.faliedPost.setText("!");
            holder.faliedPost.setTypeface(CustomTypeFace.SourceSansPro_Bold);
            holder.faliedPost.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.faliedPost.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.failed_circle));
            holder.postinglayout.setVisibility(View.GONE);
        } else if (commentModel.Status == 2) {
            holder.faliedPost.setVisibility(View.GONE);
            holder.postinglayout.setVisibility(View.VISIBLE);
            holder.snapLoader.start();
        } else if (commentModel.Status == 3) {
            holder.faliedPost.setVisibility(View.VISIBLE);
            holder.postinglayout.setVisibility(View.GONE);
            holder.faliedPost.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
            holder.faliedPost.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            holder.faliedPost.setText(mContext.getString(R.string.posting));
        } else {
            holder.postinglayout.setVisibility(View.GONE);
            holder.faliedPost.setVisibility(View.VISIBLE);
            holder.faliedPost.setTextColor(ContextCompat.getColor(mContext, R.color.gray_999));
            holder.faliedPost.setTypeface(CustomTypeFace.SourceSansPro_Regular);

            // A status-0 comment is faded and shows its status_msg instead of a time. The name
            // fades further (0.1) than the avatar and text (0.2).
            if (commentModel.Status == 0) {
                holder.circularImageView.setAlpha(0.2f);
                holder.username.setAlpha(0.1f);
                holder.video_content.setAlpha(0.2f);
                holder.faliedPost.setText(commentModel.status_msg);
                holder.faliedPost.setTextColor(ContextCompat.getColor(mContext, R.color.gray_333));
            } else {
                // Any status outside -1, 0, 2 and 3, such as 1, counts as posted: it shows
                // ago_time and makes the flag tappable.
                holder.markAsFlag.setVisibility(View.VISIBLE);
                holder.faliedPost.setText(commentModel.ago_time);
            }
        }
        //set Attachments
        if (commentModel.medias != null && commentModel.medias.size() > 0) {
            // Rows with no media only hide the strip; the holder's list is refilled the next time
            // a comment with media is bound.
            holder.mAttachmentView.setVisibility(View.VISIBLE);
            holder.mAttachments.clear();
            holder.mAttachments.addAll(commentModel.medias);
            holder.mCommentMediaAdapter.notifyDataSetChanged();
        } else {
            holder.mAttachmentView.setVisibility(View.GONE);
        }

        //Avatar and user name
        Glide.with(mContext.getApplicationContext()).clear(holder.circularImageView);
        // Clearing Glide first cancels a load started for this view's previous row, so a late
        // image cannot land on the new row.
        holder.circularImageView.setImageResource(R.drawable.avatar8);
        // A locally failed comment has not been posted, so it shows the signed-in user's own
        // thumbnail and name from UserInfo instead of the model's fields.
        if (commentModel.isFailed){
            if (userInfo.getProfilePicThumb()!=null&&!userInfo.getProfilePicThumb().equalsIgnoreCase("")) {
                Glide.with(mContext.getApplicationContext())
                        .load(userInfo.getProfilePicThumb())
                        .apply(new RequestOptions().placeholder(ContextCompat.getDrawable(mContext, R.drawable.avatar8)).circleCrop().error(ContextCompat.getDrawable(mContext, R.drawable.avatar8)))
                        .into(holder.circularImageView);
            } else {
                holder.circularImageView.setImageResource(R.drawable.avatar8);
            }
            holder.username.setText(userInfo.getUserName());
        }else {
            if (commentModel.profile_pic != null && !commentModel.profile_pic.equalsIgnoreCase("")) {
                Glide.with(mContext.getApplicationContext())
                        .load(commentModel.profile_pic)
                        .apply(new RequestOptions().placeholder(ContextCompat.getDrawable(mContext, R.drawable.avatar8)).circleCrop().error(ContextCompat.getDrawable(mContext, R.drawable.avatar8)))
                        .into(holder.circularImageView);
            } else {
                holder.circularImageView.setImageResource(R.drawable.avatar8);
            }
            holder.username.setText(commentModel.user_name);
        }

        setDiscription(commentModel, holder, position);
    }

    /**
     * A null or empty description, or the literal text "null" in any case, is shown as an empty
     * string.
     */
    private void setDiscription(CommentModel commentModel, FailedViewHolder holder, int position) {
        try {
            //Comment
            holder.video_content.setText(!TextUtils.isEmpty(commentModel.description) && !commentModel.description.equalsIgnoreCase("null") ? commentModel.description : "", mCollapsedStatus, position);
        } catch (Exception e) {
            e.printStackTrace();
            //Comment
            holder.video_content.setText(!TextUtils.isEmpty(commentModel.description) && !commentModel.description.equalsIgnoreCase("null") ? commentModel.description : "", mCollapsedStatus, position);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ITEM_TYPE_FAILED_POST is handled, which matches every type getItemViewType returns.
        switch (holder.getItemViewType()) {
            case ITEM_TYPE_FAILED_POST:
                setMyFeedFailed(comments.get(position), (FailedViewHolder) holder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case ITEM_TYPE_FAILED_POST:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_new_my_feed_comment_failed_celeb, parent, false);
                viewHolder = new FailedViewHolder(view);
                break;
        }
        return viewHolder;
    }


    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position, so onCreateViewHolder always inflates the
        // failed-comment layout.
        return ITEM_TYPE_FAILED_POST;
    }

    /**
     * Replaces any earlier listener; passing null brings back the dialog and activity routing.
     */
    public void setMarkFlagAndRepostClickLiterner(ClickListerner onClickListener) {
        this.onClickListener = onClickListener;
    }

}
