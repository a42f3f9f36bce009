/*
 * Returns a new FcmTokenProvider on every call, typed only as TokenProvider.
 */
package com.lorvevio.pushnotifications.services.token;

public class FcmTokenProviderFactory implements TokenProviderFactory {
    @Override
    public TokenProvider createTokenProvider() {
        return new FcmTokenProvider();
    }
}
