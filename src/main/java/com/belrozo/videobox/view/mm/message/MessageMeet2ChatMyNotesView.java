/*
 * Renders a meeting-card message in the "my notes" list. initView inflates the layout, caches the
 * child views and wires the clicks. bindMessageItem then fills the card, action text and buttons
 * from messenger lookups of the linked session. It stores the item in mMessageItem, which the
 * Post, View and Close handlers read, so clicks before any bind do nothing. setStarredMessage runs
 * at the end of every bind and swaps the normal title row for a lazily inflated header when the
 * item is deleted or shown in the starred list.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.ReactionLabelsView;
import com.belrozo.videobox.view.mm.AbsMessageView;
import com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo;
import com.belrozo.videobox.view.mm.MMMeetingCardInfoView;
import com.belrozo.videobox.view.mm.MMMessageItem;

import org.greenrobot.eventbus.EventBus;

import us.zoom.module.api.IMainService;
import us.zoom.proguard.BuddyNameUtils;
import us.zoom.proguard.DateFormatUtils;
import us.zoom.proguard.DeviceUtils;
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder;
import us.zoom.proguard.MeetingCardEvent;
import us.zoom.proguard.MeetingCardInfo;
import us.zoom.proguard.MeetingLinkInfo;
import us.zoom.proguard.ServiceManager;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.TextJoinUtils;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.view.ZMEllipsisTextView;
import us.zoom.videomeetings.R;

/**
 * View to show a meet2chat message item in "my notes"
 */
public class MessageMeet2ChatMyNotesView extends AbsMessageView implements View.OnClickListener {

    /**
     * Close control; a click posts a MeetingCardEvent for the bound item on the default EventBus.
     */
    @Nullable
    protected View mBtnClose;
    /**
     * View-chat button, shown only when the post type is 2 and enabled only if the linked session
     * can be found.
     */
    @Nullable
    protected Button mBtnView;
    /**
     * Action description; its text is also the first part of the copy string built at the end of
     * each bind.
     */
    @Nullable
    protected TextView mTxtActionDes;
    /**
     * Post button, visible for post types 1 and 3 and disabled for type 3.
     */
    @Nullable
    protected Button mBtnPost;
    /**
     * Card body; a long press opens the context menu for the bound item.
     */
    @Nullable
    protected MMMeetingCardInfoView mMeetingCardInfoView;
    @Nullable
    protected ImageView mImgStarred;
    @Nullable
    protected TextView mNewMessage;
    @Nullable
    protected AvatarView mAvatarView;
    /**
     * The item from the last bindMessageItem call. It is assigned before the early-return checks,
     * so click handlers can see an item whose card was not drawn.
     */
    @Nullable
    protected MMMessageItem mMessageItem;
    /**
     * Stays null until setOtherInfo first inflates the header ViewStub; later calls reuse it and
     * only toggle its visibility.
     */
    @Nullable
    private LinearLayout mMessageHeader;
    /**
     * Normal title row, hidden whenever the stub header is shown.
     */
    @Nullable
    private ViewGroup mTitleLinear;

    /**
     * Each constructor calls initView after super, so the child views exist before any bind.
     */
    public MessageMeet2ChatMyNotesView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public MessageMeet2ChatMyNotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageMeet2ChatMyNotesView(Context context) {
        super(context);
        initView();
    }

    /**
     * Called first by initView. A subclass that overrides it must provide the same ids, or the
     * matching fields stay null and their handlers are skipped.
     */
    protected void inflateLayout() {
        inflate(getContext(), R.layout.zm_message_meet2chat_mynotes_item, this);
    }

