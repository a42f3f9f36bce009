/*
 * Shows one approval request of the SnapPay kind and lets the user approve or reject it. onCreate
 * takes an ActivityLog and its list position from the saved state or the launching intent. It
 * binds the views (setGUI) and then fills the text and the first media grid (setDetails and
 * setMedia). Last it shows the amount, avatar and SnapPay media grid (setSnappay and
 * setSnapPayMedia). Approve and reject go to the presenter with action 1 or 2. The onApproved and
 * onApprovedRejectResponse callbacks set takeAction, and once their dialog closes they record
 * voidstatus 1 or 2 and call onBackPressed, which hands the updated log and its position back to
 * the caller with RESULT_OK.
 */
package com.zalriren.snaphomework.approval.snappaydetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.approval.TeacherApprovalView;
import com.zalriren.snaphomework.approval.model.TeacherApprovalModel;
import com.zalriren.snaphomework.constants.StorageLoaction;
import com.zalriren.snaphomework.customviews.SnapLoader;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.dialog.ShowImageVideo;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.LogMedia;
import com.zalriren.snaphomework.profile.ProfilePictureViewerActivitiy;
import com.zalriren.snaphomework.snappay.SnapCash;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.TimeUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.LinkedList;

/**
 * The fields are filled in order: setGUI binds most views and setDetails binds username, before
 * setSnappay or the click handlers read them. activityLog is the single source for all rendering
 * and is also the object returned to the caller after an action.
 */
public class SnapPayApprovalDetails extends BaseActivity implements View.OnClickListener, TeacherApprovalView {
    private ImageView imageIcon;
    private SnapTextView username, amount, totalAmount;
    private SnapLoader snapLoaderheader;
    private LinearLayout documentsLay, paytm;
    private Button approve, reject;
    private SnapPayApprovalPresentorImpl snapPayApprovalPresentor;
    private ActivityLog activityLog;
    /**
     * Index of this log in the caller's list. It is only echoed back in the result intent so the
     * caller can update that row.
     */
    private int position;
    /**
     * Becomes true once an approve or reject result has arrived. It switches onBackPressed from a
     * plain back into returning RESULT_OK with the changed log.
     */
    private boolean takeAction = false;
    /**
     * Holds the latest full-screen image viewer so onPause (when finishing) and onDestroy can
     * dismiss it if it is still showing.
     */
    private Dialog showImageDialog;

