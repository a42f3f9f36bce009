/*
 * Renders a chat message bubble. bind formats and emoji-processes the raw text, adds markdown and
 * a text divider for outgoing messages, then runs three regex passes that attach clickable spans
 * for email addresses, web URLs and phone numbers before setting the TextView. Each linkify helper
 * changes the shared Spannable in place and skips any match that already overlaps a ClickableSpan,
 * so the order of the passes decides which kind of link owns a range. When super.isSelected() is
 * true, the text is hidden and a thin line is shown in its place.
 */
package app.chat.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.state.UiUtils;
import app.articles2.TextFormatUtils;
import app.articles2.ThemeUtils;
import app.articles2.ChatUtils;
import app.drawable.ColorRes2;
import app.drawable.StyleRes;
import app.drawable.ViewIds;

import com.zoho.livechat.android.models.SalesIQChat;

import emoji.EmojiManager;
import listeners.CardClickListener;
import models.ChatMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageViewHolder2 extends MessageViewHolder {

    private TextView messageText;
    private View lineBreak;
    private LinearLayout indicationLayout;
    private ImageView indicationIcon;
    /**
     * Called when the message text is long-pressed. bind uses it without a null check, so it must
     * be set whenever message text can be shown.
     */
    private CardClickListener messageListener;

    public MessageViewHolder2(View itemView, boolean isOutgoing, CardClickListener messageClickListener) {
        super(itemView, isOutgoing);
        messageListener = messageClickListener;
        messageText = (TextView) itemView.findViewById(ViewIds.siq_msg_text);
        messageText.setTypeface(UiUtils.getRegularTypeface());
        lineBreak = itemView.findViewById(ViewIds.siq_line_break);
        indicationLayout = itemView.findViewById(ViewIds.siq_system_generated_indication_icon_layout);
        indicationIcon = itemView.findViewById(ViewIds.siq_system_generated_indication_icon);
    }

    /**
     * Wraps each Patterns.EMAIL_ADDRESS match that does not already overlap a ClickableSpan in an
     * underlined span. Tapping the span sends an ACTION_SENDTO intent with a mailto: URI. The same
     * Spannable is changed in place and returned.
     */
    private Spannable linkifyEmails(final Context context, Spannable text, int linkColor) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            int start = m.start(0);
            int end = m.end(0);

            // Skips a match covered by an existing link, including one added by an earlier pass,
            // so these helpers never stack two ClickableSpans on one range.
            ClickableSpan[] spans = text.getSpans(start, end, ClickableSpan.class);
            if (spans.length != 0) {
                continue;
            }
            final String email = m.group(0);
            text.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    // A colour of 0 is fully transparent, so it is replaced with white to keep the
                    // link visible.
                    ds.setColor(linkColor == 0 ? Color.WHITE : linkColor);
                }

                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + email));
                        intent.putExtra(Intent.EXTRA_EMAIL, email);
                        // The activity is started only when something can handle mailto:. Any
                        // other exception is logged by the catch.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        ChatUtils.logException(e);
                    }
                }
            },start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Links phone-like text: an optional one-to-three digit country code, then groups of 3, 3 and
     * 4 or 5 digits separated by dashes, dots, spaces or brackets, with an optional "x" extension,
     * or else a bare run of 8 to 11 digits. For example, "555-123-4567" matches the grouped form
     * and "12345678" matches only the bare form.
     */
    private Spannable linkifyPhones(final Context context, Spannable text, int linkColor) {

        Pattern pattern = Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))");
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            int start = m.start(0);
            int end = m.end(0);

            ClickableSpan[] spans = text.getSpans(start, end, ClickableSpan.class);
            if (spans.length != 0) {
                continue;
            }
            final String phone = m.group(0);
            text.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(linkColor == 0 ? Color.WHITE : linkColor);
                }

                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        // ACTION_DIAL only opens the dialer with the number filled in, so it needs
                        // no call permission. Failures are logged and otherwise ignored.
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ChatUtils.logException(e);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }


    private Spannable linkifyUrls(final Context context, Spannable text, int linkColor) {
        Pattern pattern = Patterns.WEB_URL;
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            int start = m.start(0);
            int end = m.end(0);

            ClickableSpan[] spans = text.getSpans(start, end, ClickableSpan.class);
            if (spans.length != 0) {
                continue;
            }

            String url = m.group(0);

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            final String link = url;
            text.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                    ds.setColor(linkColor == 0 ? Color.WHITE : linkColor);
                }

                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        ChatUtils.logException(e);
                        // No resolve check is made before starting, so a missing browser shows up
                        // here as an exception and this toast.
                        Toast.makeText(context, "You don't have an application to open this web page", Toast.LENGTH_SHORT).show();
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Rebuilds the whole bubble on every call, since a holder can be bound again with a different
     * message.
     */
    @Override
    public void bind(SalesIQChat chat, final ChatMessage message, boolean randomColor) {
        super.bind(chat, message, randomColor);

        if(!super.isSelected()) {
            messageText.setVisibility(View.VISIBLE);
            // The indicator is reset here because only the abuse branch below turns it back on.
            lineBreak.setVisibility(View.GONE);
            indicationLayout.setVisibility(View.GONE);
            String msg = ChatUtils.formatMessageText(message.getMessage());
            if (outgoing) {
                messageText.setTextAppearance(messageText.getContext(), StyleRes.Theme_SalesIQ_TextStyle_LeftMessage);
            } else {
                messageText.setTextAppearance(messageText.getContext(), StyleRes.Theme_SalesIQ_TextStyle_RightMessage);
            }
            // setTextAppearance can apply the style's typeface, so the regular typeface is set
            // again after it.
            messageText.setTypeface(UiUtils.getRegularTypeface());
            // Emoji processing runs before any span is added, so markdown and link spans are
            // placed on the final text.
            SpannableStringBuilder _msg = new SpannableStringBuilder(EmojiManager.getInstance().processEmojis(msg));
            // Each value stays 0 unless a branch below resolves it. linkColor then takes only one
            // of the two.
            int markDownLinkColor = 0;
            int defaultLinkColor = 0;
            if (outgoing) {

                markDownLinkColor = ThemeUtils.resolveColor(messageText.getContext(), ColorRes2.siq_chat_message_linkcolor);
                int quoteColor = ThemeUtils.resolveColor(messageText.getContext(), ColorRes2.siq_chat_message_quotecolor);
                int bulletColor = ThemeUtils.resolveColor(messageText.getContext(), ColorRes2.siq_chat_message_bulletcolor);

                TextFormatUtils.applyMarkdown(messageText.getContext(), _msg, markDownLinkColor, quoteColor, bulletColor, false);
                // The builder returned by replaceDivider is used from here on.
                _msg = TextFormatUtils.replaceDivider(_msg, "__________");

            }

            if (outgoing) {
                // This is resolved for outgoing messages as well, but linkColor below uses
                // markDownLinkColor for them.
                defaultLinkColor = ThemeUtils.resolveColor(messageText.getContext(), ColorRes2.siq_chat_message_textcolor_operator);
                if(message.getCardPayload() != null && message.getCardPayload().getAbuseInfo() != null){ //qualified as abused content
                    indicationLayout.setVisibility(View.VISIBLE);
                    // Abuse-flagged text is drawn in the theme's secondary text colour, and the
                    // warning icon is tinted with its own themed colour.
                    messageText.setTextColor(ThemeUtils.resolveColor(messageText.getContext(), android.R.attr.textColorSecondary));
                    indicationIcon.setColorFilter(ThemeUtils.resolveColor(indicationIcon.getContext(), ColorRes2.siq_chat_abusealert_iconcolor), PorterDuff.Mode.SRC_ATOP);
                }
            } else {
                defaultLinkColor = ThemeUtils.resolveColor(messageText.getContext(), ColorRes2.siq_chat_message_textcolor_visitor);
            }
            // For example, a visitor message leaves markDownLinkColor at 0, so its links take the
            // visitor text colour. Outgoing messages use the resolved markdown link colour.
            int linkColor = outgoing ? markDownLinkColor : defaultLinkColor;
            Spannable textMsg = _msg;
            // A range is linked by the first pass that matches it. For example, a long digit run
            // inside a URL stays part of the URL link, and the phone pass then skips it.
            textMsg = linkifyEmails(messageText.getContext(), textMsg, linkColor);
            textMsg = linkifyUrls(messageText.getContext(), textMsg, linkColor);
            textMsg = linkifyPhones(messageText.getContext(), textMsg, linkColor);
            messageText.setText(textMsg);
            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            messageText.setMovementMethod(LinkMovementMethod.getInstance());
            messageText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    messageListener.onMessageLongClick(message);
                    // Returning true marks the long press as handled.
                    return true;
                }
            });
            // The text width is the holder's max width minus 28 dp, that is 14 dp taken twice.
            messageText.setMaxWidth(getMaxWidth() - UiUtils.dpToPx(14 * 2));
        } else {
            messageText.setVisibility(View.GONE);
            lineBreak.setVisibility(View.VISIBLE);
            // The line uses the same width as the text, is 2 dp high, and has 10 dp margins above
            // and below.
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(getMaxWidth() - UiUtils.dpToPx(14 * 2), UiUtils.dpToPx(2));
            params.setMargins(0, UiUtils.dpToPx(10), 0, UiUtils.dpToPx(10));
            lineBreak.setLayoutParams(params);
        }
    }
}
