/*
 * Getters for an account's tokens, login and user ids, country code, API server URL and consent
 * type.
 */
package com.samsung.android.app.spage.common.account;

public interface AccountInfo {
    String getAccessToken();

    String getApiServerUrl();

    SamsungAccountConsentType getConsentType();

    String getCountryCode();

    String getLoginId();

    String getRefreshToken();

    String getUserId();
}
