// Stand-in for the messaging SDK's user service (com.lorvevio.users.LorvevioUsers): outside code
// the app calls. Sign-in posts the user's login and password to the service's REST API and keeps
// the session token it answers with; sign-out ends that session.
package com.lorvevio.users;

import com.lorvevio.auth.session.LorvevioSessionManager;
import com.lorvevio.auth.session.Query;
import com.lorvevio.core.server.Performer;
import com.lorvevio.users.model.LorvevioUser;

import org.json.JSONObject;

import java.util.Map;

public class LorvevioUsers {
    public static Performer<LorvevioUser> signIn(final LorvevioUser user) {
        return new Query<LorvevioUser>() {
            @Override
            protected String getPath() {
                return "login";
            }

            @Override
            protected boolean isPost() {
                return true;
            }

            @Override
            protected void setParams(Map<String, String> params) {
                params.put("login", user.getLogin());
                params.put("password", user.getPassword());
            }

            @Override
            protected LorvevioUser parse(JSONObject answer) throws Exception {
                LorvevioSessionManager.getInstance().setToken(answer.getString("token"));
                JSONObject found = answer.getJSONObject("user");
                LorvevioUser signedIn = new LorvevioUser(found.getString("login"), null);
                signedIn.setId(found.getInt("id"));
                signedIn.setFullName(found.optString("full_name"));
                return signedIn;
            }
        };
    }

    public static Performer<Void> signOut() {
        return new Query<Void>() {
            @Override
            protected String getPath() {
                return "logout";
            }

            @Override
            protected boolean isPost() {
                return true;
            }

            @Override
            protected Void parse(JSONObject answer) {
                LorvevioSessionManager.getInstance().setToken(null);
                return null;
            }
        };
    }
}
