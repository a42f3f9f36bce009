/*
 * Builds a vertical pair of text views: the body, capped at four lines with an end ellipsis, and a
 * toggle label under it. Tapping the toggle flips mExpanded, lifts or restores the line cap and
 * swaps the label. setText then decides, after layout, whether the toggle shows at all. The
 * three-argument setText binds the view to a list position and a shared SparseBooleanArray, so the
 * open or closed state survives when a recycled view is bound again; use it in lists instead of
 * the one-argument form.
 */
package com.zalriren.snaphomework.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown in a few lines with a "read more" toggle under it that opens the whole text
 * ("read less" closes it again).
 */
public class ExpandableTextView extends LinearLayout {
    /**
     * Line cap while collapsed; toggle and the list-bound setText both restore it when closing.
     */
    private static final int COLLAPSED_LINES = 4;
    private final TextView mText;
    private final TextView mToggle;
    private boolean mExpanded = false;
    private String mShowText = " read more";
    private String mHideText = " read less";
    /** In a list: whether each position is collapsed (true when not yet set), kept across rebinds. */
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mText = new SnapTextView(context);
        mText.setMaxLines(COLLAPSED_LINES);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        mToggle = new SnapTextView(context);
        mToggle.setText(mShowText);
        mToggle.setOnClickListener(v -> toggle());
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void toggle() {
        mExpanded = !mExpanded;
        // Stores collapsed = !expanded at the bound position, but only once a list-bound setText
        // has supplied the array; otherwise the state lives only in this view.
        if (mCollapsedStatus != null) mCollapsedStatus.put(mPosition, !mExpanded);
        mText.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mToggle.setText(mExpanded ? mHideText : mShowText);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
        // Posted so the check runs after the new text is laid out, since getLayout is null before
        // that. When expanded the toggle stays visible; when collapsed it shows only if the last
        // line has an ellipsis, meaning the four-line cap cut the text. Math.max keeps the index
        // at 0 when there are no lines.
        mText.post(() -> mToggle.setVisibility(mExpanded || (mText.getLayout() != null
                && mText.getLayout().getEllipsisCount(Math.max(0, mText.getLineCount() - 1)) > 0) ? View.VISIBLE : View.GONE));
    }

    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        // Unset positions default to true (collapsed), so a new row starts closed; after the user
        // opens row 3, the array holds false at 3 and rebinding row 3 opens it again.
        mExpanded = !collapsedStatus.get(position, true);
        mText.setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        mToggle.setText(mExpanded ? mHideText : mShowText);
        // Runs after the state restore above so the posted visibility check sees the restored
        // mExpanded.
        setText(text);
    }

    public CharSequence getText() {
        return mText.getText();
    }

    public void setTextIsSelectable(boolean selectable) {
        mText.setTextIsSelectable(selectable);
    }

    public void setHideText(String hideText) {
        mHideText = hideText;
        if (mExpanded) mToggle.setText(hideText);
    }

    public void setShowText(String showText) {
        mShowText = showText;
        if (!mExpanded) mToggle.setText(showText);
    }

    public TextView getExpandView() {
        return mText;
    }
}
