/*
 * Sets up the process when it starts. onCreate installs logging and clears the cache, then starts
 * Koin, retrying once after stopKoin. After that it registers process-lifecycle observation,
 * analytics, a crash handler, account sync, SMP and activity callbacks; every member resolved by
 * inject must be used only after Koin has started. The class also provides the WorkManager
 * configuration and the Coil singleton image loader, and it acts as an account session handler
 * whose token callbacks reset app data. Storage-full and database-open failures become a toast,
 * and the process is killed three seconds later.
 */
package com.samsung.android.app.spage

import android.content.Context
import android.database.sqlite.SQLiteCantOpenDatabaseException
import android.database.sqlite.SQLiteFullException
import android.os.Process
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.startup.AppInitializer
import androidx.work.Configuration
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.decode.BitmapFactoryDecoder
import coil3.disk.DiskCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.svg.SvgDecoder
import com.gu.toolargetool.TooLargeTool
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.SamsungAccountNetworkMonitor
import com.samsung.android.app.spage.common.account.SamsungAccountSignManager
import com.samsung.android.app.spage.common.account.interfaces.AccountSessionHandler
import com.samsung.android.app.spage.common.account.interfaces.ListenerPriority
import com.samsung.android.app.spage.common.network.NetworkErrorManager
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.trace.SectionTracer
import com.samsung.android.app.spage.news.analytics.braze.LifecycleListenerHolder
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.analytics.diagmonsa.DiagMonSaHelper
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.analytics.session.SessionIdProvider
import com.samsung.android.app.spage.news.common.context.clearCache
import com.samsung.android.app.spage.news.common.dex.DexModeMonitor
import com.samsung.android.app.spage.news.common.executor.CommonExecutor
import com.samsung.android.app.spage.news.common.indexsearch.IndexSearchHelper
import com.samsung.android.app.spage.news.common.leave.LeaveServiceManager
import com.samsung.android.app.spage.news.common.smp.SmpManager
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.common.sync.AccountInfoSyncManager
import com.samsung.android.app.spage.news.data.BuildConfigImpl
import com.samsung.android.app.spage.news.domain.buildconfig.BuildFlagProvider
import com.samsung.android.app.spage.news.koin.KoinInitializer
import com.samsung.android.app.spage.news.ui.overlay.PageOverlayCoordinator
import com.samsung.android.app.spage.news.ui.overlay.view.DefaultViewFactory
import com.samsung.android.app.spage.news.ui.overlay.view.ActivityLifecycleKt
import com.samsung.android.app.spage.news.ui.widget.NewsWidgetController3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.OkHttpClient
import okio.Path.Companion.toOkioPath
import org.koin.android.ext.android.inject
import org.koin.core.context.stopKoin