    /**
     * Opens the profile picture viewer with a shared-element transition from the given view. The
     * receiving activity must use the same transition name string for the animation to connect. It
     * reads username's text, so it relies on setDetails having run.
     */
    private void animateIntent(ImageView view, String url) {
        Intent i = new Intent(mActivity, ProfilePictureViewerActivitiy.class);
        i.putExtra("profilepic", url);
        i.putExtra("name", username.getText().toString());
        ContextCompat.startActivity(SnapPayApprovalDetails.this, i, ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, getString(R.string.transition_string)).toBundle());
    }
    /**
     * Wraps the whole string in a bold StyleSpan, so callers can splice it into TextUtils.concat
     * and keep the styling.
     */
    private SpannableString getBoldString(String str) {
        SpannableString s = new SpannableString(str);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
        return s;
    }

    /**
     * Loads the remote thumbnail into thumb at the given size. It uses logMedia.thumb only when it
     * is longer than five characters; otherwise it uses media_name, so a thumb of "a.jpg" (five
     * characters) falls back to media_name. imgThumb is the placeholder icon shown over the tile,
     * and it is hidden on both success and failure. Returning false lets Glide still set the
     * resource or error drawable on the target. The application context keeps the request from
     * being bound to this activity's lifecycle.
     */
    private void loadThumb(final LogMedia logMedia, final int width, final int height, final ImageView thumb, final ImageView imgThumb) {
        Glide.with(mActivity.getApplicationContext()).load(!TextUtils.isEmpty(logMedia.thumb) && logMedia.thumb.length() > 5 ? logMedia.thumb : logMedia.media_name).
                apply(new RequestOptions()
                        .override(width, height)
                        .centerInside()).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imgThumb.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imgThumb.setVisibility(View.GONE);
                return false;
            }

        }).into(thumb);
    }
    /**
     * Fills the header texts from activityLog, then builds the general media grid if the log has
     * any media. It also assigns the username field, which animateIntent reads later.
     */
    private void setDetails() {
        SnapTextView grade = findViewById(R.id.grade);
        username = findViewById(R.id.username);
        TextView datetime = findViewById(R.id.datetime);
        SnapTextView description = findViewById(R.id.description);
        SnapTextView duedate = findViewById(R.id.duedate);
        // For activity types 8 and 11 the title is shown under the grade name after a blank line;
        // other types show the grade name alone.
        if (activityLog.activity_type == 11 || activityLog.activity_type == 8) {
            grade.setText(activityLog.grade_name + "\n\n" + activityLog.title);
        } else {
            grade.setText(activityLog.grade_name);
        }
        username.setText(activityLog.sent_by_teacher);
        datetime.setText(activityLog.sent_by_date + " " + activityLog.sent_by_time);
        // The description is URL-decoded as UTF-16. If decoding throws (a malformed escape, or a
        // null description), the catch shows the raw text, or an empty string when it is null or
        // empty.
        try {
            description.setText(URLDecoder.decode(activityLog.description, "UTF-16"));
        } catch (Exception e) {
            e.printStackTrace();
            description.setText(TextUtils.isEmpty(activityLog.description) ? "" : activityLog.description);
        }
            description.setLinkTextColor(Color.BLUE);
            // Turns web URLs, email addresses and the other Linkify patterns in the description
            // into blue, tappable links.
            Linkify.addLinks(description, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.ALL);
            // Making the text selectable is posted, so it runs after the current work, once the
            // text and links above are in place.
            description.post(() -> description.setTextIsSelectable(true));

        // A due date of one character or less counts as absent and hides the due-date view.
        if (activityLog.due_date != null && activityLog.due_date.length() > 1) {
            duedate.setText("Due " + TimeUtils.getSignDueDate(activityLog.due_date));
        } else {
            duedate.setVisibility(View.GONE);
        }

        if (activityLog.logMedia != null && activityLog.logMedia.size() > 0) {
            setMedia();
        }
    }

    private void setGUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageView backIcon = toolbar.findViewById(R.id.leftIcon);
        TextView header = toolbar.findViewById(R.id.headertext);
        header.setText(R.string.activity_details);

        totalAmount = findViewById(R.id.totalAmount);
        int width = ContextCompat.getDrawable(mActivity, R.drawable.ic_dolor).getIntrinsicWidth() + getResources().getDimensionPixelSize(R.dimen.size_7);
        totalAmount.setPadding(width, 0, 0, 0);
        amount = findViewById(R.id.amount);
        imageIcon = findViewById(R.id.imageIcon);
        paytm = findViewById(R.id.paytm);
        backIcon.setOnClickListener(this);
        documentsLay = findViewById(R.id.documentsLay);

        approve = findViewById(R.id.approve);
        reject = findViewById(R.id.reject);
        Drawable background = reject.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(ContextCompat.getColor(mActivity, R.color.red_bg_build));
            ((GradientDrawable) background).setStroke(0, ContextCompat.getColor(mActivity, R.color.red_bg_build));
        }
        approve.setBackgroundResource(R.drawable.login_button);
        imageIcon.setOnClickListener(this);

        approve.setOnClickListener(this);
        reject.setOnClickListener(this);
    }

    /**
     * Builds a grid of media tiles in mediaContainer from activityLog.logMedia, skipping entries
     * with log_type 11. Rows are horizontal LinearLayouts, and each tile after the first in a row
     * gets a spacer before it. If no tile is added, the whole documents section is hidden.
     */
    private void setMedia() {
        final LinearLayout ll = findViewById(R.id.mediaContainer);
        ll.removeAllViews();
        LinearLayout subLayout = null;
        // Activity types 8 and 11 get 3 narrower, shorter tiles per row; all others get 2.
        int column = (activityLog.activity_type == 8 || activityLog.activity_type == 11) ? 3 : 2;
        // Tile width is the screen width less a fixed inset, divided by the column count. For
        // example, on a 1080 px screen with an inset of 126 px and 2 columns, each tile is (1080 -
        // 126) / 2 = 477 px wide.
        int width = (getResources().getDisplayMetrics().widthPixels - ((activityLog.activity_type == 8 || activityLog.activity_type == 11) ? size.getSize(150) : size.getSize(126))) / column;
        int height = (activityLog.activity_type == 8 || activityLog.activity_type == 11) ? size.getSize(220) : size.getSize(350);
        // k counts only the tiles actually added, so row breaks stay correct when log_type 11
        // entries are skipped; j keeps the index into logMedia.
        int k = 0;
        for (int j = 0; j < activityLog.logMedia.size(); j++) {
            LogMedia media = activityLog.logMedia.get(j);

            if (media.log_type != 11) {
                // A new row starts at every multiple of column. Because the first added tile has k
                // = 0, subLayout is always created before the else branch uses it.
                if (k % column == 0) {
                    subLayout = new LinearLayout(mActivity);
                    subLayout.setOrientation(LinearLayout.HORIZONTAL);
                    ll.addView(subLayout, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                } else {
                    Space s = new Space(mActivity);
                    subLayout.addView(s, new LinearLayout.LayoutParams(size.getSize(30), ViewGroup.LayoutParams.MATCH_PARENT));
                }
                View itemView = getLayoutInflater().inflate(R.layout.grid_item_row, null);
                FrameLayout downloadLay = itemView.findViewById(R.id.flDownload);
                LinearLayout iconLay = itemView.findViewById(R.id.iconLay);
                final ImageView thumb = itemView.findViewById(R.id.thumb);
                final ImageView imgThumb = itemView.findViewById(R.id.imgThumb);
                ImageView check = itemView.findViewById(R.id.checked);
                check.getLayoutParams().width = size.getSize(80);
                check.getLayoutParams().height = size.getSize(80);
                check.setPadding(size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding(), size.getSmallPadding());
                // The cast assumes iconLay's parent in grid_item_row is a FrameLayout; any other
                // parent would throw ClassCastException here.
                ViewGroup.MarginLayoutParams iconLayParams = (FrameLayout.LayoutParams) iconLay.getLayoutParams();
                // Signed media show the check mark, and the icon layout is moved in by the small
                // padding so the two do not overlap.
                if (media.is_signed == 1) {
                    check.setVisibility(View.VISIBLE);
                    iconLayParams.setMargins(0, size.getSmallPadding(), size.getSmallPadding(), 0);
                } else {
                    check.setVisibility(View.GONE);
                    iconLayParams.setMargins(0, 0, 0, 0);
                }
                // Image tiles: the placeholder icon is shown until loadThumb or the local load
                // finishes, and the thumbnail gets a small margin.
                if (media.media_type == 1) {
                    imgThumb.getLayoutParams().width = size.getSize(150);
                    imgThumb.setVisibility(View.VISIBLE);
                    int margin = size.getSize(3);
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) thumb.getLayoutParams();
                    params1.setMargins(margin, margin, margin, margin);
                    // For log_type 8 the tile shows its page count from signImages. More than one
                    // page switches to a stacked background, with extra right padding for the
                    // stack edge.
                    if (media.log_type == 8) {
                        SnapTextView pages = itemView.findViewById(R.id.pages);
                        pages.setVisibility(View.VISIBLE);
                        pages.setText(media.signImages.size() + " " + getString(media.signImages.size() == 1 ? R.string.page : R.string.pages));
                        if (media.signImages.size() > 1) {
                            itemView.setBackgroundResource(R.drawable.multiple_pics_thumb);
                            itemView.setPadding(size.getSmallPadding() / 2, size.getSmallPadding(), size.getSize(25), size.getSmallPadding() / 2);
                        } else {
                            itemView.setBackgroundResource(R.drawable.student_name_inactive_bg);
                        }
                    } else {
                        itemView.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    }
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // For role IDs 4 and 5 with a thumb URL, it looks for a local copy first. The
                    // file name is the text after the last "/", so ".../x/abc.jpg" looks for
                    // "abc.jpg" in the images folder. If the file exists, it is loaded; a failed
                    // local load falls back to the remote loadThumb.
                    if ((userInfo.getRoleID() == 5 || userInfo.getRoleID() == 4) && !TextUtils.isEmpty(media.thumb)) {
                        // use the locally stored image if present, otherwise fall back to the remote thumb
                        final File file = new File(StorageLoaction.SnapHW_Images, media.thumb.substring(media.thumb.lastIndexOf("/") + 1));
                        if (file.exists()) {
                            final LogMedia finalMedia = media;
                            Glide.with(mActivity).load(file).
                                    apply(new RequestOptions()
                                            .override(width, height)
                                            .centerInside()).addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    imgThumb.setVisibility(View.GONE);
                                    loadThumb(finalMedia, width, height, thumb, imgThumb);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    imgThumb.setVisibility(View.GONE);
                                    return false;
                                }

                            }).into(thumb);
                        } else {
                            loadThumb(media, width, height, thumb, imgThumb);
                        }
                    } else {
                        loadThumb(media, width, height, thumb, imgThumb);
                    }

                } else if (!TextUtils.isEmpty(media.thumb) && media.media_type == 3 && media.source_type.equals("local")) {
                    if (!FileUtils.isFileExist(new File(StorageLoaction.SnapHW_Download_Files, media.file_name))) {
                        downloadLay.setVisibility(View.VISIBLE);
                    }
                    itemView.findViewById(R.id.videoIcon).setVisibility(View.VISIBLE);
                    imgThumb.getLayoutParams().width = size.getSize(150);
                    imgThumb.setImageResource(R.drawable.ic_mp4);
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgThumb.setVisibility(View.VISIBLE);
                    int margin = size.getSize(3);
                    thumb.setPadding(margin, margin, margin, margin);
                    itemView.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    loadThumb(media, width, height, thumb, imgThumb);
                } else {
                    // Any other media is drawn as a file-type icon chosen by extension. A video
                    // without a usable thumb still gets the download overlay if it has not been
                    // downloaded.
                    if (media.media_type == 3 && !FileUtils.isFileExist(new File(StorageLoaction.SnapHW_Download_Files, media.file_name))) {
                        downloadLay.setVisibility(View.VISIBLE);
                    }

                    thumb.getLayoutParams().width = size.getSize(150);
                    thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    FileUtils.setFileIcon(media.extension, thumb);
                    itemView.setBackgroundResource(R.drawable.thumb_bg);
                }

                downloadLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        width,
                        height);
                params1.bottomMargin = size.getSize(30);
                // Final copies of the entry and its logMedia index for the click listener, since
                // the loop variables change on each pass.
                final LogMedia finalMedia1 = media;
                final int index = j;
                subLayout.addView(itemView, params1);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For activity types 8 and 11, tapping opens the viewer over this entry's
                        // signed page images, starting at the first page.
                        if (activityLog.activity_type == 8 || activityLog.activity_type == 11) {

                            LinkedList<LogMedia> images = new LinkedList<LogMedia>();

                            for (int i = 0; i < finalMedia1.signImages.size(); i++) {
                                LogMedia logMedia = new LogMedia();
                                logMedia.media_name = finalMedia1.signImages.get(i).image_path;
                                images.add(logMedia);
                            }
                            mFirebaseAnalytics.logEvent("UserDetailImageFullView", mUserAnalyticData.getEventParams());
                            showImageDialog = new ShowImageVideo(mActivity).Display(images, 0, activityLog);


                        } else {

                            // Tapping an image opens the viewer over every image in the log,
                            // including entries skipped from this grid, and starts at the tapped
                            // one. For example, with media types [3, 1, 1] and index 2 tapped,
                            // images holds two entries and j = 1.
                            if (finalMedia1.media_type == 1) {
                                LinkedList<LogMedia> images = new LinkedList<LogMedia>();
                                int j = 0;
                                for (int i = 0; i < activityLog.logMedia.size(); i++) {
                                    if (activityLog.logMedia.get(i).media_type == 1) {
                                        images.add(activityLog.logMedia.get(i));
                                        if (index == i) {
                                            j = images.size() - 1;
                                        }
                                    }
                                }
                                mFirebaseAnalytics.logEvent("UserDetailImageFullView", mUserAnalyticData.getEventParams());
                                showImageDialog = new ShowImageVideo(mActivity).Display(images, j, activityLog);

                            } else {
                                // Non-image tiles are handed to FileUtils.downloadingFile with the
                                // tapped view.
                                FileUtils.downloadingFile(mActivity, v, finalMedia1);
                            }
                        }
                    }
                });
                k++;
            }
        }

        // No row was added, so the documents section would be empty and is hidden.
        if (ll.getChildCount() < 1) {
            documentsLay.setVisibility(View.GONE);
        }

    }
    /**
     * Builds the SnapPay media grid in its own container, always 2 columns wide, skipping entries
     * with log_type 8. Layout, tile setup and row logic match setMedia without the signature and
     * page handling. An empty result hides this container.
     */
    private void setSnapPayMedia() {
        final LinearLayout ll = findViewById(R.id.llSnapPayMediaContainer);
        ll.setVisibility(View.VISIBLE);
        ll.removeAllViews();
        LinearLayout subLayout = null;
        int column = 2;
        int width = (getResources().getDisplayMetrics().widthPixels - size.getSize(126)) / column;
        int height = size.getSize(350);
        int k = 0;
        // As in setMedia, k counts only the added tiles and j indexes logMedia, so skipped
        // log_type 8 entries do not break the rows.
        for (int j = 0; j < activityLog.logMedia.size(); j++) {
            LogMedia media = activityLog.logMedia.get(j);
            if (media.log_type != 8) {
                if (k % column == 0) {
                    subLayout = new LinearLayout(mActivity);
                    subLayout.setOrientation(LinearLayout.HORIZONTAL);
                    ll.addView(subLayout, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                } else {
                    Space s = new Space(mActivity);
                    subLayout.addView(s, new LinearLayout.LayoutParams(size.getSize(30), ViewGroup.LayoutParams.MATCH_PARENT));
                }
                View itemView = getLayoutInflater().inflate(R.layout.grid_item_row, null);
                FrameLayout downloadLay = itemView.findViewById(R.id.flDownload);
                final ImageView thumb = itemView.findViewById(R.id.thumb);
                final ImageView imgThumb = itemView.findViewById(R.id.imgThumb);

                if (media.media_type == 1) {
                    imgThumb.getLayoutParams().width = size.getSize(150);
                    imgThumb.setVisibility(View.VISIBLE);
                    int margin = size.getSize(3);
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) thumb.getLayoutParams();
                    params1.setMargins(margin, margin, margin, margin);
                    itemView.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    loadThumb(media, width, height, thumb, imgThumb);

                } else if (!TextUtils.isEmpty(media.thumb) && media.media_type == 3 && media.source_type.equals("local")) {
                    if (!FileUtils.isFileExist(new File(StorageLoaction.SnapHW_Download_Files, media.file_name))) {
                        downloadLay.setVisibility(View.VISIBLE);
                    }
                    itemView.findViewById(R.id.videoIcon).setVisibility(View.VISIBLE);
                    imgThumb.getLayoutParams().width = size.getSize(150);
                    imgThumb.setImageResource(R.drawable.ic_mp4);
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgThumb.setVisibility(View.VISIBLE);
                    int margin = size.getSize(3);
                    thumb.setPadding(margin, margin, margin, margin);
                    itemView.setBackgroundResource(R.drawable.student_name_inactive_bg);
                    loadThumb(media, width, height, thumb, imgThumb);
                } else {
                    if (media.media_type == 3 && !FileUtils.isFileExist(new File(StorageLoaction.SnapHW_Download_Files, media.file_name))) {
                        downloadLay.setVisibility(View.VISIBLE);
                    }

                    thumb.getLayoutParams().width = size.getSize(150);
                    thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    FileUtils.setFileIcon(media.extension, thumb);
                    itemView.setBackgroundResource(R.drawable.thumb_bg);
                }
                downloadLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        width,
                        height);
                params1.bottomMargin = size.getSize(30);
                final LogMedia finalMedia = media;
                final int finalJ = j;
                subLayout.addView(itemView, params1);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets only images with log_type 11, and starts at the tapped
                        // one. For example, with entries [(1,11), (1,5), (1,11)] and index 2
                        // tapped, images holds two entries and j = 1. A tapped image that is not
                        // log_type 11 is not in the list, so j stays 0.
                        if (finalMedia.media_type == 1) {
                            int i;
                            LinkedList<LogMedia> images = new LinkedList<LogMedia>();
                            int j = 0;
                            for (i = 0; i < activityLog.logMedia.size(); i++) {

                                if (activityLog.logMedia.get(i).media_type == 1
                                        && activityLog.logMedia.get(i).log_type == 11) {
                                    images.add(activityLog.logMedia.get(i));
                                    if (finalJ == i) {
                                        j = images.size() - 1;
                                    }
                                }
                            }
                            mFirebaseAnalytics.logEvent("UserDetailImageFullView", mUserAnalyticData.getEventParams());
                            showImageDialog = new ShowImageVideo(mActivity).Display(images, j, activityLog);
                        } else {
                            FileUtils.downloadingFile(mActivity, v, finalMedia);
                        }
                    }
                });
                k++;
            }
        }

        if (ll.getChildCount() < 1) {
            ll.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the SnapPay section: amount, teacher avatar, total collected, the SnapPay media grid
     * and the payment block. It uses views bound in setGUI, so it must run after it.
     */
    private void setSnappay() {
        findViewById(R.id.divider).setVisibility(View.VISIBLE);
        findViewById(R.id.amountLay).setVisibility(View.VISIBLE);
        // Builds "Amount: " followed by the bold currency symbol and formatted amount, with
        // TextUtils.concat keeping the bold span.
        amount.setText(TextUtils.concat(getString(R.string.amount), ": ", getBoldString(getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.amount))));

        imageIcon.setVisibility(View.VISIBLE);
        // A missing avatar URL shows the default avatar. A failed load shows the same image
        // through the error option, and the result is circle-cropped.
        if (!TextUtils.isEmpty(activityLog.teacher_avatar)) {
            Glide.with(mActivity).load(activityLog.teacher_avatar)
                    .apply(new RequestOptions().placeholder(R.drawable.avatar8).error(R.drawable.avatar8).circleCrop()).into(imageIcon);
        } else {
            imageIcon.setImageResource(R.drawable.avatar8);
        }


        final SnapTextView doctosigned = findViewById(R.id.document_to_signed);

        documentsLay.setBackgroundColor(Color.parseColor("#F5F5F7"));
        doctosigned.setVisibility(View.VISIBLE);
        doctosigned.setText(R.string.document_to_signed);

        totalAmount.setVisibility(View.VISIBLE);
        // Concatenating with "" turns the bold span into a CharSequence that keeps its style when
        // set as text.
        totalAmount.setText(TextUtils.concat("", getBoldString(getString(R.string.total_amount_collected) + ": " + getString(R.string.rs) + SnapCash.amountTextFormat(activityLog.total_collected_amount))));

        // The single amount line is hidden when snappay_component_status or snappay_type is 1;
        // only the total is shown then.
        if (activityLog.snappay_component_status == 1 || activityLog.snappay_type == 1) {
            amount.setVisibility(View.GONE);
        } else {
            amount.setVisibility(View.VISIBLE);
        }

        // With no media the documents section is hidden; otherwise setSnapPayMedia fills it and
        // may hide its own container if every entry has log_type 8.
        if (activityLog.logMedia != null && activityLog.logMedia.size() > 0) {
            setSnapPayMedia();
        } else {
            documentsLay.setVisibility(View.GONE);
        }

        // The payment block is visible only while voidstatus is 4.
        if(activityLog.voidstatus == 4) {
            paytm.setVisibility(View.VISIBLE);
        } else {
            paytm.setVisibility(View.GONE);
        }
    }

    @Override
    public void onApproved(String message, int flag) {
        takeAction = true;
        new ShowDialog(mActivity).disPlayDialog(message, true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activityLog.voidstatus = 1;
                onBackPressed();
            }
        });

    }

    @Override
    public void onApprovedRejectResponse(String message, int flag) {
        takeAction = true;
        new ShowDialog(mActivity).disPlayDialog(message, true, false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activityLog.voidstatus = 2;
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {


        if (takeAction) {
            setResult(RESULT_OK, new Intent().putExtra("activity_log", activityLog).putExtra("position", position));
            finish();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.right_in, R.anim.right_out);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.approve:
                snapPayApprovalPresentor.approveRejectTeacher(activityLog.id, 1, userInfo);
                break;

            case R.id.reject:
                snapPayApprovalPresentor.approveRejectTeacher(activityLog.id, 2, userInfo);
                break;
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.imageIcon:
                animateIntent(imageIcon, activityLog.teacher_avatar);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_approval_snap_pay);
        // The presenter is created with this view before any click can reach it.
        snapPayApprovalPresentor = new SnapPayApprovalPresentorImpl(this);
        // Saved state is read first, so a recreated activity keeps the same log and position;
        // otherwise both come from the intent. Position defaults to 0.
        if (savedInstanceState != null) {
            activityLog = savedInstanceState.getParcelable("activity_log");
            position = savedInstanceState.getInt("position", 0);
        } else {
            activityLog = getIntent().getParcelableExtra("activity_log");
            position = getIntent().getIntExtra("position", 0);
        }

        FrameLayout loader = findViewById(R.id.loader);
        snapLoaderheader = new SnapLoader(loader);
        snapLoaderheader.setImageResource(R.drawable.blue_loader_circle);
        // setGUI must run first because setDetails and setSnappay use the views it binds.
        // setSnappay runs last so its visibility choices for documentsLay win over those from
        // setMedia.
        setGUI();
        setDetails();
        // The opened-detail event is logged for snappay_type 1 and the general detail event for
        // every other type.
        if(activityLog.snappay_type == 1) {
            mFirebaseAnalytics.logEvent("UserActivitySnapPayOpenDetail", mUserAnalyticData.getEventParams());
        } else {
            mFirebaseAnalytics.logEvent("UserActivitySnapPayDetail", mUserAnalyticData.getEventParams());
        }
        setSnappay();
    }

    @Override
    public void onDeattach() {
        snapPayApprovalPresentor.onDestroy();
        snapPayApprovalPresentor.cancelRequest();
    }

    @Override
    protected void onDestroy() {
        onDeattach();
        // The image viewer dialog is dismissed and cleared here so it does not outlive the
        // activity.
        if (showImageDialog != null && showImageDialog.isShowing()) {
            showImageDialog.dismiss();
            showImageDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHideLoader() {
        enableEvents();
        snapLoaderheader.stop();
    }

    @Override
    public void onparsesetblockDeleteResponse(String message, int requestApproveOrDecline) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The viewer is only closed when the activity is finishing; a pause for any other reason
        // leaves it open.
        if (isFinishing()) {
            if (showImageDialog != null && showImageDialog.isShowing()) {
                showImageDialog.dismiss();
                showImageDialog = null;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Log and position are saved only when a log exists, matching what onCreate reads back.
        if (activityLog != null) {
            outState.putParcelable("activity_log", activityLog);
            outState.putInt("position", position);
        }
    }

    @Override
    public void onShowLoader() {
        disableEvents();
        snapLoaderheader.start();
    }

    @Override
    public void addData(TeacherApprovalModel logs) {

    }

    @Override
    public void clearList() {

    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public String getLastCreatedDate() {
        return null;
    }

    @Override
    public void notifyAdapter() {

    }

    @Override
    public void notifyRecyclerView() {

    }

    @Override
    public void onEmptyTransaction() {

    }

    @Override
    public void onGradeSelected(int position) {

    }

    @Override
    public void pendingSnapPayCount(int count) {

    }

    @Override
    public void pendingTeacherCount(int count) {

    }

    @Override
    public void setTotalPages(int count) {

    }

    @Override
    public void showLoadMoreLoader() {

    }

    @Override
    public void addSnapPayData(ActivityLog log) {

    }
}
