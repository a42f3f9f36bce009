package com.zalriren.snaphomework.utils;

/** An entry of a Dropbox folder listing: file or folder, its type and where it is. */
public class DropboxValues {
    public String name = "";
    public String fileType = "";
    public String parentPath = "";
    public boolean isFolder;
}
