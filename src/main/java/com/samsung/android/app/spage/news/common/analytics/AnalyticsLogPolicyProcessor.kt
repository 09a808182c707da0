/*
 * Routes typed analytics logs through a consent gate and then to the Samsung Analytics SDK, its
 * REST endpoint or the UReCa manager. dispatchLog casts the payload according to LogType and hands
 * it to handleSaLog or handleUrecaLog. Both call gatePolicy with their own send callback, an
 * optional server callback and the shared logBlocked. The processor holds no consent state:
 * gatePolicy queries PropertyManager and InternalUtils at each call. Success travels back as a
 * Boolean to dispatchLog, and each false result is logged by gatePolicy and then again by
 * dispatchLog.
 */
package com.samsung.android.app.spage.news.common.analytics

import android.util.Log
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.property.PropertyManager
import com.samsung.android.app.spage.news.common.analytics.AnalyticsSender
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogScreen
import com.samsung.android.app.spage.news.common.analytics.sa.rest.SARestLogger
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaResultCode
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaAnalyticsManager
import com.samsung.android.app.spage.news.common.analytics.ureca.UrecaSpec
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.context.sdk.samsunganalytics.EventBuilder
import com.samsung.context.sdk.samsunganalytics.ScreenViewBuilder
import com.samsung.context.sdk.samsunganalytics.internal.util.InternalUtils
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Responsible for deciding whether an analytics log should be sent, and forwarding it
 * to the actual sender (Samsung Analytics REST API, Samsung Analytics, or UReCa)
 * based on [AnalyticsCategory] consent rules.
 */
class AnalyticsLogPolicyProcessor : KoinComponent {
    /**
     * Shared by the logger and, with a "-server" suffix, by the debug channel that records REST
     * payloads in postSARestApiLog.
     */
    private val tag: String = "AnalyticsLogPolicyProcessor"
    private val logger: DebugLog by lazy { createLogger() }
    /**
     * Koin's inject() resolves lazily, so the repository is looked up only when logEventInfo first
     * reaches the business-screen branch.
     */
    private val developerRepository: DeveloperRepository by inject()
    /**
     * Fetched on the first UReCa send, so a processor that only dispatches Samsung Analytics logs
     * never calls UrecaAnalyticsManager.getInstance().
     */
    private val urecaRepository: UrecaAnalyticsManager by lazy { createUrecaRepository() }

    /**
     * Passes [logInfo] to the handler selected by [logType].
     *
     * @param logType  Selects which handler processes [logInfo].
     * @param logInfo  The typed log payload; must match [logType].
     * @return `true` if the log was sent, `false` otherwise.
     */
    fun dispatchLog(
        logType: LogType,
        logInfo: AnalyticsLogInfo,
    ): Boolean {
        // The casts below throw ClassCastException when logInfo does not match logType, for
        // example a UrecaLogInfo dispatched as SAMSUNG_ANALYTICS; nothing here catches it.
        val result =
            when (logType) {
                LogType.SAMSUNG_ANALYTICS ->
                    handleSaLog(logInfo as AnalyticsLogInfo.SamsungAnalyticsLogInfo)

                LogType.URECA ->
                    handleUrecaLog(logInfo as AnalyticsLogInfo.UrecaLogInfo)
            }

        // A false result has already been logged by gatePolicy, so a failed log produces both
        // debug lines.
        if (!result) {
            Log.d(
                logger.tag,
                logger.prefix +
                    indent(
                        "fail to handle log logType[$logType] info[$logInfo]",
                        level = 0,
                    ),
            )
        }

        return result
    }

