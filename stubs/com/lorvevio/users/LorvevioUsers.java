// Stand-in for the messaging SDK's user service (com.lorvevio.users.LorvevioUsers): outside code
// the app calls. The messaging backend is not part of this build, so sign-in and sign-out are
// queries that fail with "not available".
package com.lorvevio.users;

import com.lorvevio.auth.session.Query;
import com.lorvevio.core.server.Performer;
import com.lorvevio.users.model.LorvevioUser;

public class LorvevioUsers {
    public static Performer<LorvevioUser> signIn(final LorvevioUser user) {
        return new Query<LorvevioUser>() {
        };
    }

    public static Performer<Void> signOut() {
        return new Query<Void>() {
        };
    }
}
