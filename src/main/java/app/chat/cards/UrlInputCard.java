/*
 * Renders a chat card with formatted text, an optional image and, on the last message only, a URL
 * input with a send button. The text being typed lives in the adapter's shared message meta under
 * "value". The text watcher replaces it on each edit, bind reads it to restore the field or seeds
 * it from the card's default value, and the send button reads it back. A send goes through only
 * when the trimmed value matches Android's web URL pattern; the value is then passed to the action
 * listener with type "url" and the meta is cleared.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.chat.adapters.ChatMessageAdapter2;
import app.chat.state.UiUtils;
import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.drawable.ColorRes2;
import app.drawable.ViewIds;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;

import app.chat.models.CardPayload;
import app.chat.models.ChatMessage;

import app.chat.listeners.CalendarListener;
import app.chat.listeners.CardClickListener;

import java.util.ArrayList;
import java.util.Hashtable;

public class UrlInputCard extends MessageViewHolder implements TextWatcher {
    /**
     * Receives the trimmed URL through sendMessage when a send passes validation.
     */
    private CalendarListener actionListener8;
    private ChatMessageAdapter2 dataStore;
    private CardClickListener cardClickListener;
    private LinearLayout inputContainer;
    private ImageView cardImage;
    private TextView cardText;
    private EditText urlEditText;
    private LinearLayout urlParent;
    private RelativeLayout sendButton;
    private TextView errorView;

    /**
     * Looks up the views once; the container starts at max width, and bind may narrow it to wrap
     * content.
     */
    public UrlInputCard(View itemView, boolean isMine, CalendarListener actionListener, ChatMessageAdapter2 store, CardClickListener cardClickListener) {
        super(itemView, isMine);
        this.actionListener8 = actionListener;
        this.dataStore = store;
        this.cardClickListener = cardClickListener;

        inputContainer = itemView.findViewById(ViewIds.siq_chat_card_type_input_url);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        inputContainer.setLayoutParams(params);

        cardImage = itemView.findViewById(ViewIds.siq_chat_card_image);
        cardText = itemView.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getTypeface());

        urlEditText = itemView.findViewById(ViewIds.siq_chat_card_input_url_edittext);
        urlEditText.setBackground(ThemeUtils.createRoundedShape(0, ThemeUtils.resolveColor(urlEditText.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), UiUtils.dpToPx(4), 0, 0));
        urlEditText.setTypeface(UiUtils.getTypeface());

        urlParent = itemView.findViewById(ViewIds.siq_chat_card_input_url_parent);

        sendButton = itemView.findViewById(ViewIds.siq_chat_card_input_send_button);
        errorView = itemView.findViewById(ViewIds.siq_chat_card_input_errorview);
        errorView.setTypeface(UiUtils.getTypeface());
    }

    /**
     * Formats links, quotes and bullets with theme colors, then passes the text to formatBlanks
     * with a run of ten underscores.
     */
    private SpannableStringBuilder formatText(Context ctx, String text) {
        SpannableStringBuilder message = new SpannableStringBuilder(text);
        int linkColor = ThemeUtils.resolveColor(ctx, ColorRes2.siq_chat_message_linkcolor);
        int quoteColor = ThemeUtils.resolveColor(ctx, ColorRes2.siq_chat_message_quotecolor);
        int bulletColor = ThemeUtils.resolveColor(ctx, ColorRes2.siq_chat_message_bulletcolor);
        message = TextFormatUtils.applyFormatting(ctx, message, linkColor, quoteColor, bulletColor, false);
        message = TextFormatUtils.formatBlanks(message, "__________");
        return message;
    }

    /**
     * Shows the first server error message, or the built-in URL error string when there is none;
     * payload is dereferenced only when showing.
     */
    private void showError(boolean toShow, CardPayload payload) {
        if (toShow) {
            errorView.setVisibility(View.VISIBLE);
            ArrayList<String> data = payload.getInputCard().getErrorMessages();
            if(data != null && data.size() > 0) {
                errorView.setText(String.valueOf(data.get(0)));
            } else {
                errorView.setText(app.drawable.StringRes2.livechat_widgets_input_url_error);
            }
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * While the watcher is attached, each setText call in bind fires onTextChanged and overwrites
     * the meta with the field text.
     */
    public void removeListener() {
        urlEditText.removeTextChangedListener(this);
    }

    public void addListener() {
        urlEditText.addTextChangedListener(this);
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage message, boolean isLastMessage) {
        super.bind(chat, message, isLastMessage);
        this.cardText.setText(this.formatText(this.itemView.getContext(), ChatUtils.decodeText(message.getMessageText())));
        cardText.setMaxWidth(this.getMaxWidth() - UiUtils.dpToPx(28));

        final CardPayload payload = message.getCardPayload();
        boolean isLayoutWrap = false;
        if (payload != null && payload.getDisplayCard() != null && payload.getDisplayCard().getImageUrl() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(payload.getDisplayCard().getImageUrl(), cardImage);
        } else {
            isLayoutWrap = true;
            cardImage.setVisibility(View.GONE);
        }

        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardClickListener.onCardImageClick(message);
            }
        });

        if (isLastMessage && payload != null && payload.getInputCard() != null) {
            isLayoutWrap = false;
            urlParent.setVisibility(View.VISIBLE);
            urlEditText.setHint(payload.getInputCard().getPlaceholder());
            final Hashtable<String, String> meta = dataStore.getMessageMeta();
            String url = null;
            if (meta != null) {
                url = meta.get("value");
            }
            if (url != null && url.length() > 0) {
                urlEditText.setText(url);
                urlEditText.setSelection(urlEditText.getText().toString().length());
            } else if(payload.getInputCard().getDefaultValue() != null) {
                // The default is written to the meta directly because the send button reads only
                // the meta. If the default were only placed in the field while the watcher is
                // detached, a send without any edit would find no value.
                Hashtable<String, String> metaItem = new Hashtable<>();
                metaItem.put("value", payload.getInputCard().getDefaultValue());
                dataStore.setMessageMeta(metaItem);

                urlEditText.setText(payload.getInputCard().getDefaultValue());
                urlEditText.setSelection(urlEditText.getText().toString().length());

            } else {
                urlEditText.setText(null);
            }

            this.urlEditText.post(new Runnable() {
                @Override
                public void run() {
                    urlEditText.requestFocus();
                    ChatUtils.showKeyboard(urlEditText.getContext());
                }
            });
            // Only non-empty text is checked, so an empty field shows no error, while a restored
            // or default value that is not a URL shows the error as soon as the card is bound.
            String inputText = this.urlEditText.getText().toString().trim();
            if (inputText.length() > 0 && !Patterns.WEB_URL.matcher(inputText).matches()) {
                this.showError(true, payload);
            } else {
                this.showError(false, payload);
            }

            GradientDrawable gd = new GradientDrawable();
            float rad = app.chat.state.UiUtils.dpToPx(3);
            // Rounds only the right corners; radii pairs run top-left, top-right, bottom-right,
            // bottom-left.
            gd.setCornerRadii(new float[]{0, 0, rad, rad, rad, rad, 0, 0});
            gd.setColor(ThemeUtils.resolveColor(sendButton.getContext(), ColorRes2.colorAccent));
            ViewCompat.setBackground(sendButton, gd);

            // Reads the value from the meta rather than the field, trims it, and sends it only if
            // it matches WEB_URL. The meta is then cleared so the sent text is not restored on
            // rebind.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Hashtable<String, String> meta = dataStore.getMessageMeta();
                    String url = null;
                    if (meta != null) {
                        url = meta.get("value");
                    }
                    if (url != null && url.trim().length() > 0 && Patterns.WEB_URL.matcher(url.trim()).matches()) {
                        Hashtable<String, String> payload = new Hashtable<>();
                        payload.put("type", "url");
                        payload.put("value", url.trim());
                        actionListener8.sendMessage(url.trim(), payload);
                        dataStore.setMessageMeta(null);
                    } else {
                        showError(true, payload);
                    }
                }
            });

        } else {
            urlParent.setVisibility(View.GONE);
        }
        // Wraps the content only when there is no image and no input row; otherwise the container
        // keeps the full max width.
        if (isLayoutWrap) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputContainer.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            inputContainer.setLayoutParams(params);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Each edit replaces the meta with a new table holding only "value", so any other keys stored
     * earlier are dropped.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Hashtable<String, String> meta = new Hashtable<>();
        meta.put("value", charSequence.toString());

        dataStore.setMessageMeta(meta);
    }

    /**
     * Any edit hides the error; a null payload is fine because hiding never reads it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        showError(false, null);

    }

}
