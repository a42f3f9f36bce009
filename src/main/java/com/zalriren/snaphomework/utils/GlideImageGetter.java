/*
 * Html calls getDrawable once for each img tag and gets back an empty LevelListDrawable at once.
 * When Glide delivers the image, it becomes level 1 of that holder, sized to fit the view. Setting
 * the same text again then makes the TextView lay out and draw the loaded image.
 */
package com.zalriren.snaphomework.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads the images of an HTML text (img tags) with Glide and shows them in the TextView once loaded. */
public class GlideImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public GlideImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable holder = new LevelListDrawable();
        Glide.with(context.getApplicationContext()).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The image is scaled down to the view width, keeping the aspect ratio. For
                // example, a 600 px view and a 1200x800 image give 600x400. Before layout the
                // width is 0, so the intrinsic size is used.
                int width = textView.getWidth() > 0 ? Math.min(textView.getWidth(), resource.getIntrinsicWidth()) : resource.getIntrinsicWidth();
                // An intrinsic width of 0 would divide by zero, so the intrinsic height is used
                // unchanged.
                int height = resource.getIntrinsicWidth() > 0 ? resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth() : resource.getIntrinsicHeight();
                holder.addLevel(1, 1, resource);
                holder.setBounds(0, 0, width, height);
                resource.setBounds(0, 0, width, height);
                holder.setLevel(1);
                // Setting the same text again makes the TextView re-measure with the new drawable
                // bounds; without it the image stays zero-sized.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        // The holder has no bounds until the load finishes, so it takes no space in the first
        // layout.
        return holder;
    }
}
