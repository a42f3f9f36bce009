/*
 * Renders a file attachment message and drives its download or upload state. The constructor fixes
 * the width and picks the operator or visitor palette from hasAvatar. bind chooses a state from
 * the message status. For sent or delivered messages it either opens a complete file already on
 * disk or shows download and cancel controls tied to ImageDownloadManager. For sending or failed
 * messages it shows resend or cancel controls tied to FileUploadManager. Progress callbacks from
 * these managers update the progress view, and finished or cancelled transfers call bind again so
 * the holder re-reads status and disk state.
 */
package app.chat.cards;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.articles2.ChatUtils;
import app.articles2.FileUploadManager;
import app.articles2.ImageDownloadManager;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract.MSGSTATUS;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.customviews.CircularProgressView;
import com.zoho.livechat.android.utils.ImageUtils;

import java.io.File;
import java.net.URLEncoder;

import models.AttachmentInfo;
import models.ChatMessage;
import listeners.CardClickListener;
import listeners.DownloadListener;
import listeners.ProgressListener;

public class FileAttachmentViewHolder extends MessageViewHolder {
    private LinearLayout attachmentView;
    private ImageView iconView;
    private TextView nameView;
    private TextView sizeView;
    private RelativeLayout downloadButton;
    private RelativeLayout iconParent;
    private ImageView actionIcon;
    private CircularProgressView progressView;
    private RelativeLayout fileParent;
    private TextView extensionView;
    private View separatorView;
    private TextView commentView;
    private CardClickListener attachmentListener;
    /**
     * Holds the message most recently bound. Download callbacks compare it with the message they
     * were registered for, so a holder recycled for another row ignores stale callbacks.
     */
    private ChatMessage boundMessage;

    public FileAttachmentViewHolder(View itemView, boolean hasAvatar, CardClickListener listener) {
        super(itemView, hasAvatar);
        this.attachmentListener=listener;

        attachmentView = itemView.findViewById(ViewIds.siq_msg_att_view);
        // The attachment block always spans the holder's max width. This is set once here because
        // it does not depend on the message.
        attachmentView.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView = itemView.findViewById(ViewIds.siq_att_icon);
        nameView = itemView.findViewById(ViewIds.siq_att_name);
        nameView.setTypeface(UiUtils.getMediumTypeface());
        sizeView = itemView.findViewById(ViewIds.siq_att_size);
        sizeView.setTypeface(UiUtils.getRegularTypeface());
        downloadButton = itemView.findViewById(ViewIds.siq_att_download_button);
        iconParent = itemView.findViewById(ViewIds.siq_att_icon_parent);
        actionIcon = itemView.findViewById(ViewIds.siq_att_action_icon);
        progressView = itemView.findViewById(ViewIds.siq_att_progressbar);
        fileParent = itemView.findViewById(ViewIds.siq_fileparent);

        extensionView = itemView.findViewById(ViewIds.siq_att_file_ext);
        extensionView.setTypeface(UiUtils.getRegularTypeface());
        separatorView = itemView.findViewById(ViewIds.siq_att_file_dot_separator);

        commentView = itemView.findViewById(ViewIds.siq_att_comment);

        commentView.setTypeface(UiUtils.getRegularTypeface());
        commentView.setTextColor(ThemeUtils.resolveColor(commentView.getContext(),android.R.attr.textColorPrimary));

        // hasAvatar selects the operator colors for names, size, extension, separator, icons,
        // progress and backgrounds. The comment background uses the same resource in both
        // palettes.
        if (hasAvatar) {
            nameView.setTextColor(ThemeUtils.resolveColor(nameView.getContext(),ColorRes2.siq_chat_filename_textcolor_operator));
            sizeView.setTextColor(ThemeUtils.resolveColor(nameView.getContext(),ColorRes2.siq_chat_filesize_textcolor_operator));
            extensionView.setTextColor(ThemeUtils.resolveColor(nameView.getContext(),ColorRes2.siq_chat_filetype_textcolor_operator));
            separatorView.setBackground(ThemeUtils.createShape(1, ThemeUtils.resolveColor(nameView.getContext(), ColorRes2.siq_chat_file_separatorcolor_operator)));
            downloadButton.setBackground(ThemeUtils.createShape(1, ThemeUtils.resolveColor(downloadButton.getContext(),ColorRes2.siq_chat_file_actionicon_backgroundcolor_operator)));
            actionIcon.setColorFilter(ThemeUtils.resolveColor(actionIcon.getContext(),ColorRes2.siq_chat_file_actioniconcolor_operator));
            progressView.setColor(ThemeUtils.resolveColor(progressView.getContext(),ColorRes2.siq_chat_file_actioniconcolor_operator));
            iconView.setImageDrawable(ChatUtils.getTintedDrawable(iconView.getContext(), DrawableIds.salesiq_message_file, ThemeUtils.resolveColor(iconView.getContext(),ColorRes2.siq_chat_file_actioniconcolor_operator)));
            iconParent.setBackground(ThemeUtils.createShape(1,ThemeUtils.resolveColor(iconParent.getContext(),ColorRes2.siq_chat_file_actionicon_backgroundcolor_operator)));
            fileParent.setBackgroundColor(ThemeUtils.resolveColor(fileParent.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator));
            attachmentView.setBackground(ThemeUtils.createShape(1, ThemeUtils.resolveColor(attachmentView.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator)));


            commentView.setBackgroundColor(ThemeUtils.resolveColor(commentView.getContext(), ColorRes2.siq_backgroundcolor));
        } else {
            // Visitor palette. Unlike the operator case, fileParent takes the theme accent color
            // rather than a message background resource.
            nameView.setTextColor(ThemeUtils.resolveColor(nameView.getContext(),ColorRes2.siq_chat_filename_textcolor_visitor));
            sizeView.setTextColor(ThemeUtils.resolveColor(nameView.getContext(),ColorRes2.siq_chat_filesize_textcolor_visitor));
            extensionView.setTextColor(ThemeUtils.resolveColor(nameView.getContext(),ColorRes2.siq_chat_filetype_textcolor_visitor));
            separatorView.setBackground(ThemeUtils.createShape(1, ThemeUtils.resolveColor(nameView.getContext(), ColorRes2.siq_chat_file_separatorcolor_visitor)));
            downloadButton.setBackground(ThemeUtils.createShape(1, ThemeUtils.resolveColor(downloadButton.getContext(),ColorRes2.siq_chat_file_actionicon_backgroundcolor_visitor)));
            actionIcon.setColorFilter(ThemeUtils.resolveColor(actionIcon.getContext(), ColorRes2.siq_chat_file_actioniconcolor_visitor));
            progressView.setColor(ThemeUtils.resolveColor(progressView.getContext(),ColorRes2.siq_chat_file_actioniconcolor_visitor));
            iconView.setImageDrawable(ChatUtils.getTintedDrawable(iconView.getContext(), DrawableIds.salesiq_message_file, ThemeUtils.resolveColor(iconView.getContext(), ColorRes2.siq_chat_file_actioniconcolor_visitor)));
            iconParent.setBackground(ThemeUtils.createShape(1,ThemeUtils.resolveColor(iconParent.getContext(), ColorRes2.siq_chat_file_actionicon_backgroundcolor_visitor)));
            fileParent.setBackgroundColor(ThemeUtils.getColorAccent(fileParent.getContext()));
            attachmentView.setBackground(ThemeUtils.createShape(1, ThemeUtils.resolveColor(attachmentView.getContext(), ColorRes2.siq_chat_message_backgroundcolor_visitor)));
            commentView.setBackgroundColor(ThemeUtils.resolveColor(commentView.getContext(), ColorRes2.siq_backgroundcolor));
        }
    }

