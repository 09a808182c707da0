/*
 * Wraps a candidate profile so the lazy list can render its illustration disclaimer as a single
 * item through the renderDisclaimer extension.
 */
package com.samsung.android.app.spage.news.ui.specialevent.election.view.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData

class DisclaimerItem(
    private val candidateProfileData: CandidateProfileData,
) {
    @Composable
    fun LazyItemScope.renderDisclaimer() {
        CandidateProfileIllustrationDisclaimer(candidateProfileData)
    }
}
