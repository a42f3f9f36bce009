/*
 * Tests a parent's SnapPay receipts. Payment rows are written straight into the backend's payments
 * table, then MyPayment is opened either through the home screen's Others tab or directly, and the
 * rows' text is checked. One test continues to a receipt's detail screen and follows share, then
 * Email, to the chooser intent, checking the attached image's URI and read grant. Another checks
 * how a row of type 14 is labelled.
 */
package com.zalriren.snaphomework.home.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.transactionhistory.TransactionHistoryDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyPaymentTest {

    /** A paid SnapPay of the parent's, as the backend keeps one. */
    private static void paid(UserInfo parent, String order) {
        // One Date feeds both columns so created and payment_date agree; Locale.ENGLISH keeps the
        // digits ASCII whatever the default locale. Map.of takes at most ten pairs and this map
        // uses all ten, so another column would need Map.ofEntries.
        Date now = new Date();
        BackendServer.add("payments", Map.of("order_id", order, "user_id", parent.getUserID(),
                "ref_id", 1, "status", 1, "category_id", 1, "amount", 250, "parent_student_name", "Riya", "grade_name", "Class 3",
                "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(now),
                "payment_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now)));
    }

    /**
     * A parent who paid a SnapPay (the payment as the backend keeps a paid one) opens the My
     * Payments tab and its SnapPay receipts: the payment shows with its order, child, class and amount.
     */
    @Test
    public void aParentSeesAPaidSnapPayInMyPayments() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo parent = cls.as(4, "Asha Rao");
        paid(parent, "ORD42");

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_others);
        // The Others tab fills asynchronously, so the entry is waited for before it is tapped.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Receipts of the SnapPay you paid")));
        SignedIn.tap(home, "Receipts of the SnapPay you paid");
        Intent next = SignedIn.nextScreen(home);
        assertEquals(MyPayment.class.getName(), next.getComponent().getClassName());

        MyPayment receipts = Robolectric.buildActivity(MyPayment.class, next).setup().get();
        // Child and class are joined with a pipe in one text, the order id is prefixed with #, and
        // the amount shows as stored.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(receipts, "Riya | Class 3")));
        assertTrue(SignedIn.shows(receipts, "#ORD42"));
        assertTrue(SignedIn.shows(receipts, "250"));
        // Price must be absent, so the row's placeholder label has to be overwritten by bound
        // data.
        assertFalse(SignedIn.shows(receipts, "Price"));
    }

    /**
     * A parent emails a paid SnapPay's receipt from its screen (share, Email): the mail app is
     * handed the receipt image as the app's content URI, with leave to read it.
     */
    @Test
    public void aParentEmailsAPaidSnapPaysReceipt() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo parent = cls.as(4, "Asha Rao");
        paid(parent, "ORD44");
        Application app = RuntimeEnvironment.getApplication();
        // Grants the media permissions up front so no permission request stands between the Email
        // choice and the receipt capture.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.ACCESS_MEDIA_LOCATION);
        // Robolectric gives each test its own external storage; a device keeps the one the app's folders were set on
        ShadowEnvironment.setExternalStorageDirectory(new File(SnapApplication.STORAGE_DIR).getParentFile().toPath());
        // Registers a mail activity for SENDTO mailto: so the package manager reports an email app
        // for the share path to use; without it the query would resolve to nothing.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

        MyPayment receipts = Robolectric.buildActivity(MyPayment.class, new Intent(app, MyPayment.class)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(receipts, "#ORD44")));
        SignedIn.tap(receipts, "#ORD44");
        // The detail screen is built from the intent MyPayment started when the row was tapped.
        TransactionHistoryDetail receipt = Robolectric.buildActivity(TransactionHistoryDetail.class, SignedIn.nextScreen(receipts)).setup().get();
        receipt.findViewById(R.id.rightIcon).performClick();
        SignedIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), receipt.getString(R.string.email));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the capture, posted 50 ms on
        // The chooser must be the next started activity, so nothing else may start between the
        // Email tap and this read.
        Intent chooser = Shadows.shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only scheme and authority are compared, which leaves the file's path free. The same URI
        // must also be the first ClipData item, and the read grant flag must be set on the mail
        // intent.
        assertEquals("content://" + ServerConfig.Companion.getFILE_PROVIDER_AUTHORITY(), stream.getScheme() + "://" + stream.getAuthority());
        assertEquals(stream, mail.getClipData().getItemAt(0).getUri());
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A parent's SnapCash top-up (log type 14) among the SnapPay receipts shows with its amount. */
    @Test
    public void aSnapCashTopUpShowsItsAmount() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo parent = cls.as(4, "Asha Rao");
        Date now = new Date();
        // Built inline rather than through paid because it needs type and payment_mode, and it too
        // fills Map.of's limit of ten pairs.
        BackendServer.add("payments", Map.of("order_id", "ORD43", "user_id", parent.getUserID(),
                "ref_id", 1, "status", 1, "category_id", 1, "type", 14, "amount", 300, "payment_mode", "UPI",
                "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(now),
                "payment_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now)));

        MyPayment receipts = Robolectric.buildActivity(MyPayment.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPayment.class)).setup().get();
        // The label and currency prefix come from the app's string resources, and the amount is
        // expected straight after the currency string with no space.
        String topUp = receipts.getString(R.string.added_SnapCash_money);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(receipts, topUp)));
        assertTrue(SignedIn.shows(receipts, receipts.getString(R.string.rs) + "300"));
    }
}
