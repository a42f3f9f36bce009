/*
 * Records one message locally: it updates the chat's last-message summary, stores the message
 * through the content provider and, for a form reply, sets a stored visitor detail as the chat's
 * draft. Two "receivelivechat" broadcasts bracket the work, "refreshchatlist" first and
 * "refreshchat" after the insert, and each is followed by a 1.5-second sleep, so one run holds its
 * thread about three seconds.
 */
package app.articles2;

import android.content.ContentResolver;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.drawable.AppContextHolder;
import app.chat.state.UiUtils;
import app.models.ChatMessage;
import app.models.ChatMessageBuilder;
import app.models.MessageMeta;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract.MSGSTATUS;

public class ChatMessageSender implements Runnable
{
    private String sender;
    private long timestamp;
    private String chatId;
    private String text;
    private MessageMeta attachment;
    private int type;
    private boolean isHidden;
    private String chatName;
    /**
     * Null means the message answers no form field and no draft is written.
     */
    private String draftKey = null;

    public ChatMessageSender(String sender, long timestamp, String chatId, String text,
                         MessageMeta attachment, int type, String draftKey, boolean isHidden,
                             String chatName)
    {
        this.sender = sender;
        this.timestamp = timestamp;
        this.chatId = chatId;
        this.text = text;
        this.attachment = attachment;
        this.type = type;
        this.draftKey = draftKey;
        this.isHidden = isHidden;
        this.chatName = chatName;
    }

    @Override
    public void run() {
        // The summary is written before the message row exists, so the chat list refresh broadcast
        // below can already show the new text.
        ChatLogUtils.updateLastMessage(chatId, timestamp, chatName, text, attachment, isHidden);
        Intent i = new Intent("receivelivechat");
        i.putExtra("message", "refreshchatlist");
        i.putExtra("chid", chatId);
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(i);
        try {
            // An interrupt is only logged and the run goes on with the insert.
            Thread.sleep(1500);
        }catch(InterruptedException e) {
            ChatLogUtils.logException(e);
        }

        ChatLogUtils.prepareChat(chatId);

        // The message id is the timestamp as a string, so two messages built with the same
        // timestamp share an id; the same timestamp fills both time arguments, and the status
        // starts as delivered.
        ChatMessage message = new ChatMessageBuilder(chatId, type, chatName, timestamp, timestamp, MSGSTATUS.DELIVERED.value()).setSender(sender).setMessage(text).setHidden(isHidden).setMessageId(String.valueOf(timestamp)).setMeta(attachment).build();
        ContentResolver r = AppContextHolder.getInstance().getContext().getContentResolver();
        CursorUtility.INSTANCE.insertMessage(r, message);

        // Only "visitor_name", "visitor_email" and "visitor_phone", compared ignoring case, select
        // a draft; any other key leaves draft null and skips the update.
        if (draftKey != null) {
            String draft = null;
            if (draftKey.equalsIgnoreCase("visitor_name")) {
                String name = UiUtils.getPreferences().getString("livechatname", null);
                // A stored name that isInvalidName rejects is not used as the draft.
                if (!ChatLogUtils.isInvalidName(name)) {
                    draft = name;
                }
            } else if (draftKey.equalsIgnoreCase("visitor_email")) {
                draft = UiUtils.getPreferences().getString("livechatemail", null);
            } else if (draftKey.equalsIgnoreCase("visitor_phone")) {
                draft = UiUtils.getPreferences().getString("livechatphone", null);
            }

            if (draft != null) {
                SalesIQChat conversation = ChatLogUtils.getChat(chatId);
                // If the chat is not found locally the draft is dropped without a log entry.
                if (conversation != null) {
                    conversation.setDraft(draft);
                    CursorUtility.INSTANCE.syncConversation(r, conversation);
                    ChatLogUtils.logMessage("Form Draft | Updated draft in Runnable");
                }
            }
        }

        // Sent after the insert and the draft sync so the open chat reloads with the new message.
        Intent j = new Intent("receivelivechat");
        j.putExtra("message", "refreshchat");
        j.putExtra("chid", chatId);
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(j);

        try {
            Thread.sleep(1500);
        }catch(InterruptedException e) {
            ChatLogUtils.logException(e);
        }
    }
}
