/*
 * Rewrites paged section items so that QuickPoll sections carry the latest poll data. Items of any
 * other section type pass through unchanged. For each QuickPoll item, the first existing poll id
 * is reported through the callback. When a poll is given, it replaces the existing poll with the
 * same id.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import androidx.paging.PagingData
import androidx.paging.map
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem
import com.samsung.android.app.spage.news.domain.common.entity.SectionType

/**
 * Created on first use and shared by every call in this file.
 */
private val loggerLazy by lazy { createLogger() }

private fun getLogger() = loggerLazy

private fun createLogger() = DebugLog().apply {
    tag = "TodaySectionItemPagingDataExt"
}

fun PagingData<SectionItem>.replacePollInPagingData(poll: PollData?, actionToUpdatePollId: (String) -> Unit) =
    this.map { sectionItem ->
        var result = sectionItem // 넣어둔 데이터
        if (sectionItem.sectionType == SectionType.QuickPoll) {
            val contentsWithoutPoll = sectionItem.contents?.filter { it !is PollData } // Poll 이외 콘텐츠 목록
            val polls =
                sectionItem.contents?.filterIsInstance<PollData>() // 기존 Poll 목록
            // pollId 갱신
            if (!polls.isNullOrEmpty()) {
                // Runs for every mapped QuickPoll item that has polls, even when poll is null.
                actionToUpdatePollId(polls[0].pollId)
            }
            if (poll != null) {
                val updatedPolls = polls?.map { if (it.pollId == poll.pollId) poll else it }
                getLogger().apply {
                    d("${sectionItem.sectionId} ${sectionItem.sectionType} >> $updatedPolls")
                }

                // Polls are placed before all other contents, so [article, poll] becomes [poll,
                // article]. The list is rebuilt and reordered even if no poll id matches, and it
                // is empty when contents is null.
                val updated = buildList {
                    updatedPolls?.forEach { add(it) }
                    contentsWithoutPoll?.forEach { add(it) }
                }
                result = sectionItem.copy(contents = updated)
            }
        }
        result
    }
