/*
 * Checks the extension and media-kind rules in FileUtils. An extension is taken from the last dot
 * of a full address and keeps its case, and a name with no dot, or null, gives an empty string.
 * The kind checks ignore case.
 */
package com.zalriren.snaphomework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsRulesTest {

    /** A file's kind from its name: the text after the last dot, then image 1, video 3, audio 4, anything else 2. */
    @Test
    public void aFilesKindComesFromItsLastExtension() {
        // Dots in earlier parts of the path and earlier in the name are passed over, so
        // report.v1.PDF gives PDF and not v1.PDF.
        assertEquals("PDF", FileUtils.getExtension("https://host/files/term.2/report.v1.PDF"));
        assertEquals("", FileUtils.getExtension("notes"));
        assertEquals("", FileUtils.getExtension(null));

        assertEquals(1, FileUtils.getMediaType("JPEG"));
        assertEquals(3, FileUtils.getMediaType("MOV"));
        assertEquals(4, FileUtils.getMediaType("wav"));
        assertEquals(2, FileUtils.getMediaType("pdf"));

        assertTrue(FileUtils.isAudio("MP3"));
        assertFalse(FileUtils.isAudio("mp4"));
        assertTrue(FileUtils.isVideo("3GP"));
        // odt counts as the PDF kind here, but doc does not, and hasDocument returns false for
        // null.
        assertTrue(FileUtils.isPDF("odt"));
        assertFalse(FileUtils.isPDF("doc"));
        assertTrue(FileUtils.hasDocument("XLSX"));
        assertFalse(FileUtils.hasDocument("png"));
        assertFalse(FileUtils.hasDocument(null));
        assertTrue(FileUtils.hasExtension("mov"));
        assertFalse(FileUtils.hasExtension("exe"));
    }
}
