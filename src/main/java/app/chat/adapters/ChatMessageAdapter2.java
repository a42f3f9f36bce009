/*
 * Renders a chat transcript held in a database Cursor, turning each row into a ChatMessage and
 * choosing a bubble layout and holder from its type. getItemViewType packs the bubble side and the
 * message type into one number. onCreateViewHolder unpacks it to inflate a side container plus a
 * type-specific inner layout. onBindViewHolder reads the neighbouring rows to set avatar, sender
 * name, time and spacing, then passes the message to the matching holder. All three move the
 * shared cursor, so its current row is meaningful only right after a move.
 */
package app.chat.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;

import java.util.Hashtable;

import app.chat.cards.ArticlesCardViewHolder;
import app.chat.cards.AudioMessageViewHolder;
import app.chat.cards.CalendarCardViewHolder;
import app.chat.cards.CardMessageViewHolder;
import app.chat.cards.CardViewHolder;
import app.chat.cards.ChatCardHolder;
import app.chat.cards.ChatCardViewHolder;
import app.chat.cards.DropdownCardView;
import app.chat.cards.EmailInputCard;
import app.chat.cards.FeedbackViewHolder;
import app.chat.cards.FileAttachmentViewHolder;
import app.chat.cards.HappinessRatingCardViewHolder;
import app.chat.cards.ImageMessageHolder;
import app.chat.cards.ImageWidgetViewHolder;
import app.chat.cards.InfoMessageViewHolder;
import app.chat.cards.LikeRatingCardViewHolder;
import app.chat.cards.LocationCardHolder;
import app.chat.cards.LocationViewHolder;
import app.chat.cards.LogCardViewHolder;
import app.chat.cards.MessageViewHolder;
import app.chat.cards.MessageViewHolder2;
import app.chat.cards.MultipleProductViewHolder;
import app.chat.cards.NameInputCard;
import app.chat.cards.PasswordInputCard;
import app.chat.cards.PhoneInputCard;
import app.chat.cards.RatingCardViewHolder;
import app.chat.cards.RequestLogViewHolder;
import app.chat.cards.ResourceViewHolder;
import app.chat.cards.SliderCardHolder;
import app.chat.cards.TimeslotCardViewHolder;
import app.chat.cards.TypingViewHolder;
import app.chat.cards.UrlInputCard;
import app.chat.listeners.CalendarListener;
import app.chat.listeners.CardClickListener;
import app.chat.models.ChatMessage;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.json.JsonUtils;
import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;

public class ChatMessageAdapter2 extends RecyclerView.Adapter {
    private Cursor cursor;
    private SalesIQChat chat;
    private Hashtable messageMeta = null;
    /**
     * Built once in the constructor and shared by every ImageMessageHolder this adapter creates.
     * RGB_565 stores two bytes per pixel and keeps no alpha.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private CardClickListener messageListener;
    /**
     * Passed to most card holders when they are created, and to every holder through
     * setActionListener at the end of onCreateViewHolder.
     */
    private CalendarListener actionListener;
    /**
     * When true, the row after a position is treated as the next message and the row before it as
     * the previous one; when false the roles swap.
     */
    private boolean isReversed;
    /**
     * Adapter position whose sender time is forced visible, or -1 for none. It changes only
     * through taps handled by toggleSelected.
     */
    private int selectedPosition = -1;

