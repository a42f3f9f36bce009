/*
 * Shows a chat card message with formatted text, an optional image, a list of links and a list of
 * action buttons, and each list is driven by its own inner adapter. bind reads the message's
 * CardPayload and hides both lists first. It then shows the links when there are any, and the
 * actions once it has removed client actions whose name is not among the registered handler names.
 * Client actions share state through ActionCache: a click stores a running record and calls the
 * registered handler. The handler's callback or a countdown timeout then replaces that record with
 * a result, and each rebind reads the cache to draw a spinner, a countdown or the result.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.models.SalesIQChat;

import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.chat.actions.ActionCache;
import app.chat.actions.ActionCountDownTimer;
import app.chat.listeners.CardClickListener;
import app.chat.models.CardPayload;
import app.chat.models.ChatMessage;
import app.chat.state.ChatRuntime;
import app.chat.state.UiUtils;
import app.drawable.ActionArgs;
import app.drawable.ActionRecord;
import app.drawable.AppContextHolder.ActionHandlerHolder;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

import java.util.ArrayList;
import java.util.Hashtable;

public class ChatCardHolder extends MessageViewHolder {
    private ImageView cardImage;
    private TextView cardText;
    private LinearLayout linksContainer;
    private LinearLayout linksLayout;
    private RecyclerView linksList;
    private LinearLayoutManager linksLayoutManager;

    private LinearLayout actionsParent;
    private LinearLayout actionsLayout;
    private RecyclerView actionsList;
    private LinearLayoutManager actionsLayoutManager;

    private CardClickListener listener;
    private LinearLayout linksHolder;

    /**
     * Adapter most recently created by bind; the click, result and timeout paths all refresh this
     * one, which need not be the adapter whose row fired.
     */
    ActionsAdapter actionsAdapter;

    /**
     * Styling is applied once per holder: the links, actions and links-holder containers get the
     * actions card background tinted with SRC_ATOP to the operator message colour, and both lists
     * get the card button colour, so bind never restyles them.
     */
    public ChatCardHolder(View itemView, boolean isLeft, CardClickListener cardClickListener) {
        super(itemView, isLeft);
        this.listener = cardClickListener;
        this.linksContainer = itemView.findViewById(ViewIds.siq_chat_card_type_links);
        // The links container is fixed to the width getMaxWidth() returns, however short the
        // card's content is.
        linksContainer.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        this.linksLayout = itemView.findViewById(ViewIds.siq_chat_card_type_links_layout);
        Drawable actionCardBg = linksLayout.getContext().getResources().getDrawable(DrawableIds.salesiq_actions_card_bg);
        linksLayout.setBackground(actionCardBg);
        // The drawable is read back from the view so the colour filter lands on the instance the
        // view actually draws.
        Drawable actionCardDrawable = linksLayout.getBackground();
        actionCardDrawable.setColorFilter(ThemeUtils.resolveColor(linksLayout.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator), PorterDuff.Mode.SRC_ATOP);
        this.cardImage = itemView.findViewById(ViewIds.siq_chat_card_image);
        this.cardText = itemView.findViewById(ViewIds.siq_chat_card_text);
        this.cardText.setTypeface(UiUtils.getTextTypeface());
        this.linksList = itemView.findViewById(ViewIds.siq_chat_card_links_list);
        Drawable linkDrawable = linksList.getBackground();
        linkDrawable.setColorFilter(ThemeUtils.resolveColor(linksList.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        // Layout managers are made once here and reattached in bind, which attaches one only when
        // its list is shown.
        linksLayoutManager = new LinearLayoutManager(linksList.getContext());

        this.actionsParent = itemView.findViewById(ViewIds.siq_chat_card_links_actionlist_parent);
        this.actionsParent.setBackground(actionsParent.getContext().getResources().getDrawable(DrawableIds.salesiq_actions_card_bg));
        this.actionsParent.getBackground().setColorFilter(ThemeUtils.resolveColor(actionsParent.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator), PorterDuff.Mode.SRC_ATOP);

        this.actionsLayout = itemView.findViewById(ViewIds.siq_chat_card_links_actionlist_layout);
        this.actionsLayout.getBackground().setColorFilter(ThemeUtils.resolveColor(actionsLayout.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator), PorterDuff.Mode.SRC_ATOP);
        this.actionsList = itemView.findViewById(ViewIds.siq_chat_card_links_actionlist);
        this.actionsList.getBackground().setColorFilter(ThemeUtils.resolveColor(actionsList.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        actionsLayoutManager = new LinearLayoutManager(actionsList.getContext());


        this.linksHolder = itemView.findViewById(ViewIds.siq_links_holder);
        this.linksHolder.setBackground(this.linksHolder.getContext().getResources().getDrawable(DrawableIds.salesiq_actions_card_bg));
        this.linksHolder.getBackground().setColorFilter(ThemeUtils.resolveColor(linksHolder.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Resolves the link, quote and bullet colours from the theme on each call, applies the shared
     * formatting with them, then passes the result to formatSeparator with a run of ten
     * underscores.
     */
    private SpannableStringBuilder buildMessageText(Context context, String msg) {
        int linkColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_linkcolor);
        int quoteColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_quotecolor);
        int bulletColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_bulletcolor);
        SpannableStringBuilder messageStr = new SpannableStringBuilder(msg);
        SpannableStringBuilder m = TextFormatUtils.applyFormatting(context, messageStr, linkColor, quoteColor, bulletColor, false);
        m = TextFormatUtils.formatSeparator(m, "__________");
        return m;
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage message, boolean isLeft) {
        // The base holder binds first; this override then fills only the card-specific views.
        super.bind(chat, message, isLeft);

        this.cardText.setText(buildMessageText(itemView.getContext(), ChatUtils.decodeText(message.getMessage())));

        final ChatMessage cardData = message;
        final CardPayload payload = cardData.getCardPayload();
        // Both lists start hidden on each bind because the holder is recycled; they are shown
        // below only when the payload has content for them.
        this.linksList.setVisibility(View.GONE);
        this.actionsParent.setVisibility(View.GONE);
        if (payload != null && payload.getCardAction() != null) {
            ArrayList<Hashtable<String, String>> links = payload.getCardAction().getLinks();
            // A null or empty links list leaves the list hidden; otherwise a fresh LinksAdapter
            // wraps the payload's own list.
            if (links != null && links.size() > 0) {
                this.linksList.setVisibility(View.VISIBLE);
                this.linksList.setLayoutManager(linksLayoutManager);
                this.linksList.setAdapter(new LinksAdapter(links));
            }
            if (payload.getCardAction().getActions() != null) {
                ArrayList<Hashtable<String, String>> actions = payload.getCardAction().getActions();
                // drop client actions that have no registered handler
                for (int i = 0; i < actions.size(); i++) {
                    Hashtable<String, String> map = actions.get(i);
                    if (map != null) {
                        // Null entries and entries whose type is not client_action are kept as
                        // they are.
                        String type = ChatUtils.toStringValue(map.get("type"));
                        if ("client_action".equalsIgnoreCase(type)) {
                            String clientActionName = ChatUtils.toStringValue(map.get("clientaction_name"));
                            if (!ActionHandlerHolder.getClientActionNames().contains(clientActionName)) {
                                // Removal works on the payload's own list, so the filtering stays
                                // in the message; stepping i back keeps the next entry from being
                                // skipped, e.g. removing index 0 of [A, B] sets i to -1, the loop
                                // raises it to 0 and B is checked.
                                actions.remove(i);
                                i--;
                            }
                        }
                    }
                }
                // If filtering removed every action, the action section stays hidden.
                if(actions.size() > 0) {
                    this.actionsParent.setVisibility(View.VISIBLE);
                    actionsList.setLayoutManager(actionsLayoutManager);
                    actionsAdapter = new ActionsAdapter(actions, payload.getCardAction(), message);
                    actionsList.setAdapter(actionsAdapter);
                } else {
                    this.actionsParent.setVisibility(View.GONE);
                }
            }
        }

        // The image appears only when the payload, its card action and the image URL are all
        // present; ImageLoader fetches the URL into the view.
        if (payload != null && payload.getCardAction() != null && payload.getCardAction().getImageUrl() != null) {
            this.cardImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(payload.getCardAction().getImageUrl(), this.cardImage);
        } else {
            this.cardImage.setVisibility(View.GONE);
        }

        // The click handler is set whether or not the image is shown and passes the whole message
        // to the listener given at construction.
        this.cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCardImageClick(message);
            }
        });

    }

    /**
     * Binds the card's action entries, each a Hashtable read by label, name, type, link and
     * clientaction_name, and acts as the timer listener so countdowns started in bindViewHolder
     * report back to onFinish.
     */
    public class ActionsAdapter extends RecyclerView.Adapter implements LoaderTimerListener {

        ChatMessage message;
        private ArrayList items;
        /**
         * Shared by all rows of this adapter: it holds the timer taken from, or last started for,
         * the most recently bound matching record.
         */
        private ActionCountDownTimer timer;

        private CardPayload.CardAction actions;

        /**
         * Click handler for one client-action row; an action is identified by message id together
         * with client action name, label and name, the same key every cache lookup in this file
         * uses.
         */
        class ActionClickListener implements View.OnClickListener {

            private ChatMessage message;
            private String clientActionName;
            private String label;
            private String name;

            ActionClickListener(ChatMessage message, String clientActionName, String label, String name) {
                this.message = message;
                this.clientActionName = clientActionName;
                this.label = label;
                this.name = name;
            }

            @Override
            public void onClick(View view) {
                // A click is ignored while the cache holds any record with this key, whether it is
                // still running or already has a result, so an action cannot start again until its
                // record is removed.
                ArrayList<Hashtable<String, ActionRecord>> actionCache = ActionCache.load();
                boolean isNotActionRunning = true;
                if (actionCache != null && actionCache.size() > 0) {
                    for (int i = 0; i < actionCache.size(); i++) {
                        Hashtable<String, ActionRecord> map = actionCache.get(i);
                        if (map != null) {
                            ActionRecord action = map.get(message.getId());
                            if (action != null &&
                                    action.clientActionName.equals(clientActionName) &&
                                    action.label.equals(label) && action.name.equals(name)) {
                                isNotActionRunning = false;
                            }
                        }
                    }
                }
                // Both the handler and the registered names are checked again at click time, not
                // only when the list was filtered in bind.
                if (isNotActionRunning && ActionHandlerHolder.getActionHandler() != null && ActionHandlerHolder.getClientActionNames().contains(clientActionName)) {
                    // The record is stamped with ChatRuntime's last sync time; a non-zero start
                    // time is what makes bindViewHolder resume a countdown for it.
                    ActionRecord action = new ActionRecord(message.getId(), message.getId(), name, label, clientActionName, true, null, null, ChatRuntime.getLastSyncTime(), null);
                    if (actionCache == null) {
                        actionCache = new ArrayList<>();
                    }
                    Hashtable<String, ActionRecord> map = new Hashtable<>();
                    map.put(message.getId(), action);
                    actionCache.add(map);
                    // The running record is saved before the handler is called, so a rebind during
                    // the call already shows the spinner and a second click is ignored.
                    ActionCache.save(actionCache);
                    ActionArgs args = new ActionArgs(null, name, label, clientActionName);
                    try {
                        // If the handler throws, the exception is logged and the refresh is
                        // skipped; the running record stays in the cache.
                        ActionHandlerHolder.getActionHandler().handleCustomAction(args, new CustomActionCallback(args));
                        if (actionsAdapter != null) {
                            actionsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        ChatUtils.logException(e);
                    }
                }
            }

            /**
             * Every outcome, with or without a message, becomes a success or failure record
             * through saveActionResult.
             */
            class CustomActionCallback implements SalesIQCustomActionListener {

                private final ActionArgs args;

                CustomActionCallback(ActionArgs args) {
                    this.args = args;
                }

                @Override
                public void onFailure() {
                    saveActionResult(message, args, "failure", null);
                }

                @Override
                public void onSuccess() {
                    saveActionResult(message, args, "success", null);
                }

                @Override
                public void onFailure(String s) {
                    saveActionResult(message, args, "failure", s);
                }

                @Override
                public void onSuccess(String s) {
                    saveActionResult(message, args, "success", s);
                }
            }
        }

        /**
         * Builds a finished record carrying the status and optional message, passing 0 where the
         * click stored the sync time, swaps it in for the running entry through persistAction,
         * then refreshes the current adapter.
         */
        final void saveActionResult(final ChatMessage message, final ActionArgs args, String status, String statusMsg) {
            ActionRecord action = new ActionRecord(message.getId(), args.id, args.name, args.label, args.clientActionName, false, status, statusMsg, 0, null);
            Hashtable<String, ActionRecord> map = new Hashtable<>();
            map.put(message.getId(), action);
            persistAction(map, message, args.name, args.label, args.clientActionName, false);
            if (actionsAdapter != null) {
                actionsAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Replaces the first cache entry matching the key: the old entry is removed and, only when
         * clientActionRunning is false, the new map is appended at the end; with true the entry is
         * just dropped. If nothing matches, the cache is not saved.
         */
        private void persistAction(Hashtable<String, ActionRecord> map, ChatMessage msg, String name, String label, String clientActionName, boolean clientActionRunning) {
            ArrayList<Hashtable<String, ActionRecord>> actionCache = ActionCache.load();
            for (int i = 0; i < actionCache.size(); i++) {
                Hashtable<String, ActionRecord> actionMap = actionCache.get(i);
                if (actionMap != null) {
                    ActionRecord a = actionMap.get(msg.getId());
                    if (a != null && a.clientActionName.equals(clientActionName) &&
                            a.label.equals(label) && a.name.equals(name)) {
                        actionCache.remove(i);
                        if (!clientActionRunning) {
                            actionCache.add(map);
                        }
                        ActionCache.save(actionCache);
                        return;
                    }
                }
            }
        }

        class ActionViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout parent;
            private TextView label;
            private View divider;
            private ProgressBar progress;

            ActionViewHolder(View itemView) {
                super(itemView);
                parent = itemView.findViewById(ViewIds.siq_chat_card_actions_parent);
                label = itemView.findViewById(ViewIds.siq_chat_card_action_label);
                label.setTypeface(UiUtils.getLabelTypeface());
                divider = itemView.findViewById(ViewIds.siq_chat_card_actions_divider);
                progress = itemView.findViewById(ViewIds.siq_chat_card_action_progressbar);
            }
        }

        ActionsAdapter(ArrayList data, CardPayload.CardAction actions, ChatMessage msg) {
            items = data;
            this.actions = actions;
            this.message = msg;
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        public int getRemainingSeconds(long startTime) {
            // The timeout preference is in milliseconds, default 30000, and is turned into whole
            // seconds; e.g. with the default and a start 12000 ms before the last sync time, 12
            // seconds have passed and 18 remain.
            int timeout = (int) (UiUtils.getPreferences().getLong("timeout", 30 * 1000)) / 1000;
            // A start time of zero or below gives 0, the value bindViewHolder treats as no
            // countdown to start.
            if (startTime > 0) {
                long remain = ChatRuntime.getLastSyncTime() - startTime;
                return timeout - (int) (remain / 1000);
            }
            return 0;
        }

        public void bindViewHolder(ActionViewHolder vh, int position) {
            // Everything runs inside one try, so a bad entry, e.g. one with no type, is logged
            // instead of failing the list; the row then keeps whatever was set before the
            // exception.
            try {
                Hashtable<String, String> map = (Hashtable) items.get(position);
                String label = map.get("label");
                String name = map.get("name");
                String type = map.get("type");
                ChatMessage chatMsg = this.message;
                // Each bind first resets the row to its plain label in the accent colour with no
                // spinner; the client-action branch may then change this.
                vh.label.setText(label);
                vh.label.setVisibility(View.VISIBLE);
                vh.label.setTextColor(ThemeUtils.resolveColor(vh.label.getContext(), ColorRes2.colorAccent));
                vh.progress.setVisibility(View.GONE);

                // url rows open their link and client_action rows consult the cache; rows of any
                // other type get no click handler here.
                if (type.equalsIgnoreCase("url")) {
                    final String link = map.get("link");
                    vh.parent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChatUtils.openUrl(link);
                        }
                    });
                } else if (type.equalsIgnoreCase("client_action")) {
                    String clientActionName = map.get("clientaction_name");
                    ArrayList<Hashtable<String, ActionRecord>> actionCache = ActionCache.load();
                    if (actionCache != null && actionCache.size() > 0) {
                        // Only the first matching record counts because of the break; each
                        // non-matching entry before it just keeps the spinner hidden.
                        for (int i = 0; i < actionCache.size(); i++) {
                            Hashtable<String, ActionRecord> actionMap = actionCache.get(i);
                            if (actionMap != null) {
                                ActionRecord actionRec = actionMap.get(chatMsg.getId());
                                if (actionRec != null && actionRec.clientActionName.equals(clientActionName) &&
                                        actionRec.label.equals(label) && actionRec.name.equals(name)) {
                                    int timeLeft = 0;
                                    this.timer = actionRec.timer;
                                    boolean timerRunning = false;
                                    // A zero start time marks a record with no countdown to
                                    // resume, as in finished or timed-out records.
                                    if (actionRec.startTime != 0) {
                                        timeLeft = getRemainingSeconds(actionRec.startTime);
                                        // The record's earlier timer is cancelled first and the
                                        // new one is saved back to the record, so rebinding never
                                        // leaves two timers running for this action.
                                        if (timeLeft != 0) {
                                            if (this.timer != null) {
                                                this.timer.cancel();
                                            }
                                            this.timer = new ActionCountDownTimer(timeLeft * 1000, 1000, actionRec);
                                            this.timer.setListener(this);
                                            this.timer.start();
                                            actionRec.timer = this.timer;
                                            timerRunning = true;
                                        }
                                    }
                                    // A status means the handler or the timer has finished. The
                                    // result is drawn green for success and red for failure or
                                    // timeout, and a Timeout message is replaced by the localized
                                    // timed-out text. Without a status message the plain label
                                    // stays.
                                    if (actionRec.status != null) {
                                        vh.label.setVisibility(View.VISIBLE);
                                        if (actionRec.statusMessage != null) {
                                            if (actionRec.statusMessage.equalsIgnoreCase("Timeout")) {
                                                vh.label.setText(vh.label.getContext().getResources().getString(StringRes2.livechat_message_timedout));
                                            } else {
                                                vh.label.setText(actionRec.statusMessage);
                                            }
                                            if (actionRec.status.equalsIgnoreCase("success")) {
                                                vh.label.setTextColor(Color.GREEN);
                                            } else if (actionRec.status.equalsIgnoreCase("failure") || actionRec.status.equalsIgnoreCase("timeout")) {
                                                vh.label.setTextColor(Color.RED);
                                            }
                                        }
                                        // Passing true makes persistAction drop the stored record
                                        // without storing newmap, so the result is shown on this
                                        // bind only; the next bind shows the plain label and the
                                        // action can be clicked again.
                                        ActionRecord a = new ActionRecord(chatMsg.getId(), chatMsg.getId(), name, label, clientActionName, false, null, null, 0, timerRunning ? this.timer : null);
                                        Hashtable<String, ActionRecord> newmap = new Hashtable<>();
                                        newmap.put(chatMsg.getId(), a);
                                        persistAction(newmap, message, name, label, clientActionName, true);
                                    } else {
                                        // No status yet means the action is still running, so the
                                        // spinner replaces the label.
                                        vh.progress.setVisibility(View.VISIBLE);
                                        vh.label.setVisibility(View.GONE);
                                    }
                                    break;
                                } else {
                                    vh.progress.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // The handler is attached on every client_action bind, running or not;
                    // ActionClickListener itself ignores clicks while a matching record exists.
                    vh.parent.setOnClickListener(new ActionClickListener(chatMsg, clientActionName, label, name));
                }

                // The last row hides its divider and the others show it, set both ways for
                // recycled rows.
                if (position == getItemCount() - 1) {
                    vh.divider.setVisibility(View.GONE);
                } else {
                    vh.divider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                ChatUtils.logException(e);
            }
        }

        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_widget_actions_item, parent, false);
            ActionViewHolder vh = new ActionViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindViewHolder((ActionViewHolder) viewHolder, position);
        }


        /**
         * Per-second ticks change nothing; only expiry updates the stored state.
         */
        @Override
        public void onTick(int seconds) {

        }

        /**
         * On expiry the timer's record becomes a timeout result with a Timeout message and a zero
         * start time. The next bind therefore shows the localized timed-out text in red instead of
         * resuming a countdown.
         */
        @Override
        public void onFinish(ActionRecord action) {
            action.done = false;
            action.status = "timeout";
            action.statusMessage = "Timeout";
            action.startTime = 0;
            Hashtable<String, ActionRecord> actionMap = new Hashtable<>();
            actionMap.put(action.messageId, action);
            updateAction(actionMap, action);
            if (actionsAdapter != null) {
                actionsAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Finds the first cache entry matching the old record's key, removes it and appends
         * newAction at the end, saving only when a match exists; a null cache is left untouched.
         */
        private void updateAction(Hashtable<String, ActionRecord> newAction, ActionRecord oldAction) {
            ArrayList<Hashtable<String, ActionRecord>> actionCache = ActionCache.load();
            if (actionCache != null) {
                for (int i = 0; i < actionCache.size(); i++) {
                    Hashtable<String, ActionRecord> actionMap = actionCache.get(i);
                    if (actionMap != null) {
                        ActionRecord u = actionMap.get(oldAction.messageId);
                        if (u != null && u.clientActionName.equals(oldAction.clientActionName) &&
                                u.label.equals(oldAction.label) && u.name.equals(oldAction.name)) {
                            actionCache.remove(i);
                            actionCache.add(newAction);
                            ActionCache.save(actionCache);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds link entries, each a Hashtable read by text, url and icon, straight from the list
     * passed to the constructor.
     */
    public class LinksAdapter extends RecyclerView.Adapter {

        private ArrayList items;

        class LinkViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout parent;
            private ImageView icon;
            private TextView text;
            private View divider;

            LinkViewHolder(View itemView) {
                super(itemView);
                parent = itemView.findViewById(ViewIds.siq_chat_card_link_parent);
                icon = itemView.findViewById(ViewIds.siq_chat_card_link_image);
                text = itemView.findViewById(ViewIds.siq_chat_card_link_text);
                text.setTypeface(UiUtils.getLabelTypeface());
                divider = itemView.findViewById(ViewIds.siq_chat_card_link_divider);
            }
        }

        LinksAdapter(ArrayList data) {
            items = data;
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        public void bindLink(LinkViewHolder vh, int position) {
            Hashtable<String, String> map = (Hashtable) items.get(position);
            String text = map.get("text");
            final String url = map.get("url");
            String icon = map.get("icon");

            // Null or blank text falls back to showing the URL itself.
            if (text != null && text.trim().length() > 0) {
                vh.text.setText(text);
            } else {
                vh.text.setText(url);
            }

            // A given icon URL is loaded by ImageLoader; otherwise the default link icon is tinted
            // with the theme's link icon colour.
            if (icon != null) {
                ImageLoader.getInstance().displayImage(icon, vh.icon);
            } else {
                vh.icon.setImageDrawable(vh.icon.getContext().getResources().getDrawable(DrawableIds.salesiq_linkicon_default));
                vh.icon.setColorFilter(ThemeUtils.resolveColor(vh.icon.getContext(), ColorRes2.siq_chat_card_links_iconcolor));
            }

            // Without a url this bind sets no click handler for the row.
            if (url != null) {
                vh.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChatUtils.openUrl(url);
                    }
                });
            }

            // As with actions, only the last link hides its divider.
            if (position == getItemCount() - 1) {
                vh.divider.setVisibility(View.GONE);
            } else {
                vh.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_widget_links_item, parent, false);
            LinkViewHolder vh = new LinkViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindLink((LinkViewHolder) viewHolder, position);
        }

    }

}
