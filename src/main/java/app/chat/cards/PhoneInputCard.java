/*
 * Renders a chat card with formatted text, an optional image and, on the last message only, a
 * phone-number input with a country dial-code picker and a send button. The number being typed and
 * the chosen dial code live in the adapter's shared message meta under the keys "value" and
 * "ccode". The text watcher and the country picker write them, bind reads them back to restore the
 * field, and the send button reads them to build the reply. On send, the dial code and number are
 * joined and checked against a phone pattern. A match is passed to the action listener with type
 * "tel" and the meta is cleared.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapters.ChatMessageAdapter2;
import app.chat.state.UiUtils;
import app.articles2.ChatUtils;
import app.articles2.CountryUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;

import app.chat.models.CardPayload;
import app.chat.models.ChatMessage;
import app.chat.models.Country2;

import app.chat.listeners.CalendarListener;
import app.chat.listeners.CardClickListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class PhoneInputCard extends MessageViewHolder implements TextWatcher {
    /**
     * Receives the joined dial code and number through sendMessage when a send passes validation.
     */
    private CalendarListener actionListener7;
    /**
     * Adapter whose message meta holds the in-progress number and dial code between binds; this
     * card reads and writes it on each edit, pick and send.
     */
    private ChatMessageAdapter2 dataStore;
    private CardClickListener cardClickListener;
    private LinearLayout inputContainer;
    private ImageView cardImage;
    private TextView cardText;
    private EditText phoneEditText;
    private LinearLayout phoneParent;
    private RelativeLayout sendButton;
    private TextView errorView;
    private LinearLayout ccodeContainer;
    /**
     * Shows the currently chosen dial code; onTextChanged copies this label's text into the meta,
     * so it must already be set before the user types.
     */
    private TextView ccodeText;


    /**
     * Looks up the card's views once and applies the shared typeface. The input container starts
     * at getMaxWidth wide, and bind may later switch it to wrap content.
     */
    public PhoneInputCard(View itemView, boolean isMine, CalendarListener actionListener, ChatMessageAdapter2 store, CardClickListener cardClickListener) {
        super(itemView, isMine);
        actionListener7 = actionListener;
        dataStore = store;
        this.cardClickListener = cardClickListener;

        inputContainer = itemView.findViewById(ViewIds.siq_chat_card_type_input_phone);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        inputContainer.setLayoutParams(params);

        cardImage = itemView.findViewById(ViewIds.siq_chat_card_image);
        cardText = itemView.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getTypeface());

        ccodeContainer = itemView.findViewById(ViewIds.siq_chat_card_input_ccode);
        ccodeText = itemView.findViewById(ViewIds.siq_chat_card_input_ccode_text);
        ccodeText.setTypeface(UiUtils.getTypeface());

        phoneEditText = itemView.findViewById(ViewIds.siq_chat_card_input_phone_edittext);
        phoneEditText.setBackground(ThemeUtils.createRoundedShape(0, ThemeUtils.resolveColor(phoneEditText.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), UiUtils.dpToPx(4), 0, 0));
        phoneEditText.setTypeface(UiUtils.getTypeface());

        phoneParent = itemView.findViewById(ViewIds.siq_chat_card_input_phone_parent);

        sendButton = itemView.findViewById(ViewIds.siq_chat_card_input_send_button);
        errorView = itemView.findViewById(ViewIds.siq_chat_card_input_errorview);
        errorView.setTypeface(UiUtils.getTypeface());
    }

    /**
     * Runs the decoded message text through link, quote and bullet formatting using theme colors,
     * then passes it to formatBlanks with a run of ten underscores.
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
     * Shows the first server-supplied error message, falling back to the built-in phone error
     * string when the list is null or empty. Payload must be non-null and carry an input card when
     * toShow is true; when hiding it is never read, which is why afterTextChanged can pass null.
     */
    private void showError(boolean toShow, CardPayload payload) {
        if (toShow) {
            errorView.setVisibility(View.VISIBLE);
            ArrayList<String> data = payload.getInputCard().getErrorMessages();
            if(data != null && data.size() > 0) {
                errorView.setText(String.valueOf(data.get(0)));
            } else {
                errorView.setText(app.drawable.StringRes2.livechat_widgets_input_phone_error);
            }
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * removeListener and addListener let the caller detach and reattach this watcher; while it is
     * attached, every setText call in bind fires onTextChanged and writes that text back into the
     * meta.
     */
    public void removeListener() {
        phoneEditText.removeTextChangedListener(this);
    }

    public void addListener() {
        phoneEditText.addTextChangedListener(this);
    }

    /**
     * Binds the text and image, then builds the phone input only when this is the last message and
     * the payload carries an input card; otherwise the input row is hidden. The container's final
     * width is chosen at the end from isLayoutWrap.
     */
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
            phoneParent.setVisibility(View.VISIBLE);
            phoneEditText.setHint(payload.getInputCard().getPlaceholder());
            // Restores a number typed before the view was rebound, together with the dial code
            // that was saved with it.
            final Hashtable<String, String> meta = dataStore.getMessageMeta();
            String phoneNumber = null;
            String ccode = null;
            if (meta != null) {
                phoneNumber = meta.get("value");
                ccode = meta.get("ccode");
            }
            final ArrayList<Country2> countries = CountryUtils.getCountries();
            // With a saved number, the saved dial code is shown unchanged; without one, the field
            // is cleared and a dial code is derived from the device instead.
            if (phoneNumber != null && phoneNumber.length() > 0) {
                phoneEditText.setText(phoneNumber);
                phoneEditText.setSelection(phoneEditText.getText().toString().length());
                ccodeText.setText(ccode);
            } else {
                phoneEditText.setText(null);
                String countryCode = null;
                // Prefers the network country ISO code and uses the locale's country only when the
                // network value is null. Any exception is logged, and countryCode keeps whatever
                // it held at that point, possibly null.
                try {
                    TelephonyManager tm = (TelephonyManager) phoneEditText.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        countryCode = tm.getNetworkCountryIso();
                    }
                    if (countryCode == null) {
                        countryCode = phoneEditText.getContext().getResources().getConfiguration().locale.getCountry();
                    }
                    ChatUtils.log("Current locale: " + countryCode);
                } catch (Exception e) {
                    ChatUtils.logException(e);
                }
                // getDialCode receives whatever code was found, including null after a failed
                // lookup.
                ccodeText.setText(CountryUtils.getDialCode(countryCode));
            }

            // Posting defers the focus request and keyboard to a later turn of the main thread
            // instead of running them inside bind.
            this.phoneEditText.post(new Runnable() {
                @Override
                public void run() {
                    phoneEditText.requestFocus();
                    ChatUtils.showKeyboard(phoneEditText.getContext());
                }
            });
            // Validates only the field text, without the dial code, and only when it is non-empty,
            // so an empty field shows no error. For example, "12345" is too short for either
            // alternative of the pattern and shows the error, while "9876543210" matches.
            String inputText = this.phoneEditText.getText().toString().trim();
            if (inputText.length() > 0 && !Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))").matcher(inputText).matches()) {
                this.showError(true, payload);
            } else {
                this.showError(false, payload);
            }

            GradientDrawable gd = new GradientDrawable();
            float rad = app.chat.state.UiUtils.dpToPx(3);
            // Corner radii come in top-left, top-right, bottom-right, bottom-left pairs, so this
            // rounds only the send button's right corners.
            gd.setCornerRadii(new float[]{0, 0, rad, rad, rad, rad, 0, 0});
            gd.setColor(ThemeUtils.resolveColor(phoneEditText.getContext(), ColorRes2.colorAccent));
            ViewCompat.setBackground(sendButton, gd);

            // Replaces the edit text background set in the constructor with a shape whose right
            // corners are rounded.
            gd = new GradientDrawable();
            rad = app.chat.state.UiUtils.dpToPx(4);
            gd.setCornerRadii(new float[]{0, 0, rad, rad, rad, rad, 0, 0});
            gd.setColor(ThemeUtils.resolveColor(phoneEditText.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor));
            ViewCompat.setBackground(phoneEditText, gd);


            gd = new GradientDrawable();
            rad = app.chat.state.UiUtils.dpToPx(4);
            // Rounds only the left corners, for the dial-code box.
            gd.setCornerRadii(new float[]{rad, rad, 0, 0, 0, 0, rad, rad});
            gd.setColor(ThemeUtils.resolveColor(phoneEditText.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor));
            ViewCompat.setBackground(ccodeContainer, gd);

            // Reads the number and dial code from the meta, not from the views, so only values
            // stored by the watcher or the picker can be sent.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Hashtable<String, String> meta = dataStore.getMessageMeta();
                    String phoneNumber = null;
                    String ccode = null;
                    if (meta != null) {
                        phoneNumber = meta.get("value");
                        ccode = meta.get("ccode");
                    }
                    Pattern phonePattern = Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))");
                    // The pattern is tested on dial code plus number. For example, "+91" and
                    // "9876543210" become "+919876543210": "+91" fills the optional prefix and the
                    // remaining digits fill the 3-3-4 groups.
                    if (phoneNumber != null && phoneNumber.trim().length() > 0 && phonePattern.matcher(ccode.trim() + phoneNumber.trim()).matches()) {
                        Hashtable<String, String> payload = new Hashtable<>();
                        payload.put("type", "tel");
                        payload.put("value", ccode.trim() + phoneNumber.trim());
                        actionListener7.sendMessage(ccode.trim() + phoneNumber.trim(), payload);
                        // Clearing the meta stops a later bind from restoring the number that was
                        // just sent.
                        dataStore.setMessageMeta(null);
                    } else {
                        // On failure the typed text stays as it is, and the error stays visible
                        // until the next edit hides it.
                        showError(true, payload);
                    }
                }
            });

            // Opens a searchable country list in a dialog. The view's context is cast to
            // AppCompatActivity, so the card must be hosted in one.
            ccodeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder((AppCompatActivity) v.getContext());
                    View view = ((AppCompatActivity) v.getContext()).getLayoutInflater().inflate(LayoutRes.siq_dialog_phone_countries, null);
                    dialogBuilder.setView(view);
                    EditText searchText = view.findViewById(ViewIds.siq_chat_card_input_phone_countries_search);
                    searchText.setTypeface(UiUtils.getTypeface());
                    RecyclerView countriesContainer = view.findViewById(ViewIds.siq_chat_card_input_phone_countries);

                    final AlertDialog dialog = dialogBuilder.create();
                    // Choosing a country updates the label and merges the dial code into the meta,
                    // keeping any stored number, then dismisses the dialog.
                    final CountryAdapter2 adapter2 = new CountryAdapter2(countries, new CountrySelectedListener() {
                        @Override
                        public void onCountrySelected(Country2 country) {
                            ccodeText.setText(country.getDialCode());
                            Hashtable<String, String> meta = dataStore.getMessageMeta();
                            if (meta == null) {
                                meta = new Hashtable<String, String>();
                            }
                            meta.put("ccode", country.getDialCode());
                            dataStore.setMessageMeta(meta);
                            dialog.dismiss();
                        }
                    });

                    countriesContainer.setAdapter(adapter2);
                    countriesContainer.setHasFixedSize(true);
                    countriesContainer.setLayoutManager(new LinearLayoutManager(v.getContext()));

                    // Each change refilters the list: non-blank trimmed text goes to
                    // searchCountries, and blank text restores the full list.
                    searchText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            if (charSequence.toString().trim().length() > 0) {
                                adapter2.updateData(CountryUtils.searchCountries(charSequence.toString().trim()));
                            } else {
                                adapter2.updateData(CountryUtils.getCountries());
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    dialog.show();
                    ((InputMethodManager) ccodeText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                }
            });

        } else {
            phoneParent.setVisibility(View.GONE);
        }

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
     * Each edit rewrites both keys, taking the dial code from the label, so the meta pairs the
     * current text with the code that is shown.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Hashtable<String, String> meta = dataStore.getMessageMeta();
        if (meta == null) {
            meta = new Hashtable<String, String>();
        }
        meta.put("value", charSequence.toString());
        meta.put("ccode", ccodeText.getText().toString());

        dataStore.setMessageMeta(meta);
    }

    /**
     * Any edit hides the error; passing null is fine because the payload is read only when
     * showing.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        showError(false, null);
    }

    /**
     * Callback from a country row back to the picker dialog.
     */
    interface CountrySelectedListener {
        void onCountrySelected(Country2 country);
    }

    /**
     * Lists countries for the picker. updateData may swap the list, and a null list shows zero
     * rows.
     */
    class CountryAdapter2 extends RecyclerView.Adapter {

        ArrayList<Country2> items;
        CountrySelectedListener selectionListener;

        CountryAdapter2(ArrayList<Country2> items, CountrySelectedListener listener) {
            this.items = items;
            this.selectionListener = listener;
        }

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(LayoutRes.siq_item_countries, parent, false);
            return new CountryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CountryViewHolder) holder, position);
        }

        /**
         * Replaces the list reference with the one passed in, without copying it, and redraws
         * every row.
         */
        public void updateData(ArrayList<Country2> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * The row label is the name followed directly by the dial code in parentheses, e.g.
         * "Name(+91)". A click delivers the item captured when the row was bound.
         */
        public void bindItem(CountryViewHolder holder, int position) {
            final Country2 item = this.items.get(position);
            holder.nameText.setText(item.getName() + "(" + item.getDialCode() + ")");
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectionListener.onCountrySelected(item);
                }
            });
        }


        /**
         * Holds the row's name label and clickable parent; the label gets the typeface and the
         * list text color once, at creation.
         */
        public class CountryViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            LinearLayout parent;

            public CountryViewHolder(View itemView) {
                super(itemView);

                parent = itemView.findViewById(ViewIds.siq_countries_parent);

                nameText = itemView.findViewById(ViewIds.siq_countries_name);
                nameText.setTypeface(UiUtils.getTypeface());
                nameText.setTextColor(ThemeUtils.resolveColor(nameText.getContext(), ColorRes2.siq_forms_phone_code_list_text_color));
            }
        }
    }
}
