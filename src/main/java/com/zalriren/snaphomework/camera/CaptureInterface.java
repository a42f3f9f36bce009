/*
 * Lets a capture screen return a chosen media path, add one file or a list, report its launch type
 * and its auto-submit and add-more settings, supply notes and toggle flash.
 */
package com.zalriren.snaphomework.camera;

import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import java.util.ArrayList;

public interface CaptureInterface {

    void useMedia(String value);

    void addMedia(String path, int materialType, int actualType, String extension, boolean videorecording);

    void addMedia(ArrayList<MediaFileInfo> data);

    int getActivityType();

    boolean autoSubmit();

    boolean isAddMorePage();
    ArrayList<SnapNote> getSnapNotes();

void toggleFlashMode();
}
