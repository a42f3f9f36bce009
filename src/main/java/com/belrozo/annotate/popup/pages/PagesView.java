/*
 * Shows the whiteboard's pages as a grid of tiles inside a frame layout and turns taps on them
 * into page commands for the annotation controller. On attach it registers observers for the
 * current page, the page list and user updates on the activity's view model, applies their present
 * values once, and posts a request for page snapshots; on detach it drops the observers and any
 * pending request. Each new page list goes to the adapter, which may gain a trailing create-page
 * tile, and then the column count and spacing are recomputed. A registered listener hears about
 * tile actions and data changes.
 */
package com.belrozo.annotate.popup.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;

import com.belrozo.annotate.AnnoNewPageInfo;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.proguard.BaseRecyclerAdapter;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.ListUtil;
import us.zoom.proguard.OnItemChildClickListener;
import us.zoom.proguard.OnItemClickListener;
import us.zoom.proguard.SpacingItemDecoration;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.widget.recyclerview.ZMRecyclerView;
import us.zoom.videomeetings.R;

public class PagesView extends FrameLayout {
    private static final int MAX_PAGES_COUNT = 12;

    /**
     * Twelve toolbar icons indexed by page count, read only through getToolbarResIdByPageSize.
     */
    @NonNull
    private static final int[] mPageDrawables = {
            R.drawable.zm_ic_whiteboard_toolbar_page1_default,
            R.drawable.zm_ic_whiteboard_toolbar_page2_default,
            R.drawable.zm_ic_whiteboard_toolbar_page3_default,
            R.drawable.zm_ic_whiteboard_toolbar_page4_default,
            R.drawable.zm_ic_whiteboard_toolbar_page5_default,
            R.drawable.zm_ic_whiteboard_toolbar_page6_default,
            R.drawable.zm_ic_whiteboard_toolbar_page7_default,
            R.drawable.zm_ic_whiteboard_toolbar_page8_default,
            R.drawable.zm_ic_whiteboard_toolbar_page9_default,
            R.drawable.zm_ic_whiteboard_toolbar_page10_default,
            R.drawable.zm_ic_whiteboard_toolbar_page11_default,
            R.drawable.zm_ic_whiteboard_toolbar_page12_default
    };

    /**
     * Holds the observers added in reigisterViewModel until onDetachedFromWindow calls
     * unInitLiveDatas, so both calls must stay paired.
     */
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

    @Nullable
    private ZMRecyclerView mRvPages;
    @Nullable
    private PagesAdapter mPagesAdapter;
    /**
     * Created on the first attach and reused after that, so removeCallbacks can find the same
     * instance that was posted.
     */
    @Nullable
    private Runnable mRequestRunnable;
    @Nullable
    private PagesListener mListener;
    /**
     * Zero or less, the default -1 included, means no height cap in onMeasure.
     */
    private int mMaxHeight = -1;
    /**
     * Set only when the host activity is a ZMActivity; while it is null, reigisterViewModel
     * registers nothing.
     */
    @Nullable
    protected ZmAnnoViewModel mViewModel;


