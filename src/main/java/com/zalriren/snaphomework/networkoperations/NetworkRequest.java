/*
 * Sends HTTP requests through one shared OkHttp client and routes each outcome to a NetWorkCall
 * listener. In activity mode the listener is called on the activity's UI thread; in service mode
 * it is called directly on the OkHttp callback thread. A caller builds a body (often with
 * addCommonParams), may set headers, an error listener and the read-status flag, then calls
 * sendRequest. The async callback decodes the body, gunzipping it when a Gzip header says true,
 * and hands it to success or failure. success parses the JSON error_code and either delivers the
 * raw string or opens UpdateActivity, and a 401 also opens UpdateActivity. A persisted upgrade
 * counter in UserInfo is raised by addCommonParams and lowered by failure, and it decides when
 * ignore_recommended is sent empty.
 */
package com.zalriren.snaphomework.networkoperations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.chuckerteam.chucker.api.RetentionManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalriren.snaphomework.BaseActivity;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SnapApplication;
import com.zalriren.snaphomework.UpdateActivity;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.constants.ErrorCodes;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.ErrorHandling;
import com.zalriren.snaphomework.utils.FileUtils;
import com.zalriren.snaphomework.utils.GetVersion;
import com.zalriren.snaphomework.utils.MD5;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.UserAnalyticData;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;

