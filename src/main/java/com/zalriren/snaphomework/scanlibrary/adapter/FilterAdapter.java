/*
 * Builds each filter tile in code, without a layout file: a square thumbnail above a white
 * caption, both sized from sizes.getSize(150). Binding loads the same uri into every tile through
 * Picasso with no transformation. All thumbnails therefore show the same picture, and only the
 * caption, the enum constant's name, differs. A click passes the tile's current adapter position
 * to the listener.
 */
package com.zalriren.snaphomework.scanlibrary.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.font.Sizes;
import com.zalriren.snaphomework.listeners.OnItemClickListener;

import java.util.ArrayList;

/**
 * The filter strip of FilterFragment: one tile per filter, a thumbnail of the scanned image with
 * the filter's name under it. A tap reports the tile's position, which indexes the same list.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    /**
     * Captions are these constant names exactly as written, so renaming a constant changes the
     * text shown on its tile.
     */
    public enum FilterType {
        Original, ColorFilter, Grayscale, RoundedCorners, Blur, Toon, Sepia, Contrast, Invert, Pixel,
        Sketch, Swirl, Brightness, Kuawahara, Vignette
    }

    private final Sizes sizes;
    private final Activity activity;
    private final Uri uri;
    private final ArrayList<FilterType> filters;
    private final OnItemClickListener listener;

    public FilterAdapter(Sizes sizes, Activity activity, Uri uri, ArrayList<FilterType> filters, OnItemClickListener listener) {
        this.sizes = sizes;
        this.activity = activity;
        this.uri = uri;
        this.filters = filters;
        this.listener = listener;
    }

    /**
     * Keeps the thumbnail and caption views so binding does not need to search the tile's
     * children.
     */
    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        FilterHolder(LinearLayout tile, ImageView thumb, TextView name) {
            super(tile);
            this.thumb = thumb;
            this.name = name;
        }
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One size sets the thumbnail's width and height and the caption's width, so every tile is
        // exactly one thumbnail wide.
        int side = sizes.getSize(150);
        LinearLayout tile = new LinearLayout(activity);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView thumb = new ImageView(activity);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tile.addView(thumb, new LinearLayout.LayoutParams(side, side));
        TextView name = new TextView(activity);
        name.setTextColor(Color.WHITE);
        name.setTypeface(CustomTypeFace.SourceSansPro_Regular);
        name.setGravity(Gravity.CENTER);
        tile.addView(name, new LinearLayout.LayoutParams(side, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FilterHolder(tile, thumb, name);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        int side = sizes.getSize(150);
        // Resizing to the tile side and cropping to the center gives each tile a bitmap no larger
        // than the square it fills.
        Picasso.with(activity).load(uri).resize(side, side).centerCrop().into(holder.thumb);
        holder.name.setText(filters.get(position).name());
        // The position is read when the tap happens instead of being captured at bind time, so it
        // stays correct after items move. It can be NO_POSITION while a tile is being removed.
        holder.itemView.setOnClickListener(v -> listener.onClick(holder.getAdapterPosition(), v));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
