/*
 * Sets up Samsung Analytics and enables the DiagMon agent for the application. initialize first
 * initializes the SDK, then enables the agent. The SDK configuration takes its tracking id and
 * version from a DiagMonSdkConfiguration that is built lazily, and takes the device id and a
 * consent check from the caller. Building that configuration reads the Application stored by
 * setApplication. setApplication must therefore run before initialize, createSdkConfig or
 * getConfiguration, or they throw IllegalStateException. resolveConfiguration prefers the SDK's
 * live configuration and falls back to the locally built one.
 */
package com.samsung.android.app.spage.news.common.analytics.diagmonsa

import android.app.Application
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.context.getUniqueId
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics
import com.samsung.context.sdk.samsunganalytics.AnalyticsConfiguration
import com.sec.android.diagmonagent.log.provider.DiagMonAgent

internal object DiagMonSaHelper {
    internal val logger: DebugLog by lazy(LazyThreadSafetyMode.NONE) {
        createLogger()
    }

    /**
     * Built on first access from the stored application. If buildConfiguration throws, the lazy
     * stays uninitialized and the next access tries again.
     */
    private val configuration: DiagMonSdkConfiguration by lazy {
        buildConfiguration()
    }

    /**
     * Stays null until setApplication runs, and only buildConfiguration reads it.
     */
    private var application: Application? = null

    fun evaluateAgreement(function: () -> Boolean): Boolean = function()

    /**
     * Throws through error() when no application is stored or when the unique-id chain yields
     * null. auidType is fixed at "-1", so it matches an SDK value of -1 after resolveConfiguration
     * turns that value into a string.
     */
    internal fun buildConfiguration(): DiagMonSdkConfiguration {
        val uniqueId = application?.applicationContext?.getUniqueId()
            ?: error("DiagMonSaHelper.init() should be called on Application.onCreate()")

        return DiagMonSdkConfiguration(
            deviceId = uniqueId,
            version = "3.0",
            auidType = "-1",
            trackingId = "YOUR_TRACKING_ID",
        )
    }

    fun createLogger(): DebugLog = DebugLog(tag = "DiagMonSA")

    /**
     * Inside run, the deviceId parameter outranks the receiver's property, so the caller's id is
     * used rather than configuration.deviceId. Only trackingId and version come from the lazy
     * configuration.
     */
    fun createSdkConfig(deviceId: String, userAgreement: () -> Boolean): AnalyticsConfiguration =
        configuration.run {
            AnalyticsConfiguration().setTrackingId(trackingId)
                .setAppVersion(version)
                .setDeviceId(deviceId)
                .setCondition {
                    // Wrapped in a lambda, so the consent check runs whenever the SDK evaluates
                    // the condition, not when the configuration is built.
                    evaluateAgreement(userAgreement)
                }
                .setEnabled(true)
        }

    fun initDiagMonAgent(application: Application) {
        DiagMonAgent.setServiceId(application.applicationContext, "YOUR_DIAGMON_SERVICE_ID")
        DiagMonAgent.enable(application.applicationContext)
    }

    /**
     * getInstance returns the SDK singleton that was just initialized with this configuration.
     */
    fun initSamsungAnalytics(application: Application, deviceId: String, userAgreement: () -> Boolean): SamsungAnalytics {
        SamsungAnalytics.init(application, createAnalyticsConfig(userAgreement, deviceId))
        return SamsungAnalytics.getInstance()
    }

    /**
     * Takes the same arguments as createSdkConfig in the opposite order.
     */
    fun createAnalyticsConfig(userAgreement: () -> Boolean, deviceId: String): AnalyticsConfiguration =
        createSdkConfig(deviceId, userAgreement)

    /**
     * Any exception from the SDK is logged at debug level. That exception, or a null result, makes
     * the method return the local lazy configuration, which itself needs setApplication. A numeric
     * auidType such as -1 becomes "-1" through the template.
     */
    internal fun resolveConfiguration(): DiagMonSdkConfiguration {
        val config = runCatching { SamsungAnalytics.getConfiguration() }.onFailure {
            logger.d { "failed $it" }
        }.getOrNull() ?: return getConfiguration()
        return DiagMonSdkConfiguration(
            deviceId = config.deviceId,
            version = config.appVersion,
            auidType = "${config.auidType}",
            trackingId = config.trackingId,
        )
    }

    internal fun getConfiguration(): DiagMonSdkConfiguration {
        return configuration
    }

    internal fun setApplication(application: Application) {
        this.application = application
    }

    /**
     * The analytics SDK is initialized before the DiagMon agent is enabled. The returned instance
     * comes from initSamsungAnalytics.
     */
    fun initialize(application: Application, deviceId: String, userAgreement: () -> Boolean): SamsungAnalytics {
        val samsungAnalytics = initSamsungAnalytics(application, deviceId, userAgreement)
        initDiagMonAgent(application)

        return samsungAnalytics
    }

}
