/*
 * Shows a developer settings screen whose values are stored in their own "developer_settings"
 * shared-preferences file. setupPreferences fills each item's summary from BuildInfo's server
 * config and wires the click actions. A change listener, registered only between onStart and
 * onStop, reacts to edits by key. Any change to a server field first clears the auth session, logs
 * out and resets provisioning, then refreshes that item's summary. The tab list can be edited only
 * while the developer-mode switch is on, and a reset action wipes the app data directory, except
 * the developer file, and then kills the process.
 */
package com.samsung.android.app.spage.ui.settings.dev

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.findNavController
import androidx.preference.C0
import androidx.preference.DropDownPreference
import androidx.preference.EditTextPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.datasource.api.tvplus.auth.AuthSessionStore
import com.samsung.android.app.spage.datasource.api.tvplus.auth.TvPlusAuthManager
import com.samsung.android.app.spage.datasource.api.tvplus.provisioning.ProvisioningRepository
import com.samsung.android.app.spage.datasource.api.tvplus.provisioning.ServerType
import com.samsung.android.app.spage.common.server.FeedServerMonitor
import com.samsung.android.app.spage.config.FeatureFlags
import com.samsung.android.app.spage.navigation.NavigationHelper
import com.samsung.android.app.spage.news.common.context.getUniqueId
import com.samsung.android.app.spage.session.AppSessionManager
import com.samsung.android.app.spage.ui.settings.BaseSettingsFragment
import com.samsung.android.app.spage.util.BuildInfo
import java.io.File
import java.util.Locale

class DeveloperSettingsFragment : BaseSettingsFragment() {

