/*
 * Callback that reports how many items are selected after each selection change.
 */
package com.zalriren.snaphomework.galleryutils;

public interface PickerManagerListener {

    void onItemSelected(int currentSelectedItemCount);
}
