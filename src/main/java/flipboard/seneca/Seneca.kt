package flipboard.seneca

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log

import flipboard.a.FlipboardCore
import flipboard.b.RxUtil
import flipboard.b.UrlUtil
import flipboard.b.a.IgnoringSubscriber
import flipboard.b.b.UsageEvent
import flipboard.seneca.internal.InvalidClientIdException
import flipboard.seneca.internal.SenecaUsageManager
import flipboard.seneca.internal.createSenecaEvent
import flipboard.seneca.internal.getCategories
import flipboard.seneca.internal.getItems
import flipboard.seneca.internal.logTag
import flipboard.seneca.internal.packageName
import flipboard.seneca.internal.getSupportedLocales
import flipboard.seneca.model.FlipboardFeed
import flipboard.seneca.model.FlipboardItem
import flipboard.seneca.model.SupportedCategory
import flipboard.seneca.model.SupportedLocale

import retrofit2.adapter.rxjava.HttpException

import rx.c.b_2

object Seneca {
    internal lateinit var context: Context
    internal lateinit var clientId: String

    /**
     * Holds launch keys already reported as displayed. Entries are never removed, so each key
     * sends at most one display event per process.
     */
    val seenItems = HashSet<String>(100) //just give it a small starting size

    /**
     * Starts true and only ever becomes false, in openBriefing; once false, Briefing is skipped
     * for the rest of the process.
     */
    var tryBriefing = true

    init {
        FlipboardCore.init()
    }

    /** SDK must be initialized before it can be used */
    fun init(context: Context, clientId: String) {
        // The application context is kept so this singleton never holds an Activity. Starting
        // activities from it needs FLAG_ACTIVITY_NEW_TASK, which every intent below sets.
        Seneca.context = context.applicationContext
        Seneca.clientId = clientId
        // touching the usage manager makes sure it is initialized before the first event
        val usageManager = SenecaUsageManager
        createSenecaEvent(UsageEvent.EventType.init, UsageEvent.EventTarget.app).send()
    }

    /**
     * HTTP failures become network errors, an invalid client id becomes InvalidClientId, and
     * anything else, including null, becomes InternalSdkError.
     */
    fun Callback<*>.handleException(exception: Throwable?) {
        if (exception is HttpException) {
            error(getNetworkError(exception))
        } else if (exception is InvalidClientIdException) {
            error(SenecaError.InvalidClientId())
        } else {
            error(SenecaError.InternalSdkError(exception))
        }
    }

    private fun getNetworkError(exception: HttpException): SenecaError {
        // The maintenance status is reported as ServiceUnavailable rather than as a generic
        // network failure.
        return if (exception.code() == STATUS_CODE_MAINTENANCE) {
            SenecaError.ServiceUnavailable(exception)
        } else {
            SenecaError.NetworkError(exception)
        }
    }

    /**
     * Retrieved a list of available languages, with corresponding names.
     *
     * @param callback The [Callback] that will be notified either on success (services is available) or error (something failed, e.g. network call)
     */
    fun getSupportedLocales(callback: Callback<in List<SupportedLocale>>) {
        // Nothing is returned; results and failures reach the caller only through the callback.
        RxUtil.applySchedulers(getSupportedLocales())
                .b(b_2 {
                    callback.success(it)
                })
                .a(b_2<Throwable> {
                    callback.handleException(it)
                })
                .a(IgnoringSubscriber<List<SupportedLocale>>())
    }

    /**
     * Retrieved a list of available categories, with corresponding names.
     *
     * The list will be returned in local-specific display order.
     *
     * @param locale the locale for choosing categories. Has to be one of the locales listed in [getSupportedLocales]
     * @param callback The [Callback] that will be notified either on success (services is available) or error (something failed, e.g. network call)
     */
    fun getSupportedCategories(locale: String, callback: Callback<in List<SupportedCategory>>) {
        RxUtil.applySchedulers(getCategories(locale))
                .b(b_2 {
                    callback.success(it)
                })
                .a(b_2<Throwable> {
                    callback.handleException(it)
                })
                .a(IgnoringSubscriber<List<SupportedCategory>>())
    }

    /**
     * Get a paginable feed of items.
     *
     * @param locale the app locale that feed needs to support (e.g. "en_US")
     * @param categories the categories user has selected and should be used to personalize the feed. Has to be nonempty. See [SupportedCategory]
     * @param callback The [Callback] that will be notified either on success (services is available) or error (something failed, e.g. network call)
     * @param count how many items to fetch per call. If no value is provided, a default value will be used.
     * @param cursor used for pagination.
     * @param excludeItems a collection of items that should not be included in the new feed
     */
    @JvmOverloads
    fun getFeed(locale: String, categories: List<String>, callback: Callback<in FlipboardFeed>, count: Int = -1, cursor: String? = null, excludeItems: Collection<FlipboardItem>? = null) {
        // Thrown to the caller directly; it is not passed to the callback.
        if (categories.isEmpty()) {
            throw IllegalArgumentException("categories shouldn't be empty!")
        }
        // A null excludeItems is passed on as null, not as an empty list.
        val excludeIds = excludeItems?.map { item -> item.internalId }

        getItems(categories, locale, count, cursor, excludeIds)
                .b(b_2 {
                    // An empty page is reported as an error, so success always carries at least
                    // one item.
                    if (it.items.isEmpty()) {
                        val error = RuntimeException("Invalid response from server")
                        callback.error(SenecaError.InternalSdkError(error))
                    } else {
                        callback.success(it)
                    }
                })
                .a(b_2<Throwable> {
                    callback.handleException(it)
                })
                .a(IgnoringSubscriber<FlipboardFeed>())
    }

