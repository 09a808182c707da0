/*
 * Logs each following change with the view model's section id, then re-emits it into the view
 * model's followingChangeFlow.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import android.util.Log
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import kotlinx.coroutines.flow.FlowCollector

internal class FollowingChangeCollector(private val viewModel: TodayViewModel) :
    FlowCollector<FollowingWhatWhere> {
    override suspend fun emit(value: FollowingWhatWhere) {
        val logger = viewModel.logger
        // The message carries the view model logger's prefix and is tagged with that logger's tag.
        Log.d(
            logger.tag,
            logger.prefix + LogUtils2.format("onFollowingChanged ${viewModel.sectionId} $value", 0)
        )
        viewModel.followingChangeFlow.emit(value)
    }
}
