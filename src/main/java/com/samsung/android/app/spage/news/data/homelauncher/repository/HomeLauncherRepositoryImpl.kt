/*
 * Implements the domain HomeLauncherRepository on top of two Koin-injected data sources, resolved
 * lazily on first use. Package and shortcut questions go to the shortcut source. recordEvent turns
 * a component and grid position into a bundle through that source and then stores it. Launcher
 * default status combines the launcher mode title, the launcher id and the platform version.
 */
package com.samsung.android.app.spage.news.data.homelauncher.repository

import android.content.ComponentName
import android.os.Build
import com.samsung.android.app.spage.news.data.homelauncher.datasource.HomeLauncherDataSource
import com.samsung.android.app.spage.news.data.homelauncher.datasource.shortcut.ShortcutDataSource
import com.samsung.android.app.spage.news.domain.homelauncher.repository.HomeLauncherRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeLauncherRepositoryImpl :
    HomeLauncherRepository,
    KoinComponent {
    private val shortcutDataSource: ShortcutDataSource by inject()
    private val homeLauncherDataSource: HomeLauncherDataSource by inject()

    /**
     * Delegates to the pinned-shortcut check, so the answer is whatever the injected shortcut
     * source reports for the package.
     */
    override fun isPackageInstalled(packageName: String) = shortcutDataSource.isShortcutPinned(packageName)

    override fun recordEvent(
        packageName: String,
        activityName: String,
        page: Int,
        x: Int,
        y: Int,
    ) {
        // The injected source decides which of page, x and y end up in the bundle.
        val bundle =
            shortcutDataSource.createShortcutBundle(
                ComponentName(packageName, activityName),
                page,
                x,
                y,
            )

        shortcutDataSource.saveShortcutState(bundle)
    }

    /**
     * All three must hold; && stops early, so getLauncherId is not queried when the mode check
     * fails.
     */
    override fun isLauncherDefault(): Boolean =
        isHomeAppsModeEnabled() &&
            homeLauncherDataSource.getLauncherId() == "com.sec.android.app.launcher" &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * Only the two listed titles enable it; "home_only_mode" and any other value give false.
     */
    private fun isHomeAppsModeEnabled() =
        when (homeLauncherDataSource.getLauncherTitle()) {
            "home_only_mode" -> false
            "home_apps_mode" -> true
            "easy_mode" -> true
            else -> false
        }
}
