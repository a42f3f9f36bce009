// Stand-in for the video-link extractor's client (not served by the registry). Instead of the
// video host it asks the app's own backend (ServerConfig.BASE_URL) for the stream addresses of a
// video: GET {BASE_URL}vimeo/streams/{id}, answered as {"error_code":0,"result":{"540p":url,...}}.
// The callback runs on the request's thread; a missing id, a failed request or an error_code
// other than 0 reach onFailure.
package vimeo;

import com.zalriren.snaphomework.ServerConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class VimeoClient {
    private static final VimeoClient INSTANCE = new VimeoClient();

    interface StreamsHandler {
        void onStreams(Map<String, String> streams);
    }

    public static VimeoClient getInstance() {
        return INSTANCE;
    }

    public void fetchFiles(String url, String referrer, final VimeoCallback callback) {
        fetch(url, referrer, callback, files -> callback.onSuccess(new VimeoResponse(files)));
    }

    static void fetch(final String url, final String referrer, final VimeoCallback callback,
                      final StreamsHandler handler) {
        new Thread(() -> {
            Map<String, String> streams;
            try {
                streams = request(new VimeoIdParser(url).getId(), referrer);
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
            handler.onStreams(streams);
        }, "vimeo").start();
    }

    private static Map<String, String> request(String id, String referrer) throws IOException {
        if (id.isEmpty()) {
            throw new IOException("no video id in the address");
        }
        // This stub asks the app's own server for the stream addresses, at BASE_URL followed by
        // "vimeo/streams/" and the id. A library published apart from the app cannot read the
        // app's ServerConfig, so the real extractor must get them from somewhere else.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                ServerConfig.Companion.getBASE_URL() + "vimeo/streams/" + id).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (referrer != null) {
            connection.setRequestProperty("Referer", referrer);
        }
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            if (json.optInt("error_code", -1) != 0) {
                throw new IOException(json.optString("message", "no streams for video " + id));
            }
            JSONObject result = json.getJSONObject("result");
            Map<String, String> streams = new LinkedHashMap<>();
            for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
                String quality = keys.next();
                streams.put(quality, result.getString(quality));
            }
            return streams;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }
}
