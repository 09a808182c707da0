package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import com.samsung.android.app.spage.news.domain.publisher.usecase.ObserveEnabledPublishersUseCase
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier

internal class PublisherUseCaseProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?,
) : Function0<Any?> {
    /**
     * Looks up ObserveEnabledPublishersUseCase through the component's Koin instance, passing the
     * stored qualifier and parameters unchanged on every call.
     */
    override fun invoke(): Any = koinComponent.getKoin().e().e().e(ObserveEnabledPublishersUseCase::class, qualifier, parameters)
}
