/*
 * Holds a candidate profile and the expand-description flag so the lazy list can render the
 * profile description as one item. The flag is passed unchanged to
 * CandidateProfileDetailDescription.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData

class ProfileHeaderItem(
    private val candidateProfileData: CandidateProfileData,
    private val isExpandDescription: Boolean,
) {
    @Composable
    fun LazyItemScope.renderProfileHeader() {
        CandidateProfileDetailDescription(candidateProfileData, isExpandDescription)
    }
}
