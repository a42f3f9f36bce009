/*
 * Shows the selected attachments as a grid with a camera tile in front: position 0 always shows
 * the camera icon and position n shows data.get(n - 1), so getItemCount is data.size() + 1 (3
 * files give 4 cells). The constructor sizes each square cell once, onBindViewHolder resets each
 * reused holder and then setLocalData fills it by media type, and MyViewHolder wires the taps.
 * Image taps go to the OnRecyclerView callback and delete taps go to
 * AddAssignment.deleteMediaFile, both with the adapter position, which counts the camera tile.
 */
package com.zalriren.snaphomework.assignment;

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
import com.zalriren.snaphomework.font.CustomTypeFace;
import com.zalriren.snaphomework.recyclerviewutils.OnRecyclerView;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<MediaFileInfo> data;
    /**
     * Side in pixels of every square cell, computed once in the constructor and applied to imgLay
     * on each bind.
     */
    private int imageSize;
    private OnRecyclerView onRecyclerView;

    public AssignmentAdapter(Context mContext, ArrayList<MediaFileInfo> data, OnRecyclerView onRecyclerView) {
        this.onRecyclerView = onRecyclerView;
        this.mContext = mContext;
        this.data = data;
        setColumnNumber(mContext, 2);
    }

    /**
     * Integer-divides the display width in pixels by columnNum, so with 2 columns a 1080-pixel
     * screen gives 540 and a 1081-pixel screen also gives 540.
     */
    private void setColumnNumber(Context context, int columnNum) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        imageSize = metrics.widthPixels / columnNum;
    }

    private void setLocalData(AssignmentAdapter.MyViewHolder myViewHolder, MediaFileInfo mediaInfo) {
        // Set on every bind rather than once, because holders are reused across items.
        myViewHolder.imgLay.getLayoutParams().height = imageSize;
        myViewHolder.imgLay.getLayoutParams().width = imageSize;
        myViewHolder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        int normal = BaseActivity.size.getSize(5);
        myViewHolder.imageview.setPadding(normal, normal, normal, normal);
        if (mediaInfo.media_type == 3) { // video: duration and thumbnail
            myViewHolder.iconLay.setVisibility(View.VISIBLE);
            myViewHolder.time.setText(mediaInfo.duration);
            // Glide decodes at cell size and center-crops; thumbnail(0.1f) shows a tenth-size load
            // while the full frame loads.
            RequestOptions requestOptions = new RequestOptions().override(imageSize, imageSize).centerCrop();
            Glide.with(mContext).load(mediaInfo.path).apply(requestOptions).thumbnail(0.1f).into(myViewHolder.imageview);
        } else if (mediaInfo.media_type == 1) { // image
            RequestOptions requestOptions = new RequestOptions().override(imageSize, imageSize).centerCrop();
            Glide.with(mContext).load(mediaInfo.path).apply(requestOptions).into(myViewHolder.imageview);
        } else { //DOC
            // Documents show a file-type icon instead of content: FIT_CENTER keeps the icon whole,
            // the icon loses its bottom padding, and the single-line name with a middle ellipsis
            // sits below it.
            myViewHolder.imageview.setPadding(BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(), BaseActivity.size.getNormalPadding(), 0);
            myViewHolder.txtFileName.setPadding(0, 0, 0, BaseActivity.size.getSmallPadding());
            myViewHolder.imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            myViewHolder.txtFileName.setVisibility(View.VISIBLE);
            myViewHolder.txtFileName.setText(mediaInfo.name);
            FileUtils.setFileIcon(mediaInfo.extension, myViewHolder.imageview);
        }
    }

    public int getItemCount() {
        return data.size() + 1;
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // Holders are recycled, so the name label and duration overlay are hidden first and only
        // the branch that needs them shows them again.
        myViewHolder.root.setBackgroundColor(Color.WHITE);
        myViewHolder.txtFileName.setVisibility(View.GONE);
        myViewHolder.iconLay.setVisibility(View.GONE);
        // The camera tile gets a fixed icon with large padding and no delete button.
        if (position == 0) {
            myViewHolder.imageview.setBackgroundColor(Color.WHITE);
            myViewHolder.imageview.setImageResource(R.drawable.ic_camera_icon);
            int horizontalPadding = BaseActivity.size.getSize(150);
            int verticalPadding = BaseActivity.size.getSize(130);
            myViewHolder.imageview.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            myViewHolder.delete.setVisibility(View.GONE);
        } else {
            myViewHolder.delete.setVisibility(View.VISIBLE);
            // Shift by one to skip the camera tile; position 1 binds data.get(0).
            setLocalData(myViewHolder, data.get(position - 1));
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still lets the layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.selected_images_view, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private ImageView imageview;
        private ImageView delete;
        private LinearLayout imgLay;
        private RelativeLayout iconLay;
        private TextView txtFileName;
        private TextView time;

        public MyViewHolder(View view) {
            super(view);
            this.root = view.findViewById(R.id.root);
            // The row height is fixed once per holder, while the image area is resized on each
            // bind.
            this.root.getLayoutParams().height = BaseActivity.size.getSize(450);
            this.imgLay = view.findViewById(R.id.imgLay);
            this.iconLay = view.findViewById(R.id.iconLay);
            this.txtFileName = view.findViewById(R.id.txtFileName);
            this.time = view.findViewById(R.id.time);
            this.txtFileName.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            this.time.setTypeface(CustomTypeFace.SourceSansPro_Regular);
            this.txtFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            this.txtFileName.setSingleLine();
            this.txtFileName.setTextSize(BaseActivity.size.getLoginMiddleTextSize());
            this.time.setTextSize(BaseActivity.size.getLoginMediumTextSize());
            this.imageview = view.findViewById(R.id.thumbImage);
            this.delete = view.findViewById(R.id.selected);
            this.delete.setImageResource(R.drawable.cross_white);
            this.delete.setBackgroundResource(R.drawable.black_circle);
            delete.setPadding(BaseActivity.size.getSize(25), BaseActivity.size.getSize(25), BaseActivity.size.getSize(25), BaseActivity.size.getSize(25));
            delete.getLayoutParams().width = BaseActivity.size.getSize(80);
            delete.getLayoutParams().height = BaseActivity.size.getSize(80);
            // The position is read at tap time, so it reflects the holder's current item; the
            // camera tile is position 0.
            imageview.setOnClickListener(v -> {
                onRecyclerView.onClick(getAbsoluteAdapterPosition(), v);
            });
            // The cast requires the adapter to be built with an AddAssignment context; any other
            // context throws ClassCastException on the first delete tap.
            delete.setOnClickListener(v -> {
                ((AddAssignment) mContext).deleteMediaFile(getAbsoluteAdapterPosition());
            });
        }
    }
}
