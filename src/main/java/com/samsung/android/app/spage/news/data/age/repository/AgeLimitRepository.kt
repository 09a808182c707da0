/*
 * Decides which age-related popup, if any, the app should show, and reports the age limit for the
 * current country. getAgeGroup walks a fixed chain and stops at the first match: a developer
 * override, then a logged-in user with an empty email, then a session age below the country limit,
 * then a logged-in user with no age. The country limit comes from getAge, which matches the system
 * country code against AgeLimitLevel entry names and falls back to the largest limit among all
 * entries.
 */
package com.samsung.android.app.spage.news.data.age.repository

import android.util.Log
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.repository.SystemRepository2
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.domain.age.entity.AgeGroup
import com.samsung.android.app.spage.news.domain.age.entity.AgeLimitLevel
import com.samsung.android.app.spage.news.domain.age.repository.AgeRepository
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Age limit policy evaluator for the current age group.
 *
 * Determines the required age limit based on the system's country code
 * and the user's entered age to decide whether content access is allowed.
 * Checks account info validity and logged-in state before considering age.
 */
class AgeLimitRepository : AgeRepository, KoinComponent {
    private val logger by lazy { createLogger() }

    private val accountManager: AccountRepository by inject()
    private val systemInfoRepository: SystemRepository2 by inject()
    private val developerRepository: DeveloperRepository by inject()

    /**
     * Computed on first read and then cached for the life of the instance, so AgeLimitLevel is
     * scanned only once.
     */
    @get:JvmName("lazyMaxAgeLimit")
    private val maxAgeLimit: Int by lazy { computeMaxAgeLimit() }

    /**
     * Branch order decides the result: a logged-in user with an empty email and no birthday gets
     * ACCOUNT_INFO_FAIL, not EMPTY_AGE. The override compares against "NONE" case-sensitively, so
     * "none" still reaches popupFromStatus, which maps it to null.
     */
    override fun getAgeGroup(): AgeGroup? =
        if (developerRepository.isLoggingEnabled() && !developerRepository.getReadConfig().limitedAgeStatus.equals("NONE", ignoreCase = false)) {
            popupFromStatus(developerRepository.getReadConfig().limitedAgeStatus)
        } else if (isAccountInfoInvalid()) { // Logged in without account info
            // Only the email length is logged, and it is 0 on this path.
            Log.i(logger.tag, logger.prefix + LogUtils2.format("Show invalid account, ${accountManager.userEmail.length}", 0))
            AgeGroup.ACCOUNT_INFO_FAIL
        } else if (isLimitedAgeUser()) { // Age is lower than required for the country
            Log.i(logger.tag, logger.prefix + LogUtils2.format("Show Limited age popup", 0))
            AgeGroup.LIMITED_AGE
        } else if (hasNoBirthday()) { // Input date of birth
            Log.i(logger.tag, logger.prefix + LogUtils2.format("Show No age popup", 0))
            AgeGroup.EMPTY_AGE
        } else {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("No popup needed", 0))
            null
        }

    /**
     * Reruns the whole chain, logging included, on each call, and is true only when the chain
     * yields LIMITED_AGE, whether from real data or the developer override.
     */
    override fun isAgeVerified(): Boolean = getAgeGroup() == AgeGroup.LIMITED_AGE

    override fun getAge(): Int {
        // The code is upper-cased and compared with each entry name, so "de" would match an entry
        // named DE if one exists. A code with no matching entry gets the largest limit, which is
        // the strictest result.
        val countryCode = systemInfoRepository.getCountryCode()
        for (level in AgeLimitLevel.values()) {
            if (countryCode.uppercase() == level.name) {
                return level.ageLimit
            }
        }
        return getMaxAgeLimit()
    }

    /**
     * Statuses must match exactly, including case; null or any other string, such as "NONE",
     * yields null.
     */
    fun popupFromStatus(limitedAgeStatus: String?): AgeGroup? =
        when (limitedAgeStatus) {
            "ACCOUNT_INFO_FAIL" -> {
                Log.i(logger.tag, logger.prefix + LogUtils2.format("D. Show invalid account, Fake", 0))
                AgeGroup.ACCOUNT_INFO_FAIL
            }

            "LIMITED_AGE" -> {
                Log.i(logger.tag, logger.prefix + LogUtils2.format("D. Show Limited age popup", 0))
                AgeGroup.LIMITED_AGE
            }

            "EMPTY_AGE" -> {
                Log.i(logger.tag, logger.prefix + LogUtils2.format("D. Show No age popup", 0))
                AgeGroup.EMPTY_AGE
            }

            else -> {
                Log.i(logger.tag, logger.prefix + LogUtils2.format("D. No popup needed", 0))
                null
            }
        }

    fun getMaxAgeLimit(): Int = maxAgeLimit

    /**
     * The check is inclusive: with a limit of 16, age 16 is allowed and 15 is not.
     */
    fun isAgeAllowed(age: Int): Boolean = age >= getAge()

    /**
     * A logged-out user never counts as invalid, whatever the email holds.
     */
    fun isAccountInfoInvalid(): Boolean = accountManager.isLoggedIn() && accountManager.userEmail.isEmpty()

    fun isLimitedAgeUser(): Boolean {
        // A missing session or age returns false before login is checked, which leaves that user
        // to hasNoBirthday.
        val age = accountManager.getSession()?.ageOrNull ?: run {
            Log.i(logger.tag, logger.prefix + LogUtils2.format("User has not entered birth day", 0))
            return false
        }

        return accountManager.isLoggedIn() && !isAgeAllowed(age)
    }

    fun hasNoBirthday(): Boolean {
        val age = accountManager.getSession()?.ageOrNull
        // A null session counts as having no birthday, but only for a logged-in user.
        return accountManager.isLoggedIn() && (age == null)
    }

    companion object {
        /**
         * 모든 AgeLimitLevel entry를 순회하여 가장 높은 ageLimit 값을 반환합니다.
         */
        @JvmStatic
        fun computeMaxAgeLimit(): Int {
            // Starting at Int.MIN_VALUE lets any entry win. With no entries the result stays
            // Int.MIN_VALUE, and isAgeAllowed would then accept every age for unmatched countries.
            var maxLimit = Int.MIN_VALUE
            for (level in AgeLimitLevel.values()) {
                maxLimit = maxOf(maxLimit, level.ageLimit)
            }
            return maxLimit
        }

        private fun createLogger(): DebugLog = DebugLog().apply { setTag("AgeLimitRepository") }
    }
}
