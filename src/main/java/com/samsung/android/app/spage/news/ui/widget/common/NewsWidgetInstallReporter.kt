/*
 * Builds a snapshot of which news widget sizes are installed, logs it and saves its text form in
 * the default preferences. saveWidgetState creates a NewsWidgetInstalledState from the
 * debugEnabled flag and the resolved launcher package. It passes that state through
 * addHomeWidgets, and through addCoverWidgets only when debugEnabled is true, then writes the
 * state's describe() output. Widget ids, options and provider presence all come from the injected
 * NewsWidgetManager.
 */
package com.samsung.android.app.spage.news.ui.widget.common

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.glance.oneui.common.SizeUnits
import com.samsung.android.app.spage.common.util.FloatingFeatures
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NewsWidgetInstallReporter(
    private val context: Context,
) : KoinComponent {
    /**
     * Created on first use through the companion's createLogger.
     */
    private val logger by lazy { createLogger() }

    private val widgetInfoProvider: NewsWidgetManager by inject()
    /**
     * Read once at construction. It decides whether cover widgets are collected and becomes the
     * state's isSupportCover.
     */
    private val debugEnabled = FloatingFeatures.isLargeScreenSubDisplay()
    /**
     * Lazy, so the home activity is resolved at most once per reporter instance, on the first
     * saveWidgetState.
     */
    private val launcherPackageName by lazy { resolveLauncherPackage() }

    /**
     * Cover widget options are only logged here. The recorded sizes come from the three provider
     * checks, so each present provider sets its flag once, however many instances of it exist.
     */
    fun addCoverWidgets(sd: NewsWidgetInstalledState) {
        widgetInfoProvider.getCoverWidgetIds().forEach { id ->
            val options = widgetInfoProvider.getWidgetOptions(id)
            WidgetUtils.logBundleDetails(options, id, "cover widget")
        }
        if (widgetInfoProvider.hasProvider2x2Cover()) {
            sd.recordWidgetSize(
                spanSize = "2x2",
                units = SizeUnits.Cover,
                layoutType = WidgetLayoutType.CARD,
            )
        }
        if (widgetInfoProvider.hasProvider4x2Cover()) {
            sd.recordWidgetSize(
                spanSize = "4x2",
                units = SizeUnits.Cover,
                layoutType = WidgetLayoutType.CARD,
            )
        }
        if (widgetInfoProvider.hasListWidget()) {
            sd.recordWidgetSize(
                spanSize = "4x4",
                units = SizeUnits.Cover,
                layoutType = WidgetLayoutType.LIST,
            )
        }
    }

    /**
     * Each card widget records its own size key and host type. Two widgets of the same size set
     * the same flag to 1 again, so the state records presence rather than counts.
     */
    fun addHomeWidgets(sd: NewsWidgetInstalledState) {
        widgetInfoProvider.getCardProviderWidgetIds().forEach { id ->
            val options = widgetInfoProvider.getWidgetOptions(id)
            WidgetUtils.logBundleDetails(options, id, "home widget")
            sd.recordWidgetSize(
                spanSize = WidgetUtils.getSizeKey(options),
                units = WidgetUtils.getHostType(options),
                layoutType = WidgetLayoutType.CARD,
            )
        }
    }

    /**
     * Resolves the default activity for the HOME intent and returns its package name, or "unknown"
     * when nothing resolves.
     */
    fun resolveLauncherPackage(): String {
        val intent =
            Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
            }

        val resolveInfo =
            context.packageManager.resolveActivity(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY,
            )

        return if (resolveInfo?.activityInfo != null) {
            resolveInfo.activityInfo.packageName!!
        } else {
            "unknown"
        }
    }

    /**
     * Home widgets are recorded before cover widgets. describe() is called twice, once for the log
     * line and once for storage, and both calls read the same filled state.
     */
    fun saveWidgetState() {
        val sd = NewsWidgetInstalledState(debugEnabled, launcherPackageName)
        addHomeWidgets(sd)
        if (debugEnabled) {
            addCoverWidgets(sd)
        }

        Log.i(logger.tag, "${logger.prefix}${"state : ${sd.describe()}".indent(0)}")
        val preferences = context.getDefaultPreferences()
        val state = sd.describe()
        val editor = preferences.edit()
        // Replaces any earlier snapshot stored under this key. apply() commits in memory and
        // writes to disk in the background.
        editor.putString("8626", state)
        editor.apply()
    }

    companion object {
        private fun createLogger(): DebugLog =
            DebugLog().apply {
                tag = "NewsWidget-Installed"
            }
    }
}
