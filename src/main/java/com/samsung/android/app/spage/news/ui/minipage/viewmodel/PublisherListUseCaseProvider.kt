package com.samsung.android.app.spage.news.ui.minipage.viewmodel

import com.samsung.android.app.spage.news.domain.publisher.usecase.FollowPublisherUseCase
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier

internal class PublisherListUseCaseProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?,
) : Function0<Any?> {
    /**
     * Resolves FollowPublisherUseCase through the component's Koin instance, using the stored
     * qualifier and parameters each time it runs.
     */
    override fun invoke(): Any = koinComponent.getKoin().e().e().e(FollowPublisherUseCase::class, qualifier, parameters)
}
