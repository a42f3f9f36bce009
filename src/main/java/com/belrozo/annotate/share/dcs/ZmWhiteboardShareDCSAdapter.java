/*
 * Binds each share user item into a list row: the user's name, the role text in parentheses, the
 * avatar, and a follow button whose text and style depend on the item's capability value. Taps on
 * the follow button are reported through the base adapter's child-click listener. A constructor
 * flag hides both the follow button and the role text in every row.
 */
package com.belrozo.annotate.share.dcs;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.ZDCUtil;
import com.belrozo.annotate.share.ZmWhiteboardShareHelper;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;

import java.util.List;

import us.zoom.proguard.BaseItemAdapter;
import us.zoom.proguard.BaseItemViewHolder;
import us.zoom.videomeetings.R;

public class ZmWhiteboardShareDCSAdapter extends BaseItemAdapter<ZmWhiteboardShareUserItem, BaseItemViewHolder> {

    /**
     * When true, tvFollow and tvUserPermission are set invisible in every row.
     */
    private final boolean showCapablityAndPermission;
    public ZmWhiteboardShareDCSAdapter(
        @Nullable List<ZmWhiteboardShareUserItem> data,
        boolean showCapablityAndPermission) {
        super(R.layout.zm_whiteboard_share_dcs_item, data);
        // Registers tvFollow so that taps on it reach the item child click listener.
        addChildClickViewIds(R.id.tvFollow);
        this.showCapablityAndPermission = showCapablityAndPermission;
    }

    @Override
    protected void convert(@NonNull BaseItemViewHolder holder, @Nullable ZmWhiteboardShareUserItem item) {
        if (item == null) {
            return;
        }
        Context ctx = holder.itemView.getContext();
        if (ctx == null) {
            return;
        }
        holder.setText(R.id.tvUserName, item.getUserName())
                .setText(R.id.tvUserPermission, String.format("(%s)", ZmWhiteboardShareHelper.getUserRoleString(ctx, item.getRole())));
        ImageView avatar = (ImageView) holder.getView(R.id.ivAvatar);
        // getDimension returns a float pixel size, and the int cast drops any fraction.
        int avatarSize = (int)ctx.getResources().getDimension(R.dimen.zm_whiteboard_share_item_avatar_size);
        ZDCUtil.loadAvatar(avatar, item, avatarSize);
        // The user's name becomes the avatar's content description, so accessibility services
        // announce who it is.
        avatar.setContentDescription(item.getUserName());
        // Capabilities 0 and 1 share the follow label, 2 gets the following-you label, and 4 gets
        // the invite-all label; any other value leaves the text as it was set before.
        switch (item.getCapablity()) {
            case 0:
                holder.setText(R.id.tvFollow, ctx.getString(R.string.zm_wb_follow_mode_follw_383781));
                break;
            case 1:
                holder.setText(R.id.tvFollow, ctx.getString(R.string.zm_wb_follow_mode_follw_383781));
                break;
            case 2:
                holder.setText(R.id.tvFollow, ctx.getString(R.string.zm_wb_follow_mode_following_you_383781));
                break;
            case 4:
                holder.setText(R.id.tvFollow, ctx.getString(R.string.zm_wb_follow_mode_invita_all_to_follw_383781));
                break;
        }

        // Only capability 0 gets the disabled text color and no background drawable; every other
        // value gets the blue text and button background.
        if (item.getCapablity() != 0) {
            holder.setTextColor(R.id.tvFollow, ctx.getResources().getColor(R.color.zm_v2_btn_blue_text_color))
                    .setBackgroundRes(R.id.tvFollow, R.drawable.zm_v2_bg_medium_text_btn_light);
        } else {
            holder.setTextColor(R.id.tvFollow, ctx.getResources().getColor(R.color.zm_text_disable))
                    .setDrawableRes(R.id.tvFollow, 0);
        }
        holder.setVisible(R.id.tvFollow, !showCapablityAndPermission)
                .setVisible(R.id.tvUserPermission, !showCapablityAndPermission);

        // The divider's selected state is true only for the row at position 0.
        int pos = holder.getBindingAdapterPosition();
        holder.setSelected(R.id.divider, pos == 0);
    }
}
