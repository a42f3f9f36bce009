// Stand-in for Play services' sign-in (play-services-auth-base's GoogleAuthUtil), written from its
// caller, the Google API client's GoogleAccountCredential: the access token for a Google account on
// the device, which Google's sign-in service (ServerConfig's GOOGLE_URL, the backend stand-in by
// default) gives at once. Tokens are kept until cleared, as Play services keeps them.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.zalriren.snaphomework.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class GoogleAuthUtil {
    private static final String GOOGLE = "com.google";
    private static final Map<String, String> tokens = new HashMap<>();

    private GoogleAuthUtil() {
    }

    /** The account's token for the scope ("oauth2:" and the scopes); the account must be on the device. */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        boolean onDevice = false;
        for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE)) {
            onDevice |= account.name.equals(accountName);
        }
        if (!onDevice) {
            throw new GoogleAuthException("BadUsername");
        }
        String key = accountName + " " + scope;
        synchronized (tokens) {
            if (tokens.containsKey(key)) {
                return tokens.get(key);
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(ServerConfig.Companion.getGOOGLE_URL() + "oauth2/token").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("account=" + URLEncoder.encode(accountName, "UTF-8") + "&scope=" + URLEncoder.encode(scope, "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new GoogleAuthException("ServiceUnavailable: " + c.getResponseCode());
        }
        String token;
        try (InputStream in = c.getInputStream()) {
            token = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("access_token");
        } catch (JSONException e) {
            throw new GoogleAuthException("ServiceUnavailable", e);
        }
        synchronized (tokens) {
            tokens.put(key, token);
        }
        return token;
    }

    /** Forgets a token (one the API refused), so the next getToken asks for a new one. */
    public static void clearToken(Context context, String token)
            throws GooglePlayServicesAvailabilityException, GoogleAuthException, IOException {
        synchronized (tokens) {
            tokens.values().remove(token);
        }
    }
}
