/*
 * Renders a preview card for a chat deep link. bindLink asks the deep-link manager to decode the
 * URL and waits for the matching decode callback. bindDecodedLink then picks a layout by the
 * target session: the user or a friend or same-org contact, a non-room group, a public room, a
 * private room, or an unknown target that stays hidden. For message links, loadMessage fetches the
 * message from the local thread data or by a thread-data request, then hands it to a
 * branch-specific callback and to bindMessageContent, which adds GIF, picture or file rows. A
 * static map shared by every instance marks group ids whose previews are hidden; onGroupAction
 * updates it and rebinds the stored link, and a click on the card follows that link.
 */
package com.belrozo.videobox.view.mm.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.ThreadDataUI;
import com.belrozo.videobox.ptapp.mm.DeepLinkV2Manager;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.ZMGifView;
import com.belrozo.videobox.view.mm.MMZoomFile;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import us.zoom.proguard.DeepLinkPreviewEvent;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.ImageViewLoader;
import us.zoom.proguard.ZmFileUtils;
import us.zoom.proguard.EmbeddedFileIntegrationMgrHolder;
import us.zoom.proguard.ZmCollectionsUtils;
import us.zoom.proguard.PicturePreviewLoader;
import us.zoom.uicommon.widget.view.ZMImageButton;
import us.zoom.videomeetings.R;

/**
 * Instances must be built through create, because only initViews binds the child views; a view
 * built by a constructor alone fails isInitialized, so every binder on it returns without doing
 * anything.
 */
public class PreviewDeepLinkView extends LinearLayout {

    /**
     * Root of the clickable card. It starts GONE and is made VISIBLE only by a branch that has
     * finished filling its rows.
     */
    private ConstraintLayout layout;

    /**
     * Shows the preview type icon and also carries the accessibility description of the whole
     * card, built by setAccessibility.
     */
    private ImageView previewTypeIcon;

    private TextView previewTypeText;

    private TextView previewTitle;

    private TextView previewSender;

    private TextView description;

    /**
     * Shared by the GIF branch and the single-picture branch of bindMessageContent; each binding
     * hides it first.
     */
    private ZMGifView imagePreview;

    private TextView fileName;

    /**
     * Rotates when tapped to show or hide collapseLayout; see toggleCollapse.
     */
    private ZMImageButton collapseButton;

    private ConstraintLayout collapseLayout;

    /**
     * Sender passed to bindLink. onGroupAction reuses it when it rebinds, and it is posted in a
     * DeepLinkPreviewEvent once content or a picture is shown.
     */
    private String senderJid;

    /**
     * Set by bindLink. While it is empty or null, onGroupAction and clicks on the card do nothing.
     */
    private String linkUrl;

    /**
     * Static, so one entry affects every card in the process. Only the keys matter (values are
     * empty strings): a group id present here makes bindDecodedLink hide the card and loadMessage
     * report a null message. onGroupAction adds a key for action type 4 and removes it for any
     * other non-null action.
     */
    private static final ConcurrentHashMap<String, String> groupFlags = new ConcurrentHashMap<>();

    /**
     * Session id and message id from the last accepted decode callback. onGroupAction compares
     * them with its arguments; both stay null until a decode for the current link returns.
     */
    private String ownerJid = null;
    private String messageId = null;
    /**
     * Request id returned by the latest decodeLink call. A decode callback whose id differs from
     * this belongs to an older bindLink, for example on a reused view, and is dropped so it cannot
     * overwrite the newer link.
     */
    private String pendingDecodeReqId = null;

    /**
     * The cast requires the root of the inflated layout to be this class. initViews must run
     * before any bind call, or every binder returns early.
     */
    public static PreviewDeepLinkView create(@NonNull Context context) {
        PreviewDeepLinkView view = (PreviewDeepLinkView) View.inflate(context, R.layout.zm_mm_message_preview_deeplink_item, null);
        view.initViews();
        return view;
    }

    public PreviewDeepLinkView(Context context) {
        super(context);
    }

