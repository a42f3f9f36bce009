/*
 * Glide wrappers that load a URL into an ImageView with a preset placeholder, error image, crop
 * and disk caching. loadImageFromUrl is also a data-binding adapter: it picks circular or plain
 * loading by view type and falls back to the placeholder when no URL is given. Each request's
 * lifetime follows the Context passed to Glide.with, either the view's own context or the
 * caller's.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.lorvevio.users.model.LorvevioUser;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;

public class ImageLoad {
    /**
     * Corners are rounded by 16 pixels. ic_doc shows while loading and on failure, and
     * requestListener is told the outcome.
     */
    public static void loadImagePreview(String url, ImageView imageview, RequestListener<Drawable> requestListener) {
        RequestOptions myOptions = new RequestOptions()
                .transform(new RoundedCorners(16));
        // DiskCacheStrategy.ALL stores both the downloaded data and the transformed result, so
        // repeat loads can skip the network.
        Glide.with(imageview.getContext())
                .load(url)
                .placeholder(R.drawable.ic_doc)
                .dontTransform()
                .apply(myOptions)
                .error(R.drawable.ic_doc)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(requestListener)
                .into(imageview);

    }

    /**
     * Same as loadImagePreview, but it uses ic_attachment, has no listener, and ties the request
     * to the given context.
     */
    public static void loadAttachImagePreview(String url, ImageView imageview, Context context) {
        RequestOptions myOptions = new RequestOptions()
                .transform(new RoundedCorners(16));
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_attachment)
                .dontTransform()
                .apply(myOptions)
                .error(R.drawable.ic_attachment)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageview);
    }

    public static void loadAttachImage(String url, ImageView imageview, Context context, String type) {
        // Type is matched case-insensitively: "Image" gives ic_png, "video" gives ic_mp4, "file"
        // gives ic_doc, and any other value gives ic_mp3. type must not be null.
        int drawable = type.equalsIgnoreCase("image") ? R.drawable.ic_png : type.equalsIgnoreCase("video") ?
                R.drawable.ic_mp4 : type.equalsIgnoreCase("file") ? R.drawable.ic_doc : R.drawable.ic_mp3;

        int radius = 16;
        // getDimension returns pixels as a float, and the cast truncates it. The image is then
        // sized to a square of that value.
        int sizeW = (int) context.getResources().getDimension(R.dimen.size_200);
        int sizeH = (int) context.getResources().getDimension(R.dimen.size_200);


        RequestOptions myOptions = new RequestOptions()
                .transform(new RoundedCorners(radius));


        Glide.with(context)
                .load(url)
                .placeholder(drawable)
                .override(sizeW, sizeH)
                .dontTransform()
                .apply(myOptions)
                .error(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageview);

    }

    /**
     * fallback is shown when getAvatar() returns null. Loading, failure and null all use avatar8,
     * cropped to a circle.
     */
    public static void loadUserAvatar(final Context context, LorvevioUser lorvevioUser, ImageView img_user) {

        Glide.with(context)
                .load(lorvevioUser.getAvatar())
                .placeholder(R.drawable.avatar8)
                .error(R.drawable.avatar8)
                .fallback(R.drawable.avatar8)
                .apply(RequestOptions.circleCropTransform())
                .into(img_user);
    }

    /**
     * Circle-cropped, with avatar8 shown while loading and on failure, and cached on disk like the
     * other loads.
     */
    public static void loadChatMessagePhoto(boolean isGif, String urlPhoto, ImageView photoView, Context context) {
        Glide.with(context)
                .load(urlPhoto)
                .placeholder(R.drawable.avatar8)
                .error(R.drawable.avatar8)
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(photoView);
    }

    /**
     * requireAll = false lets a layout set only one of the attributes; the missing one arrives as
     * null. A null or empty url leaves the image untouched, unless a placeholder is given, which
     * is then set directly without Glide.
     */
    @BindingAdapter(value = {"profileImage", "placeholder"}, requireAll = false)
    public static void loadImageFromUrl(final ImageView imageView, String url, final Drawable placeholderDrawable) {
        if (url != null && !url.equalsIgnoreCase("")) {
            SnapLog.print(url);
            // Only CircularImageView instances get the circle crop; any other ImageView loads
            // uncropped.
            if (imageView instanceof CircularImageView) {
                loadCircularImageInto(imageView, url, placeholderDrawable);
            } else {
                loadInto(imageView, url, placeholderDrawable);
            }
        } else
            if (placeholderDrawable != null)
            imageView.setImageDrawable(placeholderDrawable);
    }

    public static void loadCircularImageInto(ImageView view, String url, Drawable drawable) {
        Glide
                .with(view.getContext())
                .load(url)
                .apply(new RequestOptions().circleCrop()
                        .fitCenter()
                        .placeholder(drawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(view);
    }

    public static void loadInto(ImageView view, String url, Drawable drawable) {
        Glide
                .with(view.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(drawable)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(view);
    }


}
