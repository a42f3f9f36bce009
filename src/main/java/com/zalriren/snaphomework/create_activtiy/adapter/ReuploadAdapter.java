/*
 * Grid adapter that shows a fixed first tile with a camera icon, followed by one tile per media
 * entry, so adapter position p maps to data index p - 1. Each entry is drawn either from its local
 * path or from its s3_bucket_url, and media_type decides between a Glide thumbnail and a file-type
 * icon. The tile size comes from the screen width split into two columns. A tap on a thumbnail
 * goes to the OnRecyclerView callback, and the delete button calls deleteMediaFile on the hosting
 * activity, which must be ReUploadMedia or EditCUPostActivity.
 */
package com.zalriren.snaphomework.create_activtiy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.create_activtiy.EditCUPostActivity;
import com.zalriren.snaphomework.create_activtiy.ReUploadMedia;
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

public class ReuploadAdapter extends RecyclerView.Adapter<ReuploadAdapter.MyViewHolder> {
    private ArrayList<MediaFileInfo> data;
    private OnRecyclerView onRecyclerView;
    private Context mContext;
    private int imageSize;
    /**
     * When false, rows get a fixed scaled root height and square image areas of imageSize. When
     * true, only the root width is set to imageSize and tiles use a grey background.
     */
    private boolean isEdit = false;

