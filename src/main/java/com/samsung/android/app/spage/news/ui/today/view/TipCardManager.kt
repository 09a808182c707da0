/*
 * Turns tip-card button events into actions for the today screen. Added as a lifecycle observer,
 * TipCardManager does its setup in onCreate: it attaches the notification permission requester,
 * registers a fragment result listener and starts collecting tipsViewModel.tipEvents. Each
 * collected event goes to handleTipButtonEvent, which either asks for the permission, opens a
 * screen or widget flow, or restarts collection. The permission requester callback and the
 * fragment result listener both end in tipsViewModel.onRefresh.
 */
package com.samsung.android.app.spage.news.ui.today.view

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.samsung.android.app.spage.common.ktx.lifecycle.whenCreated
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.common.permission.PermissionHelper
import com.samsung.android.app.spage.news.domain.tipcard.entity.NewsTipEventType
import com.samsung.android.app.spage.news.domain.tipcard.entity.TipType
import com.samsung.android.app.spage.news.ui.common.PermissionRequester
import com.samsung.android.app.spage.news.ui.today.viewmodel.NewsTipsViewModel
import com.samsung.android.app.spage.news.ui.widget.common.NewsWidgetManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TipCardManager(
    private val tipsViewModel: NewsTipsViewModel,
    private val fragment: Fragment,
) : KoinComponent, DefaultLifecycleObserver {

    private val logger by lazy {
        DebugLog().apply {
            tag = "TipCardManager"
        }
    }

    /**
     * Lazy, so childFragmentManager is first read in onCreate rather than at construction, when
     * the fragment may not be attached yet.
     */
    private val childFragmentManager by lazy { fragment.childFragmentManager }

    /**
     * Uses the same request key as the result listener, and its callback does the same refresh.
     */
    private val permissionRequest = PermissionRequester(
        PermissionHelper.getNotificationPermission(),
        RESULT_READ_NOTIFICATION_PERMISSION
    ) { tipsViewModel.onRefresh() }

    private val widget by inject<NewsWidgetManager>()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Attached before observeTipEvents starts, so an event collected at once finds the
        // requester ready.
        permissionRequest.attach(fragment, false)
        initResultListener()
        observeTipEvents(owner)
    }

    fun handleTipButtonEvent(event: NewsTipEventType) {
        Log.i(logger.tag, logger.prefix + LogUtils2.formatMessage("handleTipButtonEvent (${event.tipType.name})", 0))
        // Branch order matters, since the first match wins: when getHasPositiveTipType is true,
        // the permission is requested whatever the tip type is.
        when {
            event.getHasPositiveTipType() -> {
                permissionRequest.request()
            }

            event.isPositive && event.tipType is TipType.LocalNewsTipType -> {
                fragment.context?.let { IntentUtil.openLocal(it) }
            }

            event.isPositive && event.tipType is TipType.NewsWidgetTipType -> {
                widget.requestPinWidget(0)
            }

            event.isPositive && event.tipType is TipType.CoverWidgetTipType -> {
                widget.openWidgetSettings(fragment)
            }

            // A negative event of any tip type restarts collection. A positive event that matches
            // no branch does nothing.
            !event.isPositive -> {
                tipsViewModel.restartCollection()
            }
        }
    }

    fun observeTipEvents(owner: LifecycleOwner) {
        owner.whenCreated {
            launch {
                tipsViewModel.tipEvents.collectLatest { event ->
                    Log.d(logger.tag, logger.prefix + LogUtils2.formatMessage("tipButtonEvent [$event]", 0))
                    // Null events are skipped.
                    event?.let { handleTipButtonEvent(it) }
                }
            }
        }
    }

    private fun initResultListener() {
        registerResultListener()
    }

    /**
     * setFragmentResultListener replaces any earlier listener for this key, so calling this again
     * does not add a second refresh.
     */
    fun registerResultListener() {
        // Refresh the tips once the notification permission request reports back
        childFragmentManager.setFragmentResultListener(
            RESULT_READ_NOTIFICATION_PERMISSION,
            fragment
        ) { requestKey, bundle ->
            Log.i(logger.tag, logger.prefix + LogUtils2.formatMessage("onResultListener : $requestKey, $bundle", 0))
            tipsViewModel.onRefresh()
        }
    }

    private companion object {
        const val RESULT_READ_NOTIFICATION_PERMISSION = "READ_NOTI_PERM_TIP_CARD"
    }
}
