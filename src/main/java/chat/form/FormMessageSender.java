/*
 * Runs on its own thread to post one visitor form answer to the server's sendmessage.ls endpoint,
 * with the app key, access key and package name as headers, then updates the stored conversation
 * from the reply. A string reply of "context_completed" ends the form flow and assigns the first
 * filtered department if the chat has none. A map reply without errorMessage becomes a
 * ChatEventListener, is stored through SessionState, and is queued as the next question through
 * ChatMessageSender. Listener callbacks are posted to the handler from AppContextHolder. setMeta
 * must be called before start for the meta to be sent, and any exception is only logged.
 */
package chat.form;

import android.content.ContentResolver;
import android.content.SharedPreferences;

import com.zoho.livechat.android.comm.LiveChatAdapter;
import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.CursorUtility;

import app.articles2.ChatMessageSender;
import app.articles2.ChatUtils;
import app.articles2.DepartmentUtils;
import app.articles2.SessionState;
import app.chat.state.ChatRuntime;
import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.drawable.StringRes2;

import json.JsonUtils;

import model.ChatEventListener;
import model.Department;

import listener.ChatListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Sends a message in the form context and handles the server's reply.
 */
public class FormMessageSender extends Thread {

    /**
     * Read inside the posted runnables when they run, so a null listener just drops the callbacks.
     */
    private ChatListener listener;
    private SalesIQChat chat;
    private String visitorId;
    private String message;
    /**
     * When non-null, serialized to JSON and sent URL-encoded as the meta query parameter.
     */
    private Hashtable meta;

    /**
     * visitorId and message are both required; run returns without any request if either is null.
     */
    public FormMessageSender(SalesIQChat chat, String visitorId, String message) {
        this.chat = chat;
        this.visitorId = visitorId;
        this.message = message;
    }

    public void setListener(ChatListener l) {
        listener = l;
    }

    public void setMeta(Hashtable meta) {
        this.meta = meta;
    }

