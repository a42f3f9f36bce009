package com.zalriren.snaphomework.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalriren.snaphomework.models.ActivityLog;
import com.zalriren.snaphomework.models.SnapNote;
import com.zalriren.snaphomework.models.TeacherUnsentInfo;
import com.zalriren.snaphomework.models.UserAccount;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.MediaFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The device's store of posts not yet sent, their files, and the accounts signed in on it. */
@RunWith(RobolectricTestRunner.class)
public class SnapDatabaseHelperRulesTest {
    private SnapDatabaseHelper db;

    @Before
    public void open() {
        SnapDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        db = SnapDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Unsent posts of one user: an event picks one type (4 all), newest first, grade and tag
     * names joined; a post left without a class is dropped (a snap note, type 14, is kept), and
     * deleting a post removes its classes, tags and files.
     */
    @Test
    public void unsentPostsAreReadByTypeNewestFirstAndPostsWithoutAClassAreDropped() {
        long homework = db.insertActivity(7, "", "", 1, 3, "1", "Read chapter 4", "", "", 1, "", 1);
        db.insertGrades(homework, 31, "Class 3", 7);
        db.insertGrades(homework, 41, "Class 4", 7);
        db.insertTags(homework, 1, "maths");
        db.insertTags(homework, 2, "reading");
        db.insertMedia(homework, new MediaFileInfo());
        long notice = db.insertActivity(7, "", "", 4, 3, "2", "School closed", "", "", 0, "", 1);
        db.insertGrades(notice, 31, "Class 3", 7);
        db.insertActivity(7, "", "", 1, 3, "3", "No class chosen", "", "", 0, "", 1);
        long note = db.insertActivity(7, "", "", 14, 3, "4", "My note", "", "", 0, "", 1);
        long otherUsers = db.insertActivity(8, "", "", 1, 3, "5", "Someone else's", "", "", 0, "", 1);
        db.insertGrades(otherUsers, 31, "Class 3", 8);

        List<ActivityLog> homeworkOnly = new ArrayList<>();
        db.getTeacherLog((ArrayList<ActivityLog>) homeworkOnly, 7, 1);
        assertEquals(List.of("Read chapter 4"), titles(homeworkOnly));
        TeacherUnsentInfo first = homeworkOnly.get(0).unsentInfos;
        assertEquals("Class 3,Class 4", homeworkOnly.get(0).grade_name);
        assertEquals("maths,reading", first.tags);
        assertEquals(1, first.images.size());
        assertTrue(homeworkOnly.get(0).isfailed);
        assertEquals("the classless post was dropped while read", 3, db.getTeacherLogCount(7));

        List<ActivityLog> all = new ArrayList<>();
        db.getTeacherLog((ArrayList<ActivityLog>) all, 7, 4);
        assertEquals(List.of("My note", "School closed", "Read chapter 4"), titles(all));
        assertEquals((int) note, all.get(0).unsentInfos.id);

        db.deleteActivity((int) homework);
        assertEquals(2, db.getTeacherLogCount(7));
        assertTrue(db.getGrades((int) homework).isEmpty());
        assertTrue(db.getTages((int) homework).isEmpty());
        assertEquals("another post's classes stay", 1, db.getGrades((int) notice).size());
    }

    /**
     * Files read back with a post: a local file stored with no type reads as an image (1); a
     * signature document (type 8) brings its extra pages; a snap note's linked audio (4) and
     * video rows hang under the note and are not notes themselves.
     */
    @Test
    public void aPostsFilesComeBackWithTheirTypesPagesAndLinks() {
        long sign = db.insertActivity(7, "", "", 8, 3, "1", "Sign the form", "", "", 1, "", 1);
        db.insertGrades(sign, 31, "Class 3", 7);
        MediaFileInfo form = new MediaFileInfo();
        form.extension = "pdf";
        form.media_type = 2;
        form.morePages.add("/pages/1.jpg");
        form.morePages.add("/pages/2.jpg");
        db.insertTeacherMediaForSign(String.valueOf(sign), form);
        db.insertMedia(sign, new MediaFileInfo());

        long notes = db.insertActivity(7, "", "", 14, 3, "2", "Notes", "", "", 1, "", 1);
        SnapNote page = new SnapNote();
        page.linkedAudio = new SnapNote();
        page.linkedAudio.media_type = 4;
        page.linkedVideo = new SnapNote();
        page.linkedVideo.media_type = 3;
        page.linkedVideo.path = "/notes/v.mp4";
        db.insertSnapNotesMedia(notes, page);

        ArrayList<ActivityLog> logs = new ArrayList<>();
        db.getTeacherLog(logs, 7, 4);
        TeacherUnsentInfo noteInfo = logs.get(0).unsentInfos;
        TeacherUnsentInfo signInfo = logs.get(1).unsentInfos;

        assertEquals(2, signInfo.images.size());
        assertEquals(List.of("/pages/1.jpg", "/pages/2.jpg"), signInfo.images.get(0).morePages);
        assertEquals(2, signInfo.images.get(0).media_type);
        assertEquals("an untyped local file is an image", 1, signInfo.images.get(1).media_type);

        assertTrue(noteInfo.images.isEmpty());
        assertEquals(1, noteInfo.mSnapNotes.size());
        SnapNote read = noteInfo.mSnapNotes.get(0);
        assertEquals(4, read.linkedAudio.media_type);
        assertEquals("/notes/v.mp4", read.linkedVideo.path);
        assertNull(read.linkedAudio.linkedAudio);
    }

    /**
     * Accounts on the device: signing in again under the other credential (phone instead of
     * email) updates the same row, one account is active at a time, an unknown id reads as an
     * empty account, and signing out clears ids and passwords but keeps names.
     */
    @Test
    public void oneRowPerAccountAndOneActiveAccount() {
        UserInfo user = UserInfo.getInstance(RuntimeEnvironment.getApplication());
        user.clear();
        signIn(user, 11, "Asha@Example.com", "asha@example.com", "9876543210", "Asha Rao");
        signIn(user, 11, "9876543210", "asha@example.com", "9876543210", "Asha R");
        assertEquals(1, db.getUserAccounts().size());
        assertEquals("9876543210", db.getUserAccount(11).getLoginCredential());
        assertEquals("Asha R", db.getUserAccount(11).getUserName());

        signIn(user, 12, "meena@example.com", "meena@example.com", "", "Meena Iyer");
        assertEquals(2, db.getUserAccounts().size());
        assertEquals(0, db.getUserAccount(11).getStatus());
        assertEquals(1, db.getUserAccount(12).getStatus());
        assertEquals("meena@example.com", db.getUserAccount(12).getLoginCredential());

        UserAccount nobody = db.getUserAccount(99);
        assertEquals(0, nobody.getUserId());
        assertNull(nobody.getUserName());

        db.logoutUsersAccount();
        for (UserAccount account : db.getUserAccounts()) {
            assertEquals(0, account.getUserId());
            assertEquals(0, account.getStatus());
            assertEquals("", account.getPassword());
        }
        assertEquals(List.of("Asha R", "Meena Iyer"), List.of(db.getUserAccounts().get(0).getUserName(),
                db.getUserAccounts().get(1).getUserName()));
    }

    private void signIn(UserInfo user, int id, String login, String email, String phone, String name) {
        user.setUserID(id);
        user.setRoleID(4);
        user.setUserName(name);
        user.setEmail(email);
        user.setPhoneNumber(phone);
        user.setLoginUsername(login);
        user.setUserPassword("secret1");
        db.insertUserAccount(user);
    }

    private static List<String> titles(List<ActivityLog> logs) {
        List<String> titles = new ArrayList<>();
        for (ActivityLog log : logs) {
            titles.add(log.unsentInfos.title);
        }
        return titles;
    }
}
