/*
 * Pages through image attachments in a ViewPager, giving each page a zoomable image view that
 * loads the image from its downloaded file. The file for a page is located from the item's URL and
 * id. The image is shown only when the file on disk is at least the item's recorded size. Pages
 * are created in instantiateItem, removed in destroyItem, and matched to their views by identity.
 */
package app.chat.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.zoho.livechat.android.ui.customviews.ZoomableImageView;
import com.zoho.livechat.android.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;

import models.ImageItem;

import app.drawable.LayoutRes;
import app.drawable.ViewIds;
import app.articles2.ChatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePreviewAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList items;
    LayoutInflater inflater;
    public boolean followsSystemLayout = false;

    public ImagePreviewAdapter(final Activity activity, final ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged for the
     * pager to pick up the change.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page object is the inflated root view itself, so the layout root must be a
        // LinearLayout for this cast to succeed.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object o) {
        // Reporting every page as gone makes the pager destroy and rebuild all pages on each
        // notifyDataSetChanged, so replaced items never show with stale views.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View itemView = null;
            itemView = inflater.inflate(LayoutRes.siq_chat_image_preview,
                    container, false);
            ZoomableImageView imageView = itemView.findViewById(ViewIds.imageview_viewpager);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.initZoom();

            String url = ((ImageItem) items.get(position)).getUrl();
            long id = ((ImageItem) items.get(position)).getId();
            long size = ((ImageItem) items.get(position)).getSize();

            // RGB_565 uses 2 bytes per pixel instead of 4 and gives up the alpha channel.
            final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            File imageFile = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName(url, id));
            // Only display the image once the file on disk is complete
            if (imageFile.length() >= size) {
                ImageLoader.getInstance().displayImage(ChatUtils.getFileUri(imageFile), imageView, options);
            }
            container.addView(itemView);
            return itemView;
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

}
