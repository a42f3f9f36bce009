/*
 * Downloads an article stylesheet for the given app id on a background thread and caches it in
 * shared preferences under article_css. The request sends the same key and bundle id headers as
 * the other fetchers. Only an HTTP 200 response with non-blank content replaces the cached value;
 * any other status or any error leaves it untouched.
 */
package app.articles2;

import android.content.SharedPreferences;

import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ArticleCssLoader extends Thread {
    private String appId;

    public ArticleCssLoader(String appId) {
        this.appId = appId;
    }

    @Override
    public void run() {
        InputStream is = null;
        try {
            // The app id is inserted as a path segment of a fixed stylesheet URL; a null id is
            // formatted as the text "null".
            String url = String.format("https://css.zohostatic.com/salesiq/%1$s/styles/androidarticle.css", appId);
            URL object = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) object.openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            final SharedPreferences pref = UiUtils.getPreferences();
            String appKey = pref.getString("salesiq_appkey", null);
            String accessKey = pref.getString("salesiq_accesskey", null);
            connection.addRequestProperty("x-appkey", appKey);
            connection.addRequestProperty("x-accesskey", accessKey);
            connection.addRequestProperty("x-bundleid", AppContextHolder.getInstance().getContext().getPackageName());
            connection.setInstanceFollowRedirects(true);
            // A non-200 status falls through silently, with no callback, broadcast or cache
            // change.
            int statusCode = connection.getResponseCode();
            String responseString = "";
            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                String line;
                while ((line = reader.readLine()) != null) responseString = responseString + line;
                // Cache the stylesheet only when the response has content
                if (responseString.trim().length() > 0) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("article_css", responseString.trim());
                    // commit blocks this background thread until the write finishes. The trimmed
                    // text is stored, so leading and trailing whitespace is dropped.
                    editor.commit();
                }
            }
        } catch (Exception exp) {
            // Failures are ignored; the cached stylesheet stays as it was
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    // Nothing to do if closing fails
                }
            }
        }
    }
}
