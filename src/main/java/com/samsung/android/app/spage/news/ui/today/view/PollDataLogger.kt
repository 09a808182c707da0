/*
 * Writes each poll data value to the Android debug log under the fragment logger's tag, with the
 * logger prefix in front of the value's string form.
 */
package com.samsung.android.app.spage.news.ui.today.view

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import kotlinx.coroutines.flow.FlowCollector

class PollDataLogger(public final val fragment: BaseNewsFragment) : FlowCollector<PollData> {
    override suspend fun emit(value: PollData) {
        val logger = fragment.logger
        Log.d(
            logger.tag,
            logger.prefix + LogUtils2.indent("pollData changed:" + value, 0)
        )
    }
}
