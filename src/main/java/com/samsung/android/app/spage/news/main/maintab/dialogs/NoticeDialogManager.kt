/*
 * Shows each pending notice popup in turn as one step of a sequential task chain. The step is
 * skipped while the onboarding view model reports an active app session. isNeedToRunTask loads the
 * popups into noticeList, and execute walks that list. For each popup, execute suspends until the
 * host fragment's child fragment manager delivers a result under resultKey, which resumes the
 * stored continuation. onTaskCompleted runs on the main dispatcher after the last popup.
 */
package com.samsung.android.app.spage.news.main.maintab.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.task.sequentialTask.SequentialTask
import com.samsung.android.app.spage.news.domain.config.entity.NoticePopup
import com.samsung.android.app.spage.news.domain.config.repository.NoticePopupRepository
import com.samsung.android.app.spage.news.ui.notice.NoticeDialogFragment
import com.samsung.android.app.spage.news.ui.onboarding.viewmodel.OnBoardingViewModel
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.resume

/**
 * Notice dialog manager which shows the multiple dialog sequentially.
 */
class NoticeDialogManager(
    private val onBoardingViewModel: OnBoardingViewModel,
    private val defaultDispatchers: CoroutineDispatcher = Dispatchers.Default,
    private val mainDispatchers: CoroutineDispatcher = Dispatchers.Main,
) : SequentialTask(), KoinComponent {
    private val taskName: String = "NoticeSequentialDialog"
    override fun label() = taskName
    private val logger by lazy(LazyThreadSafetyMode.NONE) { DebugLog(taskName) }
    private val repository: NoticePopupRepository by inject()
    private val noticeFlow: Flow<List<NoticePopup>> by lazy(LazyThreadSafetyMode.NONE) {
        repository.observeNoticePopupState()
    }

    private var dialogShown = false
    val isShowing: Boolean get() = dialogShown

    /**
     * Notice popups.
     */
    private var noticeList: List<NoticePopup>? = emptyList()

    /**
     * To wait the user click on dialog.
     */
    private var continuation: CancellableContinuation<Unit>? = null

    /**
     * Set the result key of [NoticeDialogFragment].
     */
    private var resultKey = ""

    override suspend fun isNeedToRunTask(force: Boolean): Boolean {
        if (onBoardingViewModel.appSessionActive) {
            logger.i("skip notice dialog popup after on boarding")
            return false
        }

        // first() suspends until the flow emits once and throws if the flow completes without
        // emitting; the list it returns is the one execute later iterates.
        noticeList = noticeFlow.first()
        logger.i("isNeedToShowDialog -> notice list : ${noticeList?.size}")
        return !noticeList.isNullOrEmpty()
    }

    /**
     * Show the notice popups one after another, each waiting for its dialog result,
     * then finish the task on the main dispatcher.
     */
    override suspend fun execute(owner: FragmentActivity) {
        withContext(defaultDispatchers) {
            noticeList?.forEach { noticePopup ->
                suspendCancellableCoroutine { continuation ->
                    showNoticePopup(continuation, noticePopup)
                }
            }
        }

        withContext(mainDispatchers) {
            logger.i("final onDismissDialog")
            onTaskCompleted()
        }
    }

    private fun showNoticePopup(continuation: CancellableContinuation<Unit>, noticePopup: NoticePopup) {
        // With no fragment attached, the continuation is resumed at once, so execute moves past
        // this popup without showing it.
        val context = fragment ?: return continuation.resume(Unit)
        // Stored so the result listener can resume it; execute waits on one popup at a time, so
        // each call replaces the previous one.
        this@NoticeDialogManager.continuation = continuation

        logger.i("show Dialog $noticePopup")
        context.lifecycleScope.launch(mainDispatchers) {
            val dialogFragment = NoticeDialogFragment.newInstance(noticePopup.url)
            // The listener and onRelease both read this key, so it is set before
            // registerResultListener runs, and it changes with every popup.
            resultKey = dialogFragment.hashCode().toString()

            launch(defaultDispatchers) {
                // The dialog is shown even if inflating its web view times out.
                try {
                    // The wait ends when inflateWebView resumes the passed continuation or after
                    // 2000 ms; the timeout exception is caught below, so the dialog is still
                    // shown.
                    withTimeout(2000) {
                        suspendCancellableCoroutine { continuation ->
                            launch(mainDispatchers) {
                                dialogFragment.inflateWebView(context.layoutInflater, continuation)
                            }
                        }
                    }
                } catch (t: Throwable) {
                    logger.w(t.message.toString())
                }

                launch(mainDispatchers) {
                    dialogFragment.showNotice(context.childFragmentManager)
                    registerResultListener(context)
                }

                // Runs right after the show is launched, without waiting for the user to dismiss
                // the dialog.
                repository.saveNoticePopup(noticePopup)
            }
        }
    }

    private fun registerResultListener(context: Fragment) {
        // A new listener for the same key replaces the old one, and it is tied to the fragment's
        // lifecycle.
        context.childFragmentManager.setFragmentResultListener(resultKey, context) { key, _ ->
            try {
                logger.i("onDialogFragmentResult : key : $key")
                // Resuming a continuation twice throws, so a repeated result for one popup is
                // logged instead of failing.
                continuation?.resume(Unit)
            } catch (e: Throwable) {
                logger.e("onFailed to cancellableContinuation?.resume ${e.message}")
            }
        }
    }

    override fun onRelease() {
        // Removes any result still stored under the current popup's key.
        fragment?.childFragmentManager?.clearFragmentResult(resultKey)
    }

    override fun onAttach(context: Fragment?) {
        if (context == null) return
        // Re-registers on the newly attached fragment so a pending dialog result can still resume
        // execute.
        registerResultListener(context)
    }
}
