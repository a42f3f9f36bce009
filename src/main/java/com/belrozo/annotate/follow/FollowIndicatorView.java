/*
 * A horizontal, rounded banner that reflects follow mode. For status 1 (following another user) it
 * names that user and offers stop following. For status 2 (sharing own viewport) it shows a
 * follower count whose styled part opens FollowAllUserListFragment, plus a stop-sharing button.
 * Any other status hides it. Status updates from the activity-scoped view model set the background
 * color and pick the mode, follower join and leave re-render the sharing text, and the
 * end-whiteboard-menu event hides it. Observers are added on attach and removed on detach. The
 * stop button reads the latest status held in LiveData to decide which stop call to make.
 */
package com.belrozo.annotate.follow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.protos.AnnotationProtos.AnnoUserInfo;
import com.belrozo.annotate.protos.AnnotationProtos.FollowStatusUpdatedInfo;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.HashMap;
import java.util.List;

import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.FormattedSpanBuilder;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class FollowIndicatorView extends LinearLayout {
    @Nullable
    protected ZmAnnoViewModel mViewModel;

    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();
    @Nullable
    private TextView tvStopFollow;
    /**
     * Fill color applied by checkBgColor; starts transparent and is replaced by each status
     * update's background color.
     */
    private int bgColor = Color.TRANSPARENT;

    @Nullable
    private TextView tvFollowPeople;


    public FollowIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * With no background yet, builds a rectangle with an 18 dp corner radius. An existing
     * GradientDrawable, from the layout or an earlier call, is only recolored; a drawable of any
     * other type is kept without the color.
     */
    private void checkBgColor() {
        Drawable background = getBackground();
        if (background == null) {
            GradientDrawable roundRectBackground = new GradientDrawable();
            roundRectBackground.setShape(GradientDrawable.RECTANGLE);
            roundRectBackground.setCornerRadius(DisplayUtil.dip2px(getContext(), 18.0f));
            roundRectBackground.setColor(bgColor);
            background = roundRectBackground;
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(bgColor);
        }
        setBackground(background);
    }

    /**
     * Inflates the layout into this LinearLayout and starts hidden, so nothing shows until status
     * 1 or 2 arrives. The view model is looked up here, before attachment; if the activity is not
     * a ZMActivity, it stays null and no observers are ever added.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.zm_wb_follow_indicator_view, this);

        setOrientation(LinearLayout.HORIZONTAL);
        setVisibility(View.GONE);
        initViewModel();
        tvFollowPeople = findViewById(R.id.tvFollowPeople);
        tvStopFollow = findViewById(R.id.tvStopFollow);

        if (tvStopFollow != null) {
            tvStopFollow.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    FollowIndicatorView.this.onClickStopFollow();
                }
            });
        }

    }

    private void initViewModel() {
        FragmentActivity activity = DisplayUtil.getActivity(this);
        if (activity instanceof ZMActivity) {
            mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
        }
    }

    /**
     * Reached only through the ClickableSpan in the sharing text; the tablet flag lets the dialog
     * choose its layout.
     */
    private void onClickCount() {
        FragmentActivity activity = DisplayUtil.getActivity(this);

        if (activity == null) {
            return;
        }

        FollowAllUserListFragment.show(activity.getSupportFragmentManager(), AnnoUtil.isTablet(activity));
    }

    /**
     * Uses the last value held by the status LiveData instead of a separately stored status. If no
     * update has arrived yet, or the status is neither 1 nor 2, the click does nothing.
     */
    private void onClickStopFollow() {
        AnnoUIControllerMgr annoUIControllerMgr = AnnoUtil.getAnnoUIControllerMgr();

        if (annoUIControllerMgr == null ||
                mViewModel == null) {
            return;
        }

        LiveData<FollowStatusUpdatedInfo> annoNewOnFollowStatusUpdated = mViewModel.getAnnoNewOnFollowStatusUpdated();

        if (annoNewOnFollowStatusUpdated == null) {
            return;
        }

        FollowStatusUpdatedInfo info = annoNewOnFollowStatusUpdated.getValue();

        if (info == null) {
            return;
        }

        int followStatus = info.getFollowStatus();

        // 1: following another user, 2: sharing own viewport with followers
        if (followStatus == 1) {
            annoUIControllerMgr.stopFollowing();
        } else if (followStatus == 2) {
            annoUIControllerMgr.stopViewportSharing();
        }
    }

    /**
     * Each status sets visibility before its refresh, so the banner is visible even if the refresh
     * returns early.
     */
    private void refreshByStatus(int followStatus) {
        if (followStatus == 1) {
            setVisibility(View.VISIBLE);
            refreshFollowingStatus();
        } else if (followStatus == 2) {
            setVisibility(View.VISIBLE);
            refreshSharingStatus();
        } else {
            setVisibility(View.GONE);
        }
    }

    private void refreshFollowingStatus() {
        Context context = getContext();
        AnnoUIControllerMgr annoUIControllerMgr;
        if (context == null || (annoUIControllerMgr = AnnoUtil.getAnnoUIControllerMgr()) == null) {
            return;
        }

        AnnoUserInfo followingUser = annoUIControllerMgr.getFollowingUser();

        // With no following user, both texts keep what they showed before.
        if (followingUser == null) {
            return;
        }


        if (tvFollowPeople != null) {
            tvFollowPeople.setText(context.getString(R.string.zm_wb_follow_mode_you_are_following_383781, followingUser.getName()));
        }

        if (tvStopFollow != null) {
            tvStopFollow.setText(context.getString(R.string.zm_wb_follow_mode_stop_following_383781));
        }

        // On phones the stop button and divider are hidden in following mode; sharing mode always
        // shows them.
        showHideRightBtn(AnnoUtil.isTablet(context));
    }

    private void refreshSharingStatus() {
        Context context = getContext();
        AnnoUIControllerMgr annoUIControllerMgr;
        if (context == null || (annoUIControllerMgr = AnnoUtil.getAnnoUIControllerMgr()) == null) {
            return;
        }

        if (tvFollowPeople != null) {
            List<AnnoUserInfo> followersList = annoUIControllerMgr.getFollowersList();

            // A null followers list leaves the previous text in place, while the stop button below
            // is still updated.
            if (followersList != null) {
                // The size is passed twice: once to choose the plural form and once to fill the
                // placeholder, so 3 followers formats "3" into the plural form for many. This
                // count string is what gets the bold span and the ClickableSpan; the second plural
                // string is appended after a space.
                String plurStr = context.getResources().getQuantityString(
                        R.plurals.zm_wb_follow_mode_people_number_are_following_you_383781, followersList.size(), followersList.size());

                FormattedSpanBuilder formattedSpanBuilder = new FormattedSpanBuilder();

                formattedSpanBuilder.format(
                        plurStr,
                        new StyleSpan(Typeface.BOLD),
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                onClickCount();
                            }

                            @Override
                            public void updateDrawState(TextPaint paint) {
                                // Replaces the default link look with a gray resource color and no
                                // underline.
                                paint.setColor(
                                        context.getApplicationContext().getResources().getColor(R.color.zm_v1_gray_2100));
                                paint.setUnderlineText(false);
                            }

                        });


                String string = context.getResources().getQuantityString(R.plurals.zm_wb_follow_mode_people_are_following_you_383781, followersList.size(), followersList.size());

                formattedSpanBuilder.append(" ");
                formattedSpanBuilder.append(string);

                tvFollowPeople.setText(formattedSpanBuilder);
                // LinkMovementMethod is required for the ClickableSpan to receive taps; a
                // transparent highlight hides the pressed-state tint.
                tvFollowPeople.setMovementMethod(LinkMovementMethod.getInstance());
                tvFollowPeople.setHighlightColor(Color.TRANSPARENT);
            }
        }

        if (tvStopFollow != null) {
            tvStopFollow.setText(context.getString(R.string.zm_wb_follow_mode_stop_share_383781));
        }

        showHideRightBtn(true);
    }

    private void reigisterViewModel() {
        FragmentActivity activity = DisplayUtil.getActivity(this);

        if (activity == null || mViewModel == null) {
            return;
        }
        HashMap<ZmAnnoLiveDataType, Observer> hashMap = new HashMap<>();

        hashMap.put(ZmAnnoLiveDataType.AnnoNewOnFollowStatusUpdated, new Observer<FollowStatusUpdatedInfo>() {
            @Override
            public void onChanged(@Nullable FollowStatusUpdatedInfo followStatusUpdatedInfo) {
                if (followStatusUpdatedInfo == null) {
                    return;
                }

                // The background is recolored before the mode is chosen, so even a hidden banner
                // keeps the latest color.
                setBgColor(followStatusUpdatedInfo.getBkColor());
                refreshByStatus(followStatusUpdatedInfo.getFollowStatus());
            }
        });

        // Join and leave payloads are ignored; each event re-renders the sharing text from the
        // controller's current followers list.
        hashMap.put(ZmAnnoLiveDataType.AnnoNewOnFollowerJoined, new Observer() {
            @Override
            public void onChanged(Object value) {
                refreshSharingStatus();
            }
        });

        hashMap.put(ZmAnnoLiveDataType.AnnoNewOnFollowerLeft, new Observer() {
            @Override
            public void onChanged(Object value) {
                refreshSharingStatus();
            }
        });

        hashMap.put(ZmAnnoLiveDataType.AnnoNewEndWBMenu, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void v) {
                setVisibility(View.GONE);
            }
        });

        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, hashMap);
    }

    private void setBgColor(int i) {
        this.bgColor = i;
        checkBgColor();
    }

    /**
     * The divider and stop button are toggled together so the divider never shows without the
     * button.
     */
    private void showHideRightBtn(boolean z) {
        if (getContext() == null) {
            return;
        }

        View findViewById = findViewById(R.id.divider);
        if (findViewById != null) {
            findViewById.setVisibility(z ? View.VISIBLE : View.GONE);
        }

        if (tvStopFollow != null) {
            tvStopFollow.setVisibility(z ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reigisterViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLiveDataImpl.unInitLiveDatas();
    }

    /**
     * The one-argument constructor delegates here, so init runs once in either case.
     */
    public FollowIndicatorView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }
}
