/*
 * Election data contract built on Kotlin flows: paged section items for elections, paged articles
 * per profile and election, the current candidate selection and a boolean per profile id. One
 * suspending call fetches a single election by id and resumes with Unit.
 */
package com.samsung.android.app.spage.news.domain.specialevent.election.repository;

import androidx.paging.PagingData;

import com.samsung.android.app.spage.news.domain.common.entity.ArticleData;
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem;
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ElectionRepository {
    Flow<Boolean> observeCandidate(String profileId);

    Flow<PagingData<SectionItem>> observeElections();

    Object fetchElection(String electionId, Continuation<? super Unit> continuation);

    Flow<CandidateProfileData> observeSelection();

    Flow<PagingData<ArticleData>> observeResults(String profileId, String electionId);
}
