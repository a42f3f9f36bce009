/*
 * Binds a card message that shows formatted text and an optional image. For an outgoing message
 * whose card has a schedule, it also shows a button that opens a scheduling fragment over the
 * activity content. bind stores the message so that a later button tap can pass the card into the
 * fragment's arguments. The chosen time and user data go back through the CalendarListener given
 * at construction, which is also registered as the holder's action listener.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import app.articles.ScheduleFragment;
import listeners.CalendarListener;
import listeners.CardClickListener;
import listeners.ScheduleCallback;
import models.CardPayload;
import models.ChatMessage;
import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;

import java.util.Hashtable;

public class CalendarCardViewHolder extends MessageViewHolder implements View.OnClickListener {

    /**
     * Holds the message from the latest bind. onClick reads its card, so a bind must happen before
     * the button is tapped.
     */
    private ChatMessage chatData;
    private ImageView cardImage;
    private TextView titleText;
    private LinearLayout buttonLayout;
    private CalendarListener calendarListener;
    private CardClickListener chatListener;
    private LinearLayout calendarLayout;
    private TextView buttonText;
    private ImageView buttonIcon;

    /**
     * Looks up the views once and tints the button background and icon with the card button
     * colours.
     */
    public CalendarCardViewHolder(View itemView, boolean isOutGoingMsg, CalendarListener calendarListener, int width, CardClickListener listener) {
        super(itemView, isOutGoingMsg);
		super.setActionListener(calendarListener);
        this.calendarListener = calendarListener;
        this.chatListener = listener;
        calendarLayout = (LinearLayout)itemView.findViewById(ViewIds.siq_chat_card_type_calendar);
        cardImage = (ImageView)itemView.findViewById(ViewIds.siq_chat_card_image);

		titleText = (TextView)itemView.findViewById(ViewIds.siq_chat_card_text);
		titleText.setTypeface(UiUtils.getRegularTypeface());
        buttonLayout = (LinearLayout)itemView.findViewById(ViewIds.siq_chat_card_button);
		buttonLayout.getBackground().setColorFilter(ThemeUtils.resolveColor(buttonLayout.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        buttonText = (TextView)itemView.findViewById(ViewIds.siq_chat_card_button_text);
		buttonText.setTypeface(UiUtils.getBoldTypeface());
		buttonIcon = (ImageView)itemView.findViewById(ViewIds.siq_chat_card_button_icon);
		buttonIcon.setColorFilter(ThemeUtils.resolveColor(itemView.getContext(), ColorRes2.siq_chat_card_button_iconcolor));
    }

	/**
	 * Same styling as the articles card: theme colours applied through formatText, then a run of
	 * ten underscores passed to insertSeparator.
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
        chatData = message;

        // The title is kept 28 dp narrower than the maximum bubble width.
        titleText.setMaxWidth((getMaxWidth() - UiUtils.dpToPx(28)));
		SpannableStringBuilder spannableText;
		String value = message.getMessageText();
		value = ChatUtils.sanitizeText(value);
		Context context = itemView.getContext();
		spannableText = buildStyledText(context, value);
		titleText.setText(spannableText);

        CardPayload data = message.getCard();
        // Starts true only when there is no image URL; the schedule branch below may reset it.
        boolean hideImage = false;
        if(data != null && data.getContent() != null && data.getContent().getImageUrl() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(data.getContent().getImageUrl(), cardImage);
        }
        else {
            cardImage.setVisibility(View.GONE);
            hideImage = true;
        }

        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatListener.onCardClick(message);
            }
        });

        // Outgoing messages with a card and a schedule show the schedule button. The button also
        // forces full card width even without an image.
        if(isOutgoingMsg && data != null && data.getSchedule() != null) {
            String scheduleButtonText = data.getSchedule().getButtonText();
            if(scheduleButtonText == null) {
                buttonText.setText(StringRes2.livechat_widgets_calendar_schedule);
            }
            else {
                buttonText.setText(scheduleButtonText);
            }
            buttonLayout.setVisibility(View.VISIBLE);
            buttonLayout.setOnClickListener(this);
            hideImage = false;
        }
        else {
            buttonLayout.setVisibility(View.GONE);
        }

        // Example: a card with no image and no schedule button wraps its content, while a card
        // with an image spans getMaxWidth.
        if(hideImage){
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            calendarLayout.setLayoutParams(newParams);
        }
        else {
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            calendarLayout.setLayoutParams(newParams);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == buttonLayout.getId()) {
            // The Handler binds to the looper of the calling thread, and the fragment is added 200
            // ms after the tap.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    // The card goes to the fragment as its toString text under the "data" key.
                    String chatData = CalendarCardViewHolder.this.chatData.getCard().toString();
                    // The button's context must be an AppCompatActivity; any other context makes
                    // this cast throw.
                    FragmentManager fragmentManager = ((AppCompatActivity)buttonLayout.getContext()).getSupportFragmentManager();
                    ScheduleFragment scheduleFragment = new ScheduleFragment();
                    scheduleFragment.setScheduleCallback(new ScheduleCallback() {
                        @Override
                        public void onScheduled(String scheduledTime, Hashtable userData)
                        {
                            // The listener is whatever the constructor received, so it may be null
                            // and is checked first.
                            if(calendarListener != null) {
                                calendarListener.onScheduleSelected(scheduledTime, userData);
                            }
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("data", chatData);
                    scheduleFragment.setArguments(bundle);
                    // The fragment is added on top of android.R.id.content without replacing it,
                    // and it goes on the back stack so that back removes it.
                    // commitAllowingStateLoss does not throw if the activity state was already
                    // saved, but the commit can then be lost on restore.
                    FragmentTransaction ft = fragmentManager.beginTransaction().add(android.R.id.content, scheduleFragment);
                    ft.addToBackStack(null).commitAllowingStateLoss();
                }
            };
            handler.postDelayed(runnable, 200);
        }
    }
}
