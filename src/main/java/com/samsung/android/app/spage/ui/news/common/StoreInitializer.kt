package com.samsung.android.app.spage.ui.news.common

import com.samsung.android.app.spage.q.TabRepository
import com.samsung.android.app.spage.r.ComponentProvider

/**
 * Lazy initializer; runs once per receiver, on first access to the repository.
 */
internal object StoreInitializer : () -> TabRepository {
    override fun invoke(): TabRepository {
        return TabRepository.create(ComponentProvider.provide())
    }
}
