/*
 * Decides whether an app rating prompt may be shown by joining locally stored per-event counts and
 * flags, a remote config support flag, and store-side deeplink and authority values. Each
 * engagement event updates its count and then runs checkAllCriteria against
 * AppRatingRules.defaultRules, which sets the shouldShow flag once at least two event types meet
 * their rules. observeEligibility folds shouldShow, the enabled state, remote validity and the
 * last action into one boolean stream. loadRatingState resets the last action and refreshes store
 * authority when the cooldown allows, and an account session handler registered at construction
 * triggers a state update on session callbacks.
 */
package com.samsung.android.app.spage.news.data.apprating.repository

import android.util.Log
import com.samsung.android.app.spage.common.account.SamsungAccountSignManager
import com.samsung.android.app.spage.common.account.interfaces.AccountSessionHandler
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.toLogString
import com.samsung.android.app.spage.news.data.apprating.datasource.AppRatingLocalDataSource
import com.samsung.android.app.spage.news.data.apprating.datasource.GalaxyStoreRemoteDataSource
import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingCriteria
import com.samsung.android.app.spage.news.domain.apprating.entity.AppRatingEvent
import com.samsung.android.app.spage.news.domain.apprating.repository.AppRatingRepository
import com.samsung.android.app.spage.news.domain.config.repository.ConfigRepository
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * When a non-null handler is passed in, registerAccountListener does nothing, so no handler is
 * added to the sign manager.
 */
