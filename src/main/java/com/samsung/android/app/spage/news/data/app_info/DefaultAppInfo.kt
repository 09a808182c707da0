/*
 * Keeps the app's last and previous version codes in the default shared preferences so a version
 * change can be detected across launches. refreshAppInfo seeds the last version first, then
 * compares it with getAppVersionCode, which subclasses may override.
 */
package com.samsung.android.app.spage.news.data.app_info

import android.content.Context
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.common.context.getUniqueId
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider

open class DefaultAppInfo(private val context: Context) : AppInfoProvider {

    companion object {
        private const val LAST_APP_VERSION = "last.app.version"
        private const val PREVIOUS_APP_VERSION = "previous.app.version"
        private const val APP_UPDATE_MANDATORY_VERSION_CODE = "app.update.mandatory.version"
    }

    override fun refreshAppInfo() {
        initLastAppVersion()

        val preferences = context.getDefaultPreferences()
        val lastVersion = preferences.getInt(LAST_APP_VERSION, getAppVersionCode())
        // Example: if the stored code is 700000000 and the current one is 710011000, previous
        // becomes 700000000 and last becomes 710011000; calling again with the same code writes
        // nothing.
        if (getAppVersionCode() != lastVersion) {
            val previousEditor = preferences.edit()
            previousEditor.putInt(PREVIOUS_APP_VERSION, lastVersion)
            previousEditor.commit()

            val currentVersion = getAppVersionCode()
            val lastEditor = preferences.edit()
            lastEditor.putInt(LAST_APP_VERSION, currentVersion)
            lastEditor.commit()
        }
    }

    override fun getAppVersion(): String = context.getUniqueId()

    // Seeds the stored last version from the mandatory update version when none was saved yet.
    fun initLastAppVersion() {
        val preferences = context.getDefaultPreferences()
        val lastVersionCode = preferences.getInt(LAST_APP_VERSION, 0)
        // A stored 0 is treated as never saved; the seed prefers the mandatory-update code and
        // falls back to the current code.
        if (lastVersionCode == 0) {
            val mandatoryVersionCode =
                preferences.getInt(APP_UPDATE_MANDATORY_VERSION_CODE, getAppVersionCode())
            val editor = preferences.edit()
            editor.putInt(LAST_APP_VERSION, mandatoryVersionCode)
            editor.commit()
        }
    }

    /**
     * This is a fixed version code; DeveloperAppInfo replaces it with the server config value, or
     * 0.
     */
    override fun getAppVersionCode(): Int = 710011000
}
