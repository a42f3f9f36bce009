/*
 * Checks that a large PDF picked from device storage is uploaded with a class update and served
 * back byte for byte. The file is written to external storage's Documents folder after
 * DeviceMedia.install. The picker opened from ClassUpdate lists the file and selects it, and
 * update.post sends the update. The parent's feed, fetched through SignedIn.ask, must then carry a
 * storage link whose download equals PDF.
 */
package com.zalriren.snaphomework.galleryutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zalriren.snaphomework.DeviceMedia;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.create_activtiy.ClassUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {

    /** A PDF of 6.6 MB, over the storage client's part size (5 MB): it goes to storage in parts. */
    private static final byte[] PDF = ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\n"
            + IntStream.range(0, 600_000).mapToObj(i -> String.format("%%%09d\n", i)).collect(Collectors.joining())
            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);

    /**
     * PDF's padding lines are "%", nine digits and a newline, 11 bytes each. So 600,000 of them
     * give 6,600,000 bytes before the short header and trailer are added.
     */
    @Test
    public void aDocumentPickedFromTheDeviceIsPostedWithAClassUpdate() throws Exception {
        // The Drive test creates its class with the same sw_storage argument before posting.
        SignedIn school = SignedIn.newClass("sw_storage", 1);
        int parent = school.as(4, "Meera Parent").getUserID();
        school.as(3, "Asha Teacher");
        // a PDF in the device's documents folder, which its media store lists
        DeviceMedia.install();
        File docs = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS);
        // mkdirs runs only when the folder is absent; the assertion fails the test if it still
        // can't be made.
        assertTrue(docs.isDirectory() || docs.mkdirs());
        Files.write(new File(docs, "Fractions.pdf").toPath(), PDF);

        ClassUpdate update = ClassUpdate.open();
        FilePickerActivity picker = update.pickDocument().get();
        assertTrue(SignedIn.shows(picker, "Select a document"));
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(picker, "Fractions.pdf")));
        // Tapping the row selects the file, which the attachments counter on the next line
        // reflects.
        SignedIn.tap(picker, "Fractions.pdf");
        assertTrue(SignedIn.shows(picker, "Attachments (1/10)"));
        SignedIn.tap(picker, "Done");
        update.post(picker, "Fractions worksheet", "Class 3");

        // the parent finds the update in the feed with the stored copy of the PDF
        assertTrue(SignedIn.waitFor(() -> feed(parent).contains("Fractions worksheet")));
        // The feed's JSON escapes slashes as \/, so they are unescaped before matching. The
        // pattern captures a quoted URL under the storage base's snaphw/ path that ends in .pdf.
        Matcher link = Pattern.compile("\"(" + Pattern.quote(ServerConfig.Companion.getSTORAGE_URL()) + "snaphw/[^\"]+\\.pdf)\"")
                .matcher(feed(parent).replace("\\/", "/"));
        // The feed text is the failure message, so a missing link shows what the backend returned.
        assertTrue(feed(parent), link.find());
        try (InputStream in = new URL(link.group(1)).openStream()) {
            assertArrayEquals(PDF, in.readAllBytes());
        }
    }

    /**
     * Checked exceptions become AssertionError, so feed can be called inside waitFor's lambda.
     */
    private static String feed(int userId) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

