/*
 * Exposes a candidate's paged articles. Koin resolves the election repository on first use, and
 * getProfileContents passes the profile id and optional date straight to observeResults and
 * returns that flow as it is.
 */
package com.samsung.android.app.spage.news.domain.specialevent.election.usecase

import com.samsung.android.app.spage.news.domain.specialevent.election.repository.ElectionRepository
import androidx.paging.PagingData
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CandidateProfileUseCase : KoinComponent {
    private val repository: ElectionRepository by inject()

    fun getProfileContents(profileId: String, date: String?): Flow<PagingData<ArticleData>> {
        return repository.observeResults(profileId, date)
    }
}
