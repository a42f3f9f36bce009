/*
 * Creates TokenProvider instances so callers need not name a concrete class.
 */
package com.lorvevio.pushnotifications.services.token;

public interface TokenProviderFactory {
    TokenProvider createTokenProvider();
}
