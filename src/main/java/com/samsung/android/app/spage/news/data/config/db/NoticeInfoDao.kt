package com.samsung.android.app.spage.news.data.config.db

import kotlinx.coroutines.flow.Flow

/**
 * Access to the notice_list rows that NoticeRepositoryImpl keeps, keyed by noticeId.
 */
internal interface NoticeInfoDao {
    fun insertAll(vararg notices: NoticeInfo)

    fun observeAll(): Flow<List<NoticeInfo>>

    fun updateReadState(noticeId: String, read: Boolean)

    fun updateDisplayedState(displayed: Boolean = false)

    fun deleteExpired(timeStamp: Long)
}
