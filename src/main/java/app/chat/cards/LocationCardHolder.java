/*
 * Shows a chat message that carries a location card: formatted text, an optional remote image and,
 * when isLastVoice is true, a button that opens a LocationPickerFragment. bind stores the message
 * in currentMessage and sets which views are visible. onClick later reads that stored message's
 * payload, so it depends on bind having run first. The place chosen in the picker goes to the
 * CalendarListener, and image taps go to the CardClickListener.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zoho.livechat.android.models.SalesIQChat;

import java.util.Hashtable;

import app.articles.LocationPickerFragment;
import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import listeners.CalendarListener;
import listeners.CardClickListener;
import listeners.LocationSelectListener;
import models.CardPayload;
import models.ChatMessage;

public class LocationCardHolder extends MessageViewHolder implements View.OnClickListener {

    private LinearLayout locationContainer;
    private LinearLayout cardButton;
    private TextView cardText;
    private ImageView cardImage;
    private TextView cardButtonText;
    private ImageView cardButtonIcon;
    /**
     * Replaced on every bind. onClick reads its card payload, so this holds the message most
     * recently bound to this row.
     */
    private ChatMessage currentMessage;
    /**
     * Kept in its own field as well as passed to setActionListener, because the picker callback in
     * onClick calls onCardSubmit on it directly.
     */
    private CalendarListener listener;
    private CardClickListener actionListener2;

    /**
     * Views are looked up once per holder. The fonts and tints set here stay in place across every
     * later bind of a reused row.
     */
    public LocationCardHolder(View itemView, boolean isCurrentUser, CalendarListener actionListener, int messageTextViewId,CardClickListener actionListener2) {
        super(itemView, isCurrentUser);
        setActionListener(actionListener);
        this.listener = actionListener;
        this.actionListener2 = actionListener2;

        locationContainer = (LinearLayout) itemView.findViewById(ViewIds.siq_chat_card_type_location);

        cardImage = (ImageView) itemView.findViewById(ViewIds.siq_chat_card_image);
        cardText = (TextView) itemView.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getRegularFont());

        cardButton = (LinearLayout) itemView.findViewById(ViewIds.siq_chat_card_button);
        // SRC_ATOP paints the theme color only where the background drawable is already drawn, so
        // the button keeps its shape and corners.
        cardButton.getBackground().setColorFilter(ThemeUtils.getThemeColor(cardButton.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        cardButtonText = (TextView) itemView.findViewById(ViewIds.siq_chat_card_button_text);
        cardButtonText.setTypeface(UiUtils.getMediumFont());
        cardButtonIcon = (ImageView) itemView.findViewById(ViewIds.siq_chat_card_button_icon);
        cardButtonIcon.setColorFilter(ThemeUtils.getIconColor(itemView.getContext()));

    }

    /**
     * Wraps the text, applies link, quote and bullet styling in theme colors, then runs separator
     * formatting on the underscore marker. The cast requires formatSeparators to hand back a
     * SpannableStringBuilder.
     */
    private SpannableStringBuilder buildText(Context context, String question) {
        int linkColor = ThemeUtils.getThemeColor(context, ColorRes2.siq_chat_message_linkcolor);
        int quoteColor = ThemeUtils.getThemeColor(context, ColorRes2.siq_chat_message_quotecolor);
        int bulletColor = ThemeUtils.getThemeColor(context, ColorRes2.siq_chat_message_bulletcolor);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(question);
        spannableStringBuilder = TextFormatUtils.applyFormatting(context, spannableStringBuilder, linkColor, quoteColor, bulletColor, false);
        spannableStringBuilder = (SpannableStringBuilder) TextFormatUtils.formatSeparators(spannableStringBuilder, "__________");

        return spannableStringBuilder;
    }

    @Override
    public void bind(SalesIQChat currentChat, final ChatMessage message, boolean isLastVoice) {
        super.bind(currentChat, message, isLastVoice);
        currentMessage = message;

        cardText.setText(buildText(itemView.getContext(), ChatUtils.decodeText(message.getMessage())));
        // Leaves 28dp inside the row width. For example, with a max width of 600px on a 2x density
        // screen, 28dp is 56px, so the text is capped at 544px.
        cardText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28));

        // The container only wraps its content when neither the image nor the button is shown
        boolean hideButton = true;
        CardPayload cardPayload = message.getCardPayload();
        // The image shows only when the payload, its image and that image's value are all
        // non-null. If any of them is missing, the view is set to GONE.
        if (cardPayload != null && cardPayload.getImage() != null && cardPayload.getImage().getValue() != null) {
            hideButton = false;
            cardImage.setVisibility(View.VISIBLE);
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. EXACTLY scales the
            // decoded bitmap to the target view's size.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .v(true)
                    .w(true)
                    .y(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            ImageLoader.getInstance().displayImage(cardPayload.getImage().getValue(), cardImage, options);
        } else {
            cardImage.setVisibility(View.GONE);
        }
        // Attached on every bind, even when the image is hidden. A view that is GONE gets no taps,
        // so this fires only for a shown image.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener2.onCardImageClick(message);
            }
        });
        if (isLastVoice) {
            hideButton = false;
            cardButton.setVisibility(View.VISIBLE);
            // Uses the payload's input value as the label when there is one, and otherwise the
            // default location-select string.
            String buttonText = cardPayload != null && cardPayload.getInput() != null ? cardPayload.getInput().getValue() : null;
            if (buttonText == null) {
                cardButtonText.setText(StringRes2.livechat_widgets_location_select);
            } else {
                cardButtonText.setText(buttonText);
            }

            // No chat, no card payload, or status 3 or 4, hides the button again after it was made
            // visible. hideButton stays false, so the container still takes the full width.
            if (currentChat == null || cardPayload == null || currentChat.getStatus() == 4 || currentChat.getStatus() == 3) {
                cardButton.setVisibility(View.GONE);
            } else {
                // The holder handles its own clicks, and onClick tells the button apart by view
                // id.
                cardButton.setOnClickListener(this);
            }
        } else {
            cardButton.setVisibility(View.GONE);
        }

        // hideButton is still true only when there is no image and isLastVoice was false. New
        // params are built each time, so any layout rules set earlier on the container are
        // dropped.
        if(hideButton) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            locationContainer.setLayoutParams(params);
        }else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getMaxWidth() , ViewGroup.LayoutParams.WRAP_CONTENT);
            locationContainer.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == cardButton.getId()) {
            // The payload is non-null here because the button is only clickable when bind found a
            // payload. Its string form is passed to the picker as the "data" argument.
            String data = currentMessage.getCardPayload().toString();
            // This cast requires the row to be hosted in an AppCompatActivity.
            FragmentManager manager = ((AppCompatActivity) cardButton.getContext()).getSupportFragmentManager();
            LocationPickerFragment fragment = new LocationPickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("data", data);
            fragment.setArguments(bundle);
            // Adds the picker on top of the activity's content view and puts it on the back stack,
            // so Back closes it. commitAllowingStateLoss lets the commit go through even after
            // state has been saved.
            manager.beginTransaction().add(android.R.id.content,
                    fragment).addToBackStack(LocationPickerFragment.class.getName()).commitAllowingStateLoss();
            fragment.setLocationSelectListener(new LocationSelectListener() {
                @Override
                public void onSelect(String text, Hashtable data) {
                    // A selection is forwarded only when the listener, the text and the data are
                    // all non-null. Otherwise it is dropped without notice.
                    if(listener!=null && text!=null && data != null) {
                        listener.onCardSubmit(text, data);
                    }
                }
            });
        }
    }
}
