/*
 * String keys that name where a file comes from: local storage or one of four remote services.
 */
package com.zalriren.snaphomework.constants;

public final class SourceType {
    public static final String LOCAL = "local";
    public static final String DROPBOX = "dropbox";
    public static final String GOOGLE_DRIVE = "googledrive";
    public static final String VIMEO = "vimeo";
    public static final String AWS = "aws";

}
