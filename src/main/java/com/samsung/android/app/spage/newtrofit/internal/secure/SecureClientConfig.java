/*
 * Supplies secure connection settings by caching, in a lazy value, the configuration computed by
 * the inherited provider, and overrides the hostname verifier getter.
 */
package com.samsung.android.app.spage.newtrofit.internal.secure;

import com.samsung.android.app.spage.newtrofit.model.SSLContextInfo;

import javax.net.ssl.HostnameVerifier;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SecureClientConfig extends SystemSslConfigProvider {

    public static final Lazy config = LazyKt.lazy(() -> createConfig());
    public static final SecureClientConfig INSTANCE = new SecureClientConfig();

    public final SSLContextInfo getConfig() {
        return (SSLContextInfo) config.getValue();
    }

    public static final SSLContextInfo createConfig() {
        // Calls the superclass version directly, because calling the overridden getSecureConfig
        // here would re-enter this lazy and recurse.
        return INSTANCE.superGetSecureConfig();
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    @Override
    public SSLContextInfo getSecureConfig() {
        // Every call returns the first computed value, so the inherited computation runs only
        // once.
        return getConfig();
    }

    // Lets the lazy initializer reach the inherited configuration.
    private SSLContextInfo superGetSecureConfig() {
        return super.getSecureConfig();
    }
}
