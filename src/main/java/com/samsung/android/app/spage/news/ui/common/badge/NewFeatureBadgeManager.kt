/*
 * Decides whether each badge should appear at a given location and records in a private
 * preferences file that it has been shown. A badge is visible only when all four checks in
 * shouldShow pass. showIfNeeded then writes the badge's max count under a key per badge and
 * location, so that pair stops showing afterwards.
 */
package com.samsung.android.app.spage.news.ui.common.badge

import android.content.SharedPreferences
import androidx.core.content.edit
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.news.common.context.getPreferences
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object NewFeatureBadgeManager : KoinComponent {

    private val appInfo: AppInfoProvider by inject()

    val preferences: SharedPreferences by lazy {
        createPreferences()
    }

    /**
     * Built when this object initializes, which also initializes every badge object; their Koin
     * lookups wait until a condition runs.
     */
    private val features = loadFeatures()

    private fun createPreferences(): SharedPreferences {
        return AppContextHolder.appContext.getPreferences("NewFeatureBadge")
    }

    fun showIfNeeded(feature: NewFeatureBadge, uiType: BadgeLocation) {
        if (shouldShow(feature, uiType)) {
            savePreference(feature, uiType)
        }
    }

    fun showForUiType(uiType: BadgeLocation) {
        features.forEach { feature ->
            showIfNeeded(feature, uiType)
        }
    }

    fun showForFeature(feature: NewFeatureBadge) {
        feature.uiTypes.forEach { uiType ->
            showIfNeeded(feature, uiType)
        }
    }

    fun getVisibleFeatures(uiType: BadgeLocation): List<NewFeatureBadge> {
        return features.filter {
            shouldShow(it, uiType)
        }
    }

    private fun loadFeatures(): List<NewFeatureBadge> =
        NewFeatureBadge::class.sealedSubclasses.map {
            it.objectInstance as NewFeatureBadge
        }

    fun countVisibleFeatures(uiType: BadgeLocation): Int =
        getVisibleFeatures(uiType).size


    fun isBadgeVisible(feature: NewFeatureBadge, uiType: BadgeLocation) =
        shouldShow(feature, uiType)

    private fun shouldShow(
        feature: NewFeatureBadge,
        uiType: BadgeLocation,
    ): Boolean {
        return feature.uiTypes.contains(uiType) &&
                // version check
                (feature.version == null || appInfo.appVersionCode < feature.version) &&
                // max show count check
                preferences.getInt(buildKey(feature, uiType), 0) < feature.maxShowCount && feature.condition()
    }

    private fun buildKey(feature: NewFeatureBadge, uiType: BadgeLocation): String =
        "NewFeatureBadge_${feature.name}${uiType.name}"

    /**
     * Stores the full max count at once rather than adding one, so after a single call shouldShow
     * is false for that badge and location.
     */
    private fun savePreference(feature: NewFeatureBadge, uiType: BadgeLocation, count:Int = feature.maxShowCount) {
        val key = buildKey(feature, uiType)
        preferences.edit {
            putInt(key, count)
        }
    }
}
