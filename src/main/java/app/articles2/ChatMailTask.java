/*
 * Asks the server to mail a chat transcript to an address, on a background thread. It posts a
 * form-encoded request with chat, visitor, user and time-zone fields and judges success from the
 * JSON reply. On both the normal and the exception path it ends with a "receivelivechat"
 * "refreshchat" broadcast whose "sentmail" flag reports the outcome.
 */
package app.articles2;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.constants.UrlUtil;

import app.drawable.AppContextHolder;
import app.json.JsonUtils;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

public class ChatMailTask extends Thread {
	private String chatId;
	private String toEmail;
	private String visitorId;

	public ChatMailTask(String chatId, String visitorId, String toEmail) {
		this.chatId = chatId;
		this.visitorId = visitorId;
		this.toEmail = toEmail;
	}

	/**
	 * Joins entries as key=value pairs separated by '&', URL-encoding only the values, so {a="x
	 * y"} gives "a=x+y". The order follows the map's iteration order, which is not fixed for the
	 * HashMap used below. A null map gives an empty string.
	 */
	private static String buildQuery(Map<String, String> params) {
		StringBuilder data = new StringBuilder();
		if (params != null) {
			boolean isFirst = true;
			for (String key : params.keySet()) {
				if (!isFirst) {
					data.append('&');
				}
				data.append(key).append('=').append(URLEncoder.encode(params.get(key)));
				isFirst = false;
			}
		}
		return data.toString();
	}

	@Override
	public void run() {
		URL url;
		HttpURLConnection conn;
		Map<String, String> params;
		// Starts true and is cleared by each failure check below.
		boolean sentmail = true;
		try {
			String fullUrl = UrlUtil.e() + "/" + ChatUtils.getScreenName() + "/visdataexport.ls";
			url = new URL(fullUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(30000);
			conn.addRequestProperty("x-appkey", ChatUtils.getAppKey());
			conn.addRequestProperty("x-accesskey", ChatUtils.getAccessKey());
			conn.addRequestProperty("x-bundleid", AppContextHolder.getInstance().getContext().getPackageName());
			conn.setReadTimeout(30000);
			params = new HashMap<>();
			params.put("chid", this.chatId);
			params.put("fformat", "mail");
			params.put("toemail", this.toEmail);
			params.put("visitorid", this.visitorId);
			params.put("oprname", "chat");
			params.put("user", ChatUtils.getUser());
			// Offset in minutes, including any current daylight saving. For example, 19800000 ms
			// for UTC+5:30 becomes 330.
			params.put("tzoffset", String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000));
			// The query is built twice from the same unchanged map, so the declared length matches
			// what is printed below. It is counted in bytes, and both calls use the platform
			// default charset.
			conn.setFixedLengthStreamingMode(buildQuery(params).getBytes().length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(buildQuery(params));
			out.flush();
			out.close();
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				StringBuffer sb = new StringBuffer();
				while (true) {
					int ch = is.read();
					if (ch == -1) {
						break;
					}
					sb.append((char) ch);
				}
				if (sb.toString().trim().length() > 0) {
					ArrayList list = (ArrayList) JsonUtils.parse(sb.toString());
					// Success needs a non-empty JSON array whose first object has an "objString"
					// key. A null or empty parse result, a blank body or a non-200 code marks
					// failure.
					if (list == null || list.size() <= 0 || !((Hashtable) list.get(0)).containsKey("objString")) {
						sentmail = false;
					}
				} else {
					sentmail = false;
				}
			} else {
				sentmail = false;
			}
			// Broadcast for success and failure alike; an exception anywhere above is reported as a failure.
			Intent intent = new Intent("receivelivechat");
			intent.putExtra("message", "refreshchat");
			intent.putExtra("chid", this.chatId);
			intent.putExtra("sentmail", sentmail);
			LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
		} catch (Exception e) {
			Intent intent = new Intent("receivelivechat");
			intent.putExtra("message", "refreshchat");
			intent.putExtra("chid", this.chatId);
			intent.putExtra("sentmail", false);
			LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
		}
	}
}
