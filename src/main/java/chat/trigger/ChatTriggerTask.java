/*
 * Turns a trigger payload held in a Hashtable into a delivered chat message. run reads the sender
 * and display name, and when a non-null "meta" table is present it builds a CardPayload from it.
 * With a positive delay it first lists a placeholder chat and sleeps, then removes and recreates
 * that chat and saves the message; otherwise it saves at once. saveMessage stores the message and
 * raises the unread count through the content resolver, posts a notification on the main thread
 * when online, and broadcasts a chat refresh.
 */
package chat.trigger;

import android.content.ContentResolver;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;

import app.drawable.NotificationHelper;
import app.drawable.AppContextHolder;

import app.chat.state.ChatRuntime;

import java.util.Hashtable;

import model.ChatMessage2;
import model.CardPayload;

import app.articles2.ChatUtils;

public class ChatTriggerTask implements Runnable {
    /**
     * This is the raw trigger payload, read by the keys "msg", "dname", "msgid", "sender" and
     * "meta".
     */
    private Hashtable data;

    public ChatTriggerTask(Hashtable chatData) {
        data = chatData;
    }

    private void saveMessage(CardPayload openRequest, String chid, String siqid, long t) {
        ContentResolver contentResolver = AppContextHolder.getInstance().getApplicationContext().getContentResolver();
        String message = ChatUtils.toSafeString(data.get("msg"));
        String decode = ChatUtils.toSafeString(data.get("dname"));
        String data1 = ChatUtils.toSafeString(data.get("msgid"));
        // Type 2 is used when there is no card, and the same 2 is passed to the card's getType.
        int cardCode = 2;
        if (openRequest != null) {
            cardCode = openRequest.getType(2);
        }
        // Both time arguments receive the same sync time t, and the status is fixed to DELIVERED.
        ChatMessage2 message2 = new ChatMessage2(chid, cardCode, siqid, t, t, ZohoLDContract.MSGSTATUS.DELIVERED.value());
        message2.setDisplayName(decode);
        message2.setText(message);
        message2.setMessageId(data1);
        message2.setFlag(true);
        if (openRequest != null) {
            message2.setCard(openRequest);
        }
        CursorUtility.INSTANCE.syncMessage(contentResolver, message2.build());
        // The unread count rises only when the chat is found; if it is missing, the message is
        // still stored but the conversation is not updated.
        SalesIQChat chat = ChatUtils.findChat(chid);
        if (chat != null) {
            chat.setUnreadCount(chat.getUnreadCount() + 1);
            CursorUtility.INSTANCE.syncConversation(contentResolver, chat);
        }
        // The handler post makes the online check and the notification run on the main thread.
        AppContextHolder.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ChatUtils.isOnline()) {
                    CursorUtility.INSTANCE.insertPushNotification(AppContextHolder.getInstance().getApplicationContext().getContentResolver(), chid, siqid, ChatUtils.decode(decode), ZohoLDContract.NOTTYPE.WMS, null, null, ChatUtils.decode(message), null, null, t);
                    // Each notification takes the next badge counter value, as a string, for its
                    // last argument.
                    NotificationHelper.show(AppContextHolder.getInstance().getApplicationContext(), chid, ChatUtils.decode(decode), ChatUtils.decode(message), String.valueOf(AppContextHolder.BadgeCounter.next()));
                }
            }
        });
        // Refresh the chat
        Intent it = new Intent("receivelivechat");
        it.putExtra("message", "refreshchat");
        it.putExtra("chid", chid);
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getApplicationContext()).sendBroadcast(it);
    }

    @Override
    public void run() {
        String siqid = ChatUtils.toSafeString(data.get("sender"));
        String decode = ChatUtils.toSafeString(data.get("dname"));
        // The last sync time serves as both timestamps of the trigger chat and of its message.
        long t = ChatRuntime.getLastSyncTime();

        // When the "meta" entry is absent or null, nothing is stored or broadcast.
        if (data.containsKey("meta")) {
            Hashtable meta = (Hashtable) data.get("meta");
            if (meta != null) {
                CardPayload openRequest = new CardPayload(meta);
                // Seconds become milliseconds, so 3 seconds gives 3000; a zero or negative result
                // takes the immediate path.
                int delay = openRequest.getDelaySeconds() * 1000;
                // Every trigger uses this one fixed chid for both the placeholder and the saved
                // message.
                String tempChid = "trigger_temp_chid";
                if (delay > 0) {
                    ChatUtils.createTriggerChat(tempChid, t, siqid, decode, openRequest, true);
                    // Refresh the chat list
                    Intent it = new Intent("receivelivechat");
                    it.putExtra("message", "refreshchatlist");
                    it.putExtra("chid", tempChid);
                    LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getApplicationContext()).sendBroadcast(it);

                    try {
                        // This blocks the thread for the full delay; an interrupt is only logged,
                        // and the interrupt flag stays cleared while the flow goes on.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // Log error
                        ChatUtils.logException(e);
                    }

                    // The placeholder is replaced by a listed chat before saveMessage stores the
                    // message under the same chid.
                    ChatUtils.removeChat(tempChid);
                    ChatUtils.createTriggerChat(tempChid, t, siqid, decode, openRequest, false);

                    saveMessage(openRequest, tempChid, siqid, t);

                    try {
                        // A further pause of half the delay follows, using integer division, so
                        // 3000 ms gives 1500; the task stays busy after saving.
                        Thread.sleep(delay / 2);
                    } catch (InterruptedException e) {
                        // Log error
                        ChatUtils.logException(e);
                    }
                } else {
                    // On the immediate path no placeholder chat is created before saving.
                    saveMessage(openRequest, tempChid, siqid, t);
                }
            }
        }
    }
}
