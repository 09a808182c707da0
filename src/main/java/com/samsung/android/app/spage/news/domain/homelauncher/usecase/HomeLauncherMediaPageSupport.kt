/*
 * Decides whether the media page counts as supported by turning the repository's media page mode
 * into a Boolean.
 */
package com.samsung.android.app.spage.news.domain.homelauncher.usecase

import com.samsung.android.app.spage.news.domain.homelauncher.entity.mediapage.MediaPageEntity
import com.samsung.android.app.spage.news.domain.homelauncher.repository.MediaPageRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Provide a trivial check for [MediaPageEntity]
 */
class HomeLauncherMediaPageSupport : KoinComponent {
    /**
     * Koin resolves this lazily on first access.
     */
    private val repository: MediaPageRepository by inject()

    /**
     * This `when` covers every mode with no else branch, so adding a mode forces a decision here.
     * Only the second-page and fully supported modes return true.
     */
    fun isMediaPageSupported(): Boolean = when (repository.getMediaPage()) {
        MediaPageEntity.NOT_SUPPORTED, MediaPageEntity.ON_OFF_ONLY -> false
        MediaPageEntity.ON_OFF_AND_2ND_PAGE, MediaPageEntity.FULLY_SUPPORTED -> true
    }
}
