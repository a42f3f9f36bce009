/*
 * Holds the shared logic for a rich-text annotation menu bar. It finds the style buttons in the
 * content view and turns their clicks into new values on the LiveData fields held by the
 * NoteConfigSaver. Observers on those fields then update the icons and pass the style on to the
 * AnnoUIControllerMgr. Subclasses decide which LiveData carries the text color and what its
 * default is. Because the observers are attached with observeForever, callers must call
 * initObserver before the buttons react, call notifyRichEditSelectChange or initMenuBarData when
 * the selection changes, and call removeAllObserver when the bar is no longer used. The alignment
 * and highlight pickers are popups built on first use and then kept for reuse.
 */
package com.belrozo.annotate.popup.menubar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.NoteConfigSaver;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.popup.icon.ShapeIconView;
import com.belrozo.annotate.popup.menupopup.AlignPopup;
import com.belrozo.annotate.popup.menupopup.ColorShadowAdapter;
import com.belrozo.annotate.popup.menupopup.MenuListPopup;
import com.belrozo.annotate.protos.AnnotationProtos;

import java.util.ArrayList;

import us.zoom.videomeetings.R;

/**
 * simple text menu bar
 */
public abstract class CommonTextMenuBar extends CommonSimpleMenuBar implements View.OnClickListener {
    public static int TEXT_SIZE_DEFAULT = 16;

    /**
     * Each observer is created only on the first initObserver call and kept in a field, so
     * removeAllObserver can later detach the same instances.
     */
    @Nullable
    private Observer<Boolean> mBoldObserver;
    @Nullable
    private Observer<Boolean> mItalicObserver;
    @Nullable
    private Observer<Boolean> mUnderLineObserver;
    @Nullable
    private Observer<Boolean> mStrikeOutObserver;
    @Nullable
    private Observer<Integer> mBulletedList;
    @Nullable
    private Observer<Integer> mAlignObserver;
    @Nullable
    private Observer<Integer> mVerticalAlignObserver;
    @Nullable
    private Observer<Integer> mColorObserver;

    /**
     * These are looked up by id in init and stay null when the layout has no such id, which is why
     * every use checks them first.
     */
    @Nullable
    private ShapeIconView mIvBold;
    @Nullable
    private ShapeIconView mIvItalic;
    @Nullable
    private ShapeIconView mIvUnderLine;
    @Nullable
    private ShapeIconView mIvAlign;
    @Nullable
    private ShapeIconView mIvStrikeOut;
    @Nullable
    private ShapeIconView mIvTextHightlight;
    @Nullable
    private ShapeIconView mIvLink;
    @Nullable
    private ShapeIconView mIvBulletedList;
    @Nullable
    private ShapeIconView mIvNumberedList;
    @Nullable
    private ShapeIconView mIvErase;

    /**
     * Both popups are built lazily on their first show and reused afterwards, so anything that
     * touches them before that point must check for null.
     */
    @Nullable
    private AlignPopup mAlignPopup;
    @Nullable
    private MenuListPopup mHighlightPopup;
    /**
     * Color.BLACK here means no highlight: a background of 0 is loaded as black, and black is sent
     * to the controller as 0. This color is also the one preselected when the highlight popup
     * opens.
     */
    @NonNull
    private Integer mHighlightSelectColor = Color.BLACK;

    @Nullable
    private LinearLayout colorLayout;
    @Nullable
    private LinearLayout highLightLayout;

    /**
     * Shared style state; clicks write to it and the observers registered in initObserver read
     * from it.
     */
    @NonNull
    protected final NoteConfigSaver configSaver;

    /**
     * Set to true while initObserver registers observers. observeForever delivers the current
     * value at once when one is already set, so this flag makes those first callbacks return early
     * instead of pushing stale styles to the controller.
     */
    boolean mIsInitAttribute;

    public CommonTextMenuBar(Context context, @NonNull NoteConfigSaver configSaver) {
        super(context);
        this.configSaver = configSaver;
        init(context);
    }

