/*
 * Binds a card message that can show styled title and description text, an optional image, a list
 * of articles and a list of action buttons. Tapping an article opens the articles activity with
 * that article's id. An action row either opens a URL or runs a client action. Client-action state
 * lives in the shared ActionCache as a list of one-entry Hashtables, each keyed by chat id.
 * ActionClickListener writes to that cache on a tap, and ActionsAdapter writes to it when a result
 * or timeout arrives. Every bind reads the cache to choose between the plain label, a spinner with
 * a countdown timer, or the final result.
 */
package app.chat.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

import actions.ActionCache;
import actions.ActionCountDownTimer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.listeners.LoaderTimerListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import app.chat.state.ChatRuntime;
import app.chat.state.UiUtils;
import app.drawable.ActionArgs;
import app.drawable.ActionRecord;
import app.drawable.AppContextHolder;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import listeners.CardClickListener;
import models.CardPayload;
import models.ChatMessage;
import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class ArticlesCardViewHolder extends MessageViewHolder {

    private LinearLayout articlesLayout;
    private TextView titleText;
    private TextView descriptionText;
    private LinearLayout articlesListParent;
    private RecyclerView articlesRecycler;
	private LinearLayoutManager articlesLayoutManager;
    private LinearLayout actionsParent;
	private RecyclerView actionsRecycler;
	private LinearLayoutManager actionsLayoutManager;
    private TextView articlesTitle;
    private ImageView cardImage;
	private CardClickListener listener;
	/**
	 * Assigned by bind whenever actions are shown. ActionClickListener and the result and timeout
	 * callbacks refresh the action rows through this field.
	 */
	ActionsAdapter actionsAdapter;

	/**
	 * Each row comes from a Hashtable that maps an article id to its title.
	 */
	public class ArticlesAdapter extends RecyclerView.Adapter {

		private ArrayList items;

		ArticlesAdapter(ArrayList items) {
    		this.items = items;
		}

    	/**
    	 * Every article row gets the same article icon and an accent-coloured name; only the text
    	 * and click target change from one bind to the next.
    	 */
    	class ArticleViewHolder extends RecyclerView.ViewHolder {
    		private TextView articleName;
    		private LinearLayout articleParent;
    		private ImageView articleImage;

    		ArticleViewHolder(View view) {
				super(view);
				articleParent = (LinearLayout)view.findViewById(ViewIds.siq_chat_card_article_item_parent);
				articleImage = (ImageView)view.findViewById(ViewIds.siq_chat_card_article_image);
				articleImage.setImageDrawable(articleImage.getContext().getResources().getDrawable(DrawableIds.salesiq_widget_article));
				articleName = (TextView)view.findViewById(ViewIds.siq_chat_card_article_name);
				articleName.setTypeface(UiUtils.getRegularTypeface());
				articleName.setTextColor(ThemeUtils.resolveColor(articleName.getContext(), ColorRes2.colorAccent));
			}
		}


		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			bindArticle((ArticleViewHolder)viewHolder, position);
		}
		@Override
		public int getItemCount() {
    		if(items == null) {
    			return 0;
			}
			return items.size();
		}

		/**
		 * Only the first key of the item's key set is bound. Hashtable keeps no insertion order,
		 * so an item holding several ids shows an unspecified one of them.
		 */
		public void bindArticle(ArticleViewHolder articleViewHolder, int position) {
			Hashtable item = (Hashtable)items.get(position);
			KeysLoop:
			for(String articleId : (Set<String>)HashtableKeys.keysOf(item)) {
				String articleTitle = (String)item.get(articleId);
				articleViewHolder.articleName.setText(articleTitle);
				articleViewHolder.articleParent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The context comes from the outer card holder's itemView, and the article
						// id is passed as the "article_id" extra.
						Intent intent = new Intent(itemView.getContext(), ArticlesActivity.class);
						intent.putExtra("article_id", articleId);
						itemView.getContext().startActivity(intent);
					}
				});
				break KeysLoop;
			}
		}

		@Override
		public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ArticleViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_widget_articles_item, parent, false));
		}
	}

	/**
	 * Each item is a Hashtable with "label", "name" and "type" keys, plus "link" for url rows or
	 * "clientaction_name" for client_action rows. The adapter is also the listener for the
	 * countdown timers it starts.
	 */
	public class ActionsAdapter extends RecyclerView.Adapter implements LoaderTimerListener {

		private ArrayList items;
		private CardPayload.CardAction actionData;
		ChatMessage chatMessage;
		/**
		 * Holds the timer last taken from or started for a cached record. The record keeps the
		 * same timer, which lets a later bind cancel it.
		 */
		private ActionCountDownTimer activeTimer;

		ActionsAdapter(ArrayList items, CardPayload.CardAction data, ChatMessage chatMessage) {
			this.items = items;
			actionData = data;
			this.chatMessage = chatMessage;
		}

		/**
		 * Gives ActionClickListener access to the outer holder and its current actionsAdapter.
		 */
		ArticlesCardViewHolder getHolder() {
			return ArticlesCardViewHolder.this;
		}

		/**
		 * Finds the first cache entry whose record matches on chat id and all three names, removes
		 * it, and appends selectedAction to the end of the list. If nothing matches, the list is
		 * saved unchanged; a null cache is passed to saveActions as it is.
		 */
		private void updateCachedAction(Hashtable selectedAction, ActionRecord actionRecord) {
			ArrayList existingActions = ActionCache.getActions();
			if(existingActions != null) {
				for(int i=0;i<existingActions.size();i++) {
					Hashtable cachedAction = (Hashtable)existingActions.get(i);
					if(cachedAction != null) {
						ActionRecord cachedAction1 = (ActionRecord) cachedAction.get(actionRecord.chatId);
						if (cachedAction1 != null && cachedAction1.clientActionName.equals(actionRecord.clientActionName) && cachedAction1.label.equals(actionRecord.label) && cachedAction1.name.equals(actionRecord.name)) {
							existingActions.remove(i);
							existingActions.add(selectedAction);
							break;
						}
					}
				}
			}
			ActionCache.saveActions(existingActions);
		}

		/**
		 * Called from ActionCallback. The new record carries a status and optional message,
		 * remaining 0 so that no countdown restarts, and no timer. The refresh then lets
		 * bindAction show this result.
		 */
		final void recordActionResult(ChatMessage message, final ActionArgs args, String status, String messageStr) {
			ActionRecord actionRecord = new ActionRecord(message.getChatId(), args.id, args.name, args.label, args.clientActionName, false, status, messageStr, 0, null);
			Hashtable selectedAction = new Hashtable();
			selectedAction.put(message.getChatId(), actionRecord);
			saveActionResult(selectedAction, message, args.name, args.label, args.clientActionName, false);
			actionsAdapter.notifyDataSetChanged();
		}

		/**
		 * With invokeState false, the first matching entry is replaced by selectedAction at the
		 * end of the list. With invokeState true, the entry is only removed and selectedAction is
		 * not stored. Example: a cache [A, B] in which B matches becomes [A, selectedAction] in
		 * the first case and [A] in the second.
		 */
		private void saveActionResult(Hashtable selectedAction, ChatMessage message, String name, String label, String clientActionName, boolean invokeState) {
			UiUtils.getPreferences();
			ArrayList existingActions = ActionCache.getActions();
			for(int i=0;i<existingActions.size();i++) {
				Hashtable cachedAction = (Hashtable)existingActions.get(i);
				if(cachedAction != null) {
					ActionRecord cachedAction1 = (ActionRecord) cachedAction.get(message.getChatId());
					if (cachedAction1 != null && cachedAction1.clientActionName.equals(clientActionName) && cachedAction1.label.equals(label) && cachedAction1.name.equals(name)) {
						existingActions.remove(i);
						if(!invokeState) {
							existingActions.add(selectedAction);
						}
						break;
					}
				}
			}
			ActionCache.saveActions(existingActions);
		}

		class ActionViewHolder extends RecyclerView.ViewHolder {
			private TextView labelText;
			private LinearLayout actionParent;
			private View divider;
			private ProgressBar progressBar;

			ActionViewHolder(View view) {
				super(view);
				actionParent = (LinearLayout)view.findViewById(ViewIds.siq_chat_card_actions_parent);
				labelText = (TextView)view.findViewById(ViewIds.siq_chat_card_action_label);
				labelText.setTypeface(UiUtils.getBoldTypeface());
				divider = (View)view.findViewById(ViewIds.siq_chat_card_actions_divider);
				progressBar = (ProgressBar)view.findViewById(ViewIds.siq_chat_card_action_progressbar);
			}
		}

		@Override
		public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_widget_actions_item, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			bindAction((ActionViewHolder)viewHolder, position);
		}

		@Override
		public int getItemCount() {
			if(items == null) {
				return 0;
			}
			return items.size();
		}

		/**
		 * Takes the start timestamp stored on a record and returns the whole seconds left of the
		 * timeout, measured against the last sync time. The timeout comes from preferences and
		 * defaults to 30000 ms. Each part is truncated to seconds on its own. Example: timeout
		 * 30000, stamp 100000 and last sync 112500 give 30 - 12 = 18. A stamp of 0 or less returns
		 * 0, which starts no countdown.
		 */
		public int remainingSeconds(long actionTimeStamp) {
			long timeout = UiUtils.getPreferences().getLong("timeout", 30000);
            long remaining = ChatRuntime.getLastSyncTime() - actionTimeStamp;
			if(actionTimeStamp > 0) {
				return (((int) timeout) / 1000) - ((int)(remaining / 1000));
			}
			return 0;
		}

		public void bindAction(ActionViewHolder actionViewHolder, final int position) {
			// An item with a missing or non-string type fails inside this try and is only logged.
			// The row then keeps whatever was set before the failure.
			try {
				Hashtable item = (Hashtable) items.get(position);
				String label = (String) item.get("label");
				final String name = (String) item.get("name");
				String type = (String) item.get("type");
				final ChatMessage message = chatMessage;

				// Action rows are recycled, so the label, its colour and the spinner are reset
				// before the type-specific state is applied.
				actionViewHolder.labelText.setText(label);
				actionViewHolder.labelText.setVisibility(View.VISIBLE);
				actionViewHolder.labelText.setTextColor(ThemeUtils.resolveColor(actionViewHolder.labelText.getContext(), ColorRes2.colorAccent));
				actionViewHolder.progressBar.setVisibility(View.GONE);

				if(type.equalsIgnoreCase("url")) {
					final String link = (String) item.get("link");
					actionViewHolder.actionParent.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ChatUtils.openUrl(link);
						}
					});
				}
				else if(type.equalsIgnoreCase("client_action")) {
					// Cache entries are checked in list order. The first entry for this chat that
					// has the same three names decides how the row looks.
					final String clientActionName = (String) item.get("clientaction_name");

					ArrayList actionsCache = ActionCache.getActions();
					if(actionsCache != null && actionsCache.size() > 0) {
						CacheLoop:
						for (int i = 0; i < actionsCache.size(); i++) {
							Hashtable cachedAction = (Hashtable) actionsCache.get(i);
							if (cachedAction != null) {
								ActionRecord cachedAction1 = (ActionRecord) cachedAction.get(message.getChatId());
								if (cachedAction1 != null && cachedAction1.clientActionName.equals(clientActionName) && cachedAction1.label.equals(label) && cachedAction1.name.equals(name)) {
									activeTimer = cachedAction1.timer;
									boolean triggerTimer = false;
									int remaining = 0;
									// The remaining field holds the tap timestamp. It is 0 once a
									// result or timeout has been stored, and then no timer runs.
									if (!(cachedAction1.remaining == 0)) {
										remaining = remainingSeconds(cachedAction1.remaining);
										if (remaining != 0) {
											triggerTimer = true;
										}
									}
									// The record's earlier timer is cancelled first and the new
									// one is saved back to the record, so rebinding never leaves
									// two timers running for this action.
									if (triggerTimer) {
										if (activeTimer != null) {
											activeTimer.cancel();
											activeTimer = null;
										}
										// Counts down from the remaining seconds in one-second
										// steps, with this adapter as the timer's listener.
										activeTimer = new ActionCountDownTimer(remaining * 1000, 1000, cachedAction1);
										activeTimer.setTickListener(this);
										activeTimer.start();
										cachedAction1.timer = activeTimer;
									}

									// A status means a result or timeout has been stored. The
									// stored message replaces the label, and "Timeout" is swapped
									// for the localised timed-out text. Success turns the text
									// green; failure or timeout turns it red. A null message
									// leaves the label text and colour as they were reset above.
									if (cachedAction1.status != null) {
										actionViewHolder.labelText.setVisibility(View.VISIBLE);
										if (cachedAction1.message != null) {
											if(cachedAction1.message.equalsIgnoreCase("Timeout")) {
												actionViewHolder.labelText.setText(actionViewHolder.labelText.getContext().getResources().getString(StringRes2.livechat_message_timedout));
											}
											else {
												actionViewHolder.labelText.setText(cachedAction1.message);
											}
											if (cachedAction1.status.equalsIgnoreCase("success")) {
												actionViewHolder.labelText.setTextColor(Color.GREEN);
											} else if (cachedAction1.status.equalsIgnoreCase("failure") || cachedAction1.status.equalsIgnoreCase("timeout")) {
												actionViewHolder.labelText.setTextColor(Color.RED);
											}
										}
										ActionRecord actionRecord = new ActionRecord(message.getChatId(), message.getChatId(), name, label, clientActionName, false, null, null, 0, triggerTimer ? activeTimer : null);
										Hashtable selectedAction = new Hashtable();
										selectedAction.put(message.getChatId(), actionRecord);
										// Because invokeState is true, the matching entry is only
										// dropped. The result shows on this bind, and the entry no
										// longer blocks a new tap in ActionClickListener.
										saveActionResult(selectedAction, message, name, label, clientActionName, true);
										break CacheLoop;
									}
									else {
										// With no status yet, the action is still running, so the
										// spinner replaces the label.
										actionViewHolder.progressBar.setVisibility(View.VISIBLE);
										actionViewHolder.labelText.setVisibility(View.GONE);
										break CacheLoop;
									}
								}
								else {
									actionViewHolder.progressBar.setVisibility(View.GONE);
								}
							}
						}
					}

					// The listener is set on every client_action row, cached or not;
					// ActionClickListener decides on each tap whether anything runs.
					actionViewHolder.actionParent.setOnClickListener(new ActionClickListener(ActionsAdapter.this, message, clientActionName, label, name));
				}

				// Only the last row hides its divider.
				if (position == getItemCount() - 1) {
					actionViewHolder.divider.setVisibility(View.GONE);
				} else {
					actionViewHolder.divider.setVisibility(View.VISIBLE);
				}
			}
			catch(Exception e) {
				ChatUtils.logError(e);
			}
		}

		/**
		 * Ticks change nothing on screen; only onFinish updates the cache.
		 */
		@Override
		public void onTick(int remainingSeconds) {
		}

		/**
		 * Marks the timed-out record with status "timeout" and message "Timeout", which bindAction
		 * shows as red localised text. Setting remaining to 0 stops the next bind from starting
		 * another timer. The matching cache entry is then replaced and the rows are refreshed.
		 */
		@Override
		public void onFinish(ActionRecord record) {
			record.completed = false;
			record.status = "timeout";
			record.message = "Timeout";
			record.remaining = 0;
			Hashtable cachedAction = new Hashtable();
			cachedAction.put(record.chatId, record);
			updateCachedAction(cachedAction, record);

			if(actionsAdapter != null) {
				actionsAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Views are looked up once here, and both layout managers are created now but attached to
	 * their recycler views in each bind. The card width is fixed to getMaxWidth, and both action
	 * backgrounds are tinted with the card button colour.
	 */
	public ArticlesCardViewHolder(View view, boolean isOutGoingMsg, CardClickListener listener) {
		super(view, isOutGoingMsg);
		this.listener = listener;
		articlesLayout = (LinearLayout)view.findViewById(ViewIds.siq_chat_card_type_articles);
		articlesLayout.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
		cardImage = (ImageView)view.findViewById(ViewIds.siq_chat_card_image);
		titleText = (TextView)view.findViewById(ViewIds.siq_chat_card_text);
		titleText.setTypeface(UiUtils.getBoldTypeface());
		descriptionText = (TextView)view.findViewById(ViewIds.siq_chat_card_description);
		descriptionText.setTypeface(UiUtils.getRegularTypeface());
		articlesListParent = (LinearLayout)view.findViewById(ViewIds.siq_chat_card_articles_list_parent);
		articlesTitle = (TextView)view.findViewById(ViewIds.siq_chat_card_articles_title);
		articlesTitle.setTypeface(UiUtils.getBoldTypeface());

		articlesRecycler = (RecyclerView)view.findViewById(ViewIds.siq_chat_card_articles_list);
		articlesLayoutManager = new LinearLayoutManager(articlesRecycler.getContext());

		actionsParent = (LinearLayout)view.findViewById(ViewIds.siq_chat_card_links_actionlist_parent);
		actionsParent.getBackground().setColorFilter(ThemeUtils.resolveColor(actionsParent.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);

		actionsRecycler = (RecyclerView)view.findViewById(ViewIds.siq_chat_card_links_actionlist);
		actionsRecycler.getBackground().setColorFilter(ThemeUtils.resolveColor(actionsRecycler.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);

		actionsLayoutManager = new LinearLayoutManager(actionsRecycler.getContext());
	}

	/**
	 * Resolves the link, quote and bullet colours from the theme and applies them through
	 * formatText. It then passes the result to insertSeparator with a run of ten underscores. The
	 * title and the description both go through these steps.
	 */
	private SpannableStringBuilder buildStyledText(Context context, String value) {
		int linkColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_linkcolor);
		int quoteColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_quotecolor);
		int bulletColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_bulletcolor);

		SpannableStringBuilder spannableText = new SpannableStringBuilder(value);
		spannableText = TextFormatUtils.formatText(context, spannableText, linkColor, quoteColor, bulletColor, false);
		spannableText = TextFormatUtils.insertSeparator(spannableText, "__________");
		return spannableText;
	}

    @Override
    public void bind(SalesIQChat chat, final ChatMessage message, boolean isOutgoingMsg) {
        super.bind(chat, message, isOutgoingMsg);
		SpannableStringBuilder spannableText;
		String value = message.getMessageText();
		value = ChatUtils.sanitizeText(value);
		Context context = itemView.getContext();
		spannableText = buildStyledText(context, value);
		titleText.setText(spannableText);

		CardPayload cardPayload = message.getCard();
		String description = cardPayload.getContent().getDescription();
		if(description != null) {
			descriptionText.setVisibility(View.VISIBLE);
			context =  itemView.getContext();
			SpannableStringBuilder spannableText2 = buildStyledText(context, ChatUtils.sanitizeText(description));
			descriptionText.setText(spannableText2);
		}
		else {
			descriptionText.setVisibility(View.GONE);
		}

		ArrayList articles = cardPayload.getContent().getArticles();
		if(articles != null && articles.size() > 0) {
			articlesListParent.setVisibility(View.VISIBLE);
			// The payload can hide the articles heading while the list itself still shows.
			if(cardPayload.getContent().isTitleHidden()) {
				articlesTitle.setVisibility(View.GONE);
			}
			else {
				articlesTitle.setVisibility(View.VISIBLE);
			}
			ArticlesAdapter articlesAdapter;
			articlesRecycler.setLayoutManager(articlesLayoutManager);
			articlesRecycler.setAdapter(articlesAdapter = new ArticlesAdapter(articles));
		}
		else {
			articlesListParent.setVisibility(View.GONE);
		}

		if(cardPayload.getContent().getImageUrl() != null) {
			cardImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(cardPayload.getContent().getImageUrl(), cardImage);
		}
		else {
			cardImage.setVisibility(View.GONE);
		}

		if(cardPayload.getContent().getActions() != null) {
			ArrayList actions = cardPayload.getContent().getActions();
			// Drops a client action whose name is not in the allowed list so that it is never
			// rendered. The loop exits right after the first removal.
			LinksLoop:
			for(int i=0;i<actions.size();i++) {
				Hashtable action = (Hashtable)actions.get(i);
				if(action != null) {
					String actionType = ChatUtils.getStringValue(action.get("type"));
					if("client_action".equalsIgnoreCase(actionType)) {
						String clientActionName = ChatUtils.getStringValue(action.get("clientaction_name"));
						List allowedActions = AppContextHolder.ActionHandlerHolder.getAllowedActions();
						if(!allowedActions.contains(clientActionName)) {
							actions.remove(i);
							break LinksLoop;
						}
					}
				}
			}
			if(actions.size() > 0) {
				actionsParent.setVisibility(View.VISIBLE);
				actionsRecycler.setLayoutManager(actionsLayoutManager);
				// A new adapter is built on each bind and stored in actionsAdapter, which the
				// action callbacks use for refreshes.
				actionsRecycler.setAdapter(actionsAdapter = new ActionsAdapter(actions, cardPayload.getContent(), message));
			}
			else {
				actionsParent.setVisibility(View.GONE);
			}
		}
		else {
			actionsParent.setVisibility(View.GONE);
		}

		// Tapping the image hands the whole message to the card click listener.
		cardImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCardClick(message);
			}
		});

    }
}
