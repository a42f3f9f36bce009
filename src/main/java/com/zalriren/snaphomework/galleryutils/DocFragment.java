package com.zalriren.snaphomework.galleryutils;

/**
 * Parent of the document picker pages; the screen hosting them implements the listener.
 */
public class DocFragment extends BaseFragment {

    /**
     * The host screen; it is told the number of selected documents.
     */
    public interface PhotoPickerFragmentListener {
        void onItemSelected(int count);
    }
}
