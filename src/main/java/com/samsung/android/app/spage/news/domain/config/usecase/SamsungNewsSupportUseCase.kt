package com.samsung.android.app.spage.news.domain.config.usecase

import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Samsung.News 기능 지원 여부([ConfigContent.supportSamsungNews])를 반환하는 use case.
 *
 * 기본값은 `false` 이며, config 값이 명시적으로 `true` 인 경우에만 지원하는 것으로 본다.
 */
class SamsungNewsSupportUseCase : KoinComponent {

    private val repository: ConfigRepository by inject()

    /**
     * Uses only the first emitted value, and a null config or flag gives false. first() throws if
     * the flow completes without emitting.
     */
    suspend fun isSamsungNewsSupported(): Boolean = repository.observeClientVersion()
        .first()
        ?.supportSamsungNews == true
}
