/*
 * Applies the app font after each constructor: semi-bold when the typeface already set is bold,
 * regular otherwise. Release of the back key before the input method sees it is reported to up to
 * two listeners of different types. The event still passes on, so the keyboard closes as usual. An
 * edit-end callback fires when focus is lost and on any keyboard action other than IME_NULL, so
 * one edit can fire it twice, for example Done and then focus moving away.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.zalriren.snaphomework.font.CustomTypeFace;

/**
 * An EditText in the app's font that tells its listener when the back key closes the keyboard,
 * and when editing ends (focus leaves it or the keyboard action is pressed).
 */
public class SnapEditText extends AppCompatEditText {
    private OnBackPressListener mOnBackPressListener;
    private OnBackListener mOnBackListener;
    private EditEndListener mEditEndListener;

    public SnapEditText(Context context) {
        super(context);
        init();
    }

    public SnapEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnapEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) return;
        CustomTypeFace.createInstance(getContext());
        Typeface current = getTypeface();
        // The bold check reads the typeface the super constructor took from the XML attributes.
        Typeface font = current != null && current.isBold() ? CustomTypeFace.SourceSansPro_SemiBold : CustomTypeFace.SourceSansPro_Regular;
        if (font != null) setTypeface(font);
    }

    public void setOnBackPressListerner(OnBackPressListener listener) {
        mOnBackPressListener = listener;
    }

    /**
     * Same name as the overload above but a separate field; each call replaces only its own
     * listener.
     */
    public void setOnBackPressListerner(OnBackListener listener) {
        mOnBackListener = listener;
    }

    /**
     * Keeps a single listener; a second call replaces the first.
     */
    public void addListener(EditEndListener listener) {
        mEditEndListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnBackPressListener != null) mOnBackPressListener.onBackPress(this);
            if (mOnBackListener != null) mOnBackListener.onBackPressed(this);
        }
        // Returns super's result rather than true, leaving the back key free to close the
        // keyboard.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && mEditEndListener != null) mEditEndListener.onEditEnd();
    }

    @Override
    public void onEditorAction(int actionCode) {
        // The callback runs before the default handling of the action.
        if (actionCode != EditorInfo.IME_NULL && mEditEndListener != null) mEditEndListener.onEditEnd();
        super.onEditorAction(actionCode);
    }

    public interface OnBackPressListener {
        void onBackPress(android.view.View view);
    }

    public interface OnBackListener {
        void onBackPressed(android.view.View view);
    }

    public interface EditEndListener {
        void onEditEnd();
    }
}
