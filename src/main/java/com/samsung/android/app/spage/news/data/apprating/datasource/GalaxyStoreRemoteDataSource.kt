/*
 * Checks whether the store app declares in-app review support in its manifest meta-data and, if it
 * does, registers a broadcast receiver and sends that app a broadcast asking for review authority.
 * The receiver reads the reply's error code. On success it publishes the authority flag, the
 * deeplink URI and the check time through three state flows, updated in coroutines on this class's
 * own scope, and then unregisters itself. The receiver is registered before the request goes out.
 * refresh unregisters it and resets the flows to false, an empty string and 0.
 */
package com.samsung.android.app.spage.news.data.apprating.datasource

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.samsung.android.app.spage.common.util.SdkVersionChecker
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.context.registerReceiverCompat
import com.samsung.android.app.spage.news.domain.apprating.entity.ReviewResultCode
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Remote data source for Galaxy Store in-app review authority.
 * Requests and receives authority via Galaxy Store broadcasts and exposes state flows.
 *
 * @param context Application or activity context used to request the authority.
 * @param ioDispatcher Dispatcher used for state flow updates.
 */
class GalaxyStoreRemoteDataSource(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : CoroutineScope {
    /**
     * coroutineContext delegates to this scope, so every bare launch in the class runs on the
     * injected dispatcher.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(ioDispatcher)
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    private val lazyLogger by lazy { createLogger() }

    /**
     * An empty string means there is no usable deeplink; a non-empty value is only set when
     * authority is also granted.
     */
    private val deeplinkUriFlow = MutableStateFlow("")
    val deeplinkUri: StateFlow<String> = deeplinkUriFlow

    private val hasAuthorityFlow = MutableStateFlow(false)
    val hasAuthority: StateFlow<Boolean> = hasAuthorityFlow

    /**
     * Epoch milliseconds of the last successful reply that carried a URI; 0 means none has been
     * recorded.
     */
    private val lastCheckedTimeFlow = MutableStateFlow(0L)
    val lastCheckedTime: StateFlow<Long> = lastCheckedTimeFlow

    fun isInAppReviewAvailable(): Boolean =
        runCatching {
            // Throws when the store package is not installed; runCatching turns that into false.
            val info =
                context.packageManager.getApplicationInfo(
                    "com.sec.android.app.samsungapps",
                    PackageManager.GET_META_DATA,
                )
            val metaData = info.metaData

            val reviewMetaDataKey = "com.sec.android.app.samsungapps.review.inappReview"

            // A missing bundle throws inside runCatching, and a missing key reads as 0, so both
            // yield false; any positive value means available.
            metaData.getInt(reviewMetaDataKey, 0) > 0
        }.getOrElse {
            false
        }

    fun requestAuthorityIfAvailable() {
        val isAvailable = isInAppReviewAvailable()

        with(logger) {
            i { indent("request available: $isAvailable", 0) }
        }

        // The receiver is registered before the broadcast is sent, so the reply has a listener
        // when it arrives.
        if (isAvailable) {
            registerReceiver(authorityReceiver)
            sendAuthorityRequest()
        }
    }

    fun registerReceiver(receiver: BroadcastReceiver) {
        val filter =
            IntentFilter().apply {
                addAction("com.sec.android.app.samsungapps.RESPONSE_INAPP_REVIEW_AUTHORITY")
                priority = 1000
            }
        // Exported, because the reply is broadcast by another app.
        context.registerReceiverCompat(receiver, filter, Context.RECEIVER_EXPORTED)
    }

    fun refresh() {
        unregisterReceiver()
        launchStateUpdate()
    }

    fun launchStateUpdate() {
        // Runs asynchronously, so the flows may still hold old values when this method returns.
        launch {
            setHasAuthority(false)
            setDeeplinkUri("")
            setLastCheckedTime(0L)
        }
    }

    fun sendAuthorityRequest() {
        val intent =
            Intent("com.sec.android.app.samsungapps.REQUEST_INAPP_REVIEW_AUTHORITY").apply {
                // Restricts delivery of the request to the store package only.
                setPackage("com.sec.android.app.samsungapps")
                putExtra("callerPackage", "com.samsung.android.app.spage")
            }
        context.sendBroadcast(intent)
    }

    fun unregisterReceiver() {
        // Unregistering a receiver that is not registered throws; swallowing that lets both
        // refresh and onReceive call this repeatedly.
        runCatching {
            context.unregisterReceiver(authorityReceiver)
        }
    }

    private val authorityReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent?,
            ) {
                // A null intent or a missing extra falls back to Success; with a null intent,
                // every later extra is null and authority resolves to false.
                val errorCode = intent?.getIntExtra("errorCode", ReviewResultCode.Success.code)

                when (val result = ReviewResultCode.fromCode(errorCode ?: ReviewResultCode.Success.code)) {
                    ReviewResultCode.Success -> {
                        val hasAuthority = intent?.getBooleanExtra("hasAuthority", false)
                        val deeplinkUri = intent?.getStringExtra("deeplinkUri").orEmpty()
                        val isRegistered = intent?.getBooleanExtra("isRegistered", false)
                        val currentScore = intent?.getIntExtra("currentScore", 0)

                        // On API 33 and up the typed overload is used; on older versions the as?
                        // cast gives null for any non-Date value.
                        val lastRegisteredDate =
                            if (SdkVersionChecker.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                                intent?.getSerializableExtra("lastRegisteredDate", Date::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                intent?.getSerializableExtra("lastRegisteredDate") as? Date
                            }

                        with(logger) {
                            i {
                                indent(
                                    "has:$hasAuthority uri:${deeplinkUri.length} $isRegistered:$currentScore $lastRegisteredDate",
                                    0,
                                )
                            }
                        }
                        launch(ioDispatcher) {
                            // For example, hasAuthority true with an empty URI clears the URI,
                            // sets authority to true and leaves the time unchanged. hasAuthority
                            // false with a URI also clears the URI.
                            val hasUri = hasAuthority == true && deeplinkUri.isNotEmpty()
                            setDeeplinkUri(
                                if (hasUri) {
                                    deeplinkUri
                                } else {
                                    ""
                                },
                            )

                            setHasAuthority(hasAuthority == true)

                            if (hasUri) {
                                setLastCheckedTime(System.currentTimeMillis())
                            }
                        }
                    }

                    else -> {
                        with(logger) {
                            w { indent("$result", 0) }
                        }
                    }
                }

                // Runs after every reply, success or error, so each further reply needs a new call
                // to requestAuthorityIfAvailable.
                unregisterReceiver()
            }
        }

    suspend fun setDeeplinkUri(value: String) {
        // Emitting to a MutableStateFlow does not suspend, and a value equal to the current one
        // does not notify collectors.
        deeplinkUriFlow.emit(value)
    }

    suspend fun setHasAuthority(value: Boolean) {
        hasAuthorityFlow.emit(value)
    }

    suspend fun setLastCheckedTime(value: Long) {
        lastCheckedTimeFlow.emit(value)
    }

    private val logger: DebugLog
        get() = lazyLogger

    /**
     * Runs once, on the first access to logger, through the lazy delegate.
     */
    private fun createLogger(): DebugLog =
        DebugLog().apply {
            tag = "GalaxyStoreRemoteDataSource"
        }
}
