/*
 * Handles one pushed chat message on the thread that runs it. When the message carries card
 * metadata with a delay, it shows a typing indicator, waits, and removes the indicator. It then
 * dispatches the message to the poll thread according to its message type.
 */
package app.articles2;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.models.SalesIQChat;

import app.chat.model.CardPayload;
import app.chat.state.ChatRuntime;
import app.drawable.AppContextHolder;

import java.util.Hashtable;

public class PushMessageHandler implements Runnable {
	private Hashtable data;

	public PushMessageHandler(Hashtable data) {
		this.data = data;
	}

	@Override
	public void run() {
		// Nothing happens when the chat id does not resolve to a known chat or the message has no
		// "meta" table.
		String chid = ChatLogUtils.resolveChatId(ChatLogUtils.getString(data.get("chid")));
		SalesIQChat chat = ChatLogUtils.getChat(chid);
		if (chat != null) {
			String uid = ChatLogUtils.getString(data.get("sender"));
			String uname = ChatLogUtils.getString(data.get("dname"));
			long time = ChatLogUtils.getLong(data.get("time"));
			if(data.containsKey("meta")) {
				Hashtable cardData = ((Hashtable)data.get("meta"));
				if(cardData != null) {
					CardPayload card = new CardPayload(cardData);
					// The card delay is in seconds. A delay of 3 shows typing for 3000 ms, then
					// pauses 1500 ms after dispatch. Both sleeps block the running thread.
					int duration = card.getDelay() * 1000;
					if (duration > 0) {
						ChatLogUtils.insertTypingMessage(chat.getChid(), time, uid, uname, card, true);
						Intent siqIntent = new Intent("receivelivechat");
						siqIntent.putExtra("message", "refreshchatlist");
						siqIntent.putExtra("chid", chat.getChid());

						LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(siqIntent);
						try {
							Thread.sleep(duration);
						} catch (InterruptedException e) {
							ChatLogUtils.logException(e);
						}
						ChatLogUtils.removeTypingMessage(chat.getChid());
						int type = ChatLogUtils.getInt(data.get("mtype"));
						// Type 12, or an operator marker in the card, goes to operation handling;
						// type 20 goes to normal processing. Other types are dropped.
						if (type == 12 || cardData.containsKey("operation_user")) {
							ChatRuntime.getPollThread().processOperationMessage(data);
						} else if (type == 20) {
							ChatRuntime.getPollThread().processMessage(data);
						}
						try {
							Thread.sleep(duration/2);
						} catch (InterruptedException e) {
							ChatLogUtils.logException(e);
						}
					} else {
						int type = ChatLogUtils.getInt(data.get("mtype"));
						if (type == 12 || cardData.containsKey("operation_user")) {
							ChatRuntime.getPollThread().processOperationMessage(data);
						} else if (type == 20) {
							ChatRuntime.getPollThread().processMessage(data);
						}
					}
				}
			}

		}
	}
}
