// Stand-in for Facebook Account Kit (com.facebook.android:account-kit-sdk; the service has closed and
// the served SDK needs the old support library): what the login screen asks for.
package com.facebook.accountkit.ui;

import com.facebook.accountkit.PhoneNumber;

import java.io.Serializable;

/**
 * Every setting is only stored here, since the stub's AccountKitActivity never reads the
 * configuration and closes as cancelled, whereas Account Kit's login screen used it for the login
 * type, country code, prefilled number and theme.
 */
public final class AccountKitConfiguration implements Serializable {
    private final LoginType loginType;
    private final AccountKitActivity.ResponseType responseType;
    private final String defaultCountryCode;
    private final PhoneNumber initialPhoneNumber;
    private final boolean readPhoneStateEnabled;
    private final boolean receiveSMS;
    private final UIManager uiManager;

    private AccountKitConfiguration(Builder b) {
        loginType = b.loginType;
        responseType = b.responseType;
        defaultCountryCode = b.defaultCountryCode;
        initialPhoneNumber = b.initialPhoneNumber;
        readPhoneStateEnabled = b.readPhoneStateEnabled;
        receiveSMS = b.receiveSMS;
        uiManager = b.uiManager;
    }

    public static class Builder {
        private final LoginType loginType;
        private final AccountKitActivity.ResponseType responseType;
        private String defaultCountryCode;
        private PhoneNumber initialPhoneNumber;
        private boolean readPhoneStateEnabled;
        private boolean receiveSMS;
        private UIManager uiManager;

        public Builder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
            this.responseType = responseType;
        }

        public Builder setDefaultCountryCode(String countryCode) {
            defaultCountryCode = countryCode;
            return this;
        }

        public Builder setInitialPhoneNumber(PhoneNumber phoneNumber) {
            initialPhoneNumber = phoneNumber;
            return this;
        }

        public Builder setReadPhoneStateEnabled(boolean enabled) {
            readPhoneStateEnabled = enabled;
            return this;
        }

        public Builder setReceiveSMS(boolean enabled) {
            receiveSMS = enabled;
            return this;
        }

        public Builder setUIManager(UIManager uiManager) {
            this.uiManager = uiManager;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(this);
        }
    }
}
