/*
 * Looks up a string through the edition repository, passing the resource id through unchanged.
 */
package com.samsung.android.app.spage.news.domain.edition.usecase

import com.samsung.android.app.spage.news.domain.edition.repository.EditionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EditionStringUseCase : KoinComponent {
    private val repository: EditionRepository by inject()

    /**
     * Returns whatever the repository yields for resId, with no caching or fallback here.
     */
    fun getString2(resId: Int): String {
        return repository.getString(resId)
    }
}
