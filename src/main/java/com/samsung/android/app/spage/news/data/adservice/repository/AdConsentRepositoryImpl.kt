/*
 * Resolves ad consent for the app and sets up the mobile ads SDK around it. A single nullable
 * state flow is the hub: setters and consent requests emit into it, and lazily built flows derive
 * the consent value, the regulation type, the personalization flag and the ads-allowed flag from
 * it. When the state is null, the consent-value flow calls clearAdData. That call first
 * initializes the SDK once under a mutex, with the account age applied, and then turns the SDK's
 * listener callbacks into one suspended result. The init block stores the personalization flag
 * whenever it changes, and most callbacks re-sync search indexing when the ads-setting
 * availability flips.
 */
package com.samsung.android.app.spage.news.data.adservice.repository

import android.content.Context
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.account.SamsungAccountData
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.keyprotect.ByteXorCipher
import com.samsung.android.app.spage.news.common.context.getDefaultPreferences
import com.samsung.android.app.spage.news.common.indexsearch.IndexSearchHelper
import com.samsung.android.app.spage.news.data.adservice.datasource.AdConsentDataSource
import com.samsung.android.app.spage.news.data.adservice.datasource.AdConsentPreferenceDataSource
import com.samsung.android.app.spage.news.data.adservice.fromGcfConsent
import com.samsung.android.app.spage.news.data.adservice.fromTcfConsent
import com.samsung.android.app.spage.news.data.api.consent.ConsentApi
import com.samsung.android.app.spage.news.domain.adservice.entity.AdsConsentValue
import com.samsung.android.app.spage.news.domain.adservice.entity.ConsentRegulation
import com.samsung.android.app.spage.news.domain.adservice.repository.AdServicePreferences
import com.samsung.android.mas.ads.AdKeyContainer
import com.samsung.android.mas.ads.GcfV4ConsentInfo
import com.samsung.android.mas.ads.MobileAdService
import com.samsung.android.mas.ads.MobileAdsConsent
import com.samsung.android.mas.ads.UserAge
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * Repository for managing ads consent.
 *
 * Responsibilities:
 * - Initializes the MobileAd SDK (MobileAdService) using protected keys and
 *   optional consent information.
 * - Requests consent info from [MobileAdsConsent] and exposes it as
 *   [AdsConsentValue].
 *
 * Consent resolution flow:
 * - Account age is read and applied to [UserAge] before SDK init.
 * - The callbacks of [MobileAdsConsent.ConsentRequiredListener] resolve the
 *   consent value.
 *
 * Concurrency:
 * - SDK initialization is guarded by [consentMutex] so repeated calls don't
 *   reinitialize.
 */
