/*
 * Fetches a visitor's chat transcript over HTTP on its own thread and hands the parsed messages to
 * the poll thread's chat session for chatId. The constructor only stores the request values. run()
 * builds the query from the stored annonid preference, the device timezone offset and whichever
 * optional values are set, then sends a GET request. On HTTP 200 it parses the body with
 * JsonUtils. Exceptions are logged and not rethrown, so the caller gets no result or error back.
 */
package app.articles2;

import app.chat.parser.JsonUtils;
import app.chat.state.ChatRuntime;
import app.chat.state.UiUtils;
import com.zoho.livechat.android.constants.UrlUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.TimeZone;

public class VisitorTranscriptFetcher extends Thread {
    private String chatId;
    private String visitorId, uvid;
    private boolean conversationMode;
    /**
     * A value of 0 means no start time, and the ftime parameter is left out.
     */
    private long fromTime;

    public VisitorTranscriptFetcher(String chatId, String visitorId, String uvid, long fromTime, boolean conversationMode) {
        this.chatId = chatId;
        this.visitorId = visitorId;
        this.uvid = uvid;
        this.fromTime = fromTime;
        this.conversationMode = conversationMode;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        try {
            String annonid = UiUtils.getPreferences().getString("annonid", null);
            // getOffset returns milliseconds, so dividing by 60000 gives minutes; for example,
            // UTC+5:30 gives 19800000 / 60000 = 330.
            int tzOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
            String url = UrlUtil.e() + "/" + ChatLogUtils.getServicePath() + "/getvisitortranscript.ls?tzoffset=" + tzOffset + "&uid=" + annonid;

            // Exactly one of the two flags is added, and conversation mode also sends a JSON
            // Accept header further down.
            if (!conversationMode) {
                url += "&type=mobile";
            } else {
                url += "&conversation=true";
            }

            // A null visitorId or uvid leaves that parameter out of the URL.
            if (visitorId != null) {
                url += "&visitorid=" + visitorId;
            }

            if (uvid != null) {
                url += "&uvid=" + uvid;
            }

            if (fromTime != 0) {
                url += "&ftime=" + fromTime;
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(300 * 100);   // 30 secs
            connection.setReadTimeout(300 * 100);
            connection.setInstanceFollowRedirects(true);

            if (conversationMode) {
                connection.setRequestProperty("Accept", "application/json");
            }

            int responseCode = connection.getResponseCode();
            ChatLogUtils.log("Visitor Transcript | code : " + responseCode);
            String str = "";

            // Any other status, including redirects that were not followed, only logs the error
            // body and adds no messages.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                // readLine drops line terminators, so the body is joined without newlines before
                // parsing.
                while ((line = reader.readLine()) != null) {
                    str += line;
                }

                ChatLogUtils.log("Visitor Transcript | response : " + str);
                ArrayList messages = (ArrayList) JsonUtils.parseMessages(str);
                // A null parse result leaves the chat session unchanged.
                if (messages != null) {
                    // Add messages to chat
                    ChatRuntime.getPollThread().setChatSession(chatId, messages, false);
                }
            } else {
                InputStream errorStream = connection.getErrorStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
                String line;

                while ((line = reader.readLine()) != null) {
                    str += line;
                }
                reader.close();
                ChatLogUtils.log("Visitor Transcript | response " + str);
            }
        } catch (Exception e) {
            ChatLogUtils.logException(e);
        } finally {
            // Only the success stream is tracked here; the error branch closes its own reader
            // directly.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    ChatLogUtils.logException(e);
                }
            }
        }
    }
}
