/*
 * Runs an article search on a background thread. It sends the query as a GET request with the app
 * key, access key and bundle id headers, stores each returned article through the content
 * resolver, and then broadcasts "receivearticles" with the query so that listeners can reload.
 * Nothing happens unless a screen name is set and the query is non-empty.
 */
package app.articles2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.provider.CursorUtility;

import app.chat.state.UiUtils;
import app.drawable.AppContextHolder;
import app.json.JsonUtils;
import app.models.ArticleData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class ArticleSearchTask extends Thread {
	private String query;

	public ArticleSearchTask(String query) {
		this.query = query;
	}

	@Override
	public void run() {
		// Both guards must hold, or the thread ends without a request or a broadcast.
		if (ChatUtils.getScreenName() != null && !TextUtils.isEmpty(this.query)) {
			InputStream inputStream = null;
			try {
				HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(
						UrlUtil.c(this.query))
						.openConnection();
				// Connect and read each time out after 30 seconds. A timeout lands in the empty
				// catch below, so no broadcast is sent.
				httpURLConnection.setConnectTimeout(30000);
				httpURLConnection.setReadTimeout(30000);
				SharedPreferences preferences = UiUtils.getPreferences();
				String appKey = preferences.getString("salesiq_appkey", null);
				String accessKey = preferences.getString("salesiq_accesskey", null);
				httpURLConnection.addRequestProperty("x-appkey", appKey);
				httpURLConnection.addRequestProperty("x-accesskey", accessKey);
				String packageName = AppContextHolder.getInstance().getContext().getPackageName();
				httpURLConnection.addRequestProperty("x-bundleid", packageName);
				httpURLConnection.setInstanceFollowRedirects(true);
				int responseCode = httpURLConnection.getResponseCode();
				StringBuilder stringBuilder = new StringBuilder();
				if (responseCode == 200) {
					inputStream = httpURLConnection.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					while (true) {
						String readLine = bufferedReader.readLine();
						if (readLine != null) {
							stringBuilder.append(readLine);
						} else {
							// The whole body is joined without line breaks and parsed as a JSON
							// array of objects. A null result skips the loop.
							ArrayList articles = (ArrayList) JsonUtils.parse(stringBuilder.toString());
							int i = 0;
							while (articles != null) {
								if (i >= articles.size()) {
									break;
								}
								Hashtable hashtable = (Hashtable) articles.get(i);
								// Entries that carry a "res_count" key are not stored. Every other
								// entry becomes an ArticleData and is synced one at a time.
								if (!hashtable.containsKey("res_count")) {
									CursorUtility.INSTANCE.syncArticles(AppContextHolder.getInstance().getContext().getContentResolver(), new ArticleData(hashtable));
								}
								i++;
							}
							break;
						}
					}
				}
				// Sent for any response code, so a non-200 reply still broadcasts, just with
				// nothing stored.
				Intent intent = new Intent("receivearticles");
				intent.putExtra("message", "search_articles");
				intent.putExtra("search_query", this.query);
				LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
			} catch (Exception e) {
			} finally {
				// Closed here because the reader wrapping it is never closed itself.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
