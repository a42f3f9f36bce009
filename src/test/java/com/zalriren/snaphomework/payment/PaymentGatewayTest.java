/*
 * Follows a fee post from the teacher to the payment gateway and back. The teacher's post is added
 * with an amount. The parent opens it, confirms the admission-number dialog, fills the billing
 * form, picks a debit card and reaches WebViewActivity. Each screen is built on its own, so
 * results between screens are passed by hand with receiveResult. Backing out of the gateway leads
 * to PaymentStatusCheck, and the backend's paid and unpaid lists are read last to check the parent
 * is still unpaid.
 */
package com.zalriren.snaphomework.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.ccavenue.WebViewActivity;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaymentGatewayTest {

    /**
     * A parent paying a SnapPay fills the billing form, picks a debit card and reaches the payment
     * gateway; back from it without paying, the app's status check shows the payment unsuccessful
     * and the school's list still has the parent unpaid.
     */
    @Test
    public void theGatewayLeavesTheSnapPayUnpaid() throws Exception {
        SignedIn cls = SignedIn.newClass();
        // Kept in string form because ask takes its parameters as strings.
        String teacher = "" + cls.as(3, "Meena Iyer").getUserID();
        // The post id is kept so the payers for this post can be asked for at the end.
        int pay = SignedIn.ask("v4/activity/add_activity", "user_id", teacher, "type", "11", "title", "Annual day costume",
                "amount", "500", "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
        // The parent is added after the post, and the home screen below is opened right after it.
        int parent = cls.as(4, "Asha Rao").getUserID();

        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Annual day costume")));
        SignedIn.tap(home, "Annual day costume");
        ActivityDetailsScreen details = Robolectric.buildActivity(ActivityDetailsScreen.class, SignedIn.nextScreen(home)).setup().get();
        details.findViewById(R.id.btnPay).performClick();
        // The admission-number dialog fragment appears only after posted work runs, and its
        // proceed button leads to the billing form.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("fragment_admission_no"))
                .getDialog().findViewById(R.id.proceed).performClick();
        Intent billing = SignedIn.nextScreen(details);

        // the billing form: the parent fills it and confirms; the saved message closes it
        AddShippingDetails form = Robolectric.buildActivity(AddShippingDetails.class, billing).setup().get();
        type(form, R.id.email, "asha.rao@example.com");
        type(form, R.id.phone, "9876543210");
        type(form, R.id.address, "12 Lake Road");
        type(form, R.id.city, "Pune");
        type(form, R.id.state, "Maharashtra");
        type(form, R.id.zipcode, "411001");
        type(form, R.id.admission_no, "GV-1042");
        form.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue("the billing details are saved", SignedIn.waitFor(() -> SignedIn.shows(form, "billing details are saved")));
        // Advances the clock six seconds so the form's delayed close has run; the next lines check
        // that it is finishing with RESULT_OK.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        // The two activities are not linked here, so RESULT_OK is handed back to the details
        // screen by hand; that is what makes it open the payment modes.
        Shadows.shadowOf(details).receiveResult(billing, Activity.RESULT_OK, null);

        // the payment modes: a debit card
        Intent modes = SignedIn.nextScreen(details);
        // assertNotNull comes first so a missing screen fails with a message instead of a
        // NullPointerException on getComponent.
        assertNotNull("the payment modes open", modes);
        assertEquals(SelectPayMentMode.class.getName(), modes.getComponent().getClassName());
        SelectPayMentMode select = Robolectric.buildActivity(SelectPayMentMode.class, modes).setup().get();
        select.findViewById(R.id.debit).performClick();

        // the gateway: its key is fetched and the order posted to the gateway's page
        Intent gateway = SignedIn.nextScreen(select);
        assertNotNull("the gateway opens", gateway);
        assertEquals(WebViewActivity.class.getName(), gateway.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, gateway).setup().get();
        // A WebViewClient set on the view is taken as the sign that the order was posted to the
        // gateway's page.
        assertTrue("the order goes to the gateway", SignedIn.waitFor(() ->
                Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getWebViewClient() != null));

        // (Robolectric's WebView loads no page) back without paying: the app checks the order's status
        web.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(web).getResultCode());
        // The gateway's own result intent is passed on unchanged, so the status check gets
        // whatever order details it holds.
        Shadows.shadowOf(select).receiveResult(gateway, Activity.RESULT_CANCELED, Shadows.shadowOf(web).getResultIntent());
        Intent check = SignedIn.nextScreen(select);
        assertNotNull("the status check opens", check);
        PaymentStatusCheck status = Robolectric.buildActivity(PaymentStatusCheck.class, check).setup().get();
        assertTrue("the payment shows unsuccessful", SignedIn.waitFor(() -> SignedIn.shows(status, "Unsuccessful")));

        // the school's list of who paid: the parent is still unpaid
        JSONObject list = SignedIn.ask(ServerConfig.Companion.getPAID_UNPAID_USERS(), "log_id", "" + pay).getJSONObject("result");
        // Paid must be empty and UnPaid must hold exactly one entry, the parent created above.
        assertEquals(0, list.getJSONArray("Paid").length());
        JSONArray unpaid = list.getJSONArray("UnPaid");
        assertEquals(1, unpaid.length());
        assertEquals(parent, unpaid.getJSONObject(0).getInt("user_id"));
    }

    /**
     * Casts to TextView so that EditText fields and any other text views can be filled the same
     * way.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }
}
