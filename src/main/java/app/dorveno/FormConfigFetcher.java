/*
 * Requests the visitor's pre-chat form configuration over HTTP on its own thread, parses the JSON
 * reply, and records the result in SessionState. An empty form marks the conversation open.
 * Otherwise blank labels are filled in, and either the last field or the whole config is stored.
 * Callers set a listener and then call fetch, which starts the thread only when both ids are
 * present. The listener runs on the app handler after a 200 reply is processed.
 */
package app.dorveno;

import com.zoho.livechat.android.constants.UrlUtil;

import app.articles2.ChatUtils;
import app.articles2.SessionState;
import app.drawable.AppContextHolder;
import app.drawable.StringRes2;
import app.form.ChatEventListener;
import app.form.FormConfig;
import app.util.JsonUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/******************************************************************************
 * 
 * @class:  FormConfigFetcher
 * 
 *       fetches pre-chat form config info from api
 *
 ******************************************************************************/
public class FormConfigFetcher extends Thread {

    public FormConfigFetcher(String visitorId, String sessionId) {
        this.visitorId = visitorId;
        this.sessionId = sessionId;
    }

    /**
     * A Thread can be started only once, so calling fetch a second time on the same instance
     * throws IllegalThreadStateException.
     */
    public void fetch() {
        if (visitorId == null || sessionId == null) return;
        start();
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void run() {
        // The endpoint is built from the base URL and the screen name, and both ids are then
        // appended as query parameters.
        String url = UrlUtil.e() + "/" +
                ChatUtils.getScreenName() +
                "/fetchvisitorconfigurations.ls";

        url += "?avuid=" + visitorId + "&lsid=" + sessionId;

        // ask the server to clear the chat context unless it is to be kept
        if (!ChatUtils.isChatContextRetained()) {
            url += "&clear_context=true";
        }

        ChatUtils.log("Form: API url: " + url);


        try {
            URL urlToRequest = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) urlToRequest.openConnection();

            // Headers must be added before getResponseCode, which opens the connection; request
            // properties cannot be set after that point.
            urlConnection.addRequestProperty("X-Mobilisten-Version", ChatUtils.getSdkVersion() + "");
            urlConnection.addRequestProperty("x-appkey", ChatUtils.getAppKey());
            urlConnection.addRequestProperty("x-accesskey", ChatUtils.getAccessKey());
            urlConnection.addRequestProperty("x-bundleid", AppContextHolder.getInstance().getContext().getPackageName());
            // Both timeouts are 30 seconds. A stalled server ends in an exception that the catch
            // below logs, and the listener is not called.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setInstanceFollowRedirects(true);


            final int responseCode = urlConnection.getResponseCode();

            ChatUtils.log("Form: API resp code: " + responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder responseString = new StringBuilder();
                InputStream inputStream = urlConnection.getInputStream();
                final BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                // readLine strips line breaks, so the lines are joined without them before JSON
                // parsing.
                while ((line = br.readLine()) != null) {
                    responseString.append(line);
                }

                String resp = responseString.toString();
                ChatUtils.log("Form: API resp: " + resp);

                // Expects a JSON array whose first element holds an objString object with a form
                // member. A different shape throws a cast or index exception, which is caught and
                // logged below.
                ArrayList<Hashtable> arr = (ArrayList<Hashtable>) JsonUtils.parse(resp);
                Hashtable obj = arr.get(0);
                Hashtable objString = (Hashtable) obj.get("objString");
                Hashtable formNode = (Hashtable) objString.get("form");
                // An empty form object means there is no pre-chat form. The conversation is marked
                // open and no config is stored.
                if(formNode != null && formNode.isEmpty()){
                    SessionState.setConversationOpen(true);
                } else {
                    SessionState.setConversationOpen(false);

                    FormConfig config = new FormConfig(formNode);

                    ArrayList<ChatEventListener> listeners = config.getFields();
                    for (ChatEventListener ev : listeners) {
                        String placeholder = "";
                        // Fields that have metadata and a blank label get a localized placeholder.
                        // Visitor fields are matched by name, ignoring case, and a department
                        // field gets the department text. An unrecognized visitor field name
                        // leaves the label empty.
                        if (ev.getMeta() != null && ev.getLabel().trim().length() == 0) {
                            if (ev.getMeta().getVisitorField() != null) {
                                String fieldName = ev.getMeta().getVisitorField().getName();
                                if (fieldName.equalsIgnoreCase("visitor_name")) {
                                    placeholder = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_name);
                                } else if (fieldName.equalsIgnoreCase("visitor_email")) {
                                    placeholder = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_email);
                                } else if (fieldName.equalsIgnoreCase("visitor_phone")) {
                                    placeholder = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_phone);
                                } else if (fieldName.equalsIgnoreCase("campaign")) {
                                    placeholder = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_campaign);
                                }
                            } else if (ev.getMeta().getDepartment() != null) {
                                placeholder = AppContextHolder.getInstance().getContext().getString(StringRes2.livechat_messages_prechatform_conversation_dept);
                            }

                            ev.setLabel(placeholder);
                        }
                    }

                    // For a conversation-type form, only the last field is kept as the chat
                    // listener; with three fields, index 2 is stored. Any other type stores the
                    // whole config.
                    if (config.getType().equalsIgnoreCase("conversation")){

                        SessionState.setChatListener(listeners.get(listeners.size() - 1));
                    }
                    else {
                        SessionState.setConfig(config);

                    }
                }

                // The callback is posted to the app handler rather than called on this worker
                // thread. It runs only after a 200 reply has been parsed.
                AppContextHolder.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                });
            }
        } catch (Exception e) {
            // Network, parse and cast failures all end here, and the listener is not notified.
            ChatUtils.logException(e);
        }
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    private OnCompleteListener listener;
    private String visitorId;
    private String sessionId;
}
