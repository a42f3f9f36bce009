/*
 * Renders a chat card with formatted text, an optional image and, on the last message only, a
 * dropdown row that opens a selection dialog. bind fills the views from the message payload,
 * reorders the payload's options and attaches a click handler. That handler builds the dialog from
 * a list adapter, a search field and a row of removable chips for the current choices. The outer
 * class and the inner adapter share selectedLabels, multiSelect and selectLimit. Row clicks change
 * the list, the selection callback redraws the chips from it, and submit passes it to the submit
 * listener and then clears it.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.chat.adapters.ChatMessageAdapter2;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import json.JsonUtils;
import models.CardPayload;
import models.ChatMessage;
import listeners.CalendarListener;
import listeners.CardClickListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.customviews.FlowLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds dialog state between binds: options, multiSelect, selectLimit and submitText are
 * overwritten each time bind runs for a last message that carries a dropdown.
 */
public class DropdownCardView extends MessageViewHolder {
    private ImageView cardImage;
    private TextView cardText;
    private LinearLayout dropdownParent;
    private TextView dropdownEditText;
    private ImageView dropdownButton;
    /**
     * Replaces the dialog's submit label only when it is non-null and non-empty; otherwise the
     * layout's own text stays.
     */
    private String submitText;
    private CardClickListener clickListener;
    /**
     * Called on submit with the selected labels joined by ", " and a table holding the type and
     * the labels as JSON.
     */
    private CalendarListener submitListener;
    private LinearLayout typeDropdownLayout;

    /**
     * Option tables read by key "label" for display and matching and by key "value" for ordering;
     * bind replaces this list with a reordered copy.
     */
    private ArrayList options = new ArrayList();
    /**
     * Labels chosen in the open dialog, compared as ChatUtils.toText of each option's label, so
     * options that share a label are ticked and unticked together. Cleared when a dialog opens, on
     * cancel and after submit.
     */
    private ArrayList selectedLabels = new ArrayList();
    /**
     * Created anew each time the dialog opens, so it is null until the first open.
     */
    DropdownAdapter adapter = null;
    boolean multiSelect=true;
    /**
     * Zero means no cap. In multi-select, a new label is refused once the list size equals this
     * value: with a limit of 2 and two labels chosen, a third tap shows a toast and the list stays
     * at 2.
     */
    int selectLimit=0;

    /**
     * Lists option tables, ticks the rows whose label is in selectedLabels and reports every
     * change through the selection listener.
     */
    class DropdownAdapter extends RecyclerView.Adapter {

        SelectionListener selectionListener;
        /**
         * Either the full options list or a filtered one, swapped in by updateData as the search
         * text changes.
         */
        ArrayList items;

        public class OptionViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout itemParent;
            AppCompatCheckBox checkBox;
            TextView labelView;

            public OptionViewHolder(View itemView) {
                super(itemView);
                // The whole row takes taps through itemParent; the checkbox has its own listener
                // in bindItem.
                itemParent = (RelativeLayout) itemView.findViewById(ViewIds.siq_dropdown_item_parent);
                checkBox = (AppCompatCheckBox) itemView.findViewById(ViewIds.siq_dropdown_checkbox);
                labelView = (TextView) itemView.findViewById(ViewIds.siq_dropdown_label_name);
                labelView.setTypeface(UiUtils.getRegularTypeface());
                labelView.setTextColor(ThemeUtils.resolveColor(labelView.getContext(), ColorRes2.siq_forms_phone_code_list_text_color));
            }


        }

