/*
 * Hosts one in-place rich text editor over the annotation canvas, driven by LiveData events that
 * are registered on attach and dropped on detach. A begin-editing event copies the zoom factor and
 * offsets into mScaleParams and the box edges into mInputRect. It then creates or reuses the inner
 * AnnoEditText, lays it out in screen pixels and restores the stored text with its spans. Style
 * requests arrive as a style code and a value and become RichTextSpan subclasses over the
 * selection or the whole text, and each one is mirrored into mAttributeSaver so newly typed text
 * and the menus follow it. An end-editing event serializes the text, its size and its span items
 * back to the annotation window, then hides and resets the view. Contextual menu events anchor
 * popup toolbars for text, notes and shapes, and these, like the soft keyboard, are shown after
 * fixed delays.
 */
package com.belrozo.annotate.richtext;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.AnnoWindow;
import com.belrozo.annotate.AnnoWindowInfo;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.cdc.CDCCommonTextMenuBar;
import com.belrozo.annotate.cdc.CDCNoteConfigSaver;
import com.belrozo.annotate.cdc.CDCNoteMenuBar;
import com.belrozo.annotate.cdc.CDCShapeMenuBar;
import com.belrozo.annotate.cdc.CDCTextMenuBar;
import com.belrozo.annotate.cdc.MenuItemStatus;
import com.belrozo.annotate.event.NoteEvent;
import com.belrozo.annotate.event.ShapeEvent;
import com.belrozo.annotate.event.TextEvent;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.popup.menubar.BaseMenuBar;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.render.AnnotateTextData;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataMgr;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.AlignmentSpan;
import us.zoom.proguard.BoldSpan;
import us.zoom.proguard.CollectionUtils;
import us.zoom.proguard.DisplayUtil;
import us.zoom.proguard.FontSizeSpan;
import us.zoom.proguard.IndentSpan;
import us.zoom.proguard.ItalicSpan;
import us.zoom.proguard.RichTextSpan;
import us.zoom.proguard.StrikethroughSpan;
import us.zoom.proguard.StringUtils2;
import us.zoom.proguard.TextColorSpan;
import us.zoom.proguard.TextHighlightSpan;
import us.zoom.proguard.UnderlineSpan;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.utils.ZmKeyboardDetector2;
import us.zoom.uicommon.widget.view.ZMKeyboardDetector;
import us.zoom.videomeetings.R;
import us.zoom.videomeetings.richtext.ZMRichTextUtil;

