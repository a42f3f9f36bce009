/*
 * Renders a chat card that asks the visitor for an email address and sends it back through the
 * chat listener. bind always sets the card text and optional image. Only for the last message that
 * carries an input card does it show the field, restore the draft and wire the send button. The
 * draft lives in the adapter's form data under the key "value": onTextChanged replaces it on every
 * edit, bind reads or seeds it, and the send handler reads it, validates it and clears it after
 * sending. addWatcher and removeWatcher attach and detach this holder as the field's TextWatcher,
 * so the store follows typing only while it is attached.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.articles2.ChatUtils;
import app.chat.adapters.ChatMessageAdapter2;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import models.CardPayload;
import models.ChatMessage;
import listeners.CalendarListener;
import listeners.CardClickListener;

import com.zoho.livechat.android.models.SalesIQChat;

import java.util.ArrayList;
import java.util.Hashtable;

public class EmailInputCard extends MessageViewHolder implements TextWatcher {

    private CalendarListener chatListener;
    /**
     * Adapter used as the shared draft store; bind, onTextChanged and the send handler all read or
     * replace its form-data map.
     */
    private ChatMessageAdapter2 inputStore;
    private LinearLayout typeContainer, inputContainer;
    private RelativeLayout sendButton;
    private ImageView cardImage;
    private TextView cardText, errorView;
    private EditText emailInput;
    private CardClickListener cardClickListener;

    public EmailInputCard(View itemView, boolean isVisitor, CalendarListener listener, ChatMessageAdapter2 inputStore, CardClickListener cardClickListener) {
        super(itemView, isVisitor);
        this.chatListener = listener;
        this.inputStore = inputStore;
        this.cardClickListener = cardClickListener;

        typeContainer = itemView.findViewById(ViewIds.siq_chat_card_type_input_email);
        // Starts at full card width; every bind replaces these params with either wrap-content or
        // getMaxWidth() width.
        typeContainer.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));

        cardImage = itemView.findViewById(ViewIds.siq_chat_card_image);
        cardText = itemView.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getRegularTypeface());

        emailInput = itemView.findViewById(ViewIds.siq_chat_card_input_email_edittext);
        // Gives the field a rounded 4dp background in the card button colour.
        emailInput.setBackground(ThemeUtils.getRoundedDrawable(0, ThemeUtils.resolveColor(emailInput.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), UiUtils.dpToPx(4), 0, 0));
        emailInput.setTypeface(UiUtils.getRegularTypeface());
        inputContainer = itemView.findViewById(ViewIds.siq_chat_card_input_email_parent);
        sendButton = itemView.findViewById(ViewIds.siq_chat_card_input_send_button);

        errorView = itemView.findViewById(ViewIds.siq_chat_card_input_errorview);
        errorView.setTypeface(UiUtils.getRegularTypeface());

    }


    /**
     * Builds the styled card text by resolving link, quote and bullet colours from the theme and
     * applying TextFormatUtils formatting with them, then runs applyDividers with a run of
     * underscores as the marker.
     */
    private SpannableStringBuilder formatText(Context context, String message) {
        int linkColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_linkcolor);
        int quoteColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_quotecolor);
        int bulletColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_bulletcolor);

        SpannableStringBuilder spannable = new SpannableStringBuilder(message);
        spannable = TextFormatUtils.applyFormatting(context, spannable, linkColor, quoteColor, bulletColor, false);
        spannable = TextFormatUtils.applyDividers(spannable, "__________");
        return spannable;
    }

    /**
     * When shown, the error text is the first of the payload's input-card error messages, or the
     * built-in email error string if that list is null or empty. With show true the payload and
     * its input card must be non-null, which both callers guarantee.
     */
    private void showError(boolean show, CardPayload payload) {
        if(show) {
            errorView.setVisibility(View.VISIBLE);
            ArrayList<String> msgs = payload.getInputCard().getErrorMessages();
            if(msgs != null && msgs.size() > 0) {
                errorView.setText(String.valueOf(msgs.get(0)));
            } else {
                errorView.setText(StringRes2.livechat_widgets_input_email_error);
            }
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message, boolean isLast) {
        super.bind(chat, message, isLast);

        String messageStr = ChatUtils.decodeMessage(message.getMessage());
        cardText.setText(formatText(itemView.getContext(), messageStr));

        // Leaves 28dp of the card width for padding: with getMaxWidth() of 600px on a 2x screen
        // the text caps at 600 - 56 = 544px.
        cardText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28));

        CardPayload payload = message.getPayload();
        // wrap the card only when it shows neither an image nor the input field
        boolean updateParams = true;
        // An image is shown only when the payload, its display card and the image URL are all
        // non-null, and a shown image keeps the card at full width.
        if (payload == null || payload.getDisplayCard() == null || payload.getDisplayCard().getImage() == null) {
            cardImage.setVisibility(View.GONE);
        } else {
            cardImage.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(payload.getDisplayCard().getImage(), cardImage);
            updateParams = false;
        }
        // The listener is set even when the image is hidden; a gone view gets no clicks.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardClickListener.onImageClick(message);
            }
        });
        if(isLast && payload != null && payload.getInputCard() != null) {
            updateParams = false;
            inputContainer.setVisibility(View.VISIBLE);
            emailInput.setHint(payload.getInputCard().getPlaceholder());
            String lastdata = null;
            // The stored draft takes priority, so a rebind keeps what the visitor already typed
            // instead of the payload's prefilled value.
            Hashtable<String, String> formdata = inputStore.getFormData();
            if(formdata != null) {
                lastdata = formdata.get("value");
            }
            if(lastdata == null || lastdata.length() <= 0) {
                // Seeds both the store and the field from the payload's prefilled value; the null
                // check matters because Hashtable rejects null values.
                if(payload.getInputCard().getValue() != null) {
                    Hashtable<String, String> payloadFormData = new Hashtable<>();
                    payloadFormData.put("value", payload.getInputCard().getValue());
                    inputStore.setFormData(payloadFormData);

                    emailInput.setText(payload.getInputCard().getValue());
                    // Moves the cursor to the end of the restored text.
                    emailInput.setSelection(emailInput.getText().toString().length());
                } else {
                    emailInput.setText(null);
                }
            } else {
                emailInput.setText(lastdata);
                emailInput.setSelection(emailInput.getText().toString().length());
            }
            // Posted so that focus and the keyboard are requested from the view's message queue
            // after bind returns, not in the middle of binding.
            emailInput.post(new Runnable() {
                @Override
                public void run() {
                    emailInput.requestFocus();
                    ChatUtils.showKeyboard(emailInput.getContext());
                }
            });
            String emailId = emailInput.getText().toString().trim();
            showError((emailId.length() > 0) && !Patterns.EMAIL_ADDRESS.matcher(emailId).matches(), payload);
            GradientDrawable pressedDrawable = new GradientDrawable();
            int radius = UiUtils.dpToPx(3);
            // Corner radii come as x/y pairs clockwise from top-left, so this rounds only the
            // top-right and bottom-right corners by 3dp and leaves the left side square.
            pressedDrawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            int accentColor = ThemeUtils.resolveColor(sendButton.getContext(), ColorRes2.colorAccent);
            pressedDrawable.setColor(accentColor);
            ViewCompat.setBackground(sendButton, pressedDrawable);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the store, not the EditText, so what gets sent is whatever
                    // onTextChanged or bind last put under "value".
                    String emailId = null;
                    Hashtable<String, String> formdata = inputStore.getFormData();
                    if(formdata != null) {
                        emailId = formdata.get("value");
                    }
                    // Null, blank or non-matching input shows the error and sends nothing; the
                    // same trimmed string is both checked and sent.
                    if(emailId == null || emailId.trim().length() <= 0 || !Patterns.EMAIL_ADDRESS.matcher(emailId.trim()).matches()) {
                        showError(true, payload);
                        return;
                    }
                    Hashtable<String, String> params = new Hashtable<>();
                    params.put("type", "email");
                    params.put("value", emailId.trim());
                    // The visible message text and the params value are both the trimmed address,
                    // tagged with type "email".
                    chatListener.sendMessage(emailId.trim(), params);
                    // Clears the draft so the next bind starts from the payload value or an empty
                    // field.
                    inputStore.setFormData(null);
                }
            });
        } else {
            inputContainer.setVisibility(View.GONE);
        }

        if (updateParams) {
            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            typeContainer.setLayoutParams(cardParams);
        } else {
            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            typeContainer.setLayoutParams(cardParams);
        }
    }

    /**
     * While this holder is attached as the watcher, every setText in bind also fires onTextChanged
     * and afterTextChanged.
     */
    public void removeWatcher() {
        emailInput.removeTextChangedListener(this);
    }

    public void addWatcher() {
        emailInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Replaces the whole form-data map with a new one holding the current text, so any other
        // keys in the previous map are dropped.
        Hashtable<String, String> map = new Hashtable<>();
        map.put("value", charSequence.toString());
        inputStore.setFormData(map);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit hides the error; bind calls showError after its setText, so an error decided at
        // bind time is not hidden by that setText.
        errorView.setVisibility(View.GONE);
    }
}