    /**
     * Dispatches on the preference key. Keys not listed here, such as the click-only items, are
     * ignored. The stored value has already changed when this runs, so each branch reads the new
     * value back from its preference.
     */
    private val preferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "pref.developer_mode" -> {
                    context?.let {
                        // Uses the switch's current state and leaves resetTabs false, so the tab
                        // set is only refilled when it is empty.
                        findPreference<SwitchPreferenceCompat>("pref.developer_mode")?.isChecked?.let { isDevMode ->
                            refreshTabListPreference(isDevMode)
                        }
                    }
                }
                "pref.tab_list" -> {
                    context?.let {
                        // A new settings provider is created and reset on every tab edit. The
                        // summary then lists the chosen values, e.g. a set of "news" and "video"
                        // shows as "[news, video]" in the set's iteration order.
                        FeatureFlags.SettingsProviderFactory.create().reset()
                        findPreference<MultiSelectListPreference>("pref.tab_list")?.apply {
                            summary = values.toList().toString()
                        }
                    }
                }
                "pref.server_destination" -> {
                    // This key alone also triggers FeedServerMonitor.update(), after the auth and
                    // provisioning state is cleared. The summary shows the selected entry's label
                    // rather than its stored value.
                    resetServiceState()
                    FeedServerMonitor.update()
                    findPreference<DropDownPreference>("pref.server_destination")?.apply {
                        summary = entry
                    }
                }
                "pref.server_model" -> {
                    resetServiceState()
                    findPreference<EditTextPreference>("pref.server_model")?.apply {
                        // Model, sales code and country are shown upper-cased with the default
                        // locale. A null text leaves the summary null.
                        summary = text?.uppercase(Locale.getDefault())
                    }
                }
                "pref.server_version_code" -> {
                    resetServiceState()
                    findPreference<EditTextPreference>("pref.server_version_code")?.apply {
                        summary = text
                    }
                }
                "pref.server_sales_code" -> {
                    resetServiceState()
                    findPreference<EditTextPreference>("pref.server_sales_code")?.apply {
                        summary = text?.uppercase(Locale.getDefault())
                    }
                }
                "pref.server_country" -> {
                    resetServiceState()
                    findPreference<EditTextPreference>("pref.server_country")?.apply {
                        summary = text?.uppercase(Locale.getDefault())
                    }
                }
                "pref.server_language" -> {
                    resetServiceState()
                    findPreference<EditTextPreference>("pref.server_language")?.apply {
                        // The language is not upper-cased, unlike the other text fields, so it is
                        // shown as typed.
                        summary = text.toString()
                    }
                }
            }
        }

    override fun getPreferencesXml(): Int = R.xml.preference_developer_settings

    override fun getTitle(): String? = "Developer Settings"

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must be set before the preferences are built and setupPreferences reads any values, so
        // every preference here is stored in its own file, which the reset keeps.
        preferenceManager.sharedPreferencesName = "developer_settings"
        super.onCreatePreferences(savedInstanceState, rootKey)
    }

    /**
     * The listener is a field, so the same instance is registered here and removed in onStop.
     * SharedPreferences does not hold a strong reference to its listeners, and the field keeps
     * this one alive.
     */
    override fun onStart() {
        super.onStart()
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(
            preferenceChangeListener
        )
    }

    override fun onStop() {
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(
            preferenceChangeListener
        )
        super.onStop()
    }

    override fun setupPreferences() {
        // The switch is set from BuildInfo's developer-mode flag on every setup, not from the
        // stored value.
        findPreference<SwitchPreferenceCompat>("pref.developer_mode")?.apply {
            isChecked = BuildInfo.Settings.get().isDeveloperMode
        }

        // The state is read back from the switch. If the switch is missing, false is used, which
        // disables the tab list.
        val isDevMode = findPreference<SwitchPreferenceCompat>("pref.developer_mode")?.isChecked ?: false

        findPreference<DropDownPreference>("pref.server_destination")?.apply {
            C0(
                ResourcesCompat.getColor(resources, R.color.basics_primary, null)
            )
            // A missing config gives a null serverType, so the summary reads "null" and the index
            // below falls to 2.
            val config = BuildInfo.Settings.get().getServerConfig()
            val serverType = config?.serverType
            summary = serverType.toString()
            // The index follows the entry order of the dropdown. DEV selects 0, STG selects 1, and
            // any other type, or none, selects 2.
            setValueIndex(
                when (serverType) {
                    ServerType.DEV -> 0
                    ServerType.STG -> 1
                    else -> 2
                }
            )
        }

        findPreference<EditTextPreference>("pref.server_model")?.apply {
            C0(
                ResourcesCompat.getColor(resources, R.color.basics_primary, null)
            )
            val config = BuildInfo.Settings.get().getServerConfig()
            // The summary and the edit field's default both come from the current server config.
            // The same pattern repeats for the version code, sales code, country and language.
            summary = config?.model
            setDefaultValue(BuildInfo.Settings.get().getServerConfig()?.model)
        }

        findPreference<EditTextPreference>("pref.server_version_code")?.apply {
            C0(
                ResourcesCompat.getColor(resources, R.color.basics_primary, null)
            )
            val config = BuildInfo.Settings.get().getServerConfig()
            summary = config?.versionCode
            setDefaultValue(BuildInfo.Settings.get().getServerConfig()?.versionCode)
        }

        findPreference<EditTextPreference>("pref.server_sales_code")?.apply {
            C0(
                ResourcesCompat.getColor(resources, R.color.basics_primary, null)
            )
            val config = BuildInfo.Settings.get().getServerConfig()
            summary = config?.salesCode
            setDefaultValue(BuildInfo.Settings.get().getServerConfig()?.salesCode)
        }

        findPreference<EditTextPreference>("pref.server_country")?.apply {
            C0(
                ResourcesCompat.getColor(resources, R.color.basics_primary, null)
            )
            val config = BuildInfo.Settings.get().getServerConfig()
            summary = config?.country
            setDefaultValue(BuildInfo.Settings.get().getServerConfig()?.country)
        }

        findPreference<EditTextPreference>("pref.server_language")?.apply {
            C0(
                ResourcesCompat.getColor(resources, R.color.basics_primary, null)
            )
            val config = BuildInfo.Settings.get().getServerConfig()
            summary = config?.language
            setDefaultValue(BuildInfo.Settings.get().getServerConfig()?.language)
        }

        // Called after the switch has been read, so the tab list's enabled state matches developer
        // mode on first display.
        refreshTabListPreference(isDevMode)

        findPreference<Preference>("pref.reset_all_data_except_developer_settings")?.apply {
            setOnPreferenceClickListener {
                val activity = requireActivity()
                // deleteAppData reports failure only when an exception escapes. On success the
                // task's activities are finished and the process is killed, so no in-memory state
                // outlives the wiped files.
                if (deleteAppData(activity)) {
                    activity.finishAffinity()
                    android.os.Process.killProcess(android.os.Process.myPid())
                } else {
                    Toast.makeText(
                        activity,
                        "Failed",
                        Toast.LENGTH_LONG
                    ).show()
                }
                true
            }
        }

        findPreference<Preference>("pref.api_request_count")?.apply {
            setOnPreferenceClickListener {
                // Moves from this screen's destination to the API request count screen through the
                // navigation graph action.
                NavigationHelper.navigate(
                    findNavController(),
                    R.id.developer_fragment_dest,
                    R.id.action_developer_fragment_dest_to_dev_api_request_count_fragment_dest
                )
                true
            }
        }

        findPreference<Preference>("pref.current.uuid")?.apply {
            // The summary shows the unique id read at setup time. The click listener reads it
            // again when tapped.
            summary = context?.let {
                it.getUniqueId()
            }
            setOnPreferenceClickListener(CopyUuidClickListener(this, this@DeveloperSettingsFragment))
        }

        findPreference<Preference>("pref.current.guid")?.apply {
            // The GUID is read once for the summary and again on each click, so the copied value
            // is the one current at click time.
            summary = AppSessionManager.getInstance().guid()
            setOnPreferenceClickListener {
                val activity = requireActivity()
                copyToClipboard(activity, AppSessionManager.getInstance().guid())
                Toast.makeText(activity, "GUID is copied to clipboard", Toast.LENGTH_LONG).show()
                true
            }
        }
    }

    private fun deleteAppData(context: Context): Boolean {
        return try {
            // Only the app's data directory is cleared. If it is missing or not a directory,
            // nothing is deleted and true is still returned.
            val dataDir = context.dataDir
            if (dataDir != null && dataDir.isDirectory) {
                deleteDirectoryContents(dataDir)
            }
            true
        } catch (t: Throwable) {
            false
        }
    }

    private fun deleteDirectoryContents(dir: File): Boolean {
        var success = true
        // walkTopDown visits the directory itself first and each parent before its contents. A
        // non-empty directory therefore fails to delete, stays and sets success to false. For
        // example, shared_prefs keeps developer_settings.xml, so that directory remains while its
        // other files go.
        dir.walkTopDown().forEach { file ->
            // The developer settings file is kept so these options survive the reset.
            if (file.name == "developer_settings.xml") return@forEach
            // A failed delete counts as an error only if the file still exists, so entries already
            // gone are not counted.
            if (!file.delete()) {
                if (file.exists()) {
                    success = false
                }
            }
        }
        return success
    }

    // Clears auth and provisioning state after a server setting changes.
    private fun resetServiceState() {
        // Runs only while the fragment is attached. The session store is cleared, then the auth
        // manager logs out, then provisioning is reset.
        context?.let {
            AuthSessionStore.clear(it)
            TvPlusAuthManager.getInstance().logout()
            ProvisioningRepository.getInstance().reset()
        }
    }

    private fun refreshTabListPreference(isDevMode: Boolean, resetTabs: Boolean = false) {
        val tabListPref = findPreference<MultiSelectListPreference>("pref.tab_list")
        tabListPref?.apply {
            val featureFlags =
                FeatureFlags.SettingsProviderFactory.create()

            // An empty selection, or an explicit reset, refills the set from the feature flags'
            // tabs and then resets the provider. A non-empty user choice is otherwise kept.
            if (resetTabs || values.size == 0) {
                values = featureFlags.tabs.toSet()
                featureFlags.reset()
            }
            summary = values.toList().toString()
            // The item is enabled and coloured with the primary colour only in developer mode.
            // Otherwise it is disabled and shown in dark gray.
            isEnabled = isDevMode
            C0(
                ResourcesCompat.getColor(
                    resources,
                    if (isDevMode) R.color.basics_primary else android.R.color.darker_gray,
                    null
                )
            )
        }
    }

    /**
     * A nested class that holds the fragment and preference explicitly. It reads the unique id
     * from the preference's context on each click, not the summary text.
     */
    private class CopyUuidClickListener(
        private val targetPreference: Preference,
        private val fragment: DeveloperSettingsFragment
    ) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference): Boolean {
            val activity = fragment.requireActivity()
            // The nested class may call the outer class's private copyToClipboard.
            fragment.copyToClipboard(
                activity,
                targetPreference.context?.let { it.getUniqueId() })
            Toast.makeText(activity, "UUID is copied to clipboard", Toast.LENGTH_LONG).show()
            return true
        }
    }

    private fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The same "deviceId" label is used whether a UUID or a GUID is copied.
        val clip = ClipData.newPlainText("deviceId", text)
        clipboard.setPrimaryClip(clip)
    }
}
