/*
 * Provides the SSLContext for SSP connections, trusting only the single CA certificate bundled as
 * a raw resource. The context is built lazily and cached in a static field under the class lock.
 * When the test SSL context is enabled, it is returned instead and never cached.
 */
package com.samsung.android.mas.ssp;

import android.content.Context;

import com.samsung.android.mas.R;
import com.samsung.android.mas.testhelper.TestSslContext;
import com.samsung.android.mas.utils.Logger;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

final class SslContextManager {
    private static SSLContext sslContext;

    private static SSLContext createSslContext(Context context) {
        SSLContext sslContext = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream caInput = context.getResources().openRawResource(R.raw.rootcacertsecigo2031);
            Certificate ca = certificateFactory.generateCertificate(caInput);
            caInput.close();

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty keystore, which must be initialised before
            // setCertificateEntry can add the CA.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            sslContext = SSLContext.getInstance("TLS");
            // With no key managers and the default random source, the client presents no
            // certificate of its own and only verifies the server's.
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (Exception e) {
            Logger.logErrorWithThrowable("SSLContextManager", e);
        }
        return sslContext;
    }

    public synchronized static SSLContext getSslContext(Context context) {
        if (TestSslContext.isTestSslEnabled()) {
            return TestSslContext.getTestSslContext();
        }

        // A null result from a failed build is not kept as success, so the next call tries to
        // build again.
        if (sslContext == null) {
            sslContext = createSslContext(context);
        }

        return sslContext;
    }
}
