package com.samsung.android.app.spage.news.data.homelauncher.datasource

import com.samsung.android.app.spage.news.domain.homelauncher.entity.HomeLauncherComponent

interface HomeLauncherDataSource {
    fun getLauncherId(): String?

    fun getLauncherTitle(): String?

    suspend fun loadLauncherData(selection: String): List<HomeLauncherComponent>
}