    public PreviewDeepLinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewDeepLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the ten child views. If any is missing it returns before hiding anything or
     * attaching listeners. Otherwise it hides the card and every content row, so a later binding
     * shows only what its branch sets. collapseLayout keeps the visibility set in the layout file.
     */
    private void initViews() {
        layout = findViewById(R.id.layout);
        previewTypeIcon = findViewById(R.id.preview_type);
        previewTypeText = findViewById(R.id.preview_type_text);
        previewTitle = findViewById(R.id.preview_title);
        previewSender = findViewById(R.id.preview_sender);
        description = findViewById(R.id.description);
        imagePreview = findViewById(R.id.image_preview);
        fileName = findViewById(R.id.file_name);
        collapseLayout = findViewById(R.id.collapse_layout);
        collapseButton = findViewById(R.id.collapse_button);

        if (!isInitialized()) {
            return;
        }
        layout.setVisibility(GONE);
        previewTypeIcon.setVisibility(GONE);
        previewTypeText.setVisibility(GONE);
        previewTitle.setVisibility(GONE);
        previewSender.setVisibility(GONE);
        description.setVisibility(GONE);
        imagePreview.setVisibility(GONE);
        fileName.setVisibility(GONE);

        layout.setOnClickListener(this::onLinkClick);
        collapseButton.setOnClickListener(this::toggleCollapse);
    }

    /**
     * Guard used by every binder. It is true only when all ten child views were found, so one
     * missing id in the layout disables the whole card.
     */
    private boolean isInitialized() {
        return (layout != null
            && previewTypeIcon != null
            && previewTypeText != null
            && previewTitle != null
            && previewSender != null
            && description != null
            && imagePreview != null
            && fileName != null
            && collapseButton != null
            && collapseLayout != null);
    }

    /**
     * Builds the spoken description as the heading string followed by one line per argument, each
     * ending in a newline. For example, arguments ("Private channel", "Team", "") give heading,
     * then "Private channel", "Team" and an empty line. A null array adds only the heading.
     */
    private void setAccessibility(@Nullable String... list) {
        if (!isInitialized()) {
            return;
        }

        StringBuilder sb = new StringBuilder(getResources()
            .getString(R.string.zm_deeplink_preview_accessibility_head_380105));

        sb.append("\n");

        if (list != null) {
            for (String str : list) {
                sb.append(str);
                sb.append("\n");
            }
        }

        previewTypeIcon.setContentDescription(sb.toString());
    }

    /**
     * Reacts to a group change or deletion. The steps run in order: update the hidden-group flag,
     * refresh group info, delete the local message, then rebind. The flag must change before the
     * rebind so that bindDecodedLink sees the new state. It returns at once when no link is bound
     * or the view is no longer valid.
     */
    public void onGroupAction(
            @NonNull String groupId,
            @NonNull String messageId,
            boolean isDelete,
            boolean needCheckPermission,
            @Nullable GroupAction groupAction
    ) {
        if (StringUtils2.isEmptyOrNull(linkUrl) || DisplayUtil.isViewInvalid(this)) {
            return;
        }
        // Runs for any groupId, not only this card's session, and because the map is static it
        // changes what every card shows on its next binding.
        if (groupAction != null) {
            if (groupAction.getActionType() == 4) {
                groupFlags.put(groupId, "");
            } else {
                groupFlags.remove(groupId);
            }
        }
        // Refreshes the group named by the action itself, and only when the event's groupId
        // matches this card's decoded session.
        if (needCheckPermission && groupAction != null && StringUtils2.isSameString(ownerJid, groupId)) {
            ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
            if (zoomMessenger != null) {
                zoomMessenger.refreshGroupInfo(groupAction.getGroupId());
            }
        }

        // The local copy is deleted only when both the session and the message id match the
        // decoded link, so deletions in other sessions leave it alone.
        if (isDelete && StringUtils2.isSameString(ownerJid, groupId)
                && StringUtils2.isSameString(this.messageId, messageId)) {
            ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
            ZoomChatSession session = zoomMessenger == null ? null : zoomMessenger.getSessionById(groupId);
            if (session != null) {
                session.deleteLocalMessage(messageId);
            }
        }

        // Rebinds when the event targets this card's session and either names the same message or
        // names no message. For example, with ownerJid "g1" and messageId "m1", the event (g1, m1)
        // or (g1, "") rebinds, while (g1, m2) or (g2, m1) does not.
        if ((StringUtils2.isSameString(ownerJid, groupId) && StringUtils2.isSameString(this.messageId, messageId))
                || (StringUtils2.isSameString(ownerJid, groupId) && StringUtils2.isEmptyOrNull(messageId))) {
            bindLink(senderJid, linkUrl);
        }
    }

