/*
 * Keeps the server's legal (consent) documents for onboarding in one state flow and sends the
 * user's consent choices to the account service. Readers get legalState through observeLegal or
 * observeProfile, and reading starts ensureServerLegalLoaded, which calls loadServerLegal while
 * the state is Empty. loadServerLegal fetches the legals through a cached call, publishes Success
 * or Error and stores every entry through the consent DAO. Consent posts go through
 * postLegalConsentInfo, where a 200 reply merges the agreements into the current Success state and
 * saves them locally. Results of user actions go out on eventFlow, and mergeLegalWithConsent
 * briefly sets legalState to Loading, during which ensureServerLegalLoaded waits.
 */
package com.samsung.android.app.spage.news.data.onboarding.repository

import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.data.api.webserver.v2.account.AccountApi
import com.samsung.android.app.spage.news.data.api.webserver.v2.config.ConfigApi
import com.samsung.android.app.spage.news.data.onboarding.datasource.OnboardingDataSource
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentDao
import com.samsung.android.app.spage.news.data.onboarding.db.LegalConsentDbItem
import com.samsung.android.app.spage.news.domain.app_info.AppInfoProvider
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.LegalContent
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.Agreement
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.DeviceInfo
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.LegalConsentInfo
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import com.samsung.android.app.spage.newtrofit.JoinCall
import com.samsung.android.app.spage.newtrofit.internal.cache.ConditionalCacheCall
import com.samsung.android.app.spage.newtrofit.isNetworkResponse
import com.samsung.android.app.spage.newtrofit.ktx.execute
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.take
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.HttpException
import okhttp3.ResponseBody
import retrofit2.Response
import java.util.concurrent.TimeUnit

/**
 * Legal Content Repository
 *
 */
