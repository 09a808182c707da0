/*
 * Builds and starts the intents the app uses to reach its own screens, the system notification
 * settings and an external product-detail page. Most screens go through newIntent, which pins an
 * intent to the app's package so custom action strings resolve inside the app. Deeplinks are gated
 * by a news-spec query parameter: appendNewsSpec and openTab add it, and openInternalDeeplink,
 * which openDeeplink also uses, drops any URI that lacks it. Settings open with pop-over activity
 * options when PopOverUtils allows them for the version from the injected system repository and a
 * resource flag.
 */
package com.samsung.android.app.spage.news.common.intent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import com.samsung.android.app.spage.BoolResources
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.popover.PopOverUtils
import com.samsung.android.app.spage.news.common.data.NewsDetailInfo
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkAction
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam2
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkSpecValue
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSection
import com.samsung.android.app.spage.news.common.deeplink.toNewsTab
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import java.net.URISyntaxException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object IntentUtil : KoinComponent {
    /**
     * Resolved lazily by Koin on the first startSettings call.
     */
    private val systemRepository by inject<SystemRepository2>()

    fun startNotificationCenter(context: Context) {
        // No FLAG_ACTIVITY_NEW_TASK is added here or in the other plain openers. The platform
        // requires that flag when starting from a non-Activity context, so these openers need an
        // Activity context.
        context.startActivity(newIntent("com.samsung.android.app.spage.action.NOTIFICATION_CENTER"))
    }

    fun openSection(context: Context, sectionName: String, section: String) {
    }

    fun openPollHistory(context: Context) {
        context.startActivity(newIntent("com.samsung.android.app.spage.action.VIEW_POLL_HISTORY"))
    }

    fun openPublisher(context: Context) {
        context.startActivity(newIntent("com.samsung.android.app.spage.action.VIEW_PUBLISHER"))
    }

    /**
     * The product-detail page for packageName opens as a popup, with source passed through as an
     * extra. If nothing handles the URI's scheme, the failure is logged and onActivityNotFound
     * lets the caller fall back.
     */
    fun startQuickInstallation(
        context: Context,
        packageName: String,
        source: String,
        onActivityNotFound: () -> Unit,
    ) {
        try {
            val intent = Intent("android.intent.action.VIEW").apply {
                setData(Uri.parse("samsungapps://ProductDetail/$packageName"))
                putExtra("form", "popup")
                putExtra("source", source)
                // setFlags replaces rather than adds, so these two are the only flags on this
                // intent.
                setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_INCLUDE_STOPPED_PACKAGES,
                )
            }
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val log = DebugLog("IntentUtil")
            Log.e(log.tag, log.prefix + LogUtils2.format("startQuickInstallationPopup failed - $e", 0))
            onActivityNotFound()
        }
    }

    fun startSettings(context: Context, fragment: Int? = null, arguments: Bundle? = null) {
        // PopOverUtils decides from the reported version and the settings_use_pop_over resource.
        // When it declines, activityOptions stays null and startActivity gets a null options
        // bundle, which gives a plain launch.
        val isEnabledPopOverMode = PopOverUtils.isPopOverEnabled(
            systemRepository.getOneUiVersion(),
            context.resources.getBoolean(BoolResources.settings_use_pop_over),
        )

        val activityOptions = if (isEnabledPopOverMode) PopOverUtils.createPopOverOptions() else null
        context.startActivity(
            settingsIntent(fragment, arguments),
            activityOptions?.toBundle(),
        )
    }

    /**
     * buildUpon keeps the existing path and query and appends the internal news-spec parameter, so
     * the result passes the check in openInternalDeeplink.
     */
    fun Uri.appendNewsSpec(): Uri = buildUpon()
        .appendQueryParameter(DeepLinkParam2.NewsSpec.value, DeepLinkSpecValue.NewsSpecInternal.value).build()

    fun signInIntent(skipErrorCheck: Boolean = false): Intent = newIntent().apply {
        action = "com.samsung.android.app.spage.action.SIGN_IN_ACCOUNT"
        // The extra is put only when the flag is true, so by default the receiver sees no key at
        // all rather than false.
        skipErrorCheck.takeIf { it }?.let {
            putExtra("skip_error_check", true)
        }
    }

    fun newsDetailIntent(info: NewsDetailInfo): Intent = newIntent().apply {
        action = "com.samsung.android.app.spage.action.VIEW_NEWS"
        putExtra("news_detail_info", info)
    }

    fun mainIntent(newTask: Boolean = true): Intent = newIntent().apply {
        action = "com.samsung.android.app.spage.action.MAIN"
        // NEW_TASK is on by default, so the intent can also be started from a non-Activity
        // context.
        if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun settingsIntent(fragment: Int?, arguments: Bundle?): Intent = newIntent().apply {
        action = "com.samsung.android.app.spage.action.SETTING"
        // Both extras are put even when null, so the keys are present with null values.
        putExtra("args", arguments)
        putExtra("fragment", fragment)
    }

    /**
     * For internal use within the application.
     */
    fun openInternalDeeplink(context: Context, uri: Uri) {
        try {
            // only deeplinks marked with the internal news spec are opened
            if (uri.getQueryParameter(DeepLinkParam2.NewsSpec.value) !=
                DeepLinkSpecValue.NewsSpecInternal.value
            ) {
                // A URI without the parameter gives null from getQueryParameter and is logged and
                // dropped here, like one with a different value.
                val log = DebugLog("IntentUtil")
                Log.w(log.tag, log.prefix + LogUtils2.format("it's not an internal deeplink", 0))
                return
            }

            // This intent is implicit and not pinned to the app's package, so any handler of the
            // URI may resolve it. A missing handler is only logged.
            val deeplinkIntent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(deeplinkIntent)
        } catch (e: ActivityNotFoundException) {
            val log = DebugLog("IntentUtil")
            Log.w(log.tag, log.prefix + LogUtils2.format("ActivityNotFoundException", 0))
        }
    }

    /**
     * For internal use within the application.
     */
    fun openDeeplink(context: Context, uri: String) {
        try {
            // Only parses the string and delegates, so string deeplinks are subject to the same
            // news-spec check.
            val intentUri = Uri.parse(uri)
            openInternalDeeplink(context, intentUri)
        } catch (e: URISyntaxException) {
            val log = DebugLog("IntentUtil")
            Log.w(log.tag, log.prefix + LogUtils2.format("URI Syntax Exception", 0))
        }
    }

    fun openFollowingTab(context: Context) = openTab(context, TabType.FOLLOWING)

    fun openTab(context: Context, tab: TabType = TabType.defaultTab(), section: String = "") {
        // Action, tab and the news-spec marker are always appended, so the link passes
        // openInternalDeeplink's check. Example: openFollowingTab yields FOLLOWING's toNewsTab
        // value and no section parameter, because section defaults to empty.
        val uri = Uri.parse("samsungnews://snews.link").buildUpon()
            .appendQueryParameter(DeepLinkParam2.Action.value, DeepLinkAction.News.value)
            .appendQueryParameter(DeepLinkParam2.Tab.value, tab.toNewsTab().value)
            .appendQueryParameter(DeepLinkParam2.NewsSpec.value, DeepLinkSpecValue.NewsSpecInternal.value)
            .apply {
                if (section.isNotEmpty()) {
                    appendQueryParameter(DeeplinkSection.CurationSection.value, section)
                }
            }.build()
        // Unlike openInternalDeeplink, this start is not wrapped in a catch for
        // ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * setPackage limits resolution to that package's components. A null action leaves the intent
     * to receive one later, as the builders using apply do.
     */
    fun newIntent(action: String? = null): Intent = Intent(action).setPackage("com.samsung.android.app.spage")

    fun openAppNotificationSettings(context: Context) {
        Intent().apply {
            // Targets the system per-app notification settings for the calling context's own
            // package. NEW_TASK lets it start from any context.
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also {
            context.startActivity(it)
        }
    }

    fun openCategory(context: Context) {
        context.startActivity(newIntent("com.samsung.android.app.spage.action.VIEW_CATEGORY"))
    }

    fun openEdition(context: Context) {
        context.startActivity(newIntent("com.samsung.android.app.spage.action.VIEW_EDITION"))
    }

    fun openHiddenSources(context: Context) {
        context.startActivity(newIntent("com.samsung.android.app.spage.action.VIEW_HIDDEN_SOURCES"))
    }

    fun openLocal(context: Context) {
        context.startActivity(newIntent("com.samsung.android.app.spage.action.VIEW_LOCAL"))
    }

    fun startMainActivity(
        context: Context,
        clearTask: Boolean = false,
        launchFromSwipe: Boolean = false,
        launchFromNewsDetail: Boolean = false,
        data: Uri? = null,
        args: Bundle? = null,
        changeTab: String? = null,
    ) {
        newIntent().apply {
            action = "com.samsung.android.app.spage.action.MAIN"
            // flags is assigned, not added, so NEW_TASK and NO_ANIMATION form the base set and
            // CLEAR_TASK is OR-ed on only when requested. Example: clearTask true gives NEW_TASK |
            // NO_ANIMATION | CLEAR_TASK.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_NO_ANIMATION
            if (clearTask) flags = flags or Intent.FLAG_ACTIVITY_CLEAR_TASK
            setData(data)
            putExtra("launch_from_swipe", launchFromSwipe)
            putExtra("launch_from_news_detail", launchFromNewsDetail)
            if (changeTab != null) putExtra("change_tab", changeTab)
            // putExtras runs last and copies every entry of args, so a key in args with the same
            // name overrides launch_from_swipe, launch_from_news_detail or change_tab.
            if (args != null) putExtras(args)
        }.also {
            context.startActivity(it)
        }
    }

    fun startMainWithPendingIntent(context: Context, pendingIntent: Intent, newTask: Boolean = true) {
        // The tab id is copied from the wrapped intent onto the outer one, so the main screen can
        // read it without unpacking pending_activity_intent. A null or empty value is not
        // forwarded.
        val changeTabId = pendingIntent.getStringExtra("change_tab")
        val intent = newIntent().apply {
            action = "com.samsung.android.app.spage.action.MAIN"
            putExtra("pending_activity_intent", pendingIntent)
            if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (!changeTabId.isNullOrEmpty()) putExtra("change_tab", changeTabId)
        }
        context.startActivity(intent)
    }

    fun openNewsDetail(context: Context, info: NewsDetailInfo) {
        context.startActivity(newsDetailIntent(info))
    }

    fun openMiniPage(context: Context, prop: MiniPageProperty, isToBeFollowed: Boolean = false) {
        newIntent().apply {
            action = "com.samsung.android.app.spage.action.NEWS_MINI_PAGE"
            // The property's type value, id, name and poll flag travel as separate extras rather
            // than as one object.
            putExtra("key_extras_mini_page_type", prop.type.value)
            putExtra("key_extras_mini_page_id", prop.propertyId)
            putExtra("key_extras_mini_page_name", prop.propertyName)
            putExtra("key_extras_mini_page_is_poll", prop.getPoll())
            putExtra("key_is_to_be_followed", isToBeFollowed)
        }.also {
            context.startActivity(it)
        }
    }
}
