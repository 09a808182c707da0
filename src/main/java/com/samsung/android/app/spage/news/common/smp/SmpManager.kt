/*
 * Connects the app to the SMP push SDK. It initializes the SDK once the user has agreed to
 * onboarding, then keeps the SDK's app filters in step with app state. registerLifecycleCallbacks
 * starts an agreement observer that calls initialize. Inside a coroutine on this class's own
 * scope, initialize configures the SDK, sets the device, sales-code, tab and account filters, and
 * starts collectors for marketing consent, tab config and account tokens. The initialized flag is
 * set after that setup and reset when SMP data is cleared, so repeated initialize calls return
 * early in between. Clearing runs through awaitLeave and the account listener: it deletes the
 * stored push token first, then the SDK's data.
 */
package com.samsung.android.app.spage.news.common.smp

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.core.content.ContextCompat
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.SamsungAccountSignManager
import com.samsung.android.app.spage.common.account.interfaces.AccountSessionHandler
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.context.getUniqueId
import com.samsung.android.app.spage.news.common.leave.LeaveHandler
import com.samsung.android.app.spage.news.common.leave.LeaveServiceManager
import com.samsung.android.app.spage.news.common.leave.LeaveServiceResult
import com.samsung.android.app.spage.news.common.spage.SamsungNewsAppInfo
import com.samsung.android.app.spage.news.domain.config.entity.TabType
import com.samsung.android.app.spage.news.domain.config.entity.containsTab
import com.samsung.android.app.spage.news.domain.consent.usecase.MarketingConsentUseCase
import com.samsung.android.app.spage.news.domain.maintab.usecase.ObserveMainTabConfigUseCase
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.push.entity.PushToken
import com.samsung.android.app.spage.news.domain.push.listener.PushTokenListener
import com.samsung.android.app.spage.news.domain.push.repository.PushTokenRepository
import com.samsung.android.sdk.smp.ActivityTracker
import com.samsung.android.sdk.smp.PushMode
import com.samsung.android.sdk.smp.SmpFacade
import com.samsung.android.sdk.smp.SmpInitOptions
import com.samsung.android.sdk.smp.SmpInitializer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SmpManager(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher
) : LeaveHandler, KoinComponent, CoroutineScope {
    /**
     * All launch calls in this class run in this scope on the given dispatcher. The
     * coroutineContext override below routes them here.
     */
    private val scope = CoroutineScope(dispatcher)
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val tag = "SmpManager"
    /**
     * Becomes true only inside the launched setup coroutine, after the SDK and its collectors are
     * in place. clearDataInLibrary resets it, so a later initialize repeats the full setup.
     */
    private var initialized = false

    /**
     * Every log call reads tag and prefix from this logger, so each message carries the SmpManager
     * tag.
     */
    private val logger by lazy {
        DebugLog().apply { tag = this@SmpManager.tag }
    }
    /**
     * These Koin lookups are lazy. Each is resolved on first use, so the definitions only need to
     * exist by then, not when SmpManager is constructed.
     */
    private val systemRepository: SystemRepository2 by lazy {
        get<SystemRepository2>()
    }
    private val pushRepository: PushTokenRepository by lazy {
        get<PushTokenRepository>()
    }
    private val samsungAccount: AccountRepository by lazy {
        get<AccountRepository>()
    }
    private val onboardingRepository: OnboardingLocalSource by lazy {
        get<OnboardingLocalSource>()
    }
    private val consentUseCase: MarketingConsentUseCase by lazy {
        get<MarketingConsentUseCase>()
    }
    private val mainTabUseCase: ObserveMainTabConfigUseCase by lazy {
        get<ObserveMainTabConfigUseCase>()
    }

    private fun initialize() {
        if (initialized) {
            Log.w(
                logger.tag,
                "${logger.prefix}${
                    "skip initialize SMP. already initialized".indent()
                }"
            )
            return
        }

        // The flag check above runs synchronously, but the flag is set only at the end of this
        // coroutine. Until then, another call passes the check.
        launch {
            // Agreement is re-read here because retryInitialize and the sign-in path call
            // initialize without going through the agreement observer.
            val agree = onboardingRepository.observeAgreement().first()
            if (!agree) {
                Log.w(
                    logger.tag,
                    "${logger.prefix}${
                        "skip initialize SMP. not agreed SamsungNews yet".indent()
                    }"
                )
                return@launch
            }

            Log.i(
                logger.tag,
                "${logger.prefix}${
                    "initialize SMP ${
                        DebugLog.toLogString("uuid:${context.getUniqueId()}")
                    }".indent()
                }"
            )
            // Debug mode is off. The delivery mode comes from the authMode of an SmpManager2
            // created for this context.
            val options = SmpInitOptions().apply {
                debugMode = false
                serverId = "YOUR_SERVER_ID"
                deliveryMode = SmpManager2.create(context).authMode
            }
            // Push runs in FCM-only mode. The filter, color and observer calls below come after
            // this SDK initialization.
            SmpInitializer.initialize(
                context,
                "YOUR_SMP_APP_ID",
                PushMode.FCM_ONLY_MODE,
                options
            )

            setCommonAppFilter()
            updateNotificationColor()
            observeConsent()
            observeTabList()
            observeAccountSignIn()
            // Registering for leave events lets awaitLeave clear SMP data. The account listener
            // maps account callbacks to the sign-in and clear paths.
            LeaveServiceManager.addListener(this@SmpManager)
            SamsungAccountSignManager.getOrCreate().addListener(accountListener)

            initialized = true

            // Each edition reported by the push token repository becomes the p_newsEdition filter.
            pushRepository.addTokenListener(object : PushTokenListener {
                override fun onTokenChanged(edition: String) {
                    Log.i(
                        logger.tag,
                        "${logger.prefix}${
                            "onUpdateDevice $edition".indent()
                        }"
                    )
                    setNewsEdition(edition)
                }
            })
            // This runs after the flag is set and the token listener is added.
            applyAccountFilter() // sync with latest account
        }
    }

    fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityTracker())
        launch {
            // distinctUntilChanged drops repeated values. For emissions true, true, false, true,
            // initialize is called for the first and last true only. The second of those calls
            // returns early unless data was cleared in between. A false never undoes
            // initialization.
            onboardingRepository.observeAgreement()
                .distinctUntilChanged()
                .collectLatest { isSamsungNewsUser ->
                    Log.i(
                        logger.tag,
                        "${logger.prefix}${
                            "isSamsungNewsUser:$isSamsungNewsUser ".indent()
                        }"
                    )
                    if (isSamsungNewsUser) {
                        initialize()
                    }
                }
        }
    }

    /**
     * Like any initialize call, this does nothing when already initialized and sets up nothing
     * without onboarding agreement.
     */
    fun retryInitialize() {
        Log.i(logger.tag, "${logger.prefix}${"initializeIfFailed".indent()}")
        initialize()
    }

    private fun observeAccountSignIn() {
        launch {
            // Only non-null tokens reapply the account filter. A null token leaves the filter as
            // it was.
            samsungAccount.tokenFlow.collectLatest { token ->
                if (token != null) {
                    applyAccountFilter()
                }
            }
        }
    }

    private fun observeConsent() {
        launch {
            // Every emitted consent value is forwarded, including the first one on collection.
            consentUseCase.observeMarketingConsent().collectLatest { isConsent ->
                Log.i(
                    logger.tag,
                    "${logger.prefix}${
                        "setOptIn - marketing consent :$isConsent".indent()
                    }"
                )
                setMarketingOptIn(isConsent)
            }
        }
    }

    private fun observeTabList() {
        launch {
            mainTabUseCase.observeConfig().collectLatest { tabList ->
                Log.d(
                    logger.tag,
                    "${logger.prefix}${
                        "tabList changed : setTabListAppFilter, tabList: $tabList".indent()
                    }"
                )
                setTabListAppFilter(tabList)
            }
        }
    }

    fun onAppUpdated() {
        Log.i(logger.tag, "${logger.prefix}${"onAppUpdated".indent()}")
        launch {
            // When this first value is true, both the token update and the SDK's app-update call
            // are skipped for this update.
            val oobe = onboardingRepository.observeLocale().first()
            if (oobe) {
                Log.w(
                    logger.tag,
                    "${logger.prefix}${
                        "skip init, oobe phase".indent()
                    }"
                )
                return@launch
            }
            // The token is updated before the SDK is told about the update. A failure in
            // onAppUpdated is caught below and only logged, and the token update stays in place.
            pushRepository.updateToken()
            try {
                SmpFacade.onAppUpdated(context)
            } catch (e: Throwable) {
                Log.e(
                    logger.tag,
                    "${logger.prefix}${
                        "appUpdated smp app update failed : ${e.message}".indent()
                    }"
                )
            }
        }
    }

    private fun onSamsungAccountSignedIn() {
        // Same dispatcher as the class scope, so this runs like any other launch here.
        launch(dispatcher) {
            Log.i(logger.tag, "${logger.prefix}${"samsung account sign in".indent()}")
            // A null refreshed token triggers initialize, which returns early if SMP is already
            // initialized. A non-null token only triggers updateToken.
            val token = pushRepository.refreshToken()
            if (token == null) {
                Log.i(
                    logger.tag,
                    "${logger.prefix}${
                        "samsungAccountChanged. token empty. try initialize".indent()
                    }"
                )
                initialize()
            } else {
                pushRepository.updateToken()
            }
            // Runs in both branches, so the account filter is reapplied after every sign-in
            // callback.
            applyAccountFilter()
        }
    }

    private suspend fun onSamsungAccountSignedOut() {
        Log.i(logger.tag, "${logger.prefix}${"samsung account sign out".indent()}")
        clearSmpData()
    }

    fun onPushTokenChanged(pushToken: PushToken) {
        Log.i(
            logger.tag,
            "${logger.prefix}${
                "onTokenChanged ${DebugLog.toLogString(pushToken.toString())}".indent()
            }"
        )
        // Saving is asynchronous, so this method returns before the token is stored.
        launch { pushRepository.saveToken(pushToken) }
    }

    private fun setCommonAppFilter() {
        Log.d(logger.tag, "${logger.prefix}${"setCommonAppFilter".indent()}")
        // p_uuid and p_salesCode are always set. p_guid is set only when the account email is
        // non-empty, so an empty email leaves any earlier p_guid value alone.
        SmpSdkWrapper.setAppFilter(context, "p_uuid", context.getUniqueId())
        samsungAccount.userEmail.also {
            if (it.isNotEmpty()) {
                SmpSdkWrapper.setAppFilter(context, "p_guid", it)
            }
        }
        SmpSdkWrapper.setAppFilter(
            context,
            "p_salesCode",
            systemRepository.getSalesCode()
        )
    }

    private fun updateNotificationColor() {
        val indicatorRes = SamsungNewsAppInfo.indicatorRes
        // The icon and color are set together, and only when the indicator resource differs from
        // the SDK's current small icon. A matching icon leaves the color untouched.
        if (indicatorRes != SmpSdkWrapper.getNotifSmallIcon()) {
            SmpSdkWrapper.setNotifSmallIcon(indicatorRes)
            SmpSdkWrapper.setNotifColor(
                context,
                ContextCompat.getColor(
                    context,
                    R.color.notification_panel_icon_color
                )
            )
        }
    }

    private fun setMarketingOptIn(value: Boolean) {
        // Consent changes go to a freshly created SmpManager2 for this context, not to this class.
        SmpManager2.create(context).onSyncChanged(value)
    }

    private fun applyAccountFilter() {
        // The account filter is set by SmpManager2 from the account repository.
        SmpManager2.create(context).setGuid(samsungAccount)
    }

    /**
     * Each filter gets containsTab's answer as the text "true" or "false". For example, if the
     * list holds NEWS and FOLLOWING but containsTab finds no FOR_YOU, the three filters become
     * "true", "false" and "true".
     */
    private fun setTabListAppFilter(list: List<TabType>) {
        Log.d(logger.tag, "${logger.prefix}${"setTabListAppFilter".indent()}")

        SmpSdkWrapper.setAppFilter(
            context,
            "p_newsTabSupported",
            list.containsTab(TabType.NEWS).toString()
        )
        SmpSdkWrapper.setAppFilter(
            context,
            "p_forYouTabSupported",
            list.containsTab(TabType.FOR_YOU).toString()
        )
        SmpSdkWrapper.setAppFilter(
            context,
            "p_followingTabSupported",
            list.containsTab(TabType.FOLLOWING).toString()
        )
    }

    /**
     * The result is Success whatever the SDK clear returned, since that outcome is only logged.
     */
    override suspend fun awaitLeave(): LeaveServiceResult {
        clearSmpData()
        return LeaveServiceResult.Success(tag)
    }

    /**
     * The repository token is deleted before the SDK data is cleared. The initialized reset
     * happens last, inside clearDataInLibrary.
     */
    suspend fun clearSmpData() {
        clearDataInRepository()
        clearDataInLibrary()
    }

    // clear data in SMP library
    private fun clearDataInLibrary() {
        // The clear result is only logged. Neither outcome stops the flag reset below.
        val response = SmpFacade.clearData(context)
        if (response.isSuccess) {
            Log.i(logger.tag, "${logger.prefix}${"clearDataInLibrary success".indent()}")
        } else {
            // On failure, the error code and message come from the response extras and go only to
            // the log.
            val extras = response.extras
            val errorCode = extras.getString("error_code")
            val errorMessage = extras.getString("error_message")
            Log.e(
                logger.tag,
                "${logger.prefix}${
                    ("clearDataInLibrary fail errorCode:$errorCode errorMsg:$errorMessage").indent()
                }"
            )
        }
        initialized = false // triggering next initialize call
    }

    private suspend fun clearDataInRepository() {
        // The unique id is read only for the log line, passed through DebugLog.toLogString.
        val uniqueId = context.getUniqueId()
        Log.i(
            logger.tag,
            "${logger.prefix}${"clearDataInRepository ${DebugLog.toLogString(uniqueId)}".indent()}"
        )
        pushRepository.deleteToken()
    }

    /**
     * Registered during initialize. refreshToken leads to clearing SMP data, and clearSession
     * leads to the sign-in path: refresh the push token, initialize or update it, then reapply the
     * account filter.
     */
    private val accountListener = object : AccountSessionHandler {
        // No action is taken on this callback.
        override suspend fun requestToken() {
        }

        override suspend fun refreshToken() {
            // signing out also clears SMP data
            onSamsungAccountSignedOut()
        }

        override fun clearSession() {
            // This starts a coroutine and returns at once, without waiting for the sign-in work.
            onSamsungAccountSignedIn()
        }
    }

    private fun setNewsEdition(edition: String) {
        // Called from the push token listener added in initialize, whenever a new edition is
        // reported.
        SmpSdkWrapper.setAppFilter(context, "p_newsEdition", edition)
    }
}