    /**
     * Starts an asynchronous decode and binds nothing itself; all visible content comes from the
     * decode callback. If there is no messenger or deep-link manager, the fields are updated but
     * the card keeps its previous state.
     */
    public void bindLink(@Nullable String senderJid, @NonNull String url) {
        if (!isInitialized()) {
            return;
        }

        this.linkUrl = url;
        this.senderJid = senderJid;

        // The callback binds through this reference and skips binding once it has been cleared.
        WeakReference<PreviewDeepLinkView> viewRef = new WeakReference<>(this);

        ZoomMessenger messenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        DeepLinkV2Manager manager = messenger == null ? null : messenger.getDeepLinkManager();
        if (manager != null) {
            String decodeUrl = manager.decodeLink(url);
            // Stored before the listener is added, so the listener's staleness check compares
            // against this request, or against a newer request if bindLink runs again first.
            this.pendingDecodeReqId = decodeUrl;
            DeepLinkV2ManagerUI.getInstance().addDecodeListener(new DeepLinkV2ManagerUI.IDeepLinkV2ManagerUIDecodeListener() {
                @Override
                public void onDecodeCallback(
                        String reqId,
                        String passInfo,
                        String sessionId,
                        String msgId,
                        long msgLocalTime,
                        int msgTsScheme
                ) {
                    // Callbacks for other request ids are ignored, and the listener stays
                    // registered until its own id arrives.
                    if (StringUtils2.isSameString(reqId, decodeUrl)) {
                        // A later bindLink has replaced the pending id. This listener unregisters
                        // itself without touching ownerJid, messageId or the views.
                        if (!StringUtils2.isSameString(decodeUrl, PreviewDeepLinkView.this.pendingDecodeReqId)) {
                            DeepLinkV2ManagerUI.getInstance().removeDecodeListener(this);
                            return;
                        }
                        // Stored before binding, so onGroupAction can match events against this
                        // link even while the message is still loading.
                        PreviewDeepLinkView.this.ownerJid = sessionId;
                        PreviewDeepLinkView.this.messageId = msgId;

                        // Removing the listener makes it one-shot; otherwise it would stay in the
                        // singleton after its request has been answered.
                        DeepLinkV2ManagerUI.getInstance().removeDecodeListener(this);

                        PreviewDeepLinkView view = viewRef.get();
                        if (view != null) {
                            view.bindDecodedLink(sessionId, msgId, msgLocalTime);
                        }
                    }
                }
            });
        }
    }

