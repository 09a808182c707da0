/*
 * Exposes the media page setting and maps the One UI version from the system repository onto a
 * support level.
 */
package com.samsung.android.app.spage.news.data.homelauncher.repository

import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.news.data.homelauncher.datasource.mediapage.MediaPageDataSource
import com.samsung.android.app.spage.news.domain.homelauncher.entity.mediapage.MediaPageEntity
import com.samsung.android.app.spage.news.domain.homelauncher.repository.MediaPageRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MediaPageRepositoryImpl :
    MediaPageRepository,
    KoinComponent {
    private val systemRepository: SystemRepository2 by inject()
    private val mediaPageDataSource: MediaPageDataSource by inject()

    /**
     * Returned as stored, with no version check.
     */
    override fun getMediaPageId() = mediaPageDataSource.getMediaPageSetting()

    override fun getMediaPage(): MediaPageEntity {
        // Thresholds are tested from highest down and the first match wins, e.g. 50100 fails 60000
        // but passes 40000, giving ON_OFF_AND_2ND_PAGE, while exactly 60000 gives FULLY_SUPPORTED.
        val mediaPageVersion = systemRepository.getOneUiVersion()
        return when {
            mediaPageVersion >= 60000 -> MediaPageEntity.FULLY_SUPPORTED
            mediaPageVersion >= 40000 -> MediaPageEntity.ON_OFF_AND_2ND_PAGE
            mediaPageVersion >= 20000 -> MediaPageEntity.ON_OFF_ONLY
            else -> MediaPageEntity.NOT_SUPPORTED
        }
    }
}
