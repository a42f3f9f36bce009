/*
 * Renders a chat card that asks for a password, with a show/hide toggle and a submit button. bind
 * sets the card text and optional image for every message. Only for the last message with an input
 * card does it show the field and button, and restore the draft from the adapter's form data under
 * "value". Unlike the other input cards, the draft is never seeded from the payload, and the
 * submit handler reads the EditText directly. It then sends a masked display string with the real
 * value in params, and clears the store. onTextChanged keeps the store in step with typing only
 * while addWatcher has attached this holder.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.articles2.ChatUtils;
import app.chat.adapters.ChatMessageAdapter2;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import models.CardPayload;
import models.ChatMessage;
import listeners.CalendarListener;
import listeners.CardClickListener;

import com.zoho.livechat.android.models.SalesIQChat;

import java.util.Hashtable;

public class PasswordInputCard extends MessageViewHolder implements TextWatcher {

    private CalendarListener chatListener;
    /**
     * Adapter whose form-data map holds the draft password under "value".
     */
    private ChatMessageAdapter2 inputStore;
    private LinearLayout typeContainer, buttonContainer;
    private ImageView cardImage, visibilityIcon;
    private TextView cardText, buttonText, errorView;
    private EditText passwordInput;
    private LinearLayout inputContainer;
    private CardClickListener cardClickListener;
    private RelativeLayout visibilityToggle;

    public PasswordInputCard(View itemView, boolean isVisitor, CalendarListener listener, ChatMessageAdapter2 inputStore, CardClickListener cardClickListener) {
        super(itemView, isVisitor);
        this.chatListener = listener;
        this.inputStore = inputStore;
        this.cardClickListener = cardClickListener;

        typeContainer = itemView.findViewById(ViewIds.siq_chat_card_type_input_password);
        // Initial full-width params; bind always replaces them.
        typeContainer.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));

        cardImage = itemView.findViewById(ViewIds.siq_chat_card_image);
        cardText = itemView.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getRegularTypeface());

        inputContainer = itemView.findViewById(ViewIds.siq_chat_card_input_password_parent);
        passwordInput = itemView.findViewById(ViewIds.siq_chat_card_input_password_edittext);
        passwordInput.setBackground(ThemeUtils.getRoundedDrawable(0, ThemeUtils.resolveColor(passwordInput.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), UiUtils.dpToPx(4), 0, 0));
        passwordInput.setTypeface(UiUtils.getRegularTypeface());

        buttonContainer = itemView.findViewById(ViewIds.siq_chat_card_button);
        Drawable buttonBackground = buttonContainer.getBackground();
        // Tints the button's existing background with the card button colour; SRC_ATOP keeps the
        // drawable's shape and alpha.
        buttonBackground.setColorFilter(ThemeUtils.resolveColor(buttonContainer.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        buttonText = itemView.findViewById(ViewIds.siq_chat_card_button_text);
        buttonText.setTextColor(ThemeUtils.resolveColor(buttonContainer.getContext(), ColorRes2.colorAccent));
        buttonText.setTypeface(UiUtils.getMediumTypeface());

        visibilityToggle = itemView.findViewById(ViewIds.siq_chat_card_input_password_visibilityLayout);
        visibilityIcon = itemView.findViewById(ViewIds.siq_chat_card_input_password_visibilityIcon);

        errorView = itemView.findViewById(ViewIds.siq_chat_card_input_errorview);
        errorView.setTypeface(UiUtils.getRegularTypeface());

    }


    /**
     * Resolves link, quote and bullet colours from the theme and applies TextFormatUtils
     * formatting with them, then runs applyDividers with a run of underscores as the marker.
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

    @Override
    public void bind(SalesIQChat chat, ChatMessage message, boolean isLast) {
        super.bind(chat, message, isLast);

        String messageStr = ChatUtils.decodeMessage(message.getMessage());
        cardText.setText(formatText(itemView.getContext(), messageStr));

        // Reserves 28dp for padding: a 600px max width on a 2x screen leaves 544px for text.
        cardText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28));

        CardPayload payload = message.getPayload();
        // wrap the card only when it shows neither an image nor the input field
        boolean updateParams = true;
        // The image is shown only when the payload, display card and image URL are all non-null,
        // and a shown image keeps the card at full width.
        if (payload == null || payload.getDisplayCard() == null || payload.getDisplayCard().getImage() == null) {
            cardImage.setVisibility(View.GONE);
        } else {
            cardImage.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(payload.getDisplayCard().getImage(), cardImage);
            updateParams = false;
        }
        // The listener is set whether or not the image is visible; a gone view gets no clicks.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardClickListener.onImageClick(message);
            }
        });
        if(isLast && payload != null && payload.getInputCard() != null) {
            updateParams = false;
            inputContainer.setVisibility(View.VISIBLE);
            passwordInput.setHint(payload.getInputCard().getPlaceholder());
            buttonContainer.setVisibility(View.VISIBLE);
            // Clears an error left from a previous bind.
            errorView.setVisibility(View.GONE);
            String lastdata = null;
            Hashtable<String, String> formdata = inputStore.getFormData();
            if(formdata != null) {
                lastdata = formdata.get("value");
            }
            // With no stored draft the field is cleared; the payload's value is never used for a
            // password.
            if(lastdata == null || lastdata.length() <= 0) {
                passwordInput.setText(null);
            } else {
                passwordInput.setText(lastdata);
                // Keeps the cursor at the end of the restored text.
                passwordInput.setSelection(passwordInput.getText().toString().length());
            }
            visibilityToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null transformation means the text is currently shown plainly, so this
                    // click masks it and sets the salesiq_visibility icon; otherwise it unmasks
                    // and sets salesiq_visibility_off.
                    if(passwordInput.getTransformationMethod() == null) {
                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        // Puts the cursor back at the end after the display changes.
                        passwordInput.setSelection(passwordInput.getText().length());
                        visibilityIcon.setImageDrawable(visibilityIcon.getContext().getResources().getDrawable(DrawableIds.salesiq_visibility));
                    } else {
                        passwordInput.setTransformationMethod(null);
                        passwordInput.setSelection(passwordInput.getText().length());
                        visibilityIcon.setImageDrawable(visibilityIcon.getContext().getResources().getDrawable(DrawableIds.salesiq_visibility_off));
                    }
                }
            });
            buttonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty field is rejected; a password of spaces passes, because no
                    // trim is applied.
                    if(passwordInput == null || passwordInput.getText() == null || passwordInput.getText().length() <= 0) {
                        errorView.setVisibility(View.VISIBLE);
                        // Always uses the built-in password error string; the payload's error
                        // messages are not consulted.
                        errorView.setText(StringRes2.livechat_widgets_input_password_error);
                        return;
                    }
                    Hashtable params = new Hashtable<>();
                    params.put("type", "password");
                    // The value is read from the EditText itself, not from the store, and is sent
                    // untrimmed.
                    params.put("value", passwordInput.getText().toString());
                    // The chat shows "********" as the message text, while the real password
                    // travels only in params under type "password".
                    chatListener.sendMessage("********", params);
                    // Clears the stored draft so the next bind starts with an empty field.
                    inputStore.setFormData(null);
                }
            });
        } else {
            inputContainer.setVisibility(View.GONE);
            // The button is hidden alongside the field when the card is not the live input.
            buttonContainer.setVisibility(View.GONE);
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
     * While attached, the setText calls in bind also fire onTextChanged and afterTextChanged.
     */
    public void removeWatcher() {
        passwordInput.removeTextChangedListener(this);
    }

    public void addWatcher() {
        passwordInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Replaces the whole map on each change, so only "value" survives; this keeps the store
        // matching the field for rebinding.
        Hashtable<String, String> map = new Hashtable<>();
        map.put("value", charSequence.toString());
        inputStore.setFormData(map);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit hides a visible error.
        errorView.setVisibility(View.GONE);
    }
}
