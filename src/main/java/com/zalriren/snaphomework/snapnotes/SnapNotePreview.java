/*
 * Shows a list of snap note pages full screen and, when an activity log is supplied, adds a social
 * header for it. The page list comes from saved state or the launching intent and feeds a
 * ViewPager through NotesPagerAdapter, while a seek bar tracks the current page and draws its page
 * number on the thumb. With the "activity_log" extra, the header offers share, comment, clap and
 * profile actions, and onBackPressed returns the log as a result after a clap. hideViews and
 * showViews slide the header, link bar and footer out or back and fade the background between
 * white and black, using isHideViews as their shared flag. onCreate must load the list before
 * setGUI and setImageAdapter, because both read mSnapNotesList and the pager.
 */
package com.zalriren.snaphomework.snapnotes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.adapters.SnapActivityAdapter;
import com.zalriren.snaphomework.admissionno.DisclaimerDialogFragment;
import com.zalriren.snaphomework.camera.CameraIntentKey;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.dialog.ShowDialog;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.networkoperations.Connectivity;
import com.zalriren.snaphomework.player.AudioPlayer;
import com.zalriren.snaphomework.player.PlayerActivity;
import com.zalriren.snaphomework.snapnotes.adapter.NotesPagerAdapter;
import com.zalriren.snaphomework.user_activity.dialog.CommentDialog;
import com.zalriren.snaphomework.utils.ContentSharing;
import com.zalriren.snaphomework.utils.ImageUtils;
import com.zalriren.snaphomework.utils.PagerStackTransformation;
import com.zalriren.snaphomework.utils.UIUtil;

import java.io.File;
import java.util.ArrayList;

public class SnapNotePreview extends BaseActivity implements OnClickListener {
    private Toolbar toolbar;
    private View mRoot;
    private ImageView ivClap;
    private SnapTextView tvClap;
    private View headerShadow;
    private AppCompatSeekBar mSeekBar;
    private View footerShadow;
    /**
     * Pages shown in the pager, indexed by pager position; onCreate leaves the screen when it is
     * null.
     */
    private ArrayList<SnapNote> mSnapNotesList;
    private ViewPager mPager;
    private SnapTextView mHeaderView;
    private SnapTextView tvTotalPages;
    private NotesPagerAdapter mNotesPagerAdapter;
    private LinearLayout llBottom;
    private LinearLayout llLinkLay;
    private ImageView ivTag;
    private ImageView ivVideo;
    private ImageView ivAudio;
    /*is hide header and footer view*/
    public boolean isHideViews = false;
    /**
     * Set when the clap button is tapped; onBackPressed returns the activity log as a result only
     * when this is true.
     */
    private boolean isAction = false;
    private RelativeLayout rlHeader;
    /**
     * Non-null only when the intent carried "activity_log"; hideViews, showViews and onBackPressed
     * check for null, while clap() and shareActivity expect it to be set.
     */
    private ActivityLog activityLog;
    /**
     * Short share URL cached from createShortUrl; shareActivity reuses it once it is longer than 5
     * characters.
     */
    String shareUrl;

