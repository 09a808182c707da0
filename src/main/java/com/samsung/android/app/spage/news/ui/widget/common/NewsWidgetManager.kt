/*
 * Manages the news widgets on the home and cover screens: it names their provider components,
 * looks up their widget ids through AppWidgetManager, and maps those ids to Glance ids so it can
 * write Glance state and redraw NewsGlanceCardAppWidget. Data-change notices go out either as
 * explicit broadcasts or through notifyAppWidgetViewDataChanged, depending on isHighApiLevel,
 * which is fixed when the manager is built. Every coroutine runs in one Main-dispatcher scope
 * owned by the manager. previewFlow holds the latest preview JSON, which updatePreviewData and
 * clearPreview write. The lazy properties obtain the system managers and component names only on
 * first use and then reuse them.
 */
package com.samsung.android.app.spage.news.ui.widget.common

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.Fragment
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.oneui.template.preview.updateAppWidgetPreview
import androidx.glance.oneui.template.preview.updatePreviewData
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.google.gson.Gson
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.ktx.packages.canResolveAction
import com.samsung.android.app.spage.common.ktx.packages.isComponentEnabled
import com.samsung.android.app.spage.common.ktx.packages.setComponentEnabled
import com.samsung.android.app.spage.common.util.DateFormatter
import com.samsung.android.app.spage.common.util.FloatingFeatures
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.common.intent.IntentTargetClasses
import com.samsung.android.app.spage.news.domain.widget.domain.NewsWidgetNewsItem
import com.samsung.android.app.spage.news.ui.widget.glance.NewsGlanceCardAppWidget
import com.samsung.android.app.spage.news.ui.widget.glance.NewsGlanceCardPreviewData
import com.samsung.android.app.spage.news.ui.widget.util.NewsWidgetImageUtils
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Dependencies come from Koin. The `by inject` delegate is lazy, but isHighApiLevel reads the
 * repository in its initializer, so SystemRepository2 is resolved while this constructor runs.
 */