    /**
     * Gets file extension from filename
     */
    private String getFileExtension(Context context, String fileName) {
        String fileExt = null;
        try {
            // A name with no dot, or with its only last dot at index 0 (".bashrc"), gives no
            // extension. "report.pdf" yields "pdf". "archive." yields an empty string, which the
            // fallback below replaces. A null name throws inside the try; the exception is logged
            // and the name also falls back.
            if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
                fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
        } catch (Exception e) {
            ChatUtils.logException(e);
        }
        // Both null and empty results use the localized default extension string.
        if (TextUtils.isEmpty(fileExt)) {
            fileExt = context.getString(StringRes2.livechat_messages_file_defaultextn);
        }
        return fileExt;
    }
    
    /**
     * Builds the download URL for an attachment
     */
    private String buildDownloadUrl(SalesIQChat chat, AttachmentInfo attachment) {
        // Example: size 2048 with name "my file.pdf" appends fsize=2048, then the attachment URL
        // as is, then fName=my+file.pdf (URLEncoder turns spaces into +). chid and visitorid
        // follow only when the chat and each value are non-null, and isconversation=true always
        // comes last.
        String url = UrlUtil.e() + "/" + ChatUtils.getPortalKey() + "/download.ls?";
        url = url + "fsize=" + attachment.getSize();
        url = url + "&url=" + attachment.getUrl();
        try {
            // If encoding throws, the error is logged and the fName parameter is left out, while
            // the rest of the URL is still built.
            url = url + "&fName=" + URLEncoder.encode(attachment.getName(), "UTF-8");
        } catch (Exception e) {
            ChatUtils.logException(e);
        }
        if (chat != null && chat.getChid() != null) {
            url = url + "&chid=" + chat.getChid();
        }
        if (chat != null && chat.getVisitorid() != null) {
            url = url + "&visitorid=" + chat.getVisitorid();
        }
        url = url + "&isconversation=" + true;
        return url;
    }
    
