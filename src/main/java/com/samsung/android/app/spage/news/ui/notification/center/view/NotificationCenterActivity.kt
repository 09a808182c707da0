/*
 * Hosts the notification center screen in a single fragment container. onCreate turns on
 * edge-to-edge drawing and rounds the window corners. It then sets the container layout, styles
 * the system bars and makes sure the container holds a NotificationCenterFragment. Deep-link
 * extras are read and reported only on a first launch, not when the activity is recreated from
 * saved state.
 */
package com.samsung.android.app.spage.news.ui.notification.center.view

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.fragment.app.FragmentTransaction
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.fragment.transaction
import com.samsung.android.app.spage.common.util.ext.setRoundedCorners
import com.samsung.android.app.spage.news.common.analytics.BizUsageLogger
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsEvent
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsReporter
import com.samsung.android.app.spage.news.common.analytics.sa.ExtraParamKey
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkQueryKey
import com.samsung.android.app.spage.news.common.deeplink.DeeplinkSource
import com.samsung.android.app.spage.news.common.systemui.applySystemBarStyle
import com.samsung.android.app.spage.news.common.systemui.setupNavigationBar
import com.samsung.android.app.spage.news.ui.common.base.BaseActivity

class NotificationCenterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // This is called before super.onCreate so that the window is already set up for
        // edge-to-edge drawing when the base activity continues.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        // Enable window roundedCorners
        window.decorView.setRoundedCorners(0)

        setContentView(LayoutResources.layout_fragment_container_view)

        // Setup system ui
        setupNavigationBar()
        applySystemBarStyle()

        // Setting Notification Center Fragment
        ensureNotificationFragment()

        // A non-null bundle means the activity is being restored, so skipping this step keeps the
        // open event from being reported again after recreation.
        if (savedInstanceState == null) {
            handleDeepLinkExtras()
        }
    }

    private fun ensureNotificationFragment() {
        // After recreation the fragment manager restores the existing fragment, and replacing it
        // again would discard that instance and its state.
        if (supportFragmentManager.findFragmentById(ViewIdResources.fragment_container_view) is NotificationCenterFragment) {
            return
        }
        supportFragmentManager.transaction {
            replaceFragment(this)
        }
    }

    private fun replaceFragment(transaction: FragmentTransaction) {
        transaction.replace(
            ViewIdResources.fragment_container_view,
            com.samsung.android.app.spage.news.ui.notification.center.view.NotificationCenterFragment(),
        )
    }

    private fun handleDeepLinkExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            // Both the referrer and the topic type must be present. If either is missing, the
            // method returns here and launchUsageCheck below is not reached, while a null bundle
            // still reaches it.
            val referrer = bundle.getString(DeepLinkQueryKey.Referrer.key) ?: return
            val topicType = bundle.getString(DeepLinkParam.NotiCenterTopicType.key) ?: return

            if (referrer == DeeplinkSource.NewsNotification.value) {
                AnalyticsReporter.sendEvent(
                    "NEWS",
                    AnalyticsEvent.EVENT_8605_OPEN_NOTI_CENTER_FROM_NOTI_GROUP,
                    AnalyticsItem(ExtraParamKey.PUSH_TYPE, topicType),
                )
            }
        }
        BizUsageLogger.launchUsageCheck()
    }
}
