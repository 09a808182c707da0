/*
 * Supplies a key name and a key string. The key is recovered on the first getKey call by passing
 * the stored byte array through the XOR cipher, and the result is then cached.
 */
package com.samsung.android.app.spage.news.common.account;

import com.samsung.android.app.spage.common.util.keyprotect.ByteXorCipher;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AccountKeyProvider {

    public static final int KEY_SIZE = 8;

    public static final AccountKeyProvider INSTANCE = new AccountKeyProvider();

    /**
     * This lazy is created before encryptedKey in declaration order. That is fine because the
     * lambda reads encryptedKey only when getValue runs, after class initialisation has finished.
     */
    public static final Lazy lazyKey = LazyKt.lazy(() -> lazyKey$lambda$0());

    public static final byte[] encryptedKey = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static final String keyName = "lnnwaphvt5";

    private AccountKeyProvider() {
    }

    public static final String lazyKey$lambda$0() {
        return ByteXorCipher.INSTANCE.xorWithKey(encryptedKey);
    }

    public final String getKeyName() {
        return keyName;
    }

    public final String getKey() {
        return (String) lazyKey.getValue();
    }
}
