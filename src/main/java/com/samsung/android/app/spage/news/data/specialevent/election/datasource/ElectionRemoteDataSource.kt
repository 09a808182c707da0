package com.samsung.android.app.spage.news.data.specialevent.election.datasource

import com.samsung.android.app.spage.news.domain.common.entity.CurationData
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileDetailResponse
import com.samsung.android.app.spage.news.domain.today.entity.NewsContentResult

interface ElectionRemoteDataSource {

    /**
     * One page of a candidate's articles, from [sidx] to [eidx] (either may be null).
     */
    suspend fun fetchElectionResults(
        cpid: String?,
        dtm: String?,
        sidx: Int?,
        eidx: Int?,
        bp: String?,
        gi: String?,
        hi: String?,
        rcuId: String?,
    ): NewsContentResult<CandidateProfileDetailResponse>

    suspend fun fetchCandidates(
        startIndex: Int,
        endIndex: Int,
        sectionType: String?,
        rcuCursor: String?,
        pageNumber: Int,
        queryMap: Map<String, String>?,
    ): NewsContentResult<CurationData>

    suspend fun fetchSummary(
        page: Int,
        queryMap: Map<String, String>?,
    ): NewsContentResult<CurationData>
}
