/*
 * Shows a resource card built from the message's card payload. bind fills in the capitalised type,
 * the title, and the creator's name and icon, and makes the card open an article when the payload
 * has an article id. loadCreatorIcon shows a theme-matched placeholder at once. It then shows the
 * icon from the disk file, or downloads the file first, and uses the view tag to drop results
 * meant for an icon that has since been replaced. SessionState records which icons have been
 * displayed, so later binds read the file directly.
 */
package app.chat.cards;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import app.chat.state.UiUtils;
import app.articles2.ChatUtils;
import app.articles2.ImageDownloadManager;
import app.articles2.SessionState;
import app.articles2.ThemeUtils;
import app.drawable.AppContextHolder;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.ViewIds;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.listeners.OpenArticleListener;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.ImageUtils;

import display.ImageDisplayer;
import imageload.ImageLoadListener;
import listeners.CalendarListener;
import listeners.CardClickListener;
import listeners.DownloadListener;
import models.CardPayload;
import models.ChatMessage;

import java.io.File;
import java.util.Hashtable;

public class ResourceViewHolder extends MessageViewHolder implements View.OnClickListener {

    private LinearLayout resourceParent;

    private LinearLayout resourceLayout;
    private TextView resourceType;
    private TextView resourceTitle;
    private ImageView creatorIcon;
    private TextView creatorName;
    private CalendarListener resourceListener;
    private CardClickListener openArticleListener;

    public ResourceViewHolder(View itemView, boolean isOutgoing, CalendarListener calendarListener, CardClickListener articleListener) {
        super(itemView, isOutgoing);
        // The calendar listener is given to the superclass as its action listener and is also kept
        // here.
        super.setActionListener(calendarListener);
        resourceListener = calendarListener;
        openArticleListener = articleListener;
        resourceParent = (LinearLayout) itemView.findViewById(ViewIds.resourceview_parent);
        resourceParent.setLayoutParams(new RelativeLayout.LayoutParams(getMaxWidth(), RelativeLayout.LayoutParams.MATCH_PARENT));
        resourceLayout = (LinearLayout) itemView.findViewById(ViewIds.resourceview_layout);
        resourceLayout.setBackground(ThemeUtils.createRoundedShape(0, ThemeUtils.resolveColor(resourceLayout.getContext(), ColorRes2.siq_backgroundcolor), UiUtils.dpToPx(12), 0, -1));
        resourceType = (TextView) itemView.findViewById(ViewIds.resource_type);
        resourceType.setTextColor(ThemeUtils.resolveColor(resourceType.getContext(), ColorRes2.colorAccent));
        resourceType.setTypeface(UiUtils.getMediumTypeface());
        resourceTitle = (TextView) itemView.findViewById(ViewIds.resource_title);
        resourceTitle.setTextColor(ThemeUtils.resolveColor(resourceTitle.getContext(), android.R.attr.textColorPrimary));
        resourceTitle.setTypeface(UiUtils.getMediumTypeface());
        creatorIcon = (ImageView) itemView.findViewById(ViewIds.creator_profile_icon);
        creatorName = (TextView) itemView.findViewById(ViewIds.creator_name);
        creatorName.setTextColor(ThemeUtils.resolveColor(creatorName.getContext(), android.R.attr.textColorSecondary));
        creatorName.setTypeface(UiUtils.getRegularTypeface());

    }

    /**
     * Needs creatorIcon to have a background drawable, which it tints with the themed background
     * colour before the icon is drawn over it.
     */
    private void loadCreatorIcon(String iconUrl) {
        creatorIcon.getBackground().setColorFilter(ThemeUtils.resolveColor(creatorIcon.getContext(), ColorRes2.siq_backgroundcolor), PorterDuff.Mode.SRC_ATOP);

        Drawable placeholderPicture = null;
        // The placeholder follows the theme name. "DARK", in any letter case, picks the dark
        // image; any other name picks the light one.
        if ("DARK".equalsIgnoreCase(ThemeUtils.getThemeName(creatorIcon.getContext()))) {
            placeholderPicture = AppCompatResources.getDrawable(creatorIcon.getContext(), DrawableIds.salesiq_operator_default_dark);
        } else {
            placeholderPicture = AppCompatResources.getDrawable(creatorIcon.getContext(), DrawableIds.salesiq_operator_default_light);
        }

        final DisplayImageOptions options = new DisplayImageOptions.Builder().v(true).w(false)
                .y(true).bitmapConfig(Bitmap.Config.RGB_565).z(new ImageDisplayer()).u();

        creatorIcon.setImageDrawable(placeholderPicture);
        // The tag records which icon this view currently wants, and the download callback compares
        // against it.
        creatorIcon.setTag(iconUrl);

        // With a null id only the placeholder is shown, and the tag is null.
        if (iconUrl != null) {
            final File file = ImageUtils.INSTANCE.getFileFromDisk(iconUrl);

            // Use the cached file when it is present, otherwise download it first
            if (SessionState.isImageFetched(iconUrl) && file.exists()) {
                ImageLoader.i().displayImage(ChatUtils.getFileUri(file), creatorIcon, options);
            } else {
                // The download runs whenever the session flag is unset, even if a file is already
                // on disk, and it is keyed by iconUrl.
                ImageDownloadManager.getInstance().download(UrlUtil.b(iconUrl), iconUrl, 0, new DownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int total, int downloaded) {

                    }

                    @Override
                    public void onComplete() {
                        // If the holder has been bound to another creator meanwhile, its tag
                        // differs. This late result is then dropped instead of replacing the newer
                        // icon.
                        if (!iconUrl.equals(creatorIcon.getTag())) {
                            return;
                        }
                        ImageLoader.i().displayImage(ChatUtils.getFileUri(file), creatorIcon, options, new ImageLoadListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The icon is marked only after a successful display, so a failed
                                // load causes another download on the next bind.
                                SessionState.markImageFetched(iconUrl);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }

    /**
     * Creator details take precedence over resource details. With neither present, the name and
     * icon keep whatever was shown before. The click listener is set even when the payload is null
     * or has no type.
     */
    @Override
    public void bind(SalesIQChat chat, final ChatMessage message, boolean randomColor) {
        super.bind(chat, message, randomColor);
        final CardPayload payload = message.getCardPayload();
        if (payload != null && payload.getType() != null) {
            if(payload.getCreator() != null) {
                Hashtable creators = payload.getCreator();
                creatorName.setText(ChatUtils.toStringValue(creators.get("name")));
                loadCreatorIcon(ChatUtils.toStringValue(creators.get("id")));
            } else if(payload.getResource() != null){
                Hashtable resource = payload.getResource();
                creatorName.setText(ChatUtils.toStringValue(resource.get("name")));
                loadCreatorIcon(ChatUtils.toStringValue(resource.get("id")));
            }
            // Upper-cases the first character and lower-cases the rest. For example, "ARTICLE" or
            // "article" becomes "Article".
            String type = payload.getType().substring(0, 1).toUpperCase() + payload.getType().substring(1).toLowerCase();
            resourceType.setText(type);
            resourceTitle.setText(payload.getTitle());
        }
        resourceParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an article id the tap does nothing.
                if(payload != null && payload.getArticleId() != null) {
                    // The article opens from the activity currently held by AppContextHolder. Both
                    // result callbacks are left empty.
                    ChatUtils.openArticle(AppContextHolder.getInstance().getCurrentActivity(), payload.getArticleId(), payload.getTitle(), payload.getCategoryId(), payload.getCategoryName(), new OpenArticleListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
