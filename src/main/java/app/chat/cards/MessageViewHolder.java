/*
 * Binds one chat message into a recycled list row. The constructor looks up the row's child views
 * once. Each bind call then hides the optional parts (suggestions, skip card, rating), sets name
 * and time margins for one of two sides chosen by the outgoing flag, and fills in the avatar, the
 * delivery state, any bot suggestions and a time label. Taps on chips, actions and the skip card
 * go to a shared listener field that is read at tap time. Three inner adapters draw the horizontal
 * lists, while the vertical layout inflates chips straight into a flow layout.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.ui.customviews.FlowLayout;
import com.zoho.livechat.android.utils.ImageUtils;

import app.articles2.ChatUtils;
import app.articles2.DepartmentUtils;
import app.articles2.ImageDownloadManager;
import app.articles2.SessionState;
import app.articles2.ThemeUtils;
import app.chat.emoji.EmojiManager;
import app.chat.image.ImageDisplayer;
import app.chat.image.ImageLoadListener;
import app.chat.listeners.CalendarListener;
import app.chat.listeners.DownloadListener;
import app.chat.models.ChatMessage;
import app.chat.models.Department;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Base row holder that owns the shared parts around a message bubble: avatar, sender name, time,
 * state line, rating badge, suggestion rows and skip card. The owner configures it through the
 * setters and then calls bind. The setter calls must come first for the avatar visibility and the
 * bottom margin, because bind reads both while it runs.
 */
