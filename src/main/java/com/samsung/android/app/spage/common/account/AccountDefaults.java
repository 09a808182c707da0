/*
 * Exposes one shared instance, created when the class initializes, through the static field
 * instance.
 */
package com.samsung.android.app.spage.common.account;

public final class AccountDefaults {

    public static final AccountDefaults instance = new AccountDefaults();
}