class NewsWidgetManager(private val context: Context) :
    KoinComponent {

    /**
     * The tag and prefix set here are shared by every log line in this class.
     */
    private val logger by lazy { DebugLog().apply { setTag("NewsWidget-Manager") } }

    private val repository by inject<SystemRepository2>()

    // Newer platform versions refresh widgets by broadcast instead of notifyAppWidgetViewDataChanged
    private val isHighApiLevel = repository.getOneUiVersion() >= 80000

    /**
     * Each lazy value is created once on first access, and every later read returns that same
     * instance.
     */
    val appWidgetManager by lazy { createAppWidgetManager() }
    val glanceManager by lazy { createGlanceManager() }
    val cardReceiver by lazy { createCardReceiver() }
    val provider2x2 by lazy { createProvider2x2() }
    val provider4x2 by lazy { createProvider4x2() }
    val providerListCover by lazy { createProviderListCover() }
    val provider2x2Cover by lazy { createProvider2x2Cover() }
    val provider4x2Cover by lazy { createProvider4x2Cover() }

    /**
     * Every launch in this class uses this scope. Work starts on Main unless a dispatcher is
     * passed, as updatePreviewData does with IO.
     */
    private val scope = createCoroutineScope()

    /**
     * Holds null until a preview is set. updatePreviewData stores the Gson JSON of
     * NewsGlanceCardPreviewData here, and clearPreview stores an empty string rather than null.
     */
    val previewFlow = MutableStateFlow<String?>(null)

    /**
     * NewsWidgetPreferenceStore, written by updateWidgetSize and cleared per id by removePreview.
     */
    internal val previewProvider by lazy { createPreviewProvider() }

    init {
        Log.i(logger.tag, logger.prefix + indent("init", 0))
    }

    /**
     * Each factory pairs this app's package with a fully qualified class name. getAppWidgetIds and
     * setComponentEnabled look components up by exactly this name, so it must match the declared
     * receiver class.
     */
    private fun createProvider2x2Cover(): ComponentName {
        return ComponentName(
            context.packageName,
            "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProvider2x2Cover",
        )
    }

    private fun createProvider2x2(): ComponentName {
        return ComponentName(
            context.packageName,
            "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProvider2x2",
        )
    }

    private fun createProvider4x2Cover(): ComponentName {
        return ComponentName(
            context.packageName,
            "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProvider4x2Cover",
        )
    }

    private fun createProvider4x2(): ComponentName {
        return ComponentName(
            context.packageName,
            "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProvider4x2",
        )
    }

    private fun createCardReceiver(): ComponentName {
        return ComponentName(
            context.packageName,
            "com.samsung.android.app.spage.news.ui.widget.NewsWidgetReceiverCard",
        )
    }

    private fun createProviderListCover(): ComponentName {
        return ComponentName(
            context.packageName,
            "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProviderListCover",
        )
    }

    private fun createAppWidgetManager(): AppWidgetManager {
        return AppWidgetManager.getInstance(context)
    }

    private fun createGlanceManager(): GlanceAppWidgetManager {
        return GlanceAppWidgetManager(context)
    }

    private fun createPreviewProvider(): NewsWidgetPreferenceStore {
        return NewsWidgetPreferenceStore(context)
    }

    private fun createCoroutineScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main + CoroutineName("NewsWidgetManager"))
    }

    /**
     * Concatenates the ids of the five providers from getAllCardProviders, in list order.
     * providerListCover is not in that list, so list widget ids are left out. Example: 2 ids under
     * cardReceiver and 1 under provider4x2 give a 3-element array. With no widgets the result is
     * an empty array.
     */
    fun getAllWidgetIds(): IntArray {
        return getAllCardProviders().fold(intArrayOf()) { acc, provider ->
            acc + appWidgetManager.getAppWidgetIds(provider)
        }
    }

    /**
     * Unlike getCardProviders, this list also includes the 2x2 and 4x2 Cover providers.
     */
    fun getAllCardProviders(): List<ComponentName> {
        return listOf(
            cardReceiver,
            provider2x2,
            provider4x2,
            provider2x2Cover,
            provider4x2Cover,
        )
    }

    /**
     * The same as getAllCardProviders without the two Cover entries.
     */
    fun getCardProviders(): List<ComponentName> = listOf(
        cardReceiver,
        provider2x2,
        provider4x2,
    )

    fun getCardProviderWidgetIds(): IntArray {
        return getCardProviders().fold(intArrayOf()) { acc, provider ->
            acc + appWidgetManager.getAppWidgetIds(provider)
        }
    }

    fun getCardReceiverList(): List<ComponentName> = listOf(cardReceiver)

    /**
     * Returns only cardReceiver ids. updateGlanceCards drives its Glance state updates from this
     * array.
     */
    fun getCardReceiverWidgetIds(): IntArray {
        return getCardReceiverList().fold(intArrayOf()) { acc, provider ->
            acc + appWidgetManager.getAppWidgetIds(provider)
        }
    }

    /**
     * Includes providerListCover, so getCoverWidgetIds counts list widgets as well.
     */
    fun getCoverProviders(): List<ComponentName> = listOf(
        provider2x2Cover,
        provider4x2Cover,
        providerListCover,
    )

    fun getCoverWidgetIds(): IntArray {
        return getCoverProviders().fold(intArrayOf()) { acc, provider ->
            acc + appWidgetManager.getAppWidgetIds(provider)
        }
    }

    fun getListWidgetIds(): IntArray = appWidgetManager.getAppWidgetIds(providerListCover)

    /**
     * Returns null when GlanceAppWidgetManager rejects the id with IllegalArgumentException.
     * Callers in this class skip such ids instead of failing.
     */
    fun getGlanceIdOf(appWidgetId: Int): GlanceId? {
        return try {
            glanceManager.getGlanceIdBy(appWidgetId)
        } catch (_: IllegalArgumentException) {
            null
        }
    }

    /**
     * getInt yields 0 when the options bundle lacks the key.
     */
    fun getMinHeight(appWidgetId: Int): Int {
        return appWidgetManager.getAppWidgetOptions(appWidgetId)
            .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
    }

    fun getMinWidth(appWidgetId: Int): Int {
        return appWidgetManager.getAppWidgetOptions(appWidgetId)
            .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
    }

    /**
     * Each has* check queries AppWidgetManager afresh, so the answer reflects widgets added or
     * removed since the last call.
     */
    fun hasProvider2x2Cover(): Boolean = appWidgetManager.getAppWidgetIds(provider2x2Cover).isNotEmpty()

    fun hasProvider4x2Cover(): Boolean = appWidgetManager.getAppWidgetIds(provider4x2Cover).isNotEmpty()

    fun hasAnyCardWidget(): Boolean {
        return getAllWidgetIds().isNotEmpty()
    }

    fun hasCoverWidget(): Boolean = getCoverWidgetIds().isNotEmpty()

    fun hasCardProviderWidgets(): Boolean = getCardProviderWidgetIds().isNotEmpty()

    fun hasListWidget(): Boolean = getListWidgetIds().isNotEmpty()

    /**
     * Runs three checks in order. The first one that fails logs a reason and returns false, so
     * later checks are skipped.
     */
    fun isSubLauncherWidgetSupported(): Boolean {
        if (!isWidgetProviderEnabled()) {
            Log.d(logger.tag, logger.prefix + indent("widget is not enabled", 0))
            return false
        }

        if (!FloatingFeatures.isLargeScreenSubDisplay()) {
            Log.d(logger.tag, logger.prefix + indent("not a large screen flip", 0))
            return false
        }

        if (!context.packageManager.canResolveAction("com.samsung.settings.SubLauncherWidgetSettings")) {
            Log.d(logger.tag, logger.prefix + indent("sub launcher widget settings not supported", 0))
            return false
        }
        return true
    }

    fun isPinSupported(): Boolean {
        val isSupported = appWidgetManager.isRequestPinAppWidgetSupported
        if (!isSupported) {
            Log.e(logger.tag, logger.prefix + indent("not support pinAppWidget", 0))
            return false
        }
        return true
    }

    /**
     * Only provider4x2 is tested. setWidgetEnabled switches all six providers together, so this
     * single component stands for the whole set.
     */
    fun isWidgetProviderEnabled(): Boolean {
        val isEnabled = context.packageManager.isComponentEnabled(provider4x2)
        if (!isEnabled) {
            Log.e(logger.tag, logger.prefix + indent("widget provider is not enabled", 0))
            return false
        }
        return true
    }

    /**
     * viewId is used only on the notifyAppWidgetViewDataChanged path. The broadcast path covers
     * the four 2x2/4x2 providers but not cardReceiver, whereas getAllWidgetIds on the other path
     * does include cardReceiver ids.
     */
    fun notifyCardWidgetViewDataChanged(viewId: Int) {
        if (isHighApiLevel) {
            Log.i(logger.tag, logger.prefix + indent("notifyCardWidgetViewDataChanged via broadcast", 0))
            // The class name must be the provider's own class, because sendDataChangedBroadcast
            // builds an explicit intent from it with Class.forName.
            sendDataChangedBroadcast(provider2x2, "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProvider2x2")
            sendDataChangedBroadcast(provider4x2, "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProvider4x2")
            sendDataChangedBroadcast(provider2x2Cover, "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProvider2x2Cover")
            sendDataChangedBroadcast(provider4x2Cover, "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProvider4x2Cover")
        } else {
            Log.i(logger.tag, logger.prefix + indent("notifyCardWidgetViewDataChanged", 0))
            appWidgetManager.notifyAppWidgetViewDataChanged(
                getAllWidgetIds(),
                viewId,
            )
        }
    }

    fun notifyListWidgetViewDataChanged(viewId: Int) {
        if (isHighApiLevel) {
            Log.i(logger.tag, logger.prefix + indent("notifyListWidgetViewDataChanged via broadcast", 0))
            sendDataChangedBroadcast(providerListCover, "com.samsung.android.app.spage.news.ui.widget.NewsWidgetProviderListCover")
        } else {
            Log.i(logger.tag, logger.prefix + indent("notifyListWidgetViewDataChanged", 0))
            appWidgetManager.notifyAppWidgetViewDataChanged(getListWidgetIds(), viewId)
        }
    }

    /**
     * The extra carries providerListCover as a flattened "package/class" string. If no activity
     * handles the action, the exception is caught and logged instead of crashing the fragment;
     * isSubLauncherWidgetSupported checks resolvability beforehand.
     */
    fun openWidgetSettings(fragment: Fragment) {
        try {
            val intent = Intent("com.samsung.settings.SubLauncherWidgetSettings").apply {
                putExtra(
                    "list_expand_enter_selection",
                    providerListCover.flattenToString(),
                )
            }
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(logger.tag, logger.prefix + indent("ActivityNotFoundException : ${e.message}", 0))
        }
    }

    fun clearPreview() {
        previewFlow.value = ""
    }

    /**
     * For each cardReceiver widget, this writes the index into cardListKey and logs the old and
     * new values, then calls update. The state write finishes before update runs, so the redraw
     * reads the new value. Ids without a Glance id are skipped.
     */
    fun updateGlanceCards(crossFadeOrientationIndex: Int) {
        scope.launch {
            getCardReceiverWidgetIds().forEach { id ->
                val glanceId = getGlanceIdOf(id) ?: return@forEach
                updateAppWidgetState(context, glanceId) { pref ->
                    val current = pref[NewsWidgetPreferenceKeys.cardListKey]
                    Log.i(logger.tag, logger.prefix + indent("updateCardGlanceWidget(${glanceId}) ${current} -> $crossFadeOrientationIndex", 0))
                    pref[NewsWidgetPreferenceKeys.cardListKey] = crossFadeOrientationIndex
                }
                NewsGlanceCardAppWidget().update(context, glanceId)
            }
        }
    }

    fun removePreview(appWidgetId: Int) {
        previewProvider.onWidgetDeleted(appWidgetId)
    }

    /**
     * The lookup runs outside the coroutine and, unlike getGlanceIdOf, has no catch, so a lookup
     * exception reaches the caller. flipperRotationKey is inverted on every call, with absent
     * treated as false, so it goes false→true→false. Successive calls with the same index
     * therefore still produce different state.
     */
    fun updateGlanceState(appWidgetId: Int, index: Int) {
        val glanceId = glanceManager.getGlanceIdBy(appWidgetId)
        scope.launch {
            updateAppWidgetState(context, glanceId) { pref ->
                pref[NewsWidgetPreferenceKeys.startIndexKey] = index
                pref[NewsWidgetPreferenceKeys.flipperRotationKey] = !(pref[NewsWidgetPreferenceKeys.flipperRotationKey] ?: false)
            }
            NewsGlanceCardAppWidget().update(context, glanceId)
        }
    }

    /**
     * Stores index in bgShapeKey; getSavedIntPreference reads the same key back. An unknown id
     * ends the coroutine without writing anything.
     */
    fun updateGlanceCard(appWidgetId: Int, index: Int) {
        scope.launch {
            val glanceId = getGlanceIdOf(appWidgetId) ?: return@launch
            updateAppWidgetState(context, glanceId) { pref ->
                pref[NewsWidgetPreferenceKeys.bgShapeKey] = index
            }
            NewsGlanceCardAppWidget().update(context, glanceId)
        }
    }

    /**
     * The full set of six components, including providerListCover; setWidgetEnabled iterates over
     * it.
     */
    fun getAllProviders(): List<ComponentName> {
        return listOf(cardReceiver, provider2x2, provider4x2, providerListCover, provider2x2Cover, provider4x2Cover)
    }

    /**
     * Returns null when the id has no Glance id; otherwise it returns the Preferences-based Glance
     * state for that widget.
     */
    suspend fun loadGlancePreferences(appWidgetId: Int): Preferences? {
        return getGlanceIdOf(appWidgetId)?.let { glanceId ->
            getAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId)
        }
    }

    /**
     * On success the launcher fires a broadcast to the 4x2 provider class carrying the ADDED
     * action, the path and the referrer. With request code 0 and FLAG_UPDATE_CURRENT, repeated
     * requests reuse one PendingIntent and replace its extras, so the latest path wins.
     * FLAG_IMMUTABLE stops the receiving side from altering the intent.
     */
    fun requestPinWidget(path: Int) {
        val intent = Intent(context, IntentTargetClasses.widgetProvider4x2Class()).apply {
            action = "com.samsung.android.app.spage.widget.action.ADDED"
            putExtra("key.PATH", path)
            putExtra(DeepLinkParam.Referrer.key, DeeplinkSource.NewsWidget4X2.value)
        }

        val successCallback = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE.or(PendingIntent.FLAG_UPDATE_CURRENT),
        )

        // On API 35 and above, cardReceiver is pinned with the large preview layout; below that,
        // provider4x2 is pinned with the 4x2 layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val extras = Bundle().apply {
                putParcelable(
                    AppWidgetManager.EXTRA_APPWIDGET_PREVIEW,
                    RemoteViews(context.packageName, R.layout.news_widget_preview_large),
                )
            }
            appWidgetManager.requestPinAppWidget(cardReceiver, extras, successCallback)
        } else {
            val extras = Bundle().apply {
                putParcelable(
                    AppWidgetManager.EXTRA_APPWIDGET_PREVIEW,
                    RemoteViews(context.packageName, R.layout.news_widget_preview_4x2),
                )
            }
            appWidgetManager.requestPinAppWidget(provider4x2, extras, successCallback)
        }
    }

    /**
     * Reads the widget's current options and records the size key and host type that WidgetUtils
     * derives from them in the preference store.
     */
    fun updateWidgetSize(widgetId: Int) {
        val bundle = getWidgetOptions(widgetId)
        previewProvider.addWidget(widgetId, WidgetUtils.getSizeKey(bundle), WidgetUtils.getHostType(bundle))
    }

    fun getWidgetOptions(appWidgetId: Int): Bundle {
        return appWidgetManager.getAppWidgetOptions(appWidgetId)
    }

    /**
     * Toggles all six providers in turn, which keeps isWidgetProviderEnabled, a check on
     * provider4x2 alone, consistent with the rest.
     */
    fun setWidgetEnabled(enable: Boolean) {
        Log.i(logger.tag, logger.prefix + indent("setWidgetEnable : $enable", 0))
        getAllProviders().forEach {
            context.packageManager.setComponentEnabled(it, enable)
        }
    }

    /**
     * Sends one explicit broadcast per widget id of the provider, so zero widgets mean zero
     * broadcasts. Class.forName runs only when at least one id exists, and it throws if the class
     * name does not resolve.
     */
    fun sendDataChangedBroadcast(provider: ComponentName, clazz: String) {
        appWidgetManager.getAppWidgetIds(provider).forEach {
            val intent = Intent(context, Class.forName(clazz)).apply {
                action = "action.DATA_CHANGED"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it)
            }
            context.sendBroadcast(intent)
        }
    }

    /**
     * Base64-encodes the thumbnail and logo and parses the GMT time on IO, then moves to Main for
     * the Glance preview calls. A null publisher becomes an empty string.
     */
    fun updatePreviewData(item: NewsWidgetNewsItem) {
        scope.launch(Dispatchers.IO) {
            Log.i(logger.tag, logger.prefix + indent("updateRealDataPreview : ${item.publishedTime}/${item.title}", 0))
            val previewClass = IntentTargetClasses.widgetReceiverCardClass()

            val data = with(item) {
                NewsGlanceCardPreviewData(
                    title,
                    imageUrl,
                    NewsWidgetImageUtils.encodeBitmapToBase64(thumbnail),
                    accentColor,
                    isPinned,
                    publisher ?: "",
                    NewsWidgetImageUtils.encodeBitmapToBase64(logo),
                    DateFormatter.parseGmtTime(publishedTime),
                )
            }

            // updatePreviewData stores the JSON under previewDataKey and mirrors it into
            // previewFlow. updateAppWidgetPreview runs after it, so the published preview sees the
            // stored data.
            withContext(Dispatchers.Main) {
                updatePreviewData(context, previewClass) {
                    val json = Gson().toJson(data)
                    previewFlow.value = json
                    this[NewsWidgetPreferenceKeys.previewDataKey] = json
                }
                updateAppWidgetPreview(context, previewClass)
            }
        }
    }

    /**
     * Yields 0 when the widget has no Glance id, no stored state, or no bgShapeKey value.
     */
    suspend fun getSavedIntPreference(appWidgetId: Int): Int {
        return loadGlancePreferences(appWidgetId)?.get(NewsWidgetPreferenceKeys.bgShapeKey) ?: 0
    }

    /**
     * Replaces the widget's whole RemoteViews with rv rather than applying a partial update.
     */
    fun updateAppWidget2(appWidgetId: Int, rv: RemoteViews) {
        appWidgetManager.updateAppWidget(appWidgetId, rv)
    }
}
