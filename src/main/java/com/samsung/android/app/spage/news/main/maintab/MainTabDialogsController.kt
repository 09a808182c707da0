/*
 * Runs the main tab's startup dialogs and its exit-time back dialogs as two task queues tied to
 * the fragment's lifecycle. onCreate fills both queues and adds a back-press callback that starts
 * disabled and is enabled only while the back queue reports a required dialog. onResume shows the
 * main queue, and results from the two activity launchers are passed to that queue before being
 * acted on. When the main queue completes, analytics and the view model are notified; when the
 * back queue completes, the activity finishes.
 */
package com.samsung.android.app.spage.news.main.maintab

import android.app.Activity
import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.ktx.lifecycle.launchWhenState
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.OnBoardingAnalytics
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTaskManager
import com.samsung.android.app.spage.news.main.maintab.dialogs.AccountSignInTask
import com.samsung.android.app.spage.news.main.maintab.dialogs.AgeLimitationDialogTask
import com.samsung.android.app.spage.news.main.maintab.dialogs.AppUpdateDialogTask
import com.samsung.android.app.spage.news.main.maintab.dialogs.GdprGateKeeperDialogTask
import com.samsung.android.app.spage.news.main.maintab.dialogs.IntegratedAccountConsentSeqDialog
import com.samsung.android.app.spage.news.main.maintab.dialogs.NoticeDialogManager
import com.samsung.android.app.spage.news.main.maintab.dialogs.OnBoardingSeqDialogTask
import com.samsung.android.app.spage.news.main.maintab.dialogs.AdConsentDialogTask
import com.samsung.android.app.spage.news.main.maintab.dialogs.RuntimePermissionSequentialDialog
import com.samsung.android.app.spage.news.main.maintab.backdialogs.HomeSettingGuideDialog
import com.samsung.android.app.spage.news.main.maintab.backdialogs.HomeShortcutDialogs
import com.samsung.android.app.spage.news.ui.common.PermissionRequester
import com.samsung.android.app.spage.news.ui.common.viewmodel.MainTabViewModel
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.launch

