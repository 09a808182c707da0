/*
 * Turns each Result item into true when it is Result.Loading, and into false for anything else,
 * null included, before passing it on.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import com.samsung.android.app.spage.news.domain.common.entity.Result
import kotlinx.coroutines.flow.FlowCollector

class LoadingCollector(val collector: FlowCollector<Boolean>) : FlowCollector<Result<*>?> {
    override suspend fun emit(value: Result<*>?) {
        collector.emit(value is Result.Loading)
    }
}
