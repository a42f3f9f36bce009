/*
 * Turns the four outcome callbacks of a custom client action into calls to the actions adapter's
 * recordActionResult. Each call passes status "success" or "failure", the message when one is
 * given (null otherwise), and the chat message and arguments captured when the action was tapped.
 */
package app.chat.cards;

import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import app.drawable.ActionArgs;

class ActionCallback implements SalesIQCustomActionListener
{
	final ActionClickListener clickListener;

	final ActionArgs args;

	ActionCallback(ActionClickListener clickListener, ActionArgs args)
	{
		this.clickListener = clickListener;
		this.args = args;
	}

	@Override
	public void onFailure()
	{
		clickListener.adapter.recordActionResult(clickListener.chatMessage, args, "failure", null);
	}

	@Override
	public void onSuccess()
	{
		clickListener.adapter.recordActionResult(clickListener.chatMessage, args, "success", null);
	}

	@Override
	public void onFailure(String message)
	{
		clickListener.adapter.recordActionResult(clickListener.chatMessage, args, "failure", message);
	}

	@Override
	public void onSuccess(String message)
	{
		clickListener.adapter.recordActionResult(clickListener.chatMessage, args, "success", message);
	}
}
