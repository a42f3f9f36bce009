/*
 * A base toolbar for rich-text annotation styling ties bold, italic, underline, strikethrough,
 * link, list, alignment, colour, highlight and erase controls to LiveData states held in a shared
 * CDCNoteConfigSaver. Clicks and popup choices write new MenuItemStatus values into those LiveData
 * objects. The observers registered by initObserver then turn each change into icon state and,
 * when the status asks for it, a call on the AnnoUIControllerMgr. initMenuBarData and
 * notifyRichEditSelectChange push the current selection's styles into the same LiveData, so the
 * icons follow the edited text. Subclasses supply the colour LiveData and the default colour, and
 * initObserver must be balanced by removeAllObserver because every observer is registered with
 * observeForever.
 */
package com.belrozo.annotate.cdc;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menubar.CommonSimpleMenuBar;
import com.belrozo.annotate.popup.menupopup.AlignPopup;
import com.belrozo.annotate.popup.menupopup.ColorShadowAdapter;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.ArrayList;

import us.zoom.videomeetings.R;

public abstract class CDCCommonTextMenuBar extends CommonSimpleMenuBar implements View.OnClickListener {

    public static int TEXT_SIZE_DEFAULT = 16;

    /**
     * Last highlight colour applied by setIvTextHighLight, passed to the highlight popup as its
     * selected item. It starts at the value that the highlight path treats as no highlight.
     */
    @NonNull
    private Integer mHighlightSelectColor = -16777216;
    // 加粗
    @Nullable
    private ShapeIconView mIvBold;
    // 斜体
    @Nullable
    private ShapeIconView mIvItalic;
    // 下划线
    @Nullable
    private ShapeIconView mIvUnderLine;
    // 对齐
    @Nullable
    private ShapeIconView mIvAlign;
    // 删除线
    @Nullable
    private ShapeIconView mIvStrikeOut;
    // 高亮
    @Nullable
    private ShapeIconView mIvTextHightlight;
    // 链接
    @Nullable
    private ShapeIconView mIvLink;
    // 无序列表
    @Nullable
    private ShapeIconView mIvBulletedList;
    // 有序列表
    @Nullable
    private ShapeIconView mIvNumberedList;
    // 橡皮
    @Nullable
    private ShapeIconView mIvErase;

    /**
     * Containers for the text colour and highlight swatches. onClick tells them apart by reference
     * to decide which popup to open.
     */
    @Nullable
    private LinearLayout colorLayout;
    @Nullable
    private LinearLayout highLightLayout;

    /**
     * Observers are kept in fields so removeAllObserver can detach the same instances.
     * initObserver creates each one only once and reuses it on later calls.
     */
    @Nullable
    private Observer<MenuItemStatus> mBoldObserver;
    @Nullable
    private Observer<MenuItemStatus> mItalicObserver;
    @Nullable
    private Observer<MenuItemStatus> mUnderLineObserver;
    @Nullable
    private Observer<MenuItemStatus> mAlignObserver;
    @Nullable
    private Observer<MenuItemStatus> mVerticalAlignObserver;
    @Nullable
    private Observer<MenuItemStatus> mColorObserver;
    @Nullable
    private Observer<MenuItemStatus> mStrikeOutObserver;
    @Nullable
    private Observer<MenuItemStatus> mBulletedList;

    /**
     * Both popups are created on first use. Until then, the setters and erase code that would sync
     * popup state skip them.
     */
    @Nullable
    private AlignPopup mAlignPopup;
    @Nullable
    private MenuListPopup mHighlightPopup;

    /**
     * Source of every LiveData this bar writes on clicks and observes for icon updates.
     */
    @NonNull
    protected final CDCNoteConfigSaver configSaver;

    boolean mIsInitAttribute;

    /**
     * init relies on the base constructor having already provided the content view that it
     * searches.
     */
    public CDCCommonTextMenuBar(@NonNull Context context,
                                @NonNull CDCNoteConfigSaver configSaver) {
        super(context);
        this.configSaver = configSaver;
        init(context);
    }