    /**
     * Applies the consent policy of [logInfo] and hands the log to [send], [server] or [blocked].
     * Logs a message when the log could not be sent.
     */
    private fun <T : AnalyticsLogInfo> gatePolicy(
        logInfo: T,
        server: ((T) -> Boolean)?,
        blocked: (String, AnalyticsLogInfo) -> Boolean,
        send: (T) -> Boolean,
    ): Boolean {
        // This when has no else, so these six branches cover every AnalyticsCategory value, and a
        // new category will not compile until it is handled here.
        val result =
            when (logInfo.policy) {
                // Sending needs both PN consent and sign-in. Otherwise, when diagnostics are agreed, the
                // server route is used. With no server callback, as for UReCa, the result is false
                // rather than falling back to send.
                AnalyticsCategory.POLICY_SA_ONBOARDING_NORMAL -> {
                    if (isPnAndSaAgreed()) {
                        send(logInfo)
                    } else if (InternalUtils.isDiagnosticAgreed(AppContextHolder.appContext)) {
                        server?.invoke(logInfo) ?: false
                    } else {
                        blocked("Diagnostic is not agreed.", logInfo)
                    }
                }

                AnalyticsCategory.POLICY_NORMAL -> {
                    if (isPnAndSaAgreed()) {
                        send(logInfo)
                    } else {
                        blocked("PN consent is not obtained or account does not exist.", logInfo)
                    }
                }

                AnalyticsCategory.POLICY_BIZ_ONBOARDING_NORMAL -> {
                    if (PropertyManager.isPnAgreed()) {
                        send(logInfo)
                    } else {
                        blocked("PN consent is not obtained", logInfo)
                    }
                }

                // Here a null server falls back to send, so a diagnostic-agreed UReCa log goes to
                // sendUrecaLog. A Samsung Analytics log goes only to postSARestApiLog and never
                // reaches sendSALog. A false from server is returned as is, because ?: reacts only
                // to a null callback.
                AnalyticsCategory.POLICY_BIZ_ONBOARDING_DIAGNOSTIC_ONLY -> {
                    if (InternalUtils.isDiagnosticAgreed(AppContextHolder.appContext)) {
                        server?.invoke(logInfo) ?: send(logInfo)
                    } else {
                        blocked("Diagnostic is not agreed.", logInfo)
                    }
                }

                // This is the only gated branch that accepts either consent on its own and skips
                // the sign-in check; for example, PN false with diagnostics true still sends.
                AnalyticsCategory.POLICY_BIZ_ONBOARDING_SKIP_ACCOUNT_CHECK -> {
                    if (PropertyManager.isPnAgreed() || InternalUtils.isDiagnosticAgreed(AppContextHolder.appContext)) {
                        send(logInfo)
                    } else {
                        blocked("PN consent is not obtained and Diagnostic is not agreed.", logInfo)
                    }
                }

                // Sends regardless of consent and sign-in, so blocked is never called for this
                // policy.
                AnalyticsCategory.POLICY_BIZ_ONBOARDING_FORCE -> {
                    send(logInfo)
                }
            }
        // Blocked logs also arrive here, because logBlocked returns false, so each block writes
        // two debug lines.
        if (!result) {
            Log.d(logger.tag, logger.prefix + indent("Can't send logs info[$logInfo]", level = 0))
        }
        return result
    }

    private fun handleSaLog(logInfo: AnalyticsLogInfo.SamsungAnalyticsLogInfo): Boolean {
        Log.d(
            logger.tag,
            logger.prefix +
                indent(
                    "handleSALog called with logInfo: $logInfo",
                    level = 0,
                ),
        )

        // Property logs, like the others, are sent only through the gate, whose send path calls
        // sendSALog once.
        return gatePolicy(logInfo, ::postSARestApiLog, ::logBlocked, ::sendSALog)
    }

    /**
     * Log.d returns an Int that let discards; the chain only fixes the order, with the debug line
     * first and then the gate, which has no server route.
     */
    private fun handleUrecaLog(logInfo: AnalyticsLogInfo.UrecaLogInfo) =
        (
            Log.d(
                logger.tag,
                logger.prefix +
                    indent(
                        "handleUrecaLog called with logInfo: $logInfo",
                        level = 0,
                    ),
            )
        ).let { gatePolicy(logInfo, null, ::logBlocked, ::sendUrecaLog) }

    /**
     * Both flags are read separately before they are combined, so the debug line can show each
     * value, for example [PN: true SA: false].
     */
    private fun isPnAndSaAgreed(): Boolean {
        val isPnAgreed = PropertyManager.isPnAgreed()
        val isSaExist = PropertyManager.isSignedIn()
        val condition = isPnAgreed && isSaExist

        if (!condition) {
            Log.d(
                logger.tag,
                logger.prefix +
                    indent(
                        "PN is not agreed or SA is not exist. [PN: $isPnAgreed SA: $isSaExist]",
                        level = 0,
                    ),
            )
        }
        return condition
    }

