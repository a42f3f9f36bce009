/*
 * Grid adapter for media folders. Each cell shows the folder's first image as a square thumbnail
 * loaded with Glide, plus the folder name and its image count. The cell side is half the screen
 * width, worked out once in the constructor, before any holder exists. When a folder's first image
 * has a blank or "null" path, or fails to load, removedImage drops that image, or the folder
 * itself once it is empty, and rebinds everything. Binding therefore repeats until a loadable
 * image is found or the folder disappears. Taps are passed to the OnRecyclerView listener with the
 * clicked position.
 */
package com.zalriren.snaphomework.galleryutils.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.galleryutils.model.Folder;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

public class FolderPickerAdapter extends RecyclerView.Adapter<FolderPickerAdapter.FolderViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read by each holder when it is created, so it must be set before the first
     * onCreateViewHolder call.
     */
    private int imageSize = 0;
    private final OnRecyclerView folderClickListener;
    private ArrayList<Folder> folders;

    public FolderPickerAdapter(Context c, OnRecyclerView folderClickListener, ArrayList<Folder> folder) {
        this.context = c;
        this.folderClickListener = folderClickListener;
        this.folders = folder;
        inflater = LayoutInflater.from(context);
        setColumnNumber(context, 2);
    }

    /**
     * Removes the folder if it has no images left, otherwise drops its first image; either way a
     * full refresh rebinds every cell. For example, a folder of 3 whose first image fails ends up
     * showing the next image and a count of 2. Exceptions, such as a position that no longer
     * exists, are printed and swallowed.
     */
    private void removedImage(int position) {
        try {
            if (folders.get(position).getImages().isEmpty()) {
                folders.remove(position);
                notifyDataSetChanged();
            } else if (folders.get(position).getImages().size() > 0) {
                folders.get(position).getImages().remove(0);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Swaps in the new list by reference and redraws every cell.
     */
    public void setData(ArrayList<Folder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        try {
            if (!folders.get(position).getImages().isEmpty()) {
                final MediaFileInfo images = folders.get(position).getImages().get(0);
                // The literal text "null", in any case, counts as a missing path. Returning here
                // skips the name and count, because removedImage has already scheduled a full
                // rebind.
                if (TextUtils.isEmpty(images.path) || images.path.equalsIgnoreCase("null")) {
                    removedImage(position);
                    return;
                }
                // Glide loads a thumbnail at 10% size first, then the full image.
                Glide
                        .with(holder.image)
                        .load(images.path)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Uses the position captured at bind time; returning false lets
                                // Glide still run its normal failure handling on the target.
                                removedImage(position);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide put the drawable into the ImageView
                                // itself.
                                return false;
                            }
                        })
                        .thumbnail(0.1f)
                        .into(holder.image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the thumbnail step threw, so every bound cell still gets its name and
        // current image count.
        holder.name.setText(folders.get(position).getFolderName());
        holder.number.setText(String.valueOf(folders.get(position).getImages().size()));
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gallery_folder_row, parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * For example, a 1080px-wide screen with 2 columns gives 540px cells.
     */
    private void setColumnNumber(Context context, int columnNum) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        imageSize = metrics.widthPixels / columnNum;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private TextView number;

        public FolderViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.tv_name);
            number = itemView.findViewById(R.id.tv_number);

            // Forces the thumbnail to a fixed square whatever size the layout declares.
            image.getLayoutParams().height = imageSize;
            image.getLayoutParams().width = imageSize;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (folderClickListener != null) {
                        // Reports the holder's current adapter position, which stays correct after
                        // removals, rather than the position it was bound at.
                        folderClickListener.onClick(getAbsoluteAdapterPosition(), itemView);
                    }
                }
            });
        }
    }
}