public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Root row layout. Its LinearLayout params get the bottom margin on every bind, so the parent
     * layout is expected to be a LinearLayout.
     */
    private RelativeLayout mainMsgLayout;
    /**
     * Package-visible and fixed at construction. It picks which branch of bind runs: the avatar,
     * colored name, rating and bot-card branch, or the "You"/custom name and delivery-state
     * branch.
     */
    boolean outgoing;
    private ImageView senderAvatar;
    private RelativeLayout msgContainer;
    private LinearLayout senderTimeContainer;
    private TextView timeTextView;
    private LinearLayout senderNameContainer;
    private TextView senderNameView;
    /**
     * Horizontal list for department, suggestion or action chips. It is used when the theme's
     * suggestion orientation is not "VERTICAL".
     */
    private RecyclerView suggestionsList;
    /**
     * Created once per holder and handed to suggestionsList again on every bind that shows the
     * list, so no new manager is allocated per message.
     */
    private LinearLayoutManager suggestionsLayoutManager;
    /**
     * Wrapping container used instead of suggestionsList when the theme orientation is "VERTICAL".
     * Its children are rebuilt on every bind that shows it.
     */
    private FlowLayout suggestionFlowLayout;
    private CardView skipCard;
    private LinearLayout skipParent;
    private RelativeLayout skipView;
    private TextView skipText;
    private RelativeLayout ratingLayout;
    private ImageView ratingIcon;
    private LinearLayout stateLayout;
    private TextView stateTextView;
    private ImageView failedStatusIcon;
    /**
     * Only stored and returned by isSelected. Nothing in this class changes the look based on it.
     */
    private boolean selected;
    /**
     * Bottom margin in pixels applied to mainMsgLayout at the start of each bind. It is zero until
     * setBottomMargin is called.
     */
    private int bottomMargin;
    /**
     * Receives skip, suggestion, department, action and send callbacks. Every click handler checks
     * it for null at click time, so it can be set or replaced after bind.
     */
    private CalendarListener actionListener;

    /**
     * Caches every child view so that bind does no lookups. Every view id here must exist in the
     * inflated layout, since the results are cast and used at once. For example, setTypeface on
     * timeTextView would fail if the id were missing.
     */
    MessageViewHolder(View convertView, boolean isOutgoing) {
        super(convertView);

        this.outgoing=isOutgoing;
        this.mainMsgLayout= (RelativeLayout) convertView.findViewById(ViewIds.siq_main_msg_layout);
        this.senderAvatar= (ImageView) convertView.findViewById(ViewIds.siq_sender_avatar);
        this.msgContainer= (RelativeLayout) convertView.findViewById(ViewIds.siq_msg_container);
        this.senderTimeContainer= (LinearLayout) convertView.findViewById(ViewIds.siq_sender_time_container);
        this.timeTextView= (TextView) convertView.findViewById(ViewIds.siq_timetextview);
        this.timeTextView.setTypeface(UiUtils.getTypeface());
        this.senderNameContainer= (LinearLayout) convertView.findViewById(ViewIds.siq_sender_name_container);
        this.senderNameView= (TextView) convertView.findViewById(ViewIds.siq_sender_name);
        this.senderNameView.setTypeface(UiUtils.getTypeface());
        this.suggestionsList=(RecyclerView) convertView.findViewById(ViewIds.siq_suggestions_list);
        // Horizontal, not reversed, so chips run left to right and scroll sideways.
        this.suggestionsLayoutManager = new LinearLayoutManager(convertView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.suggestionFlowLayout=(FlowLayout) convertView.findViewById(ViewIds.siq_suggestion_flowlayout);
        // Replaces whatever layout params the flow layout had with full width, content height and
        // a 15dp bottom gap under the chips. The params type assumes a LinearLayout parent.
        LinearLayout.LayoutParams flowLayout=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        flowLayout.setMargins(0, 0, 0, UiUtils.dpToPx(15f));
        this.suggestionFlowLayout.setLayoutParams(flowLayout);
        this.skipCard=(CardView) convertView.findViewById(ViewIds.siq_chat_card_bot_skip_layout);
        this.skipParent= (LinearLayout) convertView.findViewById(ViewIds.siq_skip_parent);
        this.skipView= (RelativeLayout) convertView.findViewById(ViewIds.siq_skip_view);
        this.skipText= (TextView) convertView.findViewById(ViewIds.siq_skip_text);
        this.skipText.setTypeface(UiUtils.getTypeface());
        this.ratingLayout=(RelativeLayout) convertView.findViewById(ViewIds.siq_msg_rating_layout);
        this.ratingIcon= (ImageView) convertView.findViewById(ViewIds.siq_msg_rating_icon);
        this.stateLayout=(LinearLayout) convertView.findViewById(ViewIds.siq_msg_state_layout);
        this.stateTextView= (TextView) convertView.findViewById(ViewIds.siq_msg_state_textview);
        this.stateTextView.setTypeface(UiUtils.getTypeface());
        this.failedStatusIcon= (ImageView) convertView.findViewById(ViewIds.siq_message_status_failed);

    }

    /**
     * Builds the rating badge background: a filled rounded rectangle with a thin 0.67dp outline in
     * the operator bubble color.
     */
    private GradientDrawable createBubbleBackground(Context context) {
        GradientDrawable shape=new GradientDrawable();

        float bgRect=UiUtils.dpToPx(20f);
        float bgRectBottom=UiUtils.dpToPx(3f);
        // GradientDrawable reads the radii as x/y pairs for the top-left, top-right, bottom-right
        // and bottom-left corners. So every corner is 20dp except the bottom-right, which is 3dp.
        shape.setCornerRadii(new float[]{bgRect,bgRect, bgRect, bgRect, bgRectBottom, bgRectBottom, bgRect, bgRect});
        shape.setColor(ThemeUtils.resolveColor(context, ColorRes2.siq_chat_card_rattedview_background_color));
        shape.setStroke(UiUtils.dpToPx(0.67f),ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_backgroundcolor_operator));
        return shape;
    }

    /**
     * Fills the avatar in three stages. It sets a default drawable, swaps it for a system icon
     * when the message is a system message, and otherwise shows the sender's image from disk,
     * downloading it first when needed. Nothing happens when the avatar is not VISIBLE, so
     * setAvatarVisibility must run before bind.
     */
    private void loadSenderAvatar(ChatMessage message, SalesIQChat chat) {
        if (senderAvatar.getVisibility()==View.VISIBLE) {
            // Tints the avatar's existing background with the theme background color. The avatar
            // view must therefore have a background drawable set in its layout.
            senderAvatar.getBackground().setColorFilter(ThemeUtils.resolveColor(senderAvatar.getContext(), ColorRes2.siq_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
            // Bot messages always get the bot icon. For other senders the icon follows the theme
            // type, where "DARK" (any case) selects the dark variant and anything else selects the
            // light one.
            Drawable defaultOperatorImage;
            if(message.isBot()){
                defaultOperatorImage= AppCompatResources.getDrawable(msgContainer.getContext(), DrawableIds.salesiq_vector_bot_default);
            }else if("DARK".equalsIgnoreCase(ThemeUtils.getThemeType(msgContainer.getContext()))) {
                defaultOperatorImage = AppCompatResources.getDrawable(msgContainer.getContext(), DrawableIds.salesiq_operator_default_dark);
            }else {
                defaultOperatorImage = AppCompatResources.getDrawable(msgContainer.getContext(), DrawableIds.salesiq_operator_default_light);
            }
            DisplayImageOptions displayOptions=new DisplayImageOptions.Builder().v(true).w(false).y(true).bitmapConfig(Bitmap.Config.RGB_565).z(new ImageDisplayer()).build();
            // The default is set before any async load, so a recycled row does not keep showing
            // the previous message's avatar while the new one loads or when no image exists.
            senderAvatar.setImageDrawable(defaultOperatorImage);
            // A system message needs all of these: meta present, a system-message value in meta,
            // and a sender id that starts with "$". Only then is the system icon shown instead of
            // a downloaded image.
            if(message.getMeta()!=null && message.getMeta().getSystemMessage()!=null && message.getSender()!=null && message.getSender().startsWith("$")){
                Drawable systemImage;
                if (ThemeUtils.getThemeType(senderAvatar.getContext()).equalsIgnoreCase("DARK")) {
                    systemImage = AppCompatResources.getDrawable(msgContainer.getContext(), DrawableIds.siq_system_generated_dark);
                }else{
                    systemImage = AppCompatResources.getDrawable(msgContainer.getContext(), DrawableIds.siq_system_generated);
                }
                senderAvatar.setImageDrawable(systemImage);
            }else if (message.getSender()!=null) {
                // The on-disk path is derived from the sender id alone. The same file object is
                // used for the cached display and, after a download, for the fresh display.
                final File file= ImageUtils.INSTANCE.getFileFromDisk(message.getSender());
                // A file is shown straight from disk only when SessionState already lists the
                // sender id and the file exists. Otherwise a download runs, even if an older file
                // exists on disk.
                if(SessionState.isBlockedId(message.getSender()) && file.exists()){
                    ImageLoader.getInstance().displayImage(ChatUtils.toFileUri(file), senderAvatar, displayOptions);
                    return;
                }
                // The download result is written to the file looked up above. Only onCompleted
                // acts, while the failure, progress and start callbacks do nothing, so a failed
                // download leaves the default drawable in place.
                ImageDownloadManager.getInstance().download(UrlUtil.b(message.getSender()), message.getSender(), 0L, new DownloadListener() {
                    @Override
                    public void onCompleted() {
                        // Displays into the avatar view held by this holder when the download
                        // completes.
                        ImageLoader.getInstance().displayImage(ChatUtils.toFileUri(file), senderAvatar, displayOptions, new ImageLoadListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Records the sender id only after a successful decode. Later
                                // binds for this sender then take the disk path above and skip the
                                // download.
                                SessionState.addBlockedId(message.getSender());
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onProgress(int current, int total) {

                    }

                    @Override
                    public void onStarted() {

                    }
                });
            }
        }
    }
    /**
     * Width cap for content in this row: 270dp converted to pixels. Suggestion text in the flow
     * layout is capped 10dp below this, at 260dp.
     */
    public int getMaxWidth(){
        return UiUtils.dpToPx(270f);
    }

    public RelativeLayout getMainMsgLayout() {
        return mainMsgLayout;
    }

    public ImageView getFailedStatusIcon() {
        return failedStatusIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    /**
     * Shows the rating badge with the given icon. bind always hides ratingLayout first, so this
     * must be called after bind for the badge to stay visible.
     */
    void showRating(Drawable iconDrawable) {
        ratingLayout.setVisibility(View.VISIBLE);
        ratingIcon.setImageDrawable(iconDrawable);
        ViewCompat.setBackground(ratingLayout,createBubbleBackground(ratingLayout.getContext()));
    }

    /**
     * Fills the row for one message. The isLastMessage flag gates all bot cards, so suggestions
     * and skip buttons appear only on the newest message. The chat may be null, which simply turns
     * off the bot-card section.
     */
    public void bind(SalesIQChat chat,final ChatMessage message,boolean isLastMessage) {
        // Holders are reused, so every optional part is hidden up front. Each later branch
        // re-shows only what the current message needs.
        suggestionsList.setVisibility(View.GONE);
        suggestionFlowLayout.setVisibility(View.GONE);
        skipCard.setVisibility(View.GONE);
        ratingLayout.setVisibility(View.GONE);

        // Horizontal margins are cleared and the bottom margin comes from setBottomMargin, so
        // spacing set for an earlier message never carries over.
        LinearLayout.LayoutParams rlp= (LinearLayout.LayoutParams) mainMsgLayout.getLayoutParams();
        rlp.setMargins(0, 0, 0, bottomMargin);
        rlp.setMarginStart(0);
        rlp.setMarginEnd(0);
        RelativeLayout.LayoutParams nlp;
        RelativeLayout.LayoutParams tlp;

        // Time and name container params are fetched once and changed in place by whichever side
        // branch runs below.
        tlp=(RelativeLayout.LayoutParams) senderTimeContainer.getLayoutParams();
        nlp = (RelativeLayout.LayoutParams) senderNameContainer.getLayoutParams();
        if(outgoing){
            loadSenderAvatar(message, chat);
            senderNameView.setVisibility(View.VISIBLE);
            // The name is formatted and then converted to emoji spans before display. A null
            // sender name here goes straight into formatText without a check.
            final Spannable text = EmojiManager.getInstance().toSpannable(ChatUtils.formatText(message.getSenderName()));
            senderNameView.setText(text);

            // Uses the same three-part system-message test as loadSenderAvatar, so the red name
            // and the system icon always appear together.
            if(message.getMeta()!=null && message.getMeta().getSystemMessage()!=null && message.getSender()!=null && message.getSender().startsWith("$")){
                senderNameView.setTextColor(Color.RED);
            }else {
                senderNameView.setTextColor(ThemeUtils.resolveColor(senderNameView.getContext(), ColorRes2.siq_chat_message_sendername_textcolor));
            }
            // Left inset for name and time. It is 10dp, or 50dp when avatars are enabled, so the
            // text clears the 40dp avatar column. For example, on a density of 2 that is 20px or
            // 100px.
            int margin = UiUtils.dpToPx(10f);
            if(ChatUtils.isAvatarEnabled()){
                margin+=UiUtils.dpToPx(40f);
            }


            nlp.setMargins(margin, 0, 0, UiUtils.dpToPx(4f));
            tlp.setMargins(margin, UiUtils.dpToPx(4f), 0, 0);
            nlp.setMarginStart(margin);
            nlp.setMarginEnd(0);
            tlp.setMarginStart(margin);
            tlp.setMarginEnd(0);

            // A rating of 0 counts as no rating, so only a nonzero value can change the time
            // container's layout.
            if(message.getRating()!=null && message.getRating().getValue()!=0){
                // Sender name length is capped at 18. A 25-character name counts as 18, and an
                // 11-character name counts as 11.
                int possibleBreakPoint=message.getSenderName().length()>18?18:message.getSenderName().length();
                // Formats in the device locale, so the length of displayDate depends on locale.
                // For example, "09:05 AM" is 8 characters.
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                String displayDate = mSimpleDateFormat.format(message.getTime());

                String ratingText;
                // An empty label counts as missing, and a default label is then looked up from the
                // rating value.
                if(message.getRating().getLabel()!=null && message.getRating().getLabel().length()>0){
                    ratingText=message.getRating().getLabel();
                }else {
                    ratingText=ChatUtils.getRatingLabel(timeTextView.getContext(), message.getRating().getValue());
                }
                // Short rating texts move the time container's margins
                int finalLength=displayDate.length();
                // Example: with an 11-character name and an 8-character date, breakPoint is 11 + 8
                // - 5 = 14. A 4-character rating text then passes the test below.
                int breakPoint=possibleBreakPoint + finalLength - 5;
                if(ratingText.length()<=breakPoint){
                    // The 70 is passed as pixels without dpToPx. setMargins also sets the left
                    // margin to 0 here, replacing the inset set above.
                    tlp.setMargins(0, 0, 0, 70);
                }

            }
            // Bot cards need all of these: a non-null chat whose status is not 4, the last message
            // in the list, non-null meta, and a message type other than 23.
            if(chat!=null && chat.getStatus()!=4 &&  isLastMessage && message.getMeta()!=null && message.getMessageType()!=23){
                // Prompt cards show exactly one of: a skip card, department chips, or action
                // buttons. They are checked in that order, and the first condition that matches
                // wins.
                if(message.getMeta().isPromptCard()) {
                    // The skip card shows only when the prompt is skippable and has no actions. A
                    // skippable prompt that has actions falls through to the checks below.
                    if(message.getMeta().isSkippable() && message.getMeta().getActions()==null) {
                        skipCard.setVisibility(View.VISIBLE);
                        skipParent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT,ThemeUtils.resolveColor(skipParent.getContext(), ColorRes2.siq_chat_card_skiplayout_backgroundcolor), UiUtils.dpToPx(20f),UiUtils.dpToPx(1.5f),ThemeUtils.resolveColor(skipCard.getContext(), ColorRes2.siq_chat_card_skiplayout_strokecolor)));
                        // A prompt skip calls onSkipClicked, while the skip on an input card
                        // further down sends a message instead.
                        skipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(actionListener!=null){
                                    actionListener.onSkipClicked();
                                }
                            }
                        });
                    }else if(message.getMeta().getSuggestions()!=null) {
                        // The message's suggestions only decide whether this branch runs. The
                        // chips come from the filtered department list, and nothing shows when
                        // that list is empty.
                        final ArrayList<Department> deptSuggestions = DepartmentUtils.getFilteredDepartments(false, null);
                        if(deptSuggestions.size()>0){
                            // Theme orientation "VERTICAL" (any case) chooses the wrapping flow
                            // layout, and any other value chooses the horizontal list.
                            if ("VERTICAL".equalsIgnoreCase(ThemeUtils.getSuggestionOrientation(mainMsgLayout.getContext()))) {
                                suggestionFlowLayout.setVisibility(View.VISIBLE);
                                // Chips from the previous bind are removed first, or a recycled
                                // row would pile up duplicates.
                                suggestionFlowLayout.removeAllViews();
                                for(int i=0;i<deptSuggestions.size();i++) {
                                    final Department department=deptSuggestions.get(i);
                                    // Inflated with no parent. Layout params are then set on the
                                    // inner parent view, with a 6dp gap to the right and below
                                    // each chip.
                                    View view= LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.siq_item_dept_selection,null);
                                    FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                    flp.setMargins(UiUtils.dpToPx(0f), UiUtils.dpToPx(0f), UiUtils.dpToPx(6f), UiUtils.dpToPx(6f));

                                    LinearLayout deptParent= (LinearLayout) view.findViewById(ViewIds.siq_dept_suggestion_parent);
                                    deptParent.setLayoutParams(flp);
                                    deptParent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT,ThemeUtils.resolveColor(deptParent.getContext(), ColorRes2.siq_backgroundcolor), UiUtils.dpToPx(20f),UiUtils.dpToPx(1.5f),ThemeUtils.resolveColor(deptParent.getContext(), ColorRes2.siq_chat_card_department_suggestion_bordercolor)));

                                    LinearLayout deptView= (LinearLayout) view.findViewById(ViewIds.siq_dept_suggestion_view);
                                    View deptStatusView= view.findViewById(ViewIds.siq_dept_suggestion_status);

                                    // The small oval status dot is colored by whether the
                                    // department is available.
                                    GradientDrawable shape=new GradientDrawable();

                                    shape.setShape(GradientDrawable.OVAL);

                                    if(department.isAvailable()){
                                        shape.setColor(ThemeUtils.resolveColor(deptStatusView.getContext(), ColorRes2.siq_chat_department_suggestion_available_statusviewcolor));
                                    }else{
                                        shape.setColor(ThemeUtils.resolveColor(deptStatusView.getContext(), ColorRes2.siq_chat_department_suggestion_unavailable_statusviewcolor));
                                    }
                                    ViewCompat.setBackground(deptStatusView, shape);

                                    TextView deptTextView= (TextView) view.findViewById(ViewIds.siq_dept_suggestion_text);
                                    // Falls back to the raw department name when formatText
                                    // returns null.
                                    String deptTitle= ChatUtils.formatText(department.getName());
                                    if(deptTitle!=null)
                                        deptTextView.setText(deptTitle);
                                    else
                                        deptTextView.setText(department.getName());

                                    suggestionFlowLayout.addView(view);
                                    // The department is captured per chip, so each tap reports its
                                    // own department.
                                    deptView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(actionListener!=null){
                                                actionListener.onDepartmentSelected(department);
                                            }
                                        }
                                    });

                                }
                            }else {
                                // A 44dp left padding with clipToPadding off makes the list start
                                // indented, while scrolled chips can still draw into the padding.
                                suggestionsList.setVisibility(View.VISIBLE);
                                suggestionsList.setPadding(UiUtils.dpToPx(44f), 0, 0, 0);
                                suggestionsList.setClipToPadding(false);
                                suggestionsList.setLayoutManager(suggestionsLayoutManager);
                                DepartmentAdapter adapter=new DepartmentAdapter(deptSuggestions);
                                suggestionsList.setAdapter(adapter);
                            }
                        }
                    }else if(message.getMeta().getActions()!=null) {
                        // Actions are plain strings. The ActionSuggestionAdapter reports whether
                        // the tapped action is the first one.
                        final ArrayList<String> suggestions = message.getMeta().getActions();
                        if (suggestions != null) {
                            suggestionsList.setVisibility(View.VISIBLE);
                            suggestionsList.setPadding(UiUtils.dpToPx(44f), 0, 0, 0);
                            suggestionsList.setClipToPadding(false);
                            suggestionsList.setLayoutManager(suggestionsLayoutManager);
                            ActionSuggestionAdapter adapter = new ActionSuggestionAdapter(suggestions);
                            suggestionsList.setAdapter(adapter);
                        }
                    }
                }else {

                    // On non-prompt cards, suggestions and the skip card below are checked on
                    // their own, so both can show at once.
                    if(message.getMeta().getSuggestions()!=null){

                        final ArrayList<Object> suggestionsObj = message.getMeta().getSuggestions();
                        // An empty suggestion list shows nothing, and neither container is made
                        // visible.
                        if(suggestionsObj.size()>0){
                            if ("VERTICAL".equalsIgnoreCase(ThemeUtils.getSuggestionOrientation(mainMsgLayout.getContext()))) {
                                suggestionFlowLayout.setVisibility(View.VISIBLE);
                                suggestionFlowLayout.removeAllViews();

                                for(int i=0;i<suggestionsObj.size();i++) {
                                    String suggestion;
                                    // A suggestion entry can be a table whose "text" entry gives
                                    // the label, or any other object that is converted as a whole.
                                    if(suggestionsObj.get(i) instanceof Hashtable<?, ?>){
                                        Hashtable<String, String> data=(Hashtable<String, String>) suggestionsObj.get(i);
                                        suggestion=ChatUtils.toStringValue(data.get("text"));
                                    }else{
                                        suggestion=ChatUtils.toStringValue(suggestionsObj.get(i));
                                    }
                                    // Copied into a final local so the click handler can capture
                                    // this chip's text.
                                    final String suggestionText=suggestion;

                                    View view= LayoutInflater.from(itemView.getContext()).inflate(LayoutRes.siq_item_bot_suggestions,null);
                                    FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                                    LinearLayout suggestionParent= (LinearLayout) view.findViewById(ViewIds.siq_suggestion_parent);
                                    suggestionParent.setLayoutParams(flp);
                                    suggestionParent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT,ThemeUtils.resolveColor(suggestionParent.getContext(), ColorRes2.siq_chat_card_suggestionview_backgroundcolor), UiUtils.dpToPx(20f),UiUtils.dpToPx(1.5f),ThemeUtils.resolveColor(suggestionParent.getContext(), ColorRes2.siq_chat_card_suggestionview_strokecolor)));

                                    RelativeLayout suggestionView= (RelativeLayout) view.findViewById(ViewIds.siq_suggestion_view);

                                    TextView suggestionViewTxt= (TextView) view.findViewById(ViewIds.siq_suggestion_text);
                                    suggestionViewTxt.setTypeface(UiUtils.getTypeface());
                                    // Keeps long suggestions inside the row: 270dp minus 10dp, so
                                    // 260dp before the text wraps.
                                    suggestionViewTxt.setMaxWidth(getMaxWidth()-UiUtils.dpToPx(10f));
                                    suggestionViewTxt.setText(suggestionText);
                                    suggestionFlowLayout.addView(view);
                                    // A tap sends back the displayed text, not the original entry
                                    // object.
                                    suggestionView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(actionListener!=null){
                                                actionListener.onSuggestionClicked(suggestionText);
                                            }
                                        }
                                    });

                                }
                            }else {
                                // Same indented horizontal list setup as the department and action
                                // variants.
                                suggestionsList.setVisibility(View.VISIBLE);
                                suggestionsList.setPadding(UiUtils.dpToPx(44f), 0, 0, 0);
                                suggestionsList.setClipToPadding(false);
                                suggestionsList.setLayoutManager(suggestionsLayoutManager);
                                // In this horizontal path the adapter reads entries the same way
                                // as the flow layout path above.
                                SuggestionAdapter adapter=new SuggestionAdapter(suggestionsObj);
                                suggestionsList.setAdapter(adapter);
                            }
                        }
                    }

                    // A skip card appears for any input card marked skippable, even if suggestion
                    // chips are also showing.
                    if (message.getMeta().getInputCard() != null && message.getMeta().isSkippable()) {
                        skipCard.setVisibility(View.VISIBLE);
                        skipParent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT,ThemeUtils.resolveColor(skipCard.getContext(), ColorRes2.siq_chat_card_skiplayout_backgroundcolor), UiUtils.dpToPx(20f),UiUtils.dpToPx(1.5f),ThemeUtils.resolveColor(skipCard.getContext(), ColorRes2.siq_chat_card_skiplayout_strokecolor)));
                        // Skipping an input card sends a literal "-" through sendMessage with a
                        // null second argument.
                        skipView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (actionListener != null) {
                                    Hashtable<String, String> payload = new Hashtable<>();
                                    payload.put("type", "skip");
                                    payload.put("value", "-");
                                    actionListener.sendMessage("-",null);
                                }
                            }
                        });
                    }

                }
            }
        }else{
            // The other side: the name shows right-aligned with a 10dp right margin, and the
            // failed icon is hidden until the status check below shows it again.
            senderNameView.setVisibility(View.VISIBLE);
            failedStatusIcon.setVisibility(View.GONE);

            // A custom name is used only when the visitor-name setting is on and the name is not
            // null or empty. Otherwise the localized "you" string is shown.
            if (ChatUtils.isVisitorNameEnabled() && !ChatUtils.isNullOrEmpty(message.getSenderName())) {
                final Spannable text = EmojiManager.getInstance().toSpannable(ChatUtils.formatText(message.getSenderName()));
                senderNameView.setText(text);
            } else {
                senderNameView.setText(senderNameView.getContext().getResources().getString(StringRes2.livechat_messages_you));
            }

            // The state line gets the same 5dp end margin as the name and time, so all three line
            // up on the end edge.
            RelativeLayout.LayoutParams slp= (RelativeLayout.LayoutParams) stateLayout.getLayoutParams();

            tlp.setMargins(0, UiUtils.dpToPx(4f),UiUtils.dpToPx(10f), 0);
            nlp.setMargins(0,0,UiUtils.dpToPx(10f),UiUtils.dpToPx(4f));
            tlp.setMarginStart(0);
            tlp.setMarginEnd(UiUtils.dpToPx(5f));
            nlp.setMarginStart(0);
            nlp.setMarginEnd(UiUtils.dpToPx(5f));
            slp.setMarginStart(0);
            slp.setMarginEnd(UiUtils.dpToPx(5f));

            // DELIVERED and SENT both read "Sent". ONPROGRESS, SENDING and NOTSENT read
            // "Sending...". FAILURE swaps the text for the failed icon. Any other status leaves
            // the state text as an earlier bind left it.
            if (message.getStatus() == ZohoLDContract.MSGSTATUS.DELIVERED.value() || message.getStatus() == ZohoLDContract.MSGSTATUS.SENT.value()) {
                stateTextView.setVisibility(View.VISIBLE);
                stateTextView.setText("Sent");
            }else if (message.getStatus() == ZohoLDContract.MSGSTATUS.ONPROGRESS.value() || message.getStatus() == ZohoLDContract.MSGSTATUS.SENDING.value() || message.getStatus() == ZohoLDContract.MSGSTATUS.NOTSENT.value()) {
                stateTextView.setVisibility(View.VISIBLE);
                stateTextView.setText("Sending...");
            }else if (message.getStatus() == ZohoLDContract.MSGSTATUS.FAILURE.value()) {
                // On failure the text is hidden, but the next bind of this holder does not make it
                // visible again unless the status is one of the sent or sending values.
                stateTextView.setVisibility(View.GONE);
                failedStatusIcon.setVisibility(View.VISIBLE);
            }
        }

        // The label is compared to the localized "today" string. A match shows only the time, for
        // example "10:15 AM". Any other label is joined with the time, for example "Yesterday,
        // 10:15 AM".
        String datetime = ChatUtils.getDateLabel(timeTextView.getContext(), message.getTime());
        String time = ChatUtils.formatTime(message.getTime());
        if (datetime.equals(timeTextView.getContext().getResources().getString(StringRes2.livechat_day_today))) {
            timeTextView.setText(time);
        } else {
            String timetext = datetime + ", " + time;
            timeTextView.setText(timetext);
        }
    }
    /**
     * Must be set before bind. loadSenderAvatar does nothing unless the avatar is VISIBLE.
     */
    public void setAvatarVisibility(int visibility){
        this.senderAvatar.setVisibility(visibility);
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Read on the next bind, not applied at once.
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Controls the whole name container, separate from senderNameView, which bind always makes
     * visible.
     */
    public void setSenderNameVisibility(int visibility) {
        senderNameContainer.setVisibility(visibility);
    }

    public void setStateVisibility(int visibility) {
        stateLayout.setVisibility(visibility);
    }

    public void setSenderTimeVisibility(int visibility) {
        senderTimeContainer.setVisibility(visibility);
    }

    /**
     * A null listener is allowed. Every tap handler checks for null and then does nothing.
     */
    public void setActionListener(CalendarListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Horizontal list of departments. It keeps the given list reference and reports taps to the
     * outer holder's listener.
     */
    class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentHolder> {
        ArrayList<Department> departments;
        DepartmentAdapter (ArrayList<Department> deptSuggestions){
            this.departments=deptSuggestions;
        }
        /**
         * Sets the name, colors the status dot by availability and wires the tap. The listener is
         * replaced on each bind, so a recycled chip always reports its current department.
         */
        public void bindDepartment(DepartmentHolder holder, final int position) {
            final Department department=departments.get(position);
            // Falls back to the raw name when formatText returns null, the same as in the
            // flow-layout chips.
            String text= ChatUtils.formatText(department.getName());
            if(text!=null)
                holder.text.setText(text);
            else
                holder.text.setText(department.getName());

            GradientDrawable shape=new GradientDrawable();

            shape.setShape(GradientDrawable.OVAL);

            if(department.isAvailable()){
                shape.setColor(ThemeUtils.resolveColor(holder.statusView.getContext(), ColorRes2.siq_chat_department_suggestion_available_statusviewcolor));
            }else{
                shape.setColor(ThemeUtils.resolveColor(holder.statusView.getContext(), ColorRes2.siq_chat_department_suggestion_unavailable_statusviewcolor));
            }
            ViewCompat.setBackground(holder.statusView, shape);
            holder.deptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener!=null){
                        actionListener.onDepartmentSelected(department);
                    }
                }
            });
        }

        @Override
        public DepartmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DepartmentHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_dept_selection,parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter shows no rows instead of failing.
            if(departments==null){
                return 0;
            }
            return departments.size();
        }

        @Override
        public void onBindViewHolder(DepartmentHolder holder, int position) {
            bindDepartment(holder, position);
        }

        /**
         * Caches the chip's views and paints its rounded, bordered background once per created
         * view, not on each bind.
         */
        public class DepartmentHolder extends RecyclerView.ViewHolder {
            LinearLayout parent;
            LinearLayout deptView;
            View statusView;
            TextView text;
            public DepartmentHolder(View v) {
                super(v);
                parent= (LinearLayout) v.findViewById(ViewIds.siq_dept_suggestion_parent);
                parent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT,ThemeUtils.resolveColor(parent.getContext(), ColorRes2.siq_backgroundcolor), UiUtils.dpToPx(20f),UiUtils.dpToPx(1.5f),ThemeUtils.resolveColor(parent.getContext(), ColorRes2.siq_chat_card_department_suggestion_bordercolor)));
                deptView= (LinearLayout) v.findViewById(ViewIds.siq_dept_suggestion_view);
                text= (TextView) v.findViewById(ViewIds.siq_dept_suggestion_text);
                text.setTypeface(UiUtils.getTypeface());
                statusView= v.findViewById(ViewIds.siq_dept_suggestion_status);
            }
        }
    }
    /**
     * Horizontal list of bot suggestions. It keeps the given list and reports the displayed text
     * on tap.
     */
    class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder> {
        ArrayList<Object> items;
        SuggestionAdapter (ArrayList<Object> items){
            this.items=items;
        }
        public void bindSuggestion(SuggestionHolder holder, int position) {
            // A Hashtable item shows its "text" value. Any other item is converted with
            // toStringValue.
            final Object item=items.get(position);
            final String text;
            if(item instanceof Hashtable<?, ?>){
                text=ChatUtils.toStringValue(((Hashtable<?, ?>) item).get("text"));
            }else{
                text=ChatUtils.toStringValue(item);
            }
            holder.text.setText(text);
            // The text captured here is the label shown, so taps send exactly what the user sees.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener!=null){
                        actionListener.onSuggestionClicked(text);
                    }
                }
            });
        }

        @Override
        public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SuggestionHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_bot_suggestions,parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if(items==null){
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(SuggestionHolder holder, int position) {
            bindSuggestion(holder, position);
        }

        /**
         * Uses the same suggestion chip layout and background as the flow-layout chips, styled
         * once per created view.
         */
        public class SuggestionHolder extends RecyclerView.ViewHolder {
            LinearLayout parent;
            RelativeLayout button;
            TextView text;
            public SuggestionHolder(View v) {
                super(v);
                parent= (LinearLayout) v.findViewById(ViewIds.siq_suggestion_parent);
                parent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT,ThemeUtils.resolveColor(parent.getContext(), ColorRes2.siq_chat_card_suggestionview_backgroundcolor), UiUtils.dpToPx(20f),UiUtils.dpToPx(1.5f),ThemeUtils.resolveColor(parent.getContext(), ColorRes2.siq_chat_card_suggestionview_strokecolor)));
                button= (RelativeLayout) v.findViewById(ViewIds.siq_suggestion_view);
                text= (TextView) v.findViewById(ViewIds.siq_suggestion_text);
                text.setTypeface(UiUtils.getTypeface());
            }
        }
    }
    /**
     * Horizontal list of action strings. The tap callback also reports whether the tapped item is
     * the first in the list.
     */
    class ActionSuggestionAdapter extends RecyclerView.Adapter<ActionSuggestionAdapter.ActionSuggestionHolder> {
        private ArrayList<String> items;
        ActionSuggestionAdapter(ArrayList<String> items){
            this.items=items;
        }
        /**
         * The cast to String is a no-op because the list is already typed. A null entry shows as
         * empty text and is passed to the listener as null.
         */
        public void bindSuggestion(ActionSuggestionHolder holder, int position) {
            final String text=(String) items.get(position);
            holder.text.setText(text);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(actionListener!=null){
                        // Only the item at position 0 passes true. For example, with actions
                        // ["Yes", "No"], tapping "Yes" sends true and tapping "No" sends false.
                        actionListener.onActionClicked(text, position==0);
                    }
                }
            });
        }

        @Override
        public ActionSuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ActionSuggestionHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.siq_item_bot_suggestions,parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if(items==null){
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(ActionSuggestionHolder holder, int position) {
            bindSuggestion(holder, position);
        }

        /**
         * Same chip layout and background as SuggestionHolder, painted once per created view.
         */
        public class ActionSuggestionHolder extends RecyclerView.ViewHolder {
            RelativeLayout button;
            LinearLayout parent;
            TextView text;
            public ActionSuggestionHolder(View v) {
                super(v);
                parent= (LinearLayout) v.findViewById(ViewIds.siq_suggestion_parent);
                parent.setBackground(ThemeUtils.createRoundedShape(Color.TRANSPARENT,ThemeUtils.resolveColor(parent.getContext(), ColorRes2.siq_chat_card_suggestionview_backgroundcolor), UiUtils.dpToPx(20f),UiUtils.dpToPx(1.5f),ThemeUtils.resolveColor(parent.getContext(), ColorRes2.siq_chat_card_suggestionview_strokecolor)));
                button= (RelativeLayout) v.findViewById(ViewIds.siq_suggestion_view);
                text= (TextView) v.findViewById(ViewIds.siq_suggestion_text);
                text.setTypeface(UiUtils.getTypeface());
            }
        }
    }
}