public class CDCNoteView
        extends RelativeLayout {
    private static final String TAG = "Annotate_Log_CDCNoteView";
    private static final int RIGHT_TOP = 6;
    private static final int LEFT_TOP = 5;
    private static final int LEFT_BOTTOM = 7;
    private static final int RIGHT_BOTTOM = 8;
    private static final int CENTER = 9;
    private static final int NONE = 0;
    private static final int LEFT = 1;
    private static final int TOP = 2;
    private static final int RIGHT = 3;
    private static final int BOTTOM = 4;
    private static final int SIDE_CENTER = 16;
    @NonNull
    public final CDCNoteConfigSaver mCDCNoteConfigSaver = new CDCNoteConfigSaver();
    @NonNull
    public final CDCNoteConfigSaver mAttributeSaver = new CDCNoteConfigSaver();
    private final int BORDER_COLOR_WHITE = -1;
    private final int BORDER_COLOR_BLUE = -15830291;
    private final int SIDE_TOUCH_WIDTH = 60;
    private final int SIDE_MOVE_AREA_MIN_LENGTH = 0;
    private final int CLICK_SIZE = 60;
    private final int DEFAULT_NOTE_WIDTH = 200;
    private final int DEFAULT_NOTE_HEIGHT = 200;
    private final int DEFAULT_TEXT_BOX_WIDTH = 400;
    private final int DEFAULT_TEXT_BOX_HEIGHT = 110;
    private final int DEFAULT_NOTE_MIN_WIDTH = 200;
    private final int DEFAULT_NOTE_MIN_HEIGHT = 200;
    private final int DEFAULT_TEXT_BOX_MIN_WIDTH = 40;
    private final int DEFAULT_TEXT_BOX_MIN_HEIGHT = 110;
    @NonNull
    private final Size mNoteMinSize = new Size(200, 200);
    @NonNull
    private final Size mTextboxMinSize = new Size(40, 110);
    /**
     * Edit box in document coordinates, rounded from the CDCTextInfo edges in setDefaultData and
     * never scaled. A zero width or height stops the editor from being shown, and auto size
     * measures against this width and height.
     */
    @NonNull
    private final Rect mInputRect = new Rect();
    /**
     * Anchor rectangle of the most recent contextual menu event, shared by every toolbar.
     * reallyShowToolbar reads it only after its delay, so an anchor written by a later event
     * replaces the one a pending show was started with.
     */
    @NonNull
    private final Rect mToolBarRect = new Rect();
    /**
     * Document to screen mapping: screen = document * scaleFactor + offset. It is set from the
     * CDCTextInfo on begin and from AnnoWindowInfo on update.
     */
    @NonNull
    private final ScaleParams mScaleParams = new ScaleParams();
    @NonNull
    private final Paint mBorderPaint = new Paint();
    @NonNull
    private final Paint mBgPaint = new Paint();
    @NonNull
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * NONE while hidden, EDIT once the editor is shown read-only, INPUT once it is enabled and the
     * keyboard is requested. The note, shape and other-text bars stay open on an outside touch
     * only while this is INPUT.
     */
    @NonNull
    private NoteViewEditState mEditState = NoteViewEditState.NONE;
    /**
     * Text type copied from the CDCTextInfo in setDefaultData. It selects the layout branch in
     * initEditTextLayout and the gravity mapping in setTextVerticalAlign, and only type 1 gets the
     * layout change listener.
     */
    private int mCDCRichTextType = 0;
    private int mLastOffsetHeight;
    @Nullable
    private AnnoEditText mInnerEdittext;
    @Nullable
    private CDCCommonTextMenuBar mTextMenuBarForOther;
    @Nullable
    private CDCCommonTextMenuBar mMenuBar;
    @Nullable
    private CDCNoteMenuBar mNoteMenuBar;
    @Nullable
    private CDCShapeMenuBar mShapeToolBar;
    @Nullable
    private OnEditOverListener mOnEditOverListener;
    /**
     * When true, the next afterTextChanged clears the flag and returns without styling.
     * setTextWithoutCursor sets it just before it puts text whose spans are already built.
     */
    private boolean mSkipApplyStyle = false;
    private final int BG_COLORS_DEFAULT = Color.argb(76, 0x90, 0x90, 0x96);
    /**
     * Holds the observers added in reigisterViewModel; onDetachedFromWindow removes them with
     * unInitLiveDatas.
     */
    @NonNull
    private final ZmAnnoLiveDataMgr mLiveDataImpl = new ZmAnnoLiveDataMgr();
    /**
     * True once the text has a fixed width, either taken from the CDCTextInfo or set by
     * checkIsNewLine when the text first wraps, so that the width is pinned at most once per edit.
     */
    private boolean mIsMaxTextWidth = false;
    @Nullable
    protected ZmAnnoViewModel mViewModel;
    /**
     * True when the edit began with empty text. For types 3 and 4 it makes vertical align code 1
     * center the text horizontally as well.
     */
    private boolean mBNewCreate;
    /**
     * When true, setEditTextViewAutoSize picks the font size after each change instead of taking
     * it from the size menu, and the watcher adds no FontSizeSpan to typed text.
     */
    private boolean mIsAutoSize = false;
    /**
     * CDCTextInfo of the current edit. Layout, auto size and update all return early while it is
     * null.
     */
    @Nullable
    private AnnotationProtos.CDCTextInfo mTextInfo;
    @NonNull
    private final View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom) {
            int width = right - left;
            int height = bottom - top;
            // Only a change of width, height or left edge counts as a resize; a change of top
            // alone is not reported.
            boolean sameSize = (oldRight - oldLeft == width && oldBottom - oldTop == height && left == oldLeft);

            // Runs on every layout, before the size check, so the first wrap to a second line is
            // caught even when the size did not change.
            checkIsNewLine();

            if (sameSize) {
                return;
            }

            // Reports the new pixel size, which onSizeChanged converts to document units for the
            // annotation window.
            onSizeChanged(width, height);
        }
    };
    @NonNull
    private final AnnoEditText.OnSelectionChangedListener mSelectionChangedListener =
            new AnnoEditText.OnSelectionChangedListener() {
                @Override
                public void onEditTextSelectionChanged(int selStart, int selEnd) {
                    // Every cursor or selection move recomputes the menu state from the spans at
                    // that position.
                    updateToolBarState(selStart, selEnd);
                }
            };
    /**
     * Last styles sent to the annotation window; updateToolBarState sends nothing when the new
     * styles match these field by field.
     */
    @Nullable
    private AnnotationProtos.CDCTextSelStyles mLastTextSelStyles;
    /**
     * Keyboard detector of a ZMActivity host. It stays null for other hosts, and reallyShowToolbar
     * then uses a keyboard height of 0.
     */
    @Nullable
    private ZmKeyboardDetector2 detector2;
    /**
     * Candidate sizes for auto size in ascending order. The search in setEditTextViewAutoSize
     * depends on this order because it stops at the first size that overflows the box.
     */
    private static final int[] DEFAULT_TEXT_SIZE_ARRAY =
            new int[]{10, 12, 16, 24, 36, 48, 56, 60, 64, 68, 72, 76, 80, 84, 88, 100, 124};
    /**
     * Editor max widths in document units before scaling: type 1 gets 500 * zoom and types 3 and 4
     * get 2000 * zoom, e.g. 1000 px and 4000 px at zoom 2.
     */
    private static final int DEFAULT_TEXT_BOX_MAX_WIDTH = 500;
    private static final int DEFAULT_TEXT_NOTE_MAX_WIDTH = 2000;
    private static final long DOUBLE_CLICK_DURATION = 500;
    /**
     * Delay in milliseconds between a focus change and the call that shows or hides the keyboard.
     */
    private static final long SHOW_SOFT_INPUT_DELAY = 200;
    @NonNull
    private final TextWatcher mEditMsgWatcher = new TextWatcher() {

        private int startPos = 0;
        private int endPos = 0;
        private int originLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // An old length of 0 marks typing into an empty box, the one case in which
            // afterTextChanged applies the full set of saved styles.
            originLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            startPos = start;
            // End of the inserted run, e.g. typing one character at offset 5 gives the range 5..6,
            // and pasting 3 characters there gives 5..8.
            endPos = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mSkipApplyStyle) {
                mSkipApplyStyle = false;
                return;
            }

            // Auto size is recomputed before any styling on every change, so the font size always
            // tracks the current text.
            if (mIsAutoSize) {
                setEditTextViewAutoSize();
            }
            // An emptied box or a change to text that already existed only refreshes list spans
            // over the changed range. The saved styles below are applied only to the first text
            // typed into an empty box: typing 'a' gives old length 0 and new length 1, so each
            // selected style is spanned over 0..1.
            if (s == null || s.length() == 0 || originLength > 0) {
                applyStyleTextList(s, startPos, endPos);
                return;
            }
            try {
                MenuItemStatus value = mAttributeSaver.mNoteBoldLiveData.getValue();
                // Styles use SPAN_INCLUSIVE_INCLUSIVE, so the spans also cover text typed later at
                // either of their edges.
                if (value != null && value.isSelected()) {
                    // 加粗
                    s.setSpan(new BoldSpan(), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                MenuItemStatus italicStatus = mAttributeSaver.mNoteItalicLiveData.getValue();
                if (italicStatus != null && italicStatus.isSelected()) {
                    s.setSpan(new ItalicSpan(), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                MenuItemStatus underLineStatus = mAttributeSaver.mNoteUnderLineLiveData.getValue();
                if (underLineStatus != null && underLineStatus.isSelected()) {
                    s.setSpan(new UnderlineSpan(), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                MenuItemStatus strockStatus = mAttributeSaver.mStrikeThroughLiveData.getValue();
                if (strockStatus != null && strockStatus.isSelected()) {
                    s.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                MenuItemStatus textColorStatus = mAttributeSaver.mTextColorLiveData.getValue();
                if (textColorStatus != null) {
                    int value2 = textColorStatus.getValue();
                    // Integer.MIN_VALUE in a MenuItemStatus is treated as no value, so color,
                    // highlight, size and alignment are skipped when it holds that value.
                    if (value2 != Integer.MIN_VALUE) {
                        s.setSpan(
                                new TextColorSpan(value2),
                                0,
                                s.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        );
                    }
                }
                MenuItemStatus textHighLightStatus = mAttributeSaver.mTextHighlightLiveData.getValue();
                if (textHighLightStatus != null) {
                    int value2 = textHighLightStatus.getValue();
                    if (value2 != Integer.MIN_VALUE) {
                        s.setSpan(
                                new TextHighlightSpan(value2),
                                0,
                                s.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        );
                    }
                }

                // With auto size on, setEditTextViewAutoSize has already spanned the whole text
                // with its chosen size, so no size span is added here.
                if (!mIsAutoSize) {
                    MenuItemStatus textSizeStatus = mAttributeSaver.mTextSizeLiveData.getValue();
                    if (textSizeStatus != null) {
                        int value = textSizeStatus.getValue();
                        if (value != Integer.MIN_VALUE) {
                            // The span carries both the document size and its screen size, e.g.
                            // size 36 at zoom 1.5 becomes 54.
                            s.setSpan(
                                    new FontSizeSpan(16, value,
                                            (int) (value * mScaleParams.scaleFactor), true
                                    ),
                                    0,
                                    s.length(),
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            );
                        }
                    }
                }

                MenuItemStatus textAlignStatus = mAttributeSaver.mTextAlignLiveData.getValue();
                if (textAlignStatus != null) {
                    int value = textAlignStatus.getValue();
                    if (value != Integer.MIN_VALUE) {
                        s.setSpan(new AlignmentSpan(value), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                MenuItemStatus bulletedListStatus = mAttributeSaver.mBulletedListLiveData.getValue();

                if (bulletedListStatus != null) {
                    int value = bulletedListStatus.getValue();
                    // Only list types 1 and 2 are applied here; 0 and any other value leave the
                    // text without a list.
                    if (value == 2 || value == 1) {
                        setTextList(value, 0, s.length());
                    }
                }

            } catch (Exception e) {
                ZMLog.e("ZMRichText", e, "applyStyle error");
            }
        }
    };

    /**
     * Every constructor ends in initParams, which looks up the view model and the keyboard
     * detector from the host activity while the view is being constructed.
     */
    public CDCNoteView(@NonNull Context context) {
        super(context);
        initParams(context, null);
    }

    public CDCNoteView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(context, attrs);
    }

    public CDCNoteView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
    }

    /**
     * Maps the first argument and a vertical align code to a Gravity value. First-argument values
     * 1, 3 and 4 map align codes 0, 1 and 2 to TOP, CENTER_VERTICAL and BOTTOM, value 2 always
     * gives CENTER_VERTICAL, and everything else gives NO_GRAVITY. For example (3, 2) gives BOTTOM
     * while (3, 5) gives NO_GRAVITY.
     */
    public static int getVerticalAlignType(int verticalAlignType, int alignType) {
        switch (verticalAlignType) {
            case 1:
            case 3:
            case 4:
                switch (alignType) {
                    case 0:
                        return Gravity.TOP;
                    case 1:
                        return Gravity.CENTER_VERTICAL;
                    case 2:
                        return Gravity.BOTTOM;
                }
                return Gravity.NO_GRAVITY;
            case 2:
                return Gravity.CENTER_VERTICAL;
        }
        return Gravity.NO_GRAVITY;
    }

    /**
     * Height left for text after the compound top and bottom padding, never below 10 px, e.g. 100
     * with 8 + 8 padding gives 84 and 12 gives 10.
     */
    private static int getContentHeight(int height, @NonNull EditText editText) {
        return Math.max(10, height - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
    }

    /**
     * Width left after start and end compound padding, with the same 10 px floor as
     * getContentHeight.
     */
    private static int getContentWidth(int width, @NonNull EditText editText) {
        return Math.max(10, width - editText.getCompoundPaddingStart() - editText.getCompoundPaddingEnd());
    }

    /**
     * Rounds dp to px at the display density, e.g. 20 dp at density 2.75 gives 55.5 truncated to
     * 55. Without a context the dp value is used as pixels.
     */
    private static int dp2px(@Nullable Context context, float dpVal) {
        return context == null ? (int) dpVal
                : (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Single spacing with no extra padding, used by NoteLengthFilter to measure the text as it
     * would read after an edit at a given width.
     */
    @NonNull
    private static StaticLayout createNewStaticLayout(@NonNull String str, @NonNull TextPaint paint, int width) {
        return new StaticLayout(str, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    /**
     * If no FragmentActivity is found from the view, mViewModel stays null and reigisterViewModel
     * returns early on attach.
     */
    private void initParams(@NonNull Context context, @Nullable final AttributeSet attrs) {
        initViewModel();
        addKeyboardListener();
    }

    /**
     * Only a ZMActivity host gets a keyboard listener, and both keyboard open and close reposition
     * the toolbars that are showing.
     */
    private void addKeyboardListener() {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (!(activity instanceof ZMActivity)) {
            return;
        }
        detector2 = ZmKeyboardDetector2.getDetector(activity);
        if (detector2 != null) {
            detector2.addKeyboardListener(new ZMKeyboardDetector.KeyboardListener() {
                @Override
                public void onKeyboardOpen() {
                    checkMenuBarPos();
                }

                @Override
                public void onKeyboardClosed() {
                    checkMenuBarPos();
                }
            });
        }
    }

    /**
     * After 200 ms, re-shows each of the text, note and shape toolbars that is still showing, so
     * it is placed again against the new keyboard height, then requests a layout. With the 300 ms
     * delay inside reallyShowToolbar, a toolbar moves about 500 ms after the keyboard event.
     */
    private void checkMenuBarPos() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMenuBar != null && mMenuBar.isShowing()) {
                    reallyShowToolbar(mMenuBar);
                }
                if (mNoteMenuBar != null && mNoteMenuBar.isShowing()) {
                    reallyShowToolbar(mNoteMenuBar);
                }
                if (mShapeToolBar != null && mShapeToolBar.isShowing()) {
                    reallyShowToolbar(mShapeToolBar);
                }
                CDCNoteView.this.requestLayout();
            }
        }, 200);
    }

    private void initViewModel() {
        mViewModel = ZmAnnoLiveDataMgr.getAnnoViewModel(DisplayUtil.getFragmentActivity(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observers are added on each attach and removed on detach, so attach and detach must stay
        // paired to avoid duplicate handlers.
        reigisterViewModel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detach also hides the keyboard and clears fullscreen on tablets.
        mLiveDataImpl.unInitLiveDatas();
        hideSoftInput();
        restoreFullscreen();
    }

    /**
     * Positions and sizes the editor in screen pixels from mTextInfo according to the text type,
     * then applies the font size and vertical gravity. It does nothing without a context, an
     * editor or a text info, and type 0 leaves the layout untouched.
     */
    private void initEditTextLayout() {
        Context context = getContext();

        if (context == null || mInnerEdittext == null || mTextInfo == null) {
            return;
        }
        int textType = mTextInfo.getTextType();
        if (textType == 0) {
            return;
        }
        float left = mTextInfo.getLeft();
        float top = mTextInfo.getTop();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mInnerEdittext.getLayoutParams();

        // Type 1 maps the origin to the screen and keeps a fixed width only when the info has one,
        // otherwise it wraps the content. For example left 100 at zoom 2 with offsetX 30 gives a
        // left margin of 230.
        if (textType == 1) {
            layoutParams.leftMargin = Math.round(left * mScaleParams.scaleFactor + mScaleParams.offsetX);
            layoutParams.topMargin = Math.round(top * mScaleParams.scaleFactor + mScaleParams.offsetY);
            if (mTextInfo.getHasTextWidth()) {
                layoutParams.width = Math.round((mTextInfo.getRight() - left) * mScaleParams.scaleFactor);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mInnerEdittext.setMinWidth(
                    Math.round(DEFAULT_TEXT_BOX_MIN_WIDTH * mScaleParams.scaleFactor));
            mInnerEdittext.setMaxWidth(
                    Math.round(DEFAULT_TEXT_BOX_MAX_WIDTH * mScaleParams.scaleFactor));
        } else if (textType == 2) {

            // Type 2 keeps the current layout params and bounds the editor by mInputRect, whose
            // size is in document units.
            mInnerEdittext.setMinWidth(DEFAULT_TEXT_BOX_MIN_WIDTH);
            mInnerEdittext.setMaxWidth(mInputRect.width());
            mInnerEdittext.setMaxHeight(mInputRect.height());
        } else if (textType == 4 || textType == 3) {
            // Types 3 and 4 get a fixed box from all four edges, e.g. left 10 and right 110 at
            // zoom 1.5 give a width of 150 px, with no minimum width.
            layoutParams.leftMargin = Math.round(left * mScaleParams.scaleFactor + mScaleParams.offsetX);
            layoutParams.topMargin = Math.round(top * mScaleParams.scaleFactor + mScaleParams.offsetY);
            layoutParams.width = Math.round((mTextInfo.getRight() - left) * mScaleParams.scaleFactor);
            layoutParams.height = Math.round((mTextInfo.getBottom() - top) * mScaleParams.scaleFactor);
            mInnerEdittext.setMinWidth(0);
            mInnerEdittext.setMaxWidth(
                    Math.round(DEFAULT_TEXT_NOTE_MAX_WIDTH * mScaleParams.scaleFactor));
        }
        mInnerEdittext.setLayoutParams(layoutParams);

        // Auto size measures a new size. Otherwise the saved size, or 36 when unset, becomes both
        // the view's pixel size and a FontSizeSpan over all text, e.g. 36 at zoom 2 gives 72 px.
        // If no size status has been saved, neither is set.
        if (mIsAutoSize) {
            setEditTextViewAutoSize();
        } else {
            MenuItemStatus value = mAttributeSaver.mTextSizeLiveData.getValue();
            if (value != null) {
                int showSize = value.getValue();
                mInnerEdittext.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        (showSize != Integer.MIN_VALUE ? showSize : 36) * mScaleParams.scaleFactor);
                setTextSize((showSize != Integer.MIN_VALUE ? showSize : 36),
                        0,
                        mInnerEdittext.length());
            }
        }
        // With zero padding the compound padding that getContentWidth and getContentHeight
        // subtract is 0 for this editor.
        mInnerEdittext.setPadding(0, 0, 0, 0);
        mInnerEdittext.setIncludeFontPadding(false);
        mInnerEdittext.setTextColor(0xFF252A30);

        //设置垂直对齐
        int verticalAlign = mTextInfo.getVerticalAlign();
        setTextVerticalAlign(verticalAlign);
    }

    /**
     * Creates the editor once and reuses it for later edits; the watcher is added only when the
     * editor is created, so it is never added twice. Every call re-lays out the editor, clears its
     * background, caps input at 2000 characters and adds the layout listener for type 1 or removes
     * it for other types.
     */
    private void initEdittext() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (mInnerEdittext == null) {
            mInnerEdittext = new AnnoEditText(context);
            mInnerEdittext.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mInnerEdittext.setRawInputType(
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            mInnerEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            });
            mInnerEdittext.addTextChangedListener(mEditMsgWatcher);
            addView(mInnerEdittext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        initEditTextLayout();
        mInnerEdittext.setBackground(null);
        // setFilters replaces the whole filter array, so this length cap is the editor's only
        // filter after each call.
        mInnerEdittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        if (mCDCRichTextType == 1) {
            mInnerEdittext.addOnLayoutChangeListener(mOnLayoutChangeListener);
        } else {
            mInnerEdittext.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }
    }

    /**
     * Runs for type 1 after each layout. The first time the editor shows two or more lines, it
     * fixes the layout width at the current pixel width so later text wraps there, and tells the
     * annotation window that the text now has a width. mIsMaxTextWidth limits this to once until
     * hide or setDefaultData resets it.
     */
    private void checkIsNewLine() {
        if (mCDCRichTextType == 1
                && !mIsMaxTextWidth && mInnerEdittext != null && mInnerEdittext.getLineCount() >= 2) {
            ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
            if (instance == null) {
                return;
            }
            ZMLog.d(TAG, "checkIsNewLine: editingCDCTextSetHasTextWidth");
            mIsMaxTextWidth = true;
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mInnerEdittext.getLayoutParams();
            layoutParams.width = mInnerEdittext.getWidth();
            mInnerEdittext.setLayoutParams(layoutParams);
            instance.getAnnoWindow().editingCDCTextSetHasTextWidth(true);
        }
    }

    /**
     * Screen to document mapping, e.g. x 230 with offsetX 30 at zoom 2 gives 100.
     */
    private int getTransformPosX(int x) {
        return (Math.round((x - mScaleParams.offsetX) / mScaleParams.scaleFactor));
    }

    private int getTransformPosY(int y) {
        return (Math.round((y - mScaleParams.offsetY) / mScaleParams.scaleFactor));
    }

    /**
     * Document to screen mapping, truncated rather than rounded, e.g. 3 at zoom 1.5 with offset
     * 0.2 gives 4.7, then 4.
     */
    private int getNTransformPosX(int x) {
        return (int) (x * mScaleParams.scaleFactor + mScaleParams.offsetX);
    }

    private int getNTransformPosY(int y) {
        return (int) (y * mScaleParams.scaleFactor + mScaleParams.offsetY);
    }

    private int getOffsetHeight() {
        Activity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null) {
            return 0;
        }
        int[] location = new int[2];
        View toolbar = activity.findViewById(R.id.whiteboardToolbar);
        if (toolbar == null) {
            return 0;
        }
        toolbar.getLocationOnScreen(location);
        return location[0];
    }

    /**
     * Returns the plain text after the emoji replacement in AnnoFontStyleHelper, and an empty
     * string when the text or the replacement is null, so callers never receive null.
     */
    @NonNull
    private String getText(@Nullable Editable text) {
        if (text != null) {
            CharSequence txt = AnnoFontStyleHelper.getEmojiCharSequenceReplace(text.toString());
            if (txt != null) {
                return txt.toString();
            }
        }
        return "";
    }

    /**
     * Copies a style snapshot into mAttributeSaver, then sends it to the annotation window so the
     * outside menu shows the same state. Vertical align is not copied from the snapshot. A null
     * snapshot changes nothing.
     */
    private void initAttributeSaver(@Nullable AnnotationProtos.CDCTextSelStyles textSelStyles) {
        if (textSelStyles == null) {
            return;
        }
        mAttributeSaver.mBulletedListLiveData
                .setValue(new MenuItemStatus(textSelStyles.getBulletedListType()));
        mAttributeSaver.mTextAlignLiveData.setValue(new MenuItemStatus(textSelStyles.getAlignType()));
        mAttributeSaver.mTextSizeLiveData.setValue(new MenuItemStatus(textSelStyles.getFontSize()));
        mAttributeSaver.mNoteBoldLiveData.setValue(new MenuItemStatus(textSelStyles.getIsBold()));
        mAttributeSaver.mNoteItalicLiveData.setValue(new MenuItemStatus(textSelStyles.getIsItalic()));
        mAttributeSaver.mStrikeThroughLiveData.setValue(
                new MenuItemStatus(textSelStyles.getIsStrikethrough())
        );
        mAttributeSaver.mNoteUnderLineLiveData.setValue(new MenuItemStatus(textSelStyles.getIsUnderline()));
        mAttributeSaver.mTextColorLiveData.setValue(new MenuItemStatus(textSelStyles.getTextColor()));
        mAttributeSaver.mTextHighlightLiveData.setValue(new MenuItemStatus(textSelStyles.getTextBkColor()));


        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        instance.getAnnoWindow().notifyCDCTextSelectChange(textSelStyles);
    }

    /**
     * First half of showing an edit: it marks EDIT, lays out the editor disabled, makes the view
     * visible with the stored text and no cursor, then listens for selection changes. The listener
     * is attached after setText, so restoring the text sends no selection update.
     */
    private void showWithoutEdit(@NonNull AnnotationProtos.CDCTextInfo cdcTextInfo) {

        mEditState = NoteViewEditState.EDIT;
        initEdittext();
        if (mInnerEdittext == null) {
            return;
        }
        mInnerEdittext.setEnabled(false);
        setVisibility(VISIBLE);
        setTextWithoutCursor(cdcTextInfo);

        mInnerEdittext.addOnSelectionChangedListener(mSelectionChangedListener);
    }

    /**
     * Second half of showing an edit: it runs only from EDIT or INPUT, enables input, puts the
     * cursor at the end when none is visible, and requests the keyboard. While in NONE it does
     * nothing, so showWithoutEdit must run first.
     */
    private void showEdit() {
        if (mInnerEdittext == null || (!(mEditState == NoteViewEditState.EDIT)
                && !(mEditState == NoteViewEditState.INPUT))) {
            return;
        }
        mEditState = NoteViewEditState.INPUT;
        mInnerEdittext.setEnabled(true);
        if (!mInnerEdittext.isCursorVisible()) {
            setSelectionEndWithCursor();
        }
        showSoftInput();
    }

    private void setSelectionEndWithCursor() {
        if (mInnerEdittext != null) {
            mInnerEdittext.setCursorVisible(true);
            // Places the cursor after the last character, e.g. offset 5 for 'hello'.
            mInnerEdittext.setSelection(mInnerEdittext.length());
        }
    }

    /**
     * Restores stored text. With text, AnnoFontStyleHelper rebuilds its spans from the info and
     * the menu state is read back from the result. With empty text, defaults are saved instead:
     * align and vertical align 1, size 36 and the default color, size 0 for auto-sized types 3 and
     * 4, and align and vertical align 0 for type 1.
     */
    private void setTextWithoutCursor(@NonNull AnnotationProtos.CDCTextInfo cdcTextInfo) {
        if (mInnerEdittext != null) {
            String text = cdcTextInfo.getText();
            if (!StringUtils2.isEmptyOrNull(text)) {
                ZMLog.d(TAG, "setTextWithoutCursor: ");
                // Set before setText, so the watcher leaves the rebuilt spans as they are instead
                // of styling them again.
                mSkipApplyStyle = true;
                CharSequence str = AnnoFontStyleHelper.getEmojiCharSequenceReplace(text);
                if (str == null) {
                    return;
                }
                CharSequence emojiStr = AnnoFontStyleHelper
                        .getCharSequenceFromMMMessageItem(str, cdcTextInfo, true, mScaleParams);
                if (emojiStr == null) {
                    return;
                }
                mInnerEdittext.setText(emojiStr);
                AnnotationProtos.CDCTextSelStyles temp = getAttributeForInitMenu();
                initAttributeSaver(temp);
            } else {
                AnnotationProtos.CDCTextSelStyles.Builder builder =
                        AnnotationProtos.CDCTextSelStyles.newBuilder();

                builder.setValignType(1);
                builder.setAlignType(1);
                builder.setFontSize(36);
                builder.setTextColor(0xFF252A30);
                if (mTextInfo != null) {
                    if (mCDCRichTextType == 3 || mCDCRichTextType == 4) {
                        if (mTextInfo.getFontSizeAuto()) {
                            builder.setFontSize(0);
                        }
                    } else if (mCDCRichTextType == 1) {
                        builder.setValignType(0);
                        builder.setAlignType(0);
                    }
                }
                initAttributeSaver(builder.build());
            }
            // The cursor stays hidden until showEdit makes it visible.
            mInnerEdittext.setCursorVisible(false);
        }
    }

    @Nullable
    private AnnotationProtos.CDCTextSelStyles getAttributeForInitMenu() {
        AnnotationProtos.CDCTextSelStyles.Builder cdcTextSelStylesBuilder =
                AnnotationProtos.CDCTextSelStyles.newBuilder();

        cdcTextSelStylesBuilder.setValignType(1);
        cdcTextSelStylesBuilder.setAlignType(1);
        // 设置进入默认的字体大小
        cdcTextSelStylesBuilder.setFontSize(36);
        cdcTextSelStylesBuilder.setTextColor(0xFF252A30);
        if (mTextInfo != null) {
            if (mCDCRichTextType == 3 || mCDCRichTextType == 4) {
                if (mTextInfo.getFontSizeAuto()) {
                    cdcTextSelStylesBuilder.setFontSize(0);
                }
            } else if (mCDCRichTextType == 1) {
                cdcTextSelStylesBuilder.setValignType(0);
                cdcTextSelStylesBuilder.setAlignType(0);
            }

            if (mInnerEdittext != null) {
                Editable editable = mInnerEdittext.getText();
                if (!StringUtils2.isEmpty(editable)) {
                    return AnnoFontStyleHelper.buildFromCharSequence(editable,
                            mInnerEdittext.getGravity(), mTextInfo.getFontSizeAuto());
                }
            }
        }
        return cdcTextSelStylesBuilder.build();
    }

    @Nullable
    private AnnotationProtos.CDCTextSelStyles getAttributeFormSaver() {
        AnnotationProtos.CDCTextSelStyles.Builder builder = AnnotationProtos.CDCTextSelStyles.newBuilder();
        MenuItemStatus boldStatus = mAttributeSaver.mNoteBoldLiveData.getValue();
        if (boldStatus != null) {
            builder.setIsBold(boldStatus.isSelected());
        }
        MenuItemStatus italicStatus = mAttributeSaver.mNoteItalicLiveData.getValue();
        if (italicStatus != null) {
            builder.setIsItalic(italicStatus.isSelected());
        }
        MenuItemStatus underLineStatus = mAttributeSaver.mNoteUnderLineLiveData.getValue();
        if (underLineStatus != null) {
            builder.setIsUnderline(underLineStatus.isSelected());
        }
        MenuItemStatus strikeThroughStatus = mAttributeSaver.mStrikeThroughLiveData.getValue();
        if (strikeThroughStatus != null) {
            builder.setIsStrikethrough(strikeThroughStatus.isSelected());
        }
        MenuItemStatus textColorStatus = mAttributeSaver.mTextColorLiveData.getValue();
        if (textColorStatus != null) {
            builder.setTextColor(textColorStatus.getValue());
        }
        MenuItemStatus textHighLightStatus = mAttributeSaver.mTextHighlightLiveData.getValue();
        if (textHighLightStatus != null) {
            builder.setTextBkColor(textHighLightStatus.getValue());
        }
        MenuItemStatus textSizeStatus = mAttributeSaver.mTextSizeLiveData.getValue();
        if (textSizeStatus != null) {
            builder.setFontSize(textSizeStatus.getValue());
        }
        MenuItemStatus textAlignStatus = mAttributeSaver.mTextAlignLiveData.getValue();
        if (textAlignStatus != null) {
            builder.setAlignType(textAlignStatus.getValue());
        } else {
            builder.setAlignType(1);
        }
        MenuItemStatus verticalAlignStatus = mAttributeSaver.mTextVerticalAlignLiveData.getValue();
        if (verticalAlignStatus != null) {
            builder.setValignType(verticalAlignStatus.getValue());
        } else {
            builder.setValignType(1);
        }
        MenuItemStatus bulletedListStatus = mAttributeSaver.mBulletedListLiveData.getValue();
        if (bulletedListStatus != null) {
            builder.setBulletedListType(bulletedListStatus.getValue());
        } else {
            builder.setBulletedListType(0);
        }
        return builder.build();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Only a landscape or portrait configuration dismisses the text, note and shape toolbars;
        // other orientation values leave them open.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                hideToolbar();
                break;
            default:
                break;
        }
    }

    public boolean isNewCreate() {
        return mBNewCreate;
    }

    /**
     * Forwarded only to the text menu bar and the note menu bar.
     */
    public void notifyRichEditSelectChange() {
        if (mMenuBar != null) {
            mMenuBar.notifyRichEditSelectChange();
        }
        if (mNoteMenuBar != null) {
            mNoteMenuBar.notifyRichEditSelectChange();
        }
    }

    /**
     * Dismisses the text, note and shape toolbars, and only the text bar also drops its observers.
     * mTextMenuBarForOther is not dismissed here.
     */
    private void hideToolbar() {
        if (mMenuBar != null) {
            mMenuBar.removeAllObserver();
            mMenuBar.dismiss();
        }
        if (mNoteMenuBar != null) {
            mNoteMenuBar.dismiss();
        }
        if (mShapeToolBar != null) {
            mShapeToolBar.dismiss();
        }
    }

    /**
     * Ends an edit: state NONE, width pin and auto size cleared, view GONE, keyboard and toolbars
     * hidden, saved styles reset to defaults, and the editor detached from selection events,
     * disabled, unscaled and emptied.
     */
    private void hide(final boolean needSave, boolean bShapeToTextNote) {
        ZMLog.d(TAG, "hide: ");
        mEditState = NoteViewEditState.NONE;
        mIsMaxTextWidth = false;
        mIsAutoSize = false;
        setVisibility(View.GONE);

        hideSoftInput();
        hideToolbar();

        // The styles are reset before setText(""), so when the watcher sees the emptied text it
        // finds list type 0 and adds nothing.
        mAttributeSaver.mNoteBoldLiveData.setValue(new MenuItemStatus(false));
        mAttributeSaver.mNoteItalicLiveData.setValue(new MenuItemStatus(false));
        mAttributeSaver.mNoteUnderLineLiveData.setValue(new MenuItemStatus(false));
        mAttributeSaver.mStrikeThroughLiveData.setValue(new MenuItemStatus(false));
        mAttributeSaver.mTextColorLiveData.setValue(new MenuItemStatus(0xFF252A30));
        mAttributeSaver.mTextHighlightLiveData.setValue(new MenuItemStatus(0));
        mAttributeSaver.mTextAlignLiveData.setValue(new MenuItemStatus(0));
        mAttributeSaver.mTextSizeLiveData.setValue(new MenuItemStatus(36));
        mAttributeSaver.mBulletedListLiveData.setValue(new MenuItemStatus(0));


        if (mInnerEdittext != null) {
            // The selection listener is removed before the text is cleared, so clearing it sends
            // no style update to the annotation window.
            mInnerEdittext.removeOnSelectionChangedListener();
            mInnerEdittext.setEnabled(false);
            mInnerEdittext.setScaleX(1f);
            mInnerEdittext.setScaleY(1f);
            mInnerEdittext.setText("");
        }
    }

    private void restoreFullscreen() {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (!canChangeToFullscreen(activity)) {
            return;
        }
        Window window = activity.getWindow();
        // With FLAG_FULLSCREEN as the mask and a value that lacks that bit, setFlags clears only
        // fullscreen and keeps the other window flags.
        window.setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN & 0xFFFFFFFF,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Loads the selected object's styles from the UI controller into mCDCNoteConfigSaver and shows
     * the text menu bar at the event rectangle. When the controller returns no styles, no toolbar
     * is shown.
     */
    private void onShowContextualMenuTextEvent(float left, float top, float right, float bottom) {
        ZMLog.d(TAG, "onShowContextualMenuTextEvent: ");
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        AnnotationProtos.CDCTextSelStyles textSelStyle =
                instance.getAnnoUIControllerMgr().getObjectAttributeForMenu(0);
        if (textSelStyle != null) {
            mCDCNoteConfigSaver.mBulletedListLiveData
                    .setValue(new MenuItemStatus(textSelStyle.getBulletedListType()));
            mCDCNoteConfigSaver.mTextAlignLiveData.setValue(new MenuItemStatus(textSelStyle.getAlignType()));
            mCDCNoteConfigSaver.mTextSizeLiveData.setValue(new MenuItemStatus(textSelStyle.getFontSize()));
            mCDCNoteConfigSaver.mNoteBoldLiveData.setValue(new MenuItemStatus(textSelStyle.getIsBold()));
            mCDCNoteConfigSaver.mNoteItalicLiveData.setValue(new MenuItemStatus(textSelStyle.getIsItalic()));
            mCDCNoteConfigSaver.mStrikeThroughLiveData.setValue(
                    new MenuItemStatus(textSelStyle.getIsStrikethrough())
            );
            mCDCNoteConfigSaver.mNoteUnderLineLiveData
                    .setValue(new MenuItemStatus(textSelStyle.getIsUnderline()));
            mCDCNoteConfigSaver.mTextColorLiveData.setValue(new MenuItemStatus(textSelStyle.getTextColor()));
            mCDCNoteConfigSaver.mTextHighlightLiveData
                    .setValue(new MenuItemStatus(textSelStyle.getTextBkColor()));
            showToolbar(left, top, right, bottom);
        }
    }

    /**
     * Like onShowContextualMenuTextEvent, but it first dismisses the other toolbars and shows the
     * second text bar built with the extra true argument.
     */
    private void onShowContextualMenuTextEventEx(float left, float top, float right, float bottom) {
        ZMLog.d(TAG, "onShowContextualMenuTextEventEx: ");
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        hideToolbar();
        AnnotationProtos.CDCTextSelStyles textSelStyle =
                instance.getAnnoUIControllerMgr().getObjectAttributeForMenu(0);
        if (textSelStyle != null) {
            mCDCNoteConfigSaver.mBulletedListLiveData
                    .setValue(new MenuItemStatus(textSelStyle.getBulletedListType()));
            mCDCNoteConfigSaver.mTextAlignLiveData.setValue(new MenuItemStatus(textSelStyle.getAlignType()));
            // 0 is the auto size value of the size menu, the same value that turns auto size on in
            // onSetTextAttributeEditingCDCText.
            if (mIsAutoSize) {
                mCDCNoteConfigSaver.mTextSizeLiveData.setValue(new MenuItemStatus(0));
            } else {
                mCDCNoteConfigSaver.mTextSizeLiveData
                        .setValue(new MenuItemStatus(textSelStyle.getFontSize()));
            }
            mCDCNoteConfigSaver.mNoteBoldLiveData.setValue(new MenuItemStatus(textSelStyle.getIsBold()));
            mCDCNoteConfigSaver.mNoteItalicLiveData.setValue(new MenuItemStatus(textSelStyle.getIsItalic()));
            mCDCNoteConfigSaver.mStrikeThroughLiveData.setValue(
                    new MenuItemStatus(textSelStyle.getIsStrikethrough())
            );
            mCDCNoteConfigSaver.mNoteUnderLineLiveData
                    .setValue(new MenuItemStatus(textSelStyle.getIsUnderline()));
            mCDCNoteConfigSaver.mTextColorLiveData.setValue(new MenuItemStatus(textSelStyle.getTextColor()));
            mCDCNoteConfigSaver.mTextHighlightLiveData
                    .setValue(new MenuItemStatus(textSelStyle.getTextBkColor()));
            showTextToolbarForOther(left, top, right, bottom);
        }
    }

    /**
     * The text bar is created once and reused, and each show replaces its listener and sets up its
     * observers again. Delete ends the edit only while one is active.
     */
    private void showToolbar(float left, float top, float right, float bottom) {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null) {
            return;
        }
        if (mMenuBar == null) {
            // This bar returns false from shouldDismissWhenTouchOutSide; the other bars return
            // true unless the editor is in INPUT.
            mMenuBar = new CDCTextMenuBar(activity, mCDCNoteConfigSaver) {
                @Override
                protected boolean shouldDismissWhenTouchOutSide() {
                    return false;
                }
            };
        }
        mMenuBar.setListener(new BaseMenuBar.OnMenuBarListener() {
            @Override
            public void onDeleteClick() {
                if (mInnerEdittext == null || mEditState == NoteViewEditState.NONE) {
                    return;
                }
                hide(true, false);
            }
        });
        mMenuBar.initObserver();
        mToolBarRect.left = Math.round(left);
        mToolBarRect.top = Math.round(top);
        mToolBarRect.right = Math.round(right);
        mToolBarRect.bottom = Math.round(bottom);
        reallyShowToolbar(mMenuBar);
    }

    private void showTextToolbarForOther(float left, float top, float right, float bottom) {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null) {
            return;
        }
        if (mTextMenuBarForOther == null) {
            // Created once. On an outside touch it asks to dismiss unless the editor is in INPUT,
            // and it drops its observers when it does.
            mTextMenuBarForOther = new CDCTextMenuBar(activity, mCDCNoteConfigSaver, true) {
                @Override
                protected boolean shouldDismissWhenTouchOutSide() {
                    boolean shouldDismiss = (CDCNoteView.this.mEditState != NoteViewEditState.INPUT);

                    if (shouldDismiss && CDCNoteView.this.mTextMenuBarForOther != null) {
                        CDCNoteView.this.mTextMenuBarForOther.removeAllObserver();
                    }
                    return shouldDismiss;
                }
            };
        }
        mTextMenuBarForOther.setListener(new BaseMenuBar.OnMenuBarListener() {
            @Override
            public void onDeleteClick() {
                if (mInnerEdittext == null || mEditState == NoteViewEditState.NONE) {
                    return;
                }
                hide(true, false);
            }
        });
        mTextMenuBarForOther.initObserver();
        mToolBarRect.left = Math.round(left);
        mToolBarRect.top = Math.round(top);
        mToolBarRect.right = Math.round(right);
        mToolBarRect.bottom = Math.round(bottom);
        reallyShowToolbar(mTextMenuBarForOther);
    }

    /**
     * Fullscreen is changed only on tablets, both when it is set and when it is restored.
     */
    private boolean canChangeToFullscreen(FragmentActivity fragmentActivity) {
        return AnnoUtil.isTablet(fragmentActivity);
    }

    private void setFullscreen() {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (!canChangeToFullscreen(activity)) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void reigisterViewModel() {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null || mViewModel == null) {
            return;
        }
        // One observer per event type, registered against the activity. The handlers that act
        // return early while AnnoUtil.isCDCRichText is false, and those that take a payload also
        // return on null.
        HashMap<ZmAnnoLiveDataType, Observer> data = new HashMap<>();
        data.put(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void data) {
                String str = AnnoUtil.BUNDLE_RENDER_DATA;
            }
        });
        data.put(ZmAnnoLiveDataType.AnnoNewFinishTextNoteEdit, new Observer<Pair<Boolean, Boolean>>() {
            @Override
            public void onChanged(@Nullable Pair<Boolean, Boolean> value) {
                if (value == null) {
                    return;
                }
                //我们这里不处理这个事件
                String str = AnnoUtil.BUNDLE_RENDER_DATA;
            }
        });

        data.put(ZmAnnoLiveDataType.CDCTextEditingBegin, new Observer<AnnotationProtos.CDCTextInfo>() {
            @Override
            public void onChanged(@Nullable AnnotationProtos.CDCTextInfo cdcTextInfo) {
                if (cdcTextInfo == null) {
                    return;
                }
                if (!AnnoUtil.isCDCRichText) {
                    return;
                }
                ZMLog.d(TAG, "onChanged:CDCTextEditingBegin ");
                // Hands the info to onCDCTextBeginEditingEvent, which lays out the editor and
                // opens it for input.
                onCDCTextBeginEditingEvent(cdcTextInfo);
            }
        });
        data.put(ZmAnnoLiveDataType.CDCTextEditingEnd, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void value) {
                if (!AnnoUtil.isCDCRichText) {
                    return;
                }
                ZMLog.d(TAG, "onChanged: CDCTextEditingEnd");
                onCDCTextEndEditingEvent();
            }
        });
        data.put(ZmAnnoLiveDataType.CDCTextEditingUpdate, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void value) {
                if (!AnnoUtil.isCDCRichText) {
                    return;
                }
                onCDCTextUpdateEditingEvent();
            }
        });

        data.put(ZmAnnoLiveDataType.AnnoNewShowMenuText, new Observer<TextEvent>() {
            @Override
            public void onChanged(@Nullable TextEvent event) {
                if (event == null) {
                    return;
                }
                if (!AnnoUtil.isCDCRichText) {
                    return;
                }
                onShowContextualMenuTextEvent(event.left, event.top, event.right, event.bottom);
            }
        });
        data.put(ZmAnnoLiveDataType.AnnoNewShowMenuTextEx, new Observer<TextEvent>() {
            @Override
            public void onChanged(@Nullable TextEvent event) {
                if (event == null) {
                    return;
                }
                if (!AnnoUtil.isCDCRichText) {
                    return;
                }
                onShowContextualMenuTextEventEx(event.left, event.top, event.right, event.bottom);
            }
        });
        data.put(ZmAnnoLiveDataType.AnnoNewShowMenuNote, new Observer<NoteEvent>() {
            @Override
            public void onChanged(@Nullable NoteEvent event) {
                if (event == null) {
                    return;
                }
                if (!AnnoUtil.isCDCRichText) {
                    return;
                }
                onShowContextualMenuNoteEvent(event.left, event.top, event.right, event.bottom, event.bgColor);
            }
        });
        data.put(ZmAnnoLiveDataType.AnnoNewShowMenuShape, new Observer<ShapeEvent>() {
            @Override
            public void onChanged(@Nullable ShapeEvent event) {
                if (event == null) {
                    return;
                }
                if (!AnnoUtil.isCDCRichText) {
                    return;
                }
                onShowContextualMenuShape(event.left, event.top, event.right, event.bottom, event.color32,
                        event.annoShapeType, event.shapeColor, event.outlineColor, event.fillAlpha,
                        event.isTextEditable);
            }
        });
        data.put(ZmAnnoLiveDataType.CDCTextEditingSetTextAttribute, new Observer<Pair<Integer, Integer>>() {
            @Override
            public void onChanged(@Nullable Pair<Integer, Integer> value) {
                if (value == null) {
                    return;
                }
                if (!AnnoUtil.isCDCRichText) {
                    return;
                }
                // The pair is a style code and its value, applied to the selection or to the whole
                // text.
                onSetTextAttributeEditingCDCText(value.first, value.second);
            }
        });
        mLiveDataImpl.addObservers(activity, activity, mViewModel, true, data);
    }

    private void onShowContextualMenuShape(float left, float top, float right, float bottom, int adjustPointNum,
            int annoShapeType, int shapeColor, int outlineColor, int fillAlpha, boolean isTextEditable) {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null) {
            return;
        }
        // The shape bar is created once, and each show reloads the shape type, colors, fill alpha
        // and text editability before it is positioned.
        if (mShapeToolBar == null) {
            mShapeToolBar = new CDCShapeMenuBar(activity) {
                @Override
                protected boolean shouldDismissWhenTouchOutSide() {
                    boolean shouldDismiss = (CDCNoteView.this.mEditState != NoteViewEditState.INPUT);

                    if (shouldDismiss && CDCNoteView.this.mShapeToolBar != null) {
                        CDCNoteView.this.mShapeToolBar.removeAllObserver();
                    }
                    return shouldDismiss;
                }
            };
        }
        mShapeToolBar.initShapeMenuData(annoShapeType, shapeColor, outlineColor, fillAlpha, isTextEditable);
        mToolBarRect.left = Math.round(left);
        mToolBarRect.top = Math.round(top);
        mToolBarRect.right = Math.round(right);
        mToolBarRect.bottom = Math.round(bottom);
        reallyShowToolbar(mShapeToolBar);
    }

    /**
     * Shows a toolbar after 300 ms at mToolBarRect as it reads then, moved down by the content
     * view's y in the window and up by 20 dp, with its top capped at the keyboard's top edge. The
     * content origin is read now, before the delay.
     */
    private void reallyShowToolbar(@Nullable final PopupWindow toolBar) {
        if (toolBar == null) {
            return;
        }
        Activity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null) {
            return;
        }
        final int[] appOrigin = new int[2];
        final View contentView = activity.findViewById(android.R.id.content);
        contentView.getLocationInWindow(appOrigin);
        final int appOffsetY = appOrigin[1];
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Keyboard height is read when the delayed task runs, and is 0 without a detector.
                int key = 0;
                if (detector2 != null) {
                    key = detector2.getKeyboardHeight();
                }
                ZMLog.d(TAG, "reallyShowToolbar: appOffsetY" + appOffsetY + "；key:" + key);
                Context context = getContext();
                if (context == null) {
                    return;
                }
                int screenHeight = DisplayUtil.getDisplayHeight(context);
                int offsetYInner = -DisplayUtil.dip2px(context, 20);
                int topMarginLimit = getMenubarTopMarginLimit();
                int top = mToolBarRect.top + appOffsetY + offsetYInner;
                int bottom = mToolBarRect.bottom + appOffsetY + offsetYInner;
                // Worked case: rect top 1200, content y 80 and 20 dp = 60 px give top 1220; on a
                // 2000 px screen with a 900 px keyboard the cap is 2000 - 900 - 60 = 1040, so top
                // becomes 1040. Only the top is capped; the bottom stays 1200 + 80 - 60 plus the
                // rect height.
                int keyboardTopY = screenHeight - key + offsetYInner;
                top = Math.min(top, keyboardTopY);
                Rect showRect = new Rect(
                        mToolBarRect.left,
                        top,
                        mToolBarRect.right,
                        bottom
                );
                ZMLog.d(TAG, "showRect: %d, %d, %d, %d, %d", showRect.top, showRect.bottom, showRect.left,
                        showRect.right, keyboardTopY);
                // The rect is adjusted for the activity, then the popup is shown with the
                // whiteboard top bar height as its top margin limit.
                PopupShowUtils.offsetMenuBarRect(activity, showRect, true);
                PopupShowUtils.showTopPopup(toolBar, CDCNoteView.this, showRect, topMarginLimit);
            }
        }, 300);

    }

    /**
     * Height of the whiteboard top bar, or 0 when there is no activity, the bar is absent, or it
     * has not been laid out.
     */
    private int getMenubarTopMarginLimit() {
        Activity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null) {
            return 0;
        }
        View whiteBoardTopBar = activity.findViewById(R.id.whiteboardTopbar);
        if (whiteBoardTopBar != null) {
            return whiteBoardTopBar.getHeight();
        }
        return 0;
    }

    private void onShowContextualMenuNoteEvent(float left, float top, float right, float bottom, int bgColor) {
        ZMLog.d(TAG, "onShowContextualMenuNoteEvent: ");
        // The note menu always starts with the default text color.
        mCDCNoteConfigSaver.mTextColorLiveData.setValue(new MenuItemStatus(0xFF252A30));
        showNoteToolbar(left, top, right, bottom, bgColor);
    }

    private void showNoteToolbar(float left, float top, float right, float bottom, int bgColor) {
        FragmentActivity activity = DisplayUtil.getFragmentActivity(this);
        if (activity == null) {
            return;
        }
        // The note bar is created once; each show replaces its listener and reloads the background
        // color.
        if (mNoteMenuBar == null) {
            mNoteMenuBar = new CDCNoteMenuBar(activity) {
                @Override
                protected boolean shouldDismissWhenTouchOutSide() {
                    boolean shouldDismiss = (CDCNoteView.this.mEditState != NoteViewEditState.INPUT);

                    if (shouldDismiss && CDCNoteView.this.mNoteMenuBar != null) {
                        CDCNoteView.this.mNoteMenuBar.removeAllObserver();
                    }
                    return shouldDismiss;
                }
            };
        }
        mNoteMenuBar.setListener(new BaseMenuBar.OnMenuBarListener() {
            @Override
            public void onDeleteClick() {
                if (mInnerEdittext == null || mEditState == NoteViewEditState.NONE) {
                    return;
                }
                hide(true, false);
            }
        });
        mNoteMenuBar.initNoteMenuData(bgColor);
        mToolBarRect.left = Math.round(left);
        mToolBarRect.top = Math.round(top);
        mToolBarRect.right = Math.round(right);
        mToolBarRect.bottom = Math.round(bottom);
        reallyShowToolbar(mNoteMenuBar);
    }

    /**
     * Applies one style change from a menu. The font style manager is pointed at this editor
     * first.
     */
    private void onSetTextAttributeEditingCDCText(int richStyleType, int value) {
        ZMLog.d(TAG, "onSetTextAttributeEditingCDCText: richStyleType = %d, value =%d", richStyleType, value);
        if (mInnerEdittext == null) {
            return;
        }
        Editable text = mInnerEdittext.getText();
        if (text == null) {
            return;
        }
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        instance.getAnnoFontStyleMgr().setEditText(mInnerEdittext);
        // Worked case: with the cursor at 4 in 'hello', the range becomes 0..5.
        int selectionStart = mInnerEdittext.getSelectionStart();
        int selectionEnd = mInnerEdittext.getSelectionEnd();
        // without a selection the style applies to the whole text
        if (selectionStart == selectionEnd) {
            selectionEnd = text.length();
            selectionStart = 0;
        }
        // A range rejected by ZMRichTextUtil.isValidRange changes nothing, including codes that
        // ignore the range such as vertical align and auto size.
        if (!ZMRichTextUtil.isValidRange(text, selectionStart, selectionEnd)) {
            return;
        }
        int length = text.length();
        switch (richStyleType) {
            case 2:
                setTextColor(value, selectionStart, selectionEnd);
                break;
            case 3:
                setTextBgColor(value, selectionStart, selectionEnd);
                break;
            case 4:
                // Size 0 turns on auto size, which sizes the whole text; any other size turns auto
                // size off and spans only the range.
                if (value == 0) {
                    mIsAutoSize = true;
                    setEditTextViewAutoSize();
                } else {
                    mIsAutoSize = false;
                    setTextSize(value, selectionStart, selectionEnd);
                }
                break;
            case 200:
                // Flag styles treat value 1 as on and any other value as off.
                setItalic(value == 1, selectionStart, selectionEnd);
                break;
            case 208:
                setBold(value == 1, selectionStart, selectionEnd);
                break;
            case 202:
                setStrikeOut(value == 1, selectionStart, selectionEnd);
                break;
            case 203:
                setUnderline(value == 1, selectionStart, selectionEnd);
                break;
            // Indent and list always cover the whole text, whatever the selection.
            case 6:
                setTextIndent(value, 0, length);
                break;
            case 7:
                setTextList(value, 0, length);
                break;
            case 8:
                setTextAlign(value, selectionStart, selectionEnd);
                break;
            case 9:
                setTextVerticalAlign(value);
                break;
            default:
                break;
        }
    }

    /**
     * Extends the active list style over the changed range through the font style manager, using
     * the list style code 7. Nothing happens while the list type is 0 or unset.
     */
    private void applyStyleTextList(@Nullable Editable editable, int start, int end) {
        if (editable == null) {
            return;
        }
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null || mInnerEdittext == null) {
            return;
        }
        MenuItemStatus bulletedListStatus = mAttributeSaver.mBulletedListLiveData.getValue();
        if (bulletedListStatus == null) {
            return;
        }
        int listType = bulletedListStatus.getValue();
        if (listType != Integer.MIN_VALUE && listType != 0) {
            instance.getAnnoFontStyleMgr().applyStyle(mInnerEdittext, start, end, 7, listType);
        }
    }

    /**
     * Picks the largest preset size whose measured height fits the box height, e.g. 48 if 48
     * measures 180 and 56 measures 210 in a 200 high box. It keeps 124 if all fit, the smallest if
     * none fits, and falls back to 36 if native measures 0.
     */
    private void setEditTextViewAutoSize() {
        if (mTextInfo == null || mInnerEdittext == null) {
            return;
        }
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        AnnoWindow annoWindow = instance.getAnnoWindow();
        CharSequence text = mInnerEdittext.getText();
        if (text == null) {
            return;
        }
        // The text is measured with one extra character, so the measured string is never empty.
        SpannableString measureText = new SpannableString(text + "s");
        float width = mInputRect.width();
        float height = mInputRect.height();
        float textSize = DEFAULT_TEXT_SIZE_ARRAY[0];
        float naturalHeight = 0.0f;
        // try the preset sizes from small to large until the text outgrows the box height
        for (int i = 0; i < DEFAULT_TEXT_SIZE_ARRAY.length; i++) {
            textSize = DEFAULT_TEXT_SIZE_ARRAY[i];
            // Each trial replaces the previous trial's FontSizeSpan, so only the size under test
            // is measured.
            FontSizeSpan[] spans = measureText.getSpans(0, text.length(), FontSizeSpan.class);
            for (FontSizeSpan span : spans) {
                measureText.removeSpan(span);
            }
            int size = (int) textSize;
            measureText.setSpan(new FontSizeSpan(16, size, size, true), 0, measureText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Width and height both come from mInputRect, so the measured height and the box
            // height are both in document units.
            naturalHeight = annoWindow.getNaturalSizeCDCText(measureText, width, mCDCRichTextType, 1);
            // A measured height of 0 never counts as overflow, so the loop moves on to the next
            // size.
            if (naturalHeight != 0.0f && naturalHeight > height) {
                textSize = DEFAULT_TEXT_SIZE_ARRAY[Math.max(i - 1, 0)];
                break;
            }
        }
        if (naturalHeight == 0.0f) {
            textSize = 36.0f;
        }
        // The view gets the scaled pixel size while the span keeps the document size, e.g. 48 at
        // zoom 1.5 gives 72 px.
        mInnerEdittext.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (mScaleParams.scaleFactor * textSize));
        setTextSize((int) textSize, 0, mInnerEdittext.length());
    }

    /**
     * Spans are inclusive at both ends, so text typed at either edge of a styled range takes the
     * style too.
     */
    private void setSpan(@NonNull RichTextSpan span, int start, int end) {
        if (mInnerEdittext == null) {
            return;
        }
        Spannable text = mInnerEdittext.getText();
        if (text != null) {
            text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Uses list type 0, which matches no list span class, so code 7 removes nothing through this
     * overload.
     */
    private void removeSpan(int style, int start, int end) {
        removeSpan(style, 0, start, end);
    }

    /**
     * Removes every span of the class that matches the style code and overlaps start..end, e.g.
     * code 208 removes BoldSpan. Spans are removed whole, not trimmed to the range. For code 7
     * only the list type's class is removed: 1 for bullets, 2 for numbers.
     */
    private void removeSpan(int style, int listType, int start, int end) {
        if (mInnerEdittext == null) {
            return;
        }
        Editable text = mInnerEdittext.getText();
        if (text == null) {
            return;
        }
        RichTextSpan[] spans = text.getSpans(start, end, RichTextSpan.class);
        for (RichTextSpan span : spans) {
            switch (style) {
                case 2:
                    if (span instanceof TextColorSpan) {
                        text.removeSpan(span);
                    }
                    break;
                case 3:
                    if (span instanceof TextHighlightSpan) {
                        text.removeSpan(span);
                    }
                    break;
                case 4:
                    if (span instanceof FontSizeSpan) {
                        text.removeSpan(span);
                    }
                    break;
                case 6:
                    if (span instanceof IndentSpan) {
                        text.removeSpan(span);
                    }
                    break;
                case 7:
                    if (listType == 1) {
                        if (span instanceof AnnoBulletSpan) {
                            text.removeSpan(span);
                        }
                    } else if (listType == 2) {
                        if (span instanceof AnnoNumberListSpan) {
                            text.removeSpan(span);
                        }
                    }
                    break;
                case 8:
                    if (span instanceof AlignmentSpan) {
                        text.removeSpan(span);
                    }
                    break;
                case 200:
                    if (span instanceof ItalicSpan) {
                        text.removeSpan(span);
                    }
                    break;
                case 208:
                    if (span instanceof BoldSpan) {
                        text.removeSpan(span);
                    }
                    break;
                case 202:
                    if (span instanceof StrikethroughSpan) {
                        text.removeSpan(span);
                    }
                    break;
                case 203:
                    if (span instanceof UnderlineSpan) {
                        text.removeSpan(span);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves the raw value and drops color spans in the range, then adds the ARGB color only when
     * its hex string passes isValidColor; otherwise the range is left with no color span.
     */
    private void setTextColor(int color, int xmlOffStart, int xmlOffEnd) {
        mAttributeSaver.mTextColorLiveData.setValue(new MenuItemStatus(color));
        removeSpan(2, xmlOffStart, xmlOffEnd);
        // native颜色为RGBA，此处转换为ARGB
        String hex = Integer.toHexString(AnnoUtil.colorRGBAToARGB(color));
        if (ZMRichTextUtil.isValidColor(hex)) {
            setSpan(new TextColorSpan(ZMRichTextUtil.parseColor(hex, false)), xmlOffStart, xmlOffEnd);
        }
    }

    /**
     * Same steps as setTextColor, for the highlight color.
     */
    private void setTextBgColor(int color, int xmlOffStart, int xmlOffEnd) {
        mAttributeSaver.mTextHighlightLiveData.setValue(new MenuItemStatus(color));
        removeSpan(3, xmlOffStart, xmlOffEnd);
        // native颜色为RGBA，此处转换为ARGB
        String hex = Integer.toHexString(AnnoUtil.colorRGBAToARGB(color));
        if (ZMRichTextUtil.isValidColor(hex)) {
            setSpan(new TextHighlightSpan(ZMRichTextUtil.parseColor(hex, false)), xmlOffStart, xmlOffEnd);
        }
    }

    /**
     * On adds a BoldSpan over the range on top of any existing ones; off removes each BoldSpan
     * that touches the range, including its parts outside the range.
     */
    private void setBold(boolean isBold, int xmlOffStart, int xmlOffEnd) {
        mAttributeSaver.mNoteBoldLiveData.setValue(new MenuItemStatus(isBold));
        if (isBold) {
            setSpan(new BoldSpan(), xmlOffStart, xmlOffEnd);
        } else {
            removeSpan(208, xmlOffStart, xmlOffEnd);
        }
    }

    /**
     * Same pattern as setBold, with ItalicSpan.
     */
    private void setItalic(boolean isItalic, int xmlOffStart, int xmlOffEnd) {
        mAttributeSaver.mNoteItalicLiveData.setValue(new MenuItemStatus(isItalic));
        if (isItalic) {
            setSpan(new ItalicSpan(), xmlOffStart, xmlOffEnd);
        } else {
            removeSpan(200, xmlOffStart, xmlOffEnd);
        }
    }

    /**
     * Same pattern as setBold, with UnderlineSpan.
     */
    private void setUnderline(boolean isUnderline, int xmlOffStart, int xmlOffEnd) {
        mAttributeSaver.mNoteUnderLineLiveData.setValue(new MenuItemStatus(isUnderline));
        if (isUnderline) {
            setSpan(new UnderlineSpan(), xmlOffStart, xmlOffEnd);
        } else {
            removeSpan(203, xmlOffStart, xmlOffEnd);
        }
    }

    /**
     * Same pattern as setBold, with StrikethroughSpan.
     */
    private void setStrikeOut(boolean isStrikeOut, int xmlOffStart, int xmlOffEnd) {
        mAttributeSaver.mStrikeThroughLiveData.setValue(new MenuItemStatus(isStrikeOut));
        if (isStrikeOut) {
            setSpan(new StrikethroughSpan(), xmlOffStart, xmlOffEnd);
        } else {
            removeSpan(202, xmlOffStart, xmlOffEnd);
        }
    }

    /**
     * Saves the code, then replaces the editor's gravity. Types 1, 3 and 4 map 0, 1 and 2 to top,
     * center and bottom, and other codes keep CENTER_VERTICAL; other nonzero types always get
     * CENTER_VERTICAL; type 0 leaves gravity unchanged. Without a horizontal bit, TextView adds
     * START, so the only case that centers horizontally is code 1 in a new type 3 or 4 box.
     */
    private void setTextVerticalAlign(int verticalAlign) {
        mAttributeSaver.mTextVerticalAlignLiveData.setValue(new MenuItemStatus(verticalAlign));

        if (mInnerEdittext != null) {
            if (mCDCRichTextType == 0) {
                return;
            }
            int gravity = Gravity.CENTER_VERTICAL;
            switch (mCDCRichTextType) {
                case 1:
                case 3:
                case 4:
                    switch (verticalAlign) {
                        case 0:
                            gravity = Gravity.TOP;
                            break;
                        case 1:
                            if (mBNewCreate && (mCDCRichTextType == 4 || mCDCRichTextType == 3)) {
                                gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                            } else {
                                gravity = Gravity.CENTER_VERTICAL;
                            }
                            break;
                        case 2:
                            gravity = Gravity.BOTTOM;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            mInnerEdittext.setGravity(gravity);
        }
    }

    /**
     * The saver keeps the raw code. The span gets 1 or 2 unchanged, and any other code, negatives
     * included, becomes 0.
     */
    private void setTextAlign(int align, int xmlOffStart, int xmlOffEnd) {
        mAttributeSaver.mTextAlignLiveData.setValue(new MenuItemStatus(align));
        //考虑到区间范围的替换和大小替换，所以先做删除处理，在做添加
        removeSpan(8, xmlOffStart, xmlOffEnd);
        switch (align) {
            case 1:
                align = 1;
                break;
            case 2:
                align = 2;
                break;
            default:
                align = 0;
                break;
        }
        setSpan(new AlignmentSpan(align), xmlOffStart, xmlOffEnd);
    }

    /**
     * Replaces the indent spans that overlap the range with a single IndentSpan.
     */
    private void setTextIndent(int indentSize, int xmlOffStart, int xmlOffEnd) {
        removeSpan(6, xmlOffStart, xmlOffEnd);
        setSpan(new IndentSpan(), xmlOffStart, xmlOffEnd);
    }

    /**
     * A nonzero type is handed to the font style manager, which applies it to the editor. Type 0
     * removes both bullet and number spans over the range.
     */
    private void setTextList(int listType, int xmlOffStart, int xmlOffEnd) {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null || mInnerEdittext == null) {
            return;
        }
        mAttributeSaver.mBulletedListLiveData.setValue(new MenuItemStatus(listType));

        if (listType != 0) {
            instance.getAnnoFontStyleMgr().setSpan(mInnerEdittext, 7, listType);
        } else { //数字和点号列表去掉的情况比较特殊，先处理
            removeSpan(7,
                    1,
                    xmlOffStart,
                    xmlOffEnd
            );
            removeSpan(7,
                    2,
                    xmlOffStart,
                    xmlOffEnd
            );
        }
    }

    /**
     * Replaces the size spans in the range with one that carries the document size and its scaled
     * size, e.g. 24 at zoom 0.5 gives 12.
     */
    private void setTextSize(int size, int xmlOffStart, int xmlOffEnd) {
        ZMLog.d(TAG, "setTextSize: mScaleParams.scaleFactor =%f, showSize =%d", mScaleParams.scaleFactor, size);
        mAttributeSaver.mTextSizeLiveData.setValue(new MenuItemStatus(size));
        removeSpan(4, xmlOffStart, xmlOffEnd);
        setSpan(new FontSizeSpan(16, size,
                (int) (size * mScaleParams.scaleFactor), true), xmlOffStart, xmlOffEnd);
    }

    /**
     * Derives menu state from the text around the selection. A cursor at 0 reads empty text, and a
     * reversed selection is read in order, e.g. 7..3 reads 3..7. The annotation window is notified
     * only when some field differs from the last styles it was sent.
     */
    private void updateToolBarState(int selStart, int selEnd) {
        if (selStart < 0 || selEnd < 0 || mInnerEdittext == null) {
            return;
        }
        CharSequence text = mInnerEdittext.getText();
        if (text == null) {
            return;
        }
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        AnnoWindow annoWindow = instance.getAnnoWindow();
        CharSequence selectedText;
        if (selStart == 0 && selEnd == 0) {
            selectedText = "";
        } else if (selStart == selEnd) {
            // a bare cursor takes the style of the character before it
            selectedText = text.subSequence(selEnd - 1, selEnd);
        } else if (selStart < selEnd) {
            selectedText = text.subSequence(selStart, selEnd);
        } else {
            selectedText = text.subSequence(selEnd, selStart);
        }
        ZMLog.d(TAG, "updateToolBarState: text=%s", selectedText);
        AnnotationProtos.CDCTextSelStyles styles = AnnoFontStyleHelper.buildFromCharSequence(selectedText,
                mInnerEdittext.getGravity(), mIsAutoSize);
        if (styles == null) {
            return;
        }
        if (mLastTextSelStyles != null) {
            boolean isSame = styles.getIsBold() == mLastTextSelStyles.getIsBold()
                    && styles.getIsItalic() == mLastTextSelStyles.getIsItalic()
                    && styles.getIsUnderline() == mLastTextSelStyles.getIsUnderline()
                    && styles.getIsStrikethrough() == mLastTextSelStyles.getIsStrikethrough()
                    && styles.getTextColor() == mLastTextSelStyles.getTextColor()
                    && styles.getTextBkColor() == mLastTextSelStyles.getTextBkColor()
                    && styles.getFontSize() == mLastTextSelStyles.getFontSize()
                    && styles.getAlignType() == mLastTextSelStyles.getAlignType()
                    && styles.getValignType() == mLastTextSelStyles.getValignType()
                    && styles.getBulletedListType() == mLastTextSelStyles.getBulletedListType();
            ZMLog.d(TAG, "updateToolBarState: isSame:" + isSame);
            if (isSame) {
                return;
            }
        }
        mLastTextSelStyles = styles;
        annoWindow.notifyCDCTextSelectChange(styles);
    }

    /**
     * Starts an edit, and the order matters: defaults for new text first, then scale, then
     * setDefaultData, which fills mInputRect and the type that the size check and the layout read.
     * A box with zero width or height stores all of this but does not show the editor.
     */
    public void onCDCTextBeginEditingEvent(@NonNull AnnotationProtos.CDCTextInfo cdcTextInfo) {
        mTextInfo = cdcTextInfo;
        mBNewCreate = StringUtils2.isEmptyOrNull(cdcTextInfo.getText());
        if (mBNewCreate) {
            mAttributeSaver.mTextSizeLiveData.setValue(new MenuItemStatus(36));
            mAttributeSaver.mTextColorLiveData.setValue(new MenuItemStatus(0xFF252A30));
            mCDCNoteConfigSaver.mTextSizeLiveData.setValue(new MenuItemStatus(36));
        }
        mScaleParams.scaleFactor = cdcTextInfo.getZoomFactor();
        mScaleParams.offsetX = cdcTextInfo.getOffsetX();
        mScaleParams.offsetY = cdcTextInfo.getOffsetY();
        setDefaultData(cdcTextInfo);
        if (mInputRect.width() > 0 && mInputRect.height() > 0) {
            showWithoutEdit(cdcTextInfo);
            showEdit();
        }
    }

    public void onCDCTextEndEditingEvent() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        // The text is serialized before finishEdit, because hide empties the editor.
        instance.getAnnoWindow().editingCDCTextEnded(getCDCTextData());
        finishEdit();
    }

    /**
     * Zoom and offsets are re-read from the window info, not from the stored text info, while type
     * and box come again from mTextInfo; the text and its spans are kept.
     */
    public void onCDCTextUpdateEditingEvent() {
        if (mTextInfo == null) {
            return;
        }
        setScaleParams();
        setDefaultData(mTextInfo);
        initEditTextLayout();
    }

    /**
     * Pixel sizes are divided by the zoom to get document units, e.g. 300 px at zoom 1.5 is 200.
     */
    public void onSizeChanged(int width, int height) {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        ZMLog.d(TAG, "onSizeChanged: width = %f, height = %f", width / mScaleParams.scaleFactor,
                height / mScaleParams.scaleFactor);
        AnnoWindow annoWindow = instance.getAnnoWindow();
        float scaleFactor = mScaleParams.scaleFactor;
        annoWindow.editingCDCTextSizeChanged(width / scaleFactor, height / scaleFactor);
    }

    public void setOnEditOverListener(@Nullable OnEditOverListener onEditOverListener) {
        mOnEditOverListener = onEditOverListener;
    }

    /**
     * Copies zoom and offsets from the current AnnoWindowInfo; without an annotation instance the
     * old values stay.
     */
    public void setScaleParams() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance == null) {
            return;
        }
        AnnoWindowInfo annoWindowInfo = instance.getAnnoDataMgr().getAnnoWindowInfo();
        mScaleParams.scaleFactor = annoWindowInfo.zoomFactor;
        mScaleParams.offsetX = annoWindowInfo.offsetX;
        mScaleParams.offsetY = annoWindowInfo.offsetY;
        ZMLog.d(TAG, "setScaleParams offsetX:%s offsetY:%s scaleFactor:%s", mScaleParams.offsetX,
                mScaleParams.offsetY, mScaleParams.scaleFactor);
    }

    /**
     * Serializes the editor: plain text, view size in document units, span items from
     * AnnoFontStyleHelper, vertical align read from gravity, and the auto size flag. It returns
     * null without an editor, a context or text, and it changes the editor's own text in place.
     */
    @Nullable
    public AnnotationProtos.CDCTextInfo getCDCTextData() {
        if (mInnerEdittext == null || getContext() == null) {
            return null;
        }
        Editable editable = mInnerEdittext.getText();
        if (editable == null) {
            return null;
        }
        //将200b的占位符全部替换成空格
        for (int i = 0; i < editable.length(); i++) {
            if (editable.charAt(i) == '\u200b') {
                // The replacement has the same length, so the loop index stays valid while it
                // runs.
                editable.replace(i, i + 1, " ");
            }
        }

        AnnotationProtos.CDCTextInfo.Builder cdcTextInfo = AnnotationProtos.CDCTextInfo.newBuilder();
        String text = getText(editable);
        cdcTextInfo.setText(text);
        cdcTextInfo.setIsHasText(!StringUtils2.isEmptyOrNull(text));
        cdcTextInfo.setTextViewWidth(mInnerEdittext.getWidth() / mScaleParams.scaleFactor);
        cdcTextInfo.setTextViewHeight(mInnerEdittext.getHeight() / mScaleParams.scaleFactor);
        ZMLog.d(TAG, "getCDCTextData: width= %d, height= %d", mInnerEdittext.getWidth(), mInnerEdittext.getHeight());
        ZMLog.d(TAG, "getCDCTextData: sel str = %s, native length= %s, length = %s,s = %s, e = %s", text,
                text.length(), text.getBytes(StandardCharsets.UTF_8).length, mInnerEdittext.getSelectionStart(),
                mInnerEdittext.getSelectionEnd());
        List<AnnotationProtos.CDCTextItem> textItems = AnnoFontStyleHelper.buildFromCharSequence(editable, null);

        if (mInnerEdittext != null) {
            int gravity = mInnerEdittext.getGravity();

            int verticalAlignType = -1;
            // Bits are tested as TOP, then BOTTOM, then CENTER_VERTICAL, so full CENTER also maps
            // to 1. Any other gravity, e.g. NO_GRAVITY, falls back to 1 below.
            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                verticalAlignType = 0;
            } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                verticalAlignType = 2;
            } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL
                    || (gravity & Gravity.CENTER) == Gravity.CENTER) {
                verticalAlignType = 1;
            }
            if (verticalAlignType == -1) {
                verticalAlignType = 1;
            }
            cdcTextInfo.setVerticalAlign(verticalAlignType);
            cdcTextInfo.setFontSizeAuto(mIsAutoSize);
        }
        ZMLog.d(TAG, "getCDCTextData: mIsAutoSize:" + mIsAutoSize);
        // Without span items the info still carries text, size, vertical align and the auto size
        // flag.
        if (CollectionUtils.isEmpty(textItems)) {
            return cdcTextInfo.build();
        }
        cdcTextInfo.addAllCdcTextItem(textItems);

        // start为字符起始位置的 索引值
        for (AnnotationProtos.CDCTextItem cdcTextItem : textItems) {
            ZMLog.d(TAG, "getCDCTextData: textItems : type = %d, %d,%d, %d, %d", cdcTextItem.getType(),
                    cdcTextItem.getStartpos(), cdcTextItem.getEndpos(), cdcTextItem.getIntValue(),
                    (int) cdcTextItem.getIntValue());
        }
        return cdcTextInfo.build();
    }

    /**
     * Hides only an active edit, but the text and note bars are dismissed even when no edit is
     * active.
     */
    public void finishEdit() {
        if (mInnerEdittext != null && mEditState != NoteViewEditState.NONE) {
            hide(true, true);
        }

        if (mMenuBar != null) {
            mMenuBar.dismiss();
        }
        if (mNoteMenuBar != null) {
            mNoteMenuBar.dismiss();
        }
    }

    /**
     * Focus is cleared at once, and the keyboard is hidden 200 ms later with the window token read
     * at that time.
     */
    public void hideSoftInput() {
        if (mInnerEdittext == null || mInnerEdittext.getContext() == null) {
            return;
        }

        final InputMethodManager imm =
                (InputMethodManager) mInnerEdittext.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        mInnerEdittext.clearFocus();
        mInnerEdittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInnerEdittext != null && imm != null) {
                    imm.hideSoftInputFromWindow(mInnerEdittext.getWindowToken(), 0);
                }
            }
        }, SHOW_SOFT_INPUT_DELAY);
    }

    /**
     * Focus is requested at once and SHOW_FORCED is sent 200 ms later.
     */
    private void showSoftInput() {
        if (mInnerEdittext == null || mInnerEdittext.getContext() == null) {
            return;
        }

        final InputMethodManager imm =
                (InputMethodManager) mInnerEdittext.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        mInnerEdittext.requestFocus();
        mInnerEdittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInnerEdittext != null && imm != null) {
                    imm.showSoftInput(mInnerEdittext, InputMethodManager.SHOW_FORCED);
                }
            }
        }, SHOW_SOFT_INPUT_DELAY);
    }

    /**
     * Copies type, box and flags from the info. The box is rounded in document units, e.g. left
     * 10.4 and right 110.6 give 10..111, width 101. The width pin and auto size flags come
     * straight from the info and replace those left by an earlier edit.
     */
    private void setDefaultData(@NonNull AnnotationProtos.CDCTextInfo cdcTextInfo) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        mCDCRichTextType = cdcTextInfo.getTextType();
        float width = cdcTextInfo.getRight() - cdcTextInfo.getLeft();
        float height = cdcTextInfo.getBottom() - cdcTextInfo.getTop();
        ZMLog.d(TAG, "setDefaultData: width=%f, height= %f", width, height);

        ZMLog.d(TAG, "setDefaultData: zoomfactor=%f, offsetX= %f, offsetY =%f", mScaleParams.scaleFactor,
                mScaleParams.offsetX, mScaleParams.offsetY);

        mInputRect.left = Math.round(cdcTextInfo.getLeft());
        mInputRect.top = Math.round(cdcTextInfo.getTop());
        mInputRect.right = Math.round(cdcTextInfo.getRight());
        mInputRect.bottom = Math.round(cdcTextInfo.getBottom());
        ZMLog.d(TAG, "setDefaultData: left:%f, top=%f, left me=%d, top me = %d", cdcTextInfo.getLeft(),
                cdcTextInfo.getTop(), mInputRect.left, mInputRect.top);

        ZMLog.d(TAG, "setDefaultData: mIsAutoSize =%s", cdcTextInfo.getFontSizeAuto());

        mIsMaxTextWidth = cdcTextInfo.getHasTextWidth();
        mIsAutoSize = cdcTextInfo.getFontSizeAuto();
    }

    /**
     * EditText that reports selection changes to a single listener; adding a listener replaces the
     * previous one.
     */
    private static class AnnoEditText extends AppCompatEditText {

        @Nullable
        private OnSelectionChangedListener listener;

        public AnnoEditText(Context context) {
            super(context);
        }

        public void addOnSelectionChangedListener(@Nullable OnSelectionChangedListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onSelectionChanged(int selStart, int selEnd) {
            // super runs first, so the selection is already updated when the listener reads it.
            super.onSelectionChanged(selStart, selEnd);
            OnSelectionChangedListener iListener = listener;
            if (iListener == null) {
                return;
            }
            iListener.onEditTextSelectionChanged(selStart, selEnd);
        }

        public void removeOnSelectionChangedListener() {
            this.listener = null;
        }

        public interface OnSelectionChangedListener {
            void onEditTextSelectionChanged(int selStart, int selEnd);
        }
    }

    public interface OnPasteCallback {
        void onPaste();
    }

    public interface OnEditOverListener {
        void onEditOver(AnnotateTextData data, boolean isDeleteCurrentData);
    }

    /**
     * Fields are written directly by the view; the defaults are the identity mapping with zoom 1
     * and no offset.
     */
    public static class ScaleParams {
        float offsetX = 0f;
        float offsetY = 0f;
        float scaleFactor = 1;
    }

    private enum NoteViewEditState {
        NONE, EDIT, INPUT
    }

    private static final class Size {
        int width;
        int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Input filter that keeps the text, laid out at the box content width, within the box content
     * height, by trimming the input or rejecting it.
     */
    private static class NoteLengthFilter implements InputFilter {
        private final @NonNull EditText mEditText;
        private final @NonNull Rect mInputRect;

        public NoteLengthFilter(@NonNull EditText editText, @NonNull Rect inputRect) {
            mEditText = editText;
            mInputRect = inputRect;
        }

        /**
         * Line that holds the cursor in the editor's current layout, or -1 when there is no
         * selection; it needs the editor to be laid out.
         */
        private int getCurrentCursorLine(@NonNull EditText editText) {
            int selectionStart = Selection.getSelectionStart(editText.getText());
            Layout layout = editText.getLayout();
            if (selectionStart != -1) {
                return layout.getLineForOffset(selectionStart);
            }
            return -1;
        }

        @Override
        @Nullable
        public CharSequence filter(@Nullable CharSequence source, int start, int end, Spanned dest, int dstart,
                int dend) {
            if (source == null || dest == null) {
                return null;
            }
            // Builds the text as it would be after the edit, e.g. dest 'abcd' with 1..3 replaced
            // by 'XY' gives 'aXYd'.
            String str = dest.toString();
            String result =
                    str.substring(0, dstart) + source.toString().substring(start, end) + str
                            .substring(dend, dest.length());
            int width = getContentWidth(mInputRect.width(), mEditText);
            int height = getContentHeight(mInputRect.height(), mEditText);
            Layout layout = mEditText.getLayout();
            int lineHeight = mEditText.getLineHeight();
            // Without a layout or a line height the input is accepted unchanged, since null means
            // keep it.
            if (layout == null || lineHeight == 0) {
                return null;
            }

            StaticLayout newLayout = createNewStaticLayout(result, mEditText.getPaint(), width);
            int currentLine = getCurrentCursorLine(mEditText);
            // True when the cursor is past the first line and that line is already full width in
            // the new layout.
            boolean hasAddCursorOver1Line = currentLine > 0 && currentLine < newLayout.getLineCount()
                    && newLayout.getLineWidth(currentLine) >= width;
            // Whitespace-only input is dropped when it would leave a full line at the cursor or
            // overflow the height.
            if (source.toString().trim().isEmpty()) {
                if (hasAddCursorOver1Line || newLayout.getHeight() > height) {
                    return "";
                }
            }
            // On overflow, finds the last line whose bottom fits, then allows only as many source
            // characters as reach that line's end. For example, line end 50 with 45 kept dest
            // characters allows 5 of 8 inserted characters.
            if (newLayout.getHeight() > height) {
                int lineCount = newLayout.getLineCount();
                int pageLineNums = 0;
                // If no line fits, pageLineNums stays 0 and the end of the first line is used.
                for (int i = lineCount - 1; i >= 0; i--) {
                    if (newLayout.getLineBottom(i) <= height) {
                        pageLineNums = i;
                        break;
                    }
                }
                int lineEnd = newLayout.getLineEnd(pageLineNums);
                int maxLines = lineEnd - (dest.length() - (dend - dstart));
                if (maxLines > 0 && !hasAddCursorOver1Line) {
                    if (maxLines < (end - start)) {
                        int max = start + maxLines;
                        // A cut that would end on a high surrogate moves back one character so a
                        // surrogate pair is not split; if that leaves nothing, the input is
                        // dropped.
                        if (Character.isHighSurrogate(source.charAt(max - 1))) {
                            max--;
                            if (max == start) {
                                return "";
                            }
                        }
                        return source.subSequence(start, max);
                    } else {
                        return null;
                    }
                } else {
                    // With no room left, or with a full line at the cursor, the input is dropped.
                    return "";
                }
            } else {
                return null;
            }
        }
    }
}