class AppRatingRepositoryImpl2(
    @Volatile private var accountListener: AccountSessionHandler? = null,
) : AppRatingRepository, KoinComponent
{
    private val logger: DebugLog by lazy { createLogger() }
    private val appRatingDataSource: AppRatingLocalDataSource by inject()
    private val preferenceDataSource: GalaxyStoreRemoteDataSource by inject()
    private val configRepository: ConfigRepository by inject()

    init
    {
        registerAccountListener()
    }

    private fun createLogger() = DebugLog().apply { tag = "AppRatingRepositoryImpl" }

    // Runs once from init; all three callbacks of the created handler log and then call
    // clearUserData.
    private fun registerAccountListener() {
        if (accountListener == null) {
            synchronized(this) {
                accountListener = object : AccountSessionHandler {
                    override fun clearSession() {
                        logger.d { "onSignInNow".toLogString(0) }
                        clearUserData()
                    }

                    override suspend fun requestToken() {
                        logger.d { "onNotSamePreviousUser".toLogString(0) }
                        clearUserData()
                    }

                    override suspend fun refreshToken() {
                        logger.d { "onSignOutNow".toLogString(0) }
                        clearUserData()
                    }
                }

                logger.i { "registerAccountListener()".toLogString(0) }
                accountListener?.let {
                    SamsungAccountSignManager.getOrCreate().addListener(it)
                }
            }
        }
    }

    private fun observeRatingEnabled(): Flow<Boolean> {
        // Both sources must be true, for example enabled=true and support=false gives false;
        // distinctUntilChanged drops repeated results.
        return combine(appRatingDataSource.observeEnabled(), observeConfigSupport()) { enabled, support -> enabled && support }
            .distinctUntilChanged()
    }

    // Valid only when the deeplink URI is non-empty and authority is true; the log shows "empty"
    // in place of a blank URI.
    private fun observeRemoteDataValid(): Flow<Boolean> {
        return combine(
            preferenceDataSource.deeplinkUri,
            preferenceDataSource.hasAuthority,
        ) { uri, hasValidAuth -> (uri.isNotEmpty() && hasValidAuth).also {
            logger.d { "isRemoteDataValid ${uri.ifEmpty { "empty" }} $hasValidAuth".toLogString(0)}
        } }
    }

    // True when the remote data is invalid or the last check is more than a day away from now
    private suspend fun isCooldownElapsed(): Boolean {
        // Invalid remote data counts as an elapsed cooldown, so loadRatingState requests authority
        // again.
        if (!observeRemoteDataValid().first())
        {
            return true
        }
        val lastCheckTime = preferenceDataSource.lastCheckedTime.first()
        val now = System.currentTimeMillis()
        // abs makes a last-check time in the future count as well; 30 hours apart gives
        // 108,000,000 ms, above the 86,400,000 ms of one day, so the result is true.
        val diff = abs(lastCheckTime - now)

        return diff > TimeUnit.DAYS.toMillis(1)
    }

    private fun clearUserData() {
        preferenceDataSource.launchStateUpdate()
    }

    // Writes the enabled flag that observeRatingEnabled combines with config support.
    override suspend fun setAppRatingShown(appRatingShown: Boolean) {
        appRatingDataSource.setEnabled(appRatingShown)
    }

    override fun observeRating(type: AppRatingEvent) = appRatingDataSource.observeValue(type)

    override fun observeEligibility(): Flow<Boolean> {
        // All four inputs must hold; a last action with no matching rule, or whose rule cannot
        // make a popup, yields false.
        return combine(
            appRatingDataSource.observeShouldShow(),
            observeRatingEnabled(),
            observeRemoteDataValid(),
            appRatingDataSource.action()
        ) { shouldShow, enabled, remoteDataValid, lastAction ->
            (shouldShow && enabled && remoteDataValid && lastAction.isEnabled() == true).also {
                logger.i { "isReadyToShow $shouldShow $enabled $remoteDataValid $lastAction".toLogString(0) }
            }
        }.distinctUntilChanged()
    }

    override fun observeRatingPrompt() = preferenceDataSource.deeplinkUri

    override fun observeRatingResult() = preferenceDataSource.hasAuthority

    override suspend fun loadRatingState() {
        // Returns without touching the last action when rating is disabled.
        if (!observeRatingEnabled().first()) return

        // Sets the last action to NoAction before the cooldown check.
        appRatingDataSource.emitAction(AppRatingEvent.NoAction)

        if (isCooldownElapsed()) {
            preferenceDataSource.requestAuthorityIfAvailable()
        } else {
            logger.d { "no need to update GS info".toLogString(0) }
        }
    }

    override suspend fun onUserEngagementEventHappened(
        event: AppRatingEvent,
        value: Int?
    ) {
        // NoAction is never counted or checked.
        if (event == AppRatingEvent.NoAction) return
        val isAvailable = observeRatingEnabled().first()
        logger.d { "onUserEngagementEventHappened $event isAvailable:$isAvailable".toLogString(0) }
        if (!isAvailable) return

        // A non-null value overwrites the stored count, while null adds one to it.
        if (value != null)
        {
            appRatingDataSource.setValue(event, value)
        } else {
            appRatingDataSource.incrementValue(event)
        }
        // Runs after the count update so the new value is used by the threshold checks.
        checkAllCriteria(event)
    }

    override suspend fun clearRatingData() {
        preferenceDataSource.refresh()
    }

    private fun AppRatingEvent.isEnabled(): Boolean {
        return findCriteria(this)?.canMakePopup ?: false
    }

    private suspend fun checkAllCriteria(lastEvent: AppRatingEvent) {
        // Only an event whose rule allows a popup can start the evaluation.
        val popupEnabled = findCriteria(lastEvent)?.canMakePopup ?: false
        if (!popupEnabled) {
            logger.d { "checkAllCriteria $lastEvent cannot make popup prompt".toLogString(0) }
            return
        }

        var satisfiedEventCount = 0

        // Walks every enum value; if lastEvent itself fails, the method returns before counting,
        // so shouldShow is left as it was.
        for (type in AppRatingEvent.values()) {
            val metCurrentEvent = type.hasMetCriteria()

            if (type == lastEvent && !metCurrentEvent) {
                logger.d { "checkAllCriteria last event:$lastEvent not satisfied".toLogString(0)}
                return
            }

            logger.d {
                if (metCurrentEvent)
                {
                    "checkAllCriteria $lastEvent satisfied"
                } else {
                    "checkAllCriteria $lastEvent not satisfied"
                }.toLogString(0)
            }
            if (metCurrentEvent) satisfiedEventCount++
        }

        val MIN_REQUIRED_ENGAGED_EVENTS = 2
        // For example, three types meeting their rules gives 3 ≥ 2 and sets shouldShow; this
        // method never sets it back to false.
        if (satisfiedEventCount >= MIN_REQUIRED_ENGAGED_EVENTS) {
            logger.d { "checkAllCriteria matched count:$satisfiedEventCount".toLogString(0) }
            appRatingDataSource.setShouldShow(true)
        }
    }

    private fun findCriteria(event: AppRatingEvent): AppRatingCriteria? {
        // Returns the first rule for the event, or null when none matches.
        return AppRatingRules.defaultRules.find { it.type == event }
    }

    private suspend fun isCountReachedSuspend(criteria: AppRatingCriteria): Boolean {
        val count = appRatingDataSource.observeValue(criteria.type).first()
        // Reads the current stored count once and compares it with the rule's threshold.
        return count >= criteria.threshold
    }

    private suspend fun AppRatingEvent.hasMetCriteria(): Boolean {
        logger.d { "hasMetCriteria $this".toLogString(0) }
        val currentCriteria = findCriteria(this) ?: return false
        if (!isCountReachedSuspend(currentCriteria)) {
            return false
        }
        // A dependent type with no rule is skipped; any dependent below its own threshold fails
        // the check.
        currentCriteria.dependentTypes?.forEach { dependentType ->
            val dependentCriteria = findCriteria(dependentType)
            if (dependentCriteria != null && !isCountReachedSuspend(dependentCriteria))
            {
                return false
            }
        }

        logger.d { "$this type has met the criteria".toLogString(0) }
        return true
    }

    private fun observeConfigSupport(): Flow<Boolean> {
        // Null content or a missing rating config maps to false.
        return configRepository.observeClientVersion()
            .map { content ->
                content?.appRatingConfig?.support == true
            }
    }
}
