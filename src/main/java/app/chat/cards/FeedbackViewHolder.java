/*
 * Shows a chat's feedback row in one of three states: the rating given, a note that written
 * feedback was sent, or a request with a button that opens the feedback screen. bind reads the
 * rating and the feedback message from the message's attachment info and chooses the state in that
 * order of priority.
 */
package app.chat.cards;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;

import app.drawable.ColorIds;
import app.drawable.DrawableIds;
import app.drawable.ViewIds;
import app.chat.state.UiUtils;
import n3.AttachmentInfo;
import n3.ChatMessage;
import app.articles2.ChatUtils;
import app.articles2.ThemeUtils;

public class FeedbackViewHolder extends MessageViewHolder {

    private LinearLayout feedbackLayoutParent;
    private LinearLayout feedbackButtonParent;
    private TextView feedbackText, feedbackButtonText;
    /**
     * Styles the text and button once per holder; the text is capped at 28dp less than the
     * bubble's maximum width.
     */
    public FeedbackViewHolder(View itemView, boolean isSentMessage) {
        super(itemView, isSentMessage);

        feedbackLayoutParent = itemView.findViewById(ViewIds.siq_msg_feedback_layout_parent);
        feedbackLayoutParent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        feedbackButtonParent = itemView.findViewById(ViewIds.siq_feedback_button_parent);
        feedbackButtonParent.getBackground().setColorFilter(ThemeUtils.resolveColor(feedbackButtonParent.getContext(), ColorIds.siq_chat_feedback_buttonlayout_background_color), PorterDuff.Mode.SRC_ATOP);
        feedbackText = itemView.findViewById(ViewIds.siq_msg_feedback);
        feedbackText.setTypeface(UiUtils.getRegularTypeface());
        feedbackText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28));
        feedbackButtonText = itemView.findViewById(ViewIds.siq_feedback_button_text);
        feedbackButtonText.setTypeface(UiUtils.getMediumTypeface());
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage message, boolean isSent) {
        super.bind(chat, message, isSent);

        // These defaults make a message without attachment info fall through to the request state.
        int chatFeedback = 0;
        String feedbackMsg = null;
        AttachmentInfo attachmentInfo = message.getAttachmentInfo();
        if (attachmentInfo != null) {
            chatFeedback = message.getAttachmentInfo().getRating();
            feedbackMsg = message.getAttachmentInfo().getFeedbackMessage();
        }
        // The listener is set again on every bind so it opens feedback for the chat of the current
        // bind.
        feedbackButtonParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUtils.openFeedback(feedbackButtonParent.getContext(), chat);
            }
        });
        Drawable drawable = null;
        // Ratings 1, 2 and 3 select the sad, neutral and happy icons; any other value leaves the
        // drawable null.
        switch (chatFeedback) {
            case 1:
                drawable = feedbackButtonParent.getContext().getResources().getDrawable(DrawableIds.salesiq_vector_sad);
                break;
            case 2:
                drawable = feedbackButtonParent.getContext().getResources().getDrawable(DrawableIds.salesiq_vector_neutral);
                break;
            case 3:
                drawable = feedbackButtonParent.getContext().getResources().getDrawable(DrawableIds.salesiq_vector_happy);
                break;
        }
        // Example: rating 2 shows the neutral icon and the rating text and hides the button, even
        // if a message exists. Rating 0 with the message "Great" shows the submitted text. A
        // nonzero rating outside 1 to 3 passes a null drawable to showRating.
        if (chatFeedback != 0) {
            feedbackText.setText(ChatUtils.getFeedbackRatingText(feedbackButtonParent.getContext(), chatFeedback));
            showRating(drawable);
            feedbackButtonParent.setVisibility(View.GONE);
        } else if(feedbackMsg != null && feedbackMsg.length() > 0){
            feedbackText.setText(ChatUtils.getFeedbackSubmittedText(chat, feedbackText.getContext()));
            feedbackButtonParent.setVisibility(View.GONE);
        } else {
            feedbackText.setText(ChatUtils.getFeedbackRequestText(chat, feedbackText.getContext()));
            feedbackButtonParent.setVisibility(View.VISIBLE);
        }
    }
}
