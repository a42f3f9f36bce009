/*
 * Handles a tap on a client-action button in a card. The tap does nothing if the shared action
 * cache already holds a record for this chat with the same client action name, label and name.
 * Otherwise, and only when a handler is registered and allows the action, it stores a pending
 * record in the cache and hands the action to the handler. The handler reports back through an
 * ActionCallback built around this listener, which reads this listener's adapter and message.
 */
package app.chat.cards;

import android.view.View;

import actions.ActionCache;
import app.chat.state.ChatRuntime;
import app.drawable.ActionArgs;
import app.drawable.ActionRecord;
import app.drawable.AppContextHolder;
import models.ChatMessage;
import app.articles2.ChatUtils;

import java.util.ArrayList;
import java.util.Hashtable;

class ActionClickListener implements View.OnClickListener
{
	final ArticlesCardViewHolder.ActionsAdapter adapter;

	final ChatMessage chatMessage;

	final String clientActionName;

	final String label;

	final String name;

	ActionClickListener(ArticlesCardViewHolder.ActionsAdapter actionsAdapter, ChatMessage chatMessage, String clientActionName, String label, String name)
	{
		this.adapter = actionsAdapter;
		this.chatMessage = chatMessage;
		this.clientActionName = clientActionName;
		this.label = label;
		this.name = name;
	}

	@Override
	public void onClick(View ignored)
	{
		ArrayList actions = ActionCache.getActions();

		boolean doExecute = true;

		// A cached record for this chat id with all three names equal means the action is still
		// pending or its result has not been shown yet, so the action is not run a second time.
		if(actions != null && actions.size() > 0) {
			for(int y=0;y<actions.size();y++) {
				Hashtable currentAction = (Hashtable) actions.get(y);
				if(currentAction != null) {
					ActionRecord cachedAction = (ActionRecord) currentAction.get(chatMessage.getChatId());
					if (cachedAction != null && cachedAction.clientActionName.equals(clientActionName) && cachedAction.label.equals(label) && cachedAction.name.equals(name)) {
						doExecute = false;
					}
				}
			}
		}

		if(doExecute && AppContextHolder.ActionHandlerHolder.getHandler() != null) {
			if (AppContextHolder.ActionHandlerHolder.getAllowedActions().contains(clientActionName)) {
				long actionTimeStamp = ChatRuntime.getLastSyncTime();
				// The last sync time goes into the slot that bindAction later reads as the
				// countdown start. The null status keeps the row on its progress bar until a
				// result or timeout is stored.
				ActionRecord actionRecord = new ActionRecord(chatMessage.getChatId(), chatMessage.getChatId(), name, label, clientActionName, true, null, null, actionTimeStamp, null);
				if (actions == null) {
					actions = new ArrayList();
				}
				Hashtable action = new Hashtable();
				action.put(adapter.chatMessage.getChatId(), actionRecord);
				actions.add(action);
				ActionCache.saveActions(actions);
				final ActionArgs args = new ActionArgs(null, name, label, clientActionName);
				try {
					AppContextHolder.ActionHandlerHolder.getHandler().handleCustomAction(args, new ActionCallback(this, args));
					// Rebinding lets bindAction find the new record, show the spinner and start
					// the countdown.
					if (adapter.getHolder().actionsAdapter != null) {
						adapter.getHolder().actionsAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					ChatUtils.logError(e);
				}
			}
		}
	}
}