    /**
     * Looks up each control in the content view. An id the subclass layout lacks yields null,
     * which is why every listener assignment and later icon update is null-guarded. The bar itself
     * is the click listener for all of them.
     */
    private void init(Context context) {
        View contentView = getContentView();
        mIvBold = contentView.findViewById(R.id.ivBold);
        mIvItalic = contentView.findViewById(R.id.ivItalic);
        mIvUnderLine = contentView.findViewById(R.id.ivUnderLine);
        mIvAlign = contentView.findViewById(R.id.ivAlign);
        mIvStrikeOut = contentView.findViewById(R.id.ivmIvStrikeThrough);
        mIvTextHightlight = contentView.findViewById(R.id.ivTextHightlight);
        mIvLink = contentView.findViewById(R.id.ivLink);
        mIvBulletedList = contentView.findViewById(R.id.ivBulletedList);
        mIvNumberedList = contentView.findViewById(R.id.ivNumberedList);
        mIvErase = contentView.findViewById(R.id.ivErase);
        colorLayout = contentView.findViewById(R.id.ivColorLayout);
        highLightLayout = contentView.findViewById(R.id.ivHighLightLayout);

        if (null != mIvBold) {
            mIvBold.setOnClickListener(this);
        }
        if (null != mIvItalic) {
            mIvItalic.setOnClickListener(this);
        }
        if (null != mIvUnderLine) {
            mIvUnderLine.setOnClickListener(this);
        }
        if (null != mIvAlign) {
            mIvAlign.setOnClickListener(this);
        }
        if (null != mIvStrikeOut) {
            mIvStrikeOut.setOnClickListener(this);
        }
        if (null != mIvTextHightlight) {
            mIvTextHightlight.setOnClickListener(this);
        }
        if (null != mIvLink) {
            mIvLink.setOnClickListener(this);
        }
        if (null != mIvBulletedList) {
            mIvBulletedList.setOnClickListener(this);
        }
        if (null != mIvNumberedList) {
            mIvNumberedList.setOnClickListener(this);
        }
        if (null != mIvErase) {
            mIvErase.setOnClickListener(this);
        }
        if (null != colorLayout) {
            colorLayout.setOnClickListener(this);
        }
        if (null != highLightLayout) {
            highLightLayout.setOnClickListener(this);
        }
    }

    @Override
    protected int getColorBgDrawable() {
        return R.drawable.zm_ic_whiteboard_menu_text_color_line;
    }

    /**
     * Returns the colour the colour popup should mark as current. Integer.MIN_VALUE means no
     * colour is set, so a status holding it, or no status at all, falls back to getDefaultColor().
     */
    @Override
    protected int getColorPopupShowColor() {
        MenuItemStatus status = getColorLiveData().getValue();
        if (status != null && status.getValue() != Integer.MIN_VALUE) {
            return status.getValue();
        }
        return getDefaultColor();
    }

    /**
     * Colour used by the colour popup when the colour LiveData holds no usable value.
     */
    protected abstract int getDefaultColor();

    /**
     * Must return the same instance on every call: initObserver registers on it, removeAllObserver
     * removes from it, and setShowColor writes to it.
     */
    protected abstract @NonNull MutableLiveData<MenuItemStatus> getColorLiveData();

