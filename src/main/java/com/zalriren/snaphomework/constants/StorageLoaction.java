/*
 * Shared storage paths and file-type lists. Download targets sit under
 * SnapApplication.STORAGE_DIR, while sent, captured, recorded and signed content sits under
 * APP_STORAGE_DIR. These values aren't compile-time constants, so both base paths are read once,
 * when the interface is initialised.
 */
package com.zalriren.snaphomework.constants;

import com.zalriren.snaphomework.SnapApplication;

import java.util.Arrays;
import java.util.List;

public interface StorageLoaction {
    String SnapHW_PDF = SnapApplication.STORAGE_DIR + "/SnapHW_PDF";
    String SnapHW_Images = SnapApplication.STORAGE_DIR + "/SnapHW_Images";
    String SnapHW_Download_Files = SnapApplication.STORAGE_DIR + "/SnapHW_Files";
    String SnapHW_Sent_Images = SnapApplication.APP_STORAGE_DIR + "/Sent";
    String SnapHW_Notes = SnapApplication.APP_STORAGE_DIR + "/SnapNotes";
    String SnapHW_Capture_Images = SnapApplication.APP_STORAGE_DIR + "/CaptureImages";
    String SnapHW_Video_Recording = SnapApplication.APP_STORAGE_DIR + "/VideoRecording";
    String SnapHW_Rec_Audio = SnapApplication.APP_STORAGE_DIR + "/Audio";
    String SnapHW_SnapSign = SnapApplication.APP_STORAGE_DIR + "/SnapSign";
    String SnapHW_Documents = SnapApplication.APP_STORAGE_DIR + "/Documents";
    /**
     * Arrays.asList gives a fixed-size list, so calling add or remove on it throws
     * UnsupportedOperationException. Entries are lower case with no leading dot, and contains is
     * case-sensitive, so a lookup must normalise the same way.
     */
    List<String> FILE_EXTENSIONS = Arrays.asList("pdf", "doc", "rtf", "docx", "doc", "xls", "xlsx", "ppt", "pptx", "mp3", "mpa", "m4a", "mp4", "mov", "png", "jpg", "txt", "odp", "odt");
    List<String> SIGN_DOCS_FILE_EXTENSIONS = Arrays.asList("pdf", "doc", "docx", "png", "jpg");
    /**
     * 1024 by 1365 is roughly a 3:4 width-to-height ratio.
     */
    int DEFAULT_IMAGE_HEIGHT_SIZE = 1365;
    int DEFAULT_IMAGE_WIDTH_SIZE = 1024;
}
