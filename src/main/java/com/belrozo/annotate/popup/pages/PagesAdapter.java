/*
 * Binds a list of whiteboard page entries to popup items. Entries flagged as create-page become an
 * add-new tile, and every other entry is a real page. A real page shows a thumbnail fetched by
 * page id from the annotation instance's cloud whiteboard page bitmap store, plus reload, loading
 * and delete overlays chosen from its status. mCurrentPageId and canDelete apply to every binding,
 * so their setters store the value and rebind the whole list.
 */
package com.belrozo.annotate.popup.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoNewPageInfo;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;

import java.util.ArrayList;

import us.zoom.proguard.ZmBaseAdapter;
import us.zoom.proguard.ZmBaseViewHolder;
import us.zoom.videomeetings.R;

class PagesAdapter extends ZmBaseAdapter<AnnoNewPageInfo, ZmBaseViewHolder> {
    /**
     * Starts at -1, so no item shows as selected until setCurrentPageId is called with an id that
     * a page carries.
     */
    private long mCurrentPageId = -1;
    private boolean canDelete = false;
    private boolean childMatchParent = false;

    public PagesAdapter(boolean match) {
        super(R.layout.zm_whiteboard_popup_pages_item, new ArrayList<>());
        this.childMatchParent = match;
        // Registers the delete and reload buttons as child click targets of the base adapter, so
        // taps on them can be handled apart from item taps.
        addChildClickViewIds(R.id.ivDelete);
        addChildClickViewIds(R.id.ivReload);
    }

    /**
     * Counts only real pages and skips create-page entries; for example, two pages plus the
     * add-new tile give 2.
     */
    private int noAddDataSize() {
        int size = 0;
        for (AnnoNewPageInfo data : getData()) {
            if (data.isCreatePage()) {
                continue;
            }
            size++;
        }
        return size;
    }

    @NonNull
    @Override
    protected ZmBaseViewHolder createBaseViewHolder(@NonNull ViewGroup parent, int layoutResId) {
        View view = inflateView(parent, layoutResId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && childMatchParent) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return createBaseViewHolder(view);
    }

    public long getCurrentPageId() {
        return mCurrentPageId;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
        notifyDataSetChanged();
    }

    public void setCurrentPageId(long pageId) {
        mCurrentPageId = pageId;
        // The old and the new current items both change their selected state, so every item is
        // rebound.
        notifyDataSetChanged();
    }

    private void showView(@Nullable View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void convert(@NonNull ZmBaseViewHolder holder, @Nullable AnnoNewPageInfo item) {
        if (item == null) {
            return;
        }

        ImageView ivThumbnail = (ImageView) holder.findView(R.id.whiteboardThumbnail);
        View deleteView = holder.findView(R.id.ivDelete);
        View addNewView = holder.findView(R.id.addNew);
        View reloadView = holder.findView(R.id.ivReload);
        View loadingView = holder.findView(R.id.flLoading);

        if (!item.isCreatePage()) {
            showView(addNewView, false);
            if (ivThumbnail != null) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                // Without an annotation instance or a stored bitmap, the thumbnail is cleared and
                // given the load-failure description.
                ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
                if (annotationInstance != null) {
                    Bitmap bitmap = annotationInstance.getCloudWhiteboardPageMgr().getAnnoPageBitmapInfos()
                            .getShowPageBitmap(item.getPageId());
                    if (bitmap != null) {
                        ivThumbnail.setImageBitmap(bitmap);
                        int indexOf = holder.getBindingAdapterPosition();
                        ivThumbnail.setContentDescription(context.getString(R.string.zm_whiteborad_accessibility_pages_sort_289013, indexOf));
                    } else {
                        ivThumbnail.setImageBitmap(null);
                        ivThumbnail.setContentDescription(context.getString(R.string.zm_whiteborad_accessibility_pages_fail_289013));
                    }
                } else {
                    ivThumbnail.setImageBitmap(null);
                    ivThumbnail.setContentDescription(context.getString(R.string.zm_whiteborad_accessibility_pages_fail_289013));
                }
            }

            // page status: 3 = load failed, 2 = loading, 1 = loaded
            showView(reloadView, item.getWbPageStatus() == 3);
            showView(loadingView, item.getWbPageStatus() == 2);
            // Delete shows only for a loaded page, while deletion is allowed and more than one
            // real page exists. With one page plus the add-new tile the count is 1, so that page
            // gets no delete button.
            showView(deleteView, item.getWbPageStatus() == 1 && canDelete && noAddDataSize() > 1);

            View clItem = holder.itemView;
            // Background and selection are set on every bind because a recycled holder may last
            // have shown the add-new tile.
            clItem.setBackgroundResource(R.drawable.zm_whiteboard_popup_pages_bg);
            clItem.setSelected(item.getPageId() == mCurrentPageId);
        } else {
            // The add-new tile shows only its add view, with no thumbnail, overlays or selection.
            showView(addNewView, true);
            ivThumbnail.setImageBitmap(null);
            ivThumbnail.setContentDescription(null);

            showView(deleteView, false);
            showView(reloadView, false);
            showView(loadingView, false);

            View clItem = holder.itemView;
            clItem.setBackgroundResource(R.drawable.zm_whiteboard_popup_pages_new_bg);
            clItem.setSelected(false);
        }
    }
}