    /**
     * Looks up the children, binds the fixed meeting avatar once, and registers this view as the
     * click listener for Post, View and Close so onClick can dispatch them by id.
     */
    protected void initView() {
        inflateLayout();
        this.mAvatarView = (AvatarView) findViewById(R.id.avatarView);
        this.mNewMessage = (TextView) findViewById(R.id.newMessage);
        this.mImgStarred = (ImageView) findViewById(R.id.zm_mm_starred);

        this.mMeetingCardInfoView = (MMMeetingCardInfoView) findViewById(R.id.panelMeetingInfo);
        this.mBtnPost = (Button) findViewById(R.id.btnPost);
        this.mBtnView = (Button) findViewById(R.id.btnView);
        this.mTxtActionDes = (TextView) findViewById(R.id.txtActionDes);
        this.mBtnClose = findViewById(R.id.btnClose);
        if (this.mAvatarView != null) {
            AvatarView.AvatarOptions avatarOptions = new AvatarView.AvatarOptions();
            avatarOptions.setResource(R.drawable.zm_ic_meeting2chat_avatar, null);
            this.mAvatarView.bindAvatar(avatarOptions);
        }
        if (this.mBtnPost != null) {
            this.mBtnPost.setOnClickListener(this);
        }
        if (this.mBtnView != null) {
            this.mBtnView.setOnClickListener(this);
        }
        if (mMeetingCardInfoView != null) {
            // Hands the long press to the context-menu listener with the current item. It returns
            // false when no listener is set, so the event is not consumed.
            mMeetingCardInfoView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    OnShowContextMenuListener l = getOnShowContextMenuListener();
                    if (l != null) {
                        return l.onShowContextMenu(v, mMessageItem);
                    }
                    return false;
                }
            });
        }
        if (mBtnClose != null) {
            mBtnClose.setOnClickListener(this);
        }
        // Looked up last; setStarredMessage toggles it on every bind.
        mTitleLinear = (ViewGroup) findViewById(R.id.zm_message_list_item_title_linear);
    }

    /**
     * Does nothing before a bind. Otherwise it only broadcasts the event, and subscribers to
     * MeetingCardEvent do the actual closing.
     */
    private void onClickBtnClose() {
        if (mMessageItem == null) {
            return;
        }

        EventBus.getDefault().post(new MeetingCardEvent(mMessageItem));
    }

    /**
     * Needs a bound item with a non-empty message GUID. Linked session type 1 goes to the
     * meet-to-chat listener; any other type sends a post request straight through the messenger,
     * and returns silently if the messenger is unavailable.
     */
    private void onClickBtnPost() {
        if (mMessageItem == null || StringUtils2.isEmptyOrNull(mMessageItem.messageGuid)) {
            return;
        }

        if (mMessageItem.getLinkedSessionType() == 1) {
            OnClickMeetToChatBtnListener l = getOnClickMeetToChatBtnListener();
            if (l != null) {
                l.onClickPostMeetingCard(mMessageItem);
            }
        } else {
            ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            PTAppProtos.MeetCardPostRequestInfo.Builder info = PTAppProtos.MeetCardPostRequestInfo.newBuilder();
            info.setPostType(0)
                    .setMeetCardMsgId(mMessageItem.messageGuid);
            zoomMessenger.meetingCardPostChannel(info.build());
        }
    }

    /**
     * Only works inside a ZMActivity and only when the link info has both a session id and a
     * message GUID. It builds an anchor to the linked message and opens it in one of two ways
     * depending on the device.
     */
    private void onClickBtnView() {
        if (mMessageItem == null) {
            return;
        }

        Context context = getContext();
        if (!(context instanceof ZMActivity)) {
            return;
        }

        MeetingLinkInfo linkInfo = mMessageItem.getMeetingLinkInfo();
        if (linkInfo == null
                || StringUtils2.isEmptyOrNull(linkInfo.sessionId)
                || StringUtils2.isEmptyOrNull(linkInfo.messageGuid)) {
            return;
        }

        MMContentMessageAnchorInfo anchorInfo = new MMContentMessageAnchorInfo();
        // The link's message time is used for both the send time and the server time of the
        // anchor.
        anchorInfo.setSendTime(linkInfo.messageTime);
        anchorInfo.setServerTime(linkInfo.messageTime);
        anchorInfo.setmType(1);
        anchorInfo.setSessionId(linkInfo.sessionId);
        anchorInfo.setMsgGuid(linkInfo.messageGuid);
        // Phones let the listener navigate; other devices ask the main service to show the message
        // in context within the current activity.
        boolean isPhone = DeviceUtils.isPhone(context);
        if (isPhone) {
            OnClickMeetToChatBtnListener l = getOnClickMeetToChatBtnListener();
            if (l != null) {
                l.onClickViewMessage(anchorInfo);
            }
        } else {
            IMainService sCnfService = ServiceManager.getInstance().getService(IMainService.class);
            if (sCnfService != null) {
                sCnfService.MMThreadsFragment_showMsgContextInActivity((ZMActivity) context, anchorInfo);
            }
        }
    }

    /**
     * Works in a fixed order: status icons, card, action text, buttons, header, then the copy
     * string. An early return when card info, resources or the messenger is missing leaves the
     * views as they were last bound.
     */
    @Override
    public void bindMessageItem(MMMessageItem messageItem,
                                boolean notifyPB) {
        mMessageItem = messageItem;
        if (mMessageItem == null || mMessageItem.getMeetingCardInfo() == null) {
            return;
        }

        MeetingCardInfo meetingCardInfo = mMessageItem.getMeetingCardInfo();
        Resources res = getResources();
        if (res == null) {
            return;
        }
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        ZoomChatSession session = zoomMessenger
                .getSessionById(messageItem.sessionId);
        // Unread is false when the item's session cannot be found.
        boolean isMarkunread = session != null ? session
                .isMessageMarkUnread(messageItem.messageId)
                : false;
        // The star icon shows only for a starred message that is not deleted.
        if (messageItem.isDeletedMessage || !messageItem.isStarred) {
            setImgStarred(View.GONE);
        } else {
            setImgStarred(View.VISIBLE);
        }
        if (isMarkunread) {
            setNewMessage(View.VISIBLE);
        } else {
            setNewMessage(View.GONE);
        }

        // The post type drives the card view, the action text and which buttons appear.
        int postType = messageItem.getMeetCardPostType();
        if (mMeetingCardInfoView != null) {
            mMeetingCardInfoView.setIsMyNotes(true);
            mMeetingCardInfoView.setMmMessageItem(mMessageItem);
            mMeetingCardInfoView.bindMeetingCardInfo(meetingCardInfo, postType);
        }
        MeetingLinkInfo linkInfo = mMessageItem.getMeetingLinkInfo();
        String linkedSessionId = null;
        if (linkInfo != null) {
            linkedSessionId = linkInfo.sessionId;
        }

        int linkedSessionType = mMessageItem.getLinkedSessionType();
        // Initial channel flag taken from the type. A successful group or buddy lookup below
        // overrides it.
        boolean linkedSessionIsChannel = linkedSessionType == 2;

        String sessionName = "";
        // Stays true when there is no linked id; otherwise it reflects whether findSessionById
        // finds the session.
        boolean toSessionEnabled = true;

        // A group match gives its display name and isRoom flag. A buddy match gives the buddy name
        // and marks it as not a channel. With neither match the name stays empty and the
        // type-based flag is kept.
        if (!StringUtils2.isEmptyOrNull(linkedSessionId)) {
            toSessionEnabled = zoomMessenger.findSessionById(linkedSessionId) != null;
            ZoomGroup group = zoomMessenger.getGroupById(linkedSessionId);
            if (group != null) {
                sessionName = group.getGroupDisplayName(getContext());
                linkedSessionIsChannel = group.isRoom();
            } else {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(linkedSessionId);
                if (buddy != null) {
                    sessionName = BuddyNameUtils.getBuddyDisplayName(buddy, null);
                    linkedSessionIsChannel = false;
                }
            }
        }
        if (mTxtActionDes != null) {
            // Already posted (type 2). For linked type 1 with no local name, the name and channel
            // flag come from the link info, where session type 3 counts as a channel. An empty
            // name falls back to a generic label.
            if (postType == 2) {
                if (linkedSessionType == 1
                        && StringUtils2.isEmptyOrNull(sessionName) && linkInfo != null) {
                    sessionName = linkInfo.sessionName;
                    linkedSessionIsChannel = linkInfo.sessionType == 3;
                }
                if (StringUtils2.isEmptyOrNull(sessionName)) {
                    mTxtActionDes.setText(R.string.zm_lbl_meeting2chat_pop_post_group_chat_283901);
                } else if (linkedSessionIsChannel) {
                    // The formatted string is parsed as HTML, so markup in the resource is
                    // rendered around the session name.
                    mTxtActionDes.setText(Html.fromHtml(
                        res.getString(R.string.zm_lbl_meeting2chat_channel_posted_283901, sessionName)));
                } else {
                    mTxtActionDes.setText(Html.fromHtml(
                        res.getString(R.string.zm_lbl_meeting2chat_posted_283901, sessionName)));
                }
            } else {
                // Not yet posted. Type 1 gets a fixed title; otherwise a confirm prompt names the
                // session, which may still be empty.
                if (linkedSessionType == 1) {
                    mTxtActionDes.setText(R.string.zm_lbl_meeting2chat_pop_post_title_283901);
                } else {
                    if (linkedSessionIsChannel) {
                        mTxtActionDes.setText(Html.fromHtml(res.getString(
                        R.string.zm_lbl_meeting2chat_confirm_post_channel_283901, sessionName)));
                    } else {
                        mTxtActionDes.setText(Html.fromHtml(
                        res.getString(R.string.zm_lbl_meeting2chat_confirm_post_muc_283901, sessionName)));
                    }
                }
            }
        }

        // The View label depends only on the final channel flag.
        int viewBtnResId = linkedSessionIsChannel ? R.string.zm_lbl_meeting2chat_view_chat_from_chat_218634
                : R.string.zm_lbl_meeting2chat_view_chat_from_muc_218634;

        int postBtnResId;
        // The Post label is fixed for type 1; otherwise it follows the channel flag.
        if (linkedSessionType == 1) {
            postBtnResId = R.string.zm_lbl_meeting2chat_post_chat_from_group_chat_283901;
        } else {
            if (linkedSessionIsChannel) {
                postBtnResId = R.string.zm_lbl_meeting2chat_post_chat_from_chat_283901;
            } else {
                postBtnResId = R.string.zm_lbl_meeting2chat_post_chat_from_muc_283901;
            }
        }
        // The label is set even when the button ends up hidden.
        if (mBtnView != null) {
            mBtnView.setText(viewBtnResId);
            if (postType == 2) {
                mBtnView.setVisibility(View.VISIBLE);
                mBtnView.setEnabled(toSessionEnabled);
            } else {
                mBtnView.setVisibility(View.GONE);
            }
        }

        if (mBtnPost != null) {
            // Post type 1 gives a visible, enabled button, 3 a visible but disabled one, and 2 or
            // any other type hides it.
            mBtnPost.setVisibility(
                    postType == 1
                            || postType == 3 ? View.VISIBLE
                            : View.GONE);
            mBtnPost.setText(postBtnResId);
            mBtnPost.setEnabled(postType != 3);
        }
        // Called on every bind, so a recycled view switches correctly between the title row and
        // the stub header.
        setStarredMessage(messageItem);
        // Copy text is the action text, a newline, then the card's own copy string, and it is
        // stored on the item.
        String copyStr = mTxtActionDes.getText().toString();
        if (mMeetingCardInfoView != null) {
            copyStr = TextJoinUtils.join(copyStr, "\n").append(mMeetingCardInfoView.getCopyString()).toString();
        }
        messageItem.setCopyString(copyStr);
        setupReactionLabelAndAvatarView(messageItem);
    }

    @Override
    public AvatarView getAvatarView() {
        return mAvatarView;
    }

    @Override
    @Nullable
    public MMMessageItem getMessageItem() {
        return mMessageItem;
    }

    /**
     * Screen bounds of the whole item. A view at (10, 200) sized 300x80 gives Rect(10, 200, 310,
     * 280).
     */
    @Override
    public Rect getMessageLocationOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1],
                location[0] + getWidth(), location[1] + getHeight());
    }

    /**
     * Dispatches by view id; clicks from other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btnPost) {
            onClickBtnPost();
        } else if (id == R.id.btnView) {
            onClickBtnView();
        } else if (id == R.id.btnClose) {
            onClickBtnClose();
        }
    }

    public void setImgStarred(int visibility) {
        if (mImgStarred != null) {
            mImgStarred.setVisibility(visibility);
        }
    }

    /**
     * Rebinds without the notify flag.
     */
    @Override
    public void setMessageItem(MMMessageItem messageItem) {
        bindMessageItem(messageItem, false);
    }

    public void setNewMessage(int visibility) {
        if (mNewMessage != null) {
            mNewMessage.setVisibility(visibility);
        }
    }

    /**
     * Always returns null, so callers get no reaction label view from this item.
     */
    @Override
    public ReactionLabelsView getReactionLabelView() {
        return null;
    }

    /**
     * Safe to call repeatedly: it only toggles visibility, apart from the one-time header
     * inflation in setOtherInfo.
     */
    public void setStarredMessage(@NonNull MMMessageItem messageItem) {
        // A deleted or starred-list item swaps the normal title row for the stub header. Otherwise
        // the title row and main avatar are shown again and the header is hidden.
        if (messageItem.isDeletedMessage || messageItem.isInStarredList) {
            if (mTitleLinear != null) {
                mTitleLinear.setVisibility(View.GONE);
            }
            setOtherInfo(messageItem);
        } else {
            if (mTitleLinear != null) {
                mTitleLinear.setVisibility(View.VISIBLE);
            }
            if (mMessageHeader != null) {
                mMessageHeader.setVisibility(View.GONE);
            }
            if (mAvatarView != null) {
                mAvatarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns early without the messenger or the current user, leaving the title row hidden and
     * the header unchanged. Otherwise it shows the header, inflating the stub on first use, and
     * hides the main avatar.
     */
    private void setOtherInfo(final MMMessageItem item) {
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy my = zoomMessenger.getMyself();
        if (my == null) {
            return;
        }
        // The header title is always this default topic string; the sender's name goes into the
        // time line instead.
        String sessionName = getContext().getString(R.string.zm_lbl_meeting_default_topic_121401);
        if (mMessageHeader == null) {
            ViewStub headerStub = (ViewStub) findViewById(R.id.messageHeader);
            if (headerStub != null) {
                mMessageHeader = (LinearLayout) headerStub.inflate();
            }
        } else {
            mMessageHeader.setVisibility(View.VISIBLE);
        }
        if (mAvatarView != null) {
            mAvatarView.setVisibility(View.GONE);
        }
        if (mMessageHeader != null) {
            final AvatarView photoView = mMessageHeader.findViewById(R.id.avatarView);
            TextView nameTextView = (ZMEllipsisTextView) mMessageHeader.findViewById(R.id.txtTitle);
            TextView sessionTextView = mMessageHeader.findViewById(R.id.txtTime);
            final ImageButton btnStarred = (ImageButton) mMessageHeader.findViewById(R.id.btnStarred);

            String jidStr = item.senderJid;
            // The sender is the current user when the JIDs match, otherwise a buddy lookup. The
            // result is cached in senderMetaInfo so later binds skip the lookup.
            ZoomBuddy sender = jidStr != null && jidStr.equals(my.getJid()) ? my : zoomMessenger.getBuddyWithJID(jidStr);
            if (item.senderMetaInfo == null && sender != null) {
                item.senderMetaInfo = ZmBuddyMetaInfo.fromZoomBuddy(sender);
            }
            if (item.senderMetaInfo != null && photoView != null) {
                String txtTitle = getContext().getString(R.string.zm_mm_msg_my_notes_65147, item.senderMetaInfo.getScreenName());
                AvatarView.AvatarOptions avatarOptions = new AvatarView.AvatarOptions();
                avatarOptions.setResource(R.drawable.zm_ic_meeting2chat_avatar, null);
                photoView.bindAvatar(avatarOptions);
                // Post type 1 shows only the formatted time; other types show a "posted in" line
                // with the time and the my-notes title.
                if (item.getMeetCardPostType() == 1) {
                    String strTime = DateFormatUtils.formatTime(getContext(), item.messageTime);
                    sessionTextView.setText(strTime);
                } else {
                    String strTime = DateFormatUtils.formatTime(getContext(), item.messageTime);
                    sessionTextView.setText(getContext().getString(
                            R.string.zm_mm_starred_message_post_in_220002,
                            strTime, txtTitle));
                }
            }
            nameTextView.setText(sessionName);

            // Initial star icon and accessibility text follow the item's starred flag.
            if (item.isStarred) {
                btnStarred.setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
                btnStarred.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
            } else {
                btnStarred.setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
                btnStarred.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
            }
            // A click flips the icon from the item's current flag before notifying the star
            // listener. The flag itself is not changed here.
            btnStarred.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item.isStarred) {
                        ((ImageButton) v).setImageResource(R.drawable.zm_mm_starred_icon_off_v2);
                        v.setContentDescription(getContext().getString(R.string.zm_mm_star_message_65147));
                    } else {
                        ((ImageButton) v).setImageResource(R.drawable.zm_mm_starred_icon_on_v2);
                        v.setContentDescription(getContext().getString(R.string.zm_mm_unstar_message_65147));
                    }
                    OnClickStarListener l = getOnClickStarListener();
                    if (l != null) {
                        l.onClickStar(item);
                    }
                }
            });
            // Hides the star button when the item asks for it; this block never makes it visible
            // again.
            if (item.isStarHidden) {
                btnStarred.setVisibility(View.GONE);
            }

            // More-options clicks pass the item to the listener, if one is set.
            mMessageHeader.findViewById(R.id.btnMoreOpts).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    OnClickMoreOptionsListener l = getOnClickMoreOptionsListener();
                    if (l != null) {
                        l.onClickMoreOptions(item);
                    }
                }
            });
        }
    }
}
