/*
 * Renders a card with formatted text, an optional image and, on the newest message only, a row of
 * 3 to 10 tappable stars. bind formats the text and decides whether the image and the stars show.
 * It then calls showStars to tag and reveal the layouts, tints each shown star as unselected and
 * sizes the stars by count. A star tap reaches onClick, which reads the layout's tag as the
 * rating, repaints the row and sends the value to the CalendarListener shortly after. The card
 * takes full width when an image or stars show and wraps its text otherwise.
 */
package app.chat.cards;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;

import java.util.Hashtable;

import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.ViewIds;
import app.models.CardPayload;
import app.models.ChatMessage;
import app.listeners.CalendarListener;
import app.listeners.CardClickListener;

public class RatingCardViewHolder extends MessageViewHolder implements View.OnClickListener {
    private LinearLayout ratingContainer, starParent;
    private ImageView cardImage;
    private TextView cardText;

    /**
     * Ten slots are the upper bound: bind clamps the requested count to this length, and index i
     * holds the star worth i + 1.
     */
    private RelativeLayout[] starLayouts = new RelativeLayout[10];
    private ImageView[] starImages = new ImageView[10];

    /**
     * Kept here as well as being passed to setActionListener, because onClick reports through this
     * reference.
     */
    private CalendarListener actionListener5;
    private CardClickListener cardListener;

    public RatingCardViewHolder(View itemView, boolean isClient, CalendarListener listener, CardClickListener linkListener) {
        super(itemView, isClient);
        setActionListener(listener);
        this.actionListener5 = listener;
        this.cardListener = linkListener;

        ratingContainer = itemView.findViewById(ViewIds.siq_chat_card_type_rating_star);
        ratingContainer.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        cardImage = itemView.findViewById(ViewIds.siq_chat_card_image);
        cardText = itemView.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getRegularTypeface());
        starParent = itemView.findViewById(ViewIds.siq_chat_card_star_parent);

        starLayouts[0] = itemView.findViewById(ViewIds.siq_star_1_parent);
        starLayouts[1] = itemView.findViewById(ViewIds.siq_star_2_parent);
        starLayouts[2] = itemView.findViewById(ViewIds.siq_star_3_parent);
        starLayouts[3] = itemView.findViewById(ViewIds.siq_star_4_parent);
        starLayouts[4] = itemView.findViewById(ViewIds.siq_star_5_parent);
        starLayouts[5] = itemView.findViewById(ViewIds.siq_star_6_parent);
        starLayouts[6] = itemView.findViewById(ViewIds.siq_star_7_parent);
        starLayouts[7] = itemView.findViewById(ViewIds.siq_star_8_parent);
        starLayouts[8] = itemView.findViewById(ViewIds.siq_star_9_parent);
        starLayouts[9] = itemView.findViewById(ViewIds.siq_star_10_parent);

