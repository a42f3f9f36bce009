/*
 * Keeps a local list of whiteboard pages and their snapshot bitmaps in step with the annotation
 * controller, and pushes that list to the view model's page-list LiveData. A new page list arrives
 * either through requestShowPageSnapshot, which reads the controller's page infos and asks for
 * snapshots of status-1 pages, or through updatePageIdList, which looks up a status for each id.
 * Both paths feed updatePageList, which drops bitmaps and disk-cache files of vanished pages,
 * rebuilds mLocalPages and schedules a refresh. Later snapshot bitmaps and single status changes
 * edit entries in place and also schedule a refresh, all coalesced on one main-thread handler
 * until release.
 */
package com.belrozo.annotate;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.data.AnnoPageBitmapInfos;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.LongLogFormatter;
import us.zoom.proguard.IntLogFormatter;
import us.zoom.proguard.LogStringBuilder;
import us.zoom.proguard.PageListLiveData;
import us.zoom.proguard.StringFormatter;

public class ZmCloudWhiteboardPageMgr implements ZmAnnotationInstance.IAnnoModule {

  @NonNull
  private static final String TAG = "Annotate_Log_ZmCloudWhiteboardPageMgr";

  @NonNull
  private final Handler mHandler = new Handler(Looper.getMainLooper());

  @NonNull
  private final ArrayList<AnnoNewPageInfo> mLocalPages = new ArrayList<>();

  @NonNull
  private final AnnoPageBitmapInfos mAnnoPageBitmapInfos = new AnnoPageBitmapInfos();

  @NonNull
  private final Runnable refreshUIRunnable = new Runnable() {
    @Override public void run() {
      ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
      if (viewModel == null) return;
      PageListLiveData newUpdatePageList = viewModel.getAnnoNewUpdatePageList();
      if (newUpdatePageList == null) return;
      // Hands over the live list itself, so observers see the same objects that later updates
      // change in place.
      newUpdatePageList.setValue(mLocalPages);
    }
  };

  @Nullable
  private List<AnnotationProtos.AnnoWbPageInfo> getPageSnapshot() {
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return null;
    }
    ZMLog.i(TAG, "getPageSnapshot");

