/*
 * Fetches app key details from the server on its own thread and stores the returned screen name,
 * embed name and app id in shared preferences. The app key and access key are read from stored
 * preferences and sent as request headers; without both, the thread ends with no request and no
 * callback. A success reply then starts a session if none exists, or refreshes the current one. An
 * error object, a non-200 status or any exception ends in onAppKeyFailure on the app context
 * holder.
 */
package app.articles2;

import android.content.SharedPreferences;

import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.json.JsonUtils;
import app.session.SessionRefresher;

import com.zoho.livechat.android.constants.UrlUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class AppKeyFetcher extends Thread
{
    public void run()
    {
        InputStream input = null;
        // Lines are appended without their line breaks, so the JSON parser sees the whole body as
        // one line; the same variable collects the error body on a non-200 reply.
        String jsondata = "";
        try
        {
            String appkey=null, accesskey=null, screenname=null, __embeduname=null,app_id=null;
            String urlStr  = UrlUtil.e() + "/getappkeydetails.sdk";
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            SharedPreferences pref = UiUtils.getPreferences();
            appkey = pref.getString("salesiq_appkey", null);
            accesskey = pref.getString("salesiq_accesskey", null);
            // Both keys must be present; if either is missing the opened connection is never used
            // and no failure is reported.
            if(appkey != null && accesskey != null)
            {
                connection.addRequestProperty("x-appkey",appkey);
                connection.addRequestProperty("x-accesskey",accesskey);
                connection.addRequestProperty("x-bundleid",AppContextHolder.getInstance().getContext().getPackageName());
                connection.addRequestProperty("X-Mobilisten-Version", ChatLogUtils.getVersionCode() + "");
                connection.addRequestProperty("X-Mobilisten-Version-Name", ChatLogUtils.getVersionName());

                connection.setInstanceFollowRedirects(true);

                // getResponseCode sends the request, so every header above must be added before
                // this call.
                if (connection.getResponseCode() == 200) {
                    input = connection.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(input));
                    String line = "";
                    while ((line=rd.readLine()) != null)
                    {
                        jsondata+=line;
                    }

                    // The body must be a JSON array whose first element is an object holding
                    // "objType" and "objString"; any other shape fails a cast or an index here and
                    // lands in the catch, which reports failure.
                    ArrayList parsed = (ArrayList) JsonUtils.parse(jsondata);

                    Hashtable data = (Hashtable) parsed.get(0);
                    String objType = ChatLogUtils.asString(data.get("objType"));
                    if(!objType.equalsIgnoreCase("error")){
                        Hashtable objStr = (Hashtable) data.get("objString");
                        screenname = (String) objStr.get("screenname");
                        __embeduname = (String) objStr.get("embeduname");
                        app_id = (String) objStr.get("app_id");
                        // A key missing from objString gives null, and putString with null removes
                        // that preference instead of storing a value.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("screenname", screenname);
                        editor.putString("embeduname", __embeduname);
                        editor.putString("app_id",app_id);
                        editor.apply();
                        // Runs only after the new values are stored, so the session start or
                        // refresh sees the updated screen name and app id.
                        if(ChatLogUtils.getCurrentSession() == null){
                            SessionStarter.start();
                        }else{
                            new SessionRefresher().refresh();
                        }

                    }else if(objType.equalsIgnoreCase("error")){
                        AppContextHolder.getInstance().onAppKeyFailure();
                    }

                }else{
                    // An HTTP error reply carries its body on the error stream; it is read only so
                    // it can be logged.
                    InputStream errorStream = connection.getErrorStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(errorStream));
                    String line = "";
                    while ((line=rd.readLine()) != null)
                    {
                        jsondata+=line;
                    }
                    rd.close();
                    AppContextHolder.getInstance().onAppKeyFailure();
                    ChatLogUtils.logMessage("Appkey Details | response " + jsondata);
                }
            }
        }
        catch (Exception e)
        {
            ChatLogUtils.logException(e);
            AppContextHolder.getInstance().onAppKeyFailure();
        }
        finally {
            // Only the success stream is closed here; the error-path reader is closed on its own
            // above.
            try { if (input!=null) input.close(); } catch (Exception e) { ChatLogUtils.logException(e); }
        }
    }
}