    /** Call to notify when the item was displayed on screen.
     * Repeated calls for the same item are de-duplicated.
     */
    fun itemDisplayed(item: FlipboardItem) {
        itemDisplayed(item.launchKey)
    }

    /** Call to notify when the item was displayed on screen.
     * Repeated calls for the same item are de-duplicated.
     */
    fun itemDisplayed(launchKey: String) {
        if (!seenItems.contains(launchKey)) {
            // The key is recorded before sending, so repeated calls for the same key send only one
            // event.
            seenItems.add(launchKey)
            createSenecaEvent(UsageEvent.EventType.display_item, UsageEvent.EventTarget.section).apply {
                set(UsageEvent.EventField.url, launchKey)
                send()
            }
        }
    }

    /** Call when you wish to open Flipboard for the item the user tapped.
     * This will ensure the data is logged properly, as well as open Flipboard app or guide user to the
     * Play Store if Flipboard is not installed.
     */
    fun openItem(item: FlipboardItem) {
        val launchKey = item.launchKey

        // The tap is logged before opening, whichever target ends up handling it.
        logItemTapUsage(launchKey)
        // Order is Briefing, then the Flipboard app, then the Play Store. Each step runs only if
        // the previous one did not start anything.
        if (!openBriefing(item)) {
            if (!openFlipboard(launchKey)) {
                openPlayStore()
            }
        }
        // Only warns; the item is not marked as seen here.
        checkForItemDisplayed(launchKey)
    }

    /** Call when you wish to open Flipboard for the item the user tapped.
     * This will ensure the data is logged properly, as well as open Flipboard app or guide user to the
     * Play Store if Flipboard is not installed.
     */
    fun openItem(launchKey: String) {
        logItemTapUsage(launchKey)
        if (!openFlipboard(launchKey)) {
            openPlayStore()
        }
        checkForItemDisplayed(launchKey)
    }

    private fun checkForItemDisplayed(launchKey: String) {
        if (!seenItems.contains(launchKey)) {
            Log.w(logTag, "Item was opened without it being displayed. This can cause lower feed quality, because CTR is a useful way to determine item quality")
            Log.w(logTag, "Please make sure to call itemDisplayed() when an item becomes visible on the screen")
        }
    }

    private fun logItemTapUsage(url: String) {
        createSenecaEvent(UsageEvent.EventType.tap, UsageEvent.EventTarget.item).apply {
            set(UsageEvent.EventField.url, url)
            send()
        }
    }

    private fun openFlipboard(url: String): Boolean {

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Together with NEW_TASK, this clears any existing task of the target before starting
            // it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("opened_from_seneca", true)
            putExtra("seneca_package_name", packageName)
            putExtra("flipboard_nav_from", "seneca_" + packageName)
        }

        // Checked first so startActivity is only called when some activity can handle the URL. A
        // false result sends the caller to the Play Store.
        val shouldOpen = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY or PackageManager.GET_SIGNATURES).isNotEmpty()

        if (shouldOpen) {
            context.startActivity(intent)
        }
        return shouldOpen
    }

    private fun openPlayStore() {
        // The referrer holds its own & and =, so it is passed through UrlUtil.encode before being
        // appended as the single referrer parameter.
        val referrerUrl = UrlUtil.encode("utm_source=$packageName&utm_medium=seneca")
        val storeUrl = "https://play.google.com/store/apps/details?id=flipboard.app&referrer=" + referrerUrl
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    private fun openBriefing(item: FlipboardItem): Boolean {
        var briefingOpened = false

        if (tryBriefing) {
            val intent = Intent().apply {
                setClassName(briefingSamsungPackageName, briefingDetailActivity)
                item.setUrlOnIntent(this)
                putExtra("briefing_article_timestamp", item.dateCreated)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("opened_from_seneca", true)
                putExtra("seneca_package_name", packageName)
                putExtra("flipboard_nav_from", "seneca_" + packageName)
            }

            val packageManager = context.packageManager
            // The Samsung package is tried first, then the beta package; the same intent is reused
            // with only the target class swapped.
            briefingOpened = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY or PackageManager.GET_SIGNATURES).isNotEmpty()
            if (!briefingOpened) {
                intent.setClassName(briefingBetaPackageName, briefingDetailActivity)
                briefingOpened = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY or PackageManager.GET_SIGNATURES).isNotEmpty()
            }

            // Resolving is not enough: startActivity can still throw, and then Briefing is
            // switched off so later items go straight to Flipboard.
            if (briefingOpened) {
                // if Briefing can't be started, stop trying it for later items
                try {
                    context.startActivity(intent)
                } catch (exception: Exception) {
                    tryBriefing = false
                    briefingOpened = false
                }
            } else {
                // Briefing is also switched off when neither package resolves, so the lookups are
                // not repeated for every tap.
                tryBriefing = false
            }
        }

        return briefingOpened
    }
}
