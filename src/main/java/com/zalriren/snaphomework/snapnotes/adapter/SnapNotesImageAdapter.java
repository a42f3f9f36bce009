/*
 * Shows SnapNote items as thumbnail cells labelled "Page N" or "Video", in one of three modes. In
 * page-viewer mode an extra add-page cell sits at position 0 and every note shifts down by one.
 * Video-note mode overrides page-viewer mode and shows notes one per cell. setMedia chooses how
 * Glide loads each thumbnail from sourceType and media_type. Clicks go to one
 * View.OnClickListener, with the adapter position stored in the clicked view's tag.
 */
package com.zalriren.snaphomework.snapnotes.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.models.SnapNote;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for image list
 */

public class SnapNotesImageAdapter extends RecyclerView.Adapter<SnapNotesImageAdapter.ViewHolder> {

    private ArrayList<SnapNote> snapNotes;
    /**
     * -1 means no cell is highlighted. The value is compared with adapter positions, so in
     * page-viewer mode 1 is the first note.
     */
    private int mSelectedIndex = -1;
    private View.OnClickListener onClickListener;
    private boolean isPageViewer = false;
    /**
     * Set through setIsVideoNote; when true it takes precedence over isPageViewer in both counting
     * and binding.
     */
    boolean isVideoNotes;

    public SnapNotesImageAdapter(ArrayList<SnapNote> snapNotes) {
        this.snapNotes = snapNotes;
    }

    public SnapNotesImageAdapter(ArrayList<SnapNote> snapNotes, boolean isPageViewer) {
        this.snapNotes = snapNotes;
        this.isPageViewer = isPageViewer;
    }

    /**
     * Local notes load from their file through Uri.fromFile; other notes load snapNote.path
     * directly.
     */
    private void setMedia(ViewHolder holder, SnapNote snapNote) {
        if (snapNote.sourceType.equals("local")) {
            switch (snapNote.media_type) {
                case 1:
                    // thumbnail(0.10f) first shows a copy at 10% of full size while the
                    // centre-cropped image loads.
                    Glide.with(holder.image.getContext().getApplicationContext()).load(Uri.fromFile(new File(snapNote.path))).
                            thumbnail(0.10f).apply(new RequestOptions().centerCrop()).into(holder.image);

                    break;
                case 3:

                    holder.indicate.setImageResource(R.drawable.ic_play_button);
                    holder.indicate.setVisibility(View.VISIBLE);
                    // Takes the frame at 500 microseconds, decoded at 200x200 and centre-cropped,
                    // under a play icon.
                    Glide.with(holder.image.getContext().getApplicationContext()).asBitmap().load(Uri.fromFile(new File(snapNote.
                            path))).apply(new RequestOptions().frame(500).override(200, 200).
                            centerCrop()).thumbnail(0.10f).into(holder.image);


                    break;
                // Other local types get a mic icon over a flat gray_d8d8d8 fill instead of a
                // picture.
                default:
                    holder.indicate.setVisibility(View.VISIBLE);
                    holder.indicate.setImageResource(R.drawable.ic_mic_popup);
                    holder.image.setImageDrawable(new ColorDrawable(ContextCompat.getColor(holder.image.getContext(), R.color.gray_d8d8d8)));

            }
        } else {
            switch (snapNote.media_type) {
                case 1:
                    Glide.with(holder.image).load(snapNote.path).
                            apply(new RequestOptions().centerCrop().dontAnimate()).into(holder.image);
                    break;
                case 3:

                    // The remote video frame at 500 microseconds, centre-cropped.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(holder.image.getContext()).asBitmap().load(snapNote.path).apply(new RequestOptions().frame(500).dontAnimate().centerCrop()).thumbnail(0.1f);

                    // When a thumbnail URL exists it is also requested as a preview for the frame.
                    if (!TextUtils.isEmpty(snapNote.thumbnail)) {
                        RequestBuilder<Bitmap> thumbnailRequest = Glide.with(holder.image.getContext()).asBitmap().load(snapNote.thumbnail);
                        requestBuilder.thumbnail(thumbnailRequest);
                    }

                    requestBuilder.into(holder.image);

                    break;

            }

        }

    }

    @Override
    public int getItemCount() {
        // Example: 3 notes in page-viewer mode give 4 cells, the extra one being the add-page
        // cell; with video notes on, or page viewer off, they give 3.
        return isVideoNotes ? snapNotes.size() : (isPageViewer ? snapNotes.size() + 1 : snapNotes.size());
    }

    public void setIsVideoNote(boolean isVideoNote) {
        isVideoNotes = isVideoNote;
    }


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Only stores the index; the highlight appears the next time cells are bound, so the caller
     * refreshes the adapter itself.
     */
    public void setSelection(@NonNull int position) {
        mSelectedIndex = position;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Holders are recycled, so the indicator and add-page text are hidden first and only the
        // branches below show them again.
        holder.indicate.setVisibility(View.GONE);
        holder.tvAddPage.setVisibility(View.GONE);
        if (isPageViewer && !isVideoNotes) {
            // Position 0 is the add-page cell: it returns before setMedia, so no thumbnail is
            // loaded into it.
            if (position == 0) {
                holder.pageName.setText("");
                holder.tvAddPage.setVisibility(View.VISIBLE);
                return;
            } else {
                // Because of the add-page cell, adapter position 1 is labelled "Page 1" and shows
                // note index 0.
                holder.pageName.setText("Page " + position);
            }
            // Selected cells take the teacherheader colour for both image background and label;
            // all others take gray_a7a7a7.
            if (mSelectedIndex > -1 && position == mSelectedIndex) {
                int selectedColor = ContextCompat.getColor(holder.image.getContext(), R.color.teacherheader);
                holder.image.setBackgroundColor(selectedColor);
                holder.pageName.setTextColor(selectedColor);
            } else {
                int selectedColor = ContextCompat.getColor(holder.image.getContext(), R.color.gray_a7a7a7);
                holder.image.setBackgroundColor(selectedColor);
                holder.pageName.setTextColor(selectedColor);
            }
            setMedia(holder, snapNotes.get(position - 1));
        } else if (isVideoNotes) {
            holder.pageName.setText("Video");
            setMedia(holder, snapNotes.get(position));
        } else {
            // Labels are 1-based here: position 0 shows "Page 1".
            holder.pageName.setText("Page " + (position + 1));
            setMedia(holder, snapNotes.get(position));
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.mcam_image_row, parent, false);
        // Gives each cell a left padding of size_10 and no padding on the other sides.
        mView.setPadding(parent.getContext().getResources().getDimensionPixelSize(R.dimen.size_10), 0, 0, 0);
        return new ViewHolder(mView);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView indicate;
        public TextView pageName, tvAddPage;

        public ViewHolder(View itemView) {
            super(itemView);
            pageName = itemView.findViewById(R.id.pageName);
            image = itemView.findViewById(R.id.image);
            indicate = itemView.findViewById(R.id.indicate);
            tvAddPage = itemView.findViewById(R.id.tvAddPage);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // The tag carries the cell's absolute adapter position so a single
                        // listener can tell cells apart. In page-viewer mode 0 is the add-page
                        // cell.
                        v.setTag(getAbsoluteAdapterPosition());
                        onClickListener.onClick(v);
                    }
                }
            });

        }

    }
}