@Suppress("SpreadOperator")
open class SPageApplication :
    SpageBaseApplication(),
    LifecycleEventObserver,
    LifecycleObserver,
    Configuration.Provider,
    AccountSessionHandler,
    SingletonImageLoader.Factory {
    private val logger by lazy(LazyThreadSafetyMode.NONE) { DebugLog().apply { tag = "SPageApplication" } }
    /**
     * This holds the handler that was in place before installCrashHandler ran, or null if there
     * was none. Crashes other than storage failures are forwarded to it unless a reset is in
     * progress.
     */
    private var defaultUncaughtHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * This flag is true only while resetApp's body runs. The finally block sets it back to false
     * even if a step throws.
     */
    private var isResettingApp = false
    /**
     * The scope uses the IO dispatcher with a SupervisorJob, so one failing child coroutine does
     * not cancel the others. No code here cancels the scope.
     */
    private val applicationScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * These members are resolved from Koin on first access, so they must not be touched before
     * initKoin has run in onCreate.
     */
    private val smpManager: SmpManager by inject()
    private val samsungAccount: AccountRepository by inject()
    private val overlayManager: NewsWidgetController3 by inject()
    /**
     * This wrapper around the account repository is registered with NetworkErrorManager in
     * initAccountAndSync.
     */
    private val accountRepo by lazy(LazyThreadSafetyMode.NONE) {
        SamsungAccountNetworkMonitor(samsungAccount)
    }

    private fun shutdownOverlay() {
        // This calls initialize on the injected controller. onCreate reaches it only after Koin
        // and account setup.
        overlayManager.initialize()
    }

    private fun registerOverlayCallbacks() {
        registerActivityLifecycleCallbacks(ActivityLifecycleKt.lifecycleCallbacks)
    }

    private fun initLifecycleServices() {
        initSmp()
        registerBrazeCallbacks()
    }

    private fun initAccountAndSync() {
        AccountInfoSyncManager().registerAccountListener()
        val manager = SamsungAccountSignManager.getOrCreate()
        // Registers this application as an AccountSessionHandler at App priority.
        manager.addListener(this, ListenerPriority.App)
        // The token refresh runs on the IO scope and onCreate does not wait for it. As a result,
        // startObservingAccountFlow and the NetworkErrorManager registration run before the
        // refresh has finished.
        applicationScope.launch {
            samsungAccount.refreshToken()
            logger.i("Loading Samsung account data is done")
            // The session is read after the refresh completes. When it is null, no app data is
            // handed to the sign manager.
            val session = samsungAccount.session
            if (session != null) {
                SamsungAccountSignManager.getOrCreate().handleAppData(session)
            }
        }

        SamsungAccountSignManager.getOrCreate().startObservingAccountFlow()

        NetworkErrorManager.addListener(accountRepo)
    }

    private fun initSmp() {
        // SmpManager is resolved through Koin, so this has to run after Koin has started.
        if (SamsungNewsAppInfo.isSamePackage()) {
            smpManager.registerLifecycleCallbacks(this@SPageApplication)
        } else {
            logger.e("onCreate initialize SMP fail. This package doesn't support SMP.")
        }
    }

    private fun installLogSink() {
        DebugLog.addAnalyticsLogger(LogMonitorSink(this@SPageApplication))
    }

    /**
     * The steps run in this order: sync index search, clear app data, then sync overlay state.
     * While the flag is set, uncaught exceptions are logged but not forwarded to the previous
     * default handler.
     */
    fun resetApp() {
        logger.i("resetting app..")
        isResettingApp = true
        try {
            IndexSearchHelper.syncIfNeeded()
            LeaveServiceManager.clearAppData(this@SPageApplication)
            overlayManager.syncState()
        } finally {
            isResettingApp = false
        }
    }

    private fun setMainViewFactory() {
        logger.i("setMainViewFactory")
        PageOverlayCoordinator.setViewFactory(DefaultViewFactory())
    }

    private fun startKoin(): Boolean =
        runCatching {
            AppInitializer.getInstance(applicationContext).initializeComponent(KoinInitializer::class.java)
        }.onFailure { e ->
            logger.e("startKoin failed. ${e.message}")
        }.isSuccess

    private fun showStorageFullError() {
        logger.e("toastErrorAndKillProcess")
        // Toast needs a thread with a Looper; the crash handler reaches this method through
        // CommonExecutor posts. The kill is scheduled 3,000 ms later so that the toast has time to
        // show.
        Toast.makeText(this@SPageApplication, SpageStringIds.not_enough_disk_space, Toast.LENGTH_SHORT).show()
        CommonExecutor.schedule({ killProcessAfterToast() }, 3_000)
    }

    private fun installCrashHandler() {
        // The previous handler is saved before it is replaced, so that ordinary crashes can still
        // reach it.
        defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionHandler())
    }

    /**
     * Coil calls this to build its singleton loader. The HTTP client and the disk cache are passed
     * as lambdas, so each is created only when Coil first needs it.
     */
    override fun newImageLoader(context: Context): ImageLoader =
        ImageLoader
            .Builder(this@SPageApplication.applicationContext)
            .components {
                // The SVG decoder is registered before the BitmapFactory decoder, so SVG sources
                // are offered to it first.
                add(SvgDecoder.Factory())
                add(BitmapFactoryDecoder.Factory())
                add(OkHttpNetworkFetcherFactory(callFactory = { createHttpClient() }))
            }.diskCache { createImageDiskCache() }
            .build()

    /**
     * A new configuration is built on each read, and WorkManager logs only INFO and above.
     */
    override val workManagerConfiguration: Configuration
        get() =
            Configuration
                .Builder()
                .setMinimumLoggingLevel(Log.INFO)
                .build()

    /**
     * This syncs index search and overlay state only. Unlike resetApp, it deletes no app data and
     * does not set isResettingApp.
     */
    override fun clearSession() {
        IndexSearchHelper.syncIfNeeded()
        overlayManager.syncState()
    }

    /**
     * Both token callbacks run a full resetApp synchronously on the calling coroutine's thread.
     */
    override suspend fun requestToken() {
        resetApp()
    }

    override suspend fun refreshToken() {
        resetApp()
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        // The events come from ProcessLifecycleOwner (registered in onCreate). They describe the
        // whole app moving to the foreground or background, not a single activity.
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                logger.d("Event.ON_RESUME")
                BizUsageLogger.onResume()

                // This pairs with markRefreshTime in the ON_PAUSE branch.
                SessionIdProvider.refreshIfExpired()
            }

            Lifecycle.Event.ON_PAUSE -> {
                logger.d("Event.ON_PAUSE")
                // The pause work (usage time, open state) runs in the source's lifecycle scope.
                source.lifecycleScope.launch {
                    SaLogger.onPause()
                }

                // This runs at once, without waiting for the SaLogger.onPause launched above.
                SessionIdProvider.markRefreshTime()
            }

            Lifecycle.Event.ON_DESTROY -> {
                logger.d("Event.ON_DESTROY")
                SaLogger.clearData()
            }

            else -> {}
        }
    }

    /**
     * Order matters here. The log sink and cache clear run before Koin. setMainViewFactory and
     * every step that uses injected members (account, SMP, overlay) run after initKoin. The crash
     * handler is installed before account work starts on the IO scope.
     */
    override fun onCreate() {
        SectionTracer.beginSection("SpageApplication")
        super.onCreate()
        logger.i("onCreate APP_VERSION_CODE 710011000")
        // The build-flag handler is set before the other steps, so build flags are available to
        // them.
        BuildFlagProvider.setHandler(BuildConfigImpl())

        installLogSink()
        clearCache()
        initKoin()
        setMainViewFactory()

        val processLifecycleOwner = ProcessLifecycleOwner.get()
        // With this observer, onStateChanged receives app-wide foreground and background events.
        processLifecycleOwner.lifecycle.addObserver(this@SPageApplication)

        CommonExecutor.logStartup()
        logger.i("Analytics.init")
        SaLogger.start(this@SPageApplication)
        DiagMonSaHelper.setApplication(this@SPageApplication)
        TooLargeTool.startLogging(this@SPageApplication)

        DexModeMonitor.resetInstance()

        installCrashHandler()

        initAccountAndSync()

        initLifecycleServices()
        shutdownOverlay()
        registerOverlayCallbacks()
    }

    private fun registerBrazeCallbacks() {
        registerActivityLifecycleCallbacks(LifecycleListenerHolder.INSTANCE.lifecycleListener)
    }

    /**
     * The method is open so that subclasses can replace Koin startup. On failure it stops any
     * partly started Koin and tries exactly once more.
     */
    open fun initKoin() {
        if (!startKoin()) {
            logger.e("startKoin failed. stop and start again")
            stopKoin()
            startKoin()
        }
    }

    private fun killProcessAfterToast() {
        logger.e("toastErrorAndKillProcess KILL !!")
        // This kills the current process by its own pid.
        Process.killProcess(Process.myPid())
    }

    /**
     * Storage-full, database-open and static-initializer errors lead to the storage-full toast and
     * a delayed kill. Every other throwable goes to the saved handler, unless resetApp is running,
     * in which case it is only logged.
     */
    inner class UncaughtExceptionHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(
            t: Thread,
            e: Throwable,
        ) {
            e.takeIf {
                it is SQLiteFullException || it is SQLiteCantOpenDatabaseException ||
                    it is ExceptionInInitializerError
            }?.let {
                logger.e("$it.SQLiteFullException SQLiteCantOpenDatabaseExceptionExceptionInInitializerError")
                // On the main thread the work is posted to the handler rather than run inline.
                // From any other thread it is posted to the main thread, because Toast needs the
                // main Looper.
                if (CommonExecutor.isMainThread()) {
                    CommonExecutor.postToHandler(::resetAndRestart)
                } else {
                    CommonExecutor.postToMainThread(::resetAndRestartLater)
                }
            } ?: run {
                logger.e("uncaughtException isResettingApp:$isResettingApp $e")
                if (!isResettingApp) {
                    defaultUncaughtHandler?.uncaughtException(t, e)
                }
            }
        }

        /**
         * Both helpers only show the storage-full toast and schedule the kill; neither one resets
         * anything.
         */
        private fun resetAndRestart() {
            showStorageFullError()
        }

        private fun resetAndRestartLater() {
            showStorageFullError()
        }
    }

    /**
     * Each call returns a new OkHttpClient with default settings.
     */
    private fun createHttpClient(): Call.Factory = OkHttpClient()

    private fun createImageDiskCache(): DiskCache {
        // The cache lives under cacheDir, and no maximum size is set, so Coil's default size
        // applies.
        val cacheDir = applicationContext.cacheDir.resolve("image_cache")
        return DiskCache
            .Builder()
            .directory(cacheDir.toOkioPath())
            .build()
    }
}
