/*
 * Holds one fixed account code string, reachable both as the public constant and through a static
 * getter.
 */
package com.samsung.android.app.spage.common.account.constant;

public final class AccountCodeHolder {

    public static final AccountCodeHolder INSTANCE = new AccountCodeHolder();
    public static final String CODE = "6000";

    public static String getCode() {
        return CODE;
    }
}
