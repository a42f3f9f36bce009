/*
 * Shows a shared location as a map preview image with a caption, and opens a maps link when
 * tapped. The constructor sets the card width and background colour once. bind reads lat, lng and
 * the image URL from the payload's data table and loads the image. It then wires a click handler
 * that builds the link from the caption and the coordinates captured at bind time.
 */
package app.chat.cards;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.models.SalesIQChat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import app.articles2.ChatUtils;
import app.articles2.RoundedBitmapDisplayer;
import app.articles2.ThemeUtils;
import app.chat.state.UiUtils;
import app.drawable.ViewIds;
import app.models.ChatMessage;

public class LocationViewHolder extends MessageViewHolder {
    private LinearLayout locationContainer,locationBackground;
    private ImageView locationImage;
    private TextView locationText;

    public LocationViewHolder(View itemView, boolean isClient) {
        super(itemView, isClient);
        locationContainer = itemView.findViewById(ViewIds.siq_msg_location);
        // Width comes from getMaxWidth() and height wraps, so the card keeps one width whatever
        // the caption length.
        locationContainer.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        locationBackground = itemView.findViewById(ViewIds.siq_msg_location_bg);
        locationBackground.setBackgroundColor(ThemeUtils.getBackgroundColor(itemView.getContext()));
        locationImage = itemView.findViewById(ViewIds.siq_location_image);
        locationText = itemView.findViewById(ViewIds.siq_location_text);
        locationText.setTypeface(UiUtils.getRegularTypeface());
    }

    @Override
    public void bind(final SalesIQChat chat, final ChatMessage chatMessage, boolean isLatest) {
        super.bind(chat, chatMessage, isLatest);
        // The payload data must be a Hashtable here; any other type fails this cast at runtime.
        Hashtable<String,String> location = (Hashtable<String, String>) chatMessage.getPayload().getContent().getData();
        final String lat = ChatUtils.toStringValue(location.get("lat"));
        final String lng = ChatUtils.toStringValue(location.get("lng"));
        String url = ChatUtils.toStringValue(location.get("image"));
        // RGB_565 stores two bytes per pixel instead of four and drops transparency; the displayer
        // receives 12 dp converted to pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder().v(true).w(true).y(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(UiUtils.dpToPx(12))).build();
        ImageLoader.getInstance().displayImage(url, locationImage,options);
        locationText.setText(chatMessage.getMessage());
        locationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder builder = new StringBuilder();
                builder.append("https://maps.google.com/maps?");
                builder.append("q=");
                try {
                    String encoding = "UTF-8";
                    builder.append(URLEncoder.encode(chatMessage.getMessage(), encoding));
                } catch (UnsupportedEncodingException ex) {
                    ChatUtils.logException(ex);
                }
                builder.append("@")
                        .append(lat)
                        .append(",")
                        .append(lng);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(builder.toString()));
                // The activity is started only when some activity resolves the intent, which
                // avoids an ActivityNotFoundException on a device with no app for the link.
                if (intent.resolveActivity(itemView.getContext().getPackageManager()) != null) {
                    itemView.getContext().startActivity(intent);
                }
            }
        });
    }
}