    AnnoUIControllerMgr annoUIControllerMgr = instance.getAnnoUIControllerMgr();
    List<AnnotationProtos.AnnoWbPageInfo> pageInfoList = annoUIControllerMgr.getPageInfoList();
    if (pageInfoList == null || pageInfoList.isEmpty()) {
      return null;
    }
    // Only entries with status 1 get a snapshot request, and the page number sent is the index
    // plus one, e.g. the third entry (i = 2) requests page 3; no bitmap is returned here.
    for (int i = 0; i < pageInfoList.size(); i++) {
      AnnotationProtos.AnnoWbPageInfo annoWbPageInfo = pageInfoList.get(i);
      if (annoWbPageInfo == null) continue;
      if (annoWbPageInfo.getPageStatus() == 1) {
        annoUIControllerMgr.getPageSnapshot(i + 1);
      }
    }
    return pageInfoList;
  }

  @MainThread
  private void requestRefreshUI() {
    // Removing before posting collapses several requests made before the handler runs into a
    // single refresh.
    mHandler.removeCallbacks(refreshUIRunnable);
    mHandler.post(refreshUIRunnable);
  }

  private void updatePageList(@NonNull List<Pair<Long, Integer>> pageList) {
    for (Pair<Long, Integer> pageParams : pageList) {
      ZMLog.i(TAG, LogStringBuilder.create("onUpdatePageList pageIdArr=").append(pageParams.toString()).toString());
    }
    //删除无效的位图信息
    for (AnnoNewPageInfo localPage : mLocalPages) {
      boolean isTooMuch = true;
      for (Pair<Long, Integer> pageParams : pageList) {
        if (pageParams.first == localPage.getPageId()) {
          isTooMuch = false;
          break;
        }
      }
      if (isTooMuch) {
        mAnnoPageBitmapInfos.removeAnnoPageBitmap(localPage.getPageId());
        ZmAnnotateDiskCacheHelper.deletePage(String.valueOf(localPage.getPageId()));
      }
    }

    // New entry objects are built in the incoming order, so per-entry state of the old entries is
    // not carried over; an empty input leaves no pages and an empty keep list.
    mLocalPages.clear();
    ArrayList<String> keepPageList = new ArrayList<>();
    for (Pair<Long, Integer> pageParams : pageList) {
      mLocalPages.add(new AnnoNewPageInfo(pageParams.first, pageParams.second));
      // Disk cache files are named "<pageId>.png", so the keep list names every current page's
      // file.
      keepPageList.add(pageParams.first + ".png");
    }
    ZmAnnotateDiskCacheHelper.updatePages(keepPageList);
    requestRefreshUI();
  }

  @NonNull
  public AnnoPageBitmapInfos getAnnoPageBitmapInfos() {
    return mAnnoPageBitmapInfos;
  }

  public  void onExportSingleDone(boolean isSuccess) {
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance != null) {
      if (instance.getZmAnnoListener() != null) {
        instance.getZmAnnoListener().onExportSingleDone(isSuccess);
      }
    }
  }

  public void onPageSnapshotUpdate(long pageId, @Nullable Bitmap pageBitmap) {
    ZMLog.i(TAG, LongLogFormatter.format("onPageSnapshotUpdate pageId=", pageId));
    // Without a page list or a bitmap the snapshot is dropped; otherwise it is stored even when no
    // entry matches, which logs index -1.
    if (mLocalPages.isEmpty() || pageBitmap == null) {
      return;
    }

    mAnnoPageBitmapInfos.putAnnoPageBitmap(pageId, pageBitmap);
    int index = -1;
    for (int i = 0; i < mLocalPages.size(); i++) {
      AnnoNewPageInfo page = mLocalPages.get(i);
      if (page == null) continue;
      if (pageId == page.getPageId()) {
        index = i;
        page.onBitmapChange();
        break;
      }
    }
    ZMLog.i(TAG, IntLogFormatter.format("updatePage index=", index));
    requestRefreshUI();
  }

  /**
   * mLocalPages is left as is; only bitmaps and a pending refresh are cleared.
   */
  @Override
  public void release() {
    //回收全部的位图信息
    mAnnoPageBitmapInfos.clear();
    mHandler.removeCallbacks(refreshUIRunnable);
  }

  public void requestShowPageSnapshot() {
    // A null result (no instance or no pages) produces an empty list, which clears every page and
    // its cached files.
    List<AnnotationProtos.AnnoWbPageInfo> pageInfoList = getPageSnapshot();
    ArrayList<Pair<Long, Integer>> pageList = new ArrayList<>();
    if (pageInfoList != null) {
      for (int i = 0; i < pageInfoList.size(); i++) {
        AnnotationProtos.AnnoWbPageInfo annoWbPageInfo = pageInfoList.get(i);
        if (annoWbPageInfo != null) {
          pageList.add(new Pair<>(annoWbPageInfo.getPageId(), annoWbPageInfo.getPageStatus()));
        }
      }
    }
    updatePageList(pageList);
  }

  public void updatePageIdList(@Nullable long[] pageIdArr) {
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    // With no instance nothing changes, whereas a null array still goes on and clears the page
    // list.
    if (instance == null) {
      return;
    }
    ArrayList<Pair<Long, Integer>> pageList = new ArrayList<>();
    if (pageIdArr != null) {
      for (int i = 0; i < pageIdArr.length; i++) {
        long pageId = pageIdArr[i];
        int wbPageStatus = instance.getAnnoUIControllerMgr().getWbPageStatus(pageId);
        pageList.add(new Pair<>(pageId, wbPageStatus));
      }
    }
    updatePageList(pageList);
  }

  public void updateSinglePageStatus(long pageId, int status) {
    // Updates arriving before any page list are ignored; an id not in the list still triggers a
    // refresh, logging index -1.
    if (mLocalPages.isEmpty()) {
      return;
    }

    int index = -1;
    for (int i = 0; i < mLocalPages.size(); i++) {
      AnnoNewPageInfo page = mLocalPages.get(i);
      if (page == null) {
        continue;
      }
      if (pageId == page.getPageId()) {
        index = i;
        page.setWbPageStatus(status);
        break;
      }
    }
    ZMLog.i(TAG, StringFormatter.format("updatePageState index=", index, " status=", status));
    requestRefreshUI();
  }
}
