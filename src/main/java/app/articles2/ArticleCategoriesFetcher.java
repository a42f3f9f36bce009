/*
 * Runs on its own thread to download the article categories for the current screen name, replace
 * the locally stored categories with them through the content resolver, and announce the result.
 * run() builds the request from the screen name and app id, adds key headers read from shared
 * preferences, and on HTTP 200 parses the JSON and writes each entry of data.data through
 * CursorUtility. When a listener is present, its success callback is posted to the
 * AppContextHolder handler after the categories are stored, and failures report code 609 or 601. A
 * local broadcast with action receivearticles follows any response that does not throw.
 */
package app.articles2;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.articles.model.CategoryMapper;
import app.json.JsonUtils;

import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.listeners.FAQCategoryListener;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class ArticleCategoriesFetcher extends Thread {
    /**
     * Null as declared; while it stays null, every callback step below is skipped.
     */
    private FAQCategoryListener listener = null;

    public ArticleCategoriesFetcher() {
    }

    @Override
    public void run() {
        // Without a screen name there is no path to request, so the thread ends with no broadcast
        // or callback.
        if (ChatUtils.getScreenName() == null) return;
        InputStream is = null;
        try {
            // The path is appended to the base from UrlUtil.e(), and app_id follows as a query
            // parameter; for screen name "demo" and app id "42" the URL ends in
            // /visitor/v2/demo/articles/count?app_id=42.
            String url = UrlUtil.e() + String.format("/visitor/v2/%1$s/articles/count", ChatUtils.getScreenName());
            String apiUrl = url + "?app_id=" + ChatUtils.getAppId();
            ChatUtils.log("Get articles category | url: " + apiUrl);
            URL object = new URL(apiUrl);
            HttpURLConnection connection = (HttpURLConnection) object.openConnection();
            // Connect and read each time out after 30000 ms; a timeout throws, so the catch
            // reports 601.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            SharedPreferences pref = UiUtils.getPreferences();
            String appKey = pref.getString("salesiq_appkey", null);
            String accessKey = pref.getString("salesiq_accesskey", null);
            connection.addRequestProperty("x-appkey", appKey);
            connection.addRequestProperty("x-accesskey", accessKey);
            connection.addRequestProperty("x-bundleid", AppContextHolder.getInstance().getContext().getPackageName());
            connection.setInstanceFollowRedirects(true);
            // getResponseCode sends the request and blocks this thread until the status line
            // arrives.
            int statusCode = connection.getResponseCode();
            ChatUtils.log("Get articles category | status code: " + statusCode);
            String responseString = "";
            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(isr);
                // Lines are joined without separators, which JSON parsing tolerates because line
                // breaks outside strings are only whitespace.
                String line;
                while ((line = reader.readLine()) != null) responseString = responseString + line;
                Hashtable response = (Hashtable) JsonUtils.parse(responseString);
                // The category array sits at data.data; a missing outer data object throws a
                // NullPointerException on the next get, which the catch turns into 601.
                Hashtable data = (Hashtable) response.get("data");
                ArrayList list = (ArrayList) data.get("data");
                // A null list skips the delete, so the stored categories stay and no success
                // callback is posted, though the broadcast below still fires.
                if (list != null) {
                    ChatUtils.log("Get articles category | count: " + list.size());
                    ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
                    // Replace the stored categories with the fetched ones
                    CursorUtility.INSTANCE.delete(contentResolver, ZohoLDContract.a_2.a, null, null);
                    // Each entry must be a map for CategoryMapper; a non-map entry throws after
                    // the delete has already emptied the table.
                    for (int index = 0; index < list.size(); index++) {
                        Hashtable category = (Hashtable) list.get(index);
                        CursorUtility.INSTANCE.syncArticleCategories(contentResolver, new CategoryMapper(category));
                    }
                    if (listener != null) {
                        // The callback runs on the handler's thread after storage. It records
                        // CATEGORIES_API_CALLED first, then reads the categories back from storage
                        // instead of passing the parsed list.
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                final SharedPreferences pref = UiUtils.getPreferences();
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putBoolean("CATEGORIES_API_CALLED", true);
                                editor.apply();
                                ArrayList categories = ChatUtils.getArticleCategories();
                                listener.onSuccess(categories);
                            }
                        };
                        AppContextHolder.getInstance().getHandler().post(runnable);
                    }
                }
            } else {
                // For a non-200 status, the error body is read only to drain it; its content is
                // discarded and the listener gets 609.
                InputStream error = connection.getErrorStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(error));
                String line;
                while ((line = reader.readLine()) != null) responseString = responseString + line;
                reader.close();
                if (listener != null)
                    listener.onFailure(609, "salesiq api exception");
            }
            // Reached after both the success and the error branch, so chat is enabled and
            // receivers are told to refresh even when the server rejected the request.
            SessionState.setChatEnabled(true);
            Intent intent = new Intent("receivearticles");
            intent.putExtra("message", "articles");
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
        } catch (Exception exp) {
            // Any exception, including parse and cast errors, skips the chat enable and the
            // broadcast.
            ChatUtils.logException(exp);
            if (listener != null)
                listener.onFailure(601, "trycatch exception");
        } finally {
            // Only the success stream is closed here; the error reader is closed inside its own
            // branch.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ChatUtils.logException(ioe);
                }
            }
        }
    }
}
