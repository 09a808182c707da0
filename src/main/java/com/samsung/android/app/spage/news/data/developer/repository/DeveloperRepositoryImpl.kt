/*
 * Reads developer and test settings from a private SharedPreferences file named "dev_settings" and
 * from a DeveloperLocalDataStore injected by Koin, and turns them into plain values and config
 * objects. Many readers are gated by isLoggingEnabled, which checks one boolean key; while it is
 * false they return defaults, false or null, and the onboarding Flow emits defaults. Three
 * booleans are cached in memory on first read, and their setters change only that cache, not the
 * file. resetConfig copies four values from the file into the data store, which the onboarding
 * Flow observes. The class is its own CoroutineScope on Dispatchers.IO, used by the reset lambda
 * to launch a data-store write.
 */
package com.samsung.android.app.spage.news.data.developer.repository

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.SemSystemProperties
import androidx.core.content.edit
import com.samsung.android.app.spage.common.ktx.packages.getVersionCode
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.data.developer.datasource.DeveloperLocalDataStore
import com.samsung.android.app.spage.news.domain.common.entity.ServerEnvironment
import com.samsung.android.app.spage.news.domain.developer.model.DevAccountConfig
import com.samsung.android.app.spage.news.domain.developer.model.DevAdConfig
import com.samsung.android.app.spage.news.domain.developer.model.DevExtServerConfig
import com.samsung.android.app.spage.news.domain.developer.model.DevLoggingConfig
import com.samsung.android.app.spage.news.domain.developer.model.DevMainTabConfig
import com.samsung.android.app.spage.news.domain.developer.model.DevOnBoardingConfig
import com.samsung.android.app.spage.news.domain.developer.model.DevReadConfig
import com.samsung.android.app.spage.news.domain.developer.model.DevServerConfig
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeveloperRepositoryImpl(
    appContext: Context,
) : DeveloperRepository,
    KoinComponent,
    CoroutineScope {
    /**
     * Backs this class's CoroutineScope implementation, so a launch from the reset lambda runs on
     * the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override val coroutineContext: CoroutineContext = scope.coroutineContext

    private val dataSourceDeveloper: Context = appContext
    /**
     * Resolved by Koin on first access, so a DeveloperLocalDataStore definition must exist in the
     * Koin graph before any data-store method or the onboarding Flow is used.
     */
    private val dataSource: DeveloperLocalDataStore by inject()

    // 개발자 설정 SharedPreferences 지연 초기화
    private val preferences: Lazy<SharedPreferences> =
        lazy {
            // The file is opened on the first read of preferences.value rather than at
            // construction.
            dataSourceDeveloper.getSharedPreferences(
                "dev_settings",
                Context.MODE_PRIVATE,
            )
        }

    /**
     * Master switch for the gated readers below. SharedPreferences throws ClassCastException when
     * the key holds a non-boolean, and that case is mapped to false, so a wrongly typed value
     * switches developer settings off instead of crashing.
     */
    override fun isLoggingEnabled(): Boolean =
        try {
            preferences.value.getBoolean("pref.developer_mode71001", false)
        } catch (_: ClassCastException) {
            false
        }

    // 개발자 설정 Flow를 lazy로 초기화
    private val settingsFlow: Lazy<Flow<DevOnBoardingConfig>> =
        lazy {
            // combine emits only after all four sources have emitted once, then again whenever any
            // of them changes. Each source goes through mapWhenEnabled, so with the switch off the
            // config carries "", false, false and "" whatever is stored. Being lazy, the Flow is
            // built and the data store touched only on the first observeServerConfig call.
            combine(
                dataSource.observeOobeTestState().mapWhenEnabled("") { it },
                dataSource.observeSkipSignIn().mapWhenEnabled(false) { it },
                dataSource.observeSkipAppUpDialogDebug().mapWhenEnabled(false) { it },
                dataSource.observeGatekeeperEvent().mapWhenEnabled("") { it },
            ) { oobeTestState, skipSignIn, skipAppUpDialogDebug, gatekeeperEvent ->
                DevOnBoardingConfig(
                    onBoardingState = oobeTestState,
                    skipSignIn = skipSignIn,
                    skipAppUpdateDialog = skipAppUpDialogDebug,
                    gateKeeperEvent = gatekeeperEvent,
                    resetOnBoardingState = {
                        // oobeTestState 초기화
                        launch { dataSource.setOobeTestState("") }
                        preferences.value.edit {
                            // The state is cleared in two places: asynchronously in the data store
                            // and synchronously in this key, which resetConfig reads from;
                            // clearing only the data store would let a later resetConfig restore
                            // the old state.
                            putString("pref.oobe.test.state", "")
                        }
                    },
                )
            }
        }

    // 개발자 모드가 꺼져 있으면 기본값을 내보냄
    private fun <T> Flow<T>.mapWhenEnabled(
        default: T,
        transform: (T) -> T,
    ): Flow<T> = map { if (isLoggingEnabled()) transform(it) else default }

    /**
     * Unlike the Int and String helpers, this returns false rather than default when the switch is
     * off; every caller here passes false, so both paths agree.
     */
    private fun SharedPreferences.getBooleanByKey(
        key: String,
        default: Boolean,
    ): Boolean = if (isLoggingEnabled()) getBoolean(key, default) else false

    /**
     * Returns the stored int only while the switch is on, otherwise the given default, e.g. 60 for
     * "pref.section.imp.percent.ad.request".
     */
    private fun SharedPreferences.getIntByKey(
        key: String,
        default: Int,
    ): Int = if (isLoggingEnabled()) getInt(key, default) else default

    /**
     * The Elvis fallback turns a null result from getString into default, so callers always get a
     * non-null String.
     */
    private fun SharedPreferences.getStringByKey(
        key: String,
        default: String,
    ): String = if (isLoggingEnabled()) getString(key, default) ?: default else default

    /**
     * Read from the file once, then served from memory; the setter replaces the cached value
     * without writing the file, so a new instance reads the file value again.
     */
    private var brazeLogcatDetailCache: Boolean? = null
        get() {
            return field ?: preferences.value.getBoolean("pref.braze.dev.logcat.detail", false).also {
                field = it
            }
        }

    /**
     * Reads the cached "pref.braze.dev.logcat.detail" flag, which is not gated by
     * isLoggingEnabled.
     */
    override fun isNewsFeedEnabled() = brazeLogcatDetailCache ?: false

    override fun setNewsFeedEnabled(enabled: Boolean) {
        brazeLogcatDetailCache = enabled
    }

    /**
     * Same load-once cache pattern; setDebugMode writes it and isOfflineMode reads it, neither
     * touching the file.
     */
    private var bizLogDetailCache: Boolean? = null
        get() {
            return field ?: preferences.value.getBoolean("pref.logs.biz.detail", false).also {
                field = it
            }
        }

    /**
     * Same cache pattern, written by setLoggingEnabled and read by isFakeAccountEnabled;
     * isLoggingEnabled itself reads a different key.
     */
    private var urecaLogDetailCache: Boolean? = null
        get() {
            return field ?: preferences.value.getBoolean("pref.logs.ureca.detail", false).also {
                field = it
            }
        }

    /**
     * Writes any key through androidx edit, which applies the change asynchronously.
     */
    override fun putString(
        key: String,
        value: String,
    ) {
        preferences.value.edit { putString(key, value) }
    }

    /**
     * Ungated read of any key.
     */
    override fun getString(
        key: String,
        default: String,
    ): String = preferences.value.getString(key, default) ?: default

    override fun isOfflineMode() = bizLogDetailCache ?: false

    override fun setDebugMode(enabled: Boolean) {
        bizLogDetailCache = enabled
    }

    override fun isFakeAccountEnabled(): Boolean = urecaLogDetailCache ?: false

    override fun setLoggingEnabled(enabled: Boolean) {
        urecaLogDetailCache = enabled
    }

    /**
     * Gated: returns false while the switch is off, whatever is stored.
     */
    override fun isServerDebugEnabled(): Boolean {
        return preferences.value.getBooleanByKey("pref.read.shuffle_section", false)
    }

    override fun isBannerTestEnabled(): Boolean {
        return preferences.value.getBooleanByKey("pref.read.l2_admin_mode", false)
    }

    /**
     * Evaluates to false whatever isLoggingEnabled returns.
     */
    override fun isFakeAdInjected(): Boolean = isLoggingEnabled() && false

    /**
     * Ungated read, so the stored value applies even with the switch off.
     */
    override fun isConsentForced(): Boolean = preferences.value.getBoolean("pref.ssp.guide.dialog.test", false)

    override fun isNotificationVisible(): Boolean = isLoggingEnabled() && false

    /**
     * Default true: a missing key counts as enabled.
     */
    override fun isIntegratedConsentEnabled(): Boolean =
        preferences.value.getBoolean(
            "pref.hide_tab_on_scroll",
            true,
        )

    override fun isConsentTestEnabled(): Boolean = isLoggingEnabled() && false

    override fun isAdTestEnabled(): Boolean = isLoggingEnabled() && false

    override fun isDebugLogEnabled(): Boolean = preferences.value.getBoolean("pref.stress.test.mode", false)

    override fun isFirstRun(): Boolean = preferences.value.getBooleanByKey("pref.first_run", false)

    override fun isMigrated(): Boolean = preferences.value.getBooleanByKey("pref.migrated", false)

    /**
     * Shares the "SHOW_DEV_BUTTON71001" key with setAdTestMode, so setAdTestMode(true) makes this
     * return true.
     */
    override fun isSkipOnboarding(): Boolean = preferences.value.getBoolean("SHOW_DEV_BUTTON71001", false)

    override fun setAdTestMode(enabled: Boolean) {
        preferences.value.edit { putBoolean("SHOW_DEV_BUTTON71001", enabled) }
    }

    /**
     * When the key is absent, falls back to the int "previous.app.version" from the default
     * preferences as text, e.g. 0 becomes "0"; the fallback is read on every call because
     * arguments are evaluated eagerly.
     */
    override fun getPrevAppVersionCode(): String? =
        preferences.value.getString(
            "pref.prev_app_version_code",
            dataSourceDeveloper.getDefaultPreferences().getInt("previous.app.version", 0).toString(),
        )

    override fun observeConfig(): Flow<Boolean> = dataSource.observeShowLogDataOverContent()

    override suspend fun setIntegratedConsent(enabled: Boolean) {
        dataSource.setShowLogDataOverContent(enabled)
    }

    /**
     * lazy builds the Flow once, so every caller gets the same instance.
     */
    override fun observeServerConfig(): Flow<DevOnBoardingConfig> = settingsFlow.value

    /**
     * Copies four values from the file into the data store one suspend call after another,
     * regardless of the switch; the onboarding Flow still masks them while the switch is off.
     */
    override suspend fun resetConfig() {
        dataSource.setOobeTestState(preferences.value.getString("pref.oobe.test.state", "")!!)
        dataSource.setSkipSignIn(preferences.value.getBoolean("pref.skip.sign_in", false))
        dataSource.setSkipAppUpDialogDebug(
            preferences.value.getBoolean(
                "pref.dev.skip_app_up_dialog_debug",
                false,
            ),
        )
        dataSource.setGatekeeperEvent(preferences.value.getString("pref.gatekeeper.event", "")!!)
    }

    /**
     * Ungated. Unset keys fall back to device values (Build.MODEL, installed version code, sales
     * code) or fixed defaults; country codes are uppercased and language lowercased, e.g. stored
     * "kr" yields "KR". An unknown destination gives a null serverType.
     */
    override fun getServerConfig(): DevServerConfig {
        val p = preferences.value
        return DevServerConfig(
            serverType = parseServerDestination(p.getString("pref.server_destination", "PRD")),
            model = p.getString("pref.server_model", Build.MODEL),
            versionCode =
                p.getString(
                    "pref.server_version_code",
                    dataSourceDeveloper.packageManager.getVersionCode(dataSourceDeveloper.packageName).toString(),
                ),
            salesCode = p.getString("pref.server_sales_code", SemSystemProperties.getSalesCode()),
            simCountryCode = p.getString("pref.sim_country_code", "US")?.uppercase(),
            mcc = p.getString("pref.mcc", "310"),
            networkCountryCode = p.getString("pref.network_country_code", "US")?.uppercase(),
            cscCountryCode = p.getString("pref.csc_country_code", "US")?.uppercase(),
            localeLanguage = p.getString("pref.locale_language", "en")?.lowercase(),
            localeCountry = p.getString("pref.locale_country", "US")?.uppercase(),
            hashedImei = p.getString("pref.hashed_imei", "")?.uppercase(),
            oneUiVersion =
                runCatching {
                    // Non-numeric text, e.g. "abc", throws NumberFormatException, which
                    // runCatching turns into 0; a null string yields null, because getOrDefault
                    // replaces only failures.
                    p
                        .getString(
                            "pref.one_ui_version",
                            SemSystemProperties.get("ro.build.version.oneui"),
                        )?.toInt()
                }.getOrDefault(0),
        )
    }

    /**
     * Parsed like the main destination; an unset key gives "PRD", i.e. ServerEnvironment.PRD.
     */
    override fun getExtServerConfig(): DevExtServerConfig {
        val p = preferences.value
        return DevExtServerConfig(
            parseServerDestination(p.getString("pref.account.server_destination", "PRD")),
        )
    }

    /**
     * Every field is gated: with the switch off the tab list is empty, the default tab is "" and
     * the session times are "300" and "600".
     */
    override fun getDevPrefs(): DevMainTabConfig {
        val p = preferences.value
        return DevMainTabConfig(
            appIconDialogTestMode = p.getBooleanByKey("pref.home.icon.shortcut.dialog.test", false),
            tabListTestMode = p.getBooleanByKey("pref.tab.list.test.mode", false),
            testTabList =
                if (isLoggingEnabled()) {
                    p.getStringSet(
                        "pref.tab.test.list",
                        emptySet(),
                    )!!
                } else {
                    emptySet()
                },
            defaultTab = p.getStringByKey("pref.tab.default.tab", ""),
            sessionStayTime = p.getStringByKey("pref.main.tab.session_stay_time", "300"),
            sessionExpiredTime = p.getStringByKey("pref.main.tab.session_expired_time", "600"),
        )
    }

    /**
     * Ungated; most values are passed on as raw strings, with only the auto-swipe timer converted.
     */
    override fun getReadConfig(): DevReadConfig {
        val p = preferences.value
        return DevReadConfig(
            skipPushValidation = p.getBoolean("pref.read.skip_push_validation", false),
            fakeTimeForDailyBrief = p.getString("pref.read.fake_free_dtm", ""),
            isDirecySyncMode = p.getBoolean("pref.read.is_direct_sync_mode", false),
            fakeRecommendLocalNews = p.getBoolean("pref.read.fake_recommend_local", false),
            fakeMorningNotiTime = p.getString("pref_read_fake_morning_briefing_time", ""),
            fakeEveningNotiTime = p.getString("pref_read_fake_evening_briefing_time", ""),
            limitedLoadingCount = p.getString("pref.read.limit_loading_feed", "0"),
            weatherSupportStatus = p.getString("pref.read.weather_support_status", "SERVER"),
            limitedAgeStatus =
                p.getString(
                    "pref.read.limited_age_status",
                    "NONE",
                ),
            autoSwipeTimer =
                runCatching {
                    // Null falls back to -1 via the Elvis operator and non-numeric text to -1 via
                    // runCatching; "5" yields 5.
                    p.getString("pref.read.auto_swipe_timer", "-1")?.toInt() ?: -1
                }.getOrDefault(-1),
        )
    }

    /**
     * Null while the switch is off. Arguments are positional, so their order must match
     * DevAdConfig's constructor; missing int keys fall back to 60, 70, 3 and 20.
     */
    override fun getAdConfig(): DevAdConfig? {
        val p = preferences.value
        return if (isLoggingEnabled()) {
            p.run {
                DevAdConfig(
                    getBooleanByKey("pref.ad.allow.1911.from.fold", false),
                    getBooleanByKey(
                        "pref.section.imp.percent.ad.request.test",
                        false,
                    ),
                    getIntByKey(
                        "pref.section.imp.percent.ad.request",
                        60,
                    ),
                    getBooleanByKey("pref.ad.failure.test", false),
                    getIntByKey(
                        "pref.ad.failure.test.percent",
                        70,
                    ),
                    getIntByKey(
                        "pref.ad.max.video.ad.count",
                        3,
                    ),
                    getIntByKey(
                        "pref.ad.max.image.ad.count",
                        20,
                    ),
                )
            }
        } else {
            null
        }
    }

    /**
     * Null while the switch is off, otherwise wraps one gated boolean.
     */
    override fun getAccountConfig(): DevAccountConfig? {
        val p = preferences.value
        return if (isLoggingEnabled()) {
            DevAccountConfig(
                p.getBooleanByKey("pref.account.integ_consent.short_interval", false),
            )
        } else {
            null
        }
    }

    /**
     * Hands over the SharedPreferences object itself, so the config's users can read further keys;
     * usage test mode is ungated.
     */
    override fun getLocalConfig() =
        DevLoggingConfig(
            devPref = preferences.value,
            usageTestMode = preferences.value.getBoolean("pref.logs.usage_test_mode", false),
        )

    /**
     * Exact, case-sensitive match: "prd", null or any other text gives null.
     */
    private fun parseServerDestination(value: String?): ServerEnvironment? =
        when (value) {
            "PRD" -> ServerEnvironment.PRD
            "STG" -> ServerEnvironment.STG
            "DEV" -> ServerEnvironment.DEV
            else -> null
        }
}
