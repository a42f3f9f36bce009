/*
 * Checks that a message sent from ChatActivity reaches the chat service and shows in the list. The
 * test creates a homework through the backend and uses its id as the chat's extra. It creates the
 * LorveVioService itself and registers that service's binder, so the activity's bind is answered
 * with it. After the send, the messages helper logs in to the service's REST API as the teacher
 * and reads the dialog's stored messages, so the check covers both the screen and what the server
 * kept.
 */
package com.zalriren.snaphomework.calltoexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.calltoexpert.chat.ChatActivity;
import com.zalriren.snaphomework.calltoexpert.lorvevio.LorveVioService;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** A teacher opens the chat of a homework and sends a message: the chat service keeps it and the list shows it. */
    @Test
    public void aTeacherSendsAMessage() throws Exception {
        SignedIn cls = SignedIn.newClass();
        UserInfo teacher = cls.as(3, "Meena Iyer");
        // The activity id returned in result.id is the chat's key, passed on as the "id" extra.
        int log = SignedIn.ask("v4/activity/add_activity", "user_id", "" + teacher.getUserID(), "type", "1", "title", "Bring your atlas",
                "grade_id][0", "" + cls.gradeId).getJSONObject("result").getInt("id");
        // Robolectric hands a bound service's binder to the client as the system would
        Application app = RuntimeEnvironment.getApplication();
        LorveVioService service = Robolectric.buildService(LorveVioService.class).create().get();
        // The binder must be registered for this component name before the activity is built,
        // because the activity binds as it starts.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LorveVioService.class), service.onBind(null));

        Intent open = new Intent(app, ChatActivity.class).putExtra("id", log).putExtra("name", "Bring your atlas");
        // setup takes the activity through create, start and resume, so the bind and the history
        // request start here.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // the chat is open once its history has come in
        assertTrue("the chat opens", SignedIn.waitFor(() -> chat.getConnectingToExpert() != null
                && chat.getConnectingToExpert().getView() != null
                && chat.getConnectingToExpert().getView().findViewById(R.id.progress).getVisibility() == View.GONE));
        EditText text = chat.findViewById(R.id.editMessage);
        text.setText("Page 12 tomorrow");
        // The text is typed before the tap; the send reads what is in the edit box.
        chat.findViewById(R.id.sendButton).performClick();
        RecyclerView list = chat.findViewById(R.id.messages_recycleview);
        // All three must hold together: one list item, an emptied edit box, and the text on
        // screen.
        assertTrue("the message shows in the list", SignedIn.waitFor(() -> list.getAdapter().getItemCount() == 1
                && text.getText().length() == 0 && SignedIn.shows(chat, "Page 12 tomorrow")));

        JSONArray kept = messages(teacher);
        assertEquals(1, kept.length());
        assertEquals("Page 12 tomorrow", kept.getJSONObject(0).getString("message"));
        // The stored sender is the teacher's chat-service id from ccId, not the app's user id.
        assertEquals(teacher.ccId(), kept.getJSONObject(0).getInt("sender_id"));
    }

    /** The messages of the chat's dialog, as the chat service's REST API answers them to the user. */
    private static JSONArray messages(UserInfo user) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String api = ServerConfig.Companion.getBASE_URL() + "messaging/";
        // The login is a form POST with the user's chat-service login and password, sent to
        // BASE_URL plus messaging/login.
        Request login = new Request.Builder().url(api + "login").post(new FormBody.Builder()
                .add("login", user.ccLogin()).add("password", user.cc_password()).build()).build();
        String token;
        try (Response r = http.newCall(login).execute()) {
            // The token from the login reply is sent as the Lorvevio-Token header on the next
            // request; each try block closes its response.
            token = new JSONObject(r.body().string()).getString("token");
        }
        // the chat's dialog is the first one the chat service made
        try (Response r = http.newCall(new Request.Builder().url(api + "messages?chat_dialog_id=1")
                .header("Lorvevio-Token", token).build()).execute()) {
            // The reply holds the messages under "items", returned as they come.
            return new JSONObject(r.body().string()).getJSONArray("items");
        }
    }
}
