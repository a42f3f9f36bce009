/*
 * Binds one audio message bubble in a chat list and switches it among play, download, upload and
 * resend states. bind colors the views by direction, builds a download URL from the chat and
 * attachment, and uses that URL as the shared key for the player, the position registry, the
 * download manager and the boundUrl field. A delivered or sent message is playable only once the
 * file on disk reaches the attachment size; until then the holder offers or tracks a download. A
 * sending or failed message reads its local file and shows upload progress or a resend button.
 * Download, cancel and completion callbacks call bind again, so the view is rebuilt from current
 * state, and most async callbacks first check that the holder is still shown and still bound to
 * the same URL.
 */
package app.chat.cards;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract.MSGSTATUS;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.customviews.CircularProgressView;
import com.zoho.livechat.android.utils.ImageUtils;

import java.io.File;
import java.net.URLEncoder;

import app.drawable.AppContextHolder;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.StyleRes;
import app.drawable.ViewIds;
import app.chat.state.UiUtils;
import app.articles2.AudioPlayer2;
import app.articles2.CallbackRegistry;
import app.articles2.ChatUtils;
import app.articles2.ImageDownloadManager;
import app.articles2.FileUploadManager;
import app.articles2.ThemeUtils;
import app.chat.listeners.CardClickListener;
import app.chat.listeners.DownloadListener;
import app.chat.listeners.ProgressListener;
import app.chat.model.AttachmentInfo;
import app.chat.model.ChatMessage;

/**
 * One holder is reused across many audio messages, so every bind must reset each view and listener
 * that an earlier bind may have set.
 */
public class AudioMessageViewHolder extends MessageViewHolder {
    private LinearLayout messageAudioView;
    private LinearLayout audioParent;
    private RelativeLayout actionParent;
    private RelativeLayout downloadProgressParent;
    private RelativeLayout downloadParent;
    private ImageView actionIcon;
    private CircularProgressView progressBar;
    private ImageView cancelIcon;
    private TextView durationView;
    private SeekBar seekBar;
    /**
     * Download URL of the message last bound to this holder. Callbacks capture the URL they were
     * made with and drop their updates when it no longer matches, which happens once a recycled
     * holder is bound to another message.
     */
    private String boundUrl;

    public AudioMessageViewHolder(View itemView, boolean outgoing, CardClickListener listener) {
        super(itemView, outgoing);
        this.outgoing = outgoing;
        messageAudioView = itemView.findViewById(ViewIds.siq_msg_audio_view);
        // The bubble width is capped at the base class's maximum width, and its height wraps the
        // content.
        messageAudioView.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        audioParent = itemView.findViewById(ViewIds.siq_audioparent);
        actionIcon = itemView.findViewById(ViewIds.siq_audio_action_icon);
        downloadParent = itemView.findViewById(ViewIds.siq_audio_download_parent);
        // The oval behind the action icon depends only on direction, which is fixed for the life
        // of the holder, so it is set once here rather than on every bind.
        if(outgoing) {
            downloadParent.setBackground(ThemeUtils.createShape(GradientDrawable.OVAL, ThemeUtils.resolveColor(downloadParent.getContext(),ColorRes2.siq_chat_audio_actionicon_backgroundcolor_operator)));
        }else{
            downloadParent.setBackground(ThemeUtils.createShape(GradientDrawable.OVAL, ThemeUtils.resolveColor(downloadParent.getContext(),ColorRes2.siq_chat_audio_actionicon_backgroundcolor_visitor)));
        }
        downloadProgressParent = itemView.findViewById(ViewIds.siq_audio_download_progress_parent);
        actionParent = itemView.findViewById(ViewIds.siq_action_parent);
        progressBar = itemView.findViewById(ViewIds.siq_audio_progressbar);
        cancelIcon = itemView.findViewById(ViewIds.siq_audio_cancel_icon);
        seekBar = itemView.findViewById(ViewIds.siq_audio_seekbar);
        durationView = itemView.findViewById(ViewIds.siq_audio_duration);
        durationView.setTypeface(UiUtils.getTypeface());
    }

