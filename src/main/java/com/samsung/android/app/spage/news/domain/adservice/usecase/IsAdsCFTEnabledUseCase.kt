/*
 * Takes a one-time snapshot of the consent type stream to report whether a framework applies.
 */
package com.samsung.android.app.spage.news.domain.adservice.usecase

import com.samsung.android.app.spage.news.domain.adservice.entity.AdConsentType
import kotlinx.coroutines.flow.first

class IsAdsCFTEnabledUseCase(
    private val getAdsCFTUseCase: GetAdsCFTUseCase
) {

    suspend fun isEnabled(): Boolean {
        // Null, emitted when ads are disabled, counts as NONE, so only GCF or TCF returns true.
        return (getAdsCFTUseCase.getAdsCFTFlow().first() ?: AdConsentType.NONE) != AdConsentType.NONE
    }
}
