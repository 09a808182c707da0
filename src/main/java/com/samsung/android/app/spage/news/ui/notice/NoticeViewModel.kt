/*
 * Gives the notice UI the popup state as lazily created flows from the repository and the
 * active-configs use case, both injected through Koin. It also offers write actions. The
 * enable-setting and read-mark writes run on ioDispatcher inside viewModelScope, so they are
 * cancelled when the view model is cleared.
 */
package com.samsung.android.app.spage.news.ui.notice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.news.domain.config.repository.NoticePopupRepository
import com.samsung.android.app.spage.news.domain.config.usecase.ActiveConfigsUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class NoticeViewModel(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO):
    ViewModel(), KoinComponent {

    private val repository: NoticePopupRepository by
    inject()

    val useCase: ActiveConfigsUseCase by
    inject()

    /**
     * The flow is built on first access, so the repository is resolved from Koin only then, and
     * later reads return the same flow instance.
     */
    val repositoryFlow by lazy { repository.observeNoticePopup() }

    val useCaseFlow by lazy { useCase.observeActiveConfigs() }

    fun updateSetting(isEnabled: Boolean = true) {
        viewModelScope.launch(ioDispatcher) {
            repository.setNoticePopupEnabled(isEnabled)
        }
    }

    fun setNoticeRead(noticeId: String, isRead: Boolean = true) {
        viewModelScope.launch(ioDispatcher) {
            repository.markNoticePopupShown(noticeId, isRead)
        }
    }

    /**
     * Unlike the other writes, this runs synchronously on the caller's thread, not on
     * ioDispatcher.
     */
    fun clearCache() {
            repository.clearNoticePopup()
        }
}