    /**
     * Always returns false, so gatePolicy can use the call directly as the result of a blocked
     * branch.
     */
    private fun logBlocked(
        reason: String,
        logInfo: AnalyticsLogInfo,
    ) = false.also {
        Log.d(
            logger.tag,
            logger.prefix +
                indent(
                    "${logInfo.eventName} blocked, reason[ $reason ] policy[ ${logInfo.policy.name} ]",
                    level = 0,
                ),
        )
    }

    /**
     * Sends a page or event log through the Samsung Analytics REST API.
     */
    private fun postSARestApiLog(logInfo: AnalyticsLogInfo.SamsungAnalyticsLogInfo): Boolean {
        Log.d(
            logger.tag,
            logger.prefix +
                indent("postSARestApiLog called with logInfo[$logInfo]", level = 0),
        )

        // PROPERTY logs fall to the else branch, so they build no payload and this route returns
        // false for them.
        val payload =
            when (logInfo.saLogType) {
                AnalyticsSender.SaLogType.PAGE -> {
                    ScreenViewBuilder().apply {
                        // A blank page or event name, a negative eventType and null or empty
                        // custom dimensions are left unset on the builder rather than sent as
                        // empty values.
                        logInfo.page.takeIf(String::isNotBlank)?.let(::setScreenName)
                        logInfo.customDimensions?.takeIf(Map<*, *>::isNotEmpty)?.let(
                            ::setCustomDimensions,
                        )
                    }.build()
                }

                AnalyticsSender.SaLogType.EVENT -> {
                    EventBuilder().apply {
                        logInfo.page.takeIf(String::isNotBlank)?.let(::setPageName)
                        logInfo.eventName.takeIf(String::isNotBlank)?.let(::setEventName)
                        logInfo.eventType.takeIf { it >= 0 }?.let(::setEventType)
                        logInfo.customDimensions?.takeIf(Map<*, *>::isNotEmpty)?.let(
                            ::setCustomDimensions,
                        )
                    }.build()
                }

                else -> {
                    null
                }
            }

        return if (payload != null) {
            DebugLog.dispatchLog(
                "$tag-server",
                { describeSaLog(logInfo) },
                { mapToString(payload) },
            )

            // Writes the same page-dependent summary that sendSALog writes for events; for PAGE
            // logs this REST route is the only place where that summary is written.
            logEventInfo(logInfo)

            @Suppress("UNCHECKED_CAST")
            SARestLogger.postLogsAsync(payload as MutableMap<String, String>)
            // true means only that the payload was handed to SARestLogger; the outcome of the
            // asynchronous post does not change the result.
            true
        } else {
            false
        }
    }

    private fun describeSaLog(logInfo: AnalyticsLogInfo.SamsungAnalyticsLogInfo): String =
        "${logInfo.tab} s=[${logInfo.page}] e=[${logInfo.eventName}]"

    private fun mapToString(payload: Map<*, *>?): String = payload.toString()

    /**
     * Chooses the debug format by page name: the developer log screen, the business log screen, or
     * a generic event line for any other page.
     */
    private fun logEventInfo(logInfo: AnalyticsLogInfo.SamsungAnalyticsLogInfo) {
        when (logInfo.page) {
            SaLogScreen.SA_DEV_LOG_SCREEN.screenName ->
                Log.d(
                    logger.tag,
                    logger.prefix +
                        indent(
                            "logDev / event[${logInfo.eventName}] cd[${logInfo.customDimensions}]",
                            level = 0,
                        ),
                )

            SaLogScreen.BIZ_LOG_SCREEN.screenName ->
                Log.d(
                    logger.tag,
                    logger.prefix +
                        indent(
                            if (developerRepository.isOfflineMode) {
                                "${logInfo.tab} / ${logInfo.eventName} ${logInfo.debugInfo ?: ""} ${logInfo.customDimensions}"
                            } else {
                                // Used when offline mode is off. The value is the character length
                                // of the dimensions serialised as JSON, so {"a":"b"} gives 9, and
                                // it prints as null when there are no dimensions.
                                val length = logInfo.customDimensions?.let(::JSONObject)?.toString()?.length

                                "logBiz ($length" + "Byte) / ${logInfo.tab}, ${logInfo.eventName}, ${logInfo.customDimensions}"
                            },
                            level = 0,
                        ),
                )

            else ->

                Log.d(
                    logger.tag,
                    logger.prefix +
                        indent(
                            "logEvent / page(${logInfo.page}) " +
                                "event(${logInfo.eventName}) cd[${logInfo.customDimensions}]",
                            level = 0,
                        ),
                )
        }
    }

