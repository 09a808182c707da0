/*
 * Decides whether the sign-in screen should be shown and shows it as one step of a task sequence.
 * isNeedToRunTask reads the first sign-out state from AccountRepository and, in the
 * not-initialized case, also reads the developer server config. execute launches the sign-in
 * intent through a launcher that is only weakly referenced. The launched activity's result then
 * either completes this task or cancels the whole sequence. onRelease clears the launcher
 * reference.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.samsung.android.app.spage.common.account.AccountException
import com.samsung.android.app.spage.common.account.AccountRepository
import com.samsung.android.app.spage.common.account.AccountResult
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.developer.repository.DeveloperRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.ref.WeakReference

class AccountSignInTask(launcher: ActivityResultLauncher<Intent>?) : SequentialTask(), KoinComponent {
    private val taskName: String = "AccountSignInSequentialTask"
    override fun label() = taskName
    private val logger: DebugLog by lazy { DebugLog(taskName) }
    private val accountManager: AccountRepository by inject()
    private val developerRepository: DeveloperRepository by inject()
    /**
     * Held weakly so the task does not keep the launcher alive; onRelease clears it.
     */
    private val launcherRef: WeakReference<ActivityResultLauncher<Intent>?> = WeakReference(launcher)

    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        // firstOrNull takes the current sign-out state; an empty flow yields null, which, like
        // Success, falls to the last branch and skips the task.
        return when (val signOutState = accountManager.getSignOutFlow().firstOrNull()) {
            AccountResult.NotInitialized -> {
                // In the NotInitialized state, the server config's skipSignIn flag can bypass
                // sign-in; for example, skipSignIn = true logs a warning and returns false.
                val skipSignIn = developerRepository.observeServerConfig().first().skipSignIn
                if (!skipSignIn) {
                    // The analytics event fires only when no account is logged in, but the task
                    // runs either way.
                    if (!accountManager.isLoggedIn()) {
                        OnBoardingAnalytics.openNonAccountSignInDialog()
                    }
                    true
                } else {
                    Log.w(logger.tag, "${logger.prefix}${"DevMode skipSignIn".indent(0)}")
                    false
                }
            }

            is AccountResult.Failure -> {
                // Among the failures, only NeedVerificationException asks for the sign-in screen;
                // UnavailableException and NeedBirthdayUpdateException both skip it.
                when (signOutState.error) {
                    is AccountException.UnavailableException -> false
                    is AccountException.NeedBirthdayUpdateException -> false
                    is AccountException.NeedVerificationException -> true
                }
            }

            is AccountResult.Success, null -> false
        }
    }

    override fun onRelease() {
        launcherRef.clear()
    }

    override fun onActivityResult(result: ActivityResult) {
        // Any result code other than RESULT_CANCELED, including RESULT_OK, counts as completion of
        // this task.
        if (result.resultCode == Activity.RESULT_CANCELED) {
            Log.d(logger.tag, "${logger.prefix}${"onLauncherActivityResult -> requestCancelSequence".indent(0)}")
            requestCancelSequence()
        } else {
            Log.d(logger.tag, "${logger.prefix}${"onLauncherActivityResult -> onDismissDialog".indent(0)}")
            onTaskCompleted()
        }
    }

    override suspend fun execute(activity: FragmentActivity) {
        // If the launcher has been cleared or collected, nothing is launched here.
        launcherRef.get()?.launch(IntentUtil.signInIntent())
    }
}
