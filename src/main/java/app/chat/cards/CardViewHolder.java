/*
 * Renders a bot card message in the chat list: the formatted message text, an optional image
 * loaded through Universal Image Loader, and a flow of tappable suggestion phrases. The
 * constructor looks up and styles the views once. bind runs for each message this recycled holder
 * shows and resets the per-message state: image visibility, phrase views and container width.
 * Phrase taps go to the CalendarListener given at construction, and image taps go to the
 * CardClickListener.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.customviews.FlowLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import models.CardPayload;
import models.ChatMessage;
import listeners.CalendarListener;
import listeners.CardClickListener;

public class CardViewHolder extends MessageViewHolder implements View.OnClickListener {
    private ImageView cardImage;
    private LinearLayout phrasesContainer;
    private LinearLayout textParent;
    private TextView cardText;
    private FlowLayout phrasesFlow;
    /**
     * Receives taps from every suggestion view built by createSuggestionView. The same listener is
     * also handed to the superclass through setActionListener.
     */
    private CalendarListener suggestionListener;
    /**
     * Receives taps on the card image, together with the message bound at the time bind set the
     * handler.
     */
    private CardClickListener actionListener3;

    public CardViewHolder(View itemView, boolean hasAvatar, CalendarListener listener, CardClickListener actionListener) {
        super(itemView, hasAvatar);
        setActionListener(listener);
        this.suggestionListener = listener;
        this.actionListener3 = actionListener;
        cardImage = itemView.findViewById(ViewIds.siq_chat_card_image);

        phrasesContainer = itemView.findViewById(ViewIds.siq_chat_card_type_phrases);
        // The rounded background, with 12dp rounding in the operator message color, is built once
        // here. bind later changes only this container's layout params, never its background.
        phrasesContainer.setBackground(ThemeUtils.createRoundedShape(0,
                ThemeUtils.resolveColor(phrasesContainer.getContext(),ColorRes2.siq_chat_message_backgroundcolor_operator),
                UiUtils.dpToPx(12f), 0, 0));

        textParent = itemView.findViewById(ViewIds.siq_chat_card_text_parent);
        cardText = itemView.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getRegularTypeface());
        phrasesFlow = itemView.findViewById(ViewIds.siq_phrases_flowlayout);
    }

    /**
     * Taps on the holder itself do nothing. Clicks are handled by the per-view listeners set in
     * createSuggestionView and bind.
     */
    @Override
    public void onClick(View view) {
    }
    
    /**
     * Applies text formatting to the message
     */
    private SpannableStringBuilder formatMessageText(Context context, String messageText) {
        // Link, quote and bullet colors come from the current theme and go into applyTextStyles.
        // replaceTokens then runs on the styled text with a ten-underscore string.
        int linkColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_linkcolor);
        int quoteColor = ThemeUtils.resolveColor(context,ColorRes2.siq_chat_message_quotecolor);
        int bulletColor = ThemeUtils.resolveColor(context,ColorRes2.siq_chat_message_bulletcolor);
        SpannableStringBuilder messageFormat = new SpannableStringBuilder(messageText);
        messageFormat = TextFormatUtils.applyTextStyles(context, messageFormat, linkColor, quoteColor, bulletColor, false);
        messageFormat = TextFormatUtils.replaceTokens(messageFormat, "__________");
        return messageFormat;
    }
    
    /**
     * Creates a view for a suggestion/phrase
     */
    private View createSuggestionView(final String phrase) {
        // The view is inflated with a null parent so it can be added to phrasesFlow later. Because
        // no parent supplies layout params, wrap-content params are set on the suggestion parent
        // below.
        View view = LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.siq_item_bot_suggestions, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout suggestionParent = view.findViewById(ViewIds.siq_suggestion_parent);
        suggestionParent.setLayoutParams(params);
        suggestionParent.setBackground(ThemeUtils.createRoundedShape(0, ThemeUtils.resolveColor(suggestionParent.getContext(),ColorRes2.siq_chat_card_suggestionview_backgroundcolor), UiUtils.dpToPx(20f), UiUtils.dpToPx(1.5f),ThemeUtils.resolveColor(suggestionParent.getContext() ,ColorRes2.siq_chat_card_suggestionview_strokecolor)));

        RelativeLayout suggestionView = view.findViewById(ViewIds.siq_suggestion_view);
        TextView suggestionTextView = view.findViewById(ViewIds.siq_suggestion_text);
        suggestionTextView.setTypeface(UiUtils.getRegularTypeface());
        suggestionTextView.setText(phrase);
        // The tap sends the phrase plus a two-entry map. For a phrase "Yes" the listener gets
        // ("Yes", {type=drop-down, value=Yes}).
        suggestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hashtable<String, String> objMap = new Hashtable<>();
                objMap.put("type", "drop-down");
                objMap.put("value", phrase);
                suggestionListener.onSuggestionClick(phrase,objMap);
            }
        });
        return view;
    }

    @Override
    public void bind(SalesIQChat salesIQChat, final ChatMessage message, boolean hasAvatar) {
        super.bind(salesIQChat, message, hasAvatar);
        CardPayload cardPayload;
        // hideCard becomes true only when there is no image. A non-empty phrase list sets it back
        // to false further down.
        boolean hideCard = false;
        cardText.setText(formatMessageText(itemView.getContext(), ChatUtils.processMessage(message.getText())));
        // The text gets 28dp less than the holder's max width. For example, a 300px max on a
        // 2x-density screen gives 300 - 56 = 244px.
        cardText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28f));
        cardPayload = message.getCardPayload();
        // The image is shown only when the payload, its card and the image URL are all non-null.
        // Any null hides it, which resets a recycled holder that showed an image for an earlier
        // message.
        if (cardPayload != null && cardPayload.getCard() != null && cardPayload.getCard().getImageUrl() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cardPayload.getCard().getImageUrl(), cardImage);
        } else {
            cardImage.setVisibility(View.GONE);
            hideCard = true;
        }
        // The handler is set even when the image is hidden, and it captures the message of this
        // bind call.
        cardImage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener3.onCardImageClick(message);
            }
        });
        // Suggestion views from the previously bound message are removed first; otherwise a
        // recycled holder would stack old and new phrases.
        phrasesFlow.removeAllViews();
        if (cardPayload != null && cardPayload.getCard() != null) {
            ArrayList<Hashtable<String, String>> phrasesList = cardPayload.getCard().getPhrases();
            // With phrases the card keeps its full width even without an image
            if ((phrasesList != null) && (phrasesList.size() > 0)) {
                hideCard = false;
                phrasesFlow.setVisibility(View.VISIBLE);
                // Each map's "text" entry becomes one suggestion view, added in list order.
                for (int i = 0; i < phrasesList.size(); i++) {
                    String text = phrasesList.get(i).get("text");
                    View view = createSuggestionView(text);
                    phrasesFlow.addView(view);
                }
            }
        }
        // With no image and no phrases, hideCard stays true: the container only wraps its content
        // and the background tint below is skipped. With no image but, say, two phrases, the code
        // takes the full-width path.
        if (hideCard) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            phrasesContainer.setLayoutParams(params);
            return;
        }
        textParent.getBackground().setColorFilter(ThemeUtils.resolveColor(textParent.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator), PorterDuff.Mode.SRC_ATOP);
        // A card with an image or phrases spans the holder's full max width, and its text area is
        // tinted in the operator message color first.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        phrasesContainer.setLayoutParams(params);
    }
}