    public ChatMessageAdapter2(Cursor cursor, SalesIQChat chat, boolean reversed, CardClickListener messageListener) {
        this.cursor = cursor;
        this.chat = chat;
        this.messageListener = messageListener;
        isReversed = reversed;
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .v(true).w(true).y(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .u();
    }

    /**
     * Makes the tapped row the selected one, or clears the selection when the same row is tapped
     * again, then redraws the tapped row and the one selected before. Example: with 3 selected,
     * tapping 5 sets 5 and redraws 5 and 3; tapping 3 again sets -1 and redraws only 3. A clicked
     * position of -1 just clears the selection and redraws nothing.
     */
    private void toggleSelected(int clickedPos) {
        int prev = selectedPosition;
        selectedPosition = clickedPos;
        if (prev == clickedPos) {
            selectedPosition = -1;
        }
        if (clickedPos != -1) {
            notifyItemChanged(clickedPos);
            if (prev != -1) {
                notifyItemChanged(prev);
            }
        }
    }

    public Hashtable getMessageMeta() {
        return messageMeta;
    }

    public void setMessageMeta(Hashtable messageMeta) {
        this.messageMeta = messageMeta;
    }

    public void setActionListener(CalendarListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Swaps in a new cursor, chat and ordering and redraws every row; selectedPosition keeps its
     * old index.
     */
    public void updateData(Cursor cursor, SalesIQChat chat, boolean reversed) {
        this.cursor = cursor;
        this.chat = chat;
        isReversed = reversed;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no cursor the list is empty, so RecyclerView asks none of the cursor-reading
        // methods about any row.
        if (cursor == null) {
            return 0;
        }
        return cursor.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Leaves the shared cursor on this row, which onBindViewHolder relies on when it calls
        // this method mid-bind.
        cursor.moveToPosition(position);
        int type = cursor.getInt(cursor.getColumnIndex("TYPE"));
        // Type 5 rows get view type 3, which onCreateViewHolder turns into an
        // InfoMessageViewHolder with no side container.
        if (type == 5) {
            return 3;
        }
        String sender = cursor.getString(cursor.getColumnIndex("SENDER"));
        String metaData = cursor.getString(cursor.getColumnIndex("MSGMETA"));
        Hashtable data = null;
        // Metadata that fails to parse is logged and treated as absent. For a sender starting with
        // $, absent metadata counts toward the right side.
        try {
            if (!TextUtils.isEmpty(metaData)) {
                data = (Hashtable) JsonUtils.parse(metaData);
            }
        } catch (Exception e) {
            ChatUtils.log(e);
        }
        // the hundreds digit tells the container side, the rest is the message type
        if (type == 1 || (sender != null && sender.startsWith("$") && (data == null || !data.containsKey("operation_user")))) {
            // Example: type 3 from a sender "$x" whose metadata lacks operation_user gives 203.
            // onCreateViewHolder splits that into the right container (2) and the image holder
            // (3). Type 1 always gives 201, and type 2 from any other sender gives 102.
            type += 200;
        } else {
            type += 100;
        }
        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Neighbours stay null at either end of the list. Every visibility and spacing rule below
        // treats a null neighbour as the edge of a sender run.
        ChatMessage previousMessage = null;
        ChatMessage nextMessage = null;
        // Example at position 4 with isReversed true: row 5 becomes nextMessage and row 3
        // previousMessage. With it false, row 3 is next and row 5 is previous.
        if (isReversed) {
            if (position != getItemCount() - 1) {
                cursor.moveToPosition(position + 1);
                ChatMessage tempMessage = new ChatMessage(cursor);
                nextMessage = tempMessage;
            }
            if (position != 0) {
                cursor.moveToPosition(position - 1);
                ChatMessage tempMessage = new ChatMessage(cursor);
                previousMessage = tempMessage;
            }
        } else {
            if (position != 0) {
                cursor.moveToPosition(position - 1);
                ChatMessage tempMessage = new ChatMessage(cursor);
                nextMessage = tempMessage;
            }
            if (position != getItemCount() - 1) {
                cursor.moveToPosition(position + 1);
                ChatMessage tempMessage = new ChatMessage(cursor);
                previousMessage = tempMessage;
            }
        }
        // The neighbour reads left the cursor on another row, so it is moved back before this row
        // is read. The holders below also take cursor.isFirst() from this position, which is true
        // only at position 0.
        cursor.moveToPosition(position);
        ChatMessage message = new ChatMessage(cursor);
        // Info rows skip all avatar, time, name and spacing handling and bind from the message
        // alone.
        if (holder instanceof InfoMessageViewHolder) {
            ((InfoMessageViewHolder) holder).bind(message);
            return;
        }
        MessageViewHolder holder1 = (MessageViewHolder) holder;
        // Starts hidden so a recycled holder does not keep a visible avatar from the row it showed
        // before.
        holder1.setAvatarVisibility(View.INVISIBLE);
        // Avatars change only for outgoing holders with status enabled. They show when the next
        // message is absent, has a different sender key, comes from a $ sender or is an info row.
        // Otherwise they show only when that next message has an attachment URL and the chat
        // status is neither 2 nor 4.
        if (ChatUtils.isStatusEnabled()) {
            if (holder1.isOutgoing()) {
                if (nextMessage == null || !ChatUtils.getSenderKey(nextMessage.getSender()).equals(message.getSender()) || (nextMessage.getSender().startsWith("$")) || (nextMessage.getType() == 5)) {
                    holder1.setAvatarVisibility(View.VISIBLE);
                } else {
                    if (nextMessage.getAttachment() != null) {
                        if (nextMessage.getAttachment().getUrl() == null) {
                            holder1.setAvatarVisibility(View.INVISIBLE);
                        } else {
                            if (chat.getStatus() == 2 || chat.getStatus() == 4) {
                                holder1.setAvatarVisibility(View.INVISIBLE);
                            } else {
                                holder1.setAvatarVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        holder1.setAvatarVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // The state view is hidden unless the branch for a right-side row with no previous message
        // turns it on.
        holder1.setStateVisibility(View.GONE);
        // Time visibility in order of priority: typing rows never show it and the tapped row
        // always does. A row that follows the same sender, where that earlier row is not an info
        // row, hides it. The right-side row with no previous message shows the state view instead,
        // and anything else shows the time.
        if (holder instanceof TypingViewHolder) {
            holder1.setSenderTimeVisibility(View.GONE);
        } else if (selectedPosition == position) {
            holder1.setSenderTimeVisibility(View.VISIBLE);
        } else if (previousMessage != null && ChatUtils.getSenderKey(previousMessage.getSender()).equals(message.getSender()) && previousMessage.getType() != 5) {
            holder1.setSenderTimeVisibility(View.GONE);
        } else if (previousMessage == null && getItemViewType(position) / 100 == 2) {
            holder1.setStateVisibility(View.VISIBLE);
            holder1.setSenderTimeVisibility(View.GONE);
        } else {
            holder1.setSenderTimeVisibility(View.VISIBLE);
        }

        // The sender name shows at the end of a run, judged by the next message. The check below
        // also forces it on for any message carrying an attachment URL, whatever the run.
        if (nextMessage == null || !ChatUtils.getSenderKey(nextMessage.getSender()).equals(message.getSender()) || (nextMessage.getType() == 5)) {
            holder1.setSenderNameVisibility(View.VISIBLE);
        } else {
            holder1.setSenderNameVisibility(View.GONE);
        }

        if (message.getAttachment() != null && message.getAttachment().getUrl() != null) {
            holder1.setSenderNameVisibility(View.VISIBLE);
        }

        // getAdapterPosition is read at tap time, so the toggle targets the row's current position
        // even if items moved since binding. Nothing happens without a messageListener.
        holder1.getMainMsgLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageListener != null) {
                    toggleSelected(holder.getAdapterPosition());
                }
            }
        });

        if (holder1.getFailedStatusIcon() != null) {
            // Unlike the tap handler, this passes the message and the position captured when the
            // row was bound.
            holder1.getFailedStatusIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (messageListener != null) {
                        messageListener.onItemClick(message, position);
                    }
                }
            });
        }

        // Spacing below the bubble is 16dp when the previous message starts a new run (absent,
        // another sender, or an info row) and 4dp when it continues the same sender. Product cards
        // of type 32 and 33 always get 4dp.
        int padding = UiUtils.dpToPx(16);
        if (previousMessage == null || !ChatUtils.getSenderKey(previousMessage.getSender()).equals(message.getSender()) || (previousMessage.getType() == 5)) {
            padding = UiUtils.dpToPx(16);
        } else {
            padding = UiUtils.dpToPx(4);
        }
        if (message.getType() == 32 || message.getType() == 33) {
            padding = UiUtils.dpToPx(4);
        }
        holder1.setBottomMargin(padding);

        // Returning true consumes the long press even when no listener is set, so no click follows
        // it.
        holder1.getMainMsgLayout().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (messageListener != null) {
                    messageListener.onItemLongClick(message);
                }
                return true;
            }
        });
        // Each branch casts without checking, so it must name the same holder class that
        // onCreateViewHolder builds for that type.
        if (message.getType() == 1 || message.getType() == 2) {
            MessageViewHolder2 holder2 = (MessageViewHolder2) holder;
            // The indication shows for empty text when the sender is null or does not start with
            // $.
            holder2.setIndicationVisible(TextFormatUtils.isEmpty(message.getText()) && (message.getSender() == null || !message.getSender().startsWith("$")));
            holder2.bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 3 || message.getType() == 38) {
            ((ImageMessageHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 4) {
            ((FileAttachmentViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 7) {
            ((AudioMessageViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 24) {
            ((LocationViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 23) {
            ((TypingViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 25) {
            ((FeedbackViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 26) {
            ((RequestLogViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 31) {
            ((LogCardViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 9 || message.getType() == 13) {
            ((ChatCardViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 11) {
            ((HappinessRatingCardViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 12) {
            ((LikeRatingCardViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 14 || message.getType() == 16) {
            ((CalendarCardViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 17 || message.getType() == 18) {
            ((TimeslotCardViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 20 || message.getType() == 21) {
            ((SliderCardHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 15) {
            ((RatingCardViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 19) {
            ((LocationCardHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 10) {
            ((ChatCardHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 8) {
            ((ImageWidgetViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 22) {
            ((ArticlesCardViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 27) {
            ((NameInputCard) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 28) {
            ((EmailInputCard) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 30) {
            ((UrlInputCard) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 29) {
            ((PhoneInputCard) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 32) {
            ((CardMessageViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 33) {
            ((MultipleProductViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 34) {
            ((DropdownCardView) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 35) {
            ((CardViewHolder) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 36) {
            ((PasswordInputCard) holder).bind(chat, message, cursor.isFirst());
        } else if (message.getType() == 37) {
            ((ResourceViewHolder) holder).bind(chat, message, cursor.isFirst());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewFor) {

        LayoutInflater cInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // View type 3 is the info-row marker from getItemViewType and uses a standalone layout.
        if (viewFor == 3) {
            View v = cInflater.inflate(LayoutRes.siq_item_msg_info, parent, false);
            return new InfoMessageViewHolder(v);
        }
        View v;
        // Example: 203 gives side 2 and inner type 3, so the right container is inflated and the
        // image layout is added into it.
        int viewType = viewFor / 100;
        viewFor = viewFor % 100;

        // Side 1 gets the left layout with the operator background colour. Any other side gets the
        // right layout with the visitor colour. Both backgrounds are rounded shapes with a 12dp
        // radius.
        if (viewType == 1) {
            v = cInflater.inflate(LayoutRes.siq_item_msg_base_left, parent, false);
            RelativeLayout reLayout = (RelativeLayout) v.findViewById(ViewIds.siq_msg_container);
            int color = ThemeUtils.resolveColor(v.getContext(), ColorRes2.siq_chat_message_backgroundcolor_operator);
            Drawable drawble = ThemeUtils.createRoundedShape(Color.TRANSPARENT, color, UiUtils.dpToPx(12), 0, 0);
            reLayout.setBackground(drawble);
        } else {
            v = cInflater.inflate(LayoutRes.siq_item_msg_base_right, parent, false);
            RelativeLayout reLayout = (RelativeLayout) v.findViewById(ViewIds.siq_msg_container);
            int color = ThemeUtils.resolveColor(v.getContext(), ColorRes2.siq_chat_message_backgroundcolor_visitor);
            Drawable drawble = ThemeUtils.createRoundedShape(Color.TRANSPARENT, color, UiUtils.dpToPx(12), 0, 0);
            reLayout.setBackground(drawble);
        }

        // The container is looked up again so each case below can add its inner layout into it.
        RelativeLayout reLayout = (RelativeLayout) v.findViewById(ViewIds.siq_msg_container);

        final MessageViewHolder holder;
        // Inner types not listed fall to the default text layout with MessageViewHolder2. Each
        // holder receives viewType == 1 as its side.
        switch (viewFor) {
            default:
                int textLayout = LayoutRes.siq_item_msg_text;
                reLayout.addView(cInflater.inflate(textLayout, parent, false));
                holder = new MessageViewHolder2(v, viewType == 1, messageListener);
                break;
            // Types 3 and 38 share the image layout and the shared imageOptions.
            case 3:
                int imgLayout = LayoutRes.siq_item_msg_img;
                reLayout.addView(cInflater.inflate(imgLayout, parent, false));
                holder = new ImageMessageHolder(v, viewType == 1, imageOptions, messageListener);
                break;
            case 38:
                imgLayout = LayoutRes.siq_item_msg_img;
                reLayout.addView(cInflater.inflate(imgLayout, parent, false));
                holder = new ImageMessageHolder(v, viewType == 1, imageOptions, messageListener);
                break;
            case 4:
                textLayout = LayoutRes.siq_item_msg_att;
                reLayout.addView(cInflater.inflate(textLayout, parent, false));
                holder = new FileAttachmentViewHolder(v, viewType == 1, messageListener);
                break;
            case 7:
                int audioLayout = LayoutRes.siq_item_msg_audio;
                reLayout.addView(cInflater.inflate(audioLayout, parent, false));
                holder = new AudioMessageViewHolder(v, viewType == 1, messageListener);
                break;
            case 24:
                int locationLayout = LayoutRes.siq_item_msg_location;
                reLayout.addView(cInflater.inflate(locationLayout, parent, false));
                holder = new LocationViewHolder(v, viewType == 1);
                break;
            case 23:
                // A typing indicator style of 0 picks one layout, and any other value picks the
                // second.
                int typingLayout = ThemeUtils.getTypingIndicatorStyle(reLayout.getContext()) == 0 ? LayoutRes.siq_item_typing_style0 : LayoutRes.siq_item_typing_style1;
                reLayout.addView(cInflater.inflate(typingLayout, parent, false));
                holder = new TypingViewHolder(v, viewType == 1);
                break;
            // Holders that cover two types receive viewFor so they can tell which of the two they
            // render.
            case 9:
            case 13:
                int chatCardLayout = LayoutRes.siq_item_msg_widget_selection;
                reLayout.addView(cInflater.inflate(chatCardLayout, parent, false));
                holder = new ChatCardViewHolder(v, viewType == 1, actionListener, viewFor, messageListener);
                break;
            case 15:
                int ratingCardLayout = LayoutRes.siq_item_msg_widget_star_rating;
                reLayout.addView(cInflater.inflate(ratingCardLayout, parent, false));
                holder = new RatingCardViewHolder(v, viewType == 1, actionListener, messageListener);
                break;
            case 11:
                ratingCardLayout = LayoutRes.siq_item_msg_widget_happiness_rating;
                reLayout.addView(cInflater.inflate(ratingCardLayout, parent, false));
                holder = new HappinessRatingCardViewHolder(v, viewType == 1, actionListener, messageListener);
                break;
            case 12:
                ratingCardLayout = LayoutRes.siq_item_msg_widget_like_rating;
                reLayout.addView(cInflater.inflate(ratingCardLayout, parent, false));
                holder = new LikeRatingCardViewHolder(v, viewType == 1, actionListener, messageListener);
                break;
            case 14:
            case 16:
                int calendarLayout = LayoutRes.siq_item_msg_widget_calendar;
                reLayout.addView(cInflater.inflate(calendarLayout, parent, false));
                holder = new CalendarCardViewHolder(v, viewType == 1, actionListener, viewFor, messageListener);
                break;
            case 17:
            case 18:
                int timeSlotLayout = LayoutRes.siq_item_msg_widget_timeslot;
                reLayout.addView(cInflater.inflate(timeSlotLayout, parent, false));
                holder = new TimeslotCardViewHolder(v, viewType == 1, actionListener, viewFor, messageListener);
                break;
            case 20:
            case 21:
                int sliderLayout = LayoutRes.siq_item_msg_widget_slider;
                reLayout.addView(cInflater.inflate(sliderLayout, parent, false));
                holder = new SliderCardHolder(v, viewType == 1, actionListener, viewFor, messageListener);
                break;
            case 19:
                int messageLayout = LayoutRes.siq_item_msg_widget_location;
                reLayout.addView(cInflater.inflate(messageLayout, parent, false));
                holder = new LocationCardHolder(v, viewType == 1, actionListener, viewFor, messageListener);
                break;
            case 10:
                messageLayout = LayoutRes.siq_item_msg_widget_links;
                reLayout.addView(cInflater.inflate(messageLayout, parent, false));
                holder = new ChatCardHolder(v, viewType == 1, messageListener);
                break;
            case 8:
                messageLayout = LayoutRes.siq_item_msg_widget_image;
                reLayout.addView(cInflater.inflate(messageLayout, parent, false));
                holder = new ImageWidgetViewHolder(v, viewType == 1, messageListener);
                break;
            case 25:
                int feedbackLayout = LayoutRes.siq_item_msg_feedback;
                reLayout.addView(cInflater.inflate(feedbackLayout, parent, false));
                holder = new FeedbackViewHolder(v, viewType == 1);
                break;
            case 26:
                int requestLogLayout = LayoutRes.siq_item_msg_requestlog;
                reLayout.addView(cInflater.inflate(requestLogLayout, parent, false));
                holder = new RequestLogViewHolder(v, viewType == 1, messageListener);
                break;
            // Type 31 inflates the same layout as type 26 but binds through a different holder.
            case 31:
                int logWidgetLayout = LayoutRes.siq_item_msg_requestlog;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new LogCardViewHolder(v, viewType == 1, messageListener);
                break;
            case 22:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_articles;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new ArticlesCardViewHolder(v, viewType == 1, messageListener);
                break;
            case 27:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_input_name;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                // Input and dropdown cards also receive this adapter.
                holder = new NameInputCard(v, viewType == 1, actionListener, this, messageListener);
                break;
            case 28:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_input_email;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new EmailInputCard(v, viewType == 1, actionListener, this, messageListener);
                break;
            case 36:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_input_password;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new PasswordInputCard(v, viewType == 1, actionListener, this, messageListener);
                break;
            case 29:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_input_phone;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new PhoneInputCard(v, viewType == 1, actionListener, this, messageListener);
                break;
            case 30:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_input_url;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new UrlInputCard(v, viewType == 1, actionListener, this, messageListener);
                break;
            case 32:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_single_product;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new CardMessageViewHolder(v, viewType == 1, messageListener);
                break;
            case 33:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_multiple_product;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new MultipleProductViewHolder(v, viewType == 1, messageListener);
                break;
            case 34:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_dropdown;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new DropdownCardView(v, viewType == 1, actionListener, this, messageListener);
                break;
            case 35:
                logWidgetLayout = LayoutRes.siq_item_msg_widget_phrases;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new CardViewHolder(v, viewType == 1, actionListener, messageListener);
                break;
            case 37:
                logWidgetLayout = LayoutRes.siq_item_msg_resource_sharing;
                reLayout.addView(cInflater.inflate(logWidgetLayout, parent, false));
                holder = new ResourceViewHolder(v, viewType == 1, actionListener, messageListener);
                break;
        }
        // A holder keeps the actionListener current when it was created. Holders built before a
        // later setActionListener call keep the earlier value.
        holder.setActionListener(actionListener);
        return holder;
    }

    /**
     * Pairs with onViewDetachedFromWindow, so each input card's watcher or listener exists only
     * while its view is attached. Both chains must list the same classes.
     */
    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        if (holder instanceof NameInputCard) {
            ((NameInputCard) holder).addWatcher();
        } else if (holder instanceof EmailInputCard) {
            ((EmailInputCard) holder).addWatcher();
        } else if (holder instanceof UrlInputCard) {
            ((UrlInputCard) holder).addListener();
        } else if (holder instanceof PhoneInputCard) {
            ((PhoneInputCard) holder).addListener();
        } else if (holder instanceof PasswordInputCard) {
            ((PasswordInputCard) holder).addWatcher();
        }
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        if (holder instanceof NameInputCard) {
            ((NameInputCard) holder).removeWatcher();
        } else if (holder instanceof EmailInputCard) {
            ((EmailInputCard) holder).removeWatcher();
        } else if (holder instanceof UrlInputCard) {
            ((UrlInputCard) holder).removeListener();
        } else if (holder instanceof PhoneInputCard) {
            ((PhoneInputCard) holder).removeListener();
        } else if (holder instanceof PasswordInputCard) {
            ((PasswordInputCard) holder).removeWatcher();
        }
    }

    /**
     * Stops the typing animation and clears the widget image before the holder is reused for
     * another row.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof TypingViewHolder) {
            TypingViewHolder typingViewHolder = (TypingViewHolder) holder;
            typingViewHolder.stopAnimation();
        } else if (holder instanceof ImageWidgetViewHolder) {
            ImageWidgetViewHolder imageWidgetViewHolder = (ImageWidgetViewHolder) holder;
            imageWidgetViewHolder.clearImage();
        }
    }
}
