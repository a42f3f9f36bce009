/*
 * Binds each NoteItem to a row inflated from note_status_row. The row shows the child's name, a
 * circular avatar loaded from imageUrl or a fallback drawable, and a switch image chosen from
 * notes_status. The busy value decides whether the switch or the spinner shows. The holder's click
 * handler checks busy again before reporting a tap, so the list owner can mark a row as saving and
 * rebind it. The list is kept by reference, so changes the owner makes show up after a notify
 * call.
 */
package com.zalriren.snaphomework.setting.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.customviews.CircularImageView;
import com.zalriren.snaphomework.customviews.SnapTextView;
import com.zalriren.snaphomework.listeners.OnItemClickListener;
import com.zalriren.snaphomework.models.NoteItem;

import java.util.ArrayList;

/**
 * The children of the notes settings, each with its notes switch. A row whose change is being
 * saved (busy 0) shows a spinner in place of the switch and takes no taps.
 */
public class NoteStatusAdapter extends RecyclerView.Adapter<NoteStatusAdapter.NoteViewHolder> {
    private final ArrayList<NoteItem> notes;
    private final OnItemClickListener listener;

    public NoteStatusAdapter(ArrayList<NoteItem> notes, OnItemClickListener listener) {
        this.notes = notes;
        this.listener = listener;
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.note_status_row, parent, false));
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        NoteItem item = notes.get(position);
        holder.name.setText(item.name);
        // An empty or null imageUrl skips the Glide helper and sets avatar8 directly. When a URL
        // is present, avatar8 is also passed to the helper.
        if (!TextUtils.isEmpty(item.imageUrl)) {
            BaseActivity.loadImageWithGlideCircular(item.imageUrl, holder.image, ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.avatar8));
        } else {
            holder.image.setImageResource(R.drawable.avatar8);
        }
        // Only busy equal to 0 counts as saving. Any other value, including negative ones, shows
        // the switch.
        boolean busy = item.busy == 0;
        holder.progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
        holder.toggle.setVisibility(busy ? View.GONE : View.VISIBLE);
        // Only notes_status 1 draws the active image. Every other value draws the inactive one.
        holder.toggle.setImageResource(item.notes_status == 1 ? R.drawable.button_active : R.drawable.button_inactive);
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        final CircularImageView image;
        final SnapTextView name;
        final ProgressBar progressBar;
        final ImageView toggle;

        NoteViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.childImage);
            name = view.findViewById(R.id.name);
            progressBar = view.findViewById(R.id.progressBar);
            toggle = view.findViewById(R.id.on_off_icon);
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time. A NO_POSITION during a pending change or
                    // removal is dropped instead of being used as an index.
                    int position = getAbsoluteAdapterPosition();
                    // The busy check repeats the binding rule, so a tap on a row whose busy value
                    // is 0 is ignored even if the toggle is still visible. A null listener turns
                    // taps off.
                    if (position != RecyclerView.NO_POSITION && notes.get(position).busy != 0 && listener != null) {
                        listener.onClick(position, v);
                    }
                }
            });
        }
    }
}
