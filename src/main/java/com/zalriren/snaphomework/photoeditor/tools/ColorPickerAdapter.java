/*
 * Holds a fixed list of ten colours built once in the constructor and binds each to a swatch whose
 * background is that colour. A tap sends the swatch's colour to whatever listener is set at that
 * moment, so the listener may be set before or after the list is shown.
 */
package com.zalriren.snaphomework.photoeditor.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.databinding.ColorPickerItemListBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of color swatches for the brush and text tools; a tap reports the color.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }

    private final List<Integer> colors;
    private OnColorPickerClickListener listener;

    public ColorPickerAdapter(Context context) {
        // The first swatch comes from a colour resource, so it needs the context; the rest are
        // fixed values, and this order is the order on screen.
        colors = new ArrayList<>(Arrays.asList(
                ContextCompat.getColor(context, R.color.red_orange_color_picker),
                Color.BLACK, Color.WHITE, Color.RED, Color.parseColor("#4CAF50"),
                Color.parseColor("#2196F3"), Color.parseColor("#FFEB3B"), Color.parseColor("#9C27B0"),
                Color.parseColor("#795548"), Color.GRAY));
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ColorPickerItemListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int color = colors.get(position);
        holder.binding.colorPickerView.setBackgroundColor(color);
        // The click listener is replaced on each bind so it captures the colour of the row now
        // shown; a tap with no listener set does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onColorPickerClickListener(color);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ColorPickerItemListBinding binding;

        ViewHolder(ColorPickerItemListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
