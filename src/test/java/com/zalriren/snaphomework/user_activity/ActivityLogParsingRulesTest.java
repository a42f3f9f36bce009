package com.zalriren.snaphomework.user_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.LogMedia;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A feed item as the backend sends it, read into the ActivityLog that the feed and details show. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogParsingRulesTest {

    /**
     * The item's kind decides what is read: an assignment (1) reads its submission fields into
     * the shared ones, a type 19 needs no class or dates, any other without them is refused;
     * "status" marks a voided item, empty tags are dropped, a missing amount is NaN.
     */
    @Test
    public void anItemsKindDecidesWhichFieldsItReads() throws Exception {
        ActivityLog assignment = ActivityLogParsing.parseJSON(item(1).put("is_submit", 1).put("is_assignment", 1)
                .put("assginment_completed", 12).put("assginment_not_completed", 3).put("reject", "Redo page 2")
                .put("is_signed", 0).put("status", 0).put("Tags", new JSONArray().put("maths").put(JSONObject.NULL).put("null")));
        assertEquals(1, assignment.is_signed);
        assertEquals(1, assignment.is_registered);
        assertEquals(12, assignment.totalSignedParents);
        assertEquals(3, assignment.totalUnsignedParents);
        assertEquals("Redo page 2", assignment.transaction_id);
        assertEquals(0, assignment.voidstatus);
        assertEquals(List.of("maths"), assignment.tags);
        assertEquals("Class 3", assignment.grade_name);
        assertTrue(Double.isNaN(assignment.amount));

        ActivityLog notice = ActivityLogParsing.parseJSON(item(4).put("is_signed", 1).put("payment_id", "PAY7").put("amount", 500));
        assertEquals(1, notice.is_signed);
        assertEquals("PAY7", notice.transaction_id);
        assertEquals(1, notice.voidstatus);
        assertEquals(500, notice.amount, 0);

        JSONObject noClass = item(19);
        noClass.remove("grade_name");
        noClass.remove("due_date");
        assertNull(ActivityLogParsing.parseJSON(noClass.put("view_count", 9)).grade_name);
        assertEquals(9, ActivityLogParsing.parseJSON(noClass).read_count);

        JSONObject broken = item(4);
        broken.remove("grade_name");
        assertThrows(JSONException.class, () -> ActivityLogParsing.parseJSON(broken));
    }

    /**
     * An item's files: a local file gets its extension added to its name, a shared Dropbox link
     * becomes a direct one, a missing thumbnail is the file itself, a missing extension and name
     * come from the address, a file with no address is left out, a signature document (8)
     * without pages signs its own file.
     */
    @Test
    public void anItemsFilesGetNamesExtensionsAndDirectLinks() throws Exception {
        JSONArray media = new JSONArray()
                .put(media(1, "local", "https://host/files/notes", "pdf", "notes", 0))
                .put(media(2, "dropbox", "https://www.dropbox.com/s/x/term.jpg?dl=0", "jpg", "term.jpg", 0))
                .put(media(3, "drive", "https://drive.example/open/form.jpeg", "", "form", 8).put("thumbnail", "form.png"))
                .put(media(4, "drive", "https://drive.example/open/view?id=7", "jpg", "null", 0))
                .put(media(5, "drive", "no-address", "doc", "a.doc", 0))
                .put(media(6, "local", "https://host/files/x", "png", "docs/b.png", 0));
        ActivityLog log = ActivityLogParsing.parseJSON(item(4).put("LogMedia", media));

        assertEquals(5, log.logMedia.size());
        LogMedia local = log.logMedia.get(0);
        assertEquals("notes.pdf", local.file_name);
        assertTrue(local.signImages.isEmpty());

        LogMedia dropbox = log.logMedia.get(1);
        assertEquals("https://dl.dropboxusercontent.com/s/x/term.jpg", dropbox.media_name);
        assertEquals(dropbox.media_name, dropbox.thumb);
        assertEquals("term.jpg", dropbox.file_name);

        LogMedia form = log.logMedia.get(2);
        assertEquals("jpeg", form.extension);
        assertEquals("form.jpeg", form.file_name);
        assertEquals(form.media_name, form.thumb);
        assertEquals(1, form.signImages.size());
        assertEquals(form.media_name, form.signImages.get(0).image_path);

        assertEquals("viewid7.jpg", log.logMedia.get(3).file_name);
        assertEquals("/b.png", log.logMedia.get(4).file_name);
    }

    private static JSONObject item(int type) throws JSONException {
        return new JSONObject().put("id", 40).put("user_id", 7).put("activity_type", type).put("title", "Bring your atlas")
                .put("created", "2026-12-01 09:00:00").put("teacher_avatar", "").put("grade_name", "Class 3")
                .put("due_date", "").put("sent_by_date", "01 Dec").put("sent_by_time", "09:00").put("description", "")
                .put("sent_by_teacher", "Meena Iyer");
    }

    private static JSONObject media(int id, String source, String url, String ext, String name, int logType) throws JSONException {
        return new JSONObject().put("id", id).put("source_type", source).put("media_type", 2).put("media_name", url)
                .put("ext", ext).put("file_name", name).put("log_type", logType);
    }
}
