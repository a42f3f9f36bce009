package com.zalriren.snaphomework.galleryutils;

import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

/**
 * Holds the documents picked in the current FilePickerActivity session and tells the screen how
 * many are selected.
 */
public class PickerManager {
    private static final PickerManager INSTANCE = new PickerManager();

    /**
     * The picker accepts at most this many documents at once.
     */
    private final int maxCount = 10;
    private final ArrayList<MediaFileInfo> selected = new ArrayList<>();
    private PickerManagerListener listener;

    private PickerManager() {
    }

    public static PickerManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new picker screen registers itself here, which starts a new selection.
     */
    public void setPickerManagerListener(PickerManagerListener listener) {
        this.listener = listener;
        selected.clear();
    }

    public void add(MediaFileInfo file) {
        if (file != null && !selected.contains(file)) {
            selected.add(file);
            notifyListener();
        }
    }

    public void remove(MediaFileInfo file) {
        if (selected.remove(file)) {
            notifyListener();
        }
    }

    public int getCurrentCount() {
        return selected.size();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public ArrayList<MediaFileInfo> getSelectedFilePaths() {
        return new ArrayList<>(selected);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onItemSelected(selected.size());
        }
    }
}
