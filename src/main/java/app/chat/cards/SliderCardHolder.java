/*
 * Shows a chat card with formatted text, an optional image and, for operator messages, a
 * single-value or range slider whose chosen values are sent back as a card response. The card type
 * fixed at construction picks the mode: 20 gives a single-value slider, any other value a range
 * slider. bind fills the text and image and sets up the seek bar from the payload's option list.
 * It keeps the indicator text in step with the seek bar and wires the Done button to send the
 * selection through the calendar listener.
 */
package app.chat.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.customviews.slider.RangeSeekBar;

import java.util.ArrayList;
import java.util.Hashtable;

import app.articles2.ChatUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.chat.listeners.CalendarListener;
import app.chat.listeners.CardClickListener;
import app.chat.model.CardPayload;
import app.chat.model.ChatMessage;
import app.chat.state.UiUtils;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.StringRes2;
import app.drawable.ViewIds;
import app.utils.JsonUtils;

public class SliderCardHolder extends MessageViewHolder {

	private RangeSeekBar seekBar;
	private LinearLayout buttonLayout;
	private LinearLayout sliderParent;
	private RelativeLayout indicatorLayout;
	private TextView indicatorText;
	private TextView startText;
	private TextView endText;
	private TextView buttonText;
	private TextView cardText;
	private ImageView cardImage;
	private LinearLayout sliderContainer;
	private CalendarListener cardActionListener;
	/**
	 * Fixed for the holder's life; 20 selects single-value mode in the indicator, the seek bar and
	 * the response.
	 */
	private int cardType;
	private CardClickListener imageClickListener;

	public SliderCardHolder(View itemView, boolean side, CalendarListener listener, int cardType, CardClickListener imageClickListener) {
		super(itemView, side);
		// The same listener is handed to the base class and kept here for the Done button.
		super.setActionListener(listener);
		cardActionListener = listener;
		this.cardType = cardType;
		this.imageClickListener = imageClickListener;
		sliderContainer = itemView.findViewById(ViewIds.siq_chat_card_type_slider);
		// The container starts at max width; bind may switch it to wrap content.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
		sliderContainer.setLayoutParams(layoutParams);
		sliderContainer.setOnClickListener(null);
		cardImage = itemView.findViewById(ViewIds.siq_chat_card_image);
		cardText = itemView.findViewById(ViewIds.siq_chat_card_text);
		cardText.setTypeface(UiUtils.getTextTypeface());
		sliderParent = itemView.findViewById(ViewIds.siq_chat_card_slider_parent);
		buttonLayout = itemView.findViewById(ViewIds.siq_chat_card_button);
		buttonText = itemView.findViewById(ViewIds.siq_chat_card_button_text);
		buttonLayout.getBackground().setColorFilter(ThemeUtils.resolveColor(buttonLayout.getContext(), ColorRes2.siq_chat_card_button_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
		buttonText.setTypeface(UiUtils.getButtonTypeface());
		buttonText.setText(StringRes2.livechat_widgets_done);
		buttonText.setTextColor(ThemeUtils.getColorAccent(buttonText.getContext()));
		seekBar = itemView.findViewById(ViewIds.siq_slider_seekbar);
		indicatorLayout = itemView.findViewById(ViewIds.siq_chat_card_slider_indicator);
		// The indicator gets a themed background with 4 dp rounded corners, built by
		// createIndicatorBackground.
		ViewCompat.setBackground(indicatorLayout, createIndicatorBackground());
		indicatorText = itemView.findViewById(ViewIds.siq_chat_card_slider_indicator_text);
		indicatorText.setTypeface(UiUtils.getTextTypeface());
		startText = itemView.findViewById(ViewIds.siq_slider_seekbar_start);
		startText.setTypeface(UiUtils.getTextTypeface());
		endText = itemView.findViewById(ViewIds.siq_slider_seekbar_end);
		endText.setTypeface(UiUtils.getTextTypeface());;
	}

	/**
	 * Single mode shows only the first value, so it needs at least one. Range mode joins all
	 * values, e.g. ["2","5"] gives "2 - 5".
	 */
	private void updateIndicator(ArrayList<String> values) {
		if(cardType == 20) {
			indicatorText.setText(values.get(0));
		}else {
			String valueString = TextUtils.join(" - ", values);
			indicatorText.setText(valueString);
		}
	}

	/**
	 * Applies theme link, quote and bullet colors, then the horizontal-rule pass on the
	 * ten-underscore marker.
	 */
	private SpannableStringBuilder formatText(Context context, String text) {
		int siq_message_linkColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_linkcolor);
		int siq_message_quoteColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_quotecolor);
		int siq_message_bulletColor = ThemeUtils.resolveColor(context, ColorRes2.siq_chat_message_bulletcolor);
		SpannableStringBuilder messageText = new SpannableStringBuilder(text);
		messageText = TextFormatUtils.applyFormatting(context, messageText, siq_message_linkColor,
			siq_message_quoteColor, siq_message_bulletColor, false);
		messageText = TextFormatUtils.applyHorizontalRule(messageText, "__________");
		return messageText;
	}

