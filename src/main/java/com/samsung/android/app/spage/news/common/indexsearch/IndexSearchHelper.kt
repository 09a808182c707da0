/*
 * Asks the system settings search provider to re-index this app's settings entries, and decides
 * whether that request should be sent at all. syncIfNeeded first consults shouldSkipSync, which
 * combines a boolean resource with the first value of the onboarding repository's locale flow. It
 * then calls forceSyncMenuList unless skipping applies and force is false. forceSyncMenuList makes
 * one content-provider call and, if a SecurityException is thrown, logs it and shows a toast when
 * the package has no signing certificates.
 */
package com.samsung.android.app.spage.news.common.indexsearch

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.samsung.android.app.spage.BoolResources
import com.samsung.android.app.spage.common.ktx.packages.hasSigningCertificates
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object IndexSearchHelper : KoinComponent {
    private val logger by lazy { DebugLog().apply { tag = "IndexesSearchHelper" } }
    /**
     * Koin's inject is lazy, so the onboarding source is resolved on its first use inside
     * shouldSkipSync, not when the object loads.
     */
    private val repository by inject<OnboardingLocalSource>()

    fun forceSyncMenuList(context: Context) {
        Log.i(logger.tag, logger.prefix + LogUtils2.format("request force sync menu list", 0))
        val uri = Uri.parse("content://com.samsung.android.settings.intelligence.search.provider.SettingSearchProvider")
        val bundle = Bundle().apply {
            putString("indexingType", "nonIndexableKeys")
            putString("authority", "com.samsung.android.app.spage.ui.settings.search.customindexessearchprovider")
        }

        try {
            // The bundle names the indexing type and the authority the provider should query for
            // keys. Only SecurityException is caught, so any other exception reaches the caller.
            context.contentResolver.call(uri, "requestIndexing", null, bundle)
        } catch (ex: SecurityException) {
            Log.e(logger.tag, logger.prefix + LogUtils2.format("This apk isn't including system app", 0))
            with(context) {
                // The toast appears only when no signing certificates are found; a signed package
                // that is still refused gets just the log line.
                if (!packageManager.hasSigningCertificates(packageName)) {
                    Log.e(logger.tag, logger.prefix + LogUtils2.format("Not signed apk", 0))
                    Toast.makeText(this, "Don't install unsigned apk on the user binary", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * checks whether the current policy allows the app to sync with the latest settings-related index data.
     * */
    internal fun syncIfNeeded(context: Context = AppContextHolder.appContext, force: Boolean = false) {
        val shouldNotSync = shouldSkipSync()
        // force only overrides the decision. shouldSkipSync still runs first, so its blocking read
        // and logging happen on every call.
        if (shouldNotSync && !force) {
            return
        }
        forceSyncMenuList(context)
    }

    // Return true if support_settings_search is disabled or oobe == true
    fun shouldSkipSync(): Boolean {
        val context = AppContextHolder.appContext
        val supportSettingSearch = context.resources.getBoolean(BoolResources.support_settings_search)
        // runBlocking holds the calling thread until the flow emits once. Only an emitted value
        // exactly equal to true counts as oobe, so false or null lets sync proceed.
        val oobe = runBlocking { repository.observeLocale().first() == true }

        Log.i(logger.tag, logger.prefix + LogUtils2.format("support : $supportSettingSearch, oobe : $oobe", 0))
        // Example: resource true and oobe false give false, so sync runs. Resource false skips
        // whatever oobe is.
        val skipSync = supportSettingSearch.not() || oobe

        if (skipSync) {
            Log.i(
                logger.tag,
                logger.prefix + LogUtils2.format("skip sync menu. support : $supportSettingSearch, oobe : $oobe", 0),
            )
        }

        return skipSync
    }
}
