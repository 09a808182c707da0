/*
 * Ignores the content of each follow-sync value and sends the today view model one
 * user-configured-content-changed event per emitted value.
 */
package com.samsung.android.app.spage.news.ui.today.view

import com.samsung.android.app.spage.news.domain.common.entity.FollowingWhatWhere
import com.samsung.android.app.spage.news.ui.today.viewmodel.ViewModelEvent
import kotlinx.coroutines.flow.FlowCollector

class UiEventCollector(public final val fragment: BaseNewsFragment) : FlowCollector<FollowingWhatWhere> {
    override suspend fun emit(value: FollowingWhatWhere) {
        fragment.todayViewModel.sendEvent(ViewModelEvent.UserConfiguredContentChanged)
    }
}
