/*
 * Tests the Drive picker reached from a class update. Files are seeded into the backend's
 * drive_files under one Google account, and playServicesWithTheTeachersAccount gives the device
 * Play services and that account before the picker opens. The account chooser the picker starts is
 * answered by hand through ShadowActivity. The first test posts a picked file and follows its
 * drive/uc link in the parent's feed back to the same bytes. The second checks that the search
 * field narrows the list and that a shorter query brings hidden files back.
 */
package com.zalriren.snaphomework.googledrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.zalriren.snaphomework.PlayServices;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.create_activtiy.ClassUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DriveActivityTest {

    @Test
    public void aFilePickedFromDriveIsPostedWithAClassUpdate() throws Exception {
        SignedIn school = SignedIn.newClass("sw_storage", 1);
        int parent = school.as(4, "Meera Parent").getUserID();
        school.as(3, "Asha Teacher");
        // The content stored for the Drive file; the download at the end must equal it exactly.
        byte[] chart = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        BackendServer.add("drive_files", Map.of("account", "asha@gmail.com", "name", "Number chart.png",
                "mime_type", "image/png", "shared", true, "content", chart));
        playServicesWithTheTeachersAccount();

        ClassUpdate update = ClassUpdate.open();
        // Opens DriveActivity from the update's Drive entry.
        DriveActivity drive = update.pick(R.id.googleDrive, DriveActivity.class).get();
        // Play services' account chooser: the teacher picks the account
        ShadowActivity shadow = Shadows.shadowOf(drive);
        // Opening the picker starts the account chooser for a result. The reply is RESULT_OK with
        // the seeded account's name under KEY_ACCOUNT_NAME, as a chooser returns it.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "asha@gmail.com"));

        // The list loads only after the account is chosen, so it is awaited.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(drive, "Number chart.png")));
        SignedIn.tap(drive, "Number chart.png");
        SignedIn.tap(drive, "Done");
        update.post(drive, "Our number chart", "Class 3");

        // the parent finds the update in the feed with the file's link, which opens the file
        assertTrue(SignedIn.waitFor(() -> feed(parent).contains("Our number chart")));
        // Slashes are unescaped first; the link is any quoted http URL containing drive/uc.
        Matcher link = Pattern.compile("\"(http[^\"]*drive/uc[^\"]*)\"").matcher(feed(parent).replace("\\/", "/"));
        assertTrue(feed(parent), link.find());
        try (InputStream in = new URL(link.group(1)).openStream()) {
            assertArrayEquals(chart, in.readAllBytes());
        }
    }

    /** A file that a longer search hid shows again when the teacher shortens the search. */
    @Test
    public void aFileHiddenByTheSearchShowsAgainWhenTheSearchIsShortened() throws Exception {
        SignedIn school = SignedIn.newClass("sw_storage", 1);
        school.as(3, "Asha Teacher");
        // Both names begin with "Ma", but only "Maths notes.pdf" contains "Mat". The mime type is
        // chosen from the extension.
        for (String name : new String[] {"Map of India.png", "Maths notes.pdf"}) {
            BackendServer.add("drive_files", Map.of("account", "asha@gmail.com", "name", name,
                    "mime_type", name.endsWith(".png") ? "image/png" : "application/pdf", "shared", true, "content", new byte[] {1, 2, 3}));
        }
        playServicesWithTheTeachersAccount();

        DriveActivity drive = ClassUpdate.open().pick(R.id.googleDrive, DriveActivity.class).get();
        ShadowActivity shadow = Shadows.shadowOf(drive);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "asha@gmail.com"));
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(drive, "Map of India.png")));

        EditText search = drive.findViewById(R.id.search);
        // "Mat" matches only "Maths notes.pdf", so the map file must drop out of the list.
        search.setText("Mat");
        assertTrue(SignedIn.waitFor(() -> !SignedIn.shows(drive, "Map of India.png")));
        // With "Ma" both names match again, so both must be listed once more.
        search.setText("Ma");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(drive, "Map of India.png") && SignedIn.shows(drive, "Maths notes.pdf")));
    }

    /** What the device brings: Play services, and the teacher's Google account, which the app may see. */
    private static void playServicesWithTheTeachersAccount() {
        // Installs a package under PlayServices.PACKAGE, adds the account with type com.google and
        // grants GET_ACCOUNTS. With these the app can find Play services and list the account.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = PlayServices.PACKAGE;
        Shadows.shadowOf(app.getPackageManager()).installPackage(playServices);
        AccountManager.get(app).addAccountExplicitly(new Account("asha@gmail.com", "com.google"), null, null);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * Checked exceptions become AssertionError, so feed works inside waitFor's lambda.
     */
    private static String feed(int userId) {
        try {
            return SignedIn.ask("v4/notes/activity", "user_id", "" + userId).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
