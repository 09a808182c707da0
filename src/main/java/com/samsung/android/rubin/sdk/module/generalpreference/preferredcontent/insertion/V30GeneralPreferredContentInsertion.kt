/*
 * Buffers preferred-content logs in a bounded deque and sends them to a content provider in
 * batches through an "insert" call. Each addLog restarts a debounce coroutine, so a batch is sent
 * only after ten quiet one-second waits (10 × 1000 ms = 10 s) with no new log. If the queue is
 * full, addLog drains it at once before adding the new entry. submitLog empties the queue and
 * passes the batch to submitLogBulk, which packs the model and the converted logs into a Bundle.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.insertion

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.samsung.android.rubin.contracts.persona.PreferredContentContract
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.contentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.inject
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model.GeneralPreferredContentLog
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@RequireRunestone(version = "3.0")
class V30GeneralPreferredContentInsertion(private val model: String) :
    GeneralPreferredContentInsertion,
    CoroutineScope {
    companion object {
        const val WAIT_TIME_LOG_APPEND_MS: Long = 1000
        const val WAIT_TIME_LOG_APPEND_COUNT: Int = 10

        const val QUEUE_CAPACITY = 500
    }

    private val ctx by inject<Context>()
    private val logger by inject<RunestoneLogger>()

    /**
     * Children run on Dispatchers.Default under pendingJobs, so pendingJobs.cancelChildren() stops
     * only the waiting job and leaves the scope usable. The getter is evaluated only when a
     * coroutine is launched, so the later declaration of pendingJobs is already initialised by
     * then.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + pendingJobs
    private val pendingJobs = SupervisorJob()
    /**
     * The capacity is 500. add throws when the queue is full, and addLog catches that and retries.
     */
    private val logQueue = LinkedBlockingDeque<GeneralPreferredContentLog>(QUEUE_CAPACITY)

    override val uris: List<Uri> = listOf(PreferredContentContract.uri)

    /**
     * submit log after [WAIT_TIME_LOG_APPEND_COUNT] waits of [WAIT_TIME_LOG_APPEND_MS] ms,
     * and if there is a new log entry, cancels the waiting job and starts the wait again
     */
    private fun requestSubmit() {
        // Cancelling first keeps at most one countdown running, so a burst of logs leads to a
        // single submit.
        pendingJobs.cancelChildren()
        launch {
            var count = 1
            try {
                repeat(WAIT_TIME_LOG_APPEND_COUNT) {
                    logger.d("GeneralPreferredContent Insertion: ${count++}")
                    delay(WAIT_TIME_LOG_APPEND_MS)
                }
                logger.d("Start submit")
                submitLog()
            } catch (e: CancellationException) {
                logger.d("Submit cancelled")
            }
        }
    }

    override fun addLog(log: GeneralPreferredContentLog): ApiResult<Unit, GeneralPreferenceResultCode> {
        // There are up to three attempts, and any exception starts the next one. After three
        // failures the log is dropped and RESULT_NOT_DEFINED_ERROR is returned.
        repeat(3) {
            try {
                if (logQueue.remainingCapacity() == 0) {
                    // if queue was full, already waiting insertion coroutine must be cancelled
                    // and insert log immediately because the oldest logs might be missing
                    pendingJobs.cancelChildren()
                    submitLog()
                }
                logQueue.add(log)
                logger.d("Add new log, queue size: ${logQueue.size}")
                requestSubmit()
                return ApiResult.SUCCESS(Unit, GeneralPreferenceResultCode)
            } catch (e: Exception) {
                // retry
            }
        }
        return ApiResult.ERROR(GeneralPreferenceResultCode.RESULT_NOT_DEFINED_ERROR)
    }

    override fun submitLog(): ApiResult<Unit, GeneralPreferenceResultCode> {
        val logs = mutableListOf<GeneralPreferredContentLog>()
        // drainTo moves everything queued into logs. If the queue is empty, an empty batch is
        // still sent.
        logQueue.drainTo(logs)
        return submitLogBulk(logs)
    }

    /**
     * Each chunk is a subList view of the receiver. For example, 5 items with step 2 gives [0,2),
     * [2,4) and [4,5). A step of 0 throws, because step requires a positive value.
     */
    internal fun <T> List<T>.splitList(
        step: Int
    ): ArrayList<List<T>> = arrayListOf<List<T>>().also { result ->
        val size = this.size
        for (i in 0 until size step step) {
            result.add(subList(i, minOf(i + step, this.size)))
        }
    }

    override fun submitLogBulk(logs: List<GeneralPreferredContentLog>):
            ApiResult<Unit, GeneralPreferenceResultCode> {
        val bundle = Bundle().apply {
            putString("extra_model", model)
            putParcelableArrayList("extra_labels",
                logs.map {
                    it.toOriginalModel()
                }.let {
                    ArrayList(it)
                }
            )
        }
        // The provider's reply carries the code under "extra_result". A null reply falls back to
        // 9, which toApiResult then translates.
        val res = ctx.contentResolver.call(
            PreferredContentContract.uri,
            "insert",
            null,
            bundle
        )?.getInt("extra_result") ?: 9
        return GeneralPreferenceResultCode.toApiResult(res)
    }


}
