/*
 * Defines each new-feature badge as a singleton object with a name, an optional app version code,
 * a show limit, the locations it targets and a condition checked before showing. The manager
 * collects every subclass by reflection, so adding an object here adds a badge. Each object's init
 * replaces the always-true default condition with a lambda that resolves its Koin dependency only
 * when first called.
 */
package com.samsung.android.app.spage.news.ui.common.badge

import com.samsung.android.app.spage.news.domain.homelauncher.usecase.HomeLauncherMediaPageSupport
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every subclass must be an object, since the manager reads each subclass's object instance.
 */
sealed class NewFeatureBadge(
    val name: String,
    val value: Any? = null,
    val version: Int? = null,
    val maxShowCount: Int = 1,
    val uiTypes: List<BadgeLocation>,
) {
    /**
     * The manager evaluates this last, so it runs only after the location, version and count
     * checks pass.
     */
    var condition: () -> Boolean = { true }

    object AddMediaPageToHomeScreenBadge : NewFeatureBadge(
        name = "AddMediaPageToHomeScreen",
        version = 620400000,
        uiTypes = listOf(
            BadgeLocation.MORE_OPTIONS,
            BadgeLocation.SETTINGS_ITEM,
        )
    ), KoinComponent {
        // Lazy property — Koin resolves on first access, not at class-load time
        private val useCase: Lazy<HomeLauncherMediaPageSupport> = inject()

        // Initialize condition here, after lazy property declaration
        init {
            condition = { isEnabled(useCase) }
        }
        fun resolveUseCase(lazyUseCase: Lazy<HomeLauncherMediaPageSupport>): HomeLauncherMediaPageSupport {
            return lazyUseCase.value
        }

        fun isEnabled(lazyUseCase: Lazy<HomeLauncherMediaPageSupport>): Boolean {
            return resolveUseCase(lazyUseCase).isMediaPageSupported()
        }
    }
    object CoverWidgetBadge : NewFeatureBadge(
        name = "COVER_WIDGET",
        version = 620400000,
        uiTypes = listOf(
            BadgeLocation.MORE_OPTIONS,
            BadgeLocation.SETTINGS_ITEM,
        )
    ), KoinComponent {
        private val widget: Lazy<NewsWidgetManager> = inject()

        init {
            condition = { isEnabled(widget) }
        }

        fun resolveWidget(widget: Lazy<NewsWidgetManager>): NewsWidgetManager {
            return widget.value
        }

        private fun isEnabled(widget: Lazy<NewsWidgetManager>) =
            resolveWidget(widget).isSubLauncherWidgetSupported()
    }
}
