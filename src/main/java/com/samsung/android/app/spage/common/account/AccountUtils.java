/*
 * Treats account data as signed out when it is null or has no access token.
 */
package com.samsung.android.app.spage.common.account;

public abstract class AccountUtils {
    public static final boolean isSignedOut(SamsungAccountData accountData) {
        return accountData == null || !accountData.hasAccessToken();
    }
}
