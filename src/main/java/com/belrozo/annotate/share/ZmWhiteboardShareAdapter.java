/*
 * Binds share-list users to rows of zm_whiteboard_share_item: the name, the role text, and a
 * permission arrow and row. The arrow shows and the row is enabled only when the current user may
 * change that user's role. Avatars load through the meeting service with a rounded-corner setting
 * that is built once from the app context. The base adapter reports taps on llPermission as child
 * clicks.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoUtil;

import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.ImageLoadParams;
import us.zoom.proguard.BaseRecyclerAdapter;
import us.zoom.proguard.BaseViewHolder;
import us.zoom.proguard.ModuleRegistry;
import us.zoom.proguard.LogUtil;
import us.zoom.videomeetings.R;

public class ZmWhiteboardShareAdapter extends BaseRecyclerAdapter<ZmWhiteboardShareUserItem, BaseViewHolder> {

	private ImageLoadParams.CornerParam mCornerParam;

	public ZmWhiteboardShareAdapter(@Nullable List<ZmWhiteboardShareUserItem> data) {
		super(R.layout.zm_whiteboard_share_item, data);
		addChildClickViewIds(R.id.llPermission);
		initCornerParam();
	}

	/**
	 * Builds the corner parameters once. If the app context is not available yet, it returns, and
	 * convert tries again before loading an image.
	 */
	private void initCornerParam() {
		if (mCornerParam == null) {
			Context context = ZmBaseApplication.getAppContext();
			if (context == null) {
				return;
			}
			mCornerParam = new ImageLoadParams.CornerParam(0.32f, context.getResources().getColor(R.color.zm_v1_white), true, 0);
		}
	}

	@Override
	protected void convert(@NonNull BaseViewHolder holder, @Nullable ZmWhiteboardShareUserItem item) {
		if (item == null) {
			return;
		}

		Context context = holder.itemView.getContext();
		if (context == null) {
			return;
		}

		// A row is editable when role changes are allowed, the item's role is not 0, and the
		// current user's role number is not above the item's. Example: current role 2 with item
		// role 3 shows the arrow, while item role 1 hides it.
		boolean hidePermission;
		if (AnnoUtil.canChangeCollaboratorsRole()
				&& (AnnoUtil.getCDCUserRole() <=  item.getRole())
				&& item.getRole() != 0) {
			hidePermission = false;
		} else {
			hidePermission = true;
		}
		holder.setText(R.id.tvUserName, item.getUserName())
				.setText(R.id.tvUserPermission, ZmWhiteboardShareHelper.getUserRoleString(context, item.getRole()))
				.setGone(R.id.ivRightArrow, hidePermission)
				.setEnabled(R.id.llPermission, !hidePermission);

		ImageView ivAvatar = (ImageView) holder.getView(R.id.ivAvatar);
		// Without the meeting service the text is already bound, but no avatar loads and no
		// content description is set.
		IZmMeetingService meetingService = ModuleRegistry.getInstance().getService(IZmMeetingService.class);
		if (meetingService == null) {
			LogUtil.e("ZmWhiteboardShareDCSAdapter convert meetingService is null");
			return;
		}


		// Before layout the view reports a size of 0, so a 24dp default is used for the image
		// request.
		int width;
		int height;
		if (ivAvatar.getWidth() > 0) {
			width = ivAvatar.getWidth();
		} else {
			width = DisplayUtil.dp2px(context, 24);
		}
		if (ivAvatar.getHeight() > 0) {
			height = ivAvatar.getHeight();
		} else {
			height = DisplayUtil.dp2px(context, 24);
		}

		if (mCornerParam == null) {
			initCornerParam();
		}

		ImageLoadParams params = new ImageLoadParams(ivAvatar, width,
				height, R.drawable.zm_ic_whiteboard_share_avatar_default,
				item.getShowAvatarPath(),
				item.getUserName(), item.getUserId(), mCornerParam);
		meetingService.loadImage(params);
		ivAvatar.setContentDescription(item.getUserName());
	}

}