    /**
     * Unlike postSARestApiLog, this when has no else, so PAGE, EVENT and PROPERTY are all the
     * SaLogType values and each one has a send path.
     */
    private fun sendSALog(logInfo: AnalyticsLogInfo.SamsungAnalyticsLogInfo): Boolean =
        when (logInfo.saLogType) {
            AnalyticsSender.SaLogType.PAGE -> {
                Log.d(
                    logger.tag,
                    logger.prefix +
                        indent("logPage / ${logInfo.page} cd[${logInfo.customDimensions}]", level = 0),
                )
                // Success is reported as soon as AnalyticsSender is called; nothing it returns
                // feeds into the result.
                AnalyticsSender.logPage(page = logInfo.page, customDimensions = logInfo.customDimensions)
                true
            }

            AnalyticsSender.SaLogType.EVENT -> {
                logEventInfo(logInfo)

                AnalyticsSender.logEvent(
                    tab = logInfo.tab,
                    page = logInfo.page,
                    eventName = logInfo.eventName,
                    eventType = logInfo.eventType,
                    customDimensions = logInfo.customDimensions,
                )
                true
            }

            AnalyticsSender.SaLogType.PROPERTY -> {
                // A PROPERTY log without dimensions is dropped with false before anything is sent.
                // The logged "Byte" figure is the character length of the JSON text, so {"k":"v"}
                // gives 9.
                val cd = logInfo.customDimensions ?: return false
                val length = JSONObject(cd).toString().length
                Log.d(
                    logger.tag,
                    logger.prefix +
                        indent("logDevicePref ($length" + "Byte) / $cd", level = 0),
                )
                AnalyticsSender.logDevicePref(cd)
                true
            }
        }

    /**
     * Payloads that are neither a UrecaSpec nor a Map return false without calling the manager.
     */
    private fun sendUrecaLog(logInfo: AnalyticsLogInfo.UrecaLogInfo): Boolean =
        when (val payload = logInfo.urecaLogData) {
            is UrecaSpec -> {
                // Only a code equal to UrecaResultCode.SUCCESS.code counts as sent. Any other code
                // gives false.
                urecaRepository.sendTabSpec(
                    tabName = logInfo.tab,
                    urecaSpec = payload,
                    log = logInfo.flushImmediately,
                ) ==
                    UrecaResultCode.SUCCESS.code
            }

            is Map<*, *> -> {
                // Because of type erasure, the cast checks only that the value is a Map; the key
                // and value types are not verified at this point.
                @Suppress("UNCHECKED_CAST")
                (payload as? Map<String, String>)?.let {
                    // flushImmediately is passed as the log flag for both specs and events.
                    urecaRepository.sendTabEvent(
                        tab = logInfo.tab,
                        event = logInfo.eventName,
                        params = it,
                        log = logInfo.flushImmediately,
                    ) ==
                        UrecaResultCode.SUCCESS.code
                } ?: run {
                    Log.d(
                        logger.tag,
                        logger.prefix +
                            indent(
                                "Failed to cast urecaLogData to Map<String, String> : $payload",
                                level = 0,
                            ),
                    )
                    false
                }
            }

            else -> {
                false
            }
        }

    /**
     * Built on first use through the lazy logger property and given the processor's tag.
     */
    private fun createLogger() =
        DebugLog().apply {
            tag = this@AnalyticsLogPolicyProcessor.tag
        }

    private fun createUrecaRepository(): UrecaAnalyticsManager = UrecaAnalyticsManager.getInstance()
}
