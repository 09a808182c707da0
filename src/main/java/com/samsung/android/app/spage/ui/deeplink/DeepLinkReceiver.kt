/*
 * Handles an incoming deep link and sends the user to a main-screen tab or a settings page, then
 * finishes without showing anything of its own. The link comes from Firebase Dynamic Links, or
 * from the launching intent's URI if there is no dynamic link. handleDeepLink copies the query
 * parameters into deepLinkParams, which the action handlers and the referrer report then read. Tab
 * routes go through TabRedirectHandler callbacks. Every route ends in startActivityOf or
 * openSettingsPage.
 */
package com.samsung.android.app.spage.ui.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.edit
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ktx.packages.getApplicationLabel
import com.samsung.android.app.spage.common.preference.PreferenceHelper
import com.samsung.android.app.spage.config.FeatureFlags
import com.samsung.android.app.spage.log.AppLogger
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.main.MainActivity
import com.samsung.android.app.spage.news.ui.setting.view.SettingsActivity
import com.samsung.android.app.spage.util.taskrunner.TabRedirectHandler

class DeepLinkReceiver : Activity() {
    private val logger: AppLogger by lazy { DeepLinkLoggerProvider.create() }
    /**
     * Filled from the link's query parameters. A missing key reads as null, and a key with no
     * value reads as an empty string.
     */
    private val deepLinkParams: MutableMap<String, String> = mutableMapOf()
    /**
     * Built on first use, which happens only when tab preferences are saved.
     */
    private val settings: FeatureFlags by lazy {
        SettingsProvider.create()
    }

    private fun handleListenDeepLink() {
        logger.i("handleListenDeepLink")
        // Opens the podcast tab only for a non-empty podcast_id. A link with "podcast_id=" stores
        // "" and opens nothing.
        val id = deepLinkParams["podcast_id"]
        if (id != null && id.isNotEmpty()) {
            logger.i("PODCAST_ID")
            openTab("POD")
        }
    }

    private fun handleLaunchDeepLink() {
        logger.i("handelLaunchDeepLink ${deepLinkParams["target"]}")
        // "default" starts the main screen with no tab change. An unknown or missing target starts
        // nothing.
        when (deepLinkParams["target"]) {
            "listen" -> openTab("POD")
            "play" -> openTab("GAME")
            "read" -> openTab("NEWS")
            "watch" -> openTab("TVPLUS")
            "default" -> startActivityOf(MainActivity::class.java)
        }
    }

    private fun handleSettingDeepLink() {
        logger.i("handelSettingDeepLink ${deepLinkParams["target"]}")
        // "main" starts settings through startActivityOf, which clears the task. The other targets
        // open a destination by id with no task flags.
        when (deepLinkParams["target"]) {
            "main" -> startActivityOf(SettingsActivity::class.java)
            "notice" -> openSettingsPage(R.id.notice_fragment_dest)
            "contactus" -> openSettingsPage(R.id.help_fragment_dest)
            "about" -> openSettingsPage(R.id.settings_about_fragment_dest)
        }
    }

    private fun handleWatchDeepLink() {
        logger.i("handleWatchDeepLink")
        val genre = deepLinkParams["genre"]
        val channel = deepLinkParams["channel"]
        // A non-empty genre or channel outranks target. For example,
        // action=watch&channel=5&target=reminder opens the TV tab and ignores reminder.
        if ((genre != null && genre.isNotEmpty()) || (channel != null && channel.isNotEmpty())) {
            logger.i("genre, channel")
            openTab("TVPLUS")
        } else {
            logger.i("favorite recent vod manage edit: ${deepLinkParams["target"]}")
            // The settings-style targets name a fallback. If the tab is not enabled, the plain
            // settings screen opens instead of the specific destination.
            when(deepLinkParams["target"]){
                "vod", "recent", "favorite" -> {
                    openTab("TVPLUS")
                }
                "edit_favorite" -> {
                    openTabOrFallback(
                        "TVPLUS",
                        R.id.tvplus_favorite_settings_fragment_dest,
                        "edit_favorite"
                    )
                }
                "managed" -> {
                    openTabOrFallback(
                        "TVPLUS",
                        R.id.tvplus_manage_channels_settings_fragment_dest,
                        "managed"
                    )
                }
                "reminder" -> {
                    openTabOrFallback(
                        "TVPLUS",
                        R.id.tvplus_watch_reminders_fragment_dest,
                        "reminder"
                    )
                }
            }
        }
    }

