/*
 * Sends one chat message to the server on a background thread and mirrors its delivery state in a
 * local content provider. run() POSTs a JSON body to a conversation's messages endpoint. The body
 * carries the text and client message id, plus the session id and meta when present. The message
 * row is marked in progress before the body is written, then sent or failed once the response or
 * an exception arrives. Each status change goes through updateMessageStatus, which updates the
 * stored row and broadcasts a refresh for the chat. Nothing is sent, and no status changes, when
 * conversationId is null.
 */
package app.dorveno;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.provider.ZohoLDContract;

import app.drawable.AppContextHolder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import n3.ChatMessage;

import org.json.JSONObject;

import app.articles2.ChatUtils;

import i3.JsonUtils;

public class MessageSender extends Thread {

    private String chatId;

    private ChatMessage message;

    private String conversationId;

    private Hashtable meta;

    // Body of the error response, collected when the server rejects the message
    private String errorResponse="";// No I18N

    /**
     * meta may be null, in which case the request omits it; a null conversationId makes run() a
     * no-op.
     */
    public MessageSender(String chatId, ChatMessage message, Hashtable meta, String conversationId) {
        this.chatId = chatId;
        this.message = message;
        this.meta = meta;
        this.conversationId = conversationId;
    }
    /**
     * Writes the status value into the STATUS column of every row whose MSGID equals clientMsgId,
     * then sends a local "receivelivechat" broadcast tagged with this chat's id so listeners
     * reload the chat.
     */
    private void updateMessageStatus(String clientMsgId, ZohoLDContract.MSGSTATUS status) {
        ContentResolver resolver = AppContextHolder.getInstance().getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("STATUS", status.value());// No I18N
        resolver.update(ZohoLDContract.d_2.a, values, "MSGID=?", new String[]{clientMsgId});// No I18N

        Intent intent = new Intent("receivelivechat");// No I18N
        intent.putExtra("message", "refreshchat");// No I18N
        intent.putExtra("chid", this.chatId);// No I18N
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public void run() {

        try {
            if (conversationId != null) {

                // Visitor scope and conversation id fill the two path slots, so scope s and id 42
                // give /visitor/v2/s/conversations/42/messages after the base URL.
                String u = UrlUtil.e()+String.format("/visitor/v2/%1$s/conversations/%2$s/messages", ChatUtils.getVisitorScope(), conversationId);// No I18N
                ChatUtils.log("Conversation SendMessage | API call");// No I18N
                URL url = new URL(u);
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");// No I18N
                httpURLConnection.addRequestProperty("X-SIQ-Channel", "android");// No I18N
                httpURLConnection.addRequestProperty("Content-Type", "application/json");// No I18N

                int version = ChatUtils.getVersionCode();
                httpURLConnection.addRequestProperty("X-Mobilisten-Version", version+"");// No I18N
                httpURLConnection.setRequestProperty("X-Mobilisten-Version-Name", ChatUtils.getVersionName());// No I18N
                httpURLConnection.setRequestProperty("X-Mobilisten-Platform", ChatUtils.getPlatform());// No I18N

                // Marking the message in progress before any network I/O lets the chat show it as
                // pending while the request runs.
                updateMessageStatus(message.getMessageId(), ZohoLDContract.MSGSTATUS.ONPROGRESS);
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("text", message.getText());// No I18N
                data.put("client_message_id", message.getMessageId());// No I18N
                if (ChatUtils.getSessionId() != null) {
                    data.put("session_id", ChatUtils.getSessionId());// No I18N
                }
                if (meta != null) {
                    // meta is converted with JsonUtils.toJson before being nested under the "meta"
                    // key.
                    data.put("meta", JsonUtils.toJson(meta));// No I18N
                }
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));// No I18N
                JSONObject j = new JSONObject(data);
                writer.write(j.toString());
                writer.flush();
                // Closing the writer before getResponseCode ensures the whole body has been sent
                // when the status is read.
                writer.close();
                int responseCode = httpURLConnection.getResponseCode();
                ChatUtils.log("Conversation SendMessage | status code: "+responseCode);// No I18N
                // Only 204 counts as success; a 200 or any other code marks the message failed.
                if (responseCode == 204) {
                    updateMessageStatus(message.getMessageId(), ZohoLDContract.MSGSTATUS.SENT);
                } else {
                    updateMessageStatus(message.getMessageId(), ZohoLDContract.MSGSTATUS.FAILURE);
                    InputStream es = httpURLConnection.getErrorStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(es));
                    String line;
                    // Error body lines are concatenated without separators into errorResponse.
                    while((line = br.readLine()) != null) {
                        errorResponse+=line;//No I18N
                    }
                    br.close();
                }
            }


        } catch (Exception e) {
            // Any exception, including one thrown while building the URL or writing the body,
            // leaves the message marked failed.
            updateMessageStatus(message.getMessageId(), ZohoLDContract.MSGSTATUS.FAILURE);
            ChatUtils.logException(e);
        }


    }
}