        starImages[0] = itemView.findViewById(ViewIds.siq_star_1);
        starImages[1] = itemView.findViewById(ViewIds.siq_star_2);
        starImages[2] = itemView.findViewById(ViewIds.siq_star_3);
        starImages[3] = itemView.findViewById(ViewIds.siq_star_4);
        starImages[4] = itemView.findViewById(ViewIds.siq_star_5);
        starImages[5] = itemView.findViewById(ViewIds.siq_star_6);
        starImages[6] = itemView.findViewById(ViewIds.siq_star_7);
        starImages[7] = itemView.findViewById(ViewIds.siq_star_8);
        starImages[8] = itemView.findViewById(ViewIds.siq_star_9);
        starImages[9] = itemView.findViewById(ViewIds.siq_star_10);
    }

    /**
     * Hides all ten layouts, re-tags them, then reveals the first stars entries. Only counts 3 to
     * 10 reveal anything; 0, 1, 2 or any other value leave every star hidden. Example: stars = 4
     * enters at case 4 and runs through case 3, making layouts 0 to 3 visible.
     */
    private void showStars(int stars) {
        // Each star carries its 1-based rating value as tag
        for (int i = 0; i < starLayouts.length; i++) {
            RelativeLayout layout = starLayouts[i];
            layout.setTag(i + 1);
            layout.setVisibility(View.GONE);
        }
        // Falls through so every star up to the count becomes visible
        switch (stars) {
            case 10:
                starLayouts[9].setVisibility(View.VISIBLE);
            case 9:
                starLayouts[8].setVisibility(View.VISIBLE);
            case 8:
                starLayouts[7].setVisibility(View.VISIBLE);
            case 7:
                starLayouts[6].setVisibility(View.VISIBLE);
            case 6:
                starLayouts[5].setVisibility(View.VISIBLE);
            case 5:
                starLayouts[4].setVisibility(View.VISIBLE);
            case 4:
                starLayouts[3].setVisibility(View.VISIBLE);
            case 3:
                starLayouts[2].setVisibility(View.VISIBLE);
                starLayouts[1].setVisibility(View.VISIBLE);
                starLayouts[0].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the link, quote and bullet colours from the current theme and applies
     * TextFormatUtils formatting to the message. It then passes a run of ten underscores to
     * replaceSeparator; each step returns the builder used by the next.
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

    /**
     * Picks one star size and margin per count band so the row fits the card. Counts 3 to 5 give
     * 27 dp stars with 9 dp on each side, 45 dp per star, so five take 225 dp. A count of 10 gives
     * 18 dp plus 4 dp margins, 26 dp each, 260 dp in all. Only the first count images are resized;
     * counts below 3 change nothing, and images beyond count keep the size from an earlier bind.
     */
    private void setStarSizes(int count) {
        if (count >= 3 && count <= 5) {
            for (int i = 0; i < count; i++) {
                ImageView img = starImages[i];
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiUtils.dpToPx(27), UiUtils.dpToPx(27));
                params.setMargins(UiUtils.dpToPx(9), UiUtils.dpToPx(9), UiUtils.dpToPx(9), UiUtils.dpToPx(9));
                img.setLayoutParams(params);
            }
        } else if (count == 6) {
            for (int i = 0; i < count; i++) {
                ImageView img = starImages[i];
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiUtils.dpToPx(25), UiUtils.dpToPx(25));
                params.setMargins(UiUtils.dpToPx(8), UiUtils.dpToPx(8), UiUtils.dpToPx(8), UiUtils.dpToPx(8));
                img.setLayoutParams(params);
            }
        } else if (count == 7) {
            for (int i = 0; i < count; i++) {
                ImageView img = starImages[i];
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiUtils.dpToPx(23), UiUtils.dpToPx(23));
                params.setMargins(UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6));
                img.setLayoutParams(params);
            }
        } else if (count == 8) {
            for (int i = 0; i < count; i++) {
                ImageView img = starImages[i];
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiUtils.dpToPx(22), UiUtils.dpToPx(22));
                params.setMargins(UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6), UiUtils.dpToPx(6));
                img.setLayoutParams(params);
            }
        } else if (count >= 9) {
            for (int i = 0; i < count; i++) {
                ImageView img = starImages[i];
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UiUtils.dpToPx(18), UiUtils.dpToPx(18));
                params.setMargins(UiUtils.dpToPx(4), UiUtils.dpToPx(4), UiUtils.dpToPx(4), UiUtils.dpToPx(4));
                img.setLayoutParams(params);
            }
        }
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage chatMessage, boolean isLatest) {
        super.bind(chat, chatMessage, isLatest);
        final Context context = itemView.getContext();
        // The message is decoded before formatting, so the formatter works on the decoded text.
        cardText.setText(formatMessage(context, ChatUtils.decodeText(chatMessage.getMessage())));
        // The text may use the card width minus 28 dp.
        cardText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28));
        CardPayload payload = chatMessage.getPayload();
        // Starts true and is cleared when an image or a star row shows; it then chooses the
        // container width below.
        boolean hideContent = true;
        if (payload != null && payload.getDisplayCard() != null && payload.getDisplayCard().getImage() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(payload.getDisplayCard().getImage(), cardImage);
            hideContent = false;
        } else {
            cardImage.setVisibility(View.GONE);
        }
        // This listener is set even when the image is hidden, and a view hidden with GONE receives
        // no taps.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardListener.onCardClick(chatMessage);
            }
        });

        // Stars show only on the latest message that has an input card, so older rating cards show
        // no stars.
        if (isLatest && payload != null && payload.getInputCard() != null) {
            starParent.setVisibility(View.VISIBLE);
            // Clamped to ten so a larger count cannot index past the arrays; for example, a count
            // of 12 shows ten stars.
            int limit = Math.min(payload.getInputCard().getCount(), starImages.length);
            showStars(limit);
            for (int i = 0; i < limit; i++) {
                // Every shown star is reset to the unselected tint on each bind, which clears a
                // selection painted by an earlier tap on this recycled holder.
                starImages[i].setImageDrawable(ChatUtils.getTintedDrawable(itemView.getContext(), DrawableIds.salesiq_vector_star, ThemeUtils.resolveColor(itemView.getContext(), ColorRes2.siq_chat_card_rating_star_unselected_color)));
            }
            setStarSizes(limit);
            // Only visible layouts get this holder as their listener; the tag set in showStars
            // tells onClick which star was hit.
            for (RelativeLayout layout : starLayouts) {
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setOnClickListener(this);
                }
            }
            hideContent = false;
        } else {
            starParent.setVisibility(View.GONE);
        }

        // Without stars and image the card only wraps its text
        if (hideContent) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ratingContainer.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            ratingContainer.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(final View view) {
        // Views without a tag are ignored.
        if (view.getTag() != null) {
            Object tag = view.getTag();
            // The tag holds the 1-based star value. Tapping the fourth star gives rating 4: images
            // 0 to 3 get the selected tint and images 4 to 9 the unselected tint.
            final int rating = ChatUtils.toInt(tag);
            for (int i = 0; i < rating; i++) {
                starImages[i].setImageDrawable(ChatUtils.getTintedDrawable(itemView.getContext(), DrawableIds.salesiq_vector_star, ThemeUtils.resolveColor(itemView.getContext(), ColorRes2.siq_chat_card_rating_star_selected_color)));
            }
            // With rating 10, all ten images are already selected, so the reset loop is skipped.
            if (rating != 10) {
                for (int i = rating; i < 10; i++) {
                    starImages[i].setImageDrawable(ChatUtils.getTintedDrawable(itemView.getContext(), DrawableIds.salesiq_vector_star, ThemeUtils.resolveColor(itemView.getContext(), ColorRes2.siq_chat_card_rating_star_unselected_color)));
                }
            }
            if (actionListener5 != null) {
                // The Handler is bound to the looper of the current thread, which is the UI thread
                // for a click. The report runs 100 ms later, after the repaint above has been
                // queued.
                new Handler().postDelayed(new java.lang.Runnable() {
                    @Override
                    public void run() {
                        // The listener receives the rating twice: as the message string, and under
                        // "value" in the meta table, where "type" is set to "star-rating".
                        Hashtable<String, String> meta = new Hashtable<>();
                        meta.put("type", "star-rating");
                        meta.put("value", String.valueOf(rating));
                        actionListener5.onActionSelected(String.valueOf(rating), meta);
                    }
                }, 100);
            }
        }
    }
}
