/*
 * Posts a visitor's action on one article to the server on a background thread. When the reply
 * names the same article with a type other than 2, the stored article row gets the returned rating
 * type. For types 3 and 4 it also gets a count one above the passed-in votes. Unless the action is
 * "viewed", a "receivearticles" broadcast then reports the article, the action and whether the
 * update was applied.
 */
package app.articles2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.provider.ZohoLDContract;

import app.drawable.AppContextHolder;
import app.json.JsonUtils;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class ArticleVoteTask extends Thread {
	private String articleId;
	private String action;
	/**
	 * The count the caller already has. The stored like or dislike count becomes this plus one.
	 */
	private int votes;

	public ArticleVoteTask(String articleId, String action, int votes) {
		this.articleId = articleId;
		this.action = action;
		this.votes = votes;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		// Stays false unless the reply confirms this article, and it is what listeners receive as
		// "status".
		boolean res = false;
		if (ChatUtils.getScreenName() != null) {
			try {
				// Remains 0 when the reply has no "type" array, and is then still written as
				// RATED_TYPE.
				int type = 0;
				String fullUrl = UrlUtil.e()
						+ String.format("/visitor/v2/%1$s/articles/%2$s/vote", ChatUtils.getScreenName(), this.articleId);
				URL url = new URL(fullUrl);
				ChatUtils.log("Articles vote | url: " + fullUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setRequestMethod("POST");
				connection.setConnectTimeout(10000);
				connection.addRequestProperty("x-appkey", ChatUtils.getAppKey());
				connection.addRequestProperty("x-accesskey", ChatUtils.getAccessKey());
				connection.addRequestProperty("x-bundleid", AppContextHolder.getInstance().getContext().getPackageName());
				connection.setReadTimeout(30000);
				connection.setRequestProperty("Content-Type", "application/json");
				JSONObject request = new JSONObject();
				request.put("action", this.action);
				// The body is a JSON object holding only the action, for example
				// {"action":"viewed"}.
				OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
				out.write(request.toString());
				out.flush();
				int statuscode = connection.getResponseCode();
				ChatUtils.log("Articles vote | status code: " + statuscode);
				if (statuscode == 200) {
					try {
						InputStream is = connection.getInputStream();
						StringBuilder sb = new StringBuilder();
						while (true) {
							// Reads the reply one byte at a time, turning each byte into one char.
							int ch = is.read();
							if (ch == -1) {
								break;
							}
							sb.append((char) ch);
						}
						String response = sb.toString().trim();
						if (response.length() > 0) {
							boolean update = false;
							ChatUtils.log("Articles vote | response: " + response);
							Hashtable json = (Hashtable) JsonUtils.parse(response);
							if (json != null) {
								String id;
								ArrayList idArray = (ArrayList) json.get("type");
								if (idArray != null) {
									type = ChatUtils.toInt(idArray.get(0));
								}
								// The "id" value is itself JSON text. It is turned into a string,
								// parsed again, and only its first element is compared with
								// articleId.
								ArrayList ids = (ArrayList) JsonUtils.parse(ChatUtils.toStringValue(json.get("id")));
								if (ids != null) {
									id = String.valueOf(ids.get(0));
									// Type 2 means no update, even when the id matches.
									if (id.equals(this.articleId) && type != 2) {
										res = true;
										update = true;
									}
								}
							}
							if (update) {
								try {
									ContentResolver cr = AppContextHolder.getInstance().getContext().getContentResolver();
									ContentValues contentValues = new ContentValues();
									contentValues.put("RATED_TYPE", type);
									// Example: votes 5 with type 3 stores LIKES 6, and with type 4
									// stores DISLIKES 6. Any other type changes only RATED_TYPE.
									if (type == 3) {
										contentValues.put("LIKES", votes + 1);
									} else if (type == 4) {
										contentValues.put("DISLIKES", votes + 1);
									}
									cr.update(ZohoLDContract.b_2.a, contentValues, "ARTICLE_ID =? "
											, new String[]{this.articleId});
								} catch (Exception ex) {
									ChatUtils.logException(ex);
								}
							}
						}
					} catch (Exception ex) {
						ChatUtils.logException(ex);
					}
				}
				// "viewed", in any letter case, posts without a broadcast. Every other action
				// broadcasts, even after a non-200 reply, with status false. An exception reaching
				// the outer catch skips the broadcast.
				if (!this.action.equalsIgnoreCase("viewed")) {
					Intent intent = new Intent("receivearticles");
					intent.putExtra("message", "articles_vote");
					intent.putExtra("articleId", this.articleId);
					intent.putExtra("action", this.action);
					intent.putExtra("status", res);
					LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
				}
			} catch (Exception e) {
				ChatUtils.logException(e);
			}
		}
	}
}
