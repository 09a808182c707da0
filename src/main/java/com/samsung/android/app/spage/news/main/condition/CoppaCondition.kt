/*
 * Gates the main screen on an age check, tied to the ON_START lifecycle event. isAttached runs
 * meetsAgeRequirement and logs the outcome. bindFragment moves the nav host from its current
 * destination to the common error screen. The age check applies only when the country check
 * reports the United States and the signed-in session carries birth info.
 */
package com.samsung.android.app.spage.news.main.condition

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.domain.system.usecase.CountryIdentificationUseCase
import com.samsung.android.app.spage.common.ktx.navigation.navigateSafely
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.main.manager.ViewStateHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CoppaCondition : ViewStateHolder, KoinComponent {
    private val logger by lazy { DebugLog().apply { setTag("CoppaCondition") } }
    private val accountRepository by inject<AccountRepository>()
    private val systemUseCase: CountryIdentificationUseCase by inject()

    override val state: Lifecycle.Event
        get() = Lifecycle.Event.ON_START

    override fun bindFragment(activity: FragmentActivity) {
        logger.i("onUnsatisfactoryConditions")
        (activity.supportFragmentManager.findFragmentById(ViewIdResources.nav_host_fragment) as? NavHostFragment)?.let { navFragment ->
            val navController = navFragment.navController
            // With no NavHostFragment or no current destination, nothing is navigated.
            navController.currentDestination?.let { currentDestination ->
                navController.navigateSafely(
                    currentDestination.id, ViewIdResources.action_move_to_common_error_screen
                )
            }
        }
    }

    override fun isAttached(): Boolean {
        return meetsAgeRequirement().also {
            if (it) {
                logger.i("CoppaCondition Success")
            } else {
                logger.i("CoppaCondition Fail")
            }
        }
    }

    // Signed-in accounts younger than 13 do not satisfy the condition
    fun meetsAgeRequirement(): Boolean {
        val isCoppaCountry = systemUseCase.isUnitedStates()
        // Outside the United States, or without verified birth info, the check passes.
        return if (isCoppaCountry && hasVerifiedBirthInfo()) {
            // Age 12 gives false and 13 gives true, while a null session or age falls back to
            // true.
            accountRepository.getSession()?.age?.let { age -> age >= 13 } ?: true
        } else {
            true
        }
    }

    fun hasVerifiedBirthInfo(): Boolean {
        // A null session fails both session comparisons, so a missing session returns false.
        return accountRepository.isLoggedIn() &&
            accountRepository.getSession()?.isSignedIn == true &&
            accountRepository.getSession()?.ageOrNull != null
    }
}
