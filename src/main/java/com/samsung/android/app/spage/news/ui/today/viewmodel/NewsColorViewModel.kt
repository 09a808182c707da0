/*
 * Caches background colors by section id and exposes each one to the UI as a StateFlow. On
 * collection, observeSectionColors returns the default for a null or empty id, or the cached color
 * if present. Otherwise it loads the first color from the use case, maps it to a UI color and
 * stores it in the shared map, so later calls for that id skip the load.
 */
package com.samsung.android.app.spage.news.ui.today.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.color.usecase.BgColorLoadUseCase
import com.samsung.android.app.spage.news.ui.compose.util.NewsUiColor
import com.samsung.android.app.spage.news.ui.compose.util.toNewsUiColor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsColorViewModel : ViewModel(), SectionColorSource, KoinComponent {

    private val colorFlow = MutableStateFlow<MutableMap<String, NewsUiColor>>(mutableMapOf())

    private val colorUseCase: BgColorLoadUseCase by inject()

    override fun observeSectionColors(
        sectionId: String?,
        defaultColor: NewsUiColor
    ): StateFlow<NewsUiColor> {
        // This is read when the method is called, so an id that is already cached starts with its
        // final color instead of flashing the default.
        val initialColor = colorFlow.value[sectionId] ?: defaultColor
        return flow {
            if (sectionId.isNullOrEmpty()) {
                emit(defaultColor)
                return@flow
            }
            colorFlow.value[sectionId]?.let {
                emit(it)
                return@flow
            }
            // Only the first value is taken, so later color changes from the use case are not
            // followed. A null value falls back to defaultColor.
            val result = colorUseCase.observeBgColor(sectionId)
                .first()
                ?.toNewsUiColor() ?: defaultColor
            colorFlow.value[sectionId] = result // Do not trigger observers
            emit(result)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), initialColor)
    }

}
