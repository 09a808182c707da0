/*
 * Onboarding screen state: repository and config data are turned into flows and LiveData for the
 * UI, and the user's pending consent choices are kept until they are committed. Successful configs
 * become option items, then filteredFlow, then uiStateFlow (together with the onboarding step and
 * the agreement flag), then uiState, then pageSource and finally a page index in pageFlow. The
 * user's choices go through saveOptionChecked into selectedOptions, and commitOptions saves them.
 * After a successful save it clears the committed entries, resets onboarding and emits on
 * eventChannel. One-shot UI signals are LiveData values wrapped in SingleUseHolder. Dependencies
 * come from Koin.
 */
package com.samsung.android.app.spage.news.ui.onboarding.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.samsung.android.app.spage.common.account.SamsungAccountData
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.domain.system.usecase.CountryIdentificationUseCase
import com.samsung.android.app.spage.common.ktx.lifecycle.asMutable
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.SingleUseHolder
import com.samsung.android.app.spage.common.util.flow.stateInWhileSubscribed
import com.samsung.android.app.spage.news.domain.common.entity.Result
import com.samsung.android.app.spage.news.domain.config.entity.ConfigContent
import com.samsung.android.app.spage.news.domain.config.entity.LegalResponse
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentSource
import com.samsung.android.app.spage.news.domain.onboarding.entitiy.ConsentType
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingLocalSource
import com.samsung.android.app.spage.news.domain.onboarding.repository.OnboardingRepository
import com.samsung.android.app.spage.news.domain.onboarding.usecase.AgreementDependencies
import com.samsung.android.app.spage.news.domain.onboarding.usecase.GetOnBoardingStateFlowUseCase
import com.samsung.android.app.spage.news.domain.push.usecase.PushStatusUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class OnBoardingViewModel(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) : ViewModel(), KoinComponent {
    var accountManager: SamsungAccountData? = null

    /**
     * Set to true by startSession and to false by onSessionExpired. pageSource reads it only when
     * uiState emits, so a change takes effect on the next uiState value.
     */
    var appSessionActive: Boolean = false
        private set

    val logger by lazy {
        DebugLog().apply { tag = "OnBoardingViewModel" }
    }

    /**
     * Koin resolves each of these on first access, not when the view model is built.
     */
    private val systemUseCase by inject<CountryIdentificationUseCase>()
    private val configRepository by inject<ConfigRepository>()
    private val onboardingLocalRepository by inject<OnboardingLocalSource>()
    val onboardingRepository by inject<OnboardingRepository>()
    private val systemRepository by inject<SystemRepository2>()
    private val developerRepository by inject<DeveloperRepository>()
    val onboardingUseCase by inject<GetOnBoardingStateFlowUseCase>()
    val pushUseCase by inject<PushStatusUseCase>()


    /**
     * LazyThreadSafetyMode.NONE does not synchronize initialization, so two threads touching a
     * property first at the same time could each build it.
     */
    val onboardingStateFlow by lazy(LazyThreadSafetyMode.NONE) {
        onboardingRepository.observeState()
    }

    val configFlow by lazy(LazyThreadSafetyMode.NONE) {
        // Any result that is not a success becomes null instead of being dropped, so collectors
        // see null while the config is loading or has failed.
        configRepository.observeConfig().map { it as? Result.Success }
    }

    private val configChangesFlow by lazy {
        configRepository.observeConfig().map { it as? Result.Success }.filterNotNull()
    }

    /**
     * A MutableSharedFlow with no replay and no buffer: emit suspends until every current
     * subscriber takes the value, and with no subscribers the value is lost.
     */
    val eventChannel by lazy(LazyThreadSafetyMode.NONE) {
        MutableSharedFlow<Boolean>()
    }

    // Loading states pass through at once, any other state only after two quiet seconds
    val loadingState by lazy(LazyThreadSafetyMode.NONE) {
        // Example: Loading passes at once as true. A Success that follows becomes false only if no
        // Loading comes within 2000 ms, because debounce drops it otherwise.
        onboardingRepository.observeOnboardingFlag()
            .debounce { if (it is Result.Loading) 0L else 2000L }
            .map { it is Result.Loading }
            .stateInWhileSubscribed(viewModelScope, false)
    }

    val onboardingResultFlow by lazy(LazyThreadSafetyMode.NONE) {
        // True only for Success; Loading, Error and Empty all give false.
        onboardingRepository.observeOnboardingFlag().map { it is Result.Success }
    }

    val legalState by lazy(LazyThreadSafetyMode.NONE) {
        // Holds Result.Empty until the repository emits.
        onboardingRepository.observeLegal().stateInWhileSubscribed(viewModelScope, Result.Empty)
    }

    val legalFlow by lazy(LazyThreadSafetyMode.NONE) {
        legalState.map { it is Result.Success }
    }

    val permissionFlow by lazy(LazyThreadSafetyMode.NONE) {
        onboardingLocalRepository.observeAgreement()
    }

    val onboardingStepFlow by lazy {
        onboardingUseCase.getOnBoardingStateFlow()
    }

    val optionsFlow by lazy(LazyThreadSafetyMode.NONE) {
        onboardingUseCase.getOnBoardingStateFlow()
    }

    val sessionState = MutableStateFlow(false)

    val filteredFlow by lazy {
        // The local config value is ignored. It only makes combine re-emit the latest option list
        // when that config changes, and nothing is emitted until both flows have produced a value.
        combine(onboardingLocalRepository.observeConfig(), optionItems) { _, options -> options }
    }

    private val _reloadLiveData = MutableLiveData<SingleUseHolder<Unit>>()

    val reloadFlow: LiveData<SingleUseHolder<Unit>> = _reloadLiveData

    val consentCheckedState = MutableStateFlow(false)

    /**
     * Typed as a plain Flow, so triggerEventFlow casts it back to emit.
     */
    val eventQueue: Flow<Boolean> by lazy {
        MutableSharedFlow<Boolean>()
    }

    private val _refreshLiveData = MutableLiveData<SingleUseHolder<Unit>>()

    /**
     * Fires on every saveOptionChecked, through emitRefresh.
     */
    val refreshFlow: LiveData<SingleUseHolder<Unit>> by lazy(LazyThreadSafetyMode.NONE) {
        _refreshLiveData.asMutable()
    }

    private val _optionFlagState = MutableLiveData(false)

    /**
     * Setting the same value twice in a row does not notify observers.
     */
    val optionFlagState: LiveData<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        _optionFlagState.distinctUntilChanged()
    }

    private val _legalAgreementState = MutableLiveData(SingleUseHolder(false))

    val toggleFlow: LiveData<SingleUseHolder<Boolean>> by lazy(LazyThreadSafetyMode.NONE) {
        _legalAgreementState.asMutable()
    }

    val pageFlow by lazy(LazyThreadSafetyMode.NONE) {
        // Example: the intro flow emits true, which gives page 0; the ticker flow emits false,
        // which gives page 1.
        pageSource.map { showIntro -> if (showIntro) 0 else 1 }
    }

    /**
     * Pending choices keyed by ConsentType name. The map is a plain HashMap, so commitOptions
     * removes its entries on the Main dispatcher.
     */
    val selectedOptions by lazy(LazyThreadSafetyMode.NONE) {
        HashMap<String, Boolean>()
    }

    val uiStateFlow by lazy {
        // Emits only after all three inputs have produced a value. The resolver sees only whether
        // the option list is non-empty, and any null it returns is filtered out by uiState.
        combine(onboardingStepFlow, permissionFlow, filteredFlow) { step, agreement, options ->
            OptionViewTypeResolver(this)(step, agreement, options.isNotEmpty())
        }
    }

    val uiState by lazy {
        uiStateFlow.filterNotNull().stateInWhileSubscribed(viewModelScope, null)
    }

    val pageSource by lazy {
        // Each uiState value reads appSessionActive at that moment. For example, after
        // startSession the next uiState value switches to tickerFlow, which gives page 1.
        uiState.filterNotNull().flatMapLatest { if (appSessionActive) tickerFlow else introFlow }
    }

    val introFlow by lazy {
        flow { emit(true) }
    }

    val tickerFlow by lazy {
        flow { emit(false) }
    }

    /**
     * Replay 1 keeps the latest list for new collectors, and the upstream stops 5000 ms after the
     * last subscriber leaves.
     */
    val optionItems by lazy {
        // Rebuilt on every successful config: one item for each supported push that is not on yet.
        // A collector waits for the first config's list (the dialog task judges by the first).
        PushOptionsFlow(configChangesFlow.map { PushConfigMapper()(it.data as? ConfigContent) }.filterNotNull(), this)
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), 1)
    }


    /**
     * The checked state is false for any type that has no entry in selectedOptions.
     */
    fun createOptionItem(type: ConsentType, flag: Boolean): LegalOptionInfo =
        LegalOptionInfo(type, flag, isOptionChecked(type))

    /**
     * If eventQueue is not a MutableSharedFlow, the cast gives null and nothing is emitted.
     */
    fun triggerEventFlow() {
        viewModelScope.launch {
            asMutableSharedFlow(eventQueue)?.emit(true)
        }
    }

    /**
     * Does something only when debug logging is enabled: it logs and resets the developer config.
     * Otherwise it does nothing.
     */
    fun completeOnboarding() {
        if (developerRepository.isDebugLogEnabled()) {
            Log.w(logger.tag, logger.prefix + LogUtils2.format("dev mode reset", 0))
            viewModelScope.launch { developerRepository.resetConfig() }
        }
    }

    fun resetConsent() {
        viewModelScope.launch {
            onboardingRepository.resetOnboarding()
        }
    }

    fun emitReload() {
        // Uses LiveData.setValue, so callers must be on the main thread.
        _reloadLiveData.value = SingleUseHolder(Unit)
    }


    /**
     * Also uses setValue, and saveOptionChecked calls it, so that method must run on the main
     * thread too.
     */
    fun emitRefresh() {
        _refreshLiveData.value = SingleUseHolder(Unit)
    }

    fun resetOnboardingData() {
        viewModelScope.launch { onboardingLocalRepository.resetAll() }
    }

    /**
     * completeOnboarding runs right away and does not wait for resetAll to finish.
     */
    fun resetOnboarding() {
        viewModelScope.launch { onboardingLocalRepository.resetAll() }
        completeOnboarding()
    }

    fun clearAgreement() {
        viewModelScope.launch {
            AgreementDependencies()
            onboardingLocalRepository.saveAgreement(false)
        }
    }

    fun isSystemFlagEnabled(): Boolean = systemUseCase.isCanada()

    /**
     * The context is not used; the answer comes only from the system repository.
     */
    @Suppress("UNUSED_PARAMETER")
    fun isSystemSupported(context: Context): Boolean =
        systemRepository.isSpecialDevice()

    fun onSessionExpired() {
        Log.i(logger.tag, logger.prefix + LogUtils2.format("onAppSessionExpired", 0))
        appSessionActive = false
    }

    /**
     * The flag is set at once, before loadRegion finishes.
     */
    fun startSession() {
        viewModelScope.launch { onboardingLocalRepository.loadRegion() }
        appSessionActive = true
    }

    /**
     * A StateFlow ignores a value equal to its current one, so collectors are not notified again.
     */
    fun updateSessionState(value: Boolean) {
        viewModelScope.launch { sessionState.emit(value) }
    }


    fun updatePrivacyFlag(value: Boolean) {
        viewModelScope.launch {
            consentCheckedState.emit(value)
        }

    }


    /**
     * Errors of the onboarding request, for the connection error message.
     */
    val userFlow by lazy(LazyThreadSafetyMode.NONE) {
        onboardingRepository.observeOnboardingFlag().map { it is Result.Error }
    }

    /**
     * The optional-items popup never offers PN consent: its choices leave the PN consent as it is.
     */
    fun disablePnConsent() = selectedOptions.remove(ConsentType.PN.name)

    /**
     * Loads the legal state from the server again; true when it arrived.
     */
    suspend fun fetchConsentStatus(): Boolean {
        // The answer reflects whatever legal state the repository holds when loadServerLegal
        // returns.
        onboardingRepository.loadServerLegal(true)
        return onboardingRepository.observeLegal().value is Result.Success
    }

    /**
     * Only reloads the server legal state; force defaults to true.
     */
    fun savePnConsent(force: Boolean = true) {
        viewModelScope.launch {
            onboardingRepository.loadServerLegal(force)
        }
    }

    suspend fun saveOption(type: ConsentType, source: ConsentSource) =
        onboardingRepository.saveProfile(type, source)

    suspend fun loadOnboardingState() = onboardingRepository.loadState()


    fun saveOptionChecked(optionType: ConsentType, flag: Boolean) {
        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.format("setCheckedOption $optionType(${optionType.name}) $flag", 0)
        )
        selectedOptions[optionType.name] = flag
        emitRefresh()
    }

    fun isOptionChecked(type: ConsentType): Boolean = selectedOptions[type.name] == true

    /**
     * Options are saved on ioDispatcher. If the save fails, nothing else happens and the callback
     * is not called. Example: PN is committed as true, and the user sets PN to false during the
     * save. PN stays pending as false, because only entries whose value is unchanged are removed.
     */
    fun commitOptions(callback: (() -> Unit)? = null) {
        val options = mutableMapOf<ConsentType, Boolean>()
        // The snapshot fixes what is saved and what is later cleared, whatever edits follow.
        val committed = HashMap(selectedOptions)
        committed.forEach { (key, value) ->
            val optionType = ConsentType.fromName(key)
            // Names that are not a known ConsentType, or whose key is empty, are dropped.
            if (optionType != null && optionType.key.isNotEmpty()) {
                options[optionType] = value
            }
        }

        viewModelScope.launch(ioDispatcher) {
            val succeeded = onboardingRepository.saveSettings(options)
            if (!succeeded) return@launch

            withContext(Dispatchers.Main) {
                committed.forEach { (key, value) ->
                    if (selectedOptions[key] == value) selectedOptions.remove(key)
                }
            }

            resetOnboarding()

            // Suspends until eventChannel subscribers receive the value, so the callback waits for
            // them.
            eventChannel.emit(true)

            // Runs on ioDispatcher, not on the main thread.
            callback?.invoke()

        }
    }

    fun clearSettings() {
        viewModelScope.launch {
            // The save result is ignored.
            onboardingRepository.saveSettings(emptyMap())
        }
    }

    /**
     * Returns null if no successful legal state arrives within 5000 ms. If the user has consented
     * overall, the answer is true. Otherwise it follows the PN entry, and a missing PN entry gives
     * false.
     */
    suspend fun checkPnConsent() = withTimeoutOrNull(TimeUnit.SECONDS.toMillis(5)) {
        var hasConsentedPN = true
        val result = onboardingRepository.observeLegal().map { it as? Result.Success }.filterNotNull().first()
        val consentState = result.data as LegalResponse
        if (!consentState.hasConsented) hasConsentedPN = consentState.legal[ConsentType.PN.key]?.consented == true

        Log.i(logger.tag, logger.prefix + LogUtils2.format("hasConsentedPN: $hasConsentedPN", 0))
        hasConsentedPN
    }

    fun resetConsentState() {
        viewModelScope.launch {
            onboardingLocalRepository.saveAgreement(false)
        }
    }

    /**
     * Returns null for any flow that is not a MutableSharedFlow.
     */
    fun asMutableSharedFlow(flow: Flow<Boolean>): MutableSharedFlow<Boolean>? =
        flow as? MutableSharedFlow<Boolean>

    /**
     * Uses setValue, so call it on the main thread.
     */
    fun setOptionFlag(value: Boolean) {
        _optionFlagState.value = value
    }

    fun setToggleState(value: Boolean) {
        // A new holder each time, so the same value again still reaches observers as a fresh
        // event.
        _legalAgreementState.value = SingleUseHolder(value)
    }

}
