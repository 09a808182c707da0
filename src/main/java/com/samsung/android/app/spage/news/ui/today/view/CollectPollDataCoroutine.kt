/*
 * Logs every non-null poll data value emitted by the today view model.
 */
package com.samsung.android.app.spage.news.ui.today.view

import kotlinx.coroutines.flow.filterNotNull

suspend fun BaseNewsFragment.collectPollData() {
    todayViewModel.pollData.filterNotNull().collect(collector = PollDataLogger(fragment = this))
}
