/*
 * Holds one process-wide Dropbox client, which init builds from an access token and getClient
 * returns.
 */
package com.zalriren.snaphomework.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.zalriren.snaphomework.ServerConfig;

public class DropboxClientFactory {
    private static DbxClientV2 sDbxClient;

    /**
     * Throws IllegalStateException until init has run.
     */
    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Client not initialized.");
        }
        return sDbxClient;
    }

    public static void init(String accessToken) {
        // Builds the client only once; later calls, even with a different token, keep the first
        // client.
        if (sDbxClient == null) {
            DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("examples-v2-demo")
                    .withHttpRequestor(new OkHttp3Requestor(ServerConfig.Companion.dropboxHttpClient()))
                    .build();
            sDbxClient = new DbxClientV2(requestConfig, accessToken);
        }
    }
}
