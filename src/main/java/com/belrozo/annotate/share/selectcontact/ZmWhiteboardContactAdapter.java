/*
 * Binds each ZmWhiteboardContactUser to a row of the collaborator item layout, showing the user's
 * name and an avatar that is loaded through the meeting service. One corner setting is shared by
 * all avatar requests. It is built lazily from the application context and built again at bind
 * time if that context was missing when the adapter was made. The showAvatar flag decides whether
 * a stored avatar path is looked up. Otherwise an empty path goes to the loader with the default
 * drawable, name and id.
 */
package com.belrozo.annotate.share.selectcontact;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.ZmAnnotateGlobalInst;

import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.AvatarImageRequest;
import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.BaseItemViewHolder;
import us.zoom.proguard.DisplayUtils;
import us.zoom.proguard.ErrorLogger;
import us.zoom.proguard.ModuleServiceManager;
import us.zoom.videomeetings.R;

public class ZmWhiteboardContactAdapter extends BaseItemAdapter<ZmWhiteboardContactUser, BaseItemViewHolder> {
    /**
     * Shared by the avatar request of every row. It stays null until an application context is
     * available.
     */
    @Nullable
    private AvatarImageRequest.CornerParam mCornerParam;
    private boolean showAvatar = false;

    public ZmWhiteboardContactAdapter(@Nullable List<ZmWhiteboardContactUser> list) {
        super(R.layout.zm_whiteboard_collaborator_item, list);
        initCornerParam();
    }

    /**
     * Builds the corner settings once from the application resources. It does nothing if they
     * already exist or if no application context exists yet.
     */
    private void initCornerParam() {
        if (mCornerParam == null) {
            Context baseContext = ZmBaseApplication.getAppContext();
            if (baseContext != null) {
                mCornerParam = new AvatarImageRequest.CornerParam(0.32f,
                        baseContext.getResources().getColor(R.color.zm_v1_white),
                        true, 0);
            }
        }
    }

    /**
     * Only stores the flag and triggers no refresh, so it affects rows bound afterwards.
     */
    public void setShowAvatar(boolean show) {
        showAvatar = show;
    }

    /**
     * Fills one row: the name text first, then an avatar request sized to the image view. It
     * returns with nothing set for a null user or context. With no meeting service the name is
     * set, but the avatar and content description are not.
     */
    @Override
    protected void convert(@NonNull BaseItemViewHolder viewHolder,
            ZmWhiteboardContactUser contactUser) {
        if (contactUser == null) {
            return;
        }
        Context context = viewHolder.itemView.getContext();
        if (context == null) {
            return;
        }
        viewHolder.setText(R.id.tvUserName, contactUser.getDisplayName());
        ImageView imageView = (ImageView) viewHolder.getView(R.id.ivAvatar);
        IZmMeetingService iZmMeetingService =
                ModuleServiceManager.getInstance().getService(IZmMeetingService.class);
        if (iZmMeetingService == null) {
            ErrorLogger.logError("ZmWhiteboardShareDCSAdapter convert meetingService is null");
            return;
        }
        // Before layout a view reports size 0, so each side falls back to 24dp on its own. For
        // example, a measured width of 60 px and a height of 0 give 60 by dip2px(24).
        int width, height;
        if (imageView.getWidth() > 0) {
            width = imageView.getWidth();
        } else {
            width = DisplayUtils.dip2px(context, 24f);
        }
        if (imageView.getHeight() > 0) {
            height = imageView.getHeight();
        } else {
            height = DisplayUtils.dip2px(context, 24f);
        }
        // Tries the setup again in case the application context was missing at construction. If it
        // is still missing, the request gets a null corner param.
        if (mCornerParam == null) {
            initCornerParam();
        }
        // Stays empty when avatars are off, so the loader is given no stored path to use.
        String avatarPath = "";
        if (showAvatar) {
            avatarPath =
                    ZmAnnotateGlobalInst.getInstance().getAvatarPath(contactUser.getId());
        }
        AvatarImageRequest loader =
                new AvatarImageRequest(imageView, width, height,
                        R.drawable.zm_ic_whiteboard_share_avatar_default,
                        avatarPath, contactUser.getDisplayName(), contactUser.getId(),
                        mCornerParam);
        iZmMeetingService.loadImage(loader);
        // Gives accessibility services the user's name for the avatar.
        imageView.setContentDescription(contactUser.getDisplayName());
    }
}
