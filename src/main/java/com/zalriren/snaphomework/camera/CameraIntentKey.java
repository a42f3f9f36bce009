/*
 * Holds string constants for camera screen intents; CeleberityCameraActivity uses SNAP_NOTES as
 * the extra key for the notes it returns when back is pressed.
 */
package com.zalriren.snaphomework.camera;

public class CameraIntentKey {

    public static final String DROPBOX = "dropbox";
    public static final String GALLERY = "gallery";
    public static final String AUDIO = "audio";
    public static final String DOCS = "docs";
    public static final String OTHER = "other";
    public static final String ADD_MORE = "add_more";
    public static String SNAP_NOTES="SNAP_NOTES";


}