class MainTabDialogsController(
    private val fragment: MainTabFragment,
    private val mainTabViewModel: MainTabViewModel,
    private val onBoardingVm: OnBoardingViewModel,
) : DefaultLifecycleObserver {

    private val logger: DebugLog by lazy { DebugLog("MainTabDialogs") }

    /**
     * Built with an empty list and a no-op callback; showPermissionDialog attaches it to the
     * fragment, and it is handed to the runtime-permission task in the main queue.
     */
    private val commonNotiPermDialog = PermissionRequester(emptyList(), "COMMON_NOTI_PERM_MAIN_TAB_DIALOG") { }

    private var exitLauncher: ActivityResultLauncher<Intent>? = null
    private var consentLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Set on the first completion of the main queue and never reset, so the first-time analytics
     * in onCompleteSeqDialogs fire once per controller instance.
     */
    private var seqDialogsStarted = false

    /**
     * Lazy, so it is first built when addMainDialogs binds it; allowPendingIntent runs when the
     * mandatory tasks finish, and onCompleteSeqDialogs runs when the whole queue finishes.
     */
    private val mainDialogQueue: SequentialTaskManager by lazy {
        SequentialTaskManager(
            parent = { fragment },
            id = "MainTabDialogs",
            onMandatoryCompleted = {
                mainTabViewModel.allowPendingIntent()
            },
            onCompleted = this::onCompleteSeqDialogs,
        )
    }

    /**
     * Finishing the activity on completion means showing this queue ends with the screen closing
     * once its dialogs are done.
     */
    private val backDialogQueue: SequentialTaskManager by lazy {
        SequentialTaskManager(
            parent = { fragment },
            id = "BackDialogs",
            priority = 1,
            onCompleted = {
                fragment.activity?.finish()
            },
        )
    }

    private val backPressCallback: BackPressCallback by lazy { BackPressCallback() }

    val isSeqDialogsStarted: Boolean
        get() = seqDialogsStarted

    /**
     * Must run before addMainDialogs, because the sign-in and consent tasks capture whatever the
     * launcher fields hold at that moment and get null otherwise; AndroidX also requires
     * registration before the fragment is started.
     */
    fun registerResultLaunchers() {
        exitLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onExitResult(it)
        }
        consentLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onConsentResult(it)
        }
    }

    /**
     * Tasks are added in the order listed, so moving a line changes where that dialog falls in the
     * queue.
     */
    fun addMainDialogs(owner: LifecycleOwner) {
        mainDialogQueue.bindLifecycle(owner)

        with(mainDialogQueue) {
            addTask(AccountSignInTask(exitLauncher))
            addTask(AppUpdateDialogTask())
            addTask(AgeLimitationDialogTask())
            addTask(GdprGateKeeperDialogTask())
            addTask(OnBoardingSeqDialogTask(onBoardingVm))
            addTask(IntegratedAccountConsentSeqDialog(consentLauncher))
            addTask(AdConsentDialogTask(onBoardingVm))
            addTask(RuntimePermissionSequentialDialog(commonNotiPermDialog))
            addTask(NoticeDialogManager(onBoardingVm))
        }

        backDialogQueue.bindLifecycle(owner)
        backDialogQueue.addTask(HomeSettingGuideDialog(onBoardingVm))
        backDialogQueue.addTask(HomeShortcutDialogs())
    }

    /**
     * Main-tab-shown tracking and the view model notice run on every completion; screen-shown and
     * selected-tab tracking run only the first time, and the tab is skipped when selectedTabFlow
     * holds null.
     */
    fun onCompleteSeqDialogs() {
        if (!seqDialogsStarted) {
            seqDialogsStarted = true
            with(MainTabAnalytics) {
                trackScreenShown()
                mainTabViewModel.selectedTabFlow.value?.let { selectTab(it) }
            }
        }
        MainTabAnalytics.trackMainTabShown()
        mainTabViewModel.onSequentialDialogCompleted()
    }

    override fun onCreate(owner: LifecycleOwner) {
        addMainDialogs(owner)

        // Passing the fragment as owner removes the callback automatically when the fragment is
        // destroyed.
        fragment.activity?.onBackPressedDispatcher?.addCallback(
            fragment,
            backPressCallback
        )
        // The callback stays off, so back behaves normally, unless hasRequiredDialogFlow yields
        // true.
        owner.launchWhenState {
            launch {
                val hasDialog = backDialogQueue.hasRequiredDialogFlow()
                backPressCallback.isEnabled = hasDialog
                logger.i("backPressedCallbackForDialog $hasDialog")
            }
        }
    }

    fun showPermissionDialog() {
        commonNotiPermDialog.attach(fragment)
        registerResultLaunchers()
    }

    /**
     * Runs on every resume, and only when a context is present and isSystemSupported returns
     * false.
     */
    override fun onResume(owner: LifecycleOwner) {
        fragment.context?.let {
            if (!onBoardingVm.isSystemSupported(it)) {
                mainDialogQueue.show()
            }
        }
    }

    private fun onExitResult(result: ActivityResult) {
        logger.d("onResult: $result")
        mainDialogQueue.onActivityResult(result)

        // A cancelled sign-in closes every activity in the task through finishAffinity, not just
        // this one.
        if (result.resultCode == Activity.RESULT_CANCELED) {
            fragment.activity?.finishAffinity()
        }
    }

    private fun onConsentResult(result: ActivityResult) {
        mainDialogQueue.onActivityResult(result)

        val isSuccess = result.resultCode == Activity.RESULT_OK
        // A missing intent or missing extra counts as not agreed, so analytics records true only
        // for RESULT_OK with isAgreed true.
        val isAgreed = result.data?.getBooleanExtra("isAgreed", false) ?: false
        logger.d("consentLauncher result isSuccess: $isSuccess, isAgreed:$isAgreed")

        OnBoardingAnalytics.logAccountPnReAgreeResult(isSuccess && isAgreed)
    }

    /**
     * Shows the back queue on the first intercepted press and then disables itself, so later
     * presses go to the dispatcher's other handlers.
     */
    inner class BackPressCallback : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            backDialogQueue.show()
            isEnabled = false
        }
    }
}
