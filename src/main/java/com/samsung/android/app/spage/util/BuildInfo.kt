package com.samsung.android.app.spage.util

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.SemSystemProperties
import com.samsung.android.app.spage.datasource.api.tvplus.provisioning.ServerType
import java.util.Locale

/**
 * The build's developer choices, written from the tabbed version's developer settings
 * (ui/settings/dev/DeveloperSettingsFragment): whether developer mode is on, and the server and
 * device that the TV service's requests name (ServerConfig), as that screen keeps them in its own
 * preferences file. Where nothing is kept, developer mode follows whether the build is
 * debuggable, and the server is production with this device's model, sales code and locale.
 */
class BuildInfo private constructor(private val context: Context) {

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences("developer_settings", Context.MODE_PRIVATE)

    val isDeveloperMode: Boolean
        get() = preferences.getBoolean(
            "pref.developer_mode",
            context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0,
        )

    fun getServerConfig(): ServerConfig {
        val p = preferences
        val destination = p.getString("pref.server_destination", null)
        return ServerConfig(
            serverType = ServerType.values().firstOrNull { it.name == destination } ?: ServerType.PRD,
            model = p.getString("pref.server_model", Build.MODEL),
            versionCode = p.getString(
                "pref.server_version_code",
                context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toString(),
            ),
            salesCode = p.getString("pref.server_sales_code", SemSystemProperties.getSalesCode()),
            country = p.getString("pref.server_country", Locale.getDefault().country),
            language = p.getString("pref.server_language", Locale.getDefault().language),
        )
    }

    object Settings {
        fun get(): BuildInfo = BuildInfo(AppContext.get())
    }
}
