/*
 * Text-selection action mode for an EditText: it swaps the menu for R.menu.menu without Select
 * All, and its copy item puts text on the clipboard. isActive is true from creation until
 * destruction of the mode. An optional dismiss listener is told when the mode ends.
 */
package com.zalriren.snaphomework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.zalriren.snaphomework.R;

public class CustomActionModeCallback implements ActionMode.Callback {
    private EditText body;
    private Context mContext;
    private ClipboardManager myClipboard;
    public boolean isActive = false;
    ActionModeDismissListener listener;

    public CustomActionModeCallback(Context context, EditText edittext) {
        mContext = context;
        body = edittext;
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }


    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        menu.removeItem(android.R.id.selectAll);
        isActive = true;
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed, so the inflated items stay
        // as they were created.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.copy) {
            try {
                int min = 0;
                int max = body.getText().length();
                if (body.isFocused()) {
                    final int selStart = body.getSelectionStart();
                    final int selEnd = body.getSelectionEnd();

                    // Selection start can exceed end after a backward drag, and both are -1 when
                    // there is no selection, so they are ordered and clamped. Start 7 and end 3
                    // copies 3 to 7; -1 and -1 copies nothing.
                    min = Math.max(0, Math.min(selStart, selEnd));
                    max = Math.max(0, Math.max(selStart, selEnd));
                }
                // Copy the selected text, or the whole text when not focused
                final CharSequence selectedText = body.getText().subSequence(min, max);
                ClipData myClip = ClipData.newPlainText("text", selectedText.toString());
                myClipboard.setPrimaryClip(myClip);
                // Collapses the selection to the start so the highlight clears. Any failure during
                // the copy is swallowed, and the mode still finishes.
                body.setSelection(0);
                Toast.makeText(mContext, "Text Copied", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }
            actionMode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // The listener runs before isActive is reset, so it still sees true.
        if (listener != null) {
            listener.onDismiss();
        }
        isActive = false;
        body.setSelection(0);
    }

    public void setDismissListener(ActionModeDismissListener dismissListener) {
        listener = dismissListener;
    }

    public interface ActionModeDismissListener {
        void onDismiss();
    }
}