    /**
     * Every constructor ends in init, so the layout, adapter and grid exist before the view is
     * attached.
     */
    public PagesView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PagesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PagesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Does nothing and skips the listener when there is no annotation instance; the same pattern
     * holds in deletePage, reloadPage and switchPage.
     */
    private void addNewPage() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance != null) {
            instance.getAnnoUIControllerMgr().newPage();
            if (this.mListener != null) {
                this.mListener.afterClickItem();
            }
        }
    }

    /**
     * Removes the decorations it finds, then adds a transparent spacing decoration with small gaps
     * between items and none at the edges; it runs after each list update and each phone width
     * change.
     */
    private void checkItemDecoration() {
        if (this.mRvPages != null && this.mRvPages.getContext() != null) {
            int itemDecorationCount = this.mRvPages.getItemDecorationCount();

            for(int i = 0; i < itemDecorationCount; ++i) {
                this.mRvPages.removeItemDecorationAt(i);
            }

            SpacingItemDecoration decoration = (new SpacingItemDecoration.Builder(this.mRvPages.getContext())).setColorRes(R.color.zm_transparent).setHorizontalSpacingRes(R.dimen.zm_margin_smaller_size).setVerticalSpacingRes(R.dimen.zm_margin_smaller_size).setIncludeEdge(false).build();
            this.mRvPages.addItemDecoration(decoration);
        }

    }

    /**
     * Counts the adapter's items, the create tile included, and reuses the current
     * GridLayoutManager when one is set, building one only if the recycler has none; the cast
     * assumes any set manager is a GridLayoutManager.
     */
    private void checkSpanCount(int width) {
        Context context = this.getContext();
        if (this.mRvPages != null && context != null && this.mPagesAdapter != null) {
            int spanCount = this.getCompatSpanCount(context, this.mPagesAdapter.getData().size(), width);
            GridLayoutManager layoutManager = (GridLayoutManager)this.mRvPages.getLayoutManager();
            if (layoutManager == null) {
                layoutManager = new GridLayoutManager(context, spanCount);
                this.mRvPages.setLayoutManager(layoutManager);
            } else {
                layoutManager.setSpanCount(spanCount);
            }
        }
    }

    private void deletePage(long pageId) {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance != null) {
            instance.getAnnoUIControllerMgr().deletePage(pageId);
            if (this.mListener != null) {
                this.mListener.afterClickItem();
            }
        }
    }

    /**
     * Divides the available width by the item width and never returns less than 1, even when an
     * item is wider than the screen.
     */
    private int getCompatSpanCount(@NonNull Context context, int dataSize, int screenWidth) {
        if (AnnoUtil.isTablet(context)) {
            // tablets show at most three columns and never more columns than pages
            int maxCount = 3;
            // Example: at density 2 this is 240px, so a 1200px screen with 300px items gives (1200
            // - 240) / 300 = 3.2, cut to 3 columns.
            int spacing = DisplayUtil.dpToPx(context, 120.0F);
            int width = Math.min((int)((float)(screenWidth - spacing) / (float)context.getResources().getDimensionPixelSize(R.dimen.zm_cloud_whiteboard_pages_item_width)), maxCount);
            // A dataSize of 0, as passed from init, means no page limit yet, so the width-based
            // count stands; with 2 pages the 3 above drops to 2.
            int spanCount = dataSize != 0 ? Math.min(width, dataSize) : width;
            return Math.max(1, spanCount);
        } else {
            // Phones ignore the page count: a 1080px width and 300px items give 3 columns.
            return Math.max(1, (int)((float)screenWidth / (float)context.getResources().getDimensionPixelSize(R.dimen.zm_cloud_whiteboard_pages_item_width)));
        }
    }

    /**
     * Negative sizes give -1; sizes 0 to 11 pick the icon at that index, and anything above 11
     * clamps to the last one, so 20 yields the twelfth icon.
     */
    public static int getToolbarResIdByPageSize(int pageSize) {
        if (pageSize < 0) {
            return -1;
        } else {
            return pageSize > mPageDrawables.length - 1 ? mPageDrawables[mPageDrawables.length - 1] : mPageDrawables[pageSize];
        }
    }

    /**
     * The adapter is built before the recycler is looked up so it can be attached at once, and the
     * first span count uses the full screen width with no pages.
     */
    private void init(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.zm_whiteboard_pages_view, this);
        boolean isPhone = !AnnoUtil.isTablet(context);
        this.mPagesAdapter = new PagesAdapter(isPhone);
        this.mPagesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseRecyclerAdapter<?, ?> adapter, @NonNull View view, int position) {
                PagesView.this.onItemClick(adapter, view, position);
            }
        });
        this.mPagesAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseRecyclerAdapter<?, ?> adapter,
                    @NonNull View view, int position) {
                // Positions with no item are ignored, and only the delete and reload icons trigger
                // an action.
                AnnoNewPageInfo info = PagesView.this.mPagesAdapter.getItem(position);
                if (info != null) {
                    if (view.getId() == R.id.ivDelete) {
                        PagesView.this.deletePage(info.getPageId());
                    } else if (view.getId() == R.id.ivReload) {
                        PagesView.this.reloadPage(info.getPageId());
                    }
                }

            }
        });
        this.mRvPages = (ZMRecyclerView)this.findViewById(R.id.pagesRv);
        if (this.mRvPages != null) {
            int screenWidth = DisplayUtil.getScreenWidth(context);
            this.mRvPages.setLayoutManager(new GridLayoutManager(context, this.getCompatSpanCount(context, 0, screenWidth)));
            this.mRvPages.setAdapter(this.mPagesAdapter);
        }

        this.initViewModel();
    }

    /**
     * Runs from the constructor, so the view's context must already resolve to the hosting
     * activity.
     */
    private void initViewModel() {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (activity instanceof ZMActivity) {
            this.mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel((ZMActivity)activity);
        }
    }

    /**
     * Privileges are applied before the list, because refreshPrivilege trims only the adapter's
     * current data, while setList decides on the create tile afresh.
     */
    private void refreshData() {
        this.refreshPrivilege();
        ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
        if (viewModel != null) {
            LiveData<Long> pageIdLiveData = viewModel.getAnnoNewUpdateCurrentPage();
            if (pageIdLiveData != null) {
                Long pageId = (Long)pageIdLiveData.getValue();
                if (pageId != null) {
                    this.setCurrentPageId(pageId);
                }
            }

            LiveData<ArrayList<AnnoNewPageInfo>> resultData = viewModel.getAnnoNewUpdatePageList();
            if (resultData != null) {
                ArrayList<AnnoNewPageInfo> data = (ArrayList<AnnoNewPageInfo>)resultData.getValue();
                if (data != null) {
                    this.setList(data);
                }
            }
        }

    }

    /**
     * Delete is allowed only on tablets. When adding is not allowed, a trailing create tile is
     * removed: with [p1, p2, create], index 2 goes and the adapter is told of that single removal.
     * It never adds the tile back; only setList does.
     */
    private void refreshPrivilege() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance != null) {
            Context context = this.getContext();
            if (context != null) {
                boolean canAdd = AnnoUtil.canAddPage();
                boolean canDelete = AnnoUtil.canDeletePage() && AnnoUtil.isTablet(context);
                if (this.mPagesAdapter != null) {
                    List<AnnoNewPageInfo> newdatas = this.mPagesAdapter.getData();
                    if (!canAdd && !newdatas.isEmpty()
                            && ((AnnoNewPageInfo)ListUtil.getItem(newdatas, newdatas.size() - 1)).isCreatePage()) {
                        int lastIndex = newdatas.size() - 1;
                        newdatas.remove(lastIndex);
                        this.mPagesAdapter.notifyItemRemoved(lastIndex);
                    }

                    this.mPagesAdapter.setCanDelete(canDelete);
                }

            }
        }
    }

    /**
     * Maps each live data type to its observer and hands the whole map to mLiveDataImpl in one
     * call; nothing happens without both an activity and a view model.
     */
    private void reigisterViewModel() {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (activity != null && this.mViewModel != null) {
            HashMap<ZmAnnoLiveDataType, Observer> map = new HashMap();
            map.put(ZmAnnoLiveDataType.AnnoNewUpdateCurrentPage, new Observer<Long>() {
                @Override
                public void onChanged(@Nullable Long pageId) {
                    if (pageId != null) {
                        PagesView.this.setCurrentPageId(pageId);
                    }
                }
            });
            // The update carries no value, so it only prompts a fresh privilege check.
            map.put(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, new Observer<Void>() {
                @Override
                public void onChanged(@Nullable Void aVoid) {
                    PagesView.this.refreshPrivilege();
                }
            });
            map.put(ZmAnnoLiveDataType.AnnoNewUpdatePageList, new Observer<ArrayList<AnnoNewPageInfo>>() {
                @Override
                public void onChanged(@Nullable ArrayList<AnnoNewPageInfo> data) {
                    if (data != null) {
                        PagesView.this.setList(data);
                    }
                }
            });
            this.mLiveDataImpl.addObservers(activity, activity, this.mViewModel, true, map);
        }
    }

    private void reloadPage(long pageId) {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance != null) {
            instance.getAnnoUIControllerMgr().loadWbPage(pageId);
            if (this.mListener != null) {
                this.mListener.afterClickItem();
            }
        }
    }

    private void setCurrentPageId(long pageId) {
        if (this.mPagesAdapter != null) {
            this.mPagesAdapter.setCurrentPageId(pageId);
        }
    }

    /**
     * Replaces the adapter's list, then appends a create tile when allowed, then recomputes
     * columns and spacing from the screen width rather than this view's width.
     */
    private void setList(@NonNull List<AnnoNewPageInfo> pages) {
        if (this.mPagesAdapter != null) {
            boolean canAdd = AnnoUtil.canAddPage();
            Context context = this.getContext();
            if (context != null) {
                // Example: 3 plain pages give needAdd true and 4 tiles; 12 pages, or a list
                // already ending in a create tile, give false.
                boolean needAdd = pages.size() < 12 && (pages.isEmpty() || !((AnnoNewPageInfo)ListUtil.getItem(pages, pages.size() - 1)).isCreatePage());
                this.mPagesAdapter.setList(pages);
                if (canAdd && needAdd) {
                    this.mPagesAdapter.addData(new AnnoNewPageInfo(true));
                }

                int screenWidth = DisplayUtil.getScreenWidth(context);
                this.checkSpanCount(screenWidth);
                this.checkItemDecoration();
                if (this.mListener != null) {
                    this.mListener.afterDataChange();
                }

            }
        }
    }

    private void switchPage(long pageId) {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance != null) {
            instance.getAnnoUIControllerMgr().switchPage(pageId);
            if (this.mListener != null) {
                this.mListener.afterClickItem();
            }
        }
    }

    /**
     * Observers are registered before refreshData so no update is lost between the two. On
     * reattach, any snapshot request still pending is removed before the runnable is posted again,
     * so one request is queued at a time, and it runs on a later main-thread message.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.reigisterViewModel();
        this.refreshData();
        if (this.mRequestRunnable != null) {
            this.removeCallbacks(this.mRequestRunnable);
        } else {
            this.mRequestRunnable = new Runnable() {

                @Override
                public void run() {
                    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
                    if (instance != null) {
                        instance.getCloudWhiteboardPageMgr().requestShowPageSnapshot();
                    }

                }
            };
        }

        this.post(this.mRequestRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mLiveDataImpl.unInitLiveDatas();
        if (this.mRequestRunnable != null) {
            this.removeCallbacks(this.mRequestRunnable);
        }
    }

    /**
     * A positive cap always replaces the parent's height spec with AT_MOST, so a parent offering
     * exactly 900px with a cap of 600 still gets at most 600.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.mMaxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Only phones react, and only to width changes, since their column count depends on width
     * alone; tablets are recomputed in setList.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width != oldWidth) {
            Context context = this.getContext();
            if (context != null) {
                if (!AnnoUtil.isTablet(context)) {
                    this.checkSpanCount(width);
                    this.checkItemDecoration();
                }

            }
        }
    }

    /**
     * When the user may not view pages, taps on tiles do nothing; the create tile adds a page and
     * any other tile switches to its page.
     */
    private void onItemClick(@NonNull BaseRecyclerAdapter<?, ?> adapter, @NonNull View view, int position) {
        AnnoNewPageInfo info = this.mPagesAdapter.getItem(position);
        if (info != null) {
            if (!AnnoUtil.canViewPage()) {
                return;
            }

            if (info.isCreatePage()) {
                this.addNewPage();
            } else {
                this.switchPage(info.getPageId());
            }

        }
    }

    /**
     * Scans every item for the adapter's current page id; the last match wins, and with no match
     * the list does not scroll.
     */
    public void scrooToCompantPos() {
        if (this.mRvPages != null) {
            if (this.mPagesAdapter != null) {
                long currentPageId = this.mPagesAdapter.getCurrentPageId();
                int count = this.mPagesAdapter.getData().size();
                int index = -1;

                for(int i = 0; i < count; ++i) {
                    AnnoNewPageInfo old = this.mPagesAdapter.getItem(i);
                    if (old != null && old.getPageId() == currentPageId) {
                        index = i;
                    }
                }

                if (index != -1) {
                    this.mRvPages.scrollToPosition(index);
                }

            }
        }
    }

    /**
     * Holds one listener; a new call replaces the old one, and null stops the callbacks.
     */
    public void setListener(@Nullable PagesListener listener) {
        this.mListener = listener;
    }

    /**
     * Takes effect on the next measure pass; this call does not itself request a layout.
     */
    public void setMaxHeight(int height) {
        this.mMaxHeight = height;
    }

    /**
     * afterClickItem follows an add, delete, reload or switch that reached the controller;
     * afterDataChange follows each list the view accepts.
     */
    public interface PagesListener {
        void afterClickItem();

        void afterDataChange();
    }
}
