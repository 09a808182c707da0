/*
 * Describes the election screen as either loading or loaded with a candidate profile and a
 * description-expanded flag.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.viewmodel

import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData

sealed class ElectionUiState {
    data object Loading : ElectionUiState()

    data class Success(
        val candidateProfile: CandidateProfileData,
        val expandDescription: Boolean,
    ) : ElectionUiState()
}
