package com.lorvevio.auth.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.PerformProcessor;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.server.Performer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request to the messaging service's REST API at LorvevioSettings' API endpoint: a query that
 * names its path sends its parameters there (a form when it posts, else the URL's query) with the
 * session token, and reads its result from the JSON answer. A query that names no path is not
 * served by this build and fails with NOT_AVAILABLE. perform runs on the calling thread;
 * performAsync runs on a background thread and answers on the main thread.
 */
public abstract class Query<T> implements Performer<T> {
    public static final String NOT_AVAILABLE = "The messaging service is not available";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Bundle bundle;
    private volatile boolean canceled;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** The path of the query's resource under the API endpoint; null when this build does not send it. */
    protected String getPath() {
        return null;
    }

    /** Whether the query posts its parameters as a form (else they go in the URL). */
    protected boolean isPost() {
        return false;
    }

    /** Puts the query's parameters. */
    protected void setParams(Map<String, String> params) {
    }

    /** Reads the result from the service's answer. */
    protected T parse(JSONObject answer) throws Exception {
        return null;
    }

    @Override
    public T perform() throws ResponseException {
        String path = getPath();
        if (path == null) {
            throw new ResponseException(NOT_AVAILABLE);
        }
        Map<String, String> params = new LinkedHashMap<>();
        setParams(params);
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
            }
            String url = LorvevioSettings.getInstance().getApiEndpoint() + path;
            if (!isPost() && form.length() > 0) url += "?" + form;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            String token = LorvevioSessionManager.getInstance().getToken();
            if (token != null) connection.setRequestProperty("Lorvevio-Token", token);
            if (isPost()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            JSONObject answer = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            if (status >= 400) {
                throw new ResponseException(answer.optJSONArray("errors") != null
                        ? answer.getJSONArray("errors").join(", ").replace("\"", "") : "HTTP " + status);
            }
            return parse(answer);
        } catch (ResponseException e) {
            throw e;
        } catch (Exception e) {
            throw new ResponseException(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    @Override
    public void performAsync(final EntityCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                ResponseException error = null;
                try {
                    result = perform();
                } catch (ResponseException e) {
                    error = e;
                }
                final T done = result;
                final ResponseException failed = error;
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled || callback == null) return;
                        if (failed != null) callback.onError(failed);
                        else callback.onSuccess(done, bundle != null ? bundle : new Bundle());
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public <R> R convertTo(PerformProcessor<?> processor) {
        return (R) processor.process(this);
    }
}