	private GradientDrawable createIndicatorBackground() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(UiUtils.dpToPx(4));
		int backgroundColor = ThemeUtils.resolveColor(itemView.getContext(), ColorRes2.siq_chat_card_slider_indicator_backgroundcolor);
		drawable.setColor(backgroundColor);
		return drawable;
	}

	@Override
	public void bind(SalesIQChat chat, final ChatMessage message, boolean isOperatorMsg) {
		super.bind(chat, message, isOperatorMsg);
		// The text is capped 28 dp below the holder's max width.
		cardText.setText(formatText(itemView.getContext(), ChatUtils.unescapeHtml(message.getMessage())));
		cardText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(28));
		// These two ints act only as flags for the container width at the end, not as pixel
		// padding. paddingRight is 0 when an image is shown and 1 when it is not.
		int paddingLeft=0, paddingRight;
		CardPayload cardPayload = message.getCardPayload();
		if (cardPayload != null && cardPayload.getImage()!=null && cardPayload.getImage().getUrl()!= null) {
			cardImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(cardPayload.getImage().getUrl(), cardImage);
			paddingRight=0;
		}else{
			cardImage.setVisibility(View.GONE);
			paddingRight=1;
		}
		// The image click listener is set even when the image is hidden; it forwards the whole
		// message.
		cardImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageClickListener.onCardImageClick(message);
			}
		});
		// Only operator messages show the slider. This branch reads the payload's input options
		// directly, so it expects a payload with a non-empty option list.
		if(isOperatorMsg) {
			sliderParent.setVisibility(View.VISIBLE);
			int color = ThemeUtils.resolveColor(itemView.getContext(), ColorRes2.siq_chat_card_slider_thumbcolor);
			// Track, dot and light-dot colors are copies of the thumb color (or white) passed
			// through withAlpha with 14 and 54.
			int progressBarColor = ThemeUtils.withAlpha(color, 14);
			int dotColor = ThemeUtils.withAlpha(color, 54);
			int dotColorLight = ThemeUtils.withAlpha(Color.WHITE, 54);
			ArrayList<String> scales = cardPayload.getInput().getOptions();
			// Single mode uses seek bar mode 1; range mode uses mode 2 with a range interval of
			// 1.0. Both use the options as tick labels.
			if(cardType == 20) {
				seekBar.setSeekBarMode(1);
				seekBar.setTickMarkTextArray(scales.toArray(new String[scales.size()]));
			}else {
				seekBar.setSeekBarMode(2);
				seekBar.setTickMarkTextArray(scales.toArray(new String[scales.size()]));
				seekBar.setRangeInterval(1.0f);
			}
			seekBar.setIndicatorShowMode(1);
			seekBar.setIndicatorBackgroundColor(color);
			seekBar.setProgressColor(progressBarColor, color);
			seekBar.setDotColor(dotColor);
			seekBar.setDotColorLight(dotColorLight);
			seekBar.setProgressHeight(UiUtils.dpToPx(4));
			Drawable thumbDrawable = ChatUtils.getTintedDrawable(seekBar.getContext(),
				DrawableIds.salesiq_circle_bg,color);
			seekBar.setThumbDrawable(thumbDrawable);
			buttonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Nothing is sent when the seek bar yields no values or no listener is set.
					// Single mode sends type "slider" with the first value. Range mode sends type
					// "range-slider" with the values as JSON and an answer text joined with " - ".
					ArrayList<String> values = seekBar.getValues();
					if(values.size() > 0 && cardActionListener!=null) {
						Hashtable<String,Object> dataMap = new Hashtable<>();
						String answerText = "";
						if(cardType == 20) {
							dataMap.put("type","slider");
							answerText = values.get(0);
							dataMap.put("value",answerText);
						}else {
							dataMap.put("type","range-slider");
							answerText = TextUtils.join(" - ", values);
							dataMap.put("value",JsonUtils.toJson(values));
						}

						cardActionListener.sendCardResponse(answerText,dataMap);
					}
				}
			});
			// The end labels are the first and last options; a single option labels both ends.
			startText.setText(scales.get(0));
			endText.setText(scales.get(scales.size()-1));
			// The indicator is seeded from the current values; after that, the range listener
			// passes each new value list to updateIndicator.
			updateIndicator(seekBar.getValues());
			seekBar.setOnRangeChangeListener(new RangeSeekBar.a_2() {
				@Override
				public void a(ArrayList values) {
					updateIndicator(values);
				}
			});
		} else {
			// Visitor messages hide the slider, and paddingLeft copies the image flag.
			sliderParent.setVisibility(View.GONE);
			paddingLeft = paddingRight;
		}

		RelativeLayout.LayoutParams layoutParams;
		// Net effect: only a visitor card without an image wraps its content. Example: an operator
		// card with no image keeps paddingLeft 0 and takes the max width, and so does a visitor
		// card with an image.
		if(paddingLeft!=0) {
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			sliderContainer.setLayoutParams(layoutParams);
		}else {
			layoutParams = new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
			sliderContainer.setLayoutParams(layoutParams);
		}
	}

}
