/*
 * Shows a text card with an inline button that appears only on the newest message; a tap calls
 * onLogClick on the CardClickListener passed to the constructor. Views, typefaces and the button
 * tint are resolved once in the constructor. bind then sets only the text, the button visibility
 * and the click handler.
 */
package app.chat.cards;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;

import app.articles2.ThemeUtils;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import app.models.ChatMessage;
import app.listeners.CardClickListener;

public class LogCardViewHolder extends MessageViewHolder {
    private LinearLayout logContainer, logButton, logButtonParent;
    private TextView logInfo, logButtonText;
    private CardClickListener cardListener;

    public LogCardViewHolder(View itemView, boolean isClient, CardClickListener linkListener) {
        super(itemView, isClient);
        this.cardListener = linkListener;
        logContainer = itemView.findViewById(ViewIds.siq_msg_log);
        logContainer.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        logInfo = itemView.findViewById(ViewIds.siq_log_info);
        logInfo.setTypeface(UiUtils.getRegularTypeface());
        logButton = itemView.findViewById(ViewIds.siq_log_button);
        logButtonParent = itemView.findViewById(ViewIds.siq_log_button_parent);
        // The button parent's background drawable is tinted with the themed colour; SRC_ATOP keeps
        // the drawable's shape and replaces its colour.
        logButtonParent.getBackground().setColorFilter(ThemeUtils.resolveColor(logButton.getContext(), ColorRes2.siq_chat_log_buttonlayout_background_color), PorterDuff.Mode.SRC_ATOP);
        logButtonText = itemView.findViewById(ViewIds.siq_log_button_text);
        logButtonText.setTypeface(UiUtils.getMediumTypeface());
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage chatMessage, boolean isLatest) {
        super.bind(chat, chatMessage, isLatest);
        logInfo.setText(chatMessage.getMessage());
        // The button label is a fixed string resource; only the info text varies per message.
        logButtonText.setText(StringRes2.livechat_messages_prechatform_inline_button);
        // Visibility is set in both branches because the holder is recycled, so a button left
        // visible from an earlier latest message would otherwise stay on older rows.
        if (isLatest) {
            logButton.setVisibility(View.VISIBLE);
            logButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null listener, a tap does nothing instead of failing.
                    if (cardListener != null) {
                        cardListener.onLogClick();
                    }
                }
            });
        } else {
            logButton.setVisibility(View.GONE);
        }
    }
}
