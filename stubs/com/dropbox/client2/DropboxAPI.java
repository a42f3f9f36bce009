// Stand-in for the Dropbox Core API v1 SDK (com.dropbox.client2; not served, and the v1 API it spoke
// to has closed): the API client over a session.
package com.dropbox.client2;

import com.dropbox.client2.session.Session;

public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }
}