    public ReuploadAdapter(Context mContext, ArrayList<MediaFileInfo> data, OnRecyclerView onRecyclerView, boolean isEdit) {
        this.onRecyclerView = onRecyclerView;
        this.mContext = mContext;
        this.data = data;
        // imageSize depends only on the screen width, so it does not matter that isEdit is
        // assigned afterwards.
        setColumnNumber(mContext, 2);
        this.isEdit = isEdit;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private LinearLayout imgLay;
        private ImageView imageview, delete;
        private TextView txtFileName, time;
        private RelativeLayout iconLay;

        public MyViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            if (!isEdit)
                root.getLayoutParams().height = BaseActivity.size.getSize(450);
            imgLay = itemView.findViewById(R.id.imgLay);
            iconLay = itemView.findViewById(R.id.iconLay);
            txtFileName = itemView.findViewById(R.id.txtFileName);
            time = itemView.findViewById(R.id.time);
            txtFileName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            time.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            txtFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            txtFileName.setSingleLine();
            txtFileName.setTextSize(BaseActivity.size.getLoginMiddleTextSize());
            time.setTextSize(BaseActivity.size.getLoginMediumTextSize());
            imageview = itemView.findViewById(R.id.thumbImage);
            delete = itemView.findViewById(R.id.selected);
            // The selection badge view is reused as a delete button: a white cross on a black
            // circle, 80 scaled units square with 25 units of padding.
            delete.setImageResource(R.drawable.cross_white);
            delete.setBackgroundResource(R.drawable.black_circle);
            delete.setPadding(BaseActivity.size.getSize(25), BaseActivity.size.getSize(25),
                    BaseActivity.size.getSize(25), BaseActivity.size.getSize(25));
            delete.getLayoutParams().width = BaseActivity.size.getSize(80);
            delete.getLayoutParams().height = BaseActivity.size.getSize(80);

            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the holder's current adapter position, so position 0 is the camera
                    // tile and each item's position is one above its data index.
                    onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed still includes the camera-tile offset, so the activity
                    // receives data index + 1. Any host context other than these two makes the
                    // cast throw ClassCastException.
                    if (mContext instanceof ReUploadMedia) {
                        ((ReUploadMedia) mContext).deleteMediaFile(getAbsoluteAdapterPosition());
                    } else {
                        ((EditCUPostActivity) mContext).deleteMediaFile(getAbsoluteAdapterPosition());
                    }
                }
            });
        }

    }

    private void setColumnNumber(Context context, int columnNum) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width minus a scaled 21-unit gutter, split into columns. For example, a
        // 1080-pixel screen with a 20-pixel gutter gives (1080 - 20) / 2 = 530 pixels per tile.
        imageSize = (displayMetrics.widthPixels - BaseActivity.size.getSize(21)) / columnNum;
    }


    private void setLocalData(MyViewHolder holder, MediaFileInfo item) {

        if (!isEdit) {
            holder.imgLay.getLayoutParams().height = imageSize;
            holder.imgLay.getLayoutParams().width = imageSize;
        }
        holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        int padding = BaseActivity.size.getSize(5);
        holder.imageview.setPadding(padding, padding, padding, padding);
        // media_type 3 shows the overlay with the duration text and loads a 10% thumbnail first.
        // Type 1 loads the image center-cropped to imageSize. Any other value shows the file name
        // and an icon picked from the extension.
        if (item.media_type == 3) {
            holder.iconLay.setVisibility(View.VISIBLE);
            holder.time.setText(item.duration);
            Glide.with(mContext.getApplicationContext())
                    .load(item.path)
                    .apply(new RequestOptions().override(imageSize, imageSize).centerCrop())
                    .thumbnail(0.1f)
                    .into(holder.imageview);
        } else if (item.media_type == 1) {
            Glide.with(mContext.getApplicationContext())
                    .load(item.path)
                    .apply(new RequestOptions().override(imageSize, imageSize).centerCrop())
                    .into(holder.imageview);
        } else {
            // Icon tiles use normal padding with none at the bottom and FIT_CENTER, which replaces
            // the FIT_XY and 5-unit padding set above.
            holder.imageview.setPadding(BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(),
                    BaseActivity.size.getNormalPadding(), 0);
            holder.txtFileName.setPadding(0, 0, 0, BaseActivity.size.getSmallPadding());
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.txtFileName.setVisibility(View.VISIBLE);
            holder.txtFileName.setText(item.name);
            FileUtils.setFileIcon(item.extension, holder.imageview);
        }
    }

    private void setServerMedia(MyViewHolder holder, MediaFileInfo item) {
        setAwsMedia(item, holder.imgLay, holder.imageview, holder.iconLay, holder.time, holder.txtFileName);
    }

    private void setAwsMedia(MediaFileInfo item, LinearLayout imgLay, ImageView imgThumb, RelativeLayout iconLay, TextView time, TextView txtFileName) {
        if (!isEdit) {
            imgLay.getLayoutParams().height = imageSize;
            imgLay.getLayoutParams().width = imageSize;
        }
        imgThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        int padding = BaseActivity.size.getSize(5);
        imgThumb.setPadding(padding, padding, padding, padding);
        // Server entries only single out media_type 1; every other type, including 3, gets the
        // file-icon layout with no duration overlay.
        if (item.media_type == 1) {
            Glide.with(mContext.getApplicationContext())
                    .load(item.s3_bucket_url)
                    .override(imageSize, imageSize)
                    .centerCrop()
                    .into(imgThumb);
        } else {
            imgThumb.setPadding(BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(),
                    BaseActivity.size.getNormalPadding(), 0);
            txtFileName.setPadding(0, 0, 0, BaseActivity.size.getSmallPadding());
            imgThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            txtFileName.setVisibility(View.VISIBLE);
            txtFileName.setText(item.name);
            FileUtils.setFileIcon(item.extension, imgThumb);
        }
    }


    @Override
    public int getItemCount() {
        // One extra slot holds the camera tile, so an empty list still shows one item.
        return data.size() + 1;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Holders are recycled, so the background and the file-name visibility are reset on every
        // bind before the branches below set them again.
        holder.root.setBackgroundColor(Color.WHITE);
        holder.txtFileName.setVisibility(View.GONE);
        if (isEdit) {
            holder.root.getLayoutParams().width = imageSize;
            holder.root.setBackgroundColor(Color.parseColor("#cbc9c9"));
            holder.imageview.setBackgroundColor(Color.parseColor("#cbc9c9"));
        } else {
            holder.imageview.setBackgroundColor(Color.WHITE);

            holder.root.setBackgroundColor(Color.WHITE);
        }

        // The camera tile shrinks imgLay to 200 scaled units, centers it in the parent and hides
        // the delete button.
        if (position == 0) {
            holder.imageview.setImageResource(R.drawable.ic_camera_icon);
            holder.imgLay.getLayoutParams().width = BaseActivity.size.getSize(200);
            holder.imgLay.getLayoutParams().height = BaseActivity.size.getSize(200);
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) holder.imgLay.getLayoutParams());
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.delete.setVisibility(View.GONE);
        } else {
            MediaFileInfo item = data.get(position - 1);
            // Only entries marked "local" whose path is not an http URL load from the device.
            // Anything else, including a "local" entry with an http path, goes through the server
            // branch, which uses s3_bucket_url.
            if (item.source_type.equals("local") && !item.path.startsWith("http")) {
                setLocalData(holder, item);
            } else {
                setServerMedia(holder, item);
            }
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_images_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Types 1 and 2 mark the camera tile and the media tiles; onCreateViewHolder inflates the
        // same layout for both.
        return (position == 0) ? 1 : 2;
    }
}
