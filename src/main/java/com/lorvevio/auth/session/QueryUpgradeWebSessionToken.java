package com.lorvevio.auth.session;

/**
 * Hands a web session token over to the current user.
 */
public class QueryUpgradeWebSessionToken extends Query<Void> {
    private String webSessionToken;

    public QueryUpgradeWebSessionToken(String webSessionToken) {
        this.webSessionToken = webSessionToken;
    }
}