    @Override
    public void run() {
        if (visitorId == null || message == null) return;

        InputStream is = null;
        try {
            String url = UrlUtil.e() + "/" + ChatUtils.getPortalPath() + "/sendmessage.ls";
            // The message is URL-encoded in UTF-8 so spaces and symbols survive the query string;
            // for example "a b" is sent as "a+b".
            url += "?avuid=" + visitorId + "&msg=" + URLEncoder.encode(message, "UTF-8");
            if (meta != null) {
                url += "&meta=" + URLEncoder.encode(JsonUtils.toJson(meta), "UTF-8");
            }

            ChatUtils.log("Form: SendMessage.ls url: " + url);

            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // 30-second connect and read limits; a timeout throws and ends in the catch block
            // below.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            SharedPreferences p = UiUtils.getPreferences();
            // Keys come from the shared preferences and are null if they were never stored.
            String appkey = p.getString("salesiq_appkey", null);
            String authkey = p.getString("salesiq_accesskey", null);

            conn.addRequestProperty("x-appkey", appkey);
            conn.addRequestProperty("x-accesskey", authkey);
            conn.addRequestProperty("x-bundleid", AppContextHolder.getInstance().getContext().getPackageName());
            conn.setInstanceFollowRedirects(true);

            // getResponseCode sends the request; only a 200 reply is read, and any other code is
            // just logged.
            int errorCode = conn.getResponseCode();
            ChatUtils.log("Form: SendMessage.ls | code : " + errorCode);

            if (errorCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String resp = "";
                String word;
                // Lines are joined without separators, which the JSON parser does not need.
                while ((word = br.readLine()) != null) {
                    resp += word;
                }

                ContentResolver cr = AppContextHolder.getInstance().getContext().getContentResolver();

                // The reply must be a JSON array whose first element is a map holding objString;
                // any other shape throws and is caught below.
                ArrayList list = (ArrayList) JsonUtils.fromJson(resp);
                Hashtable response = (Hashtable) list.get(0);
                final Object result = response.get("objString");

                // A map result means the message was stored, so its mtime becomes the last message
                // time and the unread count goes up by one.
                if (!(result instanceof String)) {
                    Hashtable tmp = (Hashtable) result;

                    if (tmp.containsKey("mtime") && chat != null) {
                        chat.setLastmsgtime(ChatUtils.toLong(tmp.get("mtime")));
                    }

                    if (chat != null) chat.setUnreadCount(chat.getUnreadCount() + 1);
                }

                // Runs for both string and map results, writing the chat's question as the last
                // message info before the conversation is synced to the content provider.
                if (chat != null) chat.setLastmsginfo(chat.getQuestion());
                CursorUtility.INSTANCE.syncConversation(cr, this.chat);

                if (result instanceof String) {
                    String res = (String) result;
                    if ("context_completed".equalsIgnoreCase(res + "")) {
                        // context completed
                        if (chat != null && chat.getDeptid() == null) {
                            // With no department set, the first filtered department is assigned;
                            // an empty list leaves the department unset.
                            ArrayList<Department> depts = DepartmentUtils.getFilteredDepartments(false, null);
                            if (depts.size() > 0) {
                                Department dept = depts.get(0);
                                chat.setDeptid(dept.getId());
                                chat.setDeptname(dept.getName());
                                CursorUtility.INSTANCE.syncConversation(cr, chat);
                            }
                        }
                        // handleContextCompleted runs on this worker thread before the callback is
                        // posted.
                        ChatUtils.handleContextCompleted();
                        AppContextHolder.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onContextCompleted(chat.getChid());
                                }
                            }
                        });
                    }
                } else if (!((Hashtable) result).containsKey("errorMessage")) {
                    // A map reply without errorMessage is the next form step; a reply carrying
                    // errorMessage gets no further handling.
                    final ChatEventListener handler = new ChatEventListener((Hashtable) result);

                    // A form reply with a blank message gets a localized prompt chosen by field
                    // key (visitor_name, visitor_email, visitor_phone, campaign) or by a
                    // department field; any other key leaves the message empty.
                    if (handler.getForm() != null && handler.getMessage().trim().length() == 0) {
                        String content = "";
                        if (handler.getForm().getField() != null) {
                            String qKey = handler.getForm().getField().getKey();
                            if (qKey.equalsIgnoreCase("visitor_name")) {
                                content = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_name);
                            } else if (qKey.equalsIgnoreCase("visitor_email")) {
                                content = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_email);
                            } else if (qKey.equalsIgnoreCase("visitor_phone")) {
                                content = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_phone);
                            } else if (qKey.equalsIgnoreCase("campaign")) {
                                content = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_campaign);
                            }
                        } else if (handler.getForm().getDepartmentField() != null) {
                            content = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_dept);
                        }
                        handler.setMessage(content);
                    }

                    // Stored globally so other code can read the current form step.
                    SessionState.setChatListener(handler);
                    ChatUtils.log("Form: SendMessage.ls resp: " + handler.toString());

                    String sender = null;
                    String uid = null;
                    boolean b_attendr = false;

                    // With status 5 the conversation's current attender is reused
                    if (this.chat.getStatus() == 5) {
                        sender = this.chat.getAttenderName();
                        b_attendr = this.chat.isBotAttender();
                        uid = this.chat.getAttenderid();
                    }

                    // Without an attender id, the fixed id "form_sender" is used.
                    if (uid == null || uid.trim().isEmpty()) {
                        uid = "form_sender";
                    }

                    // The sender name falls back from the attender name to the reply's sender
                    // name, then to the localized introduction name.
                    if (sender == null || sender.trim().isEmpty()) {
                        sender = handler.getSenderName();
                    }

                    if (sender == null || sender.trim().isEmpty()) {
                        sender = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_introduction_name);
                    }

                    if (handler.getForm() != null && handler.getForm().getDepartmentField() != null) {
                        ArrayList<Department> depts = DepartmentUtils.getFilteredDepartments(false, null);
                        // When the chat already names a department, each filtered department whose
                        // name matches it case-insensitively fires onDepartmentSelected, and no
                        // question is queued.
                        if (chat != null && chat.getDeptname() != null) {
                            for (int i = 0; i < depts.size(); i++) {
                                final Department dept = depts.get(i);
                                if (dept.getName().equalsIgnoreCase(chat.getDeptname())) {
                                    AppContextHolder.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onDepartmentSelected(dept, chat.getChid());
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            // With more than one department, the question is queued with no field
                            // key and the form is shown so the visitor can choose.
                            if (depts.size() > 1) {
                                // The last sync time from ChatRuntime becomes the time given to
                                // ChatMessageSender.
                                long ctime = ChatRuntime.getLastSyncTime();
                                LiveChatAdapter.v().a().execute(new ChatMessageSender(handler.getMessage(), ctime, chat.getChid(), sender, ChatUtils.formatQuestion(handler.getForm()), 2, null, b_attendr, uid));

                                AppContextHolder.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onFormMessage(handler);
                                        }
                                    }
                                });
                            } else if (depts.size() == 1) {
                                // A single department is selected automatically and saved, and no
                                // question is shown; an empty list does nothing.
                                final Department dept = depts.get(0);
                                chat.setDeptid(dept.getId());
                                chat.setDeptname(dept.getName());
                                CursorUtility.INSTANCE.syncConversation(cr, chat);
                                AppContextHolder.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onDepartmentSelected(dept, chat.getChid());
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        long ctime = ChatRuntime.getLastSyncTime();
                        // Unlike the department case, this passes the field key of the question; a
                        // reply without a form has none.
                        LiveChatAdapter.v().a().execute(new ChatMessageSender(handler.getMessage(), ctime, chat.getChid(), sender, ChatUtils.formatQuestion(handler.getForm()), 2, handler.getForm() == null ? null : handler.getForm().getField().getKey(), b_attendr, uid));
                        AppContextHolder.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFormMessage(handler);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the listener gets no callback.
            ChatUtils.logException(e);
        } finally {
            try {
                if (is != null) {
                    // Closed here so the stream is released on both the success path and the
                    // failure path.
                    is.close();
                }
            } catch (IOException ex) {
                ChatUtils.logException(ex);
            }
        }
    }
}
