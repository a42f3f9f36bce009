/*
 * Registers or unregisters a device token for push messages on a background thread by POSTing
 * form-encoded parameters to a path built from the token. The setters must be called before
 * start(), because run reads the fields. A JSON reply with status "success" sets or clears the
 * "pushstatus" preference.
 */
package app.articles2;

import android.content.SharedPreferences;

import com.zoho.livechat.android.constants.UrlUtil;

import app.chat.state.UiUtils;
import app.util.JsonUtils;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

public class PushRegistrationTask extends Thread {

    private String accessKey;
    private String bundleId;
    private String appKey;
    private String deviceToken;
    private boolean register;
    private Map params;

    public PushRegistrationTask(boolean register, Map params) {
       this.register = register;
       this.params = params;
    }

    /**
     * Joins the entries as key=value pairs separated by '&'. Values are URL-encoded as UTF-8 and
     * must be Strings; keys are written as given. A null map yields an empty body.
     */
    private static String encodeForm(Map params) throws UnsupportedEncodingException {
        StringBuilder encodedParams = new StringBuilder();
        boolean first = true;
        if(params!=null){
            for(Object keyo:params.keySet()){
               String key = (String)keyo;
               if(!first) encodedParams.append('&');
               encodedParams.append(key);
               encodedParams.append('=');
               encodedParams.append(URLEncoder.encode((String)params.get(key),"UTF-8"));
               first = false;
            }
        }
        return encodedParams.toString();

    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public void run() {
        // Without a device token, no request is made.
        if (deviceToken != null) {
            try {
                String url = UrlUtil.e() + "/" + deviceToken + "/registerdevice.sdk";
                if (!register) {
                    url = UrlUtil.e() + "/" + deviceToken + "/unregisterdevice.sdk";
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(30 * 1000);
                // Each header is sent only when its value was set.
                if(this.appKey !=null) {
                    connection.addRequestProperty("x-appkey", this.appKey);
                }
                if(this.accessKey !=null) {
                    connection.addRequestProperty("x-accesskey", this.accessKey);
                }
                if(this.bundleId !=null) {
                    connection.addRequestProperty("x-bundleid", this.bundleId);
                }
                connection.setReadTimeout(30 * 1000);
                String encodedParams = encodeForm(params);
                // Fixed-length streaming needs the body's byte count before anything is written,
                // and the body is then sent without chunking.
                connection.setFixedLengthStreamingMode(encodedParams.getBytes().length);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                PrintWriter out = new PrintWriter(connection.getOutputStream());
                out.print(encodedParams);
                out.flush();
                out.close();
                // Non-200 responses are ignored and the preference is left unchanged.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream iStream = connection.getInputStream();
                    // Reads the reply one byte at a time and turns each byte directly into one
                    // char.
                    int data = iStream.read();
                    StringBuffer result = new StringBuffer();
                    while (data != -1) {
                        char current = (char) data;
                        result.append(current);
                        data = iStream.read();
                    }
                    String resultantString = result.toString();
                    if (resultantString != null && resultantString.trim().length() > 0) {
                        // The reply must parse to a JSON object; anything else fails the cast and
                        // is logged below.
                        Hashtable table = (Hashtable) JsonUtils.parse(result.toString());
                        String status = (String) table.get("status");
                        if (status != null && status.equalsIgnoreCase("success")) {
                            SharedPreferences deviceCache = UiUtils.getPreferences();
                            SharedPreferences.Editor editor = deviceCache.edit();
                            // Registration stores the flag with apply, which writes
                            // asynchronously. Unregistration removes it with commit, which writes
                            // before returning.
                            if(register) {
                                editor.putString("pushstatus","true");
                                editor.apply();
                            } else {
                                editor.remove("pushstatus");
                                editor.commit();
                            }
                        }
                    }

                }

            } catch (Exception e) {
                // Network, parsing and cast failures are all logged, and the task ends silently.
                ChatLogUtils.logException(e);
            }
        }

    }
}