    /**
     * Returns the download arrow tinted with the direction's action icon color; the pause and play
     * helpers below follow the same pattern with their own vector.
     */
    private Drawable getDownloadDrawable(){
        if(outgoing) {
            return ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_download_arrow,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_operator));
        }else{
            return ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_download_arrow,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_visitor));
        }
    }

    /**
     * Turns a millisecond count into minutes and zero-padded seconds, and returns null for null
     * input.
     */
    private static String formatDuration(String durationStr){
        if(durationStr != null) {
            // The input must be a decimal count of milliseconds, because Long.valueOf throws
            // NumberFormatException on anything else.
            long timeInMls = Long.valueOf(durationStr);
            // Integer division drops partial seconds: for "125400", 125 seconds gives min 2 and
            // sec 5, so the result is "2:05", and "59999" gives "0:59".
            timeInMls = timeInMls / 1000;
            long min = timeInMls / 60;
            long sec = timeInMls % 60;
            String timeStr = min + ":";
            // Pads single-digit seconds so that 65 seconds shows as "1:05" and not "1:5".
            if (sec < 10) {
                timeStr += "0";
            }
            timeStr += sec;
            return timeStr;
        }else return null;
    }

    /**
     * Reads the duration metadata of a local media file as a string of milliseconds, or null when
     * the file carries no such entry.
     */
    public static String extractDuration(File file) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(
                    AppContextHolder.getInstance().getContext(), Uri.fromFile(file));
            return mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                ChatUtils.logException(e);
            }
        }
    }

    private Drawable getPauseDrawable(){
        if(outgoing) {
            return ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_vector_pause,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_operator));
        }else{
            return ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_vector_pause,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_visitor));
        }
    }

    private Drawable getPlayDrawable(){
        if(outgoing) {
            return ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_vector_play,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_operator));
        }else{
            return ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_vector_play,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_visitor));
        }
    }

    /**
     * Builds the download endpoint for the attachment from the base URL, the portal path and query
     * parameters. The result also serves as the key for playback, saved position and download
     * state.
     */
    private String buildDownloadUrl(SalesIQChat chat,AttachmentInfo attachment){
        String url = UrlUtil.e() + "/" + ChatUtils.getPortalPath() + "/download.ls?";
        url += "fsize=" + attachment.getSize();
        // The attachment URL is appended without encoding, unlike the file name below.
        url += "&url="+attachment.getUrl();
        try {
            // The concatenation is evaluated before the assignment, so if encoding throws, for
            // example on a null file name, the whole fName parameter is left out and the URL is
            // otherwise unchanged.
            url += "&fName=" + URLEncoder.encode(attachment.getFileName(),"UTF-8");
        } catch (Exception e) {
            ChatUtils.logException(e);
        }
        // Chat id and visitor id are added only when the chat and each value are present.
        if(chat != null && chat.getChid() != null)
            url += "&chid="+chat.getChid();
        if(chat != null && chat.getVisitorid() != null)
            url += "&visitorid="+chat.getVisitorid();
        url += "&isconversation=true";
        return url;
    }

    // Consuming the touch keeps the user from seeking
    private void setSeekBarTouchable(boolean touchable){
        if(touchable){
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }else{
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage message, final boolean showSender) {
        // The base class binds the shared parts of the row first; everything below handles only
        // the audio parts.
        super.bind(chat, message, showSender);
        if(outgoing){
            progressBar.setColor(ThemeUtils.resolveColor(progressBar.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_operator));
            cancelIcon.setColorFilter(ThemeUtils.resolveColor(progressBar.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_operator));
            audioParent.setBackgroundResource(DrawableIds.salesiq_messagecontainer_background_visitor);
            audioParent.setBackgroundColor(ThemeUtils.resolveColor(audioParent.getContext(),ColorRes2.siq_chat_message_backgroundcolor_operator));
            // setTextAppearance can replace the typeface with the one from the style, so the
            // custom typeface is applied again right after it.
            durationView.setTextAppearance(durationView.getContext(), StyleRes.Theme_SalesIQ_TextStyle_LeftAudio_Timer);
            durationView.setTypeface(UiUtils.getTypeface());
            seekBar.getProgressDrawable().setColorFilter(ThemeUtils.resolveColor(seekBar.getContext(),ColorRes2.siq_chat_audio_seekbarcolor_operator), PorterDuff.Mode.SRC_IN);
            seekBar.getThumb().setTint(ThemeUtils.resolveColor(seekBar.getContext(), ColorRes2.siq_chat_audio_seekbar_thumbcolor_operator));
        }else{
            progressBar.setColor(ThemeUtils.resolveColor(progressBar.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_visitor));
            cancelIcon.setColorFilter(ThemeUtils.resolveColor(progressBar.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_visitor));
            audioParent.setBackgroundResource(DrawableIds.salesiq_messagecontainer_background_operator);
            audioParent.setBackgroundColor(ThemeUtils.getColorAccent(audioParent.getContext()));
            durationView.setTextAppearance(durationView.getContext(), StyleRes.Theme_SalesIQ_TextStyle_RightAudio_Timer);
            durationView.setTypeface(UiUtils.getTypeface());
            seekBar.getProgressDrawable().setColorFilter(ThemeUtils.resolveColor(seekBar.getContext(),ColorRes2.siq_chat_audio_seekbarcolor_visitor), PorterDuff.Mode.SRC_IN);
            seekBar.getThumb().setTint(ThemeUtils.resolveColor(seekBar.getContext(), ColorRes2.siq_chat_audio_seekbar_thumbcolor_visitor));
        }
        // The message must carry an attachment, since buildDownloadUrl and every branch below read
        // from it.
        final AttachmentInfo attachment = message.getAttachment();

        final String downloadUrl = buildDownloadUrl(chat,attachment);
        // Recorded before any listener is registered, so the listeners made by this bind see a
        // matching URL until the holder is bound again.
        boundUrl = downloadUrl;

        // Delivered and sent messages are played from a downloaded copy; other states are handled
        // by the else-if branch further down.
        if(message.getMsgStatus()==MSGSTATUS.DELIVERED.value() || (message.getMsgStatus()==MSGSTATUS.SENT.value())) {
            // The disk name combines the attachment file name with the message local id, and the
            // same name is passed to the download at the click handler, so a finished download is
            // found here on the next bind.
            File downloaded = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName(attachment.getFileName(), message.getLocalId()));
            // File.length returns 0 for a missing file, so with a size of 48000 bytes, both a
            // missing file and a partial 12000-byte file take the download branch.
            if(downloaded.length() >= attachment.getSize()){
                downloadProgressParent.setVisibility(View.GONE);
                actionParent.setVisibility(View.VISIBLE);
                setSeekBarTouchable(true);
                // The icon follows the player's current state for this URL, so a clip that was
                // already playing shows pause after a rebind.
                if(AudioPlayer2.isPlaying(downloadUrl)) {
                    actionIcon.setImageDrawable(getPauseDrawable());
                }else{
                    actionIcon.setImageDrawable(getPlayDrawable());
                }
                // Falls back to "0" when the metadata cannot be read or is absent, so parseInt
                // gets a number; the seek bar then has a max of 0 and the text reads "0:00".
                String duration = "0";
                try {
                    duration = extractDuration(downloaded);
                    if (duration == null) {
                        duration = "0";
                    }
                } catch (Exception e){
                    duration = "0";
                }
                // The seek bar maximum is in milliseconds, so progress, stored positions and
                // formatDuration all share one unit.
                seekBar.setMax(Integer.parseInt(duration));
                // Position saved earlier for this URL; a nonzero value, such as 65000, restores
                // the bar there and shows "1:05" instead of the full length.
                int lastPos = CallbackRegistry.getValue(downloadUrl);
                if(lastPos != 0){
                    seekBar.setProgress(lastPos);
                    durationView.setText(formatDuration(""+lastPos));
                }else {
                    durationView.setText(formatDuration(duration));
                }
                // Final copy of the duration for the anonymous listeners, because duration itself
                // is reassigned above.
                final String fallbackDuration = duration;
                // Registered per URL so the player can push position updates. The complete flag
                // selects the play icon, and false selects pause.
                CallbackRegistry.registerListener(downloadUrl, new CallbackRegistry.StatusListener() {
                    @Override
                    public void onStatusChanged(int pos, boolean complete) {
                        ChatActivity chatActivity = (ChatActivity) itemView.getContext();
                        if (chatActivity != null && ChatUtils.isActivityAlive(chatActivity)) {
                            // -1 means the holder no longer has an adapter position, and a URL
                            // mismatch means it has been rebound to another message; either way
                            // the update belongs to a view that is no longer shown.
                            if(getAdapterPosition() == -1 || !downloadUrl.equals(boundUrl)){
                                return;
                            }
                            seekBar.setProgress(pos);
                            // A position of 0 shows the total length, the same as a fresh bind.
                            if(pos != 0) {
                                durationView.setText(formatDuration("" + pos));
                            }else{
                                durationView.setText(formatDuration("" + fallbackDuration));
                            }
                            if (complete) {
                                actionIcon.setImageDrawable(getPlayDrawable());
                            }else{
                                actionIcon.setImageDrawable(getPauseDrawable());
                            }
                        }
                    }
                });

                // Programmatic setProgress calls from the status listener also fire
                // onProgressChanged with fromUser false, and those are ignored, so only user drags
                // save a position.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            CallbackRegistry.setValue(downloadUrl,progress);
                            if(progress != 0) {
                                durationView.setText(formatDuration("" + progress));
                            }else{
                                durationView.setText(formatDuration("" + fallbackDuration));
                            }
                            // Playback is restarted at the new position only while this clip is
                            // playing. Otherwise the saved progress is used when play is next
                            // pressed, since the click handler reads seekBar.getProgress.
                            if(AudioPlayer2.isPlaying(downloadUrl)) {
                                AudioPlayer2.play(downloadUrl, Uri.fromFile(downloaded),progress);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                // Clears the cancel handler a recycled holder may still have from a download or
                // upload state.
                downloadProgressParent.setOnClickListener(null);
                actionParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mark another clip that is currently playing as stopped
                        String activeKey = AudioPlayer2.getCurrentKey();
                        if(activeKey != null && !activeKey.equals(downloadUrl)){
                            // Calling the other clip's listener with complete true switches its
                            // icon to play, and its current position is stored again under its
                            // key.
                            CallbackRegistry.StatusListener listener = CallbackRegistry.getListener(activeKey);
                            if(listener != null){
                                listener.onStatusChanged(CallbackRegistry.getValue(activeKey),true);
                                CallbackRegistry.setValue(activeKey+"",CallbackRegistry.getValue(activeKey));
                            }
                        }

                        // Toggles this clip: when it is playing, the icon goes to play and the
                        // player is called with -1. When it is not, playback starts from the seek
                        // bar's current progress.
                        if (AudioPlayer2.isPlaying(downloadUrl)) {
                            actionIcon.setImageDrawable(getPlayDrawable());
                            AudioPlayer2.play(downloadUrl, Uri.fromFile(downloaded), -1);
                        } else {
                            actionIcon.setImageDrawable(getPauseDrawable());
                            AudioPlayer2.play(downloadUrl, Uri.fromFile(downloaded), seekBar.getProgress());
                        }
                    }
                });
            }else{
                // While the file is not fully on disk, the duration text shows the attachment
                // size, and seeking is blocked.
                durationView.setText(ChatUtils.getFileSizeText(""+attachment.getSize()));
                setSeekBarTouchable(false);
                // The download manager is asked by URL, so a download started from an earlier
                // binding of this message is picked up again here.
                if(ImageDownloadManager.getInstance().isDownloading(downloadUrl)) {
                    downloadProgressParent.setVisibility(View.VISIBLE);
                    actionParent.setVisibility(View.GONE);
                    if(outgoing) {
                        cancelIcon.setImageDrawable(ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_vector_cancel_light,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_operator)));
                    }else{
                        cancelIcon.setImageDrawable(ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_vector_cancel_light,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_visitor)));
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    // The spinner stays indeterminate until the first progress callback switches
                    // it to a determinate bar.
                    if (!progressBar.h()) {
                        progressBar.setIndeterminate(true);
                    }

                    ImageDownloadManager.getInstance().putListener(downloadUrl, new DownloadListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(int downloaded, int progress) {

                            ChatActivity chatActivity = (ChatActivity) itemView.getContext();
                            if (chatActivity != null && ChatUtils.isActivityAlive(chatActivity)) {
                                if(getAdapterPosition() == -1 || !downloadUrl.equals(boundUrl)){
                                    return;
                                }
                                if(progressBar.h()){
                                    progressBar.k();
                                    progressBar.setIndeterminate(false);
                                }
                                progressBar.setProgress(downloaded);
                            }
                        }

                        @Override
                        public void onComplete() {
                            ChatActivity chatActivity = (ChatActivity) itemView.getContext();
                            if (chatActivity != null && ChatUtils.isActivityAlive(chatActivity)) {
                                if(getAdapterPosition() == -1 || !downloadUrl.equals(boundUrl)){
                                    return;
                                }
                                bind(chat,message,showSender);
                            }
                        }

                        @Override
                        public void onError() {
                            ChatActivity chatActivity = (ChatActivity) itemView.getContext();
                            if (chatActivity != null && ChatUtils.isActivityAlive(chatActivity)) {
                                if(getAdapterPosition() == -1 || !downloadUrl.equals(boundUrl)){
                                    return;
                                }
                                bind(chat,message,showSender);
                            }
                        }
                    });
                    // Cancel removes the download by URL and rebinds, and the view then takes
                    // whichever branch isDownloading reports.
                    downloadProgressParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageDownloadManager.getInstance().removeDownloading(downloadUrl);
                            bind(chat,message,showSender);
                        }
                    });
                    actionParent.setOnClickListener(null);
                }else{
                    // No download is running, so the action button shows the download arrow and
                    // starts one on click.
                    downloadProgressParent.setVisibility(View.GONE);
                    actionParent.setVisibility(View.VISIBLE);
                    actionIcon.setImageDrawable(getDownloadDrawable());
                    downloadProgressParent.setOnClickListener(null);
                    actionParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Downloads to the same disk name that the length check reads, with
                            // the attachment size passed as well.
                            ImageDownloadManager.getInstance().download(downloadUrl, ImageUtils.INSTANCE.getFileName(attachment.getFileName(), message.getLocalId()), attachment.getSize(), null);
                            downloadProgressParent.setVisibility(View.VISIBLE);
                            actionParent.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            // The rebind sees the download in progress and attaches the progress
                            // listener and cancel handler; the visibility set just above is set
                            // again by that bind.
                            bind(chat,message,showSender);
                        }
                    });
                }
            }
        }else if(message.getMsgStatus() == MSGSTATUS.SENDING.value() || message.getMsgStatus() == MSGSTATUS.FAILURE.value()) {
            // For these statuses, the attachment URL is treated as a local file path, the
            // recording being sent.
            final File file = new File(attachment.getUrl());
            String duration = "0";
            try {
                duration = extractDuration(file);
                if (duration == null) {
                    duration = "0";
                }
            }catch (Exception e) {
                ChatUtils.logException(e);
            }
            // If the duration could not be read, it stays "0" and shows as "0:00".
            durationView.setText(formatDuration(duration));
            setSeekBarTouchable(false);
            // A failed message always takes the resend branch, even if the upload manager still
            // reports the path as uploading.
            if (message.getMsgStatus() != MSGSTATUS.FAILURE.value() && FileUploadManager.getInstance().isUploading(attachment.getUrl())) {
                downloadProgressParent.setVisibility(View.VISIBLE);
                actionParent.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if(outgoing) {
                    cancelIcon.setImageDrawable(ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_vector_cancel_light,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_operator)));
                }else{
                    cancelIcon.setImageDrawable(ChatUtils.getTintedDrawable(cancelIcon.getContext(),DrawableIds.salesiq_vector_cancel_light,ThemeUtils.resolveColor(cancelIcon.getContext(),ColorRes2.siq_chat_audio_actioniconcolor_visitor)));
                }
                if (!progressBar.h()) {
                    progressBar.setIndeterminate(true);
                }
                // The listener is tied to the message and its local path; unlike the download
                // callbacks, it checks only the adapter position before updating the bar.
                FileUploadManager.getInstance().updateListener(message, attachment.getUrl(), new ProgressListener() {
                    @Override
                    public void onProgress(int progress, int uploaded) {
                        ChatActivity chatActivity = (ChatActivity) itemView.getContext();
                        if(chatActivity != null && ChatUtils.isActivityAlive(chatActivity)) {
                            if(getAdapterPosition() == -1){
                                return;
                            }
                            if(progressBar.h()){
                                progressBar.k();
                                progressBar.setIndeterminate(false);
                            }
                            progressBar.setProgress(progress);
                        }
                    }
                });
                // Cancel removes the upload and rebinds. With the upload gone, the rebind takes
                // the resend branch.
                downloadProgressParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUploadManager.getInstance().removeUploading(attachment.getUrl());
                        bind(chat,message,showSender);
                    }
                });
            } else {
                // A failed or stalled upload shows the resend icon in place of the progress
                // spinner.
                downloadProgressParent.setVisibility(View.VISIBLE);
                actionParent.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                cancelIcon.setImageResource(DrawableIds.salesiq_vector_resend);
                downloadProgressParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resending is allowed only when a chat is bound and its status is not 4.
                        if (chat != null && chat.getStatus() != 4) {
                            message.setMsgStatus(MSGSTATUS.SENDING.value());
                            // The SENDING status is stored before the broadcast, so the refresh
                            // triggered by the broadcast reads the updated status.
                            CursorUtility.INSTANCE.syncMessage(v.getContext().getContentResolver(), message);
                            Intent intent = new Intent("receivelivechat");
                            intent.putExtra("message", "refreshchat");
                            intent.putExtra("chid", message.getChid());
                            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
                            // Restarts the upload from the local path; the third argument is true
                            // when the file name starts with "log_".
                            FileUploadManager.getInstance().startUpload(attachment.getUrl(), message,attachment.getFileName().startsWith("log_"));
                        }
                    }
                });
            }
        }
    }
}
