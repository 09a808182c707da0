/*
 * Forwards state changes to registered listeners, keeping one content observer on ENABLED_URI only
 * while the pool is non-empty. Register and unregister return success at once and apply the pool
 * change in a coroutine, one at a time in launch order. The observer runs on the main looper and
 * notifies a copy of the pool.
 */
package com.samsung.android.rubin.sdk.module.state.observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import com.samsung.android.rubin.contracts.StateContract
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.getMainLooper
import com.samsung.android.rubin.sdk.common.servicelocator.inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@RequireRunestone("1.5")
internal class V15StateObserver : StateObserver, CoroutineScope {

    private val ctx by RunestoneSdkSL.inject<Context>()
    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()

    /**
     * Parent of launched pool updates; as a SupervisorJob, one failing update leaves the others
     * running.
     */
    private val pendingJobs = SupervisorJob()

    /**
     * Runs pool updates one at a time, in the order they were launched.
     */
    private val poolDispatcher = Dispatchers.Default.limitedParallelism(1)
    override val coroutineContext: CoroutineContext
        get() = poolDispatcher + pendingJobs

    private val listenerPool = ArrayList<StateListener>()

    /**
     * Internal
     * */

    private fun register() {
        logger.d("Registering runestone ics observer")
        // With notifyForDescendants false, only changes to ENABLED_URI itself arrive.
        ctx.getContentResolver().registerContentObserver(
            StateContract.ENABLED_URI,
            false,
            runestoneICSObserver
        )
    }

    private fun unregister() {
        logger.d("Unregistering runestone ics observer")
        ctx.getContentResolver().unregisterContentObserver(runestoneICSObserver)
    }

    /**
     * Built during construction, resolving ctx then; unregister must receive this same instance.
     */
    internal val runestoneICSObserver: ContentObserver =
        object : ContentObserver(Handler(ctx.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                logger.d("ICS Called")
                // The new state arrives as the "enabled" query parameter of the notified uri
                uri?.getQueryParameter("enabled")?.let {
                    // Only exactly "true" yields true; a null uri or missing parameter notifies
                    // nobody.
                    val result = it == "true"
                    logger.d("ICS Observer : $result, Pool count: ${listenerPool.size}")
                    // Iterating a copy keeps pool updates on the dispatcher from disturbing the
                    // loop, and listeners run without holding the lock.
                    synchronized(listenerPool) { listenerPool.toList() }.forEach {
                        it.onChange(result)
                    }
                }
            }
        }

    /**
     * StateObserver implementation
     * */

    override fun registerListener(listener: StateListener): ApiResult<Unit, CommonCode> {
        launch {
            synchronized(listenerPool) {
                // Only the first listener into an empty pool registers the observer.
                if (listenerPool.isEmpty()) {
                    register()
                }
                // No duplicate check: a listener added twice is notified twice and needs two
                // unregister calls.
                listenerPool.add(listener)
            }
        }
        // Returned before the update runs, so an immediate change may miss this listener.
        return ApiResult.SUCCESS(Unit, CommonCode)
    }

    override fun unregisterListener(listener: StateListener): ApiResult<Unit, CommonCode> {
        launch {
            synchronized(listenerPool) {
                listenerPool.remove(listener)
                if (listenerPool.isEmpty()) {
                    unregister()
                }
            }
        }
        return ApiResult.SUCCESS(Unit, CommonCode)
    }
}
