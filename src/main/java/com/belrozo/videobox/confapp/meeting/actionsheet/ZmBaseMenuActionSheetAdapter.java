/*
 * Adapter for action sheet rows that picks a layout and a binder from each item's action code.
 * `getItemViewType` maps action 36, 93, 97 or 102 to an `ItemType` ordinal, and any other code
 * maps to the plain menu type. `onCreateViewHolder` inflates one layout per ordinal. `bind`
 * dispatches on the same codes, except that 93 gets its own layout but is filled by
 * `bindMenuItem`. Every binder that sets a click handler forwards it to `mListener` with the
 * holder's adapter position. The invite input row first copies the typed text into the item's
 * label, so the listener can read it from the item.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfStatus;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.view.AvatarView;

import us.zoom.proguard.ActionSheetItem;
import us.zoom.proguard.BaseMenuAdapter;
import us.zoom.proguard.BitmapUtil;
import us.zoom.proguard.ConfContextProvider;
import us.zoom.proguard.ConfFeatureUtil;
import us.zoom.proguard.ExtendedMenuItem;
import us.zoom.proguard.MenuViewHolders;
import us.zoom.proguard.RecordMgrProvider;
import us.zoom.proguard.RecordStopHelper;
import us.zoom.proguard.RecordUiHelper;
import us.zoom.proguard.ShareSourceInfo;
import us.zoom.proguard.StringUtils2;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmBaseMenuActionSheetAdapter<T extends ActionSheetItem> extends BaseMenuAdapter<T> {

    /**
     * The ordinals serve as the view-type ints. Both `getItemViewType` and `onCreateViewHolder`
     * use `ordinal()`, so reordering the constants keeps them consistent.
     */
    public enum ItemType {
        ITEM_TYPE_MENU,
        ITEM_TYPE_RECORD,
        ITEM_TYPE_MULTI_SHARE_USER,
        ITEM_TYPE_WHITEBOARD,
        ITEM_TYPE_INVITE_INPUT,
    }

    public ZmBaseMenuActionSheetAdapter(Context context) {
        super(context);
    }

    private void bindInviteInput(@NonNull final MenuViewHolders.ViewHolder holder, T item) {
        // Only `ExtendedMenuItem` items are bound here; any other item leaves the inflated row
        // untouched.
        if (!(item instanceof ExtendedMenuItem)) {
            return;
        }

        final EditText inputEdit = holder.itemView.findViewById(R.id.edtMessage);
        final ImageButton sendButton = holder.itemView.findViewById(R.id.btnSend);

        // The send button's icon and background change only for these two drawables; any other
        // icon keeps the layout's own look.
        if (item.getIconRes() == R.drawable.zm_sip_income_send_msg
                || item.getIconRes() == R.drawable.zm_sip_income_send_sms) {
            sendButton.setImageResource(item.getIconRes());
            sendButton.setBackgroundResource(R.drawable.zm_sip_income_input_send_btn_bg);
        }

        // The button starts disabled, and the watcher below enables it exactly when the text is
        // non-empty.
        sendButton.setEnabled(false);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtils2.isEmpty(editable)) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The label is overwritten before the click is forwarded, because the listener
                    // gets only a view and a position and reads the text back from the item.
                    item.setLabel(inputEdit.getText().toString());
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Each view is looked up and null-checked separately, so this binder also works with layouts
     * that lack some of them, such as the one inflated for `ITEM_TYPE_WHITEBOARD`.
     */
    private void bindMenuItem(@NonNull final MenuViewHolders.ViewHolder holder, T item) {
        final TextView label = holder.itemView.findViewById(R.id.menu_text);
        final ImageView icon = holder.itemView.findViewById(R.id.menu_icon);
        final TextView subLabel = holder.itemView.findViewById(R.id.menu_desc);

        if (label != null) {
            label.setText(item.getLabel());
            // A text color of 0 means keep the layout's color.
            if (item.getTextColor() != 0) {
                label.setTextColor(item.getTextColor());
            }
            label.setEnabled(!item.isDisable());
        }

        if (icon != null) {
            if (item.isShowIcon()) {
                // An icon resource of -1 means none, so the drawable is used instead. If neither
                // is set, the image view keeps whatever it already shows.
                if (item.getIconRes() != -1) {
                    icon.setImageResource(item.getIconRes());
                } else if (item.getIcon() != null) {
                    icon.setImageDrawable(item.getIcon());
                }
                icon.setEnabled(!item.isDisable());

                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
        }

        if (subLabel != null) {
            // The sub-label is shown only when it is non-null and non-empty; otherwise it is
            // `GONE` and takes no space.
            if (!StringUtils2.isEmptyOrNull(item.getSubLabel())) {
                subLabel.setText(item.getSubLabel());
                subLabel.setEnabled(!item.isDisable());

                subLabel.setVisibility(View.VISIBLE);
            } else {
                subLabel.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    private void bindMultiShareItem(@NonNull final MenuViewHolders.ViewHolder holder, T item) {
        if (!(item instanceof ExtendedMenuItem)) {
            return;
        }

        // The share source is stored in the item's extra data under key 97, the same number as its
        // action code. A missing source, an unknown user or a missing view returns early and
        // leaves the row unbound.
        ShareSourceInfo data = (ShareSourceInfo) ((ExtendedMenuItem) item).getExtraData(97);
        if (data == null) {
            return;
        }

        CmmUser sharingUser = ConfContextProvider.getInstance()
                .getCmmContext(data.getSessionId())
                .getUserById(data.getUserId());
        if (sharingUser == null) {
            return;
        }

        final AvatarView avatarView = holder.itemView.findViewById(R.id.user_avatar);
        final TextView userName = holder.itemView.findViewById(R.id.user_name);
        final ImageView checkIcon = holder.itemView.findViewById(R.id.icon_tick);
        if (avatarView == null || userName == null || checkIcon == null) {
            return;
        }

        final String name = sharingUser.getScreenName();

        AvatarView.AvatarParams avatarParams = new AvatarView.AvatarParams();
        avatarParams.setName(name, name);

        final IConfStatus confStatusObj = ConfContextProvider.getInstance().getConfStatus();
        // The avatar is chosen in this order: the phone drawable for call-in users, then the H.323
        // drawable, then an empty picture path when the conference status forbids avatars, else
        // the user's small picture. A null conference status falls through to the small picture.
        if (sharingUser.isPureCallInUser()) {
            avatarParams.setDrawableRes(R.drawable.avatar_phone_green, null);
        } else if (sharingUser.isH323User()) {
            avatarParams.setDrawableRes(R.drawable.zm_h323_avatar, null);
        } else if (confStatusObj != null
                && !confStatusObj.isAvatarAllowed()) {
            avatarParams.setPicPath("");
        } else {
            avatarParams.setPicPath(sharingUser.getSmallPicPath());
        }

        avatarView.show(avatarParams);

        String text = VideoBoxApplication.getNonNullInstance().getString(
                R.string.zm_content_choose_multi_share_action_sheet_315033, name);
        userName.setText(text);

        boolean isSharing = ConfFeatureUtil.isUserShareAllowed(data.getSessionId(), data.getUserId(), false);
        // The tick is `INVISIBLE` rather than `GONE`, so it keeps its space and rows stay aligned
        // whether or not it shows.
        checkIcon.setVisibility(isSharing ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    private void bindRecordingItem(@NonNull final MenuViewHolders.ViewHolder holder) {
        final ImageView imgRecording = holder.itemView.findViewById(R.id.imgRecording);
        final ImageView btnPause = holder.itemView.findViewById(R.id.btn_pause_record);
        final ImageView btnStop = holder.itemView.findViewById(R.id.btn_stop_record);
        final View progressRecord = holder.itemView.findViewById(R.id.progressStartingRecord);
        final TextView txtStatus = holder.itemView.findViewById(R.id.txtRecordStatus);

        // The click listeners are attached before the state checks, so they are set even when a
        // later early return skips the visibility updates.
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's image and description change based on the current paused state.
                // When paused and pause is allowed, it shows the pause icon; otherwise, when
                // resume is allowed, it shows the resume icon.
                RecordMgr recordMgr = RecordMgrProvider.getRecordMgr();
                if (recordMgr != null) {
                    if (recordMgr.isCMRPaused()) {
                        if (BitmapUtil.isRecordPauseAllowed()) {
                            btnPause.setImageResource(R.drawable.zm_record_btn_pause);
                            btnPause.setContentDescription(mContext.getString(R.string.zm_record_btn_pause));
                        }
                    } else {
                        if (mContext != null && BitmapUtil.isRecordResumeAllowed()) {
                            btnPause.setImageResource(R.drawable.zm_record_btn_resume);
                            btnPause.setContentDescription(mContext.getString(R.string.zm_record_btn_resume));
                        }
                    }
                }
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop confirmation needs a `ZMActivity`; with any other context the click
                // does nothing.
                if (mContext instanceof ZMActivity) {
                    RecordUiHelper.confirmStopRecord((ZMActivity) mContext);
                }
            }
        });

        // The state shown here comes from the conference instance's record manager, while the
        // pause click reads `RecordMgrProvider`.
        RecordMgr recordMgr = ConfContextProvider.getInstance().getConfInst().getRecordMgr();
        if (recordMgr == null) {
            return;
        }

        final IDefaultConfStatus defaultConfStatus = ConfContextProvider.getInstance().getDefaultConfStatus();
        if (defaultConfStatus == null) {
            return;
        }

        if (!recordMgr.isRecordingInProgress()) {
            // The row is hidden entirely when no recording is in progress. Visibility is set
            // explicitly both ways because a reused holder may still hold the other state.
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);

        // While the cloud recording is connecting, the row shows a preparing status with no
        // controls, and the method returns here.
        if (defaultConfStatus.isCMRInConnecting()) {
            imgRecording.setVisibility(View.GONE);
            btnPause.setVisibility(View.INVISIBLE);
            btnStop.setVisibility(View.INVISIBLE);
            progressRecord.setVisibility(View.GONE);
            txtStatus.setText(R.string.zm_record_status_preparing);
            return;
        }

        if (recordMgr.isCMRPaused()) {
            imgRecording.setVisibility(View.GONE);
            txtStatus.setText(R.string.zm_record_status_paused);
        } else {
            imgRecording.setVisibility(View.VISIBLE);
            txtStatus.setText(R.string.zm_record_status_recording);
        }

        IDefaultConfContext defaultConfContext =
                ConfContextProvider.getInstance().getDefaultConfContext();
        // Example: when manual stop is forbidden and recording is running, both controls are
        // hidden. Once the recording is paused, they reappear so it can be resumed.
        if (defaultConfContext != null
                && defaultConfContext.isAutoCMRForbidManualStop()
                && !recordMgr.isCMRPaused()) {
            btnPause.setVisibility(View.INVISIBLE);
            btnStop.setVisibility(View.INVISIBLE);
        } else {
            btnPause.setVisibility(View.VISIBLE);
            btnStop.setVisibility(View.VISIBLE);
            // Paused shows the resume icon and recording shows the pause icon, with matching
            // content descriptions.
            btnPause.setImageResource(recordMgr.isCMRPaused() ? R.drawable.zm_record_btn_resume : R.drawable.zm_record_btn_pause);
            btnPause.setContentDescription(recordMgr.isCMRPaused() ? mContext.getString(R.string.zm_record_btn_resume)
                    : mContext.getString(R.string.zm_record_btn_pause));
            btnStop.setContentDescription(mContext.getString(R.string.zm_record_btn_stop_record));
        }

        // The progress view stays hidden on every path that reaches the end.
        progressRecord.setVisibility(View.GONE);
    }

    @Override
    protected void bind(MenuViewHolders.ViewHolder holder, final T item) {
        if (holder == null || item == null) {
            return;
        }

        // Action 93 has no branch of its own and falls through to `bindMenuItem`.
        if (item.getAction() == 36) {
            //recording item
            bindRecordingItem(holder);
        } else if (item.getAction() == 97) {
            bindMultiShareItem(holder, item);
        } else if (item.getAction() == 102) {
            bindInviteInput(holder, item);
        } else {
            //normal item
            bindMenuItem(holder, item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item at this position yields the plain menu type.
        ActionSheetItem item = (ActionSheetItem) getItem(position);
        if (item != null && item.getAction() == 36) {
            return ItemType.ITEM_TYPE_RECORD.ordinal();
        } else if (item != null && item.getAction() == 93) {
            return ItemType.ITEM_TYPE_WHITEBOARD.ordinal();
        } else if (item != null && item.getAction() == 97) {
            return ItemType.ITEM_TYPE_MULTI_SHARE_USER.ordinal();
        } else if (item != null && item.getAction() == 102) {
            return ItemType.ITEM_TYPE_INVITE_INPUT.ordinal();
        } else {
            return ItemType.ITEM_TYPE_MENU.ordinal();
        }
    }

    @NonNull
    @Override
    public MenuViewHolders.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every ordinal that `getItemViewType` can return has a branch below, so `view` is set for
        // those values.
        View view = null;
        if (viewType == ItemType.ITEM_TYPE_MENU.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_context_menu_item, parent, false);
        } else if (viewType == ItemType.ITEM_TYPE_RECORD.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_item_more_record, parent, false);
        } else if (viewType == ItemType.ITEM_TYPE_WHITEBOARD.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_context_menu_new_item, parent, false);
        } else if (viewType == ItemType.ITEM_TYPE_MULTI_SHARE_USER.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_item_multi_share_user, parent, false);
        } else if (viewType == ItemType.ITEM_TYPE_INVITE_INPUT.ordinal()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.zm_invite_call_input_menu_item, parent, false);
        }

        return new MenuViewHolders.ViewHolder(view);
    }
}
