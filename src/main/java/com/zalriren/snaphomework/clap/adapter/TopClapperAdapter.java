/*
 * Binds the caller's list of top clappers into clap_top_row rows. Each row's rank comes from its
 * place in the list, not from the model, so the list order is the ranking.
 */
package com.zalriren.snaphomework.clap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.clap.model.TopClapperModel;
import com.zalriren.snaphomework.customviews.SnapTextView;

import java.util.ArrayList;

/**
 * Rows of the top clappers list: rank, picture, name and clap count. The list is the caller's
 * and is read by reference, so the caller notifies after changing it.
 */
public class TopClapperAdapter extends RecyclerView.Adapter<TopClapperAdapter.TopClapperHolder> {
    private final Context context;
    private final ArrayList<TopClapperModel> topClappers;

    public TopClapperAdapter(Context context, ArrayList<TopClapperModel> topClappers) {
        this.context = context;
        this.topClappers = topClappers;
    }

    @NonNull
    @Override
    public TopClapperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopClapperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.clap_top_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopClapperHolder holder, int position) {
        TopClapperModel model = topClappers.get(position);
        // Position 0 shows "1". Inserting or reordering items shifts the rank of every later row.
        holder.position.setText(String.valueOf(position + 1));
        holder.name.setText(model.name);
        // The clap count is shown as the raw string from the server.
        holder.claps.setText(model.claps);
        // Reset to the default avatar first, so a recycled row never keeps the previous person's
        // picture when the new model has no image. Only non-empty addresses are downloaded.
        holder.image.setImageResource(R.drawable.avatar8);
        if (!TextUtils.isEmpty(model.image))
            Picasso.with(context).load(model.image).placeholder(ContextCompat.getDrawable(context, R.drawable.avatar8)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return topClappers.size();
    }

    /**
     * Static, so it holds no reference to the adapter. Views are looked up once per holder, not on
     * every bind.
     */
    static class TopClapperHolder extends RecyclerView.ViewHolder {
        final SnapTextView position, name, claps;
        final ImageView image;

        TopClapperHolder(View itemView) {
            super(itemView);
            position = itemView.findViewById(R.id.position);
            name = itemView.findViewById(R.id.name);
            claps = itemView.findViewById(R.id.clapcount);
            image = itemView.findViewById(R.id.imageIcon);
        }
    }
}