    /**
     * Chooses the card layout from the decoded session. It needs the user's own jid and a thread
     * data provider, and returns with the card unchanged if either is missing. The checks run in
     * order: hidden-group flag, then self or friend or same-org contact, then non-room group,
     * public room and private room; anything else falls through to the hidden card.
     */
    private void bindDecodedLink(
            @Nullable String sessionId,
            @Nullable String messageId,
            long messageServerTime
    ) {
        if (!isInitialized()) {
            return;
        }

        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();

        ZoomGroup group = zoomMessenger == null ? null : zoomMessenger.getGroupById(sessionId);
        ZoomBuddy buddy = zoomMessenger == null ? null : zoomMessenger.getMyself();
        ThreadDataProvider threadDataProvider = zoomMessenger == null ? null : zoomMessenger.getThreadDataProvider();

        String myJid = buddy == null ? null : buddy.getJid();

        if (StringUtils2.isEmptyOrNull(myJid) || threadDataProvider == null) {
            return;
        }

        // Checked before every other branch, so a flagged group is hidden even if it would match
        // the contact branch.
        if (sessionId != null && groupFlags.containsKey(sessionId)) {
            setUnknownPreview(messageId);
            return;
        }

        // This branch wins even when the session is also a group. When messageId is null,
        // loadMessage returns without calling back, so a link with no message in this branch
        // leaves the card hidden.
        if (StringUtils2.isSameString(myJid, sessionId)
                || (zoomMessenger.isMyFriend(sessionId) || zoomMessenger.isRealSameOrg(sessionId))
        ) {
            // 是自己 or 是好友 or 是自己的团队成员
            loadMessage(
                    sessionId,
                    messageId,
                    messageServerTime,
                    this::bindChatPreview
            );
            return;
        }

        // Collects the description text for the accessibility string; it stays empty when a
        // channel link has no group description.
        String str = "";
        if (group != null && !group.isRoom()) {
            // 是Group
            if (group.isPersistentMeetingGroup()) {
                // 是持久会议组
                previewTypeIcon.setPadding(0, 0, DisplayUtil.dip2px(getContext(), 4.0f), 0);
                if (group.isPMCRecurringMeeting()) {
                    previewTypeIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.zm_deeplink_preview_type_recurring_pmc));
                } else {
                    previewTypeIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.zm_deeplink_preview_type_pmc));
                }
            } else {
                // 普通群组Channel
                previewTypeIcon.setPadding(0, 0, 0, 0);
                previewTypeIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.zm_deeplink_preview_type_muc));
            }

            // An empty message id means the link points at the group itself, so the channel string
            // is used; otherwise the message string is used.
            previewTypeText.setText(getResources().getString(StringUtils2.isEmptyOrNull(messageId)
                    ? R.string.zm_deeplink_preview_channel_type_chat_380105
                    : R.string.zm_deeplink_preview_message_type_chat_380105));

            previewSender.setText(group.getGroupName());
            previewSender.setVisibility(VISIBLE);

            // The callback makes the card visible itself, so this returns before the shared
            // visibility lines below.
            if (!StringUtils2.isEmptyOrNull(messageId)) {
                // 是一条消息
                loadMessage(
                        sessionId,
                        messageId,
                        messageServerTime,
                        this::bindChatMessage
                );
                return;
            } else {
                // For a link to the group itself, the group description is shown when it is not
                // empty; with no description, only the header rows appear.
                String desc = group.getGroupDesc();
                if (!StringUtils2.isEmptyOrNull(desc)) {
                    description.setText(desc);
                    description.setVisibility(VISIBLE);
                    str = desc;
                }
            }

            // Reached only for links to the group itself; the message path returned above.
            previewTypeIcon.setVisibility(VISIBLE);
            previewTypeText.setVisibility(VISIBLE);
            layout.setVisibility(VISIBLE);

            setAccessibility(previewTypeText.getText().toString(), previewSender.getText().toString(), str);

            return;
        }

        // Rooms put the group name in the title row rather than the sender row used by non-room
        // groups.
        if (group != null && group.isRoom() && group.isPublicRoom()) {
            // 是频道，公开
            previewTypeIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.zm_deeplink_preview_type_public));

            previewTypeText.setText(getResources().getString(
                    StringUtils2.isEmptyOrNull(messageId)
                            ? R.string.zm_deeplink_preview_channel_type_public_380105
                            : R.string.zm_deeplink_preview_message_type_public_380105));
                               // 公共频道 / 公共频道的消息

            previewTitle.setText(group.getGroupName());
            previewTitle.setVisibility(VISIBLE);

            // bindMessagePreview reads the title row for accessibility, which is why the title is
            // set before loading.
            if (!StringUtils2.isEmptyOrNull(messageId)) {
                // 是一条消息
                loadMessage(
                        sessionId,
                        messageId,
                        messageServerTime,
                        this::bindMessagePreview
                );
                return;
            } else {
                String desc = group.getGroupDesc();
                if (!StringUtils2.isEmptyOrNull(desc)) {
                    description.setText(desc);
                    description.setVisibility(VISIBLE);
                    str = desc;
                }
            }

            previewTypeIcon.setVisibility(VISIBLE);
            previewTypeText.setVisibility(VISIBLE);
            layout.setVisibility(VISIBLE);

            setAccessibility(previewTypeText.getText().toString(), previewTitle.getText().toString(), str);

            return;
        }

        // Same steps as the public room branch, with the private icon and strings and
        // bindMessagePreviewCopy as the callback.
        if (group != null && group.isRoom() && !group.isPublicRoom()) {
            // 是频道，不公开
            previewTypeIcon.setImageDrawable(getResources()
                    .getDrawable(R.drawable.zm_deeplink_preview_type_private));

            previewTypeText.setText(getResources().getString(
                    StringUtils2.isEmptyOrNull(messageId)
                            ? R.string.zm_deeplink_preview_channel_type_private_380105
                            : R.string.zm_deeplink_preview_message_type_private_380105));
                               // 私有频道 / 私有频道的消息

            previewTitle.setText(group.getGroupName());
            previewTitle.setVisibility(VISIBLE);

            // Returns here because the callback shows the card once the message has loaded.
            if (!StringUtils2.isEmptyOrNull(messageId)) {
                // 是一条消息
                loadMessage(
                        sessionId,
                        messageId,
                        messageServerTime,
                        this::bindMessagePreviewCopy
                );
                return;
            } else {
                String desc = group.getGroupDesc();
                if (!StringUtils2.isEmptyOrNull(desc)) {
                    description.setText(desc);
                    description.setVisibility(VISIBLE);
                    str = desc;
                }
            }

            previewTypeIcon.setVisibility(VISIBLE);
            previewTypeText.setVisibility(VISIBLE);
            layout.setVisibility(VISIBLE);

            setAccessibility(previewTypeText.getText().toString(), previewTitle.getText().toString(), str);

            return;
        }

        // Reached when the session is not the user's, not a friend or same-org contact, and not a
        // known group.
        setUnknownPreview(messageId);
    }

    /**
     * Hides only the card root; the child rows keep whatever text and visibility they had, and
     * later become visible again with the root.
     */
    private void setUnknownPreview(@Nullable String messageId) {
        if (!isInitialized()) {
            return;
        }

        layout.setVisibility(GONE);
    }

    /**
     * Receives the loaded message, or null when it cannot be found, is gone after a thread-data
     * request, or its group is flagged as hidden.
     */
    private interface MessageCallback {
        void onMessageLoaded(@Nullable ZoomMessage message);
    }

    /**
     * Looks for the message in the local thread data first, and otherwise asks for the thread data
     * and waits for the matching response. It returns without any callback when either id is null,
     * when there is no provider, or when the request returns null, so the card then stays as it
     * was. In both paths the callback runs before bindMessageContent. That order matters:
     * callbacks set the description VISIBLE, and bindMessageContent may then hide it for media
     * types.
     */
    private void loadMessage(
            @Nullable String sessionId,
            @Nullable String messageId,
            long messageLocalTime,
            @NonNull MessageCallback callback
    ) {
        if (sessionId == null || messageId == null) {
            return;
        }
        // A flagged group reports null at once, so the callback shows its no-message state without
        // querying anything.
        if (groupFlags.containsKey(sessionId)) {
            callback.onMessageLoaded(null);
            return;
        }

        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        ThreadDataProvider threadDataProvider = zoomMessenger == null ? null : zoomMessenger.getThreadDataProvider();

        if (threadDataProvider != null) {
            ZoomMessage zoomMessage = threadDataProvider.getMessagePtr(sessionId, messageId);
            if (zoomMessage != null) {
                callback.onMessageLoaded(zoomMessage);
                bindMessageContent(zoomMessage, sessionId);
                return;
            }

            IMProtos.ThreadDataResult requestResult = threadDataProvider
                    .getThreadData(sessionId, 1, messageId, messageLocalTime, 1);

            if (requestResult != null) {
                ThreadDataUI.getInstance().addListener(
                        new ThreadDataUI.SimpleThreadDataUIListener() {
                            @Override
                            public void OnGetThreadData(IMProtos.ThreadDataResult dataResult) {
                                super.OnGetThreadData(dataResult);
                                // Responses are matched by request id; responses to other requests
                                // leave this listener registered.
                                if (StringUtils2.isSameString(requestResult.getXmsReqId(), dataResult.getXmsReqId())) {
                                    // 不再被需要了
                                    ThreadDataUI.getInstance().removeListener(this);
                                    // The response is only used as a signal; the message is read
                                    // again from the provider, and may still be null.
                                    ZoomMessage message = threadDataProvider.getMessagePtr(sessionId, messageId);
                                    callback.onMessageLoaded(message);
                                    if (message != null) {
                                        bindMessageContent(message, sessionId);
                                    }
                                }
                            }
                        }
                );
            }
        }
    }

    // 当呈现一条消息的情况下
    private void bindMessagePreview(ZoomMessage message) {
        // Fills a public-room message card. A missing or deleted thread shows the no-message
        // string and hides the media rows. Either way it shows the icon, type and description and
        // makes the card visible. The accessibility text uses the room name from the title row.
        if (message == null || message.IsDeletedThread()) {
            // 不存在这条消息/已被删除/没找到
            description.setText(R.string.zm_deeplink_preview_no_message_380105);
            // 没有内容
            imagePreview.setVisibility(GONE);
            fileName.setVisibility(GONE);
        } else {
            description.setText(message.getBody());
        }

        previewTypeIcon.setVisibility(VISIBLE);
        previewTypeText.setVisibility(VISIBLE);
        description.setVisibility(VISIBLE);

        layout.setVisibility(VISIBLE);

        setAccessibility(previewTypeText.getText().toString(), previewTitle.getText().toString(), description.getText().toString());
    }

    /**
     * Fills a private-room message card the same way, reading the type, title and description rows
     * for accessibility.
     */
    private void bindMessagePreviewCopy(ZoomMessage message) {
        if (message == null || message.IsDeletedThread()) {
            // 不存在这条消息/已被删除/没找到
            description.setText(R.string.zm_deeplink_preview_no_message_380105);
            // 没有内容
            imagePreview.setVisibility(GONE);
            fileName.setVisibility(GONE);
        } else {
            description.setText(message.getBody());
        }

        previewTypeIcon.setVisibility(VISIBLE);
        previewTypeText.setVisibility(VISIBLE);
        description.setVisibility(VISIBLE);

        layout.setVisibility(VISIBLE);

        setAccessibility(previewTypeText.getText().toString(), previewTitle.getText().toString(), description.getText().toString());
    }

    // 消息作为群组聊天的内容的时候
    private void bindChatMessage(ZoomMessage message) {
        // Fills a message card for a non-room group. The sender row gets "name (time)", where the
        // time is the Date.toString form of the server-side timestamp in the device's default time
        // zone. A missing or deleted message keeps the group name in the sender row and shows the
        // no-message string in the description.
        if (message == null || message.IsDeletedThread()) {
            // 不存在这条消息/已被删除/没找到
            previewTypeText.setText(R.string.zm_deeplink_preview_message_type_chat_380105);
            description.setText(R.string.zm_deeplink_preview_no_message_380105);
            // 没有内容

            imagePreview.setVisibility(GONE);
            fileName.setVisibility(GONE);

            setAccessibility(previewTypeText.getText().toString(), previewSender.getText().toString(), description.getText().toString());
        }
        else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(message.getServerSideTime());
            previewTypeText.setText(getResources().getString(R.string.zm_deeplink_preview_message_type_chat_380105));
            previewSender.setText(String.format("%s (%s)", message.getSenderName(), calendar.getTime()));
            description.setText(message.getBody());

            setAccessibility(previewTypeText.getText().toString(), previewSender.getText().toString(), description.getText().toString());
        }

        previewTypeIcon.setVisibility(VISIBLE);
        previewTypeText.setVisibility(VISIBLE);
        description.setVisibility(VISIBLE);

        layout.setVisibility(VISIBLE);
    }

    /**
     * Fills a card for a message with the user, a friend or a same-org contact, and sets the chat
     * icon that the other branches do not use. In the missing case the no-message string goes in
     * the sender row and the description is hidden, so the accessibility text has two items
     * instead of three.
     */
    private void bindChatPreview(ZoomMessage message) {
        previewTypeIcon.setImageDrawable(getResources()
                .getDrawable(R.drawable.zm_deeplink_preview_type_chat));

        description.setVisibility(VISIBLE);
        previewSender.setVisibility(VISIBLE);

        if (message == null || message.IsDeletedThread()) {
            // 不存在这条消息/已被删除/没找到
            previewTypeText.setText(R.string.zm_deeplink_preview_message_type_chat_380105);
            previewSender.setText(R.string.zm_deeplink_preview_no_message_380105);
            // 没有内容
            description.setVisibility(GONE);
            imagePreview.setVisibility(GONE);
            fileName.setVisibility(GONE);

            setAccessibility(previewTypeText.getText().toString(), previewSender.getText().toString());
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(message.getServerSideTime());
            previewTypeText.setText(getResources().getString(R.string.zm_deeplink_preview_message_type_chat_380105));
            previewSender.setText(String.format("%s (%s)", message.getSenderName(), calendar.getTime()));
            description.setText(message.getBody());

            setAccessibility(previewTypeText.getText().toString(), previewSender.getText().toString(), description.getText().toString());
        }

        previewTypeIcon.setVisibility(VISIBLE);
        previewTypeText.setVisibility(VISIBLE);

        layout.setVisibility(VISIBLE);
    }

    /**
     * Adds media rows after the text has been filled. Both media rows are hidden first, so a
     * reused card shows only this message's media. GIF messages are handled separately and return
     * early; other messages are scanned for attached files.
     */
    private void bindMessageContent(@NonNull ZoomMessage message, @NonNull String sessionId) {
        if (!isInitialized()) {
            return;
        }

        if (!StringUtils2.isEmptyOrNull(senderJid)) {
            EventBus.getDefault().post(new DeepLinkPreviewEvent(senderJid));
        }

        imagePreview.setVisibility(GONE);
        fileName.setVisibility(GONE);

        // The listed message types and empty bodies hide the description the callback just showed.
        CharSequence body = message.getBody();
        if (message.getMessageType() == 10
                || message.getMessageType() == 1
                || message.getMessageType() == 5
                || message.getMessageType() == 6
                || message.getMessageType() == 1
                || message.getMessageType() == 15
                || StringUtils2.isEmpty(body)) {
            description.setVisibility(GONE);
        }

        // Prefers the large GIF file, then the local one. If neither exists it requests an
        // auto-download and shows nothing now. Both paths return, so GIF attachments are never
        // counted as files.
        if (message.getMessageType() == 12) {
            // 是GIF消息
            ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
            IMProtos.GiphyMsgInfo giphyMsgInfo =
                    zoomMessenger == null ? null : zoomMessenger.getGiphyInfo(message.getGiphyID());

            if (giphyMsgInfo != null) {
                String bigPicPath = giphyMsgInfo.getBigPicPath();
                String localPath = giphyMsgInfo.getLocalPath();

                if (ZmFileUtils.isFileExist(bigPicPath)) {
                    imagePreview.loadGif(bigPicPath, null, null);
                    imagePreview.setVisibility(VISIBLE);
                } else if (ZmFileUtils.isFileExist(localPath)) {
                    imagePreview.loadGif(localPath, null, null);
                    imagePreview.setVisibility(VISIBLE);
                } else {
                    zoomMessenger.checkGiphyAutoDownload(getContext(), sessionId, message.getGiphyID(), false);
                }
                description.setVisibility(GONE);
                return;
            }
            return;
        }

        // A message with no attachments keeps only its text rows.
        List<MMZoomFile> zoomFileList = message.getAllMMZoomFiles();
        if (zoomFileList == null || ZmCollectionsUtils.isEmpty(zoomFileList)) {
            return;
        }

        // Files of types 5, 1 and 4 count as images, and the index of the first image is kept.
        // Every other file counts as a file, and the name of the first one is kept.
        int fileCount = 0;
        int imgCount = 0;
        String fileName1 = "";
        int previewImgIndex = 0;
        int fileType;

        for (MMZoomFile file : zoomFileList) {
            fileType = file.getFileType();
            if (fileType == 5
                    || fileType == 1
                    || fileType == 4) {
                imgCount++;
                if (imgCount == 1) {
                    previewImgIndex = (int) file.getFileIndex();
                }
            } else {
                if (fileName != null) {
                    fileCount++;
                    if (fileCount == 1) {
                        fileName1 = file.getFileName();
                    }
                }
            }
        }

        // Exactly one image gives a picture preview. Several images are added to the file count
        // instead, with no picture. For example, 2 images and 1 document give fileCount 3 and "(3
        // Files)"; 1 image and 1 document give the picture plus a row with the document's name.
        if (imgCount == 1) {
            ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
            ZoomChatSession sessionById = zoomMessenger == null ? null : zoomMessenger.getSessionById(sessionId);

            if (sessionById != null) {
                // Asks the session to auto-download this message's files, so a preview path can
                // appear later for the retry in onPicturePreviewLoaded.
                sessionById.checkAutoDownloadForMessage(message.getMessageID());
            }
            if (imagePreview != null) {
                loadPicturePreview(imagePreview, message, previewImgIndex);
            }
        } else if (imgCount > 1) {
            fileCount += imgCount;
        }

        // A single file shows its name; more files show a count such as "(2 Files)".
        if (fileCount > 0) {
            if (fileName != null) {
                fileName.setVisibility(VISIBLE);

                if (fileCount == 1) {
                    fileName.setText(fileName1);
                } else {
                    fileName.setText(String.format("(%d Files)", fileCount));
                }
            }
        }
    }

    /**
     * Collapsing rotates the button to 270 degrees and expanding rotates it back to 0, each over
     * 200 ms; the starting state comes from the layout file.
     */
    private void toggleCollapse(View view) {
        if (collapseLayout.getVisibility() == VISIBLE) {
            collapseLayout.setVisibility(GONE);
            collapseButton.animate().setDuration(200).rotation(270);
        } else {
            collapseLayout.setVisibility(VISIBLE);
            collapseButton.animate().setDuration(200).rotation(0);
        }
    }

    /**
     * Opens the original URL through the deep-link manager. The decoded session and message ids
     * are not used for this.
     */
    private void onLinkClick(View view) {
        if (StringUtils2.isEmptyOrNull(linkUrl)) {
            return;
        }

        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        DeepLinkV2Manager manager = zoomMessenger == null ? null : zoomMessenger.getDeepLinkManager();
        if (manager != null) {
            manager.followLink(linkUrl);
        }
    }

    /**
     * Resolves a preview path for the file at fileIndex. It asks the message first and falls back
     * to that entry's attachment preview path; the size check keeps an out-of-range index from
     * being read. The load targets a width of 200dp converted to pixels, with a placeholder image.
     * If no path is found, nothing is loaded and no retry is scheduled.
     */
    private void loadPicturePreview(
            @NonNull ZMGifView imagePreview,
            @NonNull ZoomMessage zoomMessage,
            int fileIndex
    ) {
        String sessionId = zoomMessage.getGroupID();
        String messageId = zoomMessage.getMessageID();
        if (DisplayUtil.isViewInvalid(imagePreview) || StringUtils2.isEmptyOrNull(messageId)) {
            return;
        }

        // Only the weak reference is passed on to the delayed retry, which checks it before
        // reloading.
        WeakReference<ZMGifView> viewRef = new WeakReference<>(imagePreview);

        String filePath = zoomMessage.getPicturePreviewPath(fileIndex);

        if (StringUtils2.isEmptyOrNull(filePath)) {
            List<MMZoomFile> zoomFiles = zoomMessage.getAllMMZoomFiles();
            if (zoomFiles != null) {
                if (zoomFiles.size() > fileIndex) {
                    MMZoomFile zoomFile = zoomFiles.get(fileIndex);
                    filePath = zoomFile.getAttachmentPreviewPath();
                }
            }
        }

        if (!StringUtils2.isEmptyOrNull(filePath)) {
            PicturePreviewLoader.loadPreview(
                    getContext(),
                    imagePreview,
                    filePath,
                    DisplayUtil.dip2px(getContext(), 200.0f),
                    R.drawable.zm_image_placeholder,
                    (view, avatarPath) -> onPicturePreviewLoaded(
                            sessionId,
                            messageId,
                            viewRef,
                            fileIndex,
                            view,
                            avatarPath
                    )
            );
        }
    }

    /**
     * An empty path means the picture is not ready yet, so a retry is posted on the main thread
     * after 1000 ms. Each empty result posts another retry, so attempts repeat every second until
     * a path arrives, the image view becomes visible, or the message or view is gone.
     */
    private void onPicturePreviewLoaded(
            @NonNull String sessionId,
            @NonNull String messageId,
            @NonNull WeakReference<ZMGifView> viewRef,
            int fileIndex,
            @NonNull ImageView view,
            @Nullable String avatarPath) {
        if (StringUtils2.isEmptyOrNull(avatarPath)) {
            // 图片还没加载完成
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> retryPicturePreview(sessionId, messageId, viewRef, fileIndex), 1000);
            return;
        }

        // The event is posted only once a picture is actually shown.
        if (!StringUtils2.isEmptyOrNull(senderJid)) {
            EventBus.getDefault().post(new DeepLinkPreviewEvent(senderJid));
        }

        ImageViewLoader.getInstance().load(view, avatarPath);
        view.setVisibility(VISIBLE);
    }

    /**
     * Reads the message again by its ids rather than reusing the old object, then reloads only
     * while the image view still exists and is not yet visible.
     */
    private void retryPicturePreview(
            @NonNull String sessionId,
            @NonNull String messageId,
            @NonNull WeakReference<ZMGifView> viewRef,
            int fileIndex) {
        ZoomMessenger zoomMessenger = EmbeddedFileIntegrationMgrHolder.getZoomMessenger();
        ThreadDataProvider threadDataProvider = zoomMessenger == null ? null : zoomMessenger.getThreadDataProvider();

        ZoomMessage message = threadDataProvider == null ? null : threadDataProvider.getMessagePtr(sessionId, messageId);
        ZMGifView imagePreview = viewRef.get();
        if (message != null && imagePreview != null) {
            if (imagePreview.getVisibility() != VISIBLE) {
                loadPicturePreview(imagePreview, message, fileIndex);
            }
        }
    }
}
