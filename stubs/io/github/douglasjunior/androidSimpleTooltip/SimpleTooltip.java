// Stand-in for Android Simple Tooltip (io.github.douglasjunior.androidSimpleTooltip, not served by
// the registry): a content view shown in a popup below its anchor (above it when there is no room
// below), on a coloured rounded background, optionally over a dimming overlay, dismissed by a
// touch outside or inside as the builder says.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SimpleTooltip implements PopupWindow.OnDismissListener {
    private final Builder builder;
    private final PopupWindow popup;
    private final View contentView;
    private PopupWindow overlay;

    private SimpleTooltip(Builder b) {
        builder = b;
        Context context = b.context;
        if (b.contentLayout != 0) {
            contentView = LayoutInflater.from(context).inflate(b.contentLayout, null, false);
        } else {
            contentView = new TextView(context);
        }
        View textView = b.textViewId != 0 ? contentView.findViewById(b.textViewId) : contentView;
        if (textView instanceof TextView) {
            TextView tv = (TextView) textView;
            if (b.text != null) {
                tv.setText(b.text);
            }
            tv.setTextColor(b.textColor);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(b.backgroundColor);
        bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        contentView.setBackground(bg);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        contentView.setPadding(pad, pad, pad, pad);
        FrameLayout container = new FrameLayout(context);
        container.addView(contentView, new FrameLayout.LayoutParams(
                b.maxWidth > 0 ? b.maxWidth : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, b.modal);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(b.dismissOnOutsideTouch);
        popup.setOnDismissListener(this);
        if (b.animated) {
            // Here the flag only picks the dialog open and close animation, unlike the library,
            // whose animated tooltip keeps moving to and fro toward its anchor while it is shown.
            popup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        if (b.dismissOnInsideTouch) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void show() {
        final View anchor = builder.anchorView;
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (builder.transparentOverlay) {
            View shade = new View(builder.context);
            // The shade dims the whole screen, anchor included, unlike the library, whose overlay
            // leaves a clear spot over the anchor.
            shade.setBackgroundColor(0x55000000);
            overlay = new PopupWindow(shade, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            overlay.showAtLocation(anchor.getRootView(), Gravity.NO_GRAVITY, 0, 0);
        }
        popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = popup.getContentView().getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        // The popup's left edge is lined up with the anchor's, and no arrow is drawn. The library
        // instead centres the tooltip on the anchor by default and points an arrow at it.
        int y = location[1] + anchor.getHeight() + height <= screenHeight ? location[1] + anchor.getHeight() : location[1] - height;
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], Math.max(0, y));
        if (builder.onShowListener != null) {
            builder.onShowListener.onShow(this);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }

    public interface OnShowListener {
        void onShow(SimpleTooltip tooltip);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int textColor = Color.BLACK;
        private int backgroundColor = Color.WHITE;
        private int contentLayout;
        private int textViewId;
        private int maxWidth;
        private boolean dismissOnInsideTouch = true;
        private boolean dismissOnOutsideTouch = true;
        private boolean modal;
        private boolean animated;
        private boolean transparentOverlay = true;
        private OnShowListener onShowListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) { this.anchorView = anchorView; return this; }
        public Builder text(int textRes) { text = context.getText(textRes); return this; }
        public Builder text(CharSequence text) { this.text = text; return this; }
        public Builder textColor(int color) { textColor = color; return this; }
        public Builder backgroundColor(int color) { backgroundColor = color; return this; }
        public Builder maxWidth(int dimenRes) { maxWidth = context.getResources().getDimensionPixelSize(dimenRes); return this; }
        public Builder dismissOnInsideTouch(boolean dismiss) { dismissOnInsideTouch = dismiss; return this; }
        public Builder dismissOnOutsideTouch(boolean dismiss) { dismissOnOutsideTouch = dismiss; return this; }
        public Builder modal(boolean modal) { this.modal = modal; return this; }
        public Builder animated(boolean animated) { this.animated = animated; return this; }
        public Builder transparentOverlay(boolean transparentOverlay) { this.transparentOverlay = transparentOverlay; return this; }
        public Builder contentView(int layoutRes, int textViewId) { contentLayout = layoutRes; this.textViewId = textViewId; return this; }
        public Builder onShowListener(OnShowListener listener) { onShowListener = listener; return this; }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
