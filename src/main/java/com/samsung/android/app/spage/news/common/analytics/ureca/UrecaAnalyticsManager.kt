/*
 * Wraps a usage-log SDK in a process-wide singleton that sends JSON event logs. Initialization
 * builds a header and, only when the pn agreement holds, an extra analytics-property JSON from
 * PropertyManager, then hands both to the SDK. Every send first re-runs initialization if the last
 * attempt failed or the agreement flag changed since it was last read. Events are serialized as
 * one-element JSON arrays and tagged with the tab name, and a send can flush right away.
 */
package com.samsung.android.app.spage.news.common.analytics.ureca

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.Gson
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.property.PropertyManager
import com.samsung.urecamlsdk.UsageLogManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import kotlin.LazyThreadSafetyMode.NONE

class UrecaAnalyticsManager private constructor() : KoinComponent {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: UrecaAnalyticsManager? = null
        /**
         * Double-checked locking: the volatile field lets the fast path skip the lock, and the
         * second null check inside the lock stops two threads from each building an instance.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: UrecaAnalyticsManager().also { instance = it }
        }
    }

    private val context: Context by lazy { AppContextHolder.appContext }
    private val logger by lazy(NONE) { UrecaDeveloperLogger("UrecaLogger") }
    private val tag = "NewsUreca"
    private val urecaSdk by lazy { UsageLogManager() }

    private var initialized = false

    // Initialization is required when it has not succeeded yet or the pn agreement has changed
    private fun needsInitialize(): Boolean {
        var needsInit = false

        val aP = PropertyManager.isPnAgreed()
        // Reading the flag also records it, so a change triggers only one re-initialization; for
        // example, stored false and now true sets stored to true and returns true.
        if (privacyAgreed != aP) {
            logger.i { "needInitialize() / change pn agreed $privacyAgreed -> $aP" }
            privacyAgreed = aP
            needsInit = true
        }

        return if (!initialized || needsInit) true else false
    }

    private var privacyAgreed = false

    /**
     * This block must follow the initialized and privacyAgreed declarations, because initializers
     * run in order and a later one would overwrite what initialize() just set.
     */
    init {
        initialize()
    }

    fun initialize() {
        privacyAgreed = PropertyManager.isPnAgreed()
        val cP = PropertyManager.createHeader(context, privacyAgreed)
        // When not agreed, an empty string is sent as the extra properties, so no property data is
        // built.
        val aP = if (privacyAgreed) Gson().toJson(PropertyManager.buildAnalyticsProperty(context)).toString() else  ""
        logger.d { "initialize() $privacyAgreed, header= $cP\n  extra= $aP" }
        val errorCode = urecaSdk.initialize(
            "SamsungNews",
            cP.commandCnt,
            cP.deviceId,
            cP.carrierId,
            cP.cscCode,
            cP.salesCode,
            cP.serviceVersion,
            cP.modelId,
            cP.region,
            cP.osVersion,
            aP,
            context
        )
        // On failure initialized stays false, so the next send retries initialization.
        if (errorCode != UrecaResultCode.SUCCESS.code) {
            logger.e { "initialize() error code = $errorCode" }
        }
        else {
            initialized = true
            logger.i { "initialize() success" }

            // Lifecycle observers must be added on the main thread, so this runs on the main
            // dispatcher even when initialize() is called elsewhere.
            CoroutineScope(Dispatchers.Main).launch {
                ProcessLifecycleOwner.get().lifecycle.addObserver(urecaSdk)
            }
        }
    }

    private fun sendEventLog(tag: String, json: String, log: Boolean): Int {
        if (needsInitialize()) initialize()

        val result = urecaSdk.sendEventLog(tag, json)
        if (result != UrecaResultCode.SUCCESS.code) {
            logger.e { "sendEventLog() $tag / error code = $result" }
        } else {
            logger.debugLog { "sendEventLog($log) success = $tag $json" }
        }
        if(log) flush()

        // A null SDK result is reported as the internal error code.
        return result ?: UrecaResultCode.INTERNAL_ERROR.code
    }

    /**
     * Keys keep insertion order: event, user_id, then params, which can overwrite the first two.
     * For example, "home" with {a=1} gives [{"event":"home","user_id":…,"a":"1"}].
     */
    fun buildEventJson(page: String, params: Map<String,String>?): String {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["event"] = page
        map["user_id"] = PropertyManager.getUserIdIfAgreed()
        params?.let {
            for ((key, value) in it) {
                map[key] = value
            }
        }
        return Gson().toJson(listOf(map)).toString()
    }

    private fun UrecaSpec.toJson() : String {
        // This mutates the caller's spec, setting its user id before serialization.
        userId = PropertyManager.getUserIdIfAgreed()
        return Gson().toJson(listOf(this)).toString()
    }

    fun sendTabSpec(tabName: String, urecaSpec: UrecaSpec, log: Boolean) : Int {
        val eventJson = urecaSpec.toJson()
        logger.debugLog { "sendLog() $eventJson" }
        logger.debugLog { urecaSpec.describe(tabName) }
        DebugLog.dispatchLog(tag, { "${urecaSpec.displayZone} ${urecaSpec.eventName}" }, { eventJson })
        return sendEventLog(tabName, eventJson, log)
    }

    fun sendTabEvent(tab: String, event: String, params: Map<String, String>?, log: Boolean): Int {
        val eventJson = buildEventJson(event, params)
        DebugLog.dispatchLog(tag, { "$tab e=[$event]" }, { eventJson })
        return sendEventLog(tab, eventJson, log)
    }

    /**
     * A failed flush is only logged and not returned.
     */
    fun flush() {
        val result = urecaSdk.flush()
        if (result != UrecaResultCode.SUCCESS.code) {
            logger.e { "flush() error code = $result" }
        }
    }

}
