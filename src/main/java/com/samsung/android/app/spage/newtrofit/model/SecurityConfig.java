/*
 * Declares how to obtain a hostname verifier and secure context information.
 */
package com.samsung.android.app.spage.newtrofit.model;

import javax.net.ssl.HostnameVerifier;

public interface SecurityConfig {
    HostnameVerifier getHostnameVerifier();

    SSLContextInfo getSecureConfig();
}
