package app.chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.ImageUtils;

import java.io.File;
import java.util.Hashtable;

import app.articles.ConversationAdapter;
import app.articles2.ChatUtils;
import app.articles2.ImageDownloadManager;
import app.articles2.SessionState;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.articles2.TimeUtils;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import emoji.EmojiManager;
import imagedisplay.ImageDisplayer;
import imagelistener.ImageLoadListener;
import json.JsonUtils;
import listeners.DownloadListener;
import models.AttachmentInfo;

/**
 * One row of the conversation list. bindChat picks the title, subtitle, badge, timer and status
 * pill from the chat's status. Statuses 3 and 4 are drawn as closed rows; every other value is
 * drawn as an active row.
 */
public class ConversationHolder extends RecyclerView.ViewHolder {
    private ImageView avatarView;
    private TextView titleView;
    private TextView subtextView;
    private TextView timeView;
    private ProgressBar progressBar;
    private ImageView sessionClockIcon;
    private TextView badgeView;
    private TextView statusView;
    private ConversationAdapter.OnConversationClickListener clickListener;
    private RelativeLayout parentLayout;

    public ConversationHolder(View itemView, ConversationAdapter.OnConversationClickListener listener) {
        super(itemView);
        this.clickListener = listener;

        parentLayout = (RelativeLayout) itemView.findViewById(ViewIds.siq_conversationlist_parent);

        // If the ripple cannot be loaded, the error is logged and the row keeps the background
        // from its layout.
        try {
            parentLayout.setBackground(parentLayout.getResources().getDrawable(DrawableIds.salesiq_ripple));
        }
        catch (Exception e) {
            ChatUtils.logException(e);
        }

        avatarView = (ImageView) itemView.findViewById(ViewIds.siq_conversation_imageview);
        titleView = (TextView) itemView.findViewById(ViewIds.siq_conversation_title);
        titleView.setTypeface(UiUtils.getRegularFont());
        subtextView = (TextView) itemView.findViewById(ViewIds.siq_conversation_subtext);
        subtextView.setTypeface(UiUtils.getRegularFont());
        timeView = (TextView) itemView.findViewById(ViewIds.siq_conversation_time);
        timeView.setTypeface(UiUtils.getRegularFont());

        progressBar = (ProgressBar) itemView.findViewById(ViewIds.siq_conversation_progressbar);

        sessionClockIcon = (ImageView) itemView.findViewById(ViewIds.sessionclock);

        badgeView = (TextView) itemView.findViewById(ViewIds.siq_conversation_badge);
        badgeView.setTypeface(UiUtils.getRegularFont());
        badgeView.setBackground(ThemeUtils.createShapeDrawable(1, ThemeUtils.getThemeColor(badgeView.getContext(), ColorRes2.siq_conversation_unreadbadge_backgroundcolor)));

        statusView = (TextView) itemView.findViewById(ViewIds.siq_conversation_status);
        statusView.setTypeface(UiUtils.getRegularFont());
    }

    /**
     * Uses the same pipeline as bubble text, but with quote colour 0 and a three-underscore
     * separator marker.
     */
    private SpannableStringBuilder buildPreview(Context context, Spannable question) {
        int linkColor = ThemeUtils.getThemeColor(context, ColorRes2.siq_chat_message_linkcolor);
        int bulletColor = ThemeUtils.getThemeColor(context, ColorRes2.siq_chat_message_bulletcolor);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(question);
        spannableStringBuilder = TextFormatUtils.applyFormatting(context, spannableStringBuilder, linkColor, 0, bulletColor, true);
        spannableStringBuilder = (SpannableStringBuilder) TextFormatUtils.formatSeparators(spannableStringBuilder, "___");

        return spannableStringBuilder;
    }

