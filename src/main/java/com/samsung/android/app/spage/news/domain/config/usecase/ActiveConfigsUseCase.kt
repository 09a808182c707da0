package com.samsung.android.app.spage.news.domain.config.usecase

import com.samsung.android.app.spage.news.domain.config.entity.NoticeItem
import com.samsung.android.app.spage.news.domain.config.repository.NoticePopupRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 표시되지 않은 활성 공지 Config 항목만 필터링한 공지 목록을 제공하는 use case.
 *
 * Data 계층에 의존하지 않고 [NoticePopupRepository]에만 의존합니다.
 */
class ActiveConfigsUseCase : KoinComponent {
    val repository: NoticePopupRepository by inject()

    /** 사용자에게 아직 표시되지 않은([NoticeItem.displayed] == false) 공지 목록을 관찰합니다. */
    fun observeActiveConfigs(): Flow<List<NoticeItem>> {
        return repository.observeNoticePopup()
            .filterActive()
    }

    /** 표시되지 않은 항목만 통과시켜 다운스트림에 전달하는 [Flow] 구현체. */
    private class ActiveConfigsFlow(
        private val upstream: Flow<List<NoticeItem>>,
    ) : Flow<List<NoticeItem>> {
        override suspend fun collect(collector: FlowCollector<List<NoticeItem>>) {
            // Every upstream list is passed on, even when all of its items are displayed, so
            // downstream gets an empty list instead of no emission.
            upstream.collect { list ->
                collector.emit(list.filter { !it.displayed })
            }
        }
    }

    /**
     * Each collect of the returned flow starts its own collection of the upstream flow.
     */
    private fun Flow<List<NoticeItem>>.filterActive(): Flow<List<NoticeItem>> {
        return ActiveConfigsFlow(this)
    }
}
