/*
 * Turns the data source's nullable font level into a non-null flow and forwards writes to it.
 * observeDetails wraps the data source flow in FontLevelFlowMapper, whose collector substitutes a
 * default for each null before emitting downstream. loadDetail passes the level straight to
 * loadNewsDetail.
 */
package com.samsung.android.app.spage.news.data.newsdetail.repository

import com.samsung.android.app.spage.news.data.newsdetail.datasource.NewsDetailDataSource
import com.samsung.android.app.spage.news.domain.newsdetail.repository.NewsDetailRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FontLevelRepositoryImpl : NewsDetailRepository, KoinComponent {

    /**
     * For example, no stored level emits 2, and a stored 4 emits 4.
     */
    override fun observeDetails(): Flow<Int> = FontLevelFlowMapper(dataSource.observeNewsDetail())

    override suspend fun loadDetail(level: Int) {
        dataSource.loadNewsDetail(level)
    }

    private class FontLevelFlowMapper(private val upstream: Flow<Int?>) : Flow<Int> {

        override suspend fun collect(collector: FlowCollector<Int>) {
            upstream.collect(FontLevelMapCollector(collector))
        }

        private class FontLevelMapCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Int?> {

            // Falls back to level 2 when no font level has been stored.
            override suspend fun emit(value: Int?) {
                downstream.emit(value ?: 2)
            }
        }
    }

    /**
     * Koin resolves this on first read, not at construction.
     */
    private val dataSource: NewsDetailDataSource by inject()
}
