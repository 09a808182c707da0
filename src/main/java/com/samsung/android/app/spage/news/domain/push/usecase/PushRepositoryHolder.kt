/*
 * Holds a PushStateRepository resolved lazily through Koin injection and exposes no members.
 */
package com.samsung.android.app.spage.news.domain.push.usecase

import com.samsung.android.app.spage.news.domain.push.repository.PushStateRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PushRepositoryHolder : KoinComponent {

    private val repository: PushStateRepository by inject()
}
