/*
 * Developer settings screen base that keeps its preferences in the dev_settings file and adds a
 * menu with reset, exit and restart actions. onViewCreated attaches the menu for the view's
 * lifetime and wires the developer-mode switch, whose checked state follows
 * developerRepository.isLoggingEnabled(). Subclasses look up preferences through find, which makes
 * them depend on that same flag and picks a summary color. Reset calls smpService.clearSmpData()
 * and clears the app data directory except dev_settings.xml, then kills the process. Exit and
 * restart both stop Koin before leaving or relaunching.
 */
package com.samsung.android.app.spage.news.ui.setting.view.dev

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.preference.C0
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.smp.SmpManager
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import com.samsung.android.app.spage.news.ui.setting.view.common.PreferenceSettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.core.context.stopKoin
import java.io.File

abstract class DevSettingsFragment : PreferenceSettingsFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Each of these three is resolved through Koin on first access rather than when the fragment
     * is constructed.
     */
    private val smpService: SmpManager by inject()
    private val onboardingRepository: OnboardingRepository by inject()
    private val developerRepository: DeveloperRepository by inject()

    /**
     * Lazy, so the same provider instance is passed on every onViewCreated; ids 1 to 3 are shared
     * between onCreateMenu and onMenuItemSelected.
     */
    private val menuProvider: MenuProvider by lazy { createMenuProvider() }

    private fun createMenuProvider(): MenuProvider {
        return object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    1 -> {
                        resetData()
                    }

                    2 -> {
                        exitProcess()
                    }

                    3 -> {
                        restartApp()
                    }

                    else -> return false
                }
                // Only ids 1–3 are reported as handled; other selections are passed on.
                return true
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Keeps the three items from being added twice when the menu is created again and
                // item 1 already exists.
                if (menu.findItem(1) == null) {
                    menu.add(Menu.NONE, 1, Menu.NONE, "Reset Data")
                    menu.add(Menu.NONE, 2, Menu.NONE, "Exit Process")
                    menu.add(Menu.NONE, 3, Menu.NONE, "Restart")
                }
            }
        }
    }

    override fun onCreatePreferences(
        savedInstanceState: Bundle?,
        rootKey: String?,
    ) {
        // Set before super so preferences created there read and write the dev_settings file, the
        // one deleteFilesExceptSettings keeps during reset.
        preferenceManager.sharedPreferencesName = "dev_settings"
        super.onCreatePreferences(savedInstanceState, rootKey)
    }

    override fun onStart() {
        super.onStart()
        // Listens only between onStart and onStop; the matching unregister in onStop keeps changes
        // made while stopped from reaching this fragment.
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the items are removed when the fragment view is destroyed
        // and added again for a new view.
        activity?.addMenuProvider(menuProvider, viewLifecycleOwner)

        val preference =
            findPreference<SwitchPreferenceCompat>("pref.developer_mode")

        preference?.let {
            // The key is changed after the lookup, so the switch now persists under the new key;
            // its checked state is then taken from developerRepository rather than from a stored
            // value.
            preference.setKey("pref.developer_mode71001")
            preference.isChecked = developerRepository.isLoggingEnabled()
            // Returning true marks the click as handled once onSettingsViewCreated has run.
            preference.setOnPreferenceClickListener {
                onSettingsViewCreated()
                true
            }
        }
    }

    /**
     * Returns null with no side effects when key is absent; otherwise sets the enabled state and
     * summary color before running apply, so apply can override both. With dependOnDevMode = false
     * the preference is always enabled.
     */
    fun <T : Preference> find(
        key: String,
        dependOnDevMode: Boolean = true,
        setSummaryPrimaryColor: Boolean = true,
        apply: (T.() -> Unit)? = null,
    ): T? =
        findPreference<T>(key)?.also { p ->
            p.setEnabled(if (dependOnDevMode) developerRepository.isLoggingEnabled() else true)
            // Primary color only when logging is enabled and both flags are true; e.g. logging on,
            // dependOnDevMode = true, setSummaryPrimaryColor = false gives darker_gray.
            val colorId =
                if (developerRepository.isLoggingEnabled() && dependOnDevMode && setSummaryPrimaryColor) {
                    R.color.app_primary_color
                } else {
                    android.R.color.darker_gray
                }

            p.C0(ResourcesCompat.getColor(resources, colorId, null))
            apply?.invoke(p)
        }

    private fun restartApp() {
        logger.let { Log.w(it.tag, it.prefix + LogUtils2.format("[DevMode] Restart Activity Clicked", 0)) }
        // Koin is stopped before the main activity is started again with true passed to
        // IntentUtil.startMainActivity.
        stopKoin()
        activity?.let { IntentUtil.startMainActivity(it, true) }
    }

    /**
     * Declared Nothing because kotlin.system.exitProcess never returns; finishAffinity runs first
     * so the task's activities finish before the process exits with status 0.
     */
    fun exitProcess(): Nothing {
        logger.let { Log.w(it.tag, it.prefix + LogUtils2.format("[DevMode] Exit Process", 0)) }
        stopKoin()
        activity?.finishAffinity()
        kotlin.system.exitProcess(0)
    }

    fun resetData() {
        logger.let { Log.w(it.tag, it.prefix + LogUtils2.format("[DevMode] Clear Data", 0)) }
        // launch resolves on this fragment as a CoroutineScope; requireActivity throws if the
        // fragment is no longer attached when the coroutine runs.
        launch {
            val activity = requireActivity() // Get the host activity
            if (clearAppData(activity)) { // Pass the context to clearAppData
                // On success every activity in the task is finished and the process is killed, so
                // nothing after this runs.
                activity.finishAffinity()
                Process.killProcess(Process.myPid())
            } else {
                // Handle failure, e.g., show a Toast message
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Failed", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Any exception from the three steps yields false. Otherwise only an explicit false from
     * deleteFilesExceptSettings fails; a null dataDir or one that is not a directory leaves the
     * block null, and null != false gives true.
     */
    suspend fun clearAppData(context: Context): Boolean =
        runCatching {
            smpService.clearSmpData()
            onboardingRepository.loadState()
            // Deletion walks bottom up, so files go before their folders; a folder that still
            // directly holds dev_settings.xml counts as handled even though it cannot be removed.
            context.dataDir?.takeIf { it.isDirectory }?.let { deleteFilesExceptSettings(it) }
        }.getOrDefault(false) != false

    fun copyToClipboard(
        context: Context,
        text: String,
    ) {
        // Sets a plain-text clip labelled deviceId as the primary clip, replacing whatever clip
        // was there.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("deviceId", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Recursively deletes all files and directories in the specified directory, except for
     * the "dev_settings.xml" file.
     *
     * @param dir The directory to process.
     * @return `true` if all the files and directories were deleted successfully, `false` otherwise.
     */
    fun deleteFilesExceptSettings(dir: File): Boolean =
        dir.walkBottomUp().filter { it != dir }.fold(true) { allDeleted, file ->
            (file.name == "dev_settings.xml" || file.delete() || !file.exists() ||
                File(file, "dev_settings.xml").exists()) && allDeleted
        }
}
