/*
 * Shows a card with fixed info text and a button that requests the chat log. The constructor finds
 * and styles the views once. bind sets the text and shows the button only for a chat whose status
 * is 2; a null chat or any other status hides it. Taps on the button go to the CardClickListener
 * passed in at construction.
 */
package app.chat.cards;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chat.state.UiUtils;
import app.articles2.ThemeUtils;
import app.drawable.ColorRes2;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

import com.zoho.livechat.android.models.SalesIQChat;

import listeners.CardClickListener;
import models.ChatMessage;

public class RequestLogViewHolder extends MessageViewHolder {

    private LinearLayout messageLogLayout;
    private TextView infoText;
    private LinearLayout logButton;
    private LinearLayout logButtonParent;
    private TextView logButtonText;
    private CardClickListener logListener;

    public RequestLogViewHolder(View itemView, boolean isOutgoing, CardClickListener logButtonListener) {
        super(itemView, isOutgoing);
        logListener = logButtonListener;
        messageLogLayout = (LinearLayout) itemView.findViewById(ViewIds.siq_msg_log);
        // The card is fixed to the holder's max width, and its height wraps its content.
        messageLogLayout.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));
        infoText = (TextView) itemView.findViewById(ViewIds.siq_log_info);
        infoText.setTypeface(UiUtils.getRegularTypeface());

        logButton = (LinearLayout) itemView.findViewById(ViewIds.siq_log_button);

        logButtonParent = (LinearLayout) itemView.findViewById(ViewIds.siq_log_button_parent);
        // SRC_ATOP tints the parent background with the themed colour while keeping the drawable's
        // shape.
        logButtonParent.getBackground().setColorFilter(ThemeUtils.resolveColor(logButton.getContext(), ColorRes2.siq_chat_log_buttonlayout_background_color), PorterDuff.Mode.SRC_ATOP);
        logButtonText = (TextView) itemView.findViewById(ViewIds.siq_log_button_text);
        logButtonText.setTypeface(UiUtils.getMediumTypeface());
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message, boolean randomColor) {
        super.bind(chat, message, randomColor);
        infoText.setText(StringRes2.livechat_requestlog_info);
        if (chat != null && chat.getStatus() == 2) {
            logButton.setVisibility(View.VISIBLE);
            logButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the button do nothing.
                    if(logListener != null){
                        logListener.onRequestLogClick();
                    }
                }
            });
        } else {
            logButton.setVisibility(View.GONE);
        }
    }
}
