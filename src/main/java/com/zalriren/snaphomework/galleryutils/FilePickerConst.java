package com.zalriren.snaphomework.galleryutils;

/**
 * Constants of the document picker.
 */
public class FilePickerConst {

    /**
     * Kinds of document the picker tells apart by extension; each gets its own icon.
     */
    public enum FILE_TYPE {
        EXCEL, WORD, PPT, PDF, TXT, MP3, UNKNOWN
    }
}
