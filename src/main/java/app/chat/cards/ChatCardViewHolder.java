/*
 * Renders a chat message as a card bubble with formatted text, an optional image and, when bind is
 * told so, a set of tappable option chips, then turns chip taps into selection callbacks. bind
 * resets the per-message selection, fills the text and image, rebuilds one chip per choice through
 * createOptionChip and sizes the bubble. In type 9 cards a chip tap reports its text at once. In
 * other cards taps toggle entries in the shared selectedOptions list, which also decides whether
 * the submit button is dimmed and clickable. The holder itself listens on that button and, in
 * onClick, reports all selected texts together.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.customviews.FlowLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import json.JsonUtils;
import listeners.CalendarListener;
import listeners.CardClickListener;
import model.CardPayload;
import model.ChatMessage;
import res.ColorRes;
import res.StringRes;
import app.drawable.ViewIds;
import app.chat.state.UiUtils;
import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;

public class ChatCardViewHolder extends MessageViewHolder implements View.OnClickListener{

    private LinearLayout typeSelectionLayout;
    private ImageView cardImage;
    private TextView cardText;
    private FlowLayout optionsLayout;
    private LinearLayout buttonLayout;
    private TextView buttonText;
    /**
     * Receives option selections: the single tap in type 9 cards and the joined submit from the
     * button. When it is null, selections are not reported.
     */
    private CalendarListener actionListener1;
    /**
     * Receives taps on the card image, together with the bound message.
     */
    private CardClickListener actionListener4;
    /**
     * Texts of the chips currently selected in a multiple-selection card, in tap order; cleared on
     * every bind so a recycled holder starts empty.
     */
    private ArrayList selectedOptions = new ArrayList();
    /**
     * Fixed per holder at construction and compared against 9 and 13 to pick chip colours, tap
     * behaviour and whether a submit button is shown.
     */
    private int cardType;

    public ChatCardViewHolder(final View itemView, boolean isCustomWidth, CalendarListener actionListener, int type, CardClickListener actionListener2) {
        super(itemView,isCustomWidth);
        super.setActionListener(actionListener);
        this.actionListener1 = actionListener;
        this.cardType = type;
        this.actionListener4 = actionListener2;
        this.typeSelectionLayout = (LinearLayout) itemView.findViewById(ViewIds.siq_chat_card_type_selection);
        // Removes any click listener from the card container.
        this.typeSelectionLayout.setOnClickListener(null);
        this.cardImage = (ImageView) itemView.findViewById(ViewIds.siq_chat_card_image);
        this.cardText = (TextView) itemView.findViewById(ViewIds.siq_chat_card_text);
        this.cardText.setTypeface(UiUtils.getRegularTypeface());
        this.optionsLayout = (FlowLayout) itemView.findViewById(ViewIds.siq_chat_card_options);
        this.buttonLayout = (LinearLayout) itemView.findViewById(ViewIds.siq_chat_card_button);
        // SRC_ATOP tints the button's background drawable with the themed colour while keeping the
        // drawable's own shape and transparency.
        this.buttonLayout.getBackground().setColorFilter(ThemeUtils.resolveColor(this.buttonLayout.getContext(), ColorRes.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        this.buttonText = (TextView) itemView.findViewById(ViewIds.siq_chat_card_button_text);
        this.buttonText.setTypeface(UiUtils.getMediumTypeface());
    }

    /**
     * Turns raw message text into styled text: markup is formatted with the theme's link, quote
     * and bullet colours, then the result and a run of ten underscores are passed to
     * replaceHorizontalRule.
     */
    private SpannableStringBuilder buildMessageText(Context context, String text) {
        int linkColor = ThemeUtils.resolveColor(context, ColorRes.siq_chat_message_linkcolor);
        int quoteColor = ThemeUtils.resolveColor(context, ColorRes.siq_chat_message_quotecolor);
        int bulletColor = ThemeUtils.resolveColor(context, ColorRes.siq_chat_message_bulletcolor);
        SpannableStringBuilder messageBuilder = new SpannableStringBuilder(text);
        messageBuilder = TextFormatUtils.formatMarkup(context, messageBuilder, linkColor, quoteColor, bulletColor, false);
        return TextFormatUtils.replaceHorizontalRule(messageBuilder, "__________");
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message, boolean isCardFirstProvider) {
        super.bind(chat, message, isCardFirstProvider);
        // Clearing here keeps a recycled holder from carrying selections from a previous message,
        // so the submit button set up below starts dimmed with no listener.
        this.selectedOptions.clear();
        String displayText = ChatUtils.getDisplayText(message.getText());
        this.cardText.setText(buildMessageText(this.itemView.getContext(), displayText));
        // Caps the text 28dp narrower than getMaxWidth().
        this.cardText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28.0f));
        CardPayload card = message.getCard();
        // Stays true only when the card shows neither an image nor options
        boolean cardTextOnly = true;
        // The image shows only when the card, its image and its URL are all present; otherwise the
        // view is GONE (8).
        if (card == null || card.getImage() == null || card.getImage().getUrl() == null) {
            this.cardImage.setVisibility(8);
        } else {
            cardTextOnly = false;
            this.cardImage.setVisibility(0);
            ImageLoader.getInstance().displayImage(card.getImage().getUrl(), this.cardImage);
        }
        // The listener is set even when the image is hidden, and reports the message rather than
        // the URL.
        this.cardImage.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View view) {
                actionListener4.onImageClick(message);
            }
        });
        // Options and button start GONE and become VISIBLE below only when there are choices, so a
        // reused holder never shows a stale chip list or button.
        this.optionsLayout.setVisibility(8);
        this.buttonLayout.setVisibility(8);
        // Chips are built only when isCardFirstProvider is true; otherwise the card shows just its
        // text and image.
        if (card != null && isCardFirstProvider) {
            if (card.getOptions() != null) {
                // Old chips are removed before new ones are added, so rebinding never duplicates
                // them.
                this.optionsLayout.removeAllViews();
                ArrayList choices = card.getOptions().getChoices();
                if (choices != null && choices.size() > 0) {
                    cardTextOnly = false;
                    this.optionsLayout.setVisibility(0);
                    // Type 13 is multiple selection and needs a submit button
                    if (this.cardType == 13) {
                        this.buttonLayout.setVisibility(0);
                        if (this.selectedOptions.isEmpty()) {
                            // An alpha of 0.38 dims the label while the button has no listener; a
                            // chip tap restores full alpha and the listener once something is
                            // selected.
                            this.buttonText.setAlpha(0.38f);
                            this.buttonLayout.setOnClickListener(null);
                        } else {
                            this.buttonText.setAlpha(1.0f);
                            this.buttonLayout.setOnClickListener(this);
                        }
                    }
                    for (int i = 0; i < choices.size(); i++) {
                        String choice = "";

                        @SuppressWarnings("unchecked")
                        Hashtable<String, String>    options = null;
                        // A choice is either a plain string or a Hashtable whose "text" entry is
                        // the label; a Hashtable without that key yields a null label.
                        if (!(choices.get(i) instanceof Hashtable)) {
                            choice = (String) choices.get(i);
                        }
                        else
                        {
                            options= (Hashtable<String, String>) choices.get(i);
                            choice = options.get("text");
                        }
                        // The card's option limit is passed to each chip, where it caps how many
                        // chips can be selected together.
                        View choiceView = createOptionChip(choice, card.getOptions().getLimit());
                        this.optionsLayout.addView(choiceView);
                    }
                }
            }
        }
        // Text-only cards wrap their content (-2 is WRAP_CONTENT); cards with an image or chips
        // take the full getMaxWidth().
        if (cardTextOnly) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            this.typeSelectionLayout.setLayoutParams(layoutParams);
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getMaxWidth(), -2);
        this.typeSelectionLayout.setLayoutParams(layoutParams);
    }

    /**
     * Builds one chip as a holder, a rounded CardView, a clickable LinearLayout and a label, and
     * wires its tap handler, which captures text and limit.
     */
    private View createOptionChip(final String text, final int limit) {
        RelativeLayout chipHolder = new RelativeLayout(this.optionsLayout.getContext());
        FrameLayout.LayoutParams holderLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        chipHolder.setLayoutParams(holderLayoutParams);
        final CardView chipCardView = new CardView(this.optionsLayout.getContext());
        RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        chipCardView.setLayoutParams(cardLayoutParams);
        // A 16dp corner radius, no elevation and a transparent card background leave the chip's
        // colour to the inner layout.
        chipCardView.setRadius((float) UiUtils.dpToPx(16.0f));
        chipCardView.setCardElevation(0.0f);
        chipCardView.setCardBackgroundColor(0);
        final LinearLayout chipLayout = new LinearLayout(this.optionsLayout.getContext());
        FrameLayout.LayoutParams chipLayoutParams = new FrameLayout.LayoutParams(-2, -2);
        chipLayout.setLayoutParams(chipLayoutParams);
        ChatUtils.applyRipple(chipLayout);
        chipLayout.setMinimumWidth(UiUtils.dpToPx(42.0f));
        // Gravity 1 is CENTER_HORIZONTAL, centring the label in chips widened to the 42dp minimum.
        chipLayout.setGravity(1);
        // Type 9 is single selection, everything else multiple selection
        if (this.cardType == 9) {
            chipLayout.setBackgroundColor(ThemeUtils.resolveColor(chipLayout.getContext(), ColorRes.siq_chat_card_singleselection_backgroundcolor));
        } else {
            chipLayout.setBackgroundColor(ThemeUtils.resolveColor(chipLayout.getContext(), ColorRes.siq_chat_card_multipleselection_unselected_backgroundcolor));
        }
        chipLayout.setClickable(true);
        final TextView chipTextView = new TextView(this.optionsLayout.getContext());
        chipTextView.setTypeface(UiUtils.getRegularTypeface());
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        textLayoutParams.setMargins(UiUtils.dpToPx(12.0f), UiUtils.dpToPx(8.0f), UiUtils.dpToPx(12.0f), UiUtils.dpToPx(8.0f));
        chipTextView.setLayoutParams(textLayoutParams);
        // Unit 2 is sp, so the 14 size follows the user's font scale.
        chipTextView.setTextSize(2, 14.0f);
        if (this.cardType == 9) {
            chipTextView.setTextColor(ThemeUtils.resolveColor(chipTextView.getContext(), ColorRes.siq_chat_card_single_selection_chip_textcolor));
        } else {
            chipTextView.setTextColor(ThemeUtils.resolveColor(chipTextView.getContext(), ColorRes.siq_chat_card_multipleselection_unselected_textcolor));
        }
        chipTextView.setText(text);
        chipTextView.setTypeface(UiUtils.getRegularTypeface());
        chipLayout.setOnClickListener(new View.OnClickListener() { 
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View view) {
                Hashtable<String, String> options;
                // Single-selection taps bypass selectedOptions and report at once with type
                // "select" and the chip text as value; nothing happens without actionListener1.
                if (cardType == 9) {
                    if (actionListener1 != null) {
                        options = new Hashtable<>();
                        options.put("type", "select");
                        options.put("value", text);
                        actionListener1.onOptionSelected(text, options);
                        return;
                    }
                    return;
                }
                // Other taps toggle: a selected chip is deselected and recoloured, and an
                // unselected one is added if limit is 0 (no cap) or not yet reached. With limit 2
                // and two chips selected, a third tap shows the limit toast instead.
                if (selectedOptions.contains(text)) {
                    selectedOptions.remove(text);
                    LinearLayout linearLayout = chipLayout;
                    linearLayout.setBackgroundColor(ThemeUtils.resolveColor(linearLayout.getContext(), ColorRes.siq_chat_card_multipleselection_unselected_backgroundcolor));
                    TextView textView = chipTextView;
                    textView.setTextColor(ThemeUtils.resolveColor(textView.getContext(), ColorRes.siq_chat_card_multipleselection_unselected_textcolor));
                } else if (limit == 0 || selectedOptions.size() != limit) {
                    selectedOptions.add(text);
                    LinearLayout linearLayout2 = chipLayout;
                    linearLayout2.setBackgroundColor(ThemeUtils.resolveColor(linearLayout2.getContext(), ColorRes.siq_chat_card_multipleselection_selected_backgroundcolor));
                    TextView textView2 = chipTextView;
                    textView2.setTextColor(ThemeUtils.resolveColor(textView2.getContext(), ColorRes.siq_chat_card_multipleselection_selected_textcolor));
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(chipCardView.getContext(), StringRes.livechat_widgets_select_limit_exceed, 0).show();
                }
                // Runs after every tap, including a refused one, so the button's dimming and
                // listener follow whether anything is selected.
                if (selectedOptions.isEmpty()) {
                    buttonText.setAlpha(0.38f);
                    buttonLayout.setOnClickListener(null);
                    return;
                }
                buttonText.setAlpha(1.0f);
                buttonLayout.setOnClickListener(ChatCardViewHolder.this);
            }
        });
        chipLayout.addView(chipTextView);
        chipCardView.addView(chipLayout);
        // The outer holder is what bind adds to the FlowLayout.
        chipHolder.addView(chipCardView);
        return chipHolder;
    }

    @Override
    public void onClick(View view) {
        // Acts only on the submit button, and only when something is selected and a listener
        // exists.
        if (view.getId() == this.buttonLayout.getId() && !this.selectedOptions.isEmpty() && this.actionListener1 != null) {
            Hashtable<String, String> options = new Hashtable<>();
            options.put("type", "multiple-select");
            // Sends the selections joined with ", " as display text and the list converted by
            // JsonUtils.toJson as the value; selecting "Red" then "Blue" gives the display text
            // "Red, Blue".
            options.put("value", JsonUtils.toJson(this.selectedOptions));
            this.actionListener1.onOptionSelected(TextUtils.join(", ", this.selectedOptions), options);
        }
    }
}
