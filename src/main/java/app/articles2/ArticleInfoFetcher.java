/*
 * Fetches one article by id for the current screen name on a background thread, stores it through
 * CursorUtility, and broadcasts receivearticles with the article id so receivers can refresh that
 * article. Both the screen name and the id must be non-null, or the thread ends without a request.
 * Only an HTTP 200 response is stored and broadcast. Other statuses and exceptions produce no
 * notification; exceptions are logged.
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
import com.zoho.livechat.android.provider.CursorUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class ArticleInfoFetcher extends Thread {
    private String articleId;

    public ArticleInfoFetcher(String id) {
        this.articleId = id;
    }

    @Override
    public void run() {
        if (ChatUtils.getScreenName() == null) return;
        if (articleId == null) return;
        InputStream is = null;
        try {
            // Unlike the list requests, no app_id query is added; for screen name "demo" and id
            // "7" the URL ends in /visitor/v2/demo/articles/7.
            String url = UrlUtil.e() + String.format("/visitor/v2/%1$s/articles/%2$s", ChatUtils.getScreenName(), articleId);
            URL object = new URL(url);
            ChatUtils.log("Get article info | url: " + url);
            HttpURLConnection connection = (HttpURLConnection) object.openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            SharedPreferences pref = UiUtils.getPreferences();
            String appKey = pref.getString("salesiq_appkey", null);
            String accessKey = pref.getString("salesiq_accesskey", null);
            connection.addRequestProperty("x-appkey", appKey);
            connection.addRequestProperty("x-accesskey", accessKey);
            connection.addRequestProperty("x-bundleid", AppContextHolder.getInstance().getContext().getPackageName());
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Content-Type", "application/json");
            int statusCode = connection.getResponseCode();
            String responseString = "";
            ChatUtils.log("Get article info | status code: " + statusCode);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) responseString = responseString + line;
                ChatUtils.log("Get article info | response: " + responseString);
                Hashtable response = (Hashtable) JsonUtils.parse(responseString);
                // The article object is the data member of the response and goes to ArticleData
                // without a null check; a cast or mapping error is caught and only logged.
                Hashtable data = (Hashtable) response.get("data");
                ContentResolver contentResolver = AppContextHolder.getInstance().getContext().getContentResolver();
                // Only this one article is synced and nothing is deleted first, unlike the list
                // fetch, which clears the category before syncing.
                CursorUtility.INSTANCE.syncArticles(contentResolver, new ArticleData(data));
                Intent intent = new Intent("receivearticles");
                intent.putExtra("message", "articles");
                // The article_id extra lets receivers tell this single-article update apart from
                // the list and category refreshes, which send the same action without it.
                intent.putExtra("article_id", articleId);
                LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
            }
        } catch (Exception exp) {
            ChatUtils.logException(exp);
        } finally {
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