    /**
     * Registers this bar as click listener on every button present in the layout and skips the
     * missing ones, so a layout may leave out any of these buttons.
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


        if (mIvBold != null) {
            mIvBold.setOnClickListener(this);
        }
        if (mIvItalic != null) {
            mIvItalic.setOnClickListener(this);
        }
        if (mIvUnderLine != null) {
            mIvUnderLine.setOnClickListener(this);
        }
        if (mIvAlign != null) {
            mIvAlign.setOnClickListener(this);
        }
        if (mIvStrikeOut != null) {
            mIvStrikeOut.setOnClickListener(this);
        }
        if (mIvTextHightlight != null) {
            mIvTextHightlight.setOnClickListener(this);
        }
        if (mIvLink != null) {
            mIvLink.setOnClickListener(this);
        }
        if (mIvBulletedList != null) {
            mIvBulletedList.setOnClickListener(this);
        }
        if (mIvNumberedList != null) {
            mIvNumberedList.setOnClickListener(this);
        }
        if (mIvErase != null) {
            mIvErase.setOnClickListener(this);
        }
        if (colorLayout != null) {
            colorLayout.setOnClickListener(this);
        }
        if (highLightLayout != null) {
            highLightLayout.setOnClickListener(this);
        }
    }

    /**
     * The controller is told only when the bold icon exists, so the style change and the icon
     * state always go together.
     */
    private void setBold(boolean isBold) {
        if (mIvBold != null) {
            mIvBold.setSelected(isBold);

            AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
            if (annoUIControllerMgr != null) {
                annoUIControllerMgr.setTextBold(isBold);
            }
        }
    }