import java.io.IOException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequest {
    /**
     * Cycle length of the upgrade counter: while the stored count is below this, requests send
     * ignore_recommended=1; when it reaches this value an empty value is sent and the count
     * restarts.
     */
    public static final int REQUEST_COUNT = 50;
    private NetWorkCall listener;
    private Activity mActivity;
    private Call call;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ExceptionListener mExceptionListener;
    private Context mServiceContext;
    /**
     * Service mode, set only by the second constructor: callbacks run without an activity, and
     * success always parses error_code.
     */
    private boolean isServie = false;
    /**
     * When set through setHeader, the first sendRequest overload reads Token, X-Token and X-DID
     * from here instead of computing them from UserInfo.
     */
    private Headers.Builder headers;
    private ServerErrorInterface mServerErrorListener;
    private UserAnalyticData mUserAnalyticData;
    /**
     * When true, a successful body is logged but success is never called, so the listener gets no
     * onSucess and no finishDialog for it.
     */
    private boolean isReadStatusRequest = false;
    /**
     * Stored by sendRequest so success can skip JSON parsing for TINYURL, RSA_URL and
     * CHECK_TRANSACTION_URL responses.
     */
    private ServerUrl serverUrl;
    /**
     * Built lazily by getOkHttpInstance and shared by every instance, so its connection pool and
     * interceptors are reused across requests.
     */
    private static OkHttpClient client;


    /**
     * Activity mode: results are posted to this activity's UI thread and dropped once it is
     * finishing or destroyed.
     */
    public NetworkRequest(Activity context, NetWorkCall netWorkCall) {
        this.listener = netWorkCall;
        this.mActivity = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        mUserAnalyticData = UserAnalyticData.getInstance(mActivity);
    }

    /**
     * Service mode: mActivity stays null, so success and failure call the listener on the OkHttp
     * thread, and error codes open UpdateActivity from this context.
     */
    public NetworkRequest(Context context, NetWorkCall netWorkCall, boolean isService, ExceptionListener exceptionListener, ServerErrorInterface mServerErrorListener) {
        this.listener = netWorkCall;
        this.isServie = isService;
        this.mServiceContext = context;
        this.mExceptionListener = exceptionListener;
        this.mServerErrorListener = mServerErrorListener;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mServiceContext);
        mUserAnalyticData = UserAnalyticData.getInstance(mServiceContext);
    }

    /**
     * Adds the device and app fields every endpoint expects, then advances the upgrade counter.
     * Example: a stored count of 49 sends ignore_recommended=1 and stores 50; the next call sees
     * 50, resets to 1, sends an empty value and stores 2.
     */
    public static void addCommonParams(Context context, Map<String, String> params) {
        UserInfo userInfo = UserInfo.getInstance(context);
        params.put("data[device_type]", "android");
        params.put("data[device_name]", Build.MANUFACTURER + " " + Build.MODEL);
        params.put("data[os_version]", Build.VERSION.SDK_INT + "");
        params.put("data[device_id]", userInfo.getDeviceID() + "");
        params.put("data[device_token]", userInfo.getDeviceToken() + "");
        params.put("data[app_version]", GetVersion.getVersion() + "");
        params.put("data[version_code]", GetVersion.getVersionCode() + "");
        params.put("data[timezone]", userInfo.getTimeZone() + "");
        // Sent as the text true or false, taken from the platform's notification setting for this
        // app.
        params.put("data[notification_status]", NotificationManagerCompat.from(context).areNotificationsEnabled() + "");
        if (userInfo.getShouldUpgradeCount() < REQUEST_COUNT) {
            params.put("data[ignore_recommended]", "1");
        } else {
            // The reset happens before the increment below, so after a reset the stored count is
            // 2, not 1.
            userInfo.setShouldUpgradeCount(1);
            params.put("data[ignore_recommended]", "");
        }
        int count = userInfo.getShouldUpgradeCount();
        userInfo.setShouldUpgradeCount(count + 1);
    }

    /**
     * Multipart form of the map overload: same field names and same counter update, reading from
     * the given UserInfo.
     */
    public static void addCommonParams(Context context, MultipartBody.Builder
            mBuilder, UserInfo userInfo) {
        mBuilder.addFormDataPart("data[device_type]", "android");
        mBuilder.addFormDataPart("data[device_name]", Build.MANUFACTURER + " " + Build.MODEL);
        mBuilder.addFormDataPart("data[os_version]", Build.VERSION.SDK_INT + "");
        mBuilder.addFormDataPart("data[device_id]", userInfo.getDeviceID() + "");
        mBuilder.addFormDataPart("data[device_token]", userInfo.getDeviceToken() + "");
        mBuilder.addFormDataPart("data[app_version]", GetVersion.getVersion() + "");
        mBuilder.addFormDataPart("data[version_code]", GetVersion.getVersionCode() + "");
        mBuilder.addFormDataPart("data[timezone]", userInfo.getTimeZone() + "");
        mBuilder.addFormDataPart("data[notification_status]", NotificationManagerCompat.from(context).areNotificationsEnabled() + "");


        if (userInfo.getShouldUpgradeCount() < REQUEST_COUNT) {
            mBuilder.addFormDataPart("data[ignore_recommended]", "1");
        } else {
            userInfo.setShouldUpgradeCount(1);
            mBuilder.addFormDataPart("data[ignore_recommended]", "");
        }
        int count = userInfo.getShouldUpgradeCount();
        userInfo.setShouldUpgradeCount(count + 1);

    }


    /**
     * Form-encoded form: the same fields and counter rule, with device_id added second.
     */
    public static void addCommonParams(Context context, FormBody.Builder
            mBuilder, UserInfo userInfo) {
        mBuilder.add("data[device_type]", "android");
        mBuilder.add("data[device_id]", userInfo.getDeviceID() + "");
        mBuilder.add("data[device_name]", Build.MANUFACTURER + " " + Build.MODEL);
        mBuilder.add("data[os_version]", Build.VERSION.SDK_INT + "");
        mBuilder.add("data[device_token]", userInfo.getDeviceToken() + "");
        mBuilder.add("data[app_version]", GetVersion.getVersion() + "");
        mBuilder.add("data[version_code]", GetVersion.getVersionCode() + "");
        mBuilder.add("data[timezone]", userInfo.getTimeZone() + "");
        mBuilder.add("data[notification_status]", NotificationManagerCompat.from(context).areNotificationsEnabled() + "");
        if (userInfo.getShouldUpgradeCount() < REQUEST_COUNT) {

            mBuilder.add("data[ignore_recommended]", "1");
        } else {
            userInfo.setShouldUpgradeCount(1);
            mBuilder.add("data[ignore_recommended]", "");
        }
        int count = userInfo.getShouldUpgradeCount();
        userInfo.setShouldUpgradeCount(count + 1);

    }

    /**
     * Renders a request body as UTF-8 text for logging, but only when ServerConfig testing is on;
     * otherwise it returns an empty string without touching the body. Any error while writing
     * yields the fixed text did not work.
     */
    private static String bodyToString(RequestBody request) {
        if (!ServerConfig.Companion.getIS_TESTING()) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (Exception e) {
            return "did not work";
        }
    }

    /**
     * Despite the parameter name, this only switches off delivery of successful responses; it must
     * be set before the response arrives to take effect.
     */
    public void isReadStatusRequest(boolean uniqueId) {
        this.isReadStatusRequest = uniqueId;
    }

    /**
     * Builds the shared client on first use with 30-second connect, read and write timeouts, retry
     * on connection failure, and redirect following, including across http and https.
     */
    private OkHttpClient getOkHttpInstance() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .followRedirects(true)
                    .followSslRedirects(true);

            // Outside testing the client ignores any system proxy setting and connects directly.
            if (!ServerConfig.Companion.getIS_TESTING()) {
                builder.proxy(Proxy.NO_PROXY);
            }

            // Add the network traffic inspector in testing mode
            if (ServerConfig.Companion.getIS_TESTING()) {
                // In testing, Chucker keeps captured calls for one hour, shows its notification,
                // and captures bodies up to 250000 bytes.
                ChuckerCollector collector = new ChuckerCollector(SnapApplication.getContext(), true,
                        RetentionManager.Period.ONE_HOUR);

                Interceptor interceptor =
                        new ChuckerInterceptor.Builder(SnapApplication.getContext()).collector(collector)
                                .maxContentLength(250000L).redactHeaders("").alwaysReadResponseBody(true)
                                .build();
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * Builds and enqueues one asynchronous request and keeps its Call so cancelRequest can stop
     * it. TINYURL treats endPoint as a full URL, CHECK_TRANSACTION_URL puts a fixed host in front,
     * and every other value, APP3 included, uses BASE_URL; the APP3 check only changes the second
     * log line.
     */
    public void sendRequest(final String endPoint, final RequestBody body, final boolean isGetRequest, final ServerUrl serverUrl) {
        this.serverUrl = serverUrl;
        SnapLog.print("url=================" + ServerConfig.Companion.getBASE_URL() + endPoint);
        SnapLog.print((serverUrl == ServerUrl.APP3 ? ServerConfig.Companion.getURL() : ServerConfig.Companion.getBASE_URL()) + endPoint);

        final Request.Builder mRequestBuilder = new Request.Builder();

        if (serverUrl == ServerUrl.TINYURL) {
            mRequestBuilder.url(
                    endPoint
            );
        } else if (serverUrl == ServerUrl.CHECK_TRANSACTION_URL) {
            mRequestBuilder.url(
                    "https://app41." + "service.example/" + endPoint
            );
        } else {

            mRequestBuilder.url(
                    ServerConfig.Companion.getBASE_URL() + endPoint
            );
        }

        // The body is used only for POST; a GET ignores it.
        if (isGetRequest)
            mRequestBuilder.get();
        else
            mRequestBuilder.post(body);

        String token, token1, x_did;

        // Without preset headers, Token is the stored auth token, and X-Token and X-DID are MD5
        // hashes of the user ID and the device ID.
        if (headers == null) {
            UserInfo userInfo = UserInfo.getInstance(mActivity);
            token = userInfo.authToken();
            token1 = new MD5().convertPassMd5(String.valueOf(userInfo.getUserID()));
            x_did = new MD5().convertPassMd5(userInfo.getDeviceID());
        } else {
            token = headers.get("Token");
            token1 = headers.get("X-Token");
            x_did = headers.get("X-DID");
        }
        // All three auth headers are added only when the token is longer than five characters, so
        // a short or missing token sends none of them.
        if (token != null && token.length() > 5) {
            mRequestBuilder.addHeader("Token", token);
            mRequestBuilder.addHeader("X-Token", token1);
            mRequestBuilder.addHeader("X-DID", x_did);
        }
        SnapLog.print(bodyToString(body));
        OkHttpClient mClient = getOkHttpInstance();

        // These two endpoints get a derived client with 90-second timeouts; newBuilder keeps the
        // shared client's pool and interceptors.
        if (endPoint.equalsIgnoreCase(ServerConfig.Companion.getCLAP_USER_CHALLENGER_LIST())
                || endPoint.equalsIgnoreCase(ServerConfig.Companion.getSubscriberListReadUNread())) {
            mClient = mClient.newBuilder().connectTimeout(90, TimeUnit.SECONDS)
                    .readTimeout(90, TimeUnit.SECONDS)
                    .writeTimeout(90, TimeUnit.SECONDS).build();
        }


        SnapLog.print("" + mClient.connectTimeoutMillis());

        // Create the Call object
        call = mClient.newCall(mRequestBuilder.build());

        // Enqueue the Call
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                e.printStackTrace();
                try {
                    // Only a timeout on a live activity goes to the error listener, as code 1000
                    // with the timeout string; every uncancelled failure also goes to failure.
                    // Cancelled calls report nothing.
                    if (!call.isCanceled() &&( e instanceof SocketTimeoutException) && mServerErrorListener != null
                            && mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                        mServerErrorListener.onServerFailure(1000, mActivity.getString(R.string.server_connection_timeout));
                    }
                    if (!call.isCanceled())
                        failure();
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull Response response) {
                // Any status of 400 or above goes to the error listener when one is set. A 401
                // instead opens UpdateActivity through checkActivity, even with no listener. This
                // runs before the body is read, and the code below still runs afterwards.
                if (!call.isCanceled() && (response.code() >= 400 && (mServerErrorListener != null || response.code() == 401))) {
                    if (response.code() == 401) {
                        checkActivity();
                    } else {
                        if (mServerErrorListener != null)
                            mServerErrorListener.onServerFailure(response.code(), response.message());
                    }
                }
                try {
                    // Only status 200 reaches success; every other code, other 2xx codes included,
                    // goes to failure.
                    if (response.code() == 200) {
                        final String str;
                        // The server marks compressed bodies with a custom Gzip header set to
                        // true, and FileUtils.decompress turns the raw bytes into text.
                        if (response.header("Gzip") != null && response.header("Gzip").equals("true")) {

                            str = FileUtils.decompress((response.body().bytes()));
                        } else {
                            str = response.body().string();
                        }
                        SnapLog.print(response.request().url() + "\n " + bodyToString(response.request().body()) + " \n" + str);
                        response.close();



                        if (!isReadStatusRequest)
                            success(str);
                    } else {
                        if (!call.isCanceled())
                            failure();
                    }
                } catch (final Exception e) {
                    // A JSON error thrown by success, or a decompression error, ends up here and
                    // is treated as a failure.
                    e.printStackTrace();
                    if (!call.isCanceled()) {
                        try {
                            failure();
                        } catch (final Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                try {
                    // When an error listener is set, each status of 400 or above is logged to
                    // Firebase as ServerError with the code and URL. The body is included too, but
                    // only in testing, since bodyToString returns empty otherwise.
                    if (!call.isCanceled() && mServerErrorListener != null) {
                        if (response.code() >= 400) {
                            Bundle bundle = mUserAnalyticData.getEventParams();
                            bundle.putInt("error_code", response.code());
                            bundle.putString("url", call.request().url().toString());
                            bundle.putString("parameters", bodyToString(call.request().body()));
                            mFirebaseAnalytics.logEvent("ServerError", bundle);
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    ///cancel the request
    public void cancelRequest() {
        // Both callbacks check isCanceled before calling failure or the error listener; the
        // status-200 path calls success without that check.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Read by the first sendRequest overload only; the upload overload always computes its headers
     * from UserInfo.
     */
    public void setHeader(Headers.Builder headers) {
        this.headers = headers;
    }

    /**
     * Switches on the reporting of 400-and-above statuses and the ServerError analytics in the
     * first sendRequest overload.
     */
    public void setServerErrCodeListener(ServerErrorInterface serverErrorListener) {
        this.mServerErrorListener = serverErrorListener;
    }

    /**
     * Upload variant: always POSTs, wrapping the body in CountingRequestBody so progressListener
     * is told about bytes as they are written. It uses getURL for APP3 and BASE_URL for every
     * other value. Auth headers come from UserInfo through mServiceContext with no length check.
     * The Call is not stored, so cancelRequest does not reach it.
     */
    public void sendRequest(final String endPoint, final RequestBody body, ServerUrl serverUrl, CountingRequestBody.RequestProgressListener progressListener) {
        this.serverUrl = serverUrl;
        SnapLog.print((serverUrl == ServerUrl.APP3 ? ServerConfig.Companion.getURL() : ServerConfig.Companion.getBASE_URL()) + endPoint);
        Request.Builder mRequestBuilder = new Request.Builder()
                .url((serverUrl == ServerUrl.APP3 ? ServerConfig.Companion.getURL() : ServerConfig.Companion.getBASE_URL()) + endPoint)
                .post(new CountingRequestBody(body, progressListener));
        UserInfo userInfo = UserInfo.getInstance(mServiceContext);
        String token = userInfo.authToken();
        String token1 = new MD5().convertPassMd5(String.valueOf(userInfo.getUserID()));
        String x_did = new MD5().convertPassMd5(userInfo.getDeviceID());

        mRequestBuilder.addHeader("Token", token);
        mRequestBuilder.addHeader("X-Token", token1);
        mRequestBuilder.addHeader("X-DID", x_did);
        SnapLog.print(bodyToString(body));

        OkHttpClient client = getOkHttpInstance();
        client.newCall(mRequestBuilder.build()).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, IOException e) {
                e.printStackTrace();
                try {

                    // Every IO error, timeouts included, also goes to the exception listener, and
                    // it does so even when the call was cancelled.
                    if (!call.isCanceled())
                        failure();

                    if (mExceptionListener != null) mExceptionListener.onException(e);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    // A 401 opens UpdateActivity from the service context and stops. Every other
                    // status, errors included, is decoded and passed to success.
                    if (!call.isCanceled() && response.code() == 401) {
                        callUpdateActivity(mServiceContext, 101, "", "App authorization failed");
                        return;
                    }

                    final String str;
                    if (response.header("Gzip") != null && response.header("Gzip").equals("true")) {

                        str = FileUtils.decompress((response.body().bytes()));
                    } else {
                        str = response.body().string();
                    }
                    SnapLog.print(response.request().url() + "\n " + bodyToString(response.request().body()) + " \n" + str);

                    // The same read-status flag as in the first overload suppresses delivery here.
                    if (!isReadStatusRequest)
                        success(str);
                } catch (final Exception e) {
                    e.printStackTrace();
                    if (!call.isCanceled()) {
                        try {
                            failure();
                        } catch (final Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the authorization-failed screen on the UI thread, and only while the activity is
     * alive; in service mode mActivity is null, so nothing opens.
     */
    private void checkActivity() {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            Context context = mActivity;
            mActivity.runOnUiThread(() -> callUpdateActivity(context, 101, "", "App authorization failed"));
        }
    }

    /**
     * Lowers the upgrade counter by one when it is strictly between 1 and REQUEST_COUNT, undoing
     * the increment from addCommonParams. For example, 10 becomes 9, while 1 and 50 stay as they
     * are. It then calls onFailure and finishDialog, directly in service mode or on the UI thread
     * of a live activity.
     */
    private void failure() {
        UserInfo userInfo = UserInfo.getInstance(mActivity);
        if (userInfo.getShouldUpgradeCount() > 1 && userInfo.getShouldUpgradeCount() < REQUEST_COUNT) {
            int count = userInfo.getShouldUpgradeCount();
            userInfo.setShouldUpgradeCount(count - 1);
        }
        if (isServie) {
            listener.onFailure();
            listener.finishDialog();
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
        mActivity.runOnUiThread(() -> {
            listener.onFailure();
            listener.finishDialog();
        });
    }

    /**
     * On the UI thread, closes the dialog and opens UpdateActivity with the server's code, title
     * and message, as long as the activity is not finishing.
     */
    private void showErrorAlert(final int error_code, final String title, final String message) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.finishDialog();
                    callUpdateActivity(mActivity, error_code, title, message);
                }
            });
        }
    }

    /**
     * Stores the error code under the ErrorCodes class name as its key. In activity mode a
     * MyClapProfileActivity launches the screen for a result with REQUEST_APP_UPDATE; any other
     * context starts it as a new, single-top task kept out of history. NEW_TASK lets this start
     * from a non-activity context.
     */
    private void callUpdateActivity(final Context context, final int error_code, final String title, final String message) {
        if (context == null) return;
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra(ErrorCodes.class.getName(), error_code);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        if (!isServie && context instanceof MyClapProfileActivity) {
            ((MyClapProfileActivity) context).launchActivityForResult(intent, BaseActivity.REQUEST_APP_UPDATE);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    ///parsing the response. assuming it to be json obj
    private void success(final String res) throws JSONException {
        // Service mode always parses JSON, so a body that is not JSON or has no error_code throws
        // into the caller's catch and becomes a failure. The listener gets the body even when
        // error_code marks an error, and only after that does UpdateActivity open.
        if (isServie) {
            final JSONObject jsonObject = new JSONObject(res);
            int error_code = jsonObject.getInt("error_code");
            listener.finishDialog();
            listener.onSucess(res);
            if (ErrorHandling.isError(error_code))
                callUpdateActivity(mServiceContext, error_code, jsonObject.optString("title"), jsonObject.optString("message"));
        } else if (mActivity != null && !mActivity.isFinishing()) {
            // These servers' bodies are delivered as they are, without reading an error_code
            // envelope.
            if (serverUrl == ServerUrl.TINYURL || serverUrl == ServerUrl.RSA_URL || serverUrl == ServerUrl.CHECK_TRANSACTION_URL) {
                mActivity.runOnUiThread(() -> {
                    listener.onSucess(res);
                    listener.finishDialog();
                });
                return;
            }
            final JSONObject jsonObject = new JSONObject(res);
            int error_code = jsonObject.getInt("error_code");
            // On an error code the home screen also gets a 1000 report with the message. Code 102
            // skips failure, so the counter and onFailure are left alone, but every error code
            // still closes the dialog and shows the alert.
            if (ErrorHandling.isError(error_code)) {
                if (mServerErrorListener != null && mActivity instanceof HomeScreen) {
                    mServerErrorListener.onServerFailure(1000, jsonObject.optString("message"));
                }
                if (error_code != 102)
                    failure();
                if (!mActivity.isDestroyed()) {
                    mActivity.runOnUiThread(() -> listener.finishDialog());
                    showErrorAlert(error_code, "" + jsonObject.optString("title"), jsonObject.optString("message"));
                }
            } else {
                // no error: deliver the response
                if (!mActivity.isDestroyed()) {
                    mActivity.runOnUiThread(() -> {
                        listener.onSucess(res);
                        listener.finishDialog();
                    });
                }
            }
        }
    }

    /**
     * APP3 and APP4 both resolve to BASE_URL in the first sendRequest; only the upload overload
     * maps APP3 to getURL.
     */
    public enum ServerUrl {APP3, APP4, TINYURL, RSA_URL, CHECK_TRANSACTION_URL}


    /**
     * Receives raw IO exceptions from the upload sendRequest; it is set only through the service
     * constructor.
     */
    public interface ExceptionListener {
        void onException(Exception e);
    }


}