    private fun handleReadDeepLink() {
        logger.i("handleReadDeepLink")
        // Only edit_category is handled; any other target opens nothing.
        when (deepLinkParams["target"]) {
            "edit_category" -> {
                logger.i("EDIT_CATEGORY")
                openTabOrFallback(
                    "NEWS",
                    R.id.news_categories_settings_fragment_dest,
                    "edit_category"
                )
            }
        }
    }

    private fun handleDeepLink(intentData: Uri?) {

        // For a repeated parameter only its first value is kept. A null URI leaves the map empty.
        intentData?.queryParameterNames?.forEach { paramName ->
            deepLinkParams[paramName] = intentData.getQueryParameter(paramName) ?: ""
        }

        logger.i("deep link action name is : ${deepLinkParams["action"]}")

        // An unknown or missing action routes nothing, but the activity still finishes through the
        // completion listener in onCreate.
        when (deepLinkParams["action"]) {
            "launch" -> handleLaunchDeepLink()
            "listen" -> handleListenDeepLink()
            "watch" -> handleWatchDeepLink()
            "read" -> handleReadDeepLink()
            "setting" -> handleSettingDeepLink()
        }
    }

    private fun reportReferrer() {
        // The referrer's authority is turned into a label. With no referrer, an empty string is
        // passed.
        val referrerName = applicationContext.packageManager.getApplicationLabel(referrer?.authority ?: "")
        BizUsageLogger.sendDeeplinkEvent(
            referrerName,
            referrer?.host ?: "",
            deepLinkParams)
    }

    /**
     * Writes the active index, name and title in three separate edits, and the title gets the same
     * key as the name. indexOf gives -1 when the name is not in settings.tabs.
     */
    private fun saveTabPreferences(name: String) {
        PreferenceHelper.getSharedPreferences(this)
            .edit {
                putInt("pref.tab.active.index", settings.tabs.indexOf(name))
            }

        PreferenceHelper.getSharedPreferences(this)
            .edit {
                putString("pref.tab.active.name", name)
            }

        PreferenceHelper.getSharedPreferences(this)
            .edit {
                putString("pref.tab.active.title", name)
            }
    }

    private fun openTab(name: String) {
        // Carried over to the started activity's extras
        intent.putExtra("change_tab", name)
        // The not-enabled callback still opens the main screen but skips saving the tab.
        // change_tab is on the extras either way.
        TabRedirectHandler(name, 
            onNotEnabled={ 
                logger.i("fail to open $name because it's not enabled tab")
                startActivityOf(MainActivity::class.java)
            }, 
            onSuccess={ 
                saveTabPreferences(name)
                startActivityOf(MainActivity::class.java)
            })
    }

    /**
     * The fragment argument is used only in the log message. The not-enabled fallback opens the
     * settings root.
     */
    private fun openTabOrFallback(tab: String, fragmentId:Int, fragment: String) {
        TabRedirectHandler(tab,
            onNotEnabled={
                logger.i("fail to open $fragment because it's not enabled $tab")
                startActivityOf(SettingsActivity::class.java)
            },
            onSuccess={
                openSettingsPage(fragmentId)
            })
    }

    private fun openSettingsPage(fragmentId: Int){
        // Unlike startActivityOf, this forwards no extras or data and sets no task flags. Only the
        // destination id under "fragment" reaches settings.
        val settingsIntent = Intent(baseContext, SettingsActivity::class.java)
        settingsIntent.putExtra("fragment", fragmentId)
        startActivity(settingsIntent)
    }

    private fun startActivityOf(cls: Class<*>) {
        val newIntent = Intent(this, cls)
        // Copying the extras carries change_tab, set by openTab, into the new screen. The link URI
        // travels as data.
        intent.extras?.let {
            newIntent.putExtras(it)
        }
        newIntent.data = intent.data
        // NEW_TASK together with CLEAR_TASK clears any existing task for the target, so it starts
        // as the task's fresh root.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(newIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logger.i("onCreate")
        super.onCreate(savedInstanceState)
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener { pendingDynamicLinkData ->
                val deepLink = pendingDynamicLinkData?.link ?: intent.data ?: return@addOnSuccessListener
                handleDeepLink(deepLink)
            }
            .addOnFailureListener {
                logger.e("getDynamicLink:onFailure $it")
            }.addOnCanceledListener {
                logger.e("getDynamicLink:onCancel")
                // A cancelled lookup finishes at once.
                finish()
            }.addOnCompleteListener {
                // The complete listener runs whatever the outcome, so the referrer is reported
                // even on failure. If no link was handled, the parameter map is empty.
                reportReferrer()
                finish()  // Make sure to call finish() after handling the deep link
            }
    }
}
