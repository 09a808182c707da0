/*
 * Pushes the app's account state and system information into the Braze SDK and logs custom events
 * to it. stop() runs configureBraze first, so the SDK is configured and enabled before initUser
 * and observeAccountChanges call changeUser on it. initUser and observeAccountChanges map account
 * and profile data into a UserInfo and apply it to the current Braze user, together with consent
 * and country attributes. The last applied UserInfo is kept so that account emissions equal to it
 * are skipped. destroy cancels the observer, flushes queued data, clears the configuration,
 * unregisters the lifecycle listener and disables the SDK.
 */
package com.samsung.android.app.spage.news.analytics.braze

import android.app.Application
import android.content.Context
import com.braze.Braze
import com.braze.BrazeUser
import com.braze.configuration.BrazeConfig
import com.braze.enums.Month
import com.braze.push.BrazeNotificationFactory
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.SamsungAccountData
import com.samsung.android.app.spage.common.account.SamsungAccountProfile
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.ktx.gson.toJson2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.domain.buildconfig.BuildFlagProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import org.json.JSONArray
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class BrazeUserSync(
    private val context: Context,
    private val appInfo: BrazeStatus,
    private val braze: Braze = Braze.getInstance(context),
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KoinComponent, BrazeTracker, CoroutineScope {

    /**
     * This scope's context is exposed as coroutineContext, so every bare launch in this class runs
     * on this dispatcher, which is IO by default.
     */
    private val scope = CoroutineScope(dispatcher)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Holds the latest value of each account flow so both can be mapped into one UserInfo; either
     * side may be null, and its fields then become null in the result.
     */
    data class AccountWithProfile(val account: SamsungAccountData?, val profile: SamsungAccountProfile?)

    /**
     * Accepts only yyyyMMdd strings with a year from 1900 to 2099, a month from 01 to 12 and a day
     * from 01 to 31. For example, "19991231" matches and "20001301" fails on the month. The day is
     * not checked against the month, so "20230231" also matches.
     */
    private val datePattern = "^(19|20)\\d{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])$"

    private val logTag = "Braze"

    private val subscriptionGroup: String = context.getString(SpageStringIds.braze_subscription_group)

    private val accountManager: AccountRepository by inject()

    private val systemRepository: SystemRepository2 by inject()

    val brazeRepository: BrazeUserRepository by inject()

    private val logger: DebugLog by lazy { createLogger() }

    /**
     * Holds the last UserInfo pushed to Braze. It starts as a default UserInfo and is compared
     * with each new account emission.
     */
    private var userInfo: UserInfo = UserInfo()

    /**
     * Keeps the observer's handle so that a repeated observeAccountChanges or a destroy can cancel
     * it.
     */
    private var accountJob: Job? = null

    fun initUser() {
        val account = accountManager.signInFlow.value
        // The profile is kept only if the login state is that profile type; otherwise it is null.
        val profile = accountManager.loginStateFlow.value as? SamsungAccountProfile
        logger.i("initUser ${DebugLog.maskValue(account)} ${DebugLog.maskValue(profile)}")
        applyUserInfo(AccountWithProfile(account, profile).toUserInfo())
    }

    fun observeAccountChanges() {
        // Cancelling the previous job keeps a single collector alive when this method is called
        // again.
        accountJob?.cancel()
        accountJob = launch {
            // combine emits whenever either flow emits, once both have a value.
            // distinctUntilChanged drops UserInfo values equal to the previous one. collectLatest
            // cancels a running block when a newer value arrives.
            accountManager.signInFlow.combine(accountManager.loginStateFlow) { account, profile ->
                logger.i("listener new >> ${DebugLog.maskValue(account)} ${DebugLog.maskValue(profile)}")
                AccountWithProfile(account, profile as? SamsungAccountProfile).toUserInfo()
            }.distinctUntilChanged().collectLatest { accountInfo ->
                logger.i("account << ${DebugLog.maskValue(userInfo)}")
                logger.i("account >> ${DebugLog.maskValue(accountInfo)}")
                // This also skips the value initUser already applied, so the first emission does
                // not repeat changeUser for the same user.
                if (accountInfo != userInfo) {
                    applyUserInfo(accountInfo)
                }
            }
        }
    }

    fun updateConsent(user: BrazeUser) {
        // This runs asynchronously, so the consent attributes are written only after awaitSdkReady
        // resumes, possibly after updateAccountInfo has returned.
        launch {
            appInfo.awaitSdkReady().let { consentInfo ->
                val consentStatus = consentInfo
                logger.i("consent state: $consentStatus")
                // A record that is not valid leaves both attributes untouched.
                if (consentStatus.isValidConsentRecord()) {
                    // Any state other than Agreed is stored as false. For example, Agreed with
                    // countryIso3 "KOR" sets marketing_consent_KOR to true and
                    // most_recent_marketing_consent_country to "KOR".
                    val consent = consentStatus.consent == BrazeConsent.Agreed
                    user.setCustomUserAttribute(
                        "marketing_consent_${consentStatus.countryIso3}",
                        consent,
                    )
                    user.setCustomUserAttribute(
                        "most_recent_marketing_consent_country",
                        consentStatus.countryIso3,
                    )
                    logger.d("Updated >> $consent $consentStatus")
                }
            }
        }
    }

    fun setDateOfBirth(user: BrazeUser, date: String) {
        // An empty string, which updateAccountInfo passes when the birthday is null, sets nothing.
        if (date.isEmpty()) return

        val validFormat = Regex(datePattern).matches(date)
        if (validFormat) {
            // The regex already guarantees eight digits, so these parses succeed. For example,
            // "19850704" gives y=1985, m=7 and d=4.
            val y = date.substring(0, 4).toIntOrNull()
            val m = date.substring(4, 6).toIntOrNull()
            val d = date.substring(6, 8).toIntOrNull()
            when {
                y == null || m == null || d == null -> return
                // The lookup uses m - 1, so month 7 is looked up as 6. If getMonth returns null,
                // no date is set.
                m in 1..12 -> Month.getMonth((m - 1))?.let { month ->
                    user.setDateOfBirth(y, month, d)
                }

                else -> return
            }
        }
    }

    /**
     * Returns false without calling the repository when Braze has no user id. A null group falls
     * back to the group name read from string resources.
     */
    override suspend fun updateSubscription(group: String?, subscribe: Boolean): Boolean {
        val userId = braze.currentUser?.userId
        return when {
            userId.isNullOrEmpty() -> {
                logger.i("trackUser : userId is null or empty")
                false
            }

            else -> brazeRepository.upsertUserAttribute(userId, group ?: subscriptionGroup, subscribe)
        }
    }

    /**
     * With no user id, the result is true and nothing is wiped. Otherwise the repository's answer
     * is returned, and a true answer also wipes all local Braze data.
     */
    override suspend fun isEligible(): Boolean {
        val userId = braze.currentUser?.userId
        return when {
            userId.isNullOrEmpty() -> {
                logger.i("deleteUser : userId is null or empty")
                true
            }

            else -> brazeRepository.findUserAttribute(userId).also { deleted ->
                if (deleted) {
                    Braze.wipeData(context)
                }
            }
        }
    }

    fun updateAccountInfo(user: BrazeUser, info: UserInfo) {
        logger.d("updateAccountInfo")

        user.setEmail(info.email)
        user.setFirstName(info.givenName)
        user.setLastName(info.familyName)
        setDateOfBirth(user, info.birthday ?: "")
        // Consent is written later, from a coroutine, not before this method returns.
        updateConsent(user)
    }

    override suspend fun updateUserProfile(
        provider: String?,
        country: String?,
        deviceResolution: String?,
        sdkVersion: String?,
    ): Boolean {
        // Both provider and country must be non-empty. A missing resolution or SDK version is sent
        // as an empty string.
        if (!provider.isNullOrEmpty() && !country.isNullOrEmpty()) {
            return brazeRepository.syncUserProfile(provider, country, deviceResolution.orEmpty(), sdkVersion.orEmpty())
        }
        return false
    }

    override fun stop() {
        logger.i("init")

        configureBraze()

        // Applies the current account immediately. The observer started next handles later
        // changes, and its equality check prevents re-applying the same value.
        initUser()
        observeAccountChanges()
    }

    override fun destroy() {
        logger.d("onDestroy (${braze.currentUser?.userId})")
        accountJob?.cancel()
        accountJob = null

        // Requests that queued data be sent before the configuration is cleared and the SDK is
        // disabled.
        braze.requestImmediateDataFlush()
        Braze.configure(context, null)
        (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(
            LifecycleListenerHolder.INSTANCE.lifecycleListener,
        )
        Braze.disableSdk(context)
    }

    override fun setBooleanAttribute(attributeName: String, value: Boolean): Boolean {
        val result = braze.currentUser?.setCustomUserAttribute(attributeName, value)
        logger.d("$attributeName(!:${result}) $value")
        // Returns false when there is no current user.
        return result ?: false
    }

    override fun setStringAttribute(attributeName: String, value: String): Boolean {
        // Values over 255 characters throw only when the SDK is initialized; otherwise no length
        // check is made.
        if (value.length > 255 && appInfo.isSdkInitialized) {
            throw IllegalStateException("The value of $attributeName should be within 255 characters")
        }

        val result = braze.currentUser?.removeFromCustomAttributeArray(attributeName, value)
        logger.d("$attributeName(-:${result}) $value")
        return result ?: false
    }

    override fun setAttributeArray(attributeName: String, value: JSONArray): Boolean {
        val result = braze.currentUser?.setCustomUserAttribute(attributeName, value)
        logger.d("$attributeName(*:${result}) $value")
        return result ?: false
    }

    override fun setCustomAttribute(attributeName: String, value: String): Boolean {
        if (value.length > 255 && appInfo.isSdkInitialized) {
            throw IllegalStateException("The value of $attributeName should be within 255 characters")
        }
        // Adds the value to the array attribute instead of replacing the attribute, and returns
        // false when there is no current user.
        val result = braze.currentUser?.addToCustomAttributeArray(attributeName, value)
        logger.d("$attributeName(+:${result}) $value")
        return result ?: false
    }

    override fun logCustomEvent(
        eventName: String,
        properties: Map<*, *>?,
        addCommonProperties: Boolean,
    ) {
        // When true, the common properties form the base map and the caller's properties are put
        // over them, so a caller key such as "mcc" replaces the device value.
        when (addCommonProperties) {
            true -> {
                val commonProperties = buildCommonProperties().apply {
                    @Suppress("UNCHECKED_CAST")
                    properties?.let { putAll(it as Map<String, Any>) }
                }
                logEvent(eventName, commonProperties)
            }

            false -> {
                @Suppress("UNCHECKED_CAST")
                logEvent(eventName, properties as Map<String, Any>?)
            }
        }
    }


    override fun type(): BrazeLoggerType {
        return BrazeLoggerType.ServerLogger
    }


    private fun createLogger(): DebugLog {
        return DebugLog().apply {
            this.tag = "BrazeLoggerImpl"
        }
    }

    fun logEvent(eventName: String, properties: Map<String, Any>?) {
        // Null properties log the event without any properties.
        val brazeProperties = properties?.let { BrazeUtils.toBrazeProperties(it) }
        braze.logCustomEvent(eventName, brazeProperties)

        DebugLog.dispatchLog(tag = logTag,
            message = { "$eventName (userId:${braze.currentUser?.userId})" },
            description = { brazeProperties?.toJson2() ?: "" },
        )
    }

    fun configureBraze() {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
            LifecycleListenerHolder.INSTANCE.lifecycleListener,
        )

        // Logging is enabled only when the SDK is initialized and push is allowed.
        setLogging(appInfo.isSdkInitialized && appInfo.isPushAllowed)
        val config: BrazeConfig = BrazeConfigFactory.createBrazeConfig(context)

        Braze.apply {
            // The notification factory is set before configure and enableSdk.
            customBrazeNotificationFactory = BrazeNotificationFactory()

            configure(context, config)
            enableSdk(context)
        }
    }

    fun buildCommonProperties(): MutableMap<String, Any> {
        val mcc = systemRepository.getMcc()
        val mnc = systemRepository.getMnc()
        val csc = systemRepository.getCscCode()
        // "Y" when in-app messaging is enabled, otherwise "N".
        val pnAgreeYn = if (appInfo.isInAppMessagingEnabled) "Y" else "N"

        return mutableMapOf(
            "mcc" to mcc,
            "mnc" to mnc,
            "csc" to csc,
            "pnAgreeYn" to pnAgreeYn,
        )
    }

    fun AccountWithProfile.toUserInfo(): UserInfo {
        return UserInfo(
            givenName = this.profile?.givenName,
            familyName = this.profile?.familyName,
            birthday = this.account?.auth?.birthday,
            email = this.account?.accountName,
            isSignedIn = this.account?.isSignedIn == true,
            accountCountryIso3 = this.account?.auth?.regionCountryIso3,
            serviceCountryIso3 = BrazeUtils.getCountryCode(systemRepository.getCountryCodeInfo(true)),
            guid = this.account?.auth?.guid,
        )
    }

    fun applyUserInfo(userInfo: UserInfo) {
        // Requests a flush before changeUser, so data queued for the previous user is sent before
        // the switch.
        braze.requestImmediateDataFlush()
        logger.i("change ${DebugLog.maskValue(this.userInfo)} >> ${DebugLog.maskValue(userInfo)}")
        // The value is stored before the guid checks, so a null or invalid guid still becomes the
        // baseline. It is not applied again until the account data changes.
        this.userInfo = userInfo

        // A null guid sends nothing to Braze.
        userInfo.guid?.let {
            if (!userInfo.hasValidGuid()) {
                // When BuildFlagProvider is enabled, an invalid guid throws IllegalStateException;
                // otherwise the method returns without changing the user.
                check(!BuildFlagProvider.isEnabled()) { "it's not valid format for guid" }
                return
            }

            braze.apply {
                changeUser(it)
                // The callback receives the user selected by changeUser. The profile fields and
                // the four SN_ country and version attributes are then written to that user.
                getCurrentUser { user ->
                    val countryCodeInfo = systemRepository.getCountryCodeInfo(withLocale = false)
                    val oneUiVersion = systemRepository.getOneUiVersion()
                    logger.i(">> ${DebugLog.maskValue(user.userId)} ui:$oneUiVersion $countryCodeInfo")
                    updateAccountInfo(user, userInfo)

                    with(user) {
                        setCustomUserAttribute("SN_country_code", countryCodeInfo.code)
                        setCustomUserAttribute(
                            "SN_country_code_iso3",
                            BrazeUtils.getCountryCode(countryCodeInfo),
                        )
                        setCustomUserAttribute("SN_country_code_source", countryCodeInfo.source.name)
                        setCustomUserAttribute("SN_most_recent_used_one_ui_version", oneUiVersion)
                    }
                }
            }
        }
    }

}
