/*
 * Renders a card-style chat message made of a formatted text bubble, a horizontally snapping image
 * carousel, a title and subtitle, and a vertical list of action buttons. bind fills these views
 * from the message's card payload. ImagesAdapter keeps the carousel page in the shared
 * currentImagePosition field, and ActionsAdapter reads that field to attach the shown image's id
 * as the product id of an action. Client actions are kept in ActionCache as per-message
 * ActionRecord entries. A click stores an in-progress entry and calls the registered handler,
 * whose callback swaps that entry for a success or failure status, and a countdown timer can mark
 * it as timed out instead. Each rebind reads the cache to show a spinner, a status label or the
 * plain label.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.commons.PagerScrollingIndicator;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;

import java.util.ArrayList;
import java.util.Hashtable;

import c3.ActionCache;
import c3.ActionCountDownTimer;
import app.drawable.ActionPayload;
import app.drawable.ActionRecord;
import app.drawable.ChatConfig.ActionHandlerHolder;
import app.drawable.ColorIds;
import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;
import app.chat.state.ChatRuntime;
import app.chat.state.UiUtils;
import n3.CardPayload;
import n3.ChatMessage;
import v3.CardClickListener;
import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;

public class CardMessageViewHolder extends MessageViewHolder {

    private LinearLayout singleProductLayout, textParent;
    private TextView textView, titleView, subtitleView;
    private FrameLayout imagesListLayout;
    private LinearLayout imagesListParent, scrollingIndicatorParent;
    private RecyclerView imagesList, actionsList;
    private LinearLayoutManager imagesLayoutManager;
    private ImagesAdapter imagesAdapter;
    private CardClickListener listener;
    /**
     * Adapter for the current message's action buttons, replaced on each bind that has actions;
     * clicks, handler callbacks and timer completion all call notifyDataSetChanged through this
     * field.
     */
    ActionsAdapter actionsAdapter;
    /**
     * Carousel page the user last settled on. bind resets it to 0, the scroll listener updates it,
     * and action binding and clicks read it to pick the product id.
     */
    int currentImagePosition = 0;
    private LinearLayoutManager actionsLayoutManager;

    /**
     * Looks up and styles every child view once per holder; the two layout managers made here are
     * reused by every later bind.
     */
    public CardMessageViewHolder(View itemView, boolean isSentMessage, CardClickListener listener) {
        super(itemView, isSentMessage);
        this.listener = listener;
        singleProductLayout = itemView.findViewById(ViewIds.siq_chat_card_type_single_product);
        singleProductLayout.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        textParent = itemView.findViewById(ViewIds.siq_chat_card_text_parent);
        textParent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT, ThemeUtils.resolveColor(textParent.getContext(), ColorIds.siq_chat_message_backgroundcolor_operator), UiUtils.dpToPx(12), 0, 0));
        imagesListParent = itemView.findViewById(ViewIds.siq_chat_card_images_list_parent);
        imagesListParent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT, ThemeUtils.resolveColor(imagesListParent.getContext(), ColorIds.siq_chat_message_backgroundcolor_operator), UiUtils.dpToPx(12), 0, 0));
        // These params replace the ones set above, so the card's final width is getMaxWidth() plus
        // 20dp.
        singleProductLayout.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth() + UiUtils.dpToPx(20), ViewGroup.LayoutParams.WRAP_CONTENT));
        imagesListLayout = itemView.findViewById(ViewIds.siq_chat_card_images_list_layout);
        scrollingIndicatorParent = itemView.findViewById(ViewIds.scrollingIndicatorParent);
        scrollingIndicatorParent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT, ThemeUtils.resolveColor(scrollingIndicatorParent.getContext(), ColorIds.siq_scrollingindicator_backgroundcolor), UiUtils.dpToPx(12), 0, 0));
        imagesList = itemView.findViewById(ViewIds.siq_chat_card_images_list);
        imagesLayoutManager = new LinearLayoutManager(imagesList.getContext(), RecyclerView.HORIZONTAL, false);
        // The pager snap makes each swipe settle on one image, so the first visible position
        // matches the image on screen.
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(imagesList);
        textView = itemView.findViewById(ViewIds.siq_chat_card_text);
        textView.setTypeface(UiUtils.getRegularTypeface());
        titleView = itemView.findViewById(ViewIds.siq_chat_card_title_text);
        titleView.setTypeface(UiUtils.getMediumTypeface());
        subtitleView = itemView.findViewById(ViewIds.siq_chat_card_subtitle_text);
        subtitleView.setTypeface(UiUtils.getRegularTypeface());
        actionsList = itemView.findViewById(ViewIds.siq_chat_card_actions_list);
        // SRC_ATOP keeps the background shape's alpha but paints it in the theme's card button
        // color.
        actionsList.getBackground().setColorFilter(ThemeUtils.resolveColor(actionsList.getContext(), ColorIds.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        actionsLayoutManager = new LinearLayoutManager(actionsList.getContext());
    }

    /**
     * Resolves the link, quote and bullet colors from the theme and applies the markup formatting
     * with them, then runs the separator step with the underscore marker; each returned builder
     * feeds the next step.
     */
    private SpannableStringBuilder buildFormattedText(Context context, String inputText) {
        int chatMessageLinkColor = ThemeUtils.resolveColor(context, ColorIds.siq_chat_message_linkcolor);
        int chatMessageQuoteColor = ThemeUtils.resolveColor(context, ColorIds.siq_chat_message_quotecolor);
        int chatMessageBulletColor = ThemeUtils.resolveColor(context, ColorIds.siq_chat_message_bulletcolor);
        SpannableStringBuilder builder = new SpannableStringBuilder(inputText);
        builder = TextFormatUtils.applyFormatting(context, builder, chatMessageLinkColor, chatMessageQuoteColor, chatMessageBulletColor, false);
        builder = TextFormatUtils.applySeparator(builder, "__________");
        return builder;
    }

    @Override
    public void bind(SalesIQChat chat, ChatMessage message, boolean isSentMessage) {
        super.bind(chat, message, isSentMessage);
        // Text is set on every bind, even without a card payload, so a recycled holder never shows
        // an earlier message's text.
        textView.setText(buildFormattedText(itemView.getContext(), ChatUtils.formatMessageText(message.getMessage())));
        CardPayload card = message.getCardPayload();
        // When the payload or its card action is null, none of the card views below are changed on
        // this bind.
        if (card != null && card.getCardAction() != null) {
            // Reset so a recycled holder starts on the first image, matching the adapter created
            // just below.
            currentImagePosition = 0;
            ArrayList images = card.getCardAction().getImages();
            // The adapter is only attached when there is at least one image. An empty list clears
            // the carousel.
            if (images != null && images.size() > 0) {
                imagesList.setLayoutManager(imagesLayoutManager);
                imagesAdapter = new ImagesAdapter(card.getCardAction(), message);
                imagesList.setAdapter(imagesAdapter);
                // The indicator is looked up on each bind and handed the images list.
                PagerScrollingIndicator scrollingIndicator = itemView.findViewById(ViewIds.scrollingIndicator);
                scrollingIndicator.d(imagesList);
            } else {
                imagesList.setAdapter(null);
            }
            String titleText = card.getCardAction().getTitle();
            titleView.setText(titleText);
            String subtitleText = card.getCardAction().getSubtitle();
            subtitleView.setText(subtitleText);
            ArrayList actions = card.getCardAction().getActions();
            if (actions != null) {
                // Drop the first client action that has no registered handler
                for (int i = 0; i < actions.size(); i++) {
                    Hashtable action = (Hashtable) actions.get(i);
                    if (action != null) {
                        String type = ChatUtils.asString(action.get("type"));
                        if ("client_action".equalsIgnoreCase(type)) {
                            String clientAction = ChatUtils.asString(action.get("clientaction_name"));

                            // Example: with registered names {"buy"} and actions [url,
                            // client_action "buy", client_action "track"], the entry "track" at
                            // index 2 is removed.
                            if (!ActionHandlerHolder.getClientActionNames().contains(clientAction)) {
                                actions.remove(i);
                                // Breaking right after remove keeps the loop from reading indices
                                // that shifted down by one.
                                break;
                            }
                        }
                    }
                }

                // When every action was removed, the list's adapter is cleared.
                if (actions.size() > 0) {
                    actionsList.setLayoutManager(actionsLayoutManager);
                    actionsAdapter = new ActionsAdapter(actions, card.getCardAction(), message);
                    actionsList.setAdapter(actionsAdapter);
                } else {
                    actionsList.setAdapter(null);
                }
            }
        }
    }

    /**
     * Shows one carousel page per entry of the card action's images list; each entry is a
     * Hashtable whose "image" key holds the URL.
     */
    public class ImagesAdapter extends RecyclerView.Adapter {

        private ArrayList items;
        private CardPayload.CardAction imagesData;
        private ChatMessage chat;

        ImagesAdapter(CardPayload.CardAction imagesData, ChatMessage chat) {
            this.imagesData = imagesData;
            this.items = imagesData.getImages();
            this.chat = chat;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ImageViewHolder(inflater.inflate(LayoutRes.siq_widget_images_item, parent, false));
        }

        @Override
        public int getItemCount() {
            if (items == null)
                return 0;
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImage((ImageViewHolder) holder, position);

        }

        public void bindImage(final ImageViewHolder holder, int position) {
            try {
                Hashtable img = (Hashtable) items.get(holder.getAdapterPosition());
                String url = (String) img.get("image");
                holder.imageView.setVisibility(View.VISIBLE);
                // A missing "image" value leaves the view visible with no load request.
                if (url != null) {
                    ImageLoader.getInstance().displayImage(url, holder.imageView);
                }
                imagesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // When scrolling stops, the first visible position becomes the current
                            // page. With the pager snap this is the displayed image, or -1
                            // (RecyclerView.NO_POSITION) when nothing is visible.
                            currentImagePosition = ((LinearLayoutManager) imagesList.getLayoutManager()).findFirstVisibleItemPosition();
                        }
                    }
                });
            } catch (Exception e) {
                // A failed cast or lookup is logged, and the click listener below is still
                // attached.
                ChatUtils.logException(e);
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position when the click happens rather than when it was
                    // bound, so a moved item reports its current index.
                    listener.onCardImageClick(chat, holder.getAdapterPosition());
                }
            });
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout imageParent;
            private ImageView imageView;
            private ProgressBar imageProgressBar;
            private CardView cardView;

            /**
             * Paints the item background and tints the card with SRC_ATOP in the operator message
             * color; the progress bar is looked up but not changed here.
             */
            ImageViewHolder(View itemView) {
                super(itemView);

                imageParent = itemView.findViewById(ViewIds.siq_chat_card_type_image);
                imageParent.setBackgroundColor(ThemeUtils.resolveColor(imageParent.getContext(), ColorIds.siq_backgroundcolor));
                cardView = itemView.findViewById(ViewIds.siq_chat_card_type_image_layout);
                cardView.getBackground().setColorFilter(ThemeUtils.resolveColor(cardView.getContext(), ColorIds.siq_chat_message_backgroundcolor_operator), PorterDuff.Mode.SRC_ATOP);
                imageProgressBar = itemView.findViewById(ViewIds.siq_chat_card_image_progressBar);

                imageView = itemView.findViewById(ViewIds.siq_chat_card_image);
            }
        }
    }

    /**
     * Binds the action list that bind filtered, showing each entry as a label, a spinner or a
     * status. As the LoaderTimerListener it receives onFinish from the countdown timers it starts.
     */
    public class ActionsAdapter extends RecyclerView.Adapter implements LoaderTimerListener {

        private ArrayList actions;
        CardPayload.CardAction cardAction;
        ChatMessage message;
        /**
         * Timer of the last matching cache record seen during binding; a restarted timer replaces
         * it after the old one is cancelled.
         */
        private ActionCountDownTimer countDownTimer;

        ActionsAdapter(ArrayList actions, CardPayload.CardAction cardAction, ChatMessage message) {
            this.actions = actions;
            this.cardAction = cardAction;
            this.message = message;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ActionViewHolder(inflater.inflate(LayoutRes.siq_widget_actions_item, parent, false));
        }

        @Override
        public int getItemCount() {
            if (actions == null)
                return 0;
            return actions.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAction((ActionViewHolder) holder, position);
        }

        public void bindAction(ActionViewHolder actionHolder, int position) {
            try {
                // Each action is a Hashtable with "label", "name" and "type". URL actions also
                // carry "link" and client actions carry "clientaction_name".
                final Hashtable action = (Hashtable) actions.get(position);
                final String label = (String) action.get("label");
                final String name = (String) action.get("name");
                final String type = (String) action.get("type");
                final ChatMessage chat = message;
                // The product id comes from the image currently shown. A missing or empty image
                // list gives no product id.
                final ArrayList cardImages = cardAction.getImages();
                // Example: with 3 images and currentImagePosition 2, the third image's "id" is
                // used; a position of 3 or -1 gives a null product id.
                final Hashtable currentImage = (cardImages != null && currentImagePosition >= 0 && currentImagePosition < cardImages.size()) ? (Hashtable) cardImages.get(currentImagePosition) : null;
                final String productId = currentImage != null ? (String) currentImage.get("id") : null;
                actionHolder.labelView.setText(label);
                actionHolder.labelView.setVisibility(View.VISIBLE);
                // Label, color and spinner are reset first because holders are recycled; the cache
                // check below may then override them.
                actionHolder.labelView.setTextColor(ThemeUtils.resolveColor(actionHolder.labelView.getContext(), ColorIds.colorAccent));
                actionHolder.progressBar.setVisibility(View.GONE);
                if (type.equalsIgnoreCase("url")) {
                    final String link = (String) action.get("link");
                    actionHolder.actionParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChatUtils.openUrl(link);
                        }
                    });
                } else if (type.equalsIgnoreCase("client_action")) {
                    ArrayList records;

                    final String clientAction = (String) action.get("clientaction_name");

                    // The cache is a list of single-entry Hashtables keyed by message id. A record
                    // matches this button only when its client action name, label and name all
                    // equal the button's.
                    records = ActionCache.getActions();

                    if (records != null && records.size() > 0) {

                        for (int i = 0; i < records.size(); i++) {
                            Hashtable record = (Hashtable) records.get(i);
                            if (record != null) {
                                ActionRecord actionRec = (ActionRecord) record.get(chat.getId());
                                if (actionRec != null && actionRec.clientActionName.equals(clientAction) && actionRec.label.equals(label) && actionRec.name.equals(name)) {
                                    countDownTimer = actionRec.timer;
                                    boolean isTimerStarted = false;
                                    // A nonzero startTime marks a run still pending, so its
                                    // countdown is rebuilt from the time left. Example: with a
                                    // 30000 ms timeout and a start 12 s before the last sync, 18 s
                                    // are left, giving an 18000 ms timer ticking every 1000 ms.
                                    if (actionRec.startTime != 0) {
                                        int remainingTime = remainingTimeSeconds(actionRec.startTime);
                                        if (remainingTime != 0) {
                                            if (countDownTimer != null) {
                                                // The record's old timer is cancelled before the new
                                                // one replaces it, so only one timer per record is
                                                // running and onFinish fires once.
                                                countDownTimer.cancel();
                                            }
                                            countDownTimer = new ActionCountDownTimer(remainingTime * 1000, 1000, actionRec);
                                            actionRec.timer = countDownTimer;
                                            countDownTimer.setListener(this);
                                            countDownTimer.start();
                                            isTimerStarted = true;
                                        }
                                    }
                                    // A non-null status means the handler or the timer has
                                    // finished. The "Timeout" message shows the localized
                                    // timed-out string, success turns the label green, and failure
                                    // or timeout turns it red.
                                    if (actionRec.status != null) {

                                        actionHolder.labelView.setVisibility(View.VISIBLE);
                                        if (actionRec.statusMessage != null) {
                                            if (actionRec.statusMessage.equalsIgnoreCase("Timeout")) {
                                                actionHolder.labelView.setText(actionHolder.labelView.getContext().getResources().getString(StringIds.livechat_message_timedout));
                                            } else
                                                actionHolder.labelView.setText(actionRec.statusMessage);
                                            if (actionRec.status.equalsIgnoreCase("success")) {
                                                actionHolder.labelView.setTextColor(Color.GREEN);
                                            } else if (actionRec.status.equalsIgnoreCase("failure") || actionRec.status.equalsIgnoreCase("timeout")) {
                                                actionHolder.labelView.setTextColor(Color.RED);
                                            }
                                        }
                                        ActionRecord newActionRecord = new ActionRecord(chat.getId(), productId, name, label, clientAction, false, null, null, 0, isTimerStarted ? countDownTimer : null);
                                        Hashtable newMap = new Hashtable();
                                        newMap.put(chat.getId(), newActionRecord);
                                        // With fromCountDown true, storeAction only deletes the
                                        // matching cache entry and does not add newMap, so the
                                        // action can be clicked again and later binds show the
                                        // plain label.
                                        storeAction(newMap, chat, name, label, clientAction, true);
                                    } else {
                                        // A matching record with no status is still running, so
                                        // the spinner takes the label's place.
                                        actionHolder.progressBar.setVisibility(View.VISIBLE);
                                        actionHolder.labelView.setVisibility(View.GONE);
                                    }
                                    break;
                                } else {
                                    actionHolder.progressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // The listener is attached even when a record matches; it ignores clicks
                    // itself while the same action is cached for this message.
                    actionHolder.actionParent.setOnClickListener(new ActionClickListener(chat, clientAction, label, name));
                }
                // The divider is hidden under the last button only; the others show it, because a
                // recycled holder may have hidden it before.
                if (position == getItemCount() - 1) {
                    actionHolder.dividerView.setVisibility(View.GONE);
                } else {
                    actionHolder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                ChatUtils.logException(e);
            }
        }

        class ActionViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout actionParent;
            private TextView labelView;
            private View dividerView;
            private ProgressBar progressBar;

            /**
             * Looks up the button's views once and sets the label's typeface.
             */
            ActionViewHolder(View itemView) {
                super(itemView);
                actionParent = itemView.findViewById(ViewIds.siq_chat_card_actions_parent);
                labelView = itemView.findViewById(ViewIds.siq_chat_card_action_label);
                labelView.setTypeface(UiUtils.getMediumTypeface());
                dividerView = itemView.findViewById(ViewIds.siq_chat_card_actions_divider);
                progressBar = itemView.findViewById(ViewIds.siq_chat_card_action_progressbar);
            }
        }

        /**
         * Holds the identity of one button's action from bind time; clicks use it to match cache
         * entries.
         */
        class ActionClickListener implements View.OnClickListener {
            private final ChatMessage chat;
            private final String clientAction;
            private final String label;
            private final String name;

            ActionClickListener(ChatMessage chat, String actionName, String label, String name) {
                this.chat = chat;
                this.clientAction = actionName;
                this.label = label;
                this.name = name;
            }

            @Override
            public void onClick(View view) {
                ArrayList records;
                records = ActionCache.getActions();

                // Ignore the click while the same action is already recorded for this message
                if (records != null && records.size() > 0) {
                    for (int i = 0; i < records.size(); i++) {
                        Hashtable recordHash = (Hashtable) records.get(i);
                        if (recordHash != null) {
                            ActionRecord actionRecord = (ActionRecord) recordHash.get(chat.getId());

                            if (actionRecord != null && actionRecord.clientActionName.equals(clientAction) && actionRecord.label.equals(label) && actionRecord.name.equals(name)) {
                                return;
                            }
                        }
                    }
                }
                // Without a registered handler, a click does nothing and nothing is cached.
                if (ActionHandlerHolder.getActionHandler() != null) {
                    ArrayList cardImages = cardAction.getImages();
                    Hashtable currentImg = (cardImages != null && currentImagePosition >= 0 && currentImagePosition < cardImages.size()) ? (Hashtable) cardImages.get(currentImagePosition) : null;
                    String productId = currentImg != null ? (String) currentImg.get("id") : null;
                    // The record is marked in progress and stamped with the last sync time. The
                    // next bind then shows the spinner and rebuilds the countdown from
                    // remainingTimeSeconds.
                    ActionRecord actionRecord = new ActionRecord(message.getId(), productId, name, label, clientAction, true, null, null, ChatRuntime.getLastSyncTime(), null);
                    if (records == null) {
                        records = new ArrayList();
                    }
                    Hashtable timeHash = new Hashtable();
                    timeHash.put(message.getId(), actionRecord);
                    records.add(timeHash);
                    // The in-progress entry is saved before the handler is called, so a rebind
                    // during handling already sees it and shows the spinner.
                    ActionCache.saveActions(records);
                    ActionPayload actionPayload = new ActionPayload(productId, name, label, clientAction);
                    try {
                        ActionHandlerHolder.getActionHandler().handleCustomAction(actionPayload, new ActionCallback(actionPayload));
                        // Rebinding every button puts this one into its spinner state.
                        actionsAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        ChatUtils.logException(e);
                    }
                }
            }

            /**
             * Turns each handler outcome, with or without text, into a "success" or "failure"
             * record through submitAction; the optional text is passed on as its info.
             */
            class ActionCallback implements SalesIQCustomActionListener {

                final ActionPayload action;

                ActionCallback(ActionPayload action) {
                    this.action = action;
                }

                @Override
                public void onFailure() {
                    submitAction(chat, this.action, "failure", null);
                    actionsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccess() {
                    submitAction(chat, this.action, "success", null);
                    actionsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String s) {
                    submitAction(chat, this.action, "failure", s);
                    actionsAdapter.notifyDataSetChanged();

                }

                @Override
                public void onSuccess(String s) {
                    submitAction(chat, this.action, "success", s);
                    actionsAdapter.notifyDataSetChanged();
                }

            }
        }

        /**
         * Builds a finished record with no progress, a start time of 0 and no timer. It then swaps
         * this record for the matching cache entry; when no entry matches, nothing is saved.
         */
        final void submitAction(ChatMessage chat, ActionPayload action, String status, String info) {
            ActionRecord actionRec = new ActionRecord(chat.getId(), action.id, action.name, action.label, action.clientActionName, false, status, info, 0, null);
            Hashtable record = new Hashtable();
            record.put(chat.getId(), actionRec);
            storeAction(record, chat, action.name, action.label, action.clientActionName, false);
            actionsAdapter.notifyDataSetChanged();
        }

        /**
         * Removes the first entry whose message id, client action, label and name all match and,
         * unless fromCountDown is set, appends newMap at the end, then saves the list. When no
         * entry matches, it returns without saving.
         */
        private void storeAction(Hashtable newMap, ChatMessage chat, String name, String label, String clientAction, boolean fromCountDown) {

            ArrayList records;
            records = ActionCache.getActions();

            for (int j = 0; j < records.size(); j++) {
                Hashtable record = (Hashtable) records.get(j);

                if (record != null) {

                    ActionRecord cached = (ActionRecord) record.get(chat.getId());

                    if (cached != null && cached.clientActionName.equals(clientAction) && cached.label.equals(label) && cached.name.equals(name)) {

                        records.remove(j);
                        if (!fromCountDown) {
                            records.add(newMap);
                        }
                        ActionCache.saveActions(records);

                        return;
                    }
                }
            }
        }

        /**
         * Finds the entry matching the record's own message id, client action, label and name, and
         * replaces it with newMap at the end of the list. The list is saved whether or not an
         * entry matched.
         */
        private void updateStoredAction(Hashtable newMap, ActionRecord actionRec) {
            ArrayList records;

            records = ActionCache.getActions();

            if (records != null) {

                for (int j = 0; j < records.size(); j++) {
                    Hashtable record = (Hashtable) records.get(j);

                    if (record != null) {

                        ActionRecord cached = (ActionRecord) record.get(actionRec.messageId);

                        if (cached != null && cached.clientActionName.equals(actionRec.clientActionName) && cached.label.equals(actionRec.label) && cached.name.equals(actionRec.name)) {

                            records.remove(j);
                            records.add(newMap);
                            break;
                        }
                    }
                }
            }
            ActionCache.saveActions(records);
        }

        // Seconds left before an action started at the given time runs into the configured timeout
        public int remainingTimeSeconds(final long from) {
            // The timeout is read from preferences in milliseconds and defaults to 30000.
            long timeoutInMillis = UiUtils.getPreferences().getLong("timeout", 30000L);

            // The cast applies before the division; 30000 ms gives 30 s.
            final int timeoutSecs = (int) timeoutInMillis / 1000;
            if (from > 0) {
                // Example: from 12500 ms before the last sync gives 12 elapsed seconds and a
                // result of 18; a start older than the timeout gives a negative value.
                int seconds = (int) ((ChatRuntime.getLastSyncTime() - from) / 1000);
                return timeoutSecs - seconds;
            }

            // A start of 0 or less means the action was never started; bindAction treats 0 as
            // having no timer to restart.
            return 0;
        }

        @Override
        public void onTick(int secondsRemaining) {
        }

        @Override
        public void onFinish(ActionRecord finishedRecord) {
            // Marks the run as timed out and clears startTime so a rebind does not restart the
            // timer. The entry is then swapped in the cache and a refresh shows the red timed-out
            // label.
            finishedRecord.inProgress = false;
            finishedRecord.status = "timeout";
            finishedRecord.statusMessage = "Timeout";
            finishedRecord.startTime = 0;

            Hashtable record = new Hashtable();
            record.put(finishedRecord.messageId, finishedRecord);
            updateStoredAction(record, finishedRecord);
            actionsAdapter.notifyDataSetChanged();
        }
    }
}