class AdConsentRepositoryImpl(
    private val context: Context = AppContextHolder.appContext,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AdServicePreferences, KoinComponent, CoroutineScope {
    /**
     * A private scope on the IO dispatcher; coroutineContext returns this scope's context, so the
     * init launch and any launch through the CoroutineScope interface share one job.
     */
    private val scope = CoroutineScope(ioDispatcher)
    private val accountRepository: AccountRepository by inject()
    private val systemRepository: SystemRepository2 by inject()
    private val adsConsentDataSource: AdConsentDataSource by lazy { AdConsentPreferenceDataSource(context) }
    private val consentApi by inject<ConsentApi>()
    /**
     * Null means no consent is known yet. Each collector of consentValueFlow reacts to null by
     * requesting consent, so emitting null through updateAdServiceState forces a fresh request.
     */
    private val consentStateFlow = MutableStateFlow<AdsConsentValue?>(null)

    private val logger = DebugLog("AdsConsentRepositoryImpl")

    private val consentMutex = Mutex()
    /**
     * Turns true only in resetAdPreferences after its first initSdk. observeAdState hands out this
     * mutable flow itself, so holders can also write it.
     */
    private val sdkInitializedFlow = MutableStateFlow(false)

    /**
     * Each of these flows is a cold map over consentStateFlow, so every collector runs its own
     * mapping; for consentValueFlow, every collector that sees null makes its own clearAdData
     * call.
     */
    private val consentTypeFlow by lazy { createConsentTypeFlow() }
    private val gcfConsentInfo by lazy { GcfV4ConsentInfo(context, true) }
    private val consentValueFlow by lazy { createConsentValueFlow() }
    private val cmpConsentFlow by lazy { createCmpConsentFlow() }
    private val tcfValueFlow by lazy { createGcfValueFlow() }

    /**
     * Persists the personalization flag for every new state; collectLatest drops an unfinished
     * save when a newer value arrives.
     */
    init {
        scope.launch {
            observeAdUpdates().collectLatest { value ->
                updateTcfContentPersonalization(value)
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Returns false only when the SDK's GCF country is null or empty.
     */
    override fun isAdServiceEnabled(): Boolean {
        val countryCode =
            MobileAdService
                .getGcfCountry()
                .also { logger.i("getGcfCountry: $it") }
        return !countryCode.isNullOrEmpty()
    }

    override fun observeAdServiceEnabled(): Flow<AdsConsentValue> = consentValueFlow

    /**
     * Returns true whenever getAdToken yields a non-empty TCF country code.
     */
    override fun isAdOptedOut(): Boolean {
        val countryCode = getAdToken().also { logger.i("getTcfCountry: $it") }
        return !countryCode.isNullOrEmpty()
    }

    override fun isAdServiceAvailable(context: Context): Boolean = MobileAdService.shouldShowCmpConsentSetting(context)

    override suspend fun setAdServiceEnabled(enabled: Boolean) {
        logger.i("setGcfConsent $enabled")
        MobileAdService.saveGcfConsent(context, enabled)

        // The new state keeps only isMinor from the old one. For example, a current value with
        // isMinor true and tcf flags set becomes isMinor true with every other field at its
        // default and the popup off; with no current value, isMinor comes from the defaults.
        val current = consentStateFlow.value ?: AdsConsentValue(isPopupRequired = false)
        consentStateFlow.emit(AdsConsentValue(isMinor = current.isMinor, isPopupRequired = false))
    }

    override suspend fun updateAdServiceState(adsConsent: AdsConsentValue?) {
        consentStateFlow.emit(adsConsent)
    }

    override fun observeAdState(): MutableStateFlow<Boolean> = sdkInitializedFlow

    override fun observeAdConsent(): Flow<Boolean?> = adsConsentDataSource.observeAdsConsent()

    override fun getAdUserId(): String = MobileAdService.getCmpPrivacyNoticeUrl()

    override fun getAdAppId(): String? = MobileAdService.getGcfCountry()

    override fun observeAdUpdates(): Flow<Boolean> = tcfValueFlow

    override fun observeAdRequests(): Flow<ConsentRegulation> = consentTypeFlow

    override fun getAdToken(): String? = MobileAdService.getTcfCountry()

    /**
     * The SDK must be initialized before the consent request, so resetAdPreferences runs first. A
     * null result leaves the state flow untouched.
     */
    override suspend fun clearAdData(): AdsConsentValue? {
        resetAdPreferences()
        val adRegulationResult = requestConsentInfo { MobileAdsConsent.requestConsentInfo(context, it) }
        if (adRegulationResult != null) {
            consentStateFlow.emit(adRegulationResult)
        }
        return adRegulationResult
    }

    override fun observeAdToken(): Flow<Boolean> = cmpConsentFlow

    override suspend fun resetAdPreferences() {
        consentMutex.withLock {
            // The check sits inside the lock so concurrent first callers initialize only once;
            // later calls return at once.
            if (!observeAdState().value) {
                val accountInfo = applyUserAge()
                initSdk(accountInfo)
                observeAdState().emit(true)
            }
        }
    }

    // Missing consent values are requested from the SDK before being emitted.
    private fun createConsentValueFlow(): Flow<AdsConsentValue> =
        consentStateFlow
            .map { it ?: clearAdData() }
            .filterNotNull()

    /**
     * The emitted value is ignored and the SDK is queried again on each emission. GCF is checked
     * first, so a device reporting both a GCF and a TCF country maps to GcfRegulation.
     */
    private fun createConsentTypeFlow(): Flow<ConsentRegulation> =
        consentStateFlow.map {
            when {
                isAdServiceEnabled() -> ConsentRegulation.GcfRegulation(getAdAppId())
                isAdOptedOut() -> ConsentRegulation.TcfRegulation(getAdToken())
                else -> ConsentRegulation.NoRegulation
            }
        }

    /**
     * A null flag counts as false; for example, create true with use null gives false.
     */
    private fun createGcfValueFlow(): Flow<Boolean> =
        consentStateFlow
            .filterNotNull()
            .map { it.tcfCreatePersonaliseProfile == true && it.tcfUsePersonaliseProfile == true }

    /**
     * Shares consentValueFlow, so collecting it can also trigger a consent request while the state
     * is null.
     */
    private fun createCmpConsentFlow(): Flow<Boolean> = observeAdServiceEnabled().map { it.isAdsAllowed }

    private suspend fun applyUserAge(): SamsungAccountData? {
        val adAgeResult = accountRepository.refreshToken()

        // Any non-success result, not just an exception, sets the age to Int.MAX_VALUE and returns
        // null, so init continues without account data.
        if (adAgeResult !is AccountResult.Success) {
            logger.w("initialize failed: account failed $adAgeResult")
            UserAge.setUserAge(Int.MAX_VALUE)
            logger.d("set userAge : USER_AGE_UNKNOWN")
            return null
        }

        // A success without an age also falls back to Int.MAX_VALUE, the same value used for the
        // failure path.
        val normalAge = adAgeResult.data.ageOrNull ?: Int.MAX_VALUE
        UserAge.setUserAge(normalAge)
        logger.d("set userAge : ${DebugLog.toLogString(normalAge.toString())}")
        return adAgeResult.data
    }

    private suspend fun fetchConsentInfo(accountInfo: SamsungAccountData?): GcfV4ConsentInfo? = null

    private suspend fun initSdk(
        consentResult: SamsungAccountData?,
        isAuraOpted: Boolean = false,
    ) {
        // An SDK already initialized elsewhere is left as is unless isAuraOpted is true, which
        // forces a re-initialize.
        if (MobileAdService.isInitialized() && !isAuraOpted) {
            return
        }

        val consentInfo = fetchConsentInfo(consentResult)

        // The four protected values go through ByteXorCipher on every init that gets this far.
        val adKeyContainer =
            AdKeyContainer
                .Builder()
                .accessKeyId(ByteXorCipher.xorWithKey(AdRepositoryKeys.encodedKey1))
                .clientKey(ByteXorCipher.xorWithKey(AdRepositoryKeys.encodedKey2))
                .cmpDomainId(ByteXorCipher.xorWithKey(AdRepositoryKeys.encodedKey3))
                .cmpGroupDomainId(ByteXorCipher.xorWithKey(AdRepositoryKeys.encodedKey4))
                .build()

        logger.i("initSdk")

        // Without consent info, the two-argument initialize is used.
        if (consentInfo == null) {
            MobileAdService.initialize(context, adKeyContainer)
        } else {
            MobileAdService.initialize(context, adKeyContainer, consentInfo)
        }
    }

    private suspend fun requestConsentInfo(
        requestValue: (MobileAdsConsent.ConsentRequiredListener) -> Unit,
    ): AdsConsentValue? {
        // Read before suspending because the listener callbacks are not suspend functions; both
        // the popup and the failure cases reuse this stored flag.
        val lastTcfContentPersonalization = adsConsentDataSource.observeAdsConsent().first()
        // Each callback resumes the continuation with its own value, so the first callback the SDK
        // invokes decides the result.
        return suspendCancellableCoroutine<AdsConsentValue?> { continuation ->
            val listener =
                object : MobileAdsConsent.ConsentRequiredListener {
                    override fun onConsentGcfV4PopupRequired() {
                        super.onConsentGcfV4PopupRequired()
                        logger.i("onConsentGcfV4PopupRequired")
                        // A GCF v4 popup request resolves with isPopupRequired false, and no
                        // availability sync follows, unlike the other callbacks.
                        val consentValue = AdsConsentValue(isPopupRequired = false)
                        continuation.resume(consentValue)
                    }

                    override fun onConsentNotRequiredCountry() {
                        logger.i("onConsentNotRequiredCountry")
                        // A country that needs no consent resolves as allowed without asking the
                        // user.
                        val consentValue = AdsConsentValue(isConsentNotRequired = true, isAdsAllowed = true)
                        continuation.resume(consentValue)
                        forceSyncIfChanged()
                    }

                    override fun onConsentPopupRequired() {
                        logger.i("onConsentPopupRequired")
                        val consentValue =
                            AdsConsentValue(
                                isPopupRequired = true,
                                tcfCreatePersonaliseProfile = lastTcfContentPersonalization,
                                tcfUsePersonaliseProfile = lastTcfContentPersonalization,
                            )
                        continuation.resume(consentValue)
                        forceSyncIfChanged()
                    }

                    override fun onFailedToGetConsentValue() {
                        logger.i("onFailedToGetConsentValue")
                        val consentValue =
                            AdsConsentValue(
                                isPopupRequired = false,
                                tcfCreatePersonaliseProfile = lastTcfContentPersonalization,
                                tcfUsePersonaliseProfile = lastTcfContentPersonalization,
                            )
                        continuation.resume(consentValue)
                        forceSyncIfChanged()
                    }

                    override fun onSuccessToGetTcfValue(euTcfConsentValue: MobileAdsConsent.TcfConsentValueForClient) {
                        logger.i("onSuccessToGet_TCF_Value")
                        // The fromTcfConsent and fromGcfConsent mappers build the value from the
                        // SDK's client consent objects.
                        val consentValue = euTcfConsentValue.fromTcfConsent()
                        continuation.resume(consentValue)
                        forceSyncIfChanged()
                    }

                    override fun onSuccessToGetGcfValue(gcfConsentValue: MobileAdsConsent.GcfConsentValueForClient) {
                        logger.i("onSuccessToGet_GCF_Value")
                        val consentValue = gcfConsentValue.fromGcfConsent()
                        continuation.resume(consentValue)
                        forceSyncIfChanged()
                    }
                }

            // The caller supplies the SDK request; clearAdData passes
            // MobileAdsConsent.requestConsentInfo.
            requestValue.invoke(listener)
        }
    }

    /**
     * Writes only on a change, with a timestamp from systemRepository. For example, stored null
     * and incoming true saves true, and a later true is skipped.
     */
    suspend fun updateTcfContentPersonalization(value: Boolean) {
        if (adsConsentDataSource.observeAdsConsent().first() == value) {
            return
        }

        logger.i("updateLastTcfContentPersonalization: $value")

        adsConsentDataSource.saveAdsConsent(value, systemRepository.currentTimeMillis())
    }

    /**
     * Syncs indexing only on a flip of availability. For example, stored false and SDK now true
     * writes true and syncs; the next call sees true equal to true and does nothing.
     */
    private fun forceSyncIfChanged() {
        val prefs = context.getDefaultPreferences()
        // Defaults to false, so a first-time true from the SDK counts as a change.
        val wasAvail = prefs.getBoolean("pref.need.to.show.eu.ads.setting", false)
        val nowAvail = isAdServiceAvailable(context)

        if (wasAvail != nowAvail) {
            logger.i("value has been changed, request force sync")
            // apply writes asynchronously, and the sync starts right after without waiting for the
            // write.
            prefs.edit().putBoolean("pref.need.to.show.eu.ads.setting", nowAvail).apply()
            IndexSearchHelper.syncIfNeeded()
        }
    }
}