    /**
     * Each part is appended from a string resource, and then the last N characters are bolded,
     * where N is the name's length. This assumes the formatted string ends with the name. For
     * example, a department "Sales" bolds the final 5 characters.
     */
    private void setDeptInfo(final TextView textView, SalesIQChat chat) {

        String dept = chat.getDeptname();
        // A null department counts as length 0, so nothing is appended for it.
        int deptLen = dept != null ? dept.length() : 0;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (deptLen > 0) {
            spannableStringBuilder.append(textView.getContext().getString(StringRes2.livechat_conversation_in_dept, dept));
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), spannableStringBuilder.length() - deptLen, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(chat.getAttenderName())) {
            spannableStringBuilder.append(textView.getContext().getString(StringRes2.livechat_conversation_with_attender, chat.getAttenderName()));
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), spannableStringBuilder.length() - chat.getAttenderName().length(), spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableStringBuilder);
    }

    /**
     * Fills the view from the chat's last-message info. If that info is null, or the status is 1
     * or 5, the view gets the chat's question instead. Any exception is logged and leaves the view
     * untouched.
     */
    @SuppressWarnings("unchecked")
    private void setLastMessage(TextView textView, SalesIQChat chat) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            if (chat.getLastmsginfo() != null && chat.getStatus() != 1 && chat.getStatus() != 5) {

                // The info may parse to a bare string or to a map. A string is shown with emojis
                // parsed.
                Object obj = JsonUtils.parse(chat.getLastmsginfo());

                if (obj instanceof String) {
                    String ltMsgInfoStr = ChatUtils.asString(EmojiManager.getInstance().parseEmojis(chat.getLastmsginfo()));
                    spannableStringBuilder.append(ltMsgInfoStr);
                }
                else {

                    Hashtable lastMsgInfoObj = (Hashtable) JsonUtils.parse(chat.getLastmsginfo());
                    int lastMsgType = ChatUtils.asInt(lastMsgInfoObj.get("mtype"));
                    String lastMsgSender = ChatUtils.asString(lastMsgInfoObj.get("sender"));
                    // Type 12 carries text in "msg", and type 20 carries an attachment map there.
                    // Any other type appends nothing, so the view is set to empty text.
                    if (lastMsgType == 12) {
                        String text = ChatUtils.asString(lastMsgInfoObj.get("msg"));
                        text = ChatUtils.decodeText(text);
                        Spannable question = EmojiManager.getInstance().parseEmojis(text);
                        // A sender starting with "$" gets the "you" prefix and unformatted text.
                        // Any other sender's text goes through buildPreview.
                        if (lastMsgSender.startsWith("$")) {
                            spannableStringBuilder.append(textView.getContext().getString(StringRes2.livechat_messages_you) + ": ");
                            spannableStringBuilder.append(question);
                        }
                        else {
                            SpannableStringBuilder formattedBuilder = buildPreview(itemView.getContext(), question);
                            spannableStringBuilder.append(formattedBuilder);
                        }
                    }
                    else if (lastMsgType == 20) { //file

                        Hashtable htttpAttachment = (Hashtable) lastMsgInfoObj.get("msg");
                        AttachmentInfo attachmentInfo = new AttachmentInfo(htttpAttachment);
                        String fileName = null;
                        Drawable fileIcon = null;

                        if (lastMsgSender.startsWith("$")) {
                            spannableStringBuilder.append(textView.getContext().getString(StringRes2.livechat_messages_you) + ": ");
                        }

                        // The order decides the label. Any dimension means image, whatever the
                        // content type. After that, audio and video are matched by substring, and
                        // everything else is a generic attachment.
                        if (attachmentInfo.getDimension() != null) {
                            fileIcon = AppCompatResources.getDrawable(textView.getContext(), DrawableIds.salesiq_vector_image);
                            fileName = textView.getContext().getString(StringRes2.livechat_conversation_filetype_image);
                        }
                        else if (attachmentInfo.getContentType() != null && attachmentInfo.getContentType().contains("audio")) {
                            fileIcon = AppCompatResources.getDrawable(textView.getContext(), DrawableIds.salesiq_vector_audio_icon);
                            fileName = textView.getContext().getString(StringRes2.livechat_conversation_filetype_audio);
                        }
                        else if (attachmentInfo.getContentType() != null && attachmentInfo.getContentType().contains("video")) {
                            fileIcon = AppCompatResources.getDrawable(textView.getContext(), DrawableIds.salesiq_vector_video);
                            fileName = textView.getContext().getString(StringRes2.livechat_conversation_filetype_video);
                        }
                        else {
                            fileIcon = AppCompatResources.getDrawable(textView.getContext(), DrawableIds.salesiq_vector_attach);
                            fileName = textView.getContext().getString(StringRes2.livechat_conversation_filetype_others);
                        }
                        // ImageSpan draws within the drawable's bounds, so the 18dp square must be
                        // set before the span is built.
                        fileIcon.setBounds(0, 0, UiUtils.dpToPx(18), UiUtils.dpToPx(18));
                        // The span covers only character 0, so "  Image" shows as icon, space,
                        // "Image".
                        SpannableStringBuilder iconTextSpannable = new SpannableStringBuilder("  " + fileName);
                        iconTextSpannable.setSpan(new ImageSpan(fileIcon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(iconTextSpannable);
                    }
                }
                textView.setText(spannableStringBuilder);
            }
            else {
                String text = ChatUtils.decodeText(chat.getQuestion());
                Spannable question = EmojiManager.getInstance().parseEmojis(text);
                textView.setText(question);
            }
        }
        catch (Exception e) {
            ChatUtils.logException(e);
        }
    }

    /**
     * Only 3 and 4 are inactive. Any other value, including an unknown one, is treated as active.
     */
    private boolean isActiveStatus(int status) {
        return status != 4 && status != 3;
    }

    /**
     * The placeholder is shown at once. A file on disk is used directly only when
     * SessionState.isBlockedId(aid) holds and the file exists. Otherwise the image is downloaded,
     * and after it is displayed the id is passed to addBlockedId, so later binds skip the
     * download.
     */
    private void loadAvatar(final SalesIQChat chat) {

        Drawable defaultDp;

        // Bot attenders always get the bot placeholder. Otherwise a theme named "DARK", in any
        // case, picks the dark placeholder.
        if (chat.isBotAttender()) {
            defaultDp = AppCompatResources.getDrawable(avatarView.getContext(), DrawableIds.salesiq_vector_bot_default);
        }
        else if ("DARK".equalsIgnoreCase(ThemeUtils.getThemeName(avatarView.getContext()))) {
            defaultDp = AppCompatResources.getDrawable(avatarView.getContext(), DrawableIds.salesiq_operator_default_dark);
        }
        else {
            defaultDp = AppCompatResources.getDrawable(avatarView.getContext(), DrawableIds.salesiq_operator_default_light);
        }

        GradientDrawable photoDrawable = new GradientDrawable();
        photoDrawable.setShape(GradientDrawable.OVAL);
        ViewCompat.setBackground(avatarView, photoDrawable);
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .v(true)
                .w(false)
                .y(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer())
                .build();

        // Set before any async load, so a recycled row does not show the previous chat's avatar
        // while the new one loads.
        avatarView.setImageDrawable(defaultDp);
        final String aid = chat.getAttenderid();
        if (aid != null) {
            final File file = ImageUtils.INSTANCE.getFileFromDisk(aid);
            if (SessionState.isBlockedId(aid) && file.exists()) {
                ImageLoader.getInstance().displayImage(ChatUtils.getFileUri(file), avatarView, options);
                return;
            }

            // Only onCompleted acts. On failure or progress the placeholder stays.
            ImageDownloadManager.getInstance().download(UrlUtil.b(aid), aid, 0L, new DownloadListener() {
                @Override
                public void onProgress(int max, int progress) {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onCompleted() {
                    ImageLoader.getInstance().displayImage(ChatUtils.getFileUri(file), avatarView, options, new ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            SessionState.addBlockedId(aid);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    public void bindChat(final SalesIQChat chat) {

        loadAvatar(chat);

        // Rows are recycled, so the subtitle and spinner are reset before the status branches
        // decide them again.
        subtextView.setText(null);
        progressBar.setVisibility(View.GONE);

        if (isActiveStatus(chat.getStatus())) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackground(ThemeUtils.createRoundedDrawable(0,
                    ThemeUtils.getThemeColor(statusView.getContext(), ColorRes2.siq_conversation_status_backgroundcolor),
                    UiUtils.dpToPx(10), 0, 0));

            statusView.setText(StringRes2.livechat_conversation_status);

            // Status 2 puts the attender's name in the title and the last message below it.
            if (chat.getStatus() == 2) {
                String attenderName = chat.getAttenderName();
                titleView.setText(ChatUtils.decodeText(attenderName));
                setLastMessage(subtextView, chat);

            }
            else if (chat.getStatus() == 1 || chat.getStatus() == 5) {
                // For statuses 1 and 5 the question becomes the title, and the subtitle is a
                // waiting note.
                setLastMessage(titleView, chat);

                // The stored proactive id may be absent, so it is only compared when present.
                String proactiveChatId = UiUtils.getPreferences().getString("proactive_chid", null);
                // The spinner shows for the temporary chat ids, or for the stored proactive id
                // while a proactive chat is active.
                if (chat.getChid().equalsIgnoreCase("temp_chid") ||
                        chat.getChid().equalsIgnoreCase("trigger_temp_chid") ||
                        (proactiveChatId != null && chat.getChid().equalsIgnoreCase(proactiveChatId) && ChatUtils.isProactiveChatActive())) {

                    progressBar.setVisibility(View.VISIBLE);
                    subtextView.setText(subtextView.getContext().getString(StringRes2.livechat_conversation_subtitle_waiting_details));
                }
                else {
                    subtextView.setText(subtextView.getContext().getString(StringRes2.livechat_operator_waiting_response));
                }

            }
            else {

                setLastMessage(subtextView, chat);

                if (chat.getAttenderName() != null && chat.getAttenderName().length() > 0) {
                    String attenderName = chat.getAttenderName();
                    titleView.setText(ChatUtils.decodeText(attenderName));
                }
                else if (chat.getDeptname() != null && chat.getDeptname().length() > 0) {
                    setDeptInfo(titleView, chat);
                }
                else {
                    setLastMessage(subtextView, chat);
                }
            }

            // A running end-chat timer on a status 2 chat overrides the subtitle chosen above and
            // hides the unread badge.
            if (chat.getStatus() == 2 && ChatUtils.getEndChatTimer(chat.getChid()) > 0) {
                sessionClockIcon.setVisibility(View.VISIBLE);
                sessionClockIcon.setColorFilter(ThemeUtils.getThemeColor(sessionClockIcon.getContext(), ColorRes2.siq_conversation_timer_iconcolor));

                long sessionTimer = ChatUtils.getEndChatTimer(chat.getChid());
                subtextView.setText(subtextView.getContext().getString(StringRes2.livechat_conversation_endchat_timer, TimeUtils.formatDuration(sessionTimer)));
                subtextView.setTextColor(ThemeUtils.getThemeColor(subtextView.getContext(), ColorRes2.siq_conversation_timer_textcolor));
                badgeView.setVisibility(View.GONE);
            }
            else {
                if (chat.getUnreadCount() > 0) {
                    sessionClockIcon.setVisibility(View.GONE);
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText(String.valueOf(chat.getUnreadCount()));
                    subtextView.setTextColor(ThemeUtils.getThemeColor(subtextView.getContext(), ColorRes2.siq_conversation_subtitle_textcolor));
                }
                else {
                    sessionClockIcon.setVisibility(View.GONE);
                    badgeView.setVisibility(View.GONE);
                    subtextView.setTextColor(ThemeUtils.getThemeColor(subtextView.getContext(), ColorRes2.siq_conversation_subtitle_textcolor));
                }
            }

        }
        else {
            statusView.setVisibility(View.GONE);

            String text = ChatUtils.decodeText(chat.getQuestion());
            Spannable question = EmojiManager.getInstance().parseEmojis(text);

            // Concatenation turns the Spannable into plain text. With a visit id of "42" the title
            // reads "#42 | " followed by the question.
            String questStr = "" + question;
            if (chat.getVisitid() != null && chat.getVisitid().length() > 0) {
                questStr = "#" + chat.getVisitid() + " | " + question;
            }

            titleView.setText(questStr);

            // Status 3 always shows the missed label. Status 4 shows the attender's name, or the
            // missed label when there is no name.
            if (chat.getStatus() == 3) {
                subtextView.setText(subtextView.getContext().getString(StringRes2.livechat_conversation_subtitle_missed));
            }
            else {
                if (chat.getAttenderName() != null && chat.getAttenderName().length() > 0) {
                    String attenderName = chat.getAttenderName();
                    attenderName = ChatUtils.decodeText(attenderName);
                    Spannable atName = EmojiManager.getInstance().parseEmojis(attenderName);
                    subtextView.setText(ChatUtils.asString(atName));
                }
                else {
                    subtextView.setText(subtextView.getContext().getString(StringRes2.livechat_conversation_subtitle_missed));
                }
            }
            badgeView.setVisibility(View.GONE);
            sessionClockIcon.setVisibility(View.GONE);
        }

        // A time of zero or less leaves timeView unchanged.
        if (chat.getLastmsgtime() > 0) {
            timeView.setText(TimeUtils.formatTime(chat.getLastmsgtime()));
        }

        // Reassigned on every bind, so a tap reports the chat now bound to this row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onConversationClick(chat);
            }
        });
    }
}
