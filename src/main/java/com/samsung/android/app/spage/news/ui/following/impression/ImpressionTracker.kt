package com.samsung.android.app.spage.news.ui.following.impression

import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.common.ktx.view.getFirstCompletelyVisibleItemPosition
import com.samsung.android.app.spage.common.ktx.view.getFirstVisibleItemPosition
import com.samsung.android.app.spage.common.util.debug.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Tracks impressions for items in a RecyclerView and dispatches impression analytics.
 *
 * Each item view implements [ImpressionDataOwner] to expose an [ImpressionData] containing a
 * unique impression key ([ImpressionData.impressionKey]). For each key, an analytics action
 * ([ImpressionData.onImpression]) is executed for items in the scanned position range.
 *
 * Once an impression has been reported, the item is still scanned on later calls, but
 * the impression action is never executed again.
 */
internal class ImpressionTracker : CoroutineScope {

    /**
     * Scans run on the Main dispatcher, on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val worker by lazy {
        DebugLog().apply { tag = "ImpressionWorker" }
    }

    /**
     * Keys are kept for the tracker's lifetime and never removed.
     */
    private val impressedIds = mutableListOf<String>()
    private var scanJob: Job? = null

    fun trackImpressions(rv: RecyclerView) {
        // A call made while a scan is still running is dropped, not queued.
        if (scanJob?.isActive == true) return

        scanJob = launch {
            // Any exception in the scan is caught and discarded, and the job just ends.
            runCatching {
                for (pos in rv.getFirstVisibleItemPosition()..rv.getFirstVisibleItemPosition() + rv.childCount - 1) {
                    rv.findViewHolderForAdapterPosition(pos)?.itemView
                        .let { it as? ImpressionDataOwner }
                        ?.dataHolder?.let { data ->
                            if (!data.impressionKey.isImpressed()) {
                                // The key is recorded before the action runs, so an action that
                                // throws is never retried.
                                data.impressionKey.markImpressed()
                                data.onImpression.invoke()
                                worker.d("impressed : ${data.impressionKey}")
                            }
                        }
                }
            }
        }
    }

    private fun String.isImpressed() = impressedIds.toList().contains(this)

    private fun String.markImpressed() {
        impressedIds.add(this)
    }
}
