/*
 * Reads the Runestone state through a content provider call and watches that provider's uri for
 * change notifications, both behind the RunestoneDataSource contract. fetchRunestone returns a
 * one-shot snapshot, while observeRunestone turns each distinct notification into a Boolean taken
 * from the notified uri. The two paths share only stateUri and the context's content resolver.
 * Availability comes from the SDK's package check and eligibility from the injected country use
 * case.
 */
package com.samsung.android.app.spage.news.data.runestone

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.samsung.android.app.spage.common.domain.system.usecase.CountryIdentificationUseCase
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.runestone.RuneStoneState
import com.samsung.android.rubin.sdk.RunestoneSDK
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RuneStoneProviderDataSource(private val context: Context) :
    RunestoneDataSource,
    KoinComponent {
    private val useCase: CountryIdentificationUseCase by inject()
    private val stateUri = Uri.parse("content://com.samsung.android.rubin.state")
    private val logger by lazy { DebugLog().apply { tag = "RuneStoneProviderDataSource" } }
    /**
     * Kept on the instance rather than per flow, so it persists across separate collections of
     * observeRunestone and only a uri different from the previous one is forwarded.
     */
    private var lastUri: Uri? = null

    override suspend fun fetchRunestone(): RuneStoneState? =
        runCatching {
            // The provider method is called with no argument and no extras; a null Bundle falls
            // through to the defaults below, giving RuneStoneState(false, "ERROR").
            val extras = context.contentResolver.call(stateUri, "getRubinState", null, null)
            val isEnabled = extras?.getBoolean("isEnabledInSupportedApps") ?: false
            val state = extras?.getString("currentRubinState") ?: "ERROR"
            RuneStoneState(isEnabled, state)
        }.onFailure {
            // Any exception from the call is logged here and the whole fetch then returns null.
            Log.e(logger.tag, logger.prefix + LogUtils2.format("fail to load : ${it.message}", 0))
            it.printStackTrace()
        }.getOrNull()

    override fun isLoaded(): Boolean = RunestoneSDK.isRunestonePackageAvailable(context)

    override fun observeRunestone(): Flow<Boolean> =
        callbackFlow {
            val observer =
                object : ContentObserver(Handler(Looper.getMainLooper())) {
                    override fun onChange(
                        isEnabled: Boolean,
                        uri: Uri?,
                    ) {
                        // The provider may notify the same uri repeatedly; only forward changes.
                        if (lastUri != uri) {
                            lastUri = uri
                            // For example, a uri ending in ?enabled=true gives true, while an
                            // absent parameter or a null uri gives false; the callback's own
                            // Boolean argument is not consulted.
                            val state = uri?.getBooleanQueryParameter("enabled", false) ?: false
                            Log.i(logger.tag, logger.prefix + LogUtils2.format("onChange : $state $uri", 0))
                            trySend(state)
                        }
                    }
                }

            // With notifyForDescendants set to true, changes to uris under stateUri also reach
            // onChange, which runs on the main looper.
            context.contentResolver.registerContentObserver(stateUri, true, observer)
            // The observer stays registered only while the flow is collected and is removed when
            // the collector cancels.
            awaitClose { context.contentResolver.unregisterContentObserver(observer) }
        }

    /**
     * True only when the use case identifies one of these three countries.
     */
    override fun isEnabled(): Boolean = useCase.isAustralia() || useCase.isJapan() || useCase.isGermany()
}