    /**
     * Applies text formatting to the message
     */
    private SpannableStringBuilder formatMessageText(Context context, String messageText) {
        // Formats the attachment comment. Theme link, quote and bullet colors go into
        // applyTextStyles, then replaceTokens runs with a ten-underscore string.
        int linkColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_linkcolor);
        int quoteColor = ThemeUtils.resolveColor(context,ColorRes2.siq_chat_message_quotecolor);
        int bulletColor = ThemeUtils.resolveColor(context,ColorRes2.siq_chat_message_bulletcolor);
        SpannableStringBuilder messageFormat = new SpannableStringBuilder(messageText);
        messageFormat = TextFormatUtils.applyTextStyles(context, messageFormat, linkColor, quoteColor, bulletColor, false);
        messageFormat = TextFormatUtils.replaceTokens(messageFormat, "__________");
        return messageFormat;
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage message, final boolean hasAvatar) {
        super.bind(chat, message, hasAvatar);
        // Recorded before any listener is registered, so callbacks created below can tell whether
        // this holder still shows the same message.
        boundMessage = message;

        // Hidden on every bind so a comment from a recycled row never shows. It is made visible
        // again only for sent or delivered messages that have a comment.
        commentView.setVisibility(View.GONE);

        // The attachment is used without a null check, so this holder expects messages that carry
        // one.
        final AttachmentInfo attachment = message.getAttachment();
        nameView.setText(attachment.getName());

        sizeView.setText(ChatUtils.formatFileSize("" + attachment.getSize()));
        extensionView.setText(getFileExtension(extensionView.getContext(), attachment.getName()));
        // Sent or delivered messages go to the download side; sending or failed messages go to the
        // upload side.
        if ((message.getStatus() == MSGSTATUS.DELIVERED.value()) || (message.getStatus() == MSGSTATUS.SENT.value())) {

            if (attachment.getComment() != null) {
                commentView.setVisibility(View.VISIBLE);
                commentView.setText(formatMessageText(commentView.getContext(), ChatUtils.processMessage(attachment.getComment())));
            }

            final File fileFromDisk = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName(attachment.getName(), message.getId()));
            // File.length() is 0 for a missing file. A 2048-byte attachment with no local copy, or
            // with a 1024-byte partial copy, therefore goes to the download branch. Only a copy at
            // least as large as the stated size counts as downloaded, and tapping the row passes
            // that file to the listener.
            if (fileFromDisk.length() >= attachment.getSize()) {
                downloadButton.setVisibility(View.GONE);
                iconParent.setVisibility(View.VISIBLE);
                actionIcon.setImageDrawable(actionIcon.getContext().getResources().getDrawable(DrawableIds.salesiq_fileicon));
                fileParent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (attachmentListener != null)
                            attachmentListener.onAttachmentClick(fileFromDisk);
                    }
                });
            } else {
                final String url = buildDownloadUrl(chat, attachment);
                downloadButton.setVisibility(View.VISIBLE);
                iconParent.setVisibility(View.GONE);
                // Clearing the action icon's handler drops any resend or cancel handler left from
                // the upload states when this holder showed another message.
                actionIcon.setOnClickListener(null);
                actionIcon.setClickable(false);
                // isDownloading is looked up by URL, so the state survives scrolling and
                // rebinding. A holder bound to a message whose download is already running shows
                // the cancel state.
                if (ImageDownloadManager.getInstance().isDownloading(url)) {
                    actionIcon.setImageResource(DrawableIds.salesiq_vector_cancel_light);
                    progressView.setVisibility(View.VISIBLE);
                    // Indeterminate mode is set only under the h() check. onProgress clears it
                    // under the same check before setting a value.
                    if (!progressView.h()) {
                        progressView.setIndeterminate(true);
                    }
                    ImageDownloadManager.getInstance().putListener(url, new DownloadListener() {
                        @Override
                        public void onProgress(int progress, int size) {
                            // Each callback acts only while the activity is valid, the holder
                            // still has an adapter position other than -1, and boundMessage is the
                            // same object it was registered for.
                            ChatActivity activity = (ChatActivity) itemView.getContext();
                            if (activity != null && ChatUtils.isActivityValid(activity)) {
                                if (getAdapterPosition() != -1 && boundMessage == message) {
                                    if (progressView.h()) {
                                        progressView.k();
                                        progressView.setIndeterminate(false);
                                    }
                                    progressView.setProgress(progress);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            ChatActivity activity = (ChatActivity) itemView.getContext();
                            if (activity != null && ChatUtils.isActivityValid(activity)) {
                                if (getAdapterPosition() != -1 && boundMessage == message) {
                                    // Rebinding re-reads the disk and the download manager. A
                                    // complete file now shows the open icon; otherwise the holder
                                    // shows whichever download state the manager reports.
                                    bind(chat, message, hasAvatar);
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            ChatActivity activity = (ChatActivity) itemView.getContext();
                            if (activity != null && ChatUtils.isActivityValid(activity)) {
                                if (getAdapterPosition() != -1 && boundMessage == message) {
                                    bind(chat, message, hasAvatar);
                                }
                            }
                        }

                        @Override
                        public void onStart() {
                        }
                    });
                    // Cancel removes the URL from the download manager, then rebinds so the holder
                    // falls back to the download arrow or the file on disk.
                    downloadButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageDownloadManager.getInstance().removeDownloading(url);
                            bind(chat, message, hasAvatar);
                        }
                    });
                    // While a download runs, tapping the file row does nothing; only the cancel
                    // button responds.
                    fileParent.setOnClickListener(null);
                } else {
                    actionIcon.setImageResource(DrawableIds.salesiq_download_arrow);
                    progressView.setVisibility(View.GONE);
                    downloadButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts the download with no listener and then rebinds. If the
                            // manager now reports the URL as downloading, the in-progress branch
                            // attaches the progress listener and the cancel handler.
                            ImageDownloadManager.getInstance().download(url, ImageUtils.INSTANCE.getFileName(attachment.getName(), message.getId()), attachment.getSize(), null);
                            actionIcon.setImageResource(DrawableIds.salesiq_vector_cancel_light);
                            bind(chat, message, hasAvatar);
                        }
                    });
                    // Tapping the file row starts the same download as the button, with the same
                    // rebind afterwards.
                    fileParent.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ImageDownloadManager.getInstance().download(url, ImageUtils.INSTANCE.getFileName(attachment.getName(), message.getId()), attachment.getSize(), null);
                            actionIcon.setImageResource(DrawableIds.salesiq_vector_cancel_light);
                            bind(chat, message, hasAvatar);
                        }
                    });
                }
            }
        } else if ((message.getStatus() == MSGSTATUS.SENDING.value()) || (message.getStatus() == MSGSTATUS.FAILURE.value())) {
            // On the upload side the file row is not tappable and the open-file icon is hidden.
            fileParent.setOnClickListener(null);
            downloadButton.setVisibility(View.VISIBLE);
            iconParent.setVisibility(View.GONE);
            // A failed message always offers resend. A sending message offers resend only when
            // FileUploadManager has no active upload for its URL.
            if ((message.getStatus() == MSGSTATUS.FAILURE.value()) || !FileUploadManager.getInstance().isUploading(attachment.getUrl())) {
                actionIcon.setImageResource(DrawableIds.salesiq_vector_resend);
                progressView.setVisibility(View.GONE);
                actionIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resend acts only when a chat is present and its status is not 4.
                        if (chat != null && chat.getStatus() != 4) {
                            // The status is set to SENDING and written through syncMessage before
                            // the broadcast, so a refresh triggered by the broadcast reads the new
                            // status. The upload then restarts from the attachment URL; the last
                            // argument is true only for names starting with "log_".
                            message.setStatus(MSGSTATUS.SENDING.value());
                            CursorUtility.INSTANCE.syncMessage(view.getContext().getContentResolver(), message);
                            Intent chatIntent = new Intent("receivelivechat");
                            chatIntent.putExtra("message", "refreshchat");
                            chatIntent.putExtra("chid", message.getChatId());
                            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(chatIntent);
                            FileUploadManager.getInstance().startUpload(attachment.getUrl(), message, attachment.getName().startsWith("log_"));
                        }
                    }
                });
            } else {
                actionIcon.setImageResource(DrawableIds.salesiq_vector_cancel_light);
                progressView.setVisibility(View.VISIBLE);
                iconParent.setVisibility(View.GONE);
                if (!progressView.h()) {
                    progressView.setIndeterminate(true);
                }
                // Unlike the download listener, this one checks only activity validity and adapter
                // position, not boundMessage.
                FileUploadManager.getInstance().updateListener(message, attachment.getUrl(), new ProgressListener() {
                    @Override
                    public void onProgress(int progress, int size) {
                        ChatActivity activity = (ChatActivity) itemView.getContext();
                        if (activity != null && ChatUtils.isActivityValid(activity)) {
                            if (getAdapterPosition() != -1) {
                                if (progressView.h()) {
                                    progressView.k();
                                    progressView.setIndeterminate(false);
                                }
                                progressView.setProgress(progress);
                            }
                        }
                    }
                });
                // Cancelling removes the upload by URL and rebinds. With no active upload, the
                // holder then shows the resend icon.
                actionIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FileUploadManager.getInstance().removeUploading(attachment.getUrl());
                        bind(chat, message, hasAvatar);
                    }
                });
            }
        }
    }
}
