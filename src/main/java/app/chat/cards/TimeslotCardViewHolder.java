/*
 * Renders a scheduling card with formatted text, an optional image and, on the newest message, a
 * button that opens a time-slot picker. bind stores the bound message, formats the text, picks the
 * button label and decides the card width. A button tap waits 200 ms, passes the stored message's
 * payload as a string into the picker's arguments and adds the picker fragment over the activity
 * content. The message and meta that the picker reports through ScheduleCallback are forwarded to
 * the CalendarListener.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;

import java.util.Hashtable;

import app.articles.TimeslotPickerFragment;
import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import app.models.CardPayload;
import app.models.ChatMessage;
import app.listeners.CalendarListener;
import app.listeners.CardClickListener;
import app.listeners.ScheduleCallback;

public class TimeslotCardViewHolder extends MessageViewHolder implements View.OnClickListener {
    private ImageView cardImage;
    private TextView cardText, cardButtonText;
    private LinearLayout cardContainer, cardButton;
    private CalendarListener actionListener6;
    private CardClickListener cardListener;
    private int slotIndex;
    /**
     * Set on every bind so that onClick, which receives only the view, acts on the message
     * currently shown in this recycled holder.
     */
    private ChatMessage message;

    public TimeslotCardViewHolder(View itemView, boolean isClient, CalendarListener listener, int slotIndex, CardClickListener linkListener) {
        super(itemView, isClient);
        setActionListener(listener);
        this.actionListener6 = listener;
        this.slotIndex = slotIndex;
        this.cardListener = linkListener;

        cardContainer = itemView.findViewById(ViewIds.siq_chat_card_type_timeslots);
        cardContainer.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        cardImage = itemView.findViewById(ViewIds.siq_chat_card_image);
        cardText = itemView.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getRegularTypeface());
        cardButton = itemView.findViewById(ViewIds.siq_chat_card_button);
        // Tints the button background with the themed colour; SRC_ATOP keeps the drawable's shape.
        cardButton.getBackground().setColorFilter(ThemeUtils.resolveColor(cardButton.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        cardButtonText = itemView.findViewById(ViewIds.siq_chat_card_button_text);
        cardButtonText.setTypeface(UiUtils.getMediumTypeface());
    }

    /**
     * Resolves three theme colours, applies TextFormatUtils formatting, then hands
     * replaceSeparator a run of ten underscores, each step feeding the next.
     */
    private SpannableStringBuilder formatMessage(Context context, String message) {
        int linkcolor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_linkcolor);
        int quotecolor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_quotecolor);
        int bulletcolor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_bulletcolor);
        SpannableStringBuilder ssb = new SpannableStringBuilder(message);
        ssb = TextFormatUtils.applyFormatting(context, ssb, linkcolor, quotecolor, bulletcolor, false);
        ssb = TextFormatUtils.replaceSeparator(ssb, "__________");
        return ssb;
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage chatMessage, boolean isLatest) {
        super.bind(chat, chatMessage, isLatest);
        this.message = chatMessage;
        final Context context = itemView.getContext();
        cardText.setText(formatMessage(context, ChatUtils.decodeText(chatMessage.getMessage())));
        cardText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28));
        CardPayload payload = chatMessage.getPayload();
        // Cleared when an image or the button shows; a card left with text only wraps its content
        // instead of taking full width.
        boolean hideContent = true;
        if (payload != null && payload.getDisplayCard() != null && payload.getDisplayCard().getImage() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(payload.getDisplayCard().getImage(), cardImage);
            hideContent = false;
        } else {
            cardImage.setVisibility(View.GONE);
        }
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardListener.onCardClick(chatMessage);
            }
        });
        // On the latest message, the payload and its input card are read without null checks, so a
        // latest timeslot message has to carry both.
        if (isLatest) {
            cardButton.setVisibility(View.VISIBLE);
            String btn = payload.getInputCard().getLabel();
            // A null label falls back to the default timeslot button string.
            if (btn == null) {
                cardButtonText.setText(StringRes2.livechat_widgets_timeslot_button);
            } else {
                cardButtonText.setText(btn);
            }
            cardButton.setOnClickListener(this);
            hideContent = false;
        } else {
            // Hidden on older messages so a recycled holder does not keep a live button.
            cardButton.setVisibility(View.GONE);
        }
        // Without button and image the card only wraps its text
        if (hideContent) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardContainer.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            cardContainer.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {
        // The id check means only taps on the button open the picker.
        if (view.getId() == cardButton.getId()) {
            new Handler().postDelayed(new java.lang.Runnable() {
                @Override
                public void run() {
                    // The whole payload goes to the picker in its toString form under the "data"
                    // argument.
                    String data = message.getPayload().toString();
                    // The item view's context must be an AppCompatActivity; any other context type
                    // fails this cast.
                    FragmentManager fm = ((AppCompatActivity) cardButton.getContext()).getSupportFragmentManager();
                    TimeslotPickerFragment picker = new TimeslotPickerFragment();
                    picker.setCallback(new ScheduleCallback() {
                        @Override
                        public void onScheduled(String message, Hashtable meta) {
                            if (actionListener6 != null) {
                                actionListener6.onActionSelected(message, meta);
                            }
                        }
                    });
                    Bundle args = new Bundle();
                    args.putString("data", data);
                    picker.setArguments(args);
                    // The picker is added over android.R.id.content and pushed onto the back
                    // stack, so Back removes it. commitAllowingStateLoss avoids the exception a
                    // plain commit throws if the activity saved its state during the 200 ms delay.
                    fm.beginTransaction().add(android.R.id.content, picker).addToBackStack(null).commitAllowingStateLoss();
                }
            }, 200);
        }
    }
}
