/*
 * Hands out the static SSLContext only when TestFlags.isTestEnabled is true; since that returns
 * false, getTestSslContext yields null.
 */
package com.samsung.android.mas.testhelper;

import javax.net.ssl.SSLContext;

public final class TestSslContext {

    private static SSLContext sslContext;

    public static SSLContext getTestSslContext() {
        if (TestFlags.isTestEnabled())
            return sslContext;
        else
            return null;     
    }

    public static boolean isTestSslEnabled(){
        return TestFlags.isTestEnabled();
    }
}
