/*
 * Drives the push consent flow for a host fragment. While the host is resumed, observeDialogEvents
 * shows a dialog for each action the view model emits and routes consent values from
 * eventTypeFlow. Dialogs are shown on the host's child fragment manager, which is their
 * parentFragmentManager, so their results arrive at the listeners registered here. A click comes
 * back through handleDialogResult, which emits the matching agreement or rejection and logs an
 * analytics event. An agreed consent then starts the permission request, and a rejected one is
 * turned back into an action.
 */
package com.samsung.android.app.spage.news.ui.push.view

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.permission.PermissionHelper
import com.samsung.android.app.spage.news.domain.push.entity.PushAction
import com.samsung.android.app.spage.news.domain.push.entity.PushConsent
import com.samsung.android.app.spage.news.ui.common.PermissionRequester
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnLifecycle
import com.samsung.android.app.spage.news.ui.push.viewmodel.NewsPushDialogViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PushDialogManager(
    private val pushDialogViewModel: NewsPushDialogViewModel,
    private val fragment: Fragment,
) {
    private val logger by lazy {
        DebugLog().apply {
            tag = "PushDialogManager"
        }
    }

    /**
     * Lazy because childFragmentManager can't be read before the host fragment is attached.
     */
    private val fragmentManager by lazy { fragment.childFragmentManager }

    /**
     * Uses the same request key as registerPermissionResultListener, and its callback calls
     * setCurrentNotificationAgreed, just as that listener does.
     */
    private val permissionPopup = PermissionRequester(
        PermissionHelper.getNotificationPermission(),
        "READ_NOTI_PERM_POPUP"
    ) {
        pushDialogViewModel.setCurrentNotificationAgreed()
    }

    /**
     * Attaches the requester but doesn't request anything: request() is called only from
     * onDialogEventChanged when a consent is agreed.
     */
    fun showPermissionPopup() {
        permissionPopup.attach(fragment, false)
        registerResultListeners()
    }

    private fun registerResultListeners() {
        registerPermissionResultListener()
        // These keys must match the ones PushDialogFactory gives each dialog.
        registerDialogResultListener(PushAction.AfterReadBreaking, "AFTER_READ_BREAKING")
        registerDialogResultListener(PushAction.AfterReadEditor, "AFTER_READ_EDITOR")
        registerDialogResultListener(PushAction.InteractiveMenuClicked, "USER_CLICK_INTERACTIVE_MENU")
    }


    fun observeDialogEvents() {
        fragment.launchRepeatOnLifecycle(Lifecycle.State.RESUMED) {
            launch {
                // prefetchArticles is called before the debounced flow is collected. collectLatest
                // cancels the handling of an older action when a newer one arrives, and a null
                // action shows nothing.
                pushDialogViewModel.prefetchArticles()
                pushDialogViewModel.debouncedEventFlow.collectLatest { dialogType ->
                    logger.i("showDialog [$dialogType]")
                    dialogType?.run { showDialog(this) }
                }
            }

            launch {
                pushDialogViewModel.eventTypeFlow.collect(::onDialogEventChanged)
            }
        }
    }

    private fun registerPermissionResultListener() {
        // Registered with the host as lifecycle owner, so it is removed when the host is
        // destroyed. A later registration for the same key replaces it.
        fragmentManager.setFragmentResultListener(
            "READ_NOTI_PERM_POPUP",
            fragment
        ) { requestKey, result ->
            logger.i("onResultListener : $requestKey, $result")
            pushDialogViewModel.setCurrentNotificationAgreed()
        }
    }

    private fun handleDialogResult(requestKey: String, result: Bundle, eventType: PushAction) {
        logger.i("onResultListener : $requestKey, $result")

        // getInt returns 0 when the key is missing, and the dialog sends -3 when no button was
        // clicked. Both cases fall through to the else branch.
        when (result.getInt("button_result")) {
            DialogInterface.BUTTON_NEGATIVE -> {
                handleNegativeResult(eventType)
            }

            DialogInterface.BUTTON_POSITIVE -> {
                handlePositiveResult(eventType)
            }

            else -> {
                // No button was pressed (back key or touch outside of the dialog)
                logger.i("pressed back key or touched outside of dialog")
            }
        }
    }

    private fun handleNegativeResult(eventType: PushAction) {
        // Each action has its own rejection consent and analytics event, and handlePositiveResult
        // mirrors this with the agreements.
        when (eventType) {
            PushAction.AfterReadBreaking -> {
                pushDialogViewModel.emitEventType(PushConsent.BreakingNewsReject)
                SaLogger.logEvent(AnalyticsScreen3.BREAKING_NOTI_DIALOG, SaEvent.NEWS_POPUP_BREAKING_NEWS_NOTI_NO)
            }

            PushAction.AfterReadEditor -> {
                pushDialogViewModel.emitEventType(PushConsent.EditorPickReject)
                SaLogger.logEvent(AnalyticsScreen3.EDITORS_PICK_NOTI_DIALOG, SaEvent.NEWS_POPUP_EDITORS_PICK_NOTI_NO)
            }

            PushAction.InteractiveMenuClicked -> {
                pushDialogViewModel.emitEventType(PushConsent.InteractiveContentReject)
                SaLogger.logEvent(AnalyticsScreen3.INTERACTIVE_CONTENT_NOTI_DIALOG, SaEvent.NEWS_POPUP_INTERACTIVE_PICK_NOTI_NO)
            }
        }
    }

    private fun handlePositiveResult(eventType: PushAction) {
        when (eventType) {
            PushAction.AfterReadBreaking -> {
                pushDialogViewModel.emitEventType(PushConsent.BreakingNewsAgreement)
                SaLogger.logEvent(
                    AnalyticsScreen3.BREAKING_NOTI_DIALOG,
                    SaEvent.NEWS_POPUP_BREAKING_NEWS_NOTI_ON
                )
            }

            PushAction.AfterReadEditor -> {
                pushDialogViewModel.emitEventType(PushConsent.EditorPickAgreement)
                SaLogger.logEvent(
                    AnalyticsScreen3.EDITORS_PICK_NOTI_DIALOG,
                    SaEvent.NEWS_POPUP_EDITORS_PICK_NOTI_ON
                )
            }

            PushAction.InteractiveMenuClicked -> {
                pushDialogViewModel.emitEventType(PushConsent.InteractiveContentAgreement)
                SaLogger.logEvent(
                    AnalyticsScreen3.INTERACTIVE_CONTENT_NOTI_DIALOG,
                    SaEvent.NEWS_POPUP_INTERACTIVE_PICK_NOTI_ON
                )
            }
        }
    }

    private fun onDialogEventChanged(value: PushConsent?) {
        logger.i("onPushDialogEventChanged $value")
        // value?.agreed is null for a null consent, and then nothing happens. In the false branch,
        // value is known to be non-null.
        when (value?.agreed) {
            null -> {}
            true -> permissionPopup.request()

            false -> {
                // A rejected consent is converted back into an action and handed to the view
                // model.
                pushDialogViewModel.updateEventType(value.toAction())
            }
        }
    }

    private fun registerDialogResultListener(eventType: PushAction, requestKey: String) {
        // The listener ignores the key it is called with and uses the captured eventType, so the
        // key-to-action pairing passed in here decides which handler runs.
        fragmentManager.setFragmentResultListener(
            requestKey,
            fragment
        ) { requestKey: String, result: Bundle ->
            handleDialogResult(requestKey, result, eventType)
        }
    }

    private fun showDialog(eventType: PushAction) {
        logger.i("showEachDialogType : $eventType")
        // The tag is the action's toString, so PushDialogFragment.showNow skips an action whose
        // dialog is already added. showNow also commits the transaction immediately.
        PushDialogFactory.createDialog(eventType)
            .showNow(fragmentManager, eventType.toString())
    }
}