    /**
     * Copies each style of the current selection into its LiveData, which lets the registered
     * observers refresh the icons. These statuses use the one-argument constructor, whereas clicks
     * pass true as a second argument that the setters read through getWillCallSDK before calling
     * the controller.
     */
    public void initMenuBarData(@NonNull AnnotationProtos.CDCTextSelStyles attribute) {
        configSaver.mNoteBoldLiveData.setValue(new MenuItemStatus(attribute.getIsBold()));
        configSaver.mNoteItalicLiveData.setValue(new MenuItemStatus(attribute.getIsItalic()));
        configSaver.mStrikeThroughLiveData.setValue(new MenuItemStatus(attribute.getIsStrikethrough()));
        configSaver.mNoteUnderLineLiveData.setValue(new MenuItemStatus(attribute.getIsUnderline()));
        configSaver.mTextColorLiveData.setValue(new MenuItemStatus(attribute.getTextColor()));
        configSaver.mBgColorLiveData.setValue(new MenuItemStatus(attribute.getTextBkColor()));
        configSaver.mTextSizeLiveData.setValue(new MenuItemStatus(attribute.getFontSize()));
        configSaver.mBulletedListLiveData.setValue(new MenuItemStatus(attribute.getBulletedListType()));
        configSaver.mTextAlignLiveData.setValue(new MenuItemStatus(attribute.getAlignType()));
        configSaver.mTextVerticalAlignLiveData.setValue(new MenuItemStatus(attribute.getValignType()));
        // The highlight swatch is set directly because no observer in this class listens to
        // mBgColorLiveData.
        setIvTextHighLight(attribute.getTextBkColor());
    }

    /**
     * Registers one observer per style state. If a LiveData already holds a value, observeForever
     * delivers it at once, so icons sync on registration. Passing the same observer instance again
     * does not add a second registration.
     */
    public void initObserver() {
        if (mBoldObserver == null) {
            mBoldObserver = new Observer<MenuItemStatus>() {
                @Override
                public void onChanged(MenuItemStatus status) {
                    setBold(status);
                }
            };
        }
        configSaver.mNoteBoldLiveData.observeForever(mBoldObserver);

        if (mItalicObserver == null) {
            mItalicObserver = new Observer<MenuItemStatus>() {
                @Override
                public void onChanged(MenuItemStatus status) {
                    setItalic(status);
                }
            };
        }
        configSaver.mNoteItalicLiveData.observeForever(mItalicObserver);

        if (mUnderLineObserver == null) {
            mUnderLineObserver = new Observer<MenuItemStatus>() {
                @Override
                public void onChanged(MenuItemStatus status) {
                    setUnderline(status);
                }
            };
        }
        configSaver.mNoteUnderLineLiveData.observeForever(mUnderLineObserver);

        if (mStrikeOutObserver == null) {
            mStrikeOutObserver = new Observer<MenuItemStatus>() {
                @Override
                public void onChanged(MenuItemStatus status) {
                    setStrikeOut(status);
                }
            };
        }
        configSaver.mStrikeThroughLiveData.observeForever(mStrikeOutObserver);

        if (mBulletedList == null) {
            mBulletedList = new Observer<MenuItemStatus>() {
                @Override
                public void onChanged(MenuItemStatus status) {
                    setBulletedList(status);
                }
            };
        }
        configSaver.mBulletedListLiveData.observeForever(mBulletedList);

        if (mAlignObserver == null) {
            mAlignObserver = new Observer<MenuItemStatus>() {
                @Override
                public void onChanged(MenuItemStatus status) {
                    setHorizontalAlign(status);
                }
            };
        }
        configSaver.mTextAlignLiveData.observeForever(mAlignObserver);

        if (mVerticalAlignObserver == null) {
            mVerticalAlignObserver = new Observer<MenuItemStatus>() {
                @Override
                public void onChanged(MenuItemStatus status) {
                    setVerticalAlign(status);
                }
            };
        }
        configSaver.mTextVerticalAlignLiveData.observeForever(mVerticalAlignObserver);

        if (mColorObserver == null) {
            mColorObserver = new Observer<MenuItemStatus>() {
                @Override
                public void onChanged(MenuItemStatus status) {
                    // Integer.MIN_VALUE marks an unset colour, so the swatch keeps what it shows.
                    if (status.getValue() == Integer.MIN_VALUE) {
                        return;
                    }
                    // Calls the base implementation explicitly. The overridden setShowColor would
                    // write back into this same LiveData, and that would re-enter this observer.
                    CDCCommonTextMenuBar.super.setShowColor(status.getValue());
                }
            };
        }
        getColorLiveData().observeForever(mColorObserver);
    }

