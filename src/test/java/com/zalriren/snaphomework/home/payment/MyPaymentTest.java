package com.zalriren.snaphomework.home.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyPaymentTest {

    /**
     * A parent who paid a SnapPay (the payment as the backend keeps a paid one) opens the My
     * Payments tab and its SnapPay receipts: the payment shows with its order, child, class and amount.
     */
    @Test
    public void aParentSeesAPaidSnapPayInMyPayments() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo parent = cls.as(4, "Asha Rao");
        Date now = new Date();
        BackendServer.add("payments", Map.of("order_id", "ORD42", "user_id", parent.getUserID(),
                "ref_id", 1, "status", 1, "category_id", 1, "amount", 250, "parent_student_name", "Riya", "grade_name", "Class 3",
                "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(now),
                "payment_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now)));

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_others);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Receipts of the SnapPay you paid")));
        SignedIn.tap(home, "Receipts of the SnapPay you paid");
        Intent next = SignedIn.nextScreen(home);
        assertEquals(MyPayment.class.getName(), next.getComponent().getClassName());

        MyPayment receipts = Robolectric.buildActivity(MyPayment.class, next).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(receipts, "Riya | Class 3")));
        assertTrue(SignedIn.shows(receipts, "#ORD42"));
        assertTrue(SignedIn.shows(receipts, "250"));
        assertFalse(SignedIn.shows(receipts, "Price"));
    }

    /** A parent's SnapCash top-up (log type 14) among the SnapPay receipts shows with its amount. */
    @Test
    public void aSnapCashTopUpShowsItsAmount() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo parent = cls.as(4, "Asha Rao");
        Date now = new Date();
        BackendServer.add("payments", Map.of("order_id", "ORD43", "user_id", parent.getUserID(),
                "ref_id", 1, "status", 1, "category_id", 1, "type", 14, "amount", 300, "payment_mode", "UPI",
                "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(now),
                "payment_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now)));

        MyPayment receipts = Robolectric.buildActivity(MyPayment.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPayment.class)).setup().get();
        String topUp = receipts.getString(R.string.added_SnapCash_money);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(receipts, topUp)));
        assertTrue(SignedIn.shows(receipts, receipts.getString(R.string.rs) + "300"));
    }
}
