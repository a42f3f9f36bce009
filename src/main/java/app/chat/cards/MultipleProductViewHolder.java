/*
 * Renders a chat message whose card lists several products: a formatted text bubble sits above a
 * horizontal list of product cards, and each card has an image, a title, a subtitle and a vertical
 * list of action rows. bind sets actionCount to the largest number of displayable actions on any
 * product, and each ActionsAdapter pads shorter lists with blank leading rows so that every card
 * shows the same number of rows. Tapping a URL action opens its link. A client action is saved to
 * ActionCache as in progress and passed to the registered handler. Success, failure or a countdown
 * timeout later replaces that record, and the product list is refreshed to show the result. The
 * inner adapters read the holder's actionCount, listener, productsAdapter and actionsAdapter
 * fields, so bind must run before any action row binds or reports a result.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.ActionCache;
import actions.ActionCountDownTimer;
import callbacks.CardClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;
import app.chat.state.ChatRuntime;
import app.chat.state.UiUtils;
import app.drawable.ActionArgs;
import app.drawable.ActionRecord;
import app.drawable.ColorRes2;
import core.CustomActions.ActionHandlerHolder;
import app.drawable.LayoutRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

import java.util.ArrayList;
import java.util.Hashtable;

import models.CardPayload;
import models.ChatMessage;
import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;

public class MultipleProductViewHolder extends MessageViewHolder {

    /**
     * Wraps the horizontal product list; the constructor gives it a 4dp top margin and a 16dp
     * bottom margin.
     */
    private LinearLayout imagesParent;

    /**
     * Outer card container, given the rounded operator bubble background in the constructor.
     */
    private LinearLayout productParent;

    private LinearLayout productLayout;
    /**
     * Bubble around the message text, with its width capped at getMaxWidth().
     */
    private LinearLayout textParent;
    /**
     * Horizontal RecyclerView with one item per card element.
     */
    private RecyclerView imagesList;
    private LinearLayoutManager imagesLayoutManager;
    /**
     * Replaced each time bindProduct finds a product with remaining actions, so it refers to the
     * most recently created inner layout manager.
     */
    private LinearLayoutManager innerLayoutManager;
    /**
     * Current adapter of imagesList. ActionsAdapter callbacks call notifyDataSetChanged on it to
     * rebind every product after an action changes state, so bind must have set it first.
     */
    ProductsAdapter productsAdapter;
    /**
     * Holds the adapter most recently created by bindProduct; saveAction and the handler result
     * callbacks refresh this instance.
     */
    ActionsAdapter actionsAdapter;
    private TextView cardText;
    /**
     * Receives product image taps, together with the message and the tapped product's adapter
     * position.
     */
    private CardClickListener listener;
    /**
     * Row count that every ActionsAdapter reports. bind resets and recomputes it; for example,
     * products with 2, 3 and 1 displayable actions give 3.
     */
    private int actionCount = 0;

    /**
     * Finds the card's views and sets their layout params and themed rounded backgrounds in code,
     * so these values replace the ones from the layout file. The boolean goes unchanged to
     * MessageViewHolder.
     */
    public MultipleProductViewHolder(View view, boolean bool, CardClickListener viewHolder) {
        super(view, bool);
        listener = viewHolder;
        productParent = view.findViewById(ViewIds.siq_chat_card_type_multiple_product_parent);
        // Each LayoutParams class used here must match the type of the view's parent:
        // RelativeLayout for productParent, FrameLayout for productLayout, and LinearLayout for
        // textParent and imagesParent.
        productParent.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rounded rectangle with a 12dp radius, filled with the operator message background color
        // resolved from the theme.
        productParent.setBackground(ThemeUtils.createRoundedShape(GradientDrawable.RECTANGLE, ThemeUtils.resolveColor(productParent.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator), UiUtils.dpToPx(12.0f), 0, 0));
        productLayout = view.findViewById(ViewIds.siq_chat_card_type_multiple_product_layout);
        productLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textParent = view.findViewById(ViewIds.siq_chat_card_text_parent);
        textParent.setLayoutParams(new LinearLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        textParent.setBackground(ThemeUtils.createRoundedShape(GradientDrawable.RECTANGLE, ThemeUtils.resolveColor(textParent.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator), UiUtils.dpToPx(12), 0, 0));
        cardText = view.findViewById(ViewIds.siq_chat_card_text);
        cardText.setTypeface(UiUtils.getBodyTypeface());
        imagesParent = view.findViewById(ViewIds.siq_chat_card_images_recyclerview_parent);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setMargins(0, UiUtils.dpToPx(4), 0, UiUtils.dpToPx(16));
        imagesParent.setLayoutParams(layout);
        imagesList = view.findViewById(ViewIds.siq_chat_card_images_list);
        // Horizontal and not reversed, so products scroll from left to right in element order.
        imagesLayoutManager = new LinearLayoutManager(imagesList.getContext(), LinearLayoutManager.HORIZONTAL, false);
        imagesList.setLayoutManager(imagesLayoutManager);
    }

    /**
     * Resolves the theme colors for links, quotes and bullets and passes them to TextFormatUtils
     * to style the text. It then hands the result to applyDividers with the run of ten underscores
     * as the marker string.
     */
    private SpannableStringBuilder buildText(Context context, String string) {
        int link = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_linkcolor);
        int quote = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_quotecolor);
        int bullet = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_bulletcolor);
        SpannableStringBuilder res = new SpannableStringBuilder(string);
        res = TextFormatUtils.applyFormatting(context, res, link, quote, bullet, false);
        return TextFormatUtils.applyDividers(res, "__________");
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage msg, boolean avatar) {
        // The base class binds the shared message parts first; only the card-specific views are
        // set below.
        super.bind(chat, msg, avatar);
        // The raw message passes through ChatUtils.formatMessageText before buildText applies
        // spans.
        cardText.setText(buildText(itemView.getContext(), ChatUtils.formatMessageText(msg.getMessage())));
        CardPayload cardPayload = msg.getCardPayload();
        // Reset on every bind so a recycled holder does not keep a previous message's count. When
        // the payload, its card or its elements are missing, the count stays 0.
        actionCount = 0;
            if (cardPayload != null && cardPayload.getCard() != null) {
                ArrayList items = cardPayload.getCard().getElements();
                if (items != null && items.size() > 0) {
                    // Largest number of displayable actions of any product; unsupported client actions are not counted
                    for (int j = 0; j < items.size(); j++) {
                        // Each element must be a Hashtable, and its "actions" value must be an
                        // ArrayList of Hashtables; any other type throws ClassCastException here,
                        // because bind does not catch it.
                        ArrayList actions = (ArrayList) ((Hashtable) items.get(j)).get("actions");
                        if (actions != null) {
                            int diff = 0;
                            for (int k = 0; k < actions.size(); k++) {
                                Hashtable action = (Hashtable) actions.get(k);
                                if ("client_action".equalsIgnoreCase(ChatUtils.asString(action.get("type")))) {
                                    String clientActionName = ChatUtils.asString(action.get("clientaction_name"));
                                    // A client action is counted only if its name is registered
                                    // with ActionHandlerHolder; the empty branch skips it. For
                                    // example, a url action, an unregistered client action and an
                                    // action of any other type give diff = 2.
                                    if (!ActionHandlerHolder.getActionNames().contains(clientActionName)) {
                                    } else {
                                        diff += 1;
                                    }
                                } else {
                                    diff += 1;
                                }
                            }
                            // Keeps the maximum across products rather than the sum.
                            if (actionCount < diff) {
                                actionCount = diff;
                            }
                        }
                    }
                    // Each pass builds a ProductsAdapter over the whole element list and installs
                    // it on imagesList with a full refresh; productsAdapter holds the one
                    // installed last.
                    for (int i = 0; i < items.size(); i++) {
                        ArrayList products = cardPayload.getCard().getElements();
                        productsAdapter = new ProductsAdapter(products, msg);
                        imagesList.setAdapter(productsAdapter);
                        productsAdapter.notifyDataSetChanged();
                    }
                }
            }
    }

    /**
     * Adapter over the card elements, each a Hashtable, with one ProductViewHolder per element. It
     * keeps the message so it can pass it to the click listener and to each product's
     * ActionsAdapter.
     */
    public class ProductsAdapter extends RecyclerView.Adapter {
        private ArrayList products;
        private final ChatMessage chat;


        ProductsAdapter(ArrayList products, ChatMessage msg) {
            this.products = products;
            chat = msg;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindProduct((ProductViewHolder) holder, position);
        }

        /**
         * Binds one element's image, texts and actions. The action list is filtered in place
         * before it is handed to a new ActionsAdapter.
         */
        public void bindProduct(final ProductViewHolder holder, int position) {
            int pos = holder.getAdapterPosition();
            // Only the first card shows paddingView, which gives the list its leading spacing.
            // This check uses the holder's adapter position, while the element is read with the
            // position argument.
            if (pos == 0) {
                holder.paddingView.setVisibility(View.VISIBLE);
            } else {
                holder.paddingView.setVisibility(View.GONE);
            }
            final Hashtable obj = (Hashtable) products.get(position);
            String image = (String) obj.get("image");
            // The image URL is loaded with Universal Image Loader only when the element has one.
            if (image != null) {
                ImageLoader.getInstance().displayImage(image, holder.productImage);
            }
            String title = ChatUtils.asString(obj.get("title"));
            holder.titleText.setText(title);
            String subTitle = ChatUtils.asString(obj.get("subtitle"));
            holder.subtitleText.setText(subTitle);
            ArrayList arrayList = (ArrayList) obj.get("actions");
            if (arrayList != null) {
                // Removes unregistered client actions from the element's own list, so the card
                // payload keeps the filtered list. Because remove(Object) uses Hashtable equality,
                // it drops the first entry with equal contents. The i-- revisits the index that
                // the next entry has shifted into; for example, in [unregistered A, B], A is
                // removed at i=0, i becomes -1 and then 0, and B is checked.
                for(int i=0; i < arrayList.size(); i++) {
                    Hashtable action = (Hashtable) arrayList.get(i);
                    if (action != null) {
                        String type = ChatUtils.asString(action.get("type"));
                        if ("client_action".equalsIgnoreCase(type)) {
                            String clientActionName = ChatUtils.asString(action.get("clientaction_name"));
                            if (!ActionHandlerHolder.getActionNames().contains(clientActionName)) {
                                arrayList.remove(action);
                                i--;
                            }
                        }
                    }
                }
                // A product with no actions, or with all of them filtered out, gets no new adapter
                // for its actions list.
                if (arrayList.size() > 0) {
                    innerLayoutManager = new LinearLayoutManager(holder.actionsList.getContext());
                    holder.actionsList.setLayoutManager(innerLayoutManager);
                    // The element's "id" becomes the adapter's chatId, which is compared with
                    // ActionRecord.elementId in the action cache.
                    actionsAdapter = new ActionsAdapter(ChatUtils.asString(obj.get("id")), arrayList, chat);
                    holder.actionsList.setAdapter(actionsAdapter);
                }
            }
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not bind time, so it stays correct if
                    // items moved after binding.
                    listener.onProductClick(chat, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the product card without attaching it; RecyclerView attaches it to the
            // parent.
            return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_innerview_mutiple_product, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null element list shows no products.
            if (products == null) {
                return 0;
            }
            return products.size();
        }

        class ProductViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout paddingView;
            private LinearLayout imagesParent;
            private ImageView productImage;
            private TextView titleText;
            private TextView subtitleText;
            private RecyclerView actionsList;

            ProductViewHolder(View view) {
                super(view);
                imagesParent = view.findViewById(ViewIds.siq_chat_card_images_parent);
                // Each card is 30dp wider than the message max width, with an 8dp gap on its
                // right.
                LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(getMaxWidth() + UiUtils.dpToPx(30), ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setMargins(0, 0, UiUtils.dpToPx(8), 0);
                imagesParent.setLayoutParams(layout);
                imagesParent.setBackground(ThemeUtils.createRoundedShape(GradientDrawable.RECTANGLE, ThemeUtils.resolveColor(imagesParent.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator), UiUtils.dpToPx(12f), 0, 0));
                paddingView = view.findViewById(ViewIds.paddingLayer);
                productImage = view.findViewById(ViewIds.siq_chat_card_image);
                titleText = view.findViewById(ViewIds.siq_chat_card_title_text);
                titleText.setTypeface(UiUtils.getTitleTypeface());
                subtitleText = view.findViewById(ViewIds.siq_chat_card_subtitle_text);
                subtitleText.setTypeface(UiUtils.getBodyTypeface());
                actionsList = view.findViewById(ViewIds.siq_chat_card_actions_list);
                // Tints the actions list background with the card button color using SRC_ATOP. The
                // layout must give actionsList a background, because getBackground() is
                // dereferenced.
                actionsList.getBackground().setColorFilter(ThemeUtils.resolveColor(actionsList.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Adapter for one product's action rows. It always reports actionCount rows and listens for
     * countdown completion on client actions that are waiting for a result. Its chatId holds the
     * product element id, not the chat's id.
     */
    public class ActionsAdapter extends RecyclerView.Adapter implements LoaderTimerListener {
        private ArrayList actions;
        ChatMessage chat;
        private String chatId;
        /**
         * Timer taken from the matching cached record or started by bindAction; a new one cancels
         * the previous before replacing it.
         */
        private ActionCountDownTimer countDownTimer;

        ActionsAdapter(String chatId, ArrayList actions, ChatMessage chat) {
            this.chatId = chatId;
            this.actions = actions;
            this.chat = chat;
        }

        /**
         * Finds the first cached entry, keyed by action.chatId, whose element id, client action
         * name, label and action name all match. That entry is then replaced by actionRecordMap at
         * the end of the list, and the list is saved. The loop stops at the first match whether or
         * not it replaced it, and a null cache changes nothing.
         */
        private void updateActionInCache(Hashtable actionRecordMap, ActionRecord action) {
            ArrayList actionsCache = ActionCache.getActions();
            if (actionsCache != null) {
                for (int i = 0; i < actionsCache.size(); i++) {
                    Hashtable actionRecordMapFromCache = (Hashtable) actionsCache.get(i);
                    if (actionRecordMapFromCache != null) {
                        ActionRecord cachedAction = (ActionRecord) actionRecordMapFromCache.get(action.chatId);
                        if (cachedAction != null && cachedAction.elementId.equals(action.elementId) && cachedAction.clientActionName.equals(action.clientActionName) && cachedAction.actionLabel.equals(action.actionLabel) && cachedAction.actionName.equals(action.actionName)) {
                            // A record that already holds a result is left as it is.
                            if (cachedAction == action || cachedAction.status == null) {
                                actionsCache.remove(i);
                                actionsCache.add(actionRecordMap);
                                ActionCache.saveActions(actionsCache);
                            }
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Builds a finished record (not in progress, with the given status and message, start time
         * 0 and no timer), keyed by the message's chat id. It swaps the record in for the matching
         * entry; when no entry matches, nothing is stored. args.elementId is the product id set
         * when the action was tapped.
         */
        final void saveAction(ChatMessage chat, final ActionArgs args, String resultStatus, String label) {
            ActionRecord actionRecord = new ActionRecord(chat.getChatId(), args.elementId, args.name, args.label, args.clientActionName, false, resultStatus, label, 0, null);
            Hashtable actionRecordMap = new Hashtable();
            actionRecordMap.put(chat.getChatId(), actionRecord);
            updateActionCache(actionRecordMap, chat, args.elementId, args.name, args.label, args.clientActionName, false);
            actionsAdapter.notifyDataSetChanged();
        }

        /**
         * Despite its name, the chatId parameter is compared with elementId. The matching entry
         * moves to the end of the list; in silent mode it is only removed and nothing replaces it.
         * ActionCache.getActions() is expected to be non-null here.
         */
        private void updateActionCache(Hashtable actionRecordMap, ChatMessage chat, String chatId, String actionName, String actionlabel, String clientActionName, boolean isSilentMode) {
            ArrayList actionsCache = ActionCache.getActions();
            for (int i = 0; i < actionsCache.size(); i++) {
                Hashtable actionRecordMapFromCache = (Hashtable) actionsCache.get(i);
                if (actionRecordMapFromCache != null) {
                    ActionRecord cachedAction = (ActionRecord) actionRecordMapFromCache.get(chat.getChatId());
                    if (cachedAction != null && cachedAction.elementId.equals(chatId) && cachedAction.clientActionName.equals(clientActionName) && cachedAction.actionLabel.equals(actionlabel) && cachedAction.actionName.equals(actionName)) {
                        actionsCache.remove(i);
                        if (!isSilentMode) {
                            actionsCache.add(actionRecordMap);
                        }
                        ActionCache.saveActions(actionsCache);
                        break;
                    }
                }
            }
        }


        @Override
        public int getItemCount() {
            if (actions == null) {
                return 0;
            }
            // Every product reports the same row count, so cards line up; the shortfall becomes
            // blank leading rows in bindAction.
            return actionCount;
        }

        /**
         * Converts the "timeout" preference (default 30000 ms) to seconds and subtracts the whole
         * seconds elapsed between lastSyncTime and ChatRuntime.getLastSyncTime(). For example, a
         * 30 s timeout, a start of 1000000 and a current sync of 1012500 give 30 - 12 = 18. A
         * start of 0 or less returns 0, which means no timer.
         */
        public int remainingSeconds(long lastSyncTime) {
            int defaultTimeout = (int) UiUtils.getPreferences().getLong("timeout", 30000) / 1000;
            if (lastSyncTime > 0) {
                return defaultTimeout - (int) ((ChatRuntime.getLastSyncTime() - lastSyncTime) / 1000);
            }
            return 0;
        }

        /**
         * Per-second ticks change nothing on screen; only onFinish acts.
         */
        @Override
        public void onTick(int time) {

        }


        @Override
        public void onFinish(ActionRecord action) {
            // Marks the record as timed out. The "Timeout" message makes bindAction show the
            // localized timed-out string in red.
            action.inProgress = Boolean.FALSE;
            action.status = "timeout";
            action.statusMessage = "Timeout";
            action.startTime = 0;
            Hashtable recordMap = new Hashtable();
            recordMap.put(action.chatId, action);
            updateActionInCache(recordMap, action);
            // Rebinding every product lets the row pick up the timed-out record from the cache.
            productsAdapter.notifyDataSetChanged();
        }

        public void bindAction(final ActionViewHolder holder, final int position) {
            try {
                int pos = holder.getAdapterPosition();
                // Shorter action lists leave the leading rows empty so all products use actionCount rows
                if (pos >= (actionCount - actions.size())) {
                    int offset = (position - (actionCount - actions.size()));
                    final Hashtable obj = (Hashtable) actions.get(offset);
                    final String label = (String) obj.get("label");
                    final String name = (String) obj.get("name");
                    final String type = (String) obj.get("type");
                    final ChatMessage chat = this.chat;
                    final String chatId = this.chatId;
                    // Restores the layout's background, because a recycled holder may have been
                    // used as a blank row, which replaces it.
                    holder.actionsParent.setBackground(holder.defaultBackground);
                    holder.label.setText(label);
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setTextColor(ThemeUtils.resolveColor(holder.label.getContext(), ColorRes2.colorAccent));
                    holder.progressBar.setVisibility(View.GONE);
                    // An action without a type throws here, and the outer catch logs it.
                    if (type.equalsIgnoreCase("url")) {
                        final String link = (String) obj.get("link");
                        holder.actionsParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatUtils.openUrl(link);
                            }
                        });
                    } else if (type.equalsIgnoreCase("client_action")) {
                        final String clientActionName = (String) obj.get("clientaction_name");
                        // This local list shadows the actions field inside this branch and holds
                        // the cached action records, not the product's actions.
                        ArrayList actions = ActionCache.getActions();
                        if (actions != null && actions.size() > 0) {
                            for (int i = 0; i < actions.size(); i++) {
                                Hashtable cachedActionMap = (Hashtable) actions.get(i);
                                if (cachedActionMap != null) {
                                    ActionRecord cachedAction = (ActionRecord) cachedActionMap.get(chat.getChatId());
                                    // A cached record belongs to this row when it is keyed by the
                                    // message's chat id, its elementId is this product's id, and
                                    // its client action name, label and name all match.
                                    if (cachedAction != null && cachedAction.elementId.equals(chatId) && cachedAction.clientActionName.equals(clientActionName) && cachedAction.actionLabel.equals(label) && cachedAction.actionName.equals(name)) {
                                        // Adopts the record's timer so that a restart below can
                                        // cancel it.
                                        countDownTimer = cachedAction.timer;
                                        boolean needsTimer = false;
                                        int initTime = 0;
                                        // A timer is restarted only when the record has a start
                                        // time and time remains; for example, 18 remaining seconds
                                        // start an 18000 ms countdown that ticks every 1000 ms.
                                        if (cachedAction.startTime != 0 && ((initTime = remainingSeconds(cachedAction.startTime)) != 0)) {
                                            needsTimer = true;
                                        }
                                        if (needsTimer) {
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            countDownTimer = new ActionCountDownTimer(initTime * 1000, 1000, cachedAction);
                                            countDownTimer.setListener(this);
                                            countDownTimer.start();
                                            cachedAction.timer = countDownTimer;
                                        }
                                        // When a result is present it replaces the label text:
                                        // "Timeout" shows the localized string, and any other
                                        // message is shown as given. The text is green for success
                                        // and red for failure or timeout; a null message leaves
                                        // the action label in place.
                                        if (cachedAction.status != null) {
                                            holder.label.setVisibility(View.VISIBLE);
                                            if (cachedAction.statusMessage != null) {
                                                if (cachedAction.statusMessage.equalsIgnoreCase("Timeout")) {
                                                    holder.label.setText(holder.label.getContext().getResources().getString(StringRes2.livechat_message_timedout));
                                                } else {
                                                    holder.label.setText(cachedAction.statusMessage);
                                                }
                                                if (cachedAction.status.equalsIgnoreCase("success")) {
                                                    holder.label.setTextColor(Color.GREEN);
                                                } else if (cachedAction.status.equalsIgnoreCase("failure") || cachedAction.status.equalsIgnoreCase("timeout")) {
                                                    holder.label.setTextColor(Color.RED);
                                                }
                                            }
                                            // After a result is shown, the matching entry is
                                            // removed in silent mode, and the record built here is
                                            // discarded. A later tap therefore finds no entry and
                                            // can run the action again.
                                            Hashtable recordMap = new Hashtable();
                                            ActionRecord record = new ActionRecord(chat.getChatId(), chatId, name, label, clientActionName, false, null, null, 0, needsTimer ? countDownTimer : null);
                                            recordMap.put(chat.getChatId(), record);
                                            updateActionCache(recordMap, chat, chatId, name, label, clientActionName, true);
                                            break;
                                        } else {
                                            // A matching record with no status is still pending,
                                            // so a spinner replaces the label.
                                            holder.progressBar.setVisibility(View.VISIBLE);
                                            holder.label.setVisibility(View.GONE);
                                            break;
                                        }
                                    } else {
                                        holder.progressBar.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        holder.actionsParent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cache is read again at tap time. Any matching entry, whether
                                // pending or holding a result, makes the tap a no-op, so repeated
                                // taps do not start the action twice.
                                ArrayList actions = ActionCache.getActions();
                                boolean isAlreadyPresent = false;
                                if (actions != null && actions.size() > 0) {
                                    for (int i = 0; i < actions.size(); i++) {
                                        Hashtable cachedActionMap = (Hashtable) actions.get(i);
                                        if (cachedActionMap != null) {
                                            ActionRecord cachedAction = (ActionRecord) cachedActionMap.get(chat.getChatId());
                                            if (cachedAction != null && cachedAction.elementId.equals(chatId) && cachedAction.clientActionName.equals(clientActionName) && cachedAction.actionLabel.equals(label) && cachedAction.actionName.equals(name)) {
                                                isAlreadyPresent = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (isAlreadyPresent) {
                                    return;
                                }
                                // When no handler is registered, the tap does nothing.
                                if (ActionHandlerHolder.getHandler() != null) {
                                    // New pending record with a null status and the current sync
                                    // time as its start time. remainingSeconds uses that start
                                    // time on later binds to restart the countdown.
                                    ActionRecord actionRecord = new ActionRecord(chat.getChatId(), chatId, name, label, clientActionName, true, null, null, ChatRuntime.getLastSyncTime(), null);
                                    if (actions == null) {
                                        actions = new ArrayList();
                                    }
                                    Hashtable actionRecordMap = new Hashtable();
                                    actionRecordMap.put(chat.getChatId(), actionRecord);
                                    actions.add(actionRecordMap);
                                    // Saved before the handler runs, so the rebind at the end
                                    // shows the spinner and blocks further taps.
                                    ActionCache.saveActions(actions);
                                    final ActionArgs args = new ActionArgs(chatId, name, label, clientActionName);
                                    try {
                                        // The handler receives the product id, action name, label
                                        // and client action name. Each of the four callbacks saves
                                        // the matching status, with or without a message, and
                                        // refreshes both adapters.
                                        ActionHandlerHolder.getHandler().handleCustomAction(args,
                                                new SalesIQCustomActionListener() {
                                                    @Override
                                                    public void onFailure() {
                                                        saveAction(chat, args, "failure", null);
                                                        actionsAdapter.notifyDataSetChanged();
                                                        productsAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onSuccess() {
                                                        saveAction(chat, args, "success", null);
                                                        actionsAdapter.notifyDataSetChanged();
                                                        productsAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onFailure(String errormessage) {
                                                        saveAction(chat, args, "failure", errormessage);
                                                        actionsAdapter.notifyDataSetChanged();
                                                        productsAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onSuccess(String resultmessage) {
                                                        saveAction(chat, args, "success", resultmessage);
                                                        actionsAdapter.notifyDataSetChanged();
                                                        productsAdapter.notifyDataSetChanged();
                                                    }
                                                });
                                        // Rebinds the products right after dispatch so that this
                                        // row shows the pending spinner.
                                        productsAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        ChatUtils.logException(e);
                                    }
                                }
                            }
                        });
                    }
                    // Only the last row hides its divider.
                    if (position == getItemCount() - 1) {
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        holder.divider.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Blank padding row. The label is set to INVISIBLE rather than GONE, so the
                    // row keeps its height. Clicks are removed, and the bubble color is painted
                    // over the row so it blends into the card.
                    holder.divider.setVisibility(View.GONE);
                    holder.label.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.actionsParent.setOnClickListener(null);
                    holder.actionsParent.setBackground(new ColorDrawable(ThemeUtils.resolveColor(holder.actionsParent.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator)));
                }
            } catch (Exception e) {
                // Any exception during binding is logged instead of propagated, so the row keeps
                // whatever was set before the failure.
                ChatUtils.logException(e);
            }
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one action row without attaching it to the parent.
            return new ActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_widget_actions_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAction((ActionViewHolder) holder, position);
        }

        class ActionViewHolder extends RecyclerView.ViewHolder {
            private TextView label;
            private LinearLayout actionsParent;
            private View divider;
            private ProgressBar progressBar;
            private Drawable defaultBackground;

            ActionViewHolder(View view) {
                super(view);
                actionsParent = view.findViewById(ViewIds.siq_chat_card_actions_parent);
                // Captured once at creation so that bindAction can restore it after the holder was
                // used as a blank row.
                defaultBackground = actionsParent.getBackground();
                label = view.findViewById(ViewIds.siq_chat_card_action_label);
                label.setTypeface(UiUtils.getTitleTypeface());
                divider = view.findViewById(ViewIds.siq_chat_card_actions_divider);
                progressBar = view.findViewById(ViewIds.siq_chat_card_action_progressbar);
            }
        }


    }

}