class OnboardingRepositoryImpl(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : OnboardingRepository, KoinComponent {
    /**
     * The log tag comes from LOG_PREFIX in the companion object.
     */
    internal val logger: DebugLog by lazy { DebugLog().apply { tag = LOG_PREFIX } }
    /**
     * Both background launches in this class (refreshLegalState and updateDeviceInfo) run in this
     * scope on the injected dispatcher, and nothing here cancels it.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(dispatcher) }
    private val configApi: ConfigApi by inject()
    internal val accountApi: AccountApi by inject()
    internal val systemRepository: SystemRepository2 by inject()
    private val accountManager: AccountRepository by inject()
    internal val appInfo: AppInfoProvider by inject()
    internal val onboardingDataSource: OnboardingDataSource by inject()
    private val legalRepository: OnboardingLocalSource by inject()
    private val consentDao: LegalConsentDao by inject()
    /**
     * Empty means not yet requested, so ensureServerLegalLoaded will load. Loading is set only by
     * mergeLegalWithConsent while it rewrites the state. Error holds an HttpException, or null for
     * non-HTTP failures.
     */
    private val legalState = MutableStateFlow<Result<LegalResponse>>(Result.Empty)

    /** User action result */
    private val eventFlow: MutableSharedFlow<Result<Any>> by lazy { MutableSharedFlow() }

    /**
     * Runs the registerDevice call on the dispatcher and turns any thrown exception into a failed
     * kotlin.Result instead of throwing. Only a 200 reply updates local state, by merging the
     * agreements into legalState and then writing them to the DAO. Other codes come back as a
     * successful Result holding that Response, so callers must check the code.
     */
    private suspend fun postLegalConsentInfo(info: LegalConsentInfo): kotlin.Result<Response<ResponseBody>> =
        withContext(dispatcher) {
            runCatching {
                accountApi.registerDevice(info).execute().also {
                    if (it.code() == 200) {
                        mergeLegalWithConsent(info.agreements)
                        saveConsentInfo(info.agreements)
                    }
                }
            }.onFailure {
                logger.e("Failed to addLegalConsentInfo : ${it.message}")
            }
        }

    /** Override account consent information to device consent */
    private suspend fun overrideConsentWithDevice() {
        // Each call builds a new LegalConsentRepository from the injected dependencies.
        // syncLegalData passes a list (lvList) to the block, which re-posts it as this device's
        // consent.
        LegalConsentRepository(
            accountManager,
            consentDao,
            systemRepository,
            appInfo,
        ).syncLegalData { lvList ->
            logger.i("Override account consent information to device consent")
            val list = lvList.map {
                logger.d("Override $it")
                Agreement(it.consentType, it.consentId, it.consented)
            }
            // The request carries the account email and the eight-field device info from
            // createDeviceInfo.
            val info = LegalConsentInfo(accountManager.userEmail, createDeviceInfo(), list)
            // A 200 reply also runs mergeLegalWithConsent, which leaves legalState unchanged when
            // it does not yet hold a Success, as on a first load.
            postLegalConsentInfo(info)
        }
    }

    /** Loads the server legal if it is empty and waits while it is loading */
    private suspend fun ensureServerLegalLoaded() {
        // Only Empty triggers a load. An Error state is left as it is, so a failed load is retried
        // only after resetOnboarding sets Empty again or after a direct loadServerLegal call.
        if (legalState.value is Result.Empty) {
            logger.i("serverLegal is Empty! load legal")
            loadServerLegal()
        }
        // loadServerLegal never emits Loading itself, so this wait covers the window in which
        // mergeLegalWithConsent has replaced a Success with Loading.
        if (legalState.value is Result.Loading) {
            logger.i("serverLegal is Loading.. wait")
            legalState.first { it !is Result.Loading }
        }
    }

    /**
     * Device info with eight fields, used in consent posts.
     */
    fun createDeviceInfo(): DeviceInfo = DeviceInfo(
        appInfo.appVersion,
        systemRepository.getNcc(),
        systemRepository.getScc(),
        systemRepository.getCcc(),
        systemRepository.getVersionName(),
        appInfo.appVersionCode,
        systemRepository.getVersionCode(),
        systemRepository.getManufacturer(),
    )

    /**
     * Has the same fields as createDeviceInfo plus a ninth. That field is the account email, or
     * the guid returned by accountManager.updateConsent(false) when the email is empty, which is
     * why this one suspends.
     */
    suspend fun buildDeviceInfo(): DeviceInfo = DeviceInfo(
        appInfo.appVersion,
        systemRepository.getNcc(),
        systemRepository.getScc(),
        systemRepository.getCcc(),
        systemRepository.getVersionName(),
        appInfo.appVersionCode,
        systemRepository.getVersionCode(),
        systemRepository.getManufacturer(),
        accountManager.userEmail.ifEmpty { accountManager.updateConsent(false).guid },
    )

    /**
     * A shared flow with no replay, so a collector sees only events emitted after it subscribes.
     */
    override fun observeOnboardingFlag(): MutableSharedFlow<Result<Any>> = eventFlow

    override fun observeLegal(): MutableStateFlow<Result<LegalResponse>> = legalState

    /**
     * Returns the state flow at once and starts a load in the background, so the caller may first
     * see Empty or the old value and then later states.
     */
    private fun refreshLegalState(): MutableStateFlow<Result<LegalResponse>> = legalState.also {
        scope.launch { ensureServerLegalLoaded() }
    }

    /**
     * Emits only Success states that hold an entry for type.key, and skips Errors and missing
     * entries without notice.
     */
    override fun observeProfile(type: ConsentType): Flow<LegalContent> = refreshLegalState()
        .unwrapResult()
        .profileContent(type)

    override fun observeState(): Flow<Boolean> =
        FilteredOnboardingFlow(onboardingDataSource.observeLanguage(), this)

    /**
     * Sends the device info to the account service for a news user, after an app update (enabled)
     * or while an earlier send is still owed (the flag that DeviceInfoUpdater sets on failure), and
     * reloads the server legal then.
     */
    override fun updateDeviceInfo(isNewsUser: Flow<Boolean>, enabled: Boolean) {
        // combine emits only after both flows have produced a value. take(1) means only that first
        // pair decides, and later changes never trigger another send or reload.
        scope.launch {
            onboardingDataSource.observeOnboardingComplete()
                .combine(isNewsUser) { flag, onboarded -> (enabled || flag) && onboarded }
                .take(1)
                .collect { ok ->
                    DeviceInfoUpdater(this@OnboardingRepositoryImpl, this, enabled).emit(ok)
                    if (ok) {
                        // After an app update (enabled) the load is forced.
                        launch { loadServerLegal(enabled) }
                    }
                }
        }
    }

    /**
     * Get the url of the given legal content with its view parameter
     */
    override suspend fun saveProfile(type: ConsentType, source: ConsentSource): String =
        withTimeoutOrNull(TimeUnit.SECONDS.toMillis(5L)) {
            // Waits up to five seconds for the first Success. On timeout the block yields null and
            // orEmpty turns it into an empty string. For example, an entry url U and a source key
            // K give "U?view=K".
            val server = refreshLegalState()
                .filterIsInstance<Result.Success<LegalResponse>>()
                .first()
            "${server.data.legal[type.key]?.url}?view=${source.key}"
        }.orEmpty()

    /** Send the consent settings to the server */
    override suspend fun saveSettings(settings: Map<ConsentType, Boolean>): Boolean {
        // Makes sure the legal ids are present before getLegalId looks them up.
        ensureServerLegalLoaded()

        val agreements = mutableListOf<Agreement>()
        // Types whose id cannot be found are dropped, not sent with a blank id, so the list may be
        // shorter than settings.
        for (entry in settings) {
            getLegalId(entry.key)?.let { agreements.add(Agreement(entry.key, it, entry.value)) }
        }
        // An empty list is still posted and only gets logged.
        if (agreements.isEmpty()) {
            logger.i("add device with empty consented option list")
        }

        val info = LegalConsentInfo(accountManager.userEmail, createDeviceInfo(), agreements)
        logger.i("addLegalConsentInfo")
        logger.d("DeviceInfo : $info")

        // Listeners of observeOnboardingFlag see Loading, then one Success or Error for each call.
        eventFlow.emit(Result.Loading)

        var completed = false
        // On a 200 reply, postLegalConsentInfo has already merged and saved the agreements before
        // this branch runs.
        postLegalConsentInfo(info).onSuccess {
            logger.d("$it")
            if (it.code() != 200) {
                logger.e("OnBoarding Consent Failed : $it")
                eventFlow.emit(Result.Error(HttpException(it)))
            } else {
                logger.i("OnBoarding Consent Completed")
                eventFlow.emit(Result.Success(Unit))
                completed = true
            }
        }.onFailure {
            logger.e("OnBoarding Consent Failed : ${it.message}")
            // Non-HTTP failures such as IO errors are emitted as an Error with a null exception.
            eventFlow.emit(Result.Error(it as? HttpException))
        }

        // True only for a 200 reply; exceptions and other codes return false.
        return completed
    }

    override suspend fun loadState() {
        // Any exception from the delete call is swallowed and the response is ignored.
        runCatching {
            accountApi.deleteAccountDevice(appInfo.appVersion).execute()
        }
    }

    /** Load the legal information from the content server */
    override suspend fun loadServerLegal(forceRefresh: Boolean) {
        logger.i("loadServerLegal $forceRefresh")
        withContext(dispatcher) {
            // refresh account data
            if (accountManager.isLoggedIn) {
                // Runs before the request is built, which reads the guid from signInFlow.
                accountManager.refreshToken()
                logger.i("loadServerLegal loadAccountData completed")
            }

            // Stops, before any network call, if the scope was cancelled while the token refresh
            // ran.
            if (!isActive) return@withContext
            val completed = onboardingDataSource.observeOnboardingState().firstOrNull()
            // The cache is bypassed only when a refresh is forced and onboarding is not known to
            // be complete. forceRefresh=true with completed false or null gives useCache=false,
            // forceRefresh=true with completed=true gives true, and forceRefresh=false always
            // gives true.
            val useCache = !(forceRefresh && completed != true)
            val legalResponse = runCatching {
                // Account consent is re-posted first, so an exception there also fails this load
                // and sets Error.
                overrideConsentWithDevice()
                // The legals request runs through a conditional cache call whose expiry predicate
                // receives useCache and a 72-hour window, wrapped in a JoinCall given 5000L.
                JoinCall(
                    ConditionalCacheCall(
                        configApi.getLegals(
                            systemRepository.getMcc(),
                            systemRepository.getCcc(),
                            systemRepository.getScc(),
                            systemRepository.getNcc(),
                            systemRepository.getVersionName(),
                            appInfo.appVersionCode,
                            systemRepository.getManufacturer(),
                            systemRepository.getVersionCode(),
                            appInfo.appVersion,
                            accountManager.signInFlow.first()?.auth?.guid ?: "",
                        ),
                        CacheExpiryPredicate(useCache, TimeUnit.HOURS, 72L),
                        false,
                        JsonParser,
                    ),
                    5000L,
                ).execute()
            }.getOrElse { e ->
                logger.e("Failed to getLegal : ${e.message}")
                // Returning here skips saveLanguage, so the stored language changes only after the
                // request returned a response.
                legalState.emit(Result.Error(e as? HttpException))
                return@withContext
            }

            // A null body becomes an Error state built from the response.
            legalResponse.body()?.let {
                legalState.emit(Result.Success(it.content))

                // A fresh server response resets the analytics flag (one from the cache leaves it,
                // so the next load still asks the server). It becomes true again only through
                // mergeLegalWithConsent.
                if (legalResponse.isNetworkResponse()) onboardingDataSource.setAnalyticsConsent(false)
                // Every server entry is written to the DAO, and the PN entry's id is stored as the
                // region.
                saveLegalAgreements(it.content.legal)
            } ?: run {
                legalState.emit(Result.Error(HttpException(legalResponse)))
            }

            // Runs after both the Success branch and the null-body Error branch.
            onboardingDataSource.saveLanguage(systemRepository.getMcc())
        }
    }

    /**
     * Sets the analytics flag before checking the state, so the flag becomes true even when the
     * merge is skipped.
     */
    private suspend fun mergeLegalWithConsent(list: List<Agreement>) {
        onboardingDataSource.setAnalyticsConsent(true)

        // On a StateFlow, first returns the current value at once, and anything but Success ends
        // the merge.
        val server = (legalState.first() as? Result.Success<LegalResponse>) ?: return
        // Loading marks the rewrite in progress, so ensureServerLegalLoaded callers wait for the
        // new Success.
        legalState.emit(Result.Loading)
        // Entries without a matching agreement keep their values. Matched entries keep id, url and
        // consentRequired and take the agreement's consented value.
        val legal = server.data.legal.mapValues {
            val agreement = list.find(it.key)
            if (agreement == null) {
                it.value
            } else {
                LegalContent(it.value.id, it.value.url, agreement.consented, it.value.consentRequired)
            }
        }
        // The PN consent also counts as having consented
        val hasConsented = legal[ConsentType.PN.key]?.consented == true || server.data.hasConsented
        val consent = LegalResponse(legal, hasConsented)
        logger.d("legal state updated info $consent")
        legalState.emit(Result.Success(consent))
    }

    private suspend fun saveConsentInfo(list: List<Agreement>) {
        // Each agreement is inserted with its own call and tagged with the current email, app
        // version and MCC.
        list.forEach {
            logger.i("save consent info $it")
            val item = LegalConsentDbItem(
                it.legalId,
                it.type,
                it.consented,
                accountManager.userEmail,
                appInfo.appVersion,
                systemRepository.getMcc(),
            )
            consentDao.insertAll(arrayOf(item))
        }
    }

    private suspend fun saveLegalAgreements(legal: Map<String, LegalContent>) {
        val region = legal[ConsentType.PN.key]
        region?.id?.let { legalRepository.saveRegion(it) }

        // Null ids become an empty string and null consent becomes false, so every server entry
        // yields a row.
        val list = legal.map {
            Agreement(it.key, it.value.id ?: "", it.value.consented ?: false)
        }
        saveConsentInfo(list)
    }

    override suspend fun loadPolicies() {
        logger.w("setDemoMode")

        // Applies only a non-empty PN id from the loaded state. It is marked consented, merged
        // into legalState and saved like a real consent, without any server call.
        getLegalId(ConsentType.PN)?.takeIf(String::isNotEmpty)?.let { pnId ->
            val consent = listOf(Agreement(ConsentType.PN, pnId, true))
            mergeLegalWithConsent(consent)
            saveConsentInfo(consent)

            // Undoes the true that mergeLegalWithConsent set, so the analytics flag ends up false.
            onboardingDataSource.setAnalyticsConsent(false)
        } ?: run {
            logger.w("failed to apply demo mode (server PN id is null or empty)")
        }
    }

    /**
     * Loads the server legal if needed and reads the entry for this type from the current state.
     * Returns null when the state is not a Success, the entry is missing or its id is null.
     */
    private suspend fun getLegalId(type: ConsentType) = run {
        ensureServerLegalLoaded()
        (legalState.value as? Result.Success<LegalResponse>)?.data?.legal?.get(type.key)?.id
    }

    /** Force refresh legal and return if we have fresh result. */
    override suspend fun resetOnboarding(): Boolean {
        logger.i("invalidateAndReloadServerLegal")
        // Emitting Empty first means concurrent ensureServerLegalLoaded calls also start a load.
        legalState.emit(Result.Empty)
        loadServerLegal()
        // On a StateFlow, firstOrNull returns the current value, so this checks the state
        // loadServerLegal left behind. An Error, or an Empty left by a cancelled load, gives
        // false.
        val result = legalState.firstOrNull() is Result.Success<*>
        logger.i("invalidateAndReloadServerLegal result: $result")
        return result
    }

    /**
     * Matches the agreement's type against a legal-map key, and when there are duplicates the
     * first one wins.
     */
    private fun List<Agreement>.find(type: String): Agreement? = firstOrNull { it.type == type }

    private fun Flow<Result<LegalResponse>>.unwrapResult(): Flow<LegalResponse> =
        filterIsInstance<Result.Success<LegalResponse>>().map { it.data }

    private fun Flow<LegalResponse>.profileContent(type: ConsentType): Flow<LegalContent> =
        mapNotNull { it.legal[type.key] }

    companion object {
        /**
         * The tag applied to the logger.
         */
        private const val LOG_PREFIX = "LegalRepository"
    }
}
