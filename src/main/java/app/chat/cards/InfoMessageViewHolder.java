/*
 * Renders a one-line system notice in the chat list from a message's attachment info. bind reads
 * the action string and picks a string resource for it. For actions that name an agent, it decodes
 * the agent's display name, runs it through the emoji manager and fills the resource with it. The
 * list recycles this holder, so every bind starts by clearing the text.
 */
package app.chat.cards;

import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.state.UiUtils;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import app.articles2.ChatUtils;
import app.models.AttachmentInfo;
import app.models.ChatMessage;
import app.emoji.EmojiManager;

public class InfoMessageViewHolder extends RecyclerView.ViewHolder {
    public TextView infoText;

    public InfoMessageViewHolder(View itemView) {
        super(itemView);
        infoText = itemView.findViewById(ViewIds.siq_info_msg);
        // The typeface is set once here rather than on each bind, because it never changes for
        // this view.
        infoText.setTypeface(UiUtils.getRegularTypeface());
    }

    public void bind(ChatMessage chatMessage) {
        // Clearing first matters because the view is reused: a message with no info, a null action
        // or an unknown action would otherwise keep the previous row's notice. A null action never
        // matches a branch, because equals and equalsIgnoreCase both return false for null.
        infoText.setText(null);
        AttachmentInfo attachmentInfo = chatMessage.getInfo();
        if (attachmentInfo != null) {
            String action = attachmentInfo.getAction();
            if ("ADDSUPPORTREP".equalsIgnoreCase(action)) {
                // Only this branch reads the name from the operator details; the transfer, forward
                // and join branches read the target details. Both maps are looked up by the
                // "dname" key, and the value is decoded before emoji conversion.
                String agentName = ChatUtils.toStringValue(attachmentInfo.getOperatorDetails().get("dname"));
                agentName = ChatUtils.decodeText(agentName);
                Spannable text = EmojiManager.getInstance().toSpannable(agentName);
                infoText.setText(infoText.getContext().getString(StringRes2.livechat_messages_info_operator_joined, text));
            } else if ("ACCEPT_TRANSFER".equalsIgnoreCase(action)) {
                String agentName = ChatUtils.toStringValue(attachmentInfo.getTargetDetails().get("dname"));
                agentName = ChatUtils.decodeText(agentName);
                Spannable text = EmojiManager.getInstance().toSpannable(agentName);
                infoText.setText(infoText.getContext().getString(StringRes2.livechat_messages_info_transfer_accept, text));
            } else if ("ACCEPT_FORWARD".equals(action)) {
                String agentName = ChatUtils.toStringValue(attachmentInfo.getTargetDetails().get("dname"));
                agentName = ChatUtils.decodeText(agentName);
                Spannable text = EmojiManager.getInstance().toSpannable(agentName);
                infoText.setText(infoText.getContext().getString(StringRes2.livechat_messages_info_acceptforward, text));
            } else if ("FORWARD_SUPPORT".equals(action)) {
                String agentName = ChatUtils.toStringValue(attachmentInfo.getTargetDetails().get("dname"));
                agentName = ChatUtils.decodeText(agentName);
                Spannable text = EmojiManager.getInstance().toSpannable(agentName);
                infoText.setText(infoText.getContext().getString(StringRes2.livechat_messages_info_forward, text));
            } else if ("JOIN_SUPPORT".equalsIgnoreCase(action)) {
                // JOIN_SUPPORT reuses the same operator-joined string as ADDSUPPORTREP and differs
                // only in which details map supplies the name.
                String agentName = ChatUtils.toStringValue(attachmentInfo.getTargetDetails().get("dname"));
                agentName = ChatUtils.decodeText(agentName);
                Spannable text = EmojiManager.getInstance().toSpannable(agentName);
                infoText.setText(infoText.getContext().getString(StringRes2.livechat_messages_info_operator_joined, text));
            } else if ("REOPEN".equalsIgnoreCase(action)) {
                // The remaining three actions carry no name and show a fixed string.
                infoText.setText(infoText.getContext().getString(StringRes2.livechat_messages_info_reopen));
            } else if ("END_CHAT".equalsIgnoreCase(action)) {
                infoText.setText(infoText.getContext().getString(StringRes2.livechat_messages_info_endchat));
            } else if ("MISSED_CHAT".equalsIgnoreCase(action)) {
                infoText.setText(infoText.getContext().getString(StringRes2.livechat_messages_info_missedchat));
            }
        }
    }
}