    /**
     * The value encodes the list type: 0 is none, 1 is bulleted, and any other value is numbered
     * (for example 2 selects only the numbered icon). The value is unboxed for these comparisons,
     * so it must not be null. Unlike the icon update, the controller call does not depend on the
     * icons.
     */
    private void setBulletedList(Integer value) {
        if (mIvBulletedList != null && mIvNumberedList != null) {
            if (value == 0) {
                mIvBulletedList.setSelected(false);
                mIvNumberedList.setSelected(false);
            } else if (value == 1) {
                mIvBulletedList.setSelected(true);
                mIvNumberedList.setSelected(false);
            } else {
                mIvBulletedList.setSelected(false);
                mIvNumberedList.setSelected(true);
            }
        }
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextBulledList(value);
        }
    }

    /**
     * AlignPopup maps the alignment to a toolbar icon. A result of -1 means there is no icon for
     * it, so the icon and the popup's state stay as they were, while the controller still receives
     * the value.
     */
    private void setHorizontalAlign(int align) {
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();

        int iconResId = AlignPopup.getToolbarResIdByAligh(align);
        if (iconResId != -1) {
            if (mIvAlign != null) {
                mIvAlign.setBaseDrawableWithResId(iconResId);
            }
            if (mAlignPopup != null) {
                mAlignPopup.setCurrentHorAlign(align);
            }
        }
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextAlignmentHorizontal(align);
        }
    }


    private void setItalic(boolean isItalic) {
        if (mIvItalic != null) {
            mIvItalic.setSelected(isItalic);

            AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
            if (annoUIControllerMgr != null) {
                annoUIControllerMgr.setTextItalic(isItalic);
            }
        }
    }


    /**
     * Black shows the plain shadow drawable, and only when the highlight layout exists. Any other
     * color is drawn through setShowColor with the popup, which therefore needs the popup to have
     * been built already. The color is stored in both cases so the popup reopens with it selected.
     */
    private void setIvTextHighLight(int color) {
        if (color == Color.BLACK) {
            if (highLightLayout != null) {
                if (mIvTextHightlight != null) {
                    mIvTextHightlight.setShowDrawable(R.drawable.zm_ic_whiteboard_menu_text_highlight_shadow);
                }
            }
        } else {
            if (mHighlightPopup != null) {
                setShowColor(mHighlightPopup, mIvTextHightlight, color);
            }
        }
        mHighlightSelectColor = color;
    }


    /**
     * Like bold and italic, the controller is told only when the strike-through icon exists.
     */
    private void setStrikeOut(boolean isStrikeOut) {

        if (mIvStrikeOut != null) {
            mIvStrikeOut.setSelected(isStrikeOut);
            AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
            if (annoUIControllerMgr != null) {
                annoUIControllerMgr.setTextStrikeout(isStrikeOut);
            }
        }
    }



    /**
     * Besides the icon, this also needs a ZmAnnotationMgr instance before it forwards underline to
     * the controller.
     */
    private void setUnderline(boolean isUnderline) {
        if (mIvUnderLine != null) {
            mIvUnderLine.setSelected(isUnderline);

            ZmAnnotationMgr annotationMgr = ZmAnnotationMgr.getInstance();
            if (annotationMgr != null) {
                AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
                if (annoUIControllerMgr != null) {
                    annoUIControllerMgr.setTextUnderline(isUnderline);
                }
            }
        }
    }

    /**
     * Vertical alignment has no toolbar icon of its own; only the controller and the popup's
     * current state are updated.
     */
    private void setVerticalAlign(int align) {
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextAlignmentVertical(align);
        }
        if (mAlignPopup != null) {
            mAlignPopup.setCurrentVerAlign(align);
        }
    }

    /**
     * The picker's listener writes to the LiveData rather than to the controller. The alignment
     * observers then call setHorizontalAlign or setVerticalAlign, which update the icon and the
     * controller. The listener is set again on each show.
     */
    private void showAlignPopup(@NonNull Context context, @NonNull View anchor) {

        if (mAlignPopup == null) {
            mAlignPopup = new AlignPopup(context);
        }
        mAlignPopup.setListener((value, alignType) -> {
            if (AlignPopup.isHorizontal(alignType)) {
                configSaver.mTextAlignLiveData.setValue(value);
            } else if (AlignPopup.isVertical(alignType)) {
                configSaver.mTextVerticalAlignLiveData.setValue(value);
            }

            // When AnnoUtil.isCDCRichText is off, the popup stays open after a pick, so several
            // alignments can be chosen in a row.
            if (AnnoUtil.isCDCRichText) {
                mAlignPopup.dismiss();
            }
        });

        // Seeds the popup with the stored alignments before showing it, so it reflects styles
        // loaded by initMenuBarData even if no observer has run.
        if (configSaver.mTextAlignLiveData.getValue() != null) {
            mAlignPopup.setCurrentHorAlign(configSaver.mTextAlignLiveData.getValue());
        }
        if (configSaver.mTextVerticalAlignLiveData.getValue() != null) {
            mAlignPopup.setCurrentVerAlign(configSaver.mTextVerticalAlignLiveData.getValue());
        }

        mAlignPopup.showMenubarPopup(anchor, showLocX, showLocY);
    }

    /**
     * Supplied by the subclass. mColorObserver watches it, and both setShowColor and
     * onColorPopupSelected write to it.
     */
    @NonNull
    protected abstract MutableLiveData<Integer> getColorLiveData();

    protected abstract int getDefaultColor();

    @Override
    protected int getColorBgDrawable() {
        return R.drawable.zm_ic_whiteboard_menu_text_color_line;
    }

    /**
     * Falls back to the subclass default while the color LiveData has no value yet, such as before
     * any selection has been loaded.
     */
    @Override
    protected int getColorPopupShowColor() {
        if (getColorLiveData().getValue() != null) {
            return getColorLiveData().getValue();
        } else {
            return getDefaultColor();
        }
    }

    /**
     * Copies each style of the current selection into the shared LiveData. After initObserver,
     * each setValue triggers the matching observer, which repaints the icon and forwards the style
     * to the controller.
     */
    public void initMenuBarData(@NonNull AnnotationProtos.CDCTextSelStyles textSelStyles) {
        configSaver.mNoteBoldLiveData.setValue(textSelStyles.getIsBold());

        configSaver.mNoteItalicLiveData.setValue(textSelStyles.getIsItalic());

        configSaver.mStrikeThroughLiveData.setValue(textSelStyles.getIsStrikethrough());

        configSaver.mNoteUnderLineLiveData.setValue(textSelStyles.getIsUnderline());

        configSaver.mTextColorLiveData.setValue(textSelStyles.getTextColor());

        configSaver.mBgColorLiveData.setValue(textSelStyles.getTextBkColor());

        configSaver.mTextSizeLiveData.setValue(textSelStyles.getFontSize());

        configSaver.mBulletedListLiveData.setValue(textSelStyles.getBulletedListType());

        configSaver.mTextAlignLiveData.setValue(textSelStyles.getAlignType());

        configSaver.mTextVerticalAlignLiveData.setValue(textSelStyles.getValignType());
        // A background of 0 is turned into Color.BLACK, for example 0 becomes black and shows the
        // plain highlight icon, while any nonzero color is shown as given.
        setIvTextHighLight(textSelStyles.getTextBkColor() == 0 ? Color.BLACK : textSelStyles.getTextBkColor());
    }

    /**
     * The flag is raised before any observer is attached and lowered after the last one, so only
     * the callbacks caused by registration are skipped; later changes go through.
     */
    public void initObserver() {
        mIsInitAttribute = true;
        if (mBoldObserver == null) {
            mBoldObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isBold) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    CommonTextMenuBar.this.setBold(isBold);
                }
            };
        }

        configSaver.mNoteBoldLiveData.observeForever(mBoldObserver);

        if (mItalicObserver == null) {
            mItalicObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isItalic) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    CommonTextMenuBar.this.setItalic(isItalic);
                }
            };
        }

        configSaver.mNoteItalicLiveData.observeForever(mItalicObserver);

        if (mUnderLineObserver == null) {
            mUnderLineObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isUnderLine) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    CommonTextMenuBar.this.setUnderline(isUnderLine);
                }
            };
        }

        configSaver.mNoteUnderLineLiveData.observeForever(mUnderLineObserver);

        if (mStrikeOutObserver == null) {
            mStrikeOutObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isStrikeOut) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    CommonTextMenuBar.this.setStrikeOut(isStrikeOut);
                }
            };
        }

        configSaver.mStrikeThroughLiveData.observeForever(mStrikeOutObserver);

        if (mBulletedList == null) {
            mBulletedList = new Observer<Integer>() {
                @Override
                public void onChanged(Integer value) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    CommonTextMenuBar.this.setBulletedList(value);
                }
            };
        }
        configSaver.mBulletedListLiveData.observeForever(mBulletedList);

        if (mAlignObserver == null) {
            mAlignObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer value) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    CommonTextMenuBar.this.setHorizontalAlign(value);
                }
            };
        }

        configSaver.mTextAlignLiveData.observeForever(mAlignObserver);

        if (mVerticalAlignObserver == null) {
            mVerticalAlignObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer value) {
                    if (mIsInitAttribute) {
                        return;
                    }
                    CommonTextMenuBar.this.setVerticalAlign(value);
                }
            };
        }
        configSaver.mTextVerticalAlignLiveData.observeForever(mVerticalAlignObserver);

        // This observer ignores mIsInitAttribute, so the current color is painted right at
        // registration. It calls super.setShowColor because this class's override writes back to
        // the same LiveData, which would make the observer call itself again.
        if (mColorObserver == null) {
            mColorObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer value) {
                    CommonTextMenuBar.super.setShowColor(value);
                }
            };
        }
        getColorLiveData().observeForever(mColorObserver);
        mIsInitAttribute = false;
    }

    /**
     * Asks the controller for the styles of the current rich-text selection and, when it returns
     * some, reloads the whole bar from them.
     */
    public void notifyRichEditSelectChange() {
        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            AnnotationProtos.CDCTextSelStyles cdcTextSelStyles = annoUIControllerMgr.getObjectAttributeForMenu(0);
            if (cdcTextSelStyles != null) {
                initMenuBarData(cdcTextSelStyles);
            }
        }
    }

    /**
     * The superclass handler runs first for every non-null view, and then the view is matched
     * against this bar's buttons. The toggle buttons invert the stored Boolean, and when that
     * LiveData has no value yet, a click on it does nothing.
     */
    @Override
    public void onClick(@Nullable View view) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return ;
        }
        super.onClick(view);
        if (view == mIvAlign) {
            showAlignPopup(context, mIvAlign);
        } else if (view == mIvBold) {
            Boolean isBold = configSaver.mNoteBoldLiveData.getValue();
            if (isBold != null) {
                configSaver.mNoteBoldLiveData.setValue(!isBold);
            }
        } else if (view == mIvItalic) {
            Boolean isItalic = configSaver.mNoteItalicLiveData.getValue();
            if (isItalic != null) {
                configSaver.mNoteItalicLiveData.setValue(!isItalic);
            }
        } else if (view == mIvUnderLine) {
            Boolean isUnderLine = configSaver.mNoteUnderLineLiveData.getValue();
            if (isUnderLine != null) {
                configSaver.mNoteUnderLineLiveData.setValue(!isUnderLine);
            }
        } else if (view == mIvStrikeOut) {
            Boolean isStrikeOut = configSaver.mStrikeThroughLiveData.getValue();
            if (isStrikeOut != null) {
                configSaver.mStrikeThroughLiveData.setValue(!isStrikeOut);
            }
        } else if (view == mIvLink) {
            // Only the LiveData is flipped here; no observer for the link value is registered in
            // initObserver.
            Boolean isSelect = configSaver.mLinkLiveData.getValue();
            if (isSelect != null) {
                configSaver.mLinkLiveData.setValue(!isSelect);
            }
        } else if (view == highLightLayout) {
            showHighlightColorPopup(context, highLightLayout, mHighlightSelectColor);
        } else if (view == colorLayout) {
            if (mIvColor != null) {
                showColorPopup(context, mIvColor, getColorPopupShowColor());
            }
        } else if (view == mIvBulletedList) {
            // Bulleted toggles between 1 and 0, and any other value, including null, becomes 1.
            // For example, tapping it while numbered (2) is active switches the list straight to
            // bulleted.
            Integer value = configSaver.mBulletedListLiveData.getValue();

            if (value != null) {
                if (value == 1) {
                    configSaver.mBulletedListLiveData.setValue(0);
                } else {
                    configSaver.mBulletedListLiveData.setValue(1);
                }
            } else {
                configSaver.mBulletedListLiveData.setValue(1);
            }
        } else if (view == mIvNumberedList) {
            // Numbered mirrors bulleted with 2: a value of 2 becomes 0, and anything else,
            // including null, becomes 2, so the two list buttons are never selected together.
            Integer value = configSaver.mBulletedListLiveData.getValue();
            if (value != null) {
                if (value == 2) {
                    configSaver.mBulletedListLiveData.setValue(0);
                } else {
                    configSaver.mBulletedListLiveData.setValue(2);
                }
            } else {
                configSaver.mBulletedListLiveData.setValue(2);
            }
        } else if (view == mIvErase) {
            onEraseSelected();
        }
    }

    /**
     * Writes the LiveData so the observer repaints the color icon, but also calls the controller
     * directly, because the color observer only paints and never forwards.
     */
    @Override
    protected void onColorPopupSelected(int selectColor) {
        getColorLiveData().setValue(selectColor);

        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextColor(selectColor);
        }

        if (mColorPopup != null) {
            mColorPopup.dismiss();
        }
    }

    /**
     * Only resets the icons and popups to their default look and then asks the controller to clear
     * the formatting. The LiveData values stay unchanged, so a later toggle click inverts the
     * value held before the erase.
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
            // Goes through the overridden setShowColor, so the reset color is stored in the color
            // LiveData and painted by its observer.
            setShowColor(-14341584);
        }
        if (mIvTextHightlight != null) {
            mIvTextHightlight.setShowDrawable(R.drawable.zm_ic_whiteboard_menu_text_highlight_shadow);
        }

        if (mHighlightPopup != null) {
            setIvTextHighLight(Color.BLACK);
        }

        if (mIvAlign != null) {
            mIvAlign.setBaseDrawableWithResId(AlignPopup.ALIGN_START_RESOURCE_ID);
        }

        // Returns the picker to horizontal 0 and vertical 1, matching the start-aligned icon set
        // just above.
        if (mAlignPopup != null) {
            mAlignPopup.setCurrentHorAlign(0);
            mAlignPopup.setCurrentVerAlign(1);
        }

        AnnoUIControllerMgr annoUIControllerMgr = getAnnoUIControllerMgr();
        if (annoUIControllerMgr != null) {
            annoUIControllerMgr.setTextEraser();
        }
    }

    /**
     * Needed because observeForever is not tied to a lifecycle; any observer that is not removed
     * here stays attached to the shared config. Observers never created are skipped.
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
     * Routes the color through the LiveData so that mColorObserver, which calls the superclass
     * version, does the actual painting.
     */
    @Override
    public void setShowColor(int color) {
        getColorLiveData().setValue(color);
    }

    /**
     * Builds the popup once with the shadow color list. Each show preselects the given color,
     * normally mHighlightSelectColor.
     */
    protected void showHighlightColorPopup(@NonNull Context context, @NonNull View anchor, int selectColor) {
        if (mHighlightPopup == null) {
            mHighlightPopup = new MenuListPopup(context, getColorPopupSpanCount(), new ColorShadowAdapter(new ArrayList<>(), true, 0)) {
                @Override
                protected boolean isColorItem() {
                    return true;
                }
            };

            mHighlightPopup.setData(getShadowColorLists());
            // The icon and the stored color are updated on every pick. The controller is told,
            // with black sent as 0, meaning no background, and the popup is dismissed only in CDC
            // rich-text mode.
            mHighlightPopup.setListener((selectedValue, selectedIndex) -> {
                setIvTextHighLight(selectedValue);
                if (AnnoUtil.isCDCRichText) {
                    AnnoUIControllerMgr manager = getAnnoUIControllerMgr();
                    if (manager != null) {
                        manager.setTextBgColor(selectedValue == Color.BLACK ? 0 : selectedValue);
                    }
                    mHighlightPopup.dismiss();
                }
            });
        }

        mHighlightPopup.setSelectedValue(selectColor);
        mHighlightPopup.showMenubarPopup(anchor, showLocX, showLocY);
    }
}
