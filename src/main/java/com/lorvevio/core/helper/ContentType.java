package com.lorvevio.core.helper;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

public class ContentType {

    /**
     * Gets a content type from a File.
     *
     * @param file the file to check (might be null)
     * @return the content type, or null if the file is null or has no extension
     */
    public static String getContentType(File file) {
        // Returns null for a null file or a path with no extension. For any extension it returns a
        // type, or "unknown".
        if (file != null) {
            String file_extension = getFileExtension(file.getAbsolutePath());
            if (!TextUtils.isEmpty(file_extension)) {
                String mediaType = getContentType(file_extension);
                return mediaType;
            }
        }

        return null;
    }

    public static String getContentType(String extensionPath) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionPath);
        // The second lookup runs only when MimeTypeMap has no mapping. The result is never null.
        if (type == null) {
            // fall back to the MimeUtils lookup
            type = MimeUtils.guessMimeTypeFromExtension(extensionPath);
        }
        return type == null ? "unknown" : type;
    }

    /**
     * Returns the extension part of a filename
     * i.e. xxxx.jpg => jpg
     *
     * @param filePath path of the file
     * @return the extension part of a filename, or an empty string if there is none
     */
    private static String getFileExtension(String filePath) {
        String file_extension = filePath;
        // Cutting at the last slash first keeps dots in directory names out of the result.
        // "/a.b/c" gives "", and "/d/x.tar.gz" gives "gz".
        int pos = filePath.lastIndexOf('/');
        if (pos >= 0) {
            file_extension = filePath.substring(pos + 1);
        }

        if (!TextUtils.isEmpty(file_extension)) {
            pos = file_extension.lastIndexOf('.');
            if (pos >= 0) {
                return file_extension.substring(pos + 1);
            }
        }

        return "";
    }
}
