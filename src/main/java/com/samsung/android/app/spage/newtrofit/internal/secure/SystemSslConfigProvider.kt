package com.samsung.android.app.spage.newtrofit.internal.secure

import com.samsung.android.app.spage.newtrofit.internal.debug.Logger
import com.samsung.android.app.spage.newtrofit.model.SSLContextInfo
import com.samsung.android.app.spage.newtrofit.model.SecurityConfig
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Configuration provider that implements system certificate pinning.
 *
 * This class implements the SecurityConfig interface to provide SSL certificate
 * pinning based on the system's trusted certificate store. It extracts system-trusted
 * certificates from the AndroidCAStore and creates an SSLContext that only trusts
 * those certificates.
 */
abstract class SystemSslConfigProvider(): SecurityConfig {
    /**
     * The logger is created on first getSecureConfig call, using the Logger.factory in place at
     * that time.
     */
    private val logger: Logger by lazy { createLogger() }

    /**
     * Creates and returns the SSL context configuration.
     *
     * This method extracts system-trusted certificates from the AndroidCAStore,
     * creates a new KeyStore with only those certificates, and builds an SSLContext
     * that only trusts those certificates. If any step fails, the error is printed
     * and the values not yet created are passed on as null.
     *
     * @return SSLContextInfo containing the configured SSLContext and X509TrustManager
     */
    override fun getSecureConfig(): SSLContextInfo {
        logger.debug { sslStartMessage() }
        var sslContext: SSLContext? = null
        // Both values stay null if an early step throws; the returned SSLContextInfo then carries
        // nulls that callers must handle.
        var systemCA: X509TrustManager? = null

        // This also catches the ClassCastException thrown when an alias holds a certificate that
        // is not an X509Certificate.
        runCatching {
            var aliasCount = 0
            var systemCount = 0

            // Create a new KeyStore instance using the default KeyStore type
            val customKeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // load(null, null) initialises an empty store; without it setCertificateEntry throws
            // KeyStoreException.
            customKeyStore.load(null, null)

            // Load system-trusted certificates from AndroidCAStore
            val androidCAStore = KeyStore.getInstance("AndroidCAStore")
            androidCAStore.load(null, null)
            androidCAStore.aliases().iterator().forEach { alias ->
                val cert = androidCAStore.getCertificate(alias) as X509Certificate
                // Only aliases with the "system:" prefix are trusted; other entries, such as
                // user-added ones, are counted but not copied.
                if (alias.startsWith("system:")) {
                    customKeyStore.setCertificateEntry(alias, cert)
                    systemCount += 1
                }
                // aliasCount counts every alias, so aliasCount minus systemCount gives the number
                // skipped, for example 150 − 140 = 10.
                aliasCount += 1
            }

            // Create a TrustManagerFactory with the default algorithm
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Trust comes only from customKeyStore, not from the platform default store, so an
            // empty copy trusts nothing.
            trustManagerFactory.init(customKeyStore)

            // Create an SSLContext with TLS protocol
            val sc = SSLContext.getInstance("TLS")
            // Null key managers means no client certificate is offered, and a null SecureRandom
            // selects the default source.
            sc.init(null, trustManagerFactory.trustManagers, null)
            // sslContext is set before the trust manager lookup, so a later failure returns a
            // context with a null systemCA.
            sslContext = sc

            // Extract the X509TrustManager from the TrustManagerFactory
            systemCA = trustManagerFactory.trustManagers.firstOrNull { it -> (it is X509TrustManager) } as? X509TrustManager

            // systemCA is null when no X509TrustManager is present, and it is logged as tm:null.
            logger.debug { sslDoneMessage(aliasCount, systemCount, systemCA) }
        }.onFailure {
            // Failures go only to stderr through printStackTrace, not to this class's logger.
            it.printStackTrace()
        }

        return SSLContextInfo(sslContext, systemCA)
    }

    companion object {
        /**
         * Creates a message for the start of the SSL context creation process.
         * 
         * @return The formatted message
         */
        private fun sslStartMessage() = "createSSLContextIfNeeded. start."
        
        /**
         * Creates a message for the completion of the SSL context creation process.
         * 
         * @param aliasCount The total number of aliases in the AndroidCAStore
         * @param systemCount The number of system certificates found
         * @param systemCA The X509TrustManager created for system certificates
         * @return The formatted message
         */
        private fun sslDoneMessage(aliasCount:Int, systemCount:Int, systemCA: X509TrustManager?) = "createSSLContextIfNeeded. done. aliasCount:$aliasCount, systemCertCount:$systemCount, tm:$systemCA"

        /**
         * Creates a logger with the appropriate tag for SystemSslConfigProvider.
         * 
         * @return A configured Logger instance
         */
        private fun createLogger(): Logger = Logger.create("SystemCertificatePinning")
    }
}