        DropdownAdapter(ArrayList items, SelectionListener selectionListener) {
            this.items = items;
            this.selectionListener = selectionListener;
        }

        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_dropdown, parent, false);
            return new OptionViewHolder(v);
        }

        /**
         * Sets the label and ticks the box from selectedLabels rather than from the position, so a
         * row keeps its tick after a search reorders or filters the list.
         */
        public void bindItem(OptionViewHolder offerViewHolder, int position) {

            final Hashtable option = (Hashtable) items.get(position);
            offerViewHolder.labelView.setText(ChatUtils.toText(option.get("label")));


            // Both branches set the state because a recycled holder may still carry the tick of
            // another option.
            if (!selectedLabels.contains(ChatUtils.toText(option.get("label"))))
                offerViewHolder.checkBox.setChecked(false);
            else
                offerViewHolder.checkBox.setChecked(true);


            // Row tap: toggles this option's label in the shared list and then notifies the
            // selection listener.
            offerViewHolder.itemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(multiSelect) {

                        if (!selectedLabels.contains(ChatUtils.toText(option.get("label")))) {

                            // Checked before adding, so this path can never grow the list past a
                            // non-zero limit.
                            if(selectLimit!=0 && selectedLabels.size()==selectLimit){
                                Toast.makeText(offerViewHolder.itemParent.getContext(), StringRes2.livechat_widgets_select_limit_exceed, Toast.LENGTH_SHORT).show();
                            }
                            else {
                                offerViewHolder.checkBox.setChecked(true);
                                selectedLabels.add(ChatUtils.toText(option.get("label")));
                            }
                        } else {
                            offerViewHolder.checkBox.setChecked(false);
                            selectedLabels.remove(ChatUtils.toText(option.get("label")));
                        }
                    }
                    else{
                        // Single-select: a new label replaces the whole selection, and tapping the
                        // chosen one empties it.
                        if (!selectedLabels.contains(ChatUtils.toText(option.get("label")))) {
                            selectedLabels.clear();
                            selectedLabels.add(ChatUtils.toText(option.get("label")));
                            offerViewHolder.checkBox.setChecked(true);
                        } else {
                            selectedLabels.clear();
                            offerViewHolder.checkBox.setChecked(false);
                        }
                        // Rebinds every row so that the previously ticked option shows unticked.
                        adapter.notifyDataSetChanged();
                    }
                    // Passes the shared list itself, not a copy, together with the listener, so
                    // that chip handlers can call back into it.
                    selectionListener.onSelectionChanged(selectedLabels, selectionListener);
                }
            });

            // Mirrors the row tap. The checkbox has already flipped its own state by the time this
            // runs, so each branch sets the state explicitly.
            offerViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(multiSelect){
                        if (!selectedLabels.contains(ChatUtils.toText(option.get("label")))) {
                            if(selectLimit!=0 && selectedLabels.size()==selectLimit){
                                Toast.makeText(offerViewHolder.itemParent.getContext(), StringRes2.livechat_widgets_select_limit_exceed, Toast.LENGTH_SHORT).show();
                                // Undoes the tick the click itself applied, because the label was
                                // not added.
                                offerViewHolder.checkBox.setChecked(false);
                            }
                            else {
                                offerViewHolder.checkBox.setChecked(true);
                                selectedLabels.add(ChatUtils.toText(option.get("label")));
                            }
                        } else {
                            offerViewHolder.checkBox.setChecked(false);
                            selectedLabels.remove(ChatUtils.toText(option.get("label")));
                        }
                    }
                    else{
                        if (!selectedLabels.contains(ChatUtils.toText(option.get("label")))) {
                            selectedLabels.clear();
                            selectedLabels.add(ChatUtils.toText(option.get("label")));
                            offerViewHolder.checkBox.setChecked(true);
                        } else {
                            selectedLabels.clear();
                            offerViewHolder.checkBox.setChecked(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    selectionListener.onSelectionChanged(selectedLabels, selectionListener);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list shows as empty rather than failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((OptionViewHolder) holder, position);
        }

        /**
         * Swaps the backing list without copying it and rebinds all rows; the ticks survive
         * because they come from selectedLabels.
         */
        public void updateData(ArrayList items){
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Gets the shared selection list and the listener itself, so a chip's remove icon can call
     * onSelectionChanged again on the same listener.
     */
    interface SelectionListener {
        void onSelectionChanged(ArrayList selectedIds, SelectionListener selectionListener);
    }

    /**
     * Looks up the views once per holder and gives the card container a fixed width of
     * getMaxWidth(); bind may later switch it to wrap content.
     */
    public DropdownCardView(View itemView, boolean isGuest, CalendarListener submitListener, ChatMessageAdapter2 chatAdapter, CardClickListener clickListener) {
        super(itemView, isGuest);
        this.clickListener = clickListener;
        this.submitListener = submitListener;

        typeDropdownLayout = (LinearLayout) itemView.findViewById(ViewIds.siq_chat_card_type_dropdown);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        typeDropdownLayout.setLayoutParams(params);

        cardImage = (ImageView) itemView.findViewById(ViewIds.siq_chat_card_image);
        cardText = (TextView) itemView.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getRegularTypeface());
        dropdownEditText = (TextView) itemView.findViewById(ViewIds.siq_chat_card_dropdown_edittext);
        // Rounded 4dp rectangle in the card button colour, drawn with a zero stroke.
        dropdownEditText.setBackground(ThemeUtils.createRoundedShape(GradientDrawable.RECTANGLE, ThemeUtils.resolveColor(dropdownEditText.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor) , UiUtils.dpToPx(4), 0, 0));
        dropdownEditText.setTypeface(UiUtils.getRegularTypeface());
        dropdownParent = (LinearLayout) itemView.findViewById(ViewIds.siq_chat_card_dropdown_parent);
        dropdownButton= (ImageView) itemView.findViewById(ViewIds.siq_chat_card_dropdown_button);
        dropdownButton.setColorFilter(ThemeUtils.resolveColor(dropdownButton.getContext(), ColorRes2.siq_dropdown_downarrow_iconcolor), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Applies link, quote and bullet formatting in the theme colours, then appends a fixed run of
     * underscores through TextFormatUtils.appendText.
     */
    private SpannableStringBuilder formatMessage(Context context, String text){
        int linkColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_linkcolor);
        int quoteColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_quotecolor);
        int bulletColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_bulletcolor);
        SpannableStringBuilder clickableName = TextFormatUtils.applyFormatting(context, new SpannableStringBuilder(text), linkColor, quoteColor, bulletColor, false);
        SpannableStringBuilder formatted = TextFormatUtils.appendText(clickableName,"__________");
        return formatted;
    }

    /**
     * Rebinds the current dialog's rows so their checkboxes match selectedLabels after a chip is
     * removed.
     */
    private void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps, in their original order, the options whose label contains the query as a
     * case-insensitive literal substring. Pattern.quote makes regex symbols plain text, so "a.b"
     * matches "A.B size" but not "axb". An empty query matches every option.
     */
    public ArrayList filterOptions(CharSequence charString, ArrayList options) {
        Hashtable option = new Hashtable();
        ArrayList filteredOptions = new ArrayList();

        for (int i=0; i<options.size();i++) {

            Hashtable option1=(Hashtable)options.get(i);

            Pattern searchPattern = Pattern.compile(Pattern.quote(charString.toString()), Pattern.CASE_INSENSITIVE);
            Matcher matcher = searchPattern.matcher(option1.get("label").toString());

            if(matcher.find()){
                filteredOptions.add(option1);
            }
        }
        return filteredOptions;
    }

    @Override
    public void bind(SalesIQChat chat, final ChatMessage message, boolean isLastMessage) {
        super.bind(chat, message, isLastMessage);
        // The text is cleaned by ChatUtils before formatting.
        cardText.setText(formatMessage(itemView.getContext(),ChatUtils.cleanText(message.getText())));
        // Leaves 28dp of the card's maximum width for padding around the text.
        cardText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28));

        CardPayload cardPayload = message.getPayload();
        // Ends true only when neither an image nor the dropdown is shown; then the container wraps
        // its content instead of taking the fixed maximum width.
        boolean changeLayout=false;
        if (cardPayload != null && cardPayload.getImage() != null && cardPayload.getImage().getUrl() != null) {
            changeLayout=false;
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cardPayload.getImage().getUrl(), cardImage);
        } else {
            cardImage.setVisibility(View.GONE);
            changeLayout=true;
        }

        // The handler is set even when the image is hidden, but a view that is GONE gets no taps.
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCardClicked(message);
            }
        });
        // Only the newest message shows the dropdown; older cards hide it, so their dialog cannot
        // be opened.
        if (isLastMessage && cardPayload != null && cardPayload.getDropdown() != null) {
            changeLayout=false;
            dropdownParent.setVisibility(View.VISIBLE);
            dropdownEditText.setText(cardPayload.getDropdown().getTitle());
            options = cardPayload.getDropdown().getOptions();
            // Order the options by the index stored in their "value"
            ArrayList tempOptions =  new ArrayList();
            // Options are placed by the integer in their "value". A value equal to the current
            // list size is inserted there, a smaller one is inserted before the option already at
            // that index, and a negative or larger one is appended. For example, values 0, 1, 7
            // give the order [0, 1, 7], and values 0, 1, 1 put the second option with value 1 at
            // index 1, before the first one.
            for(int i=0;i<options.size();i++){
                Hashtable option = (Hashtable)options.get(i);
                // The option's "value" is read as an int through ChatUtils.parseInt and used as
                // its target index.
                int position = ChatUtils.parseInt(option.get("value"));
                if(position<0 || position>tempOptions.size())
                    tempOptions.add(option);
                else if(position<tempOptions.size())
                    tempOptions.add(position,option);
                else
                    tempOptions.add(position,option);
            }
            options = tempOptions;
            multiSelect= cardPayload.getDropdown().isMultiSelect();
            selectLimit = cardPayload.getDropdown().getSelectLimit();
            submitText = cardPayload.getDropdown().getSubmitText();
            // Builds a fresh dialog, adapter and set of listeners on each tap, all closing over
            // the shared state fields.
            dropdownParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each dialog starts with nothing chosen, even when the previous one was
                    // closed without cancel or submit.
                    selectedLabels.clear();
                    // The view's context is cast to AppCompatActivity, so the card must be hosted
                    // directly in one; otherwise the cast throws.
                    final AlertDialog.Builder builder = new AlertDialog.Builder((AppCompatActivity) view.getContext());
                    LayoutInflater inflater = ((AppCompatActivity) view.getContext()).getLayoutInflater();

                    View dialogView = inflater.inflate(LayoutRes.siq_dialog_dropdown, null);
                    builder.setView(dialogView);

                    RelativeLayout parentLayout = (RelativeLayout) dialogView.findViewById(ViewIds.siq_dialog_dropdown_parent);
                    parentLayout.getBackground().setColorFilter(ThemeUtils.resolveColor(parentLayout.getContext(),ColorRes2.siq_dialog_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
                    final View separatorView = (View) dialogView.findViewById(ViewIds.siq_dialog_dropdown_separatorview);
                    final FlowLayout flowLayout = (FlowLayout) dialogView.findViewById(ViewIds.siq_dropdown_flowlayout);
                    final TextView submitView = (TextView) dialogView.findViewById(ViewIds.siq_dialog_dropdown_submit);
                    if(submitText!=null && submitText.length()>0) {
                        submitView.setText(submitText);
                    }
                    submitView.setTypeface(UiUtils.getMediumTypeface());
                    // Submit starts in the tertiary text colour and switches to the accent colour
                    // once any label is chosen.
                    submitView.setTextColor(ThemeUtils.resolveColor(submitView.getContext(), android.R.attr.textColorTertiary));
                    final TextView cancelView = (TextView) dialogView.findViewById(ViewIds.siq_dialog_dropdown_cancel);
                    cancelView.setTypeface(UiUtils.getMediumTypeface());
                    cancelView.setTextColor(ThemeUtils.resolveColor(cancelView.getContext(), android.R.attr.textColorTertiary));
                    final EditText searchView = (EditText) dialogView.findViewById(ViewIds.siq_dialog_dropdown_searchview);
                    searchView.setTypeface(UiUtils.getRegularTypeface());
                    RelativeLayout submitLayout = (RelativeLayout) dialogView.findViewById(ViewIds.siq_dialog_dropdown_submit_parent);
                    submitLayout.getBackground().setColorFilter(ThemeUtils.resolveColor(submitLayout.getContext(),ColorRes2.siq_dialog_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
                    final TextView emptyView = (TextView) dialogView.findViewById(ViewIds.siq_dropdown_emptyview_text);
                    emptyView.setVisibility(View.GONE);
                    final RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(ViewIds.siq_dialog_dropdown_recyclerview);
                    final AlertDialog dialog = builder.create();
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // Starts with the full ordered options; the search field later swaps in
                    // filtered lists.
                    adapter = new DropdownAdapter(options, new SelectionListener() {
                        @Override
                        public void onSelectionChanged(ArrayList selectedIds, SelectionListener selectionListener) {

                            // Redraws the chips from scratch. With an empty list the loop does not
                            // run, so the separator stays visible, the chip row stays hidden and
                            // submit stays tertiary.
                            flowLayout.removeAllViews();
                            separatorView.setVisibility(View.VISIBLE);
                            flowLayout.setVisibility(View.GONE);
                            submitView.setTextColor(ThemeUtils.resolveColor(submitView.getContext(), android.R.attr.textColorTertiary));

                            for (int i = 0; i < selectedIds.size(); i++) {

                                submitView.setTextColor(ThemeUtils.resolveColor(submitView.getContext(), ColorRes2.colorAccent));
                                // Inflated with no parent, so layout params are set on the inner
                                // chip layout explicitly.
                                final View chipView = (View) LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.siq_dropdown_item_chipview, null);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                LinearLayout chipLayout = (LinearLayout) chipView.findViewById(ViewIds.siq_dropdown_chipview_layout);
                                chipLayout.setLayoutParams(params);
                                chipLayout.setBackground(ThemeUtils.createRoundedShape(GradientDrawable.RECTANGLE, ThemeUtils.resolveColor(chipLayout.getContext(), ColorRes2.siq_dialog_backgroundcolor) , UiUtils.dpToPx(20), UiUtils.dpToPx(1.5f), ThemeUtils.resolveColor(chipLayout.getContext(), ColorRes2.siq_dropdown_chipview_strokecolor)));

                                final ImageView cancelIcon = (ImageView) chipView.findViewById(ViewIds.siq_dropdown_chipview_icon);
                                cancelIcon.setColorFilter(ThemeUtils.resolveColor(cancelIcon.getContext(), ColorRes2.siq_cancel_iconcolor));
                                final TextView chipText = (TextView) chipView.findViewById(ViewIds.siq_dropdown_chipview_text);
                                chipText.setTextColor(ThemeUtils.resolveColor(chipText.getContext(), android.R.attr.textColorPrimary));
                                chipText.setTypeface(UiUtils.getRegularTypeface());
                                chipText.setText((CharSequence) selectedIds.get(i));

                                // Any chip hides the separator, keeping its space, and shows the
                                // chip row in its place.
                                separatorView.setVisibility(View.INVISIBLE);
                                flowLayout.setVisibility(View.VISIBLE);
                                flowLayout.addView(chipView);

                                // A chip's label is in the list when the chip is drawn, so a tap
                                // normally removes it. Calling the listener again then redraws the
                                // chips, and refreshAdapter unticks the row.
                                cancelIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        refreshAdapter();
                                        if(!selectedIds.contains(ChatUtils.toText(chipText.getText())))
                                            selectedIds.add(ChatUtils.toText(chipText.getText()));
                                        else
                                            selectedIds.remove(ChatUtils.toText(chipText.getText()));
                                        selectionListener.onSelectionChanged(selectedIds, selectionListener);
                                    }
                                });
                            }
                        }
                    });

                    recyclerView.setAdapter(adapter);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
                    recyclerView.setLayoutManager(layoutManager);

                    // Filters on every change. Text that is blank after trimming restores the full
                    // list, but the filter itself uses the untrimmed text, so " red" only matches
                    // labels that contain the leading space.
                    searchView.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                            if(s.toString().trim().length()>0){
                                // Shows the empty message when no option matches; the filter then
                                // runs a second time to feed the adapter.
                                if(filterOptions(s,options).size()==0)
                                    emptyView.setVisibility(View.VISIBLE);
                                else
                                    emptyView.setVisibility(View.GONE);
                                adapter.updateData(filterOptions(s,options));
                            }
                            else
                                adapter.updateData(options);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    // Does nothing while nothing is chosen, so the dialog stays open. With Red and
                    // Blue chosen, the listener receives "Red, Blue" and a table holding type
                    // "drop-down" and the labels as JSON.
                    submitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectedLabels.size() > 0) {
                                dialog.dismiss();
                                Hashtable data = new Hashtable();
                                data.put("type", "drop-down");
                                data.put("value", JsonUtils.toJson(selectedLabels));
                                submitListener.onSubmit(TextUtils.join(", ", selectedLabels), data);
                                // Cleared after the listener returns, so it no longer holds labels
                                // from the submitted dialog.
                                selectedLabels.clear();
                            }
                        }
                    });

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears before dismissing, so a later dialog cannot start with labels
                            // from this one.
                            selectedLabels.clear();
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    // Sized after show() to the screen less 50dp in each dimension; if dpToPx(50)
                    // gave 150 px, a 1080 px wide screen would yield a 930 px wide dialog.
                    if(dialog.getWindow()!=null)
                        dialog.getWindow().setLayout(UiUtils.getScreenWidth() - UiUtils.dpToPx(50), UiUtils.getScreenHeight() - UiUtils.dpToPx(50));

                }
            });
        } else {
            // Cards that are not the last message, or that have no dropdown in the payload, hide
            // the row entirely.
            dropdownParent.setVisibility(View.GONE);
        }

        // Without an image or a dropdown the container wraps its text; otherwise it keeps the
        // fixed maximum width set in the constructor.
        if (changeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            typeDropdownLayout.setLayoutParams(params);
        }
        else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            typeDropdownLayout.setLayoutParams(params);
        }
    }
}