    /**
     * Queries the controller for the current selection's styles and reloads every shared state
     * from them. Nothing changes when the controller or the attributes are unavailable.
     */
    public void notifyRichEditSelectChange() {
        AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
        if (controllerMgr != null) {
            AnnotationProtos.CDCTextSelStyles attribute = controllerMgr.getObjectAttributeForMenu(0);
            if (attribute != null) {
                initMenuBarData(attribute);
            }
        }
    }

    /**
     * Handles every control wired in init. Toggles flip the current LiveData value and mark it
     * with true so the observer forwards the change to the controller. Popups handle alignment,
     * colour and highlight.
     */
    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // Base-class handling runs before the branches below for every view that has a context.
        super.onClick(v);

        if (v == mIvAlign) {
            showAlignPopup(context, mIvAlign);
        } else if (v == mIvBold) {
            MenuItemStatus status = configSaver.mNoteBoldLiveData.getValue();
            if (status != null) {
                // A toggle does nothing while its LiveData has no value yet, for example before
                // initMenuBarData has run.
                configSaver.mNoteBoldLiveData.setValue(new MenuItemStatus(!status.isSelected(), true));
            }
        } else if (v == mIvItalic) {
            MenuItemStatus status = configSaver.mNoteItalicLiveData.getValue();
            if (status != null) {
                configSaver.mNoteItalicLiveData.setValue(new MenuItemStatus(!status.isSelected(), true));
            }
        } else if (v == mIvUnderLine) {
            MenuItemStatus status = configSaver.mNoteUnderLineLiveData.getValue();
            if (status != null) {
                configSaver.mNoteUnderLineLiveData.setValue(new MenuItemStatus(!status.isSelected(), true));
            }
        } else if (v == mIvStrikeOut) {
            MenuItemStatus status = configSaver.mStrikeThroughLiveData.getValue();
            if (status != null) {
                configSaver.mStrikeThroughLiveData.setValue(new MenuItemStatus(!status.isSelected(), true));
            }
        } else if (v == mIvLink) {
            MenuItemStatus status = configSaver.mLinkLiveData.getValue();
            if (status != null) {
                configSaver.mLinkLiveData.setValue(new MenuItemStatus(!status.isSelected(), true));
            }
        }  else if (v == highLightLayout) {
            // Opens the highlight popup with the last applied highlight colour preselected.
            showHighlightColorPopup(context, highLightLayout, mHighlightSelectColor);
        } else if (v == colorLayout) {
            if (mIvColor != null) {
                // The popup is anchored on the base class's colour icon, not on the layout that
                // was clicked.
                showColorPopup(context, mIvColor, getColorPopupShowColor());
            }
        } else if (v == mIvBulletedList) {
            // Bulleted and numbered lists share one LiveData, where 0 is none, 1 is bulleted and 2
            // is numbered. Clicking bulleted at 1 turns lists off; at 2 it switches to bulleted;
            // with no value it sets 1.
            MenuItemStatus status = configSaver.mBulletedListLiveData.getValue();
            if ( status != null) {
                if (status.getValue() == 1) {
                    configSaver.mBulletedListLiveData.setValue(new MenuItemStatus(0, true));
                } else {
                    configSaver.mBulletedListLiveData.setValue(new MenuItemStatus(1, true));
                }
            } else {
                configSaver.mBulletedListLiveData.setValue(new MenuItemStatus(1, true));
            }
        } else if (v == mIvNumberedList) {
            // Mirror of the bulleted case. A value of 2 goes to 0, while any other value or no
            // value goes to 2.
            MenuItemStatus status = configSaver.mBulletedListLiveData.getValue();
            if ( status != null) {
                if (status.getValue() == 2) {
                    configSaver.mBulletedListLiveData.setValue(new MenuItemStatus(0, true));
                } else {
                    configSaver.mBulletedListLiveData.setValue(new MenuItemStatus(2, true));
                }
            }  else {
                configSaver.mBulletedListLiveData.setValue(new MenuItemStatus(2, true));
            }
        } else if (v == mIvErase) {
            onEraseSelected();
        }
    }

    /**
     * Updates the colour LiveData so its observer redraws the swatch. The controller call is made
     * here because the colour observer never forwards colours to the controller.
     */
    @Override
    protected void onColorPopupSelected(final int color) {
        getColorLiveData().setValue(new MenuItemStatus(color, true));
        AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
        if (controllerMgr != null) {
            controllerMgr.setTextColor(color);
        }
        if (mColorPopup != null) {
            mColorPopup.dismiss();
        }
    }

    /**
     * Clears the style icons directly on the views, resets colour, highlight and alignment
     * visuals, then asks the controller to erase the text styles. Apart from the colour, the
     * LiveData states are not written here.
     */
    protected void onEraseSelected() {
        if (mIvBold != null) {
            mIvBold.setSelected(false);
        }

        if (mIvItalic != null) {
            mIvItalic.setSelected(false);
        }

        if (mIvUnderLine != null) {
            mIvUnderLine.setSelected(false);
        }

        if (mIvStrikeOut != null) {
            mIvStrikeOut.setSelected(false);
        }
        if (mIvLink != null) {
            mIvLink.setSelected(false);
        }
        if (mIvBulletedList != null) {
            mIvBulletedList.setSelected(false);
        }
        if (mIvNumberedList != null) {
            mIvNumberedList.setSelected(false);
        }
        if (mIvAlign != null) {
            mIvAlign.setSelected(false);
        }
        if (mIvColor != null) {
            // Goes through the overridden setShowColor, so the colour LiveData and its observer
            // update the swatch.
            setShowColor(-14341584);
        }
        if (mIvTextHightlight != null) {
            mIvTextHightlight.setShowDrawable(R.drawable.zm_ic_whiteboard_menu_text_highlight_shadow);
        }
        if (mHighlightPopup != null) {
            // The highlight state is reset only once the popup exists. Otherwise the shadow
            // drawable set above is the only change and mHighlightSelectColor keeps its old value.
            setIvTextHighLight(-16777216);
        }
        if (mIvAlign != null) {
            mIvAlign.setBaseDrawableWithResId(AlignPopup.ALIGN_START_RESOURCE_ID);
        }
        if (mAlignPopup != null) {
            // Puts the popup back to horizontal 0 and vertical 1, so the next time it opens it
            // shows that alignment.
            mAlignPopup.setCurrentHorAlign(0);
            mAlignPopup.setCurrentVerAlign(1);
        }
        final AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
        if (null != controllerMgr) {
            controllerMgr.setTextEraser();
        }
    }

    /**
     * The no-highlight value shows the shadow drawable. Any other colour tints the highlight icon
     * through the popup, which happens only after the popup has been created. The colour is
     * recorded in either case so the popup can preselect it.
     */
    private void setIvTextHighLight(int color) {
        if (color == -16777216) {
            if (highLightLayout != null && mIvTextHightlight != null) {
                mIvTextHightlight.setShowDrawable(R.drawable.zm_ic_whiteboard_menu_text_highlight_shadow);
            }
        } else {
            if (mHighlightPopup != null) {
                setShowColor(mHighlightPopup, mIvTextHightlight, color);
            }
        }
        mHighlightSelectColor = color;
    }

    /**
     * Each toggle setter follows the same pattern: the icon always reflects the status, and the
     * controller is called only when the status was created with willCallSDK set, as clicks do.
     */
    private void setBold(MenuItemStatus status) {
        if (mIvBold != null) {
            boolean isBold = status.isSelected();
            mIvBold.setSelected(isBold);
            if (status.getWillCallSDK()) {
                AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
                if (controllerMgr != null) {
                    controllerMgr.setTextBold(isBold);
                }
            }
        }
    }

    private void setItalic(MenuItemStatus status) {
        if (mIvItalic != null) {
            boolean isItalic = status.isSelected();
            mIvItalic.setSelected(isItalic);
            if (status.getWillCallSDK()) {
                AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
                if (controllerMgr != null) {
                    controllerMgr.setTextItalic(isItalic);
                }
            }
        }
    }

    /**
     * Unlike the other toggles, this one also needs a ZmAnnotationMgr instance before it forwards
     * to the controller. The icon is updated regardless.
     */
    private void setUnderline(MenuItemStatus status) {
        if (mIvUnderLine != null) {
            boolean isUnderline = status.isSelected();
            mIvUnderLine.setSelected(isUnderline);
            if (ZmAnnotationMgr.getInstance() != null) {
                if (status.getWillCallSDK()) {
                    AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
                    if (controllerMgr != null) {
                        controllerMgr.setTextUnderline(isUnderline);
                    }
                }
            }
        }
    }

    private void setStrikeOut(MenuItemStatus status) {
        if (mIvStrikeOut != null) {
            boolean isStrikeOut = status.isSelected();
            mIvStrikeOut.setSelected(isStrikeOut);
            if (status.getWillCallSDK()) {
                AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
                if (controllerMgr != null) {
                    controllerMgr.setTextStrikeout(isStrikeOut);
                }
            }
        }
    }

    /**
     * Integer.MIN_VALUE means no alignment and is ignored. An alignment with no toolbar icon (-1
     * from getToolbarResIdByAligh) leaves the icon and popup unchanged but is still sent to the
     * controller when flagged.
     */
    private void setHorizontalAlign(MenuItemStatus status) {
        if (status.getValue() != Integer.MIN_VALUE) {
            int align = status.getValue();
            AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
            int res = AlignPopup.getToolbarResIdByAligh(align);
            if (res != -1) {
                if (mIvAlign != null) {
                    mIvAlign.setBaseDrawableWithResId(res);
                }
                if (mAlignPopup != null) {
                    mAlignPopup.setCurrentHorAlign(align);
                }
            }
            if (status.getWillCallSDK()) {
                if (controllerMgr != null) {
                    controllerMgr.setTextAlignmentHorizontal(align);
                }
            }
        }
    }

    /**
     * Vertical alignment has no toolbar icon. Only the popup's state and, when flagged, the
     * controller are updated.
     */
    private void setVerticalAlign(MenuItemStatus status) {
        if (status.getValue() != Integer.MIN_VALUE) {
            int align = status.getValue();

            AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
            if (status.getWillCallSDK()) {
                if (controllerMgr != null) {
                    controllerMgr.setTextAlignmentVertical(align);
                }
            }

            if (mAlignPopup != null) {
                mAlignPopup.setCurrentVerAlign(align);
            }
        }
    }

    /**
     * Selection is exclusive: 0 clears both icons, 1 selects bulleted, and any other value selects
     * numbered. Nothing happens unless both list icons exist.
     */
    private void setBulletedList(MenuItemStatus status) {
        if (status.getValue() != Integer.MIN_VALUE && mIvBulletedList != null && mIvNumberedList != null) {
            int list = status.getValue();
            if (list == 0) {
                mIvBulletedList.setSelected(false);
                mIvNumberedList.setSelected(false);
            } else if (list == 1) {
                mIvBulletedList.setSelected(true);
                mIvNumberedList.setSelected(false);
            } else {
                mIvBulletedList.setSelected(false);
                mIvNumberedList.setSelected(true);
            }
            if (status.getWillCallSDK()) {
                AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
                if (controllerMgr != null) {
                    controllerMgr.setTextBulledList(list);
                }
            }
        }
    }

    /**
     * Must run before the bar is discarded. Observers added with observeForever stay attached to
     * configSaver's LiveData, which would keep this bar reachable and updating.
     */
    public void removeAllObserver() {
        if (mBoldObserver != null) {
            configSaver.mNoteBoldLiveData.removeObserver(mBoldObserver);
        }

        if (mItalicObserver != null) {
            configSaver.mNoteItalicLiveData.removeObserver(mItalicObserver);
        }

        if (mUnderLineObserver != null) {
            configSaver.mNoteUnderLineLiveData.removeObserver(mUnderLineObserver);
        }

        if (mAlignObserver != null) {
            configSaver.mTextAlignLiveData.removeObserver(mAlignObserver);
        }

        if (mVerticalAlignObserver != null) {
            configSaver.mTextVerticalAlignLiveData.removeObserver(mVerticalAlignObserver);
        }

        if (mColorObserver != null) {
            getColorLiveData().removeObserver(mColorObserver);
        }

        if (mStrikeOutObserver != null) {
            configSaver.mStrikeThroughLiveData.removeObserver(mStrikeOutObserver);
        }

        if (mBulletedList != null) {
            configSaver.mBulletedListLiveData.removeObserver(mBulletedList);
        }
    }

    /**
     * Routes colour changes through the colour LiveData instead of drawing directly, so the
     * observer registered in initObserver performs the actual draw.
     */
    @Override
    public void setShowColor(int color) {
        getColorLiveData().setValue(new MenuItemStatus(color));
    }

    /**
     * Built on first use with the shadow colour list. Later calls only update the selected colour
     * and show the same popup again.
     */
    protected void showHighlightColorPopup(@NonNull Context context, @NonNull View view, int selectColor) {
        if (mHighlightPopup == null) {
            mHighlightPopup = new MenuListPopup(context, getColorPopupSpanCount(), new ColorShadowAdapter(new ArrayList<>(), true, 0)) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            };
            mHighlightPopup.setData(getShadowColorLists());
            mHighlightPopup.setListener((color, position) -> {
                // The icon and recorded colour update even outside CDC rich text, but the
                // controller call and the dismissal happen only when AnnoUtil.isCDCRichText is
                // set.
                setIvTextHighLight(color);
                if (AnnoUtil.isCDCRichText) {
                    AnnoUIControllerMgr controllerMgr = getAnnoUIControllerMgr();
                    if (controllerMgr != null) {
                        // the "no highlight" color is sent to the SDK as 0
                        if (color == -16777216) {
                            color = 0;
                        }
                        controllerMgr.setTextBgColor(color);
                    }
                    mHighlightPopup.dismiss();
                }
            });
        }
        mHighlightPopup.setSelectedValue(selectColor);
        mHighlightPopup.showMenubarPopup(view, showLocX, showLocY);
    }

    /**
     * The popup instance is reused, but its listener is replaced on each show. A choice is written
     * to the horizontal or the vertical LiveData depending on its category, and that LiveData's
     * observer applies it.
     */
    private void showAlignPopup(@NonNull Context context, @NonNull View view) {
        if (mAlignPopup == null) {
            mAlignPopup = new AlignPopup(context);
        }
        mAlignPopup.setListener((align, category) -> {
            if (AlignPopup.isHorizontal(category)) {
                configSaver.mTextAlignLiveData.setValue(new MenuItemStatus(align, true));
            } else if (AlignPopup.isVertical(category)) {
                configSaver.mTextVerticalAlignLiveData.setValue(new MenuItemStatus(align, true));
            }
            if (AnnoUtil.isCDCRichText) {
                mAlignPopup.dismiss();
            }
        });
        // Syncs the popup with the stored alignments before showing it. Unset values
        // (Integer.MIN_VALUE) leave its previous state in place.
        MenuItemStatus horizontalStatus = configSaver.mTextAlignLiveData.getValue();
        if (horizontalStatus != null && horizontalStatus.getValue() != Integer.MIN_VALUE) {
            mAlignPopup.setCurrentHorAlign(horizontalStatus.getValue());
        }
        MenuItemStatus verticalStatus = configSaver.mTextVerticalAlignLiveData.getValue();
        if (verticalStatus != null && verticalStatus.getValue() != Integer.MIN_VALUE) {
            mAlignPopup.setCurrentVerAlign(verticalStatus.getValue());
        }
        mAlignPopup.showMenubarPopup(view, showLocX, showLocY);
    }
}
