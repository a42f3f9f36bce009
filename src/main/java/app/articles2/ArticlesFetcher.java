/*
 * Fetches the article list for the current screen name on a background thread, optionally narrowed
 * by category and limit, and replaces the stored articles for that category with the result. On
 * HTTP 200 with an object type of list, the category's articles are deleted and each entry of data
 * is synced through CursorUtility. A listener, if present, then gets the articles read back from
 * storage, or a 608 error for an invalid category. Every 200 response then records the category id
 * through SessionState and broadcasts receivearticles; other statuses give 609 and exceptions give
 * 601.
 */
package app.articles2;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.articles.model.ArticleData;
import app.json.JsonUtils;

import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.listeners.FAQListener;
import com.zoho.livechat.android.provider.CursorUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class ArticlesFetcher extends Thread {
    private String categoryId;
    /**
     * Null as declared; while it stays null, every callback step below is skipped.
     */
    private FAQListener listener = null;
    /**
     * Zero means no limit parameter is sent.
     */
    private int limit;

    public ArticlesFetcher(String categoryId, int limit) {
        this.categoryId = categoryId;
        this.limit = limit;
    }

    @Override
    public void run() {
        if (ChatUtils.getScreenName() == null) return;
        InputStream is = null;
        try {
            SharedPreferences pref = UiUtils.getPreferences();
            String url = UrlUtil.e() + String.format("/visitor/v2/%1$s/articles", ChatUtils.getScreenName());
            String apiUrl = url + "?app_id=" + ChatUtils.getAppId();
            // A null or empty category id omits the filter, so all articles are requested; for
            // category "c1" and limit 10, the query becomes ?app_id=<app
            // id>&category_id=c1&limit=10.
            if(categoryId != null && categoryId.length() > 0) {
                apiUrl = apiUrl + "&category_id=" + categoryId;
            }
            if (limit != 0) {
                apiUrl = apiUrl + "&limit=" + limit;
            }
            ChatUtils.log("Get articles | url: " + apiUrl);
            URL object = new URL(apiUrl);
            HttpURLConnection connection = (HttpURLConnection) object.openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            String appKey = pref.getString("salesiq_appkey", null);
            String accessKey = pref.getString("salesiq_accesskey", null);
            connection.addRequestProperty("x-appkey", appKey);
            connection.addRequestProperty("x-accesskey", accessKey);
            connection.addRequestProperty("x-bundleid", AppContextHolder.getInstance().getContext().getPackageName());
            connection.setInstanceFollowRedirects(true);
            int statusCode = connection.getResponseCode();
            String responseString = "";
            ChatUtils.log("Get articles | status code: " + statusCode);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) responseString = responseString + line;
                Hashtable response = (Hashtable) JsonUtils.parse(responseString);
                String objectType = ChatUtils.getString(response.get("object"));
                ChatUtils.log("Get articles | object type: " + objectType);
                // Only a response whose object field equals list, ignoring case, touches storage
                // or the listener; any other type goes straight to the category record and the
                // broadcast.
                if("list".equalsIgnoreCase(objectType)) {
                    // The delete runs before data is checked, so a list response with no data
                    // array leaves the category empty.
                    ChatUtils.deleteArticles(categoryId);
                    ChatUtils.log("Deleting previous articles | category_id : " + categoryId);
                    ArrayList list = (ArrayList) response.get("data");
                    if (list != null) {
                        ChatUtils.log("Get articles | total_count : " + list.size());
                        ContentResolver contentResolver = null;
                        for (int index = 0; index < list.size(); index++) {
                            Hashtable data = (Hashtable) list.get(index);
                            // The resolver is looked up again for each entry; an empty list never
                            // looks it up.
                            contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
                            CursorUtility.INSTANCE.syncArticles(contentResolver, new ArticleData(data));
                        }
                    }
                    if (listener != null) {
                        // A null category matches the unfiltered request, so all stored articles
                        // are returned. An empty string is not null and goes to the validity check
                        // instead.
                        if (categoryId == null) {
                            ArrayList articleData = ChatUtils.getArticles(null);
                            listener.onSuccess(articleData);
                        } else if (ChatUtils.isValidCategoryId(categoryId)) {
                            ArrayList articleData = ChatUtils.getArticles(categoryId);
                            listener.onSuccess(articleData);
                        } else {
                            listener.onFailure(608, "invalid category id");
                        }
                    }
                }
                // Runs for every 200 response, including non-list types, and can be passed a null
                // category id.
                SessionState.addAllowedKey(categoryId);
                Intent intent = new Intent("receivearticles");
                intent.putExtra("message", "articles");
                LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
            } else {
                // The error body is read and discarded; only the 609 code reaches the listener.
                InputStream error = connection.getErrorStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(error));
                String line;
                while ((line = reader.readLine()) != null) responseString = responseString + line;
                reader.close();
                if (listener != null)
                    listener.onFailure(609, "salesiq api exception");
            }
        } catch (Exception exp) {
            // Exceptions from parsing, casts or storage report 601 and skip both the category
            // record and the broadcast.
            ChatUtils.logException(exp);
            if (listener != null)
                listener.onFailure(601, "trycatch exception");
        } finally {
            // Only the success-path stream is closed here; the error reader is closed in its own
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
