// Stand-in for Material Dialogs 0.9 (com.afollestad.material-dialogs:core; the 0.9 line needs the
// old support library, later lines have another API): a title, content and buttons shown in a
// platform AlertDialog, with the builder calls the app makes.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Unlike the library's MaterialDialog, which is itself a Dialog, this class only wraps a platform
 * AlertDialog and offers nothing but show(), so calls such as dismiss() or isShowing() made on the
 * library's dialog have no counterpart here.
 */
public class MaterialDialog {
    private final AlertDialog dialog;

    private MaterialDialog(final Builder b) {
        AlertDialog.Builder ab = new AlertDialog.Builder(b.context);
        if (b.title != null) {
            ab.setTitle(b.title);
        }
        if (b.content != null) {
            ab.setMessage(b.content);
        }
        if (b.positiveText != null) {
            ab.setPositiveButton(b.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (b.onPositive != null) {
                        b.onPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                }
            });
        }
        if (b.negativeText != null) {
            ab.setNegativeButton(b.negativeText, null);
        }
        dialog = ab.create();
        if (b.dismissListener != null) {
            dialog.setOnDismissListener(b.dismissListener);
        }
    }

    public void show() {
        dialog.show();
    }


    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder positiveText(int positiveRes) {
            positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            negativeText = context.getText(negativeRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog d = build();
            d.show();
            return d;
        }
    }
}
