/*
 * Detects the soft keyboard on each measure pass by comparing the window's visible frame with the
 * root view height. The last result is kept in isKeyboardShown, and both listener kinds are
 * notified only when that result changes. When a back listener is set, the layout also takes the
 * back key before the input method sees it. hide() closes the keyboard.
 */
package com.zalriren.snaphomework.customviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/** A LinearLayout that tells a listener when the soft keyboard opens or closes over it. */
public class KeyboardHandledLinearLayout extends LinearLayout {
    /**
     * Last detected state. It starts false, so a first measure with the keyboard closed sends no
     * callback.
     */
    private boolean isKeyboardShown;
    private SoftKeyboardVisibilityChangeListener listener;
    private OnSoftKeyboardVisibilityChangeListener onListener;

    public interface SoftKeyboardVisibilityChangeListener {
        void onSoftKeyboardShow();

        void onSoftKeyboardHide();
    }

    public interface OnSoftKeyboardVisibilityChangeListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public KeyboardHandledLinearLayout(Context context) {
        super(context);
    }

    public KeyboardHandledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardVisibilityChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Same setter name as above but a different interface; each kind has its own field, and on a
     * change both are called if both are set.
     */
    public void setOnSoftKeyboardVisibilityChangeListener(OnSoftKeyboardVisibilityChangeListener listener) {
        this.onListener = listener;
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener backListener;

    /** The back key, which the keyboard would otherwise take, is handed to the listener. */
    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.backListener = listener;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key-up of back is taken, and returning true consumes it, so neither the
        // keyboard nor the default back handling gets it; the key-down still goes to super.
        if (backListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            backListener.onBackPressed();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public boolean isKeyboardShown() {
        return isKeyboardShown;
    }

    /** Closes the keyboard. */
    public void hide() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Detection needs an Activity window; in any other context the state is never updated and
        // no callback fires.
        if (getContext() instanceof Activity) {
            Rect visible = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
            int screenHeight = getRootView().getHeight();
            // The keyboard counts as shown when more than 15% of the root height lies below the
            // visible frame. For example, with a root of 2000 px and visible.bottom at 1200, 800 >
            // 300, so it is shown; a 100 px navigation gap stays under 300 and reads as hidden. A
            // root height of 0, before first layout, always reads as hidden.
            boolean shown = screenHeight > 0 && screenHeight - visible.bottom > screenHeight * 0.15;
            if (shown != isKeyboardShown) {
                isKeyboardShown = shown;
                if (listener != null) {
                    if (shown) listener.onSoftKeyboardShow();
                    else listener.onSoftKeyboardHide();
                }
                if (onListener != null) {
                    if (shown) onListener.onKeyboardShown();
                    else onListener.onKeyboardHidden();
                }
            }
        }
        // The callbacks run before the real measure, so changes a listener makes to children are
        // measured in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
