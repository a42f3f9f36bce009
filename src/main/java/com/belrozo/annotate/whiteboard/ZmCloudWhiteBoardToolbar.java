/*
 * A scrollable whiteboard annotation toolbar whose button taps either pick a tool directly or open
 * a selector, pen, shape, line, color or pages popup, and pass every choice to the current
 * annotation instance's UI controller. State flows back the other way: on attach the view
 * registers LiveData observers on the activity's annotation ViewModel, and they redraw the
 * highlighted tool, color button, undo/redo enablement, page counter and toolbar visibility.
 * Detaching removes those observers. Popups are created lazily and kept in fields, so each
 * remembers its last value, which is reapplied as the active tool whenever that menu reopens.
 * Which drawing buttons are shown depends on the modify-content privilege, rechecked on user
 * updates and on display height changes.
 */
package com.belrozo.annotate.whiteboard;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoNewPageInfo;
import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.popup.pages.IBasePages;
import com.belrozo.annotate.popup.pages.PagesDialog;
import com.belrozo.annotate.popup.pages.PagesPopup;
import com.belrozo.annotate.popup.pages.PagesView;
import com.belrozo.annotate.popup.toolbarpopup.ColorPopup;
import com.belrozo.annotate.popup.toolbarpopup.DrawPopup;
import com.belrozo.annotate.popup.toolbarpopup.LinePopup;
import com.belrozo.annotate.popup.toolbarpopup.SelectorPopup;
import com.belrozo.annotate.popup.toolbarpopup.ShapePopup;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.share.ZmWhiteboardShareHelper;
import com.belrozo.annotate.share.dcs.ZmWhiteboardShareDCSFragment;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.ListUtils;
import us.zoom.proguard.LogUtil;
import us.zoom.proguard.SingleLiveData;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmCloudWhiteBoardToolbar extends ScrollView implements View.OnClickListener {

  /**
   * Color shown on the color button at startup, and the value showColorMenu sends when the
   * ViewModel holds no current color.
   */
  public static final int DEFAULT_COLOR = 0xFF252A30;

  /**
   * Pen width used when the draw popup reports -1, meaning no thickness has been remembered yet.
   */
  private static final int DEFAULT_PEN_THICKNESS = 1;

  /**
   * Tool ids used by the show*Menu methods when their popup reports -1 for no prior selection;
   * they are compared against AnnoToolType ordinals elsewhere.
   */
  private static final int DEFAULT_PEN_MODE = DrawPopup.PEN;
  private static final int DEFAULT_SHAPE = ShapePopup.RECTANGLE;
  private static final int DEFAULT_LINE_MODE = LinePopup.LINE;
  private static final int DEFAULT_SELECT_MODE = SelectorPopup.SELECTOR;

  @NonNull
  private static final String TAG = "ZmCloudWhiteBoardToolbar";

  /**
   * Tool buttons from the inflated layout; each use is null-checked in case the layout lacks that
   * id.
   */
  @Nullable
  private ShapeIconView mSelectBtn;
  @Nullable
  private ShapeIconView mDrawBtn;
  @Nullable
  private ShapeIconView mShapeBtn;
  @Nullable
  private ShapeIconView mLineBtn;
  @Nullable
  private ShapeIconView mPagesBtn;
  @Nullable
  private ShapeIconView mTextBtn;
  @Nullable
  private ShapeIconView mNoteBtn;
  @Nullable
  private ShapeIconView mInsertImgBtn;
  @Nullable
  private ShapeIconView mEraserBtn;
  @Nullable
  private ShapeIconView mColorBtn;
  @Nullable
  private ShapeIconView mUnDoBtn;
  @Nullable
  private ShapeIconView mReDoButton;

  /**
   * Popups are built on first use and kept, so the selection each one holds survives between
   * openings.
   */
  @Nullable
  private SelectorPopup mSelectorPopWindow = null;
  @Nullable
  private DrawPopup mDrawPopWindow = null;
  @Nullable
  private ShapePopup mShapePopWindow = null;
  @Nullable
  private LinePopup mLinePopWindow = null;
  @Nullable
  private ColorPopup mColorsPopWindow = null;
  /**
   * Only the tablet path stores its pages object here; on phones getOrCreateBasePages looks up or
   * creates a PagesDialog on every call.
   */
  @Nullable
  private IBasePages mBasePages = null;
  @Nullable
  private LinearLayout mLlBtns;
  /**
   * Overlay over the color button; showOrHideColorBtn makes it visible for tools that take no
   * color.
   */
  @Nullable
  private View mColorDisableView;

  /**
   * Resolved in initViewModel; it stays null when the host activity is not a ZMActivity, and
   * reigisterViewModel then registers nothing.
   */
  @Nullable
  protected ZmAnnoViewModel mViewModel;

  /**
   * Holds the observers added in reigisterViewModel so onDetachedFromWindow can remove them in one
   * call.
   */
  @NonNull
  private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();

  /**
   * Baseline for onConfigurationChanged, which only reacts when the current display height differs
   * from this value.
   */
  private int mDisplayHeight = 0;

  /**
   * Wrapper around the color button, shown or hidden as one unit by refreshPrivilegeUI.
   */
  @Nullable
  private View mColorsGroup;

  public ZmCloudWhiteBoardToolbar(Context context) {
    this(context, null);
  }

  public ZmCloudWhiteBoardToolbar(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ZmCloudWhiteBoardToolbar(Context context, @Nullable AttributeSet attrs, int defStyle) {
    this(context, attrs, defStyle, 0);
  }

  /**
   * The three shorter constructors chain into this one, so initView runs once per instance
   * whichever constructor the inflater uses.
   */
  public ZmCloudWhiteBoardToolbar(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context);
  }

  /**
   * 获取控制 Pages 的对象
   * @param context Context
   * @return IBasePages
   */
  @NonNull
  private IBasePages getOrCreateBasePages(@NonNull Context context) {
    // Tablets get one PagesPopup, cached and anchored to the button. Phones reuse a PagesDialog
    // already registered under its tag, so a dialog still in the fragment manager is not
    // duplicated, and otherwise get a new one.
    boolean istablet = AnnoUtil.isTablet(context);
    if (istablet) {
      if (mBasePages == null) {
        mBasePages = new PagesPopup(context);
      }
      return mBasePages;
    } else {
      PagesDialog popup = null;
      FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
      if (activity != null) {
        Fragment fragment = activity.getSupportFragmentManager()
          .findFragmentByTag(PagesDialog.TAG_NAME);
        if (fragment instanceof PagesDialog) {
          popup = (PagesDialog) fragment;
        }
      }
      if (popup == null) {
        popup = new PagesDialog();
      }
      return popup;
    }
  }

  /**
   * 隐藏所有批注菜单选项
   */
  private void hideAllMenuBar() {
    // Broader than hideAllToolbarPopup: dismisses all of the instance's popups plus the pages,
    // rename, share and DCS dialogs of the host activity. It runs when AnnoNewHideContextMenu
    // fires.
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance != null) {
      instance.dismissAndRemoveAllPopup();
    }
    FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
    if (activity != null) {
      PagesDialog.dismissDialog(activity);
      ZmWhiteBoardRenameDialog.dismissDialog(activity);
      ZmWhiteboardShareHelper.hideAllShareDialog(activity);
      ZmWhiteboardShareDCSFragment.dismissDialog(activity);
    }
  }

  /**
   * 隐藏所有工具栏菜单选项
   */
  private void hideAllToolbarPopup() {
    // Dismisses only the toolbar popups; onConfigurationChanged calls it because popups anchored
    // before a size change would sit in the wrong place.
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance != null) {
      instance.dismissAndRemoveToolbarPopup();
    }
  }

  private void initView(@Nullable Context context) {
    if (context == null) {
      return;
    }
    // Inflates the layout as children of this ScrollView; the scrollbar and overscroll effect are
    // turned off.
    View.inflate(context, R.layout.zm_whiteboard_toolbar, this);
    setVerticalScrollBarEnabled(false);
    setOverScrollMode(OVER_SCROLL_NEVER);
    // Seeds the height that onConfigurationChanged compares against.
    mDisplayHeight = DisplayUtil.getDisplayHeight(context);

    // Only resolves the ViewModel here; observers are attached later in onAttachedToWindow.
    initViewModel();

    mLlBtns = findViewById(R.id.llBtns);
    mSelectBtn = findViewById(R.id.selectBtn);
    if (mSelectBtn != null) {
      mSelectBtn.setOnClickListener(this);
    }
    mDrawBtn = findViewById(R.id.freenhandBtn);
    if (mDrawBtn != null) {
      mDrawBtn.setOnClickListener(this);
    }
    mShapeBtn = findViewById(R.id.shapeBtn);
    if (mShapeBtn != null) {
      mShapeBtn.setOnClickListener(this);
    }
    mLineBtn = findViewById(R.id.lineBtn);
    if (mLineBtn != null) {
      mLineBtn.setOnClickListener(this);
    }
    mTextBtn = findViewById(R.id.textBtn);
    if (mTextBtn != null) {
      mTextBtn.setOnClickListener(this);
    }
    mNoteBtn = findViewById(R.id.stickyNoteBtn);
    if (mNoteBtn != null) {
      mNoteBtn.setOnClickListener(this);
    }
    mInsertImgBtn = findViewById(R.id.insertImageBtn);
    if (mInsertImgBtn != null) {
      // The insert-image button is hidden, and its branch in onClick does nothing.
      mInsertImgBtn.setVisibility(GONE);
      mInsertImgBtn.setOnClickListener(this);
    }
    mEraserBtn = findViewById(R.id.eraserBtn);
    if (mEraserBtn != null) {
      mEraserBtn.setOnClickListener(this);
    }
    mColorBtn = findViewById(R.id.colorsBtn);
    if (mColorBtn != null) {
      mColorBtn.setOnClickListener(this);
    }
    mColorDisableView = findViewById(R.id.colorDisableBtn);
    mUnDoBtn = findViewById(R.id.undoBtn);
    if (mUnDoBtn != null) {
      mUnDoBtn.setOnClickListener(this);
    }
    mReDoButton = findViewById(R.id.redoBtn);
    if (mReDoButton != null) {
      mReDoButton.setOnClickListener(this);
    }
    mPagesBtn = findViewById(R.id.pagesBtn);
    if (mPagesBtn != null) {
      mPagesBtn.setOnClickListener(this);
    }
    mColorsGroup = findViewById(R.id.colorsGroup);

    mLlBtns = findViewById(R.id.llBtns);

    // Until the ViewModel reports otherwise, the toolbar starts with the draw button highlighted,
    // undo and redo disabled, and DEFAULT_COLOR on the color button.
    if (mDrawBtn != null) {
      mDrawBtn.setSelected(true);
    }
    updateRedoAndDoBtnStateUI(false, false);
    updateColorUI(DEFAULT_COLOR);


    // Applies the privilege layout immediately; it is reapplied on current-user updates and
    // display height changes.
    refreshPrivilegeUI();
  }

  /**
   * 初始化 ViewModel
   */
  private void initViewModel() {
    FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
    if (activity instanceof ZMActivity) {
      mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(activity);
    }
  }

  /**
   * 点击颜色事件
   * @param color color
   */
  private void onColorSelected(int color) {
    // Only tells the controller; the color button is redrawn later by onUpdateColor when
    // AnnoNewUpdateColor emits, not here.
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    instance.getAnnoUIControllerMgr().setColor(color);
  }

  /**
   * 当前用户信息更新
   */
  private void onCurrentUserUpdate() {
    refreshPrivilegeUI();
  }

  /**
   * 点击画笔属性事件
   * @param thickness thickness
   */
  private void onScribbleThicknessClicked(int thickness) {
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    instance.getAnnoUIControllerMgr().setPenWidth(thickness);
  }

  /**
   * 显示/隐藏工具栏
   * @param visible visible
   */
  private void onShowHideToolMenu(boolean visible) {
    if (visible) {
      setVisibility(VISIBLE);
    } else {
      setVisibility(GONE);
    }
  }

  /**
   * 选中某一个工具
   * @param tool tool
   */
  private void onToolSelected(int tool) {
    // Posts (save text, select mode) = (true, true) on the finish-edit LiveData first, so an open
    // text or sticky-note edit is closed before the tool changes.
    toFinishEdit(true, true);
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    // Button highlighting is not changed here; updateCurrentToolUI does it when
    // AnnoNewUpdateCurrentTool emits.
    instance.getAnnoUIControllerMgr().setAnnoTool(tool);
  }

  /**
   * 颜色变更
   * @param color color
   */
  private void onUpdateColor(int color) {
    updateColorUI(color);
  }

  /**
   * 选中的工具变更
   * @param type type
   */
  private void onUpdateCurrentTool(@NonNull AnnoToolType type) {
    updateCurrentToolUI(type);
  }

  /**
   * 当前工具宽度变更，不做处理
   *
   * @param width width
   */
  private void onUpdateCurrentToolWidth(int width) {
  }

  /**
   * 画笔属性变更
   * @param width width
   */
  private void onUpdatePenWidth(int width) {
    updatePenWidthUI(width);
  }

  /**
   * undo redo 更新
   * @param canUndo canUndo
   * @param canRedo canRedo
   */
  private void onUpdateUndoRedoStatus(boolean canUndo, boolean canRedo) {
    updateRedoAndDoBtnStateUI(canUndo, canRedo);
  }

  /**
   * Turns the current page id into a 1-based position and a page count, published on
   * AnnoNewRefreshPageInfo, whose observer calls updatePagesButton. Example: if the id matches the
   * third of five pages, index is 2 and (3, 5) is published.
   */
  private void refreshPageInfo() {
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    ZmAnnoViewModel viewModel = instance.getViewModel();
    if (viewModel == null) {
      return;
    }
    long id = -1;
    LiveData<Long> updateCurrentPageLiveData = viewModel.getAnnoNewUpdateCurrentPage();
    if (updateCurrentPageLiveData != null) {
      Long inId = updateCurrentPageLiveData.getValue();
      if (inId != null) {
        id = inId;
      }
    }
    // -1 means the current-page LiveData is missing or empty; nothing is published in that case.
    if (id == -1) {
      return;
    }

    List<AnnotationProtos.AnnoWbPageInfo> list = instance.getAnnoUIControllerMgr().getPageInfoList();
    int size = 0;
    int index = -1;
    if (!ListUtils.isEmpty(list)) {
      size = list.size();
      for (int iIndex = 0; iIndex < list.size(); iIndex++) {
        if (id == list.get(iIndex).getPageId()) {
          index = iIndex;
          break;
        }
      }
    }

    SingleLiveData<Pair<Integer, Integer>> refreshPageInfoLiveData =
        viewModel.getAnnoNewRefreshPageInfo();
    if (refreshPageInfoLiveData != null) {
      // If the id is not in the list, index stays -1 and the pair is (0, size); an empty list
      // gives (0, 0).
      refreshPageInfoLiveData.setValue(new Pair<>(index + 1, size));
    }
  }

  /**
   * 更新 UI 布局显示
   */
  private void refreshPrivilegeUI() {
    // The pages and insert-image buttons are not in this list, so refreshPrivilegeUI never changes
    // their visibility.
    List<View> views = new ArrayList<>();
    views.add(mSelectBtn);
    views.add(mDrawBtn);
    views.add(mShapeBtn);
    views.add(mLineBtn);
    views.add(mTextBtn);
    views.add(mNoteBtn);
    views.add(mEraserBtn);
    views.add(mColorsGroup);
    views.add(mUnDoBtn);
    views.add(mReDoButton);

    View divider = findViewById(R.id.divider);
    View divider2 = findViewById(R.id.divider2);
    views.add(divider);
    views.add(divider2);

    // Every listed view is shown when content can be modified and gone otherwise; null entries are
    // skipped.
    boolean canDraw = AnnoUtil.canModifyContent();
    for (View view : views) {
      if (view != null) {
        view.setVisibility(canDraw ? View.VISIBLE : View.GONE);
      }
    }

    Context context = getContext();
    if (context == null) {
      return;
    }
    if (canDraw) {
      setBackgroundResource(R.drawable.zm_whiteboard_toolbar_bg);
    } else {
      setBackgroundResource(R.drawable.zm_whiteboard_toolbar_viewonly_bg);
    }
    // Only when the parent is a ConstraintLayout: its constraints are cloned, this view's vertical
    // bias is changed and the set is applied back. A bias of 0.5 centers the toolbar vertically
    // and 0.7 places it lower.
    ViewParent parent = getParent();
    if (parent instanceof ConstraintLayout) {
      ConstraintLayout constraintLayout = (ConstraintLayout) parent;
      ConstraintSet constraintSet = new ConstraintSet();
      constraintSet.clone(constraintLayout);
      if (canDraw) {
        constraintSet.setVerticalBias(getId(), 0.5f);
      } else {
        constraintSet.setVerticalBias(getId(), 0.7f);
      }
      constraintSet.applyTo(constraintLayout);
    }
    // Vertical padding is removed in view-only mode, where the drawing buttons are gone.
    int padding = canDraw ?
        context.getResources().getDimensionPixelSize(R.dimen.zm_padding_smaller_size) : 0;
    setPadding(0, padding, 0, padding);
  }

  /**
   * 注册 ViewModel
   */
  private void reigisterViewModel() {
    // Maps each LiveData type to its observer and hands the whole map to mLiveDataImpl in one
    // call. Without an activity or a ViewModel, nothing is registered.
    FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
    if (activity == null || mViewModel == null) {
      return;
    }
    Map<ZmAnnoLiveDataType, Observer> mapLiveData = new HashMap<>();
    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewShowWnd, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer codeType) {
        if (codeType == null) {
          return;
        }
        // The show and hide observers act only on code 2 and ignore any other value.
        if (codeType.equals(2)) {
          onShowHideToolMenu(true);
        }
      }
    });

    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewHideWnd, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer codeType) {
        if (codeType == null) {
          return;
        }
        if (codeType.equals(2)) {
          onShowHideToolMenu(false);
        }
      }
    });

    // Both a current-page change and a page-list change recompute the position, because either can
    // change the index or the count.
    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewUpdateCurrentPage, new Observer<Long>() {
      @Override
      public void onChanged(@Nullable Long id) {
        if (id == null) {
          return;
        }
        refreshPageInfo();
      }
    });

    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewUpdatePageList, new Observer<ArrayList<AnnoNewPageInfo>>() {
      @Override
      public void onChanged(@Nullable ArrayList<AnnoNewPageInfo> list) {
        if (list == null) {
          return;
        }
        refreshPageInfo();
      }
    });

    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewRefreshPageInfo, new Observer<Pair<Integer, Integer>>() {
      @Override
      public void onChanged(@Nullable Pair<Integer, Integer> pair) {
        if (pair == null) {
          return;
        }
        updatePagesButton(pair);
      }
    });

    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewUpdateCurrentTool, new Observer<AnnoToolType>() {
      @Override
      public void onChanged(@Nullable AnnoToolType type) {
        if (type == null) {
          return;
        }
        onUpdateCurrentTool(type);
      }
    });

    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewUpdatePenWidth, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer width) {
        if (width == null) {
          return;
        }
        onUpdatePenWidth(width);
      }
    });

    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewUpdateCurrentToolWidth, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer width) {
        if (width == null) {
          return;
        }
        onUpdateCurrentToolWidth(width);
      }
    });

    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewUpdateColor, new Observer<Integer>() {
      @Override
      public void onChanged(@Nullable Integer color) {
        if (color == null) {
          return;
        }
        onUpdateColor(color);
      }
    });

    // first is the undo flag and second the redo flag, matching onUpdateUndoRedoStatus's parameter
    // order.
    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewUpdateUndoRedoStatus, new Observer<Pair<Boolean, Boolean>>() {
      @Override
      public void onChanged(@Nullable Pair<Boolean, Boolean> status) {
        if (status == null) {
          return;
        }
        onUpdateUndoRedoStatus(status.first, status.second);
      }
    });

    // Void observers react to the emission itself; the value is always null and unused.
    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewHideContextMenu, new Observer<Void>() {
      @Override
      public void onChanged(@Nullable Void unUsed) {
        hideAllMenuBar();
      }
    });

    mapLiveData.put(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, new Observer<Void>() {
      @Override
      public void onChanged(@Nullable Void unUsed) {
        onCurrentUserUpdate();
      }
    });

    // Runs on every attach, while onDetachedFromWindow clears the registrations, so a view
    // attached again registers afresh.
    mLiveDataImpl.addObservers(activity, activity, mViewModel, true, mapLiveData);
  }

  /**
   * Clears the highlight on the seven tool buttons; color, undo, redo and pages buttons are
   * untouched.
   */
  private void resetTools() {
    if (mSelectBtn != null) {
      mSelectBtn.setSelected(false);
    }
    if (mDrawBtn != null) {
      mDrawBtn.setSelected(false);
    }
    if (mShapeBtn != null) {
      mShapeBtn.setSelected(false);
    }
    if (mLineBtn != null) {
      mLineBtn.setSelected(false);
    }
    if (mTextBtn != null) {
      mTextBtn.setSelected(false);
    }
    if (mNoteBtn != null) {
      mNoteBtn.setSelected(false);
    }
    if (mEraserBtn != null) {
      mEraserBtn.setSelected(false);
    }
  }

  /**
   * 显示颜色选项列表
   * @param context Context
   * @param view    View
   */
  private void showColorMenu(@NonNull Context context, @NonNull View view) {
    // The listener is set again on each opening; it reads the field, so it dismisses whichever
    // popup that field holds.
    if (mColorsPopWindow == null) {
      mColorsPopWindow = new ColorPopup(context);
    }
    mColorsPopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
      @Override
      public void onPopupFuncSelect(int value, int position) {
        onColorSelected(value);
        if (mColorsPopWindow != null) {
          mColorsPopWindow.dismiss();
        }
      }
    });
    PopupShowUtils.showRightPopup(mColorsPopWindow, view);

    // After showing, the current color from the ViewModel, or DEFAULT_COLOR if there is none, is
    // sent again so the controller matches what the popup shows.
    int color = DEFAULT_COLOR;
    ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
    if (viewModel != null) {
      LiveData<Integer> currentColorLiveData = viewModel.getAnnoNewUpdateColor();
      if (currentColorLiveData != null && currentColorLiveData.getValue() != null) {
        color = currentColorLiveData.getValue();
      }
    }
    onColorSelected(color);
  }

  /**
   * 显示画笔选项列表
   * @param context Context
   * @param view    View
   */
  private void showDrawMenu(@NonNull Context context, @NonNull View view) {
    if (mDrawPopWindow == null) {
      mDrawPopWindow = new DrawPopup(context);
    }
    // Picking a pen mode selects that tool and closes the popup; changing thickness keeps it open
    // and clears every tool highlight, which only updateCurrentToolUI sets again.
    mDrawPopWindow.setListener(new DrawPopup.OnDrawPopupListener() {
      @Override
      public void onDrawPenChange(int penMode) {
        onToolSelected(penMode);
        if (mDrawPopWindow != null) {
          mDrawPopWindow.dismiss();
        }
      }

      @Override
      public void onDrawThinnessChange(int thickness) {
        resetTools();
        onScribbleThicknessClicked(thickness);
      }
    });
    PopupShowUtils.showRightPopup(mDrawPopWindow, view);
    // Opening the menu activates the pen right away: the remembered mode and thickness are
    // reapplied, with defaults used when the popup reports -1.
    int lastPenMode = mDrawPopWindow.getLastPenMode();
    if (lastPenMode != -1) {
      onToolSelected(lastPenMode);
    } else {
      onToolSelected(DEFAULT_PEN_MODE);
    }
    int lastPenThickness = mDrawPopWindow.getLastPenThickness();
    if (lastPenThickness != -1) {
      onScribbleThicknessClicked(lastPenThickness);
    } else {
      onScribbleThicknessClicked(DEFAULT_PEN_THICKNESS);
    }
  }

  /**
   * Same pattern as the draw menu: show the popup, then reapply the remembered line type, or
   * DEFAULT_LINE_MODE if there is none.
   */
  private void showLineMenu(@NonNull Context context, @NonNull View view) {
    if (mLinePopWindow == null) {
      mLinePopWindow = new LinePopup(context);
    }
    mLinePopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
      @Override
      public void onPopupFuncSelect(int value, int position) {
        onToolSelected(value);
        if (mLinePopWindow != null) {
          mLinePopWindow.dismiss();
        }
      }
    });
    PopupShowUtils.showRightPopup(mLinePopWindow, view);
    int selectedBtnId = mLinePopWindow.getSelectedValue();
    if (selectedBtnId != -1) {
      onToolSelected(selectedBtnId);
    } else {
      onToolSelected(DEFAULT_LINE_MODE);
    }
  }

  /**
   * true hides the overlay so the color button can be used; false covers it.
   */
  private void showOrHideColorBtn(boolean toShow) {
    if (mColorDisableView != null) {
      mColorDisableView.setVisibility(toShow ? GONE : VISIBLE);
    }
  }

  /**
   * The PagesPopup path anchors to the button; the PagesDialog path is shown through the
   * activity's fragment manager and does nothing without an activity.
   */
  private void showPagesMenu(@NonNull Context context, @NonNull View menuAnchor) {
    IBasePages basePopup = getOrCreateBasePages(context);
    ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
    if (annotationInstance == null) {
      return;
    }
    annotationInstance.getCloudWhiteboardPageMgr();
    if (basePopup instanceof PagesPopup) {
      PagesPopup popup = (PagesPopup) basePopup;
      // Tapping a page closes the popup; a data change shows it again at the same anchor.
      popup.setListener(new PagesView.PagesListener() {
        @Override
        public void afterClickItem() {
          popup.dismiss();
        }

        @Override
        public void afterDataChange() {
          PopupShowUtils.showRightPopup(popup, menuAnchor);
        }
      });
      PopupShowUtils.showRightPopup(popup, menuAnchor);
    } else if (basePopup instanceof PagesDialog) {
      PagesDialog dialog = (PagesDialog) basePopup;
      FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
      if (activity != null) {
        dialog.show(activity.getSupportFragmentManager());
      }
    }
  }

  /**
   * 显示选择器列表
   * @param context Context
   * @param view    View
   */
  private void showSelectorMenu(@NonNull Context context, @NonNull View view) {
    if (mSelectorPopWindow == null) {
      mSelectorPopWindow = new SelectorPopup(context);
    }
    mSelectorPopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
      @Override
      public void onPopupFuncSelect(int value, int position) {
        onToolSelected(value);
        if (mSelectorPopWindow != null) {
          mSelectorPopWindow.dismiss();
        }
      }
    });
    PopupShowUtils.showRightPopup(mSelectorPopWindow, view);
    // With no prior selection the default tool is set, and the selector button is also redrawn at
    // once by finding the AnnoToolType whose ordinal equals DEFAULT_SELECT_MODE.
    int selectedBtnId = mSelectorPopWindow.getSelectedValue();
    if (selectedBtnId != -1) {
      onToolSelected(selectedBtnId);
    } else {
      onToolSelected(DEFAULT_SELECT_MODE);
      AnnoToolType[] values = AnnoToolType.values();
      for (AnnoToolType type : values) {
        if (type.ordinal() == DEFAULT_SELECT_MODE) {
          updateCurrentToolUI(type);
          break;
        }
      }
    }
  }

  private void showShapeMenu(@NonNull Context context, @NonNull View view) {
    if (mShapePopWindow == null) {
      mShapePopWindow = new ShapePopup(context);
    }
    mShapePopWindow.setListener(new MenuListPopup.OnPopupFuncSelectedListener() {
      @Override
      public void onPopupFuncSelect(int value, int position) {
        // A NONE value from the shape popup is not sent as a tool, but the popup is still
        // dismissed.
        if (value != AnnoToolType.ANNO_TOOL_TYPE_NONE.ordinal()) {
          onToolSelected(value);
        }
        if (mShapePopWindow != null) {
          mShapePopWindow.dismiss();
        }
      }
    });
    // Unlike the other popups, this one is shown with the toolbar's top as an extra argument.
    PopupShowUtils.showRightPopup(mShapePopWindow, view, getTop());
    int selectedBtnId = mShapePopWindow.getSelectedValue();
    if (selectedBtnId != -1) {
      onToolSelected(selectedBtnId);
    } else {
      onToolSelected(DEFAULT_SHAPE);
    }
  }

  /**
   * Public way for callers to switch to the picker tool; it also finishes any open text edit
   * through onToolSelected.
   */
  public void switchToSelectMode() {
    onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_PICKER.ordinal());
  }

  /**
   * Publishes (saveText, selectMode) on a single-event LiveData; nothing happens when there is no
   * ViewModel or LiveData.
   */
  private void toFinishEdit(boolean saveText, boolean selectMode) {
    ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
    if (viewModel == null) {
      return;
    }
    SingleLiveData<Pair<Boolean, Boolean>> finishEditData = viewModel.getAnnoNewFinishTextNoteEdit();
    if (finishEditData != null) {
      finishEditData.setValue(new Pair<>(saveText, selectMode));
    }
  }

  private void updateColorUI(int annoColor) {
    // Color.rgb forces alpha to 255, so for example 0x80FF0000 becomes 0xFFFF0000 before the
    // palette lookup.
    int noAplhaColor = Color.rgb(Color.red(annoColor), Color.green(annoColor),
        Color.blue(annoColor));
    ZMLog.i(TAG, "updateColorUI annoColor=%s noAplhaColor=%s", annoColor, noAplhaColor);
    if (mColorsPopWindow != null) {
      mColorsPopWindow.setSelectedValue(noAplhaColor);
    }
    // -1 means the color has no toolbar icon; the button then keeps its previous color.
    int resId = ColorPopup.getToolbarResIdByColor(noAplhaColor);
    if (resId != -1 && mColorBtn != null) {
      mColorBtn.setShowColor(resId);
    }
  }

  /**
   * 更新当前选中画笔的 UI
   * @param type type
   */
  private void updateCurrentToolUI(@NonNull AnnoToolType type) {
    // Strings for content descriptions come from the application context.
    Context context = ZmBaseApplication.getAppContext();
    if (context == null) {
      LogUtil.reportError("updateCurrentToolUI");
      return;
    }
    Resources resources = context.getResources();
    // Clears all highlights first so that at most one tool button stays selected after the switch.
    resetTools();

    switch (type) {
      // Pen and highlighter share the draw button; its icon and description follow the pen type,
      // giving "draw,<pen name>", or just the draw label when there is no name.
      case ANNO_TOOL_TYPE_PEN:
      case ANNO_TOOL_TYPE_HIGHLIGHTER:
        if (mDrawBtn != null) {
          mDrawBtn.setBaseDrawableWithResId(
            DrawPopup.getToolbarResIdByPenType(type.ordinal()));
          int contentDes = DrawPopup.getToolbarContentDesByPenType(type.ordinal());
          if (contentDes != -1) {
            mDrawBtn.setContentDescription(
              String.format("%s,%s",
                resources.getString(R.string.zm_whiteboard_accessibility_draw_289013),
                resources.getString(contentDes)));
          } else {
            mDrawBtn.setContentDescription(resources.getString(R.string.zm_whiteboard_accessibility_draw_289013));
          }
          mDrawBtn.setSelected(true);
        }
        if (mDrawPopWindow != null) {
          mDrawPopWindow.setPenMode(type.ordinal());
        }
        // Drawing tools take a color, so the color button is made usable.
        showOrHideColorBtn(true);
        break;
      case ANNO_TOOL_TYPE_AUTO_LINE:
      case ANNO_TOOL_TYPE_AUTO_ARROW1:
      case ANNO_TOOL_TYPE_AUTO_DOUBLE_ARROW:
        if (mLineBtn != null) {
          mLineBtn.setBaseDrawableWithResId(
              LinePopup.getToolbarResIdByLineType(type.ordinal()));

          int contentDes = LinePopup.getToolbarContentDesByLineType(type.ordinal());
          if (contentDes != -1) {
            mLineBtn.setContentDescription(
              String.format("%s,%s",
                resources.getString(R.string.zm_whiteboard_accessibility_line_289013),
                resources.getString(contentDes)));
          } else {
            mLineBtn.setContentDescription(resources.getString(R.string.zm_whiteboard_accessibility_line_289013));
          }
          mLineBtn.setSelected(true);
        }
        if (mLinePopWindow != null) {
          mLinePopWindow.setSelectedValue(type.ordinal());
        }
        showOrHideColorBtn(true);
        break;
      // Sticky note, text box and eraser cover the color button with its disabled overlay.
      case ANNO_TOOL_TYPE_STICKY_NOTE:
        if (mNoteBtn != null) {
          mNoteBtn.setSelected(true);
        }
        showOrHideColorBtn(false);
        break;
      case ANNO_TOOL_TYPE_TEXTBOX:
        if (mTextBtn != null) {
          mTextBtn.setSelected(true);
        }
        showOrHideColorBtn(false);
        break;
      case ANNO_TOOL_TYPE_ERASER:
        if (mEraserBtn != null) {
          mEraserBtn.setSelected(true);
        }
        showOrHideColorBtn(false);
        break;
      // Picker and pan share the select button, whose icon follows the type.
      case ANNO_TOOL_TYPE_PICKER:
      case ANNO_TOOL_TYPE_PAN:
        if (mSelectBtn != null) {
          mSelectBtn.setBaseDrawableWithResId(
              SelectorPopup.getToolbarResIdOfSelectType(type.ordinal()));
          mSelectBtn.setContentDescription(
              String.valueOf(SelectorPopup.getToolbarResIdOfSelectType(type.ordinal())));
          mSelectBtn.setSelected(true);
        }
        if (mSelectorPopWindow != null) {
          mSelectorPopWindow.setSelectedValue(type.ordinal());
        }
        showOrHideColorBtn(false);
        break;
      // Any other type is looked up in column 1 of ShapePopup.sItemMap. Without a match no button
      // is highlighted and the color overlay is left as it was.
      default:
        int[] findItem = null;
        for (int i = 0; i < ShapePopup.sItemMap.length; ++i) {
          if (ShapePopup.sItemMap[i][1] == type.ordinal()) {
            findItem = ShapePopup.sItemMap[i];
          }
        }
        if (findItem != null) {
          if (mShapeBtn != null) {
            mShapeBtn.setBaseDrawableWithResId(
                ShapePopup.getToolbarResIdByShapeType(type.ordinal()));

            int contentDes = ShapePopup.getToolbarContentDesByShapeType(type.ordinal());
            if (contentDes != -1) {
              mShapeBtn.setContentDescription(
                  String.format("%s,%s",
                      resources.getString(R.string.zm_whiteboard_accessibility_shape_289013),
                      resources.getString(contentDes)));
            } else {
              mShapeBtn.setContentDescription(resources.getString(R.string.zm_whiteboard_accessibility_shape_289013));
            }
            mShapeBtn.setSelected(true);
          }
          if (mShapePopWindow != null) {
            mShapePopWindow.setSelectedValue(type.ordinal());
          }
          showOrHideColorBtn(true);
        }
        break;
    }
  }

  /**
   * 更新文档页数
   */
  private void updatePagesButton(@NonNull Pair<Integer, Integer> pair) {
    if (mPagesBtn != null) {
      // pair.first is 1-based, so the icon is looked up by a 0-based index; for example (3, 5)
      // looks up 2, and (0, n) from an unmatched page looks up -1. A -1 result leaves both the
      // icon and the description unchanged.
      int resId = PagesView.getToolbarResIdByPageSize(pair.first - 1);
      if (resId != -1) {
        mPagesBtn.setBaseDrawableWithResId(resId);
        Context context = getContext();
        if (context != null) {
          mPagesBtn.setContentDescription(
            String.format(
              context.getString(R.string.zm_whiteboard_accessibility_tips_current_page_289013),
              pair.first, pair.second));
        }
      }
    }
  }

  private void updatePenWidthUI(int penWidth) {
    ZMLog.i(TAG, "updatePenWidthUI %s", penWidth);
    // The pen width is pushed into the popup only while it is showing.
    if (mDrawPopWindow != null && mDrawPopWindow.isShowing()) {
      mDrawPopWindow.setPenThickness(penWidth);
    }
  }

  /**
   * A disabled state stops the button from producing clicks, so onClick never sees undo or redo
   * while the matching flag is false.
   */
  private void updateRedoAndDoBtnStateUI(boolean canUndo, boolean canRedo) {
    if (mReDoButton != null) {
      mReDoButton.setEnabled(canRedo);
    }
    if (mUnDoBtn != null) {
      mUnDoBtn.setEnabled(canUndo);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Observers are bound on each attach; the pairing with onDetachedFromWindow keeps a detached
    // toolbar from receiving updates.
    reigisterViewModel();
  }

  @Override
  public void onClick(@Nullable View view) {
    // Debounced taps are dropped, and all taps are ignored while there is no annotation instance.
    if (view == null || DisplayUtil.isFastClick(view)) {
      return;
    }
    Context context = getContext();
    if (context == null) {
      return;
    }
    ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
    if (instance == null) {
      return;
    }
    int id = view.getId();
    // Selector, pen, shape, line and color buttons open popups, and opening them already reapplies
    // the remembered tool. Text, sticky note and eraser select their tool directly.
    if (id == R.id.selectBtn) {
      showSelectorMenu(context, view);
    } else if (id == R.id.freenhandBtn) {
      showDrawMenu(context, view);
    } else if (id == R.id.shapeBtn) {
      showShapeMenu(context, view);
    } else if (id == R.id.lineBtn) {
      showLineMenu(context, view);
    } else if (id == R.id.textBtn) {
      onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_TEXTBOX.ordinal());
    } else if (id == R.id.stickyNoteBtn) {
      onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_STICKY_NOTE.ordinal());
    } else if (id == R.id.insertImageBtn) {
      // 插入图片按钮无操作
    } else if (id == R.id.eraserBtn) {
      onToolSelected(AnnoToolType.ANNO_TOOL_TYPE_ERASER.ordinal());
    } else if (id == R.id.colorsBtn) {
      showColorMenu(context, view);
    } else if (id == R.id.undoBtn) {
      // Undo, redo and pages first close any open text edit, so its content is saved before
      // history or the page changes.
      toFinishEdit(true, true);
      instance.getAnnoUIControllerMgr().undo();
    } else if (id == R.id.redoBtn) {
      toFinishEdit(true, true);
      instance.getAnnoUIControllerMgr().redo();
    } else if (id == R.id.pagesBtn) {
      toFinishEdit(true, true);
      showPagesMenu(context, view);
    }
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Context context = getContext();
    if (context != null) {
      // Only a change in display height, as on rotation, relays out the toolbar and drops toolbar
      // popups; other configuration changes do nothing here.
      int displayHeight = DisplayUtil.getCurrentDisplayHeight(context);
      if (displayHeight != mDisplayHeight) {
        mDisplayHeight = displayHeight;
        // 横运、竖屏切换，需要重新调整自身大小
        refreshPrivilegeUI();
        hideAllToolbarPopup();
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Removes every observer added in reigisterViewModel; a later attach registers them again.
    mLiveDataImpl.unInitLiveDatas();
  }
}
