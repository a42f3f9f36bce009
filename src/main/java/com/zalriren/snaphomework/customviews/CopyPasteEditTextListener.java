/*
 * Declares a one-method callback, onUpdate, that takes and returns nothing.
 */
package com.zalriren.snaphomework.customviews;

public interface CopyPasteEditTextListener {
    void onUpdate();
}