    /**
     * ArgbEvaluator blends each colour channel separately over 300 ms, so white to black passes
     * through greys; every frame writes the blended colour as the view's background.
     */
    public static void changeColorAnim(@NonNull View view, @NonNull int colorFrom, @NonNull int colorTo) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(300); // milliseconds
        colorAnimation.addUpdateListener(animator -> view.setBackgroundColor((int) animator.getAnimatedValue()));
        colorAnimation.start();
    }

    /**
     * Returns a mutable ARGB_8888 bitmap of the thumb drawable so setSeekBarThumb can draw text on
     * it; a new bitmap is made on each call, so the previous page number is never left on the
     * thumb.
     */
    private Bitmap getDrawableResToBitmap() {
        Drawable mDrawable = ContextCompat.getDrawable(this, R.drawable.seek_bar_thumb);
        if (mDrawable instanceof BitmapDrawable) {
            // copy with mutable set to true gives a separate, writable bitmap instead of drawing
            // onto the drawable's own bitmap.
            return ((BitmapDrawable) mDrawable).getBitmap().copy(Config.ARGB_8888, true);
        } else if (mDrawable instanceof GradientDrawable) {
            // Shape drawables have no backing bitmap, so one is rendered at the drawable's
            // intrinsic size onto a blank canvas.
            GradientDrawable gradientDrawable = (GradientDrawable) mDrawable;
            int width = mDrawable.getIntrinsicWidth();
            int height = mDrawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            gradientDrawable.setBounds(0, 0, width, height);
            gradientDrawable.setFilterBitmap(true);
            gradientDrawable.draw(canvas);
            return bitmap;
        } else {
            return BitmapFactory.decodeResource(getResources(), R.drawable.seek_bar_thumb).copy(Config.ARGB_8888, true);
        }
    }

    /**
     * Binds the views, styles the title from the "title" extra and, when an activity log is
     * present, sets up the social header; needs mSnapNotesList to be non-null because it reads the
     * list size.
     */
    private void setGUI() {
        mRoot = findViewById(R.id.mRoot);
        toolbar = findViewById(R.id.toolbar);
        toolbar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mHeaderView = findViewById(R.id.headertext);
        mHeaderView.setTextColor(Color.WHITE);
        final ImageView leftIcon = findViewById(R.id.leftIcon);
        leftIcon.setPadding(getResources().getDimensionPixelSize(R.dimen.size_3), 0, getResources().getDimensionPixelSize(R.dimen.size_5), 0);
        leftIcon.setBackgroundResource(R.drawable.white_circle_active);
        final RelativeLayout.LayoutParams layoutParamsLeftIcon = (RelativeLayout.LayoutParams) leftIcon.getLayoutParams();
        layoutParamsLeftIcon.width = layoutParamsLeftIcon.height = getResources().getDimensionPixelSize(R.dimen.size_35);

        if (getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
            // Long titles, for example one of 40 characters, may wrap to any number of lines at a
            // smaller text size with extra top padding, instead of staying at the default size.
            if (title.length() > 35) {
                mHeaderView.setMaxLines(Integer.MAX_VALUE);
                mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_15));
                mHeaderView.setPadding(mHeaderView.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.size_5), mHeaderView.getPaddingRight(), mHeaderView.getPaddingBottom());
            }
            mHeaderView.setText(title);
            // Posting waits for layout so getLineCount reflects the real wrapping; with more than
            // 2 lines the back icon is pinned to the top with a margin, and the rule value 0
            // removes its vertical centring.
            mHeaderView.post(() -> {
                if (mHeaderView.getLineCount() > 2) {
                    layoutParamsLeftIcon.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParamsLeftIcon.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    layoutParamsLeftIcon.topMargin = getResources().getDimensionPixelSize(R.dimen.size_5);
                    leftIcon.setLayoutParams(layoutParamsLeftIcon);
                }
            });
        } else {
            mHeaderView.setText(R.string.preview);
        }
        rlHeader = findViewById(R.id.rlHeader);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        tvClap = findViewById(R.id.tvClap);
        ivClap = findViewById(R.id.ivClap);
        if (getIntent().hasExtra("activity_log")) {
            activityLog = getIntent().getParcelableExtra("activity_log");
            rlHeader.setVisibility(View.VISIBLE);
            final ImageView ivShare = findViewById(R.id.ivShare);
            // The flip animation starts 100 ms later, once the view has been attached.
            ivShare.postDelayed(() -> UIUtil.applyShareflipAnimation(ivShare), 100);
            ivShare.setOnClickListener(v -> shareActivity(v, progressBar));

            SnapTextView tvComment = findViewById(R.id.tvComment);
            SnapActivityAdapter.Companion.setCommentCount(tvComment, activityLog);

            ImageView ivUser = findViewById(R.id.ivUser);
            ImageUtils.loadAvatar(ivUser, activityLog.teacher_avatar);
            mHeaderView.setPadding(mHeaderView.getPaddingLeft(), mHeaderView.getPaddingTop(), mHeaderView.getPaddingRight() + getResources().getDimensionPixelSize(R.dimen.size_45), mHeaderView.getPaddingBottom());
            // The button is made unclickable for 200 ms while its alpha fades from 0.4 to 1, which
            // swallows double taps; the comment dialog opens only when a network is available.
            findViewById(R.id.ivComment).setOnClickListener(v -> {
                v.setClickable(false);
                v.setAlpha(0.4f);
                v.animate().setDuration(200).alpha(1f).start();
                v.postDelayed(() -> v.setClickable(true), 200);
                if (Connectivity.isNetworkAvailable(mActivity)) {
                    CommentDialog.showCommentDialog(getSupportFragmentManager(), activityLog);
                } else {
                    new ShowDialog(mActivity).disPlayDialog(R.string.internet, false, false);
                }
            });

            // isAction is set before the request so that going back returns the log to the caller,
            // even if the request has not finished yet.
            ivClap.setOnClickListener(view -> {
                isAction = true;
                ApiRequest.updateLikeBookmark(SnapNotePreview.this, ivClap, activityLog,
                        userInfo, false, false, HomeScreen.Companion.getParentStudentId(userInfo),
                        HomeScreen.Companion.getStudentName(userInfo));
            });
            // Only down events at or to the right of the avatar's x are handled: above the clap
            // button's y they open the profile, and below it they clap only when the title wraps
            // past 2 lines. Returning false lets the toolbar treat every other event normally.
            toolbar.setOnTouchListener((view, motionEvent) -> {

                if (motionEvent.getX() >= ivUser.getX() && (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_POINTER_DOWN)) {
                    /*Touch on the profile picture area opens the profile*/
                    if (motionEvent.getY() <= ivClap.getY()) {
                        return ivUser.performClick();
                    } else {
                    /*Touch on the clap area claps when the title wraps*/
                        if (mHeaderView.getLineCount() > 2) {
                            return ivClap.performClick();
                        }
                    }

                }
                return false;
            });
            ivUser.setOnClickListener(v -> MyClapProfileActivity.clapProfileActivity(SnapNotePreview.this, ivUser, activityLog.user_id, false, false));
            // Paints the initial clap count and heart state from the log.
            clap();
        }
        footerShadow = findViewById(R.id.footerShadow);
        headerShadow = findViewById(R.id.headerShadow);

        tvTotalPages = findViewById(R.id.tvTotalPages);
        tvTotalPages.setText(String.valueOf(mSnapNotesList.size()));
        mPager = findViewById(R.id.pager);
        llBottom = findViewById(R.id.llBottom);
        llLinkLay = findViewById(R.id.llLinkLay);
        ivTag = findViewById(R.id.ivTag);
        ivVideo = findViewById(R.id.ivVideo);
        ivAudio = findViewById(R.id.ivAudio);
        leftIcon.setOnClickListener(this);
        mSeekBar = findViewById(R.id.mSeekBar);
        // Shows the tags of whichever page the pager is on when the button is tapped.
        ivTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShowDialog(mActivity).
                        showNotesPageTags(v, mSnapNotesList.get(mPager.getCurrentItem()).tags, false, null);
            }
        });
        ivAudio.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        tvTotalPages.setOnClickListener(this);
        findViewById(R.id.tvFirstPage).setOnClickListener(this);
    }

    private void setImageAdapter() {
        mNotesPagerAdapter = new NotesPagerAdapter(mActivity, mSnapNotesList);
        mPager.setAdapter(mNotesPagerAdapter);
        // A limit of 1 keeps one page on each side of the current page built.
        mPager.setOffscreenPageLimit(1);
        mPager.setPageTransformer(true, new PagerStackTransformation());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Every scroll callback calls stop on the adapter, the same call onStop makes, so
                // it happens as soon as a swipe begins.
                mNotesPagerAdapter.stop();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // setProgress fires onProgressChanged with fromUser false, which redraws the thumb
                // without moving the pager again.
                mSeekBar.setProgress(position);
                setLinkedPage(mSnapNotesList.get(position));
            }
        });

    }

    /**
     * Hides the link bar when the page has no tags, audio or video; otherwise shows only the icons
     * that apply, so a page with empty tags and linked audio shows only the audio icon.
     */
    private void setLinkedPage(SnapNote snapNote) {
        if (TextUtils.isEmpty(snapNote.tags) && snapNote.linkedAudio == null && snapNote.linkedVideo == null) {
            llLinkLay.setVisibility(View.GONE);
            return;
        }
        llLinkLay.setVisibility(View.VISIBLE);
        ivTag.setVisibility(!TextUtils.isEmpty(snapNote.tags) ? View.VISIBLE : View.GONE);
        ivAudio.setVisibility(snapNote.linkedAudio != null ? View.VISIBLE : View.GONE);
        ivVideo.setVisibility(snapNote.linkedVideo != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The argument is the 1-based page number drawn on the thumb (callers pass position + 1, so
     * position 4 shows "5"). Nothing is drawn when the bottom bar is gone, as it is for a single
     * page.
     */
    private void setSeekBarThumb(int totalPages) {
        if (llBottom.getVisibility() == View.GONE) {
            return;
        }
        Bitmap dr = getDrawableResToBitmap();
        TextPaint paint = new TextPaint();
        paint.setStyle(Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.size_10));
        paint.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        paint.setAntiAlias(true);
        paint.setLinearText(true);
        Canvas canvas = new Canvas(dr);
        Rect bounds = new Rect();
        // The number is ellipsized to the thumb width minus 10 px, so a number too wide for the
        // thumb ends in an ellipsis instead of overflowing.
        CharSequence pageNo = TextUtils.ellipsize(String.valueOf(totalPages), paint, canvas.getWidth() - 10, TextUtils.TruncateAt.END);
        paint.getTextBounds(pageNo.toString(), 0, pageNo.length(), bounds);
        // Baseline y centres the text vertically: a 40 px thumb with text bounds 10 px high gives
        // y = (40 + 10) / 2 = 25.
        int y = (canvas.getHeight() + bounds.height()) / 2;
        canvas.drawText(pageNo.toString(), canvas.getWidth() / 2, y, paint);
        mSeekBar.setThumb(new BitmapDrawable(getResources(), dr));
    }

    // Shares with the cached short URL, or creates the short URL first
    private void shareActivity(View view, ProgressBar progressBar) {
        // With a cached URL, the share sheet opens directly and events stay disabled for 3 s to
        // block repeated shares; the last argument is false only when the tapped view is ivEmail.
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.length() > 5) {
            disableEvents();
            view.setClickable(false);
            view.postDelayed(() -> {
                enableEvents();
                view.setClickable(true);
            }, 3000);
            ContentSharing.shareActivity(this, activityLog, userInfo, shareUrl, "", view.getId() != R.id.ivEmail);
            return;
        }
        // Activity type 18 uses the workshop base URL and all others the WL base; the path is id,
        // a slash, and the title with spaces turned to dashes, so id 42 and title "Math Notes"
        // give base + "42/Math-Notes".
        String url = activityLog.activity_type == 18
                ? ServerConfig.Companion.getWORKSHOP_SHARING_URL() + activityLog.id + "/"
                + activityLog.title.replace(" ", "-")
                : ServerConfig.Companion.getWL_SHARING_URL() + activityLog.id + "/"
                + activityLog.title.replaceAll(" ", "-");
        // The callback stores the returned short URL so later taps skip this request.
        ApiRequest.createShortUrl(this, url, view, progressBar, (success, shortUrl) -> {
            shareUrl = shortUrl;
            ContentSharing.shareActivity(this, activityLog, userInfo, shortUrl, "", view.getId() != R.id.ivEmail);
        });
    }

    @Override
    public void onClick(View v) {
        // tvTotalPages jumps to the last index (size - 1) and tvFirstPage to 0; the audio and
        // video icons are shown only when the current page has that media, as set by
        // setLinkedPage.
        switch (v.getId()) {
            case R.id.leftIcon:
                onBackPressed();
                break;
            case R.id.tvTotalPages:
                mPager.setCurrentItem(mSnapNotesList.size() - 1);
                break;
            case R.id.tvFirstPage:
                mPager.setCurrentItem(0);
                break;
            case R.id.ivAudio:
                new AudioPlayer(mActivity, mSnapNotesList.get(mPager.getCurrentItem()).linkedAudio.path).show();
                break;
            case R.id.ivVideo:
                PlayerActivity.playVideo(mActivity, mSnapNotesList.get(mPager.getCurrentItem()).linkedVideo.path, "", false, 14, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_preview);
        // Saved state is preferred over the intent, so a recreated activity keeps the list it
        // saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            mSnapNotesList = savedInstanceState.getParcelableArrayList(CameraIntentKey.SNAP_NOTES);
        } else {
            mSnapNotesList = getIntent().getParcelableArrayListExtra(CameraIntentKey.SNAP_NOTES);
        }
        // Without a list there is nothing to show, so the screen closes before any view is bound.
        if (mSnapNotesList == null) {
            onBackPressed();
            return;
        }
        setGUI();
        setImageAdapter();
        Intent intent = getIntent();
        int type = intent.getIntExtra("Type", 0);
        // The disclaimer appears 500 ms after creation, only for Type 14 when the user's
        // disclaimer count is above -1.
        if (type == 14 && userInfo.getDisclaimerDialogCount() > -1) {
            ivTag.postDelayed(() -> DisclaimerDialogFragment.newInstance().show(getSupportFragmentManager(), DisclaimerDialogFragment.class.getName()), 500);
        }

        // The start page comes from the "position" extra, defaulting to 0; the same value sets the
        // pager, seek bar, thumb and link bar below.
        int catchingPosition = 0;
        if (getIntent().hasExtra("position")) {
            catchingPosition = getIntent().getIntExtra("position", 0);
            mPager.setCurrentItem(catchingPosition);
        }
        // With a single page, the footer and bottom bar are hidden, and setSeekBarThumb then
        // returns early.
        if (mSnapNotesList.size() == 1) {
            footerShadow.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else {
            // A maximum of size - 1 makes progress values equal pager indices, for example 0 to 4
            // for 5 pages.
            mSeekBar.setMax(mSnapNotesList.size() - 1);
            mSeekBar.setProgress(catchingPosition);
            // The listener is attached after setProgress, so the start page's thumb is not drawn
            // here; the call after this block draws it.
            mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags move the pager, since programmatic progress changes come
                    // from onPageSelected, and the thumb is redrawn in both cases.
                    if (fromUser) {
                        mPager.setCurrentItem(progress);
                    }
                    setSeekBarThumb(progress + 1);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        setSeekBarThumb(catchingPosition + 1);
        setLinkedPage(mSnapNotesList.get(catchingPosition));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list so onCreate can restore it after recreation.
        outState.putParcelableArrayList(CameraIntentKey.SNAP_NOTES, mSnapNotesList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Same save for the persistable-state overload.
        outState.putParcelableArrayList(CameraIntentKey.SNAP_NOTES, mSnapNotesList);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The adapter is still null when onCreate returned early, so it is checked first.
        if (mNotesPagerAdapter != null) {
            mNotesPagerAdapter.stop();
        }
    }

    public void openPage(SnapNote snapNote) {
        Uri uri;
        String type;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (snapNote.sourceType.equals("local")) {
            uri = Uri.fromFile(new File(snapNote.path));
        } else {
            uri = Uri.parse(snapNote.path);
        }
        type = snapNote.media_type == 3 ? "video/*" : "audio/*";
        intent.setDataAndType(uri, type);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Open with"));
        } else {
            new ShowDialog(this).disPlayDialog(R.string.no_app_installed, false, false);
        }
    }

    /**
     * Refreshes the clap count and heart background from activityLog, with isLike equal to 1
     * showing the active heart; activityLog must be non-null.
     */
    public void clap() {
        SnapActivityAdapter.Companion.setClapCount(tvClap, activityLog.total_likes);
        ivClap.setBackgroundResource(activityLog.isLike == 1 ? R.drawable.heart_active_circle : R.drawable.heart_inactive_gray_circle);
    }

    /**
     * The header slides right by size_10 plus the clap width and fades out, the toolbar moves up
     * by its height, the link bar moves up past the toolbar as well, and the bottom bar drops by
     * its own height. The shadows fade over 1000 ms, and isHideViews becomes true only when the
     * toolbar animation ends.
     */
    public void hideViews() {
        if (isHideViews) {
            return;
        }
        if (activityLog != null) {
            rlHeader.animate().translationX(getResources().getDimensionPixelSize(R.dimen.size_10) + ivClap.getWidth()).alpha(0).setInterpolator(new LinearInterpolator()).setDuration(300).start();
        }
        changeColorAnim(mRoot, Color.WHITE, Color.BLACK);
        toolbar.animate().translationY(-toolbar.getHeight()).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isHideViews = true;
            }
        }).setDuration(300).start();
        if (llLinkLay.getVisibility() == View.VISIBLE) {
            llLinkLay.animate().translationY(-(toolbar.getHeight() + llLinkLay.getHeight())).setInterpolator(new LinearInterpolator()).setDuration(300);
        }
        headerShadow.animate().alpha(0).setInterpolator(new LinearInterpolator()).setDuration(1000).start();
        if (llBottom.getVisibility() == View.VISIBLE) {
            footerShadow.animate().alpha(0).setDuration(1000).setInterpolator(new LinearInterpolator()).start();
            llBottom.animate().translationY(llBottom.getHeight()).setInterpolator(new LinearInterpolator()).setDuration(300).start();
        }
    }

    @Override
    public void onBackPressed() {
        // The log, which a clap may have updated, is returned only after a clap, and only when
        // there is a log.
        if (isAction && activityLog != null) {
            setResult(RESULT_OK, new Intent().putExtra("activity_log", activityLog));
        }
        super.onBackPressed();
        // Applies the right-side exit animation after the back navigation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Clears isHideViews at once and returns every moved view to zero translation and full alpha,
     * reversing hideViews.
     */
    public void showViews() {
        if (!isHideViews) {
            return;
        }
        if (activityLog != null)
            rlHeader.animate().translationX(0).alpha(1).setInterpolator(new LinearInterpolator()).setDuration(300).start();
        // Fades the background from black back to white, the reverse of the hideViews transition.
        changeColorAnim(mRoot, Color.BLACK, Color.WHITE);
        isHideViews = false;
        toolbar.animate().translationY(0).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isHideViews = false;
            }
        }).setDuration(300).start();
        if (llLinkLay.getVisibility() == View.VISIBLE) {
            llLinkLay.animate().translationY(0).setInterpolator(new LinearInterpolator()).setDuration(300);
        }
        headerShadow.animate().alpha(1).setDuration(1000).setInterpolator(new LinearInterpolator()).start();
        if (llBottom.getVisibility() == View.VISIBLE) {
            footerShadow.animate().alpha(1).setDuration(1000).setInterpolator(new LinearInterpolator()).start();
            llBottom.animate().translationY(0).setDuration(300).setInterpolator(new LinearInterpolator()).start();
        }
    }

}
