/*
 * Shows notices in an app-bar screen and opens a chosen one on a web view destination. While the
 * view is resumed, each emission of the view model's repository flow goes to showNotices. That
 * method stores the list, rebuilds the adapter, then checks the arguments for a one-time deep-link
 * notice id. Row clicks and deep links both go through openNotice, which marks the notice read,
 * navigates with the title, date and url, hides the row's badge after a short delay, and logs only
 * clicks. Both bindings exist only between onCreateView and onDestroyView.
 */
package com.samsung.android.app.spage.news.ui.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.ktx.navigation.createAnimatedNavOptions
import com.samsung.android.app.spage.common.ktx.navigation.navigateSafely
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.databinding.AppbarFragmentBinding
import com.samsung.android.app.spage.databinding.NoticeListBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsItem
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsParamType
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.deeplink.DeepLinkParam
import com.samsung.android.app.spage.news.domain.config.entity.NoticeItem
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.common.decoration.RecyclerViewUtil
import com.samsung.android.app.spage.news.ui.common.ext.launchRepeatOnViewLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel

class NoticeFragment :
    BaseFragment(),
    NoticeListener {
    /**
     * Holds the outer app-bar binding, which onDestroyView sets back to null.
     */
    private var rootBinding: AppbarFragmentBinding? = null
    /**
     * Assigned from inside the root inflate block, so it is set before onCreateView returns.
     */
    private var listBinding: NoticeListBinding? = null
    private val viewModel by viewModel<NoticeViewModel>()
    /**
     * Holds the last list accepted by showNotices. onItemClick and the badge lookup read adapter
     * positions against it.
     */
    private var noticeList: List<NoticeItem>? = null

    /**
     * Sets how many milliseconds after navigation is requested the opened row's badge is hidden.
     */
    private val badgeHideDelayMs: Long = 200L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The list layout is inflated on its own and added into the app-bar layout's frame.
        rootBinding = AppbarFragmentBinding.inflate(inflater).apply {
            lifecycleOwner = viewLifecycleOwner
            frameLayout.addView(
                NoticeListBinding.inflate(inflater).apply {
                    listBinding = this
                    lifecycleOwner = this@NoticeFragment.viewLifecycleOwner
                }.root
            )
        }
        // The assignment just above guarantees a non-null value here.
        return rootBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val activity = activity
        // The cache is kept when the view is rebuilt for a configuration change, and cleared only
        // when the activity is not being recreated.
        if (activity != null && !activity.isChangingConfigurations) {
            logger.i("updateNoticeDisplayedState")
            viewModel.clearCache()
        }

        listBinding = null
        rootBinding = null
    }

    override fun onResume() {
        super.onResume()
        logger.i("onResume")
        SaLogger.logScreen(AnalyticsScreen3.NOTICES)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        logger.i("onViewCreated")
        setupToolbar()

        // Collection is tied to the RESUMED state of the view lifecycle. showNotices also checks
        // isResumed itself.
        launchRepeatOnViewLifecycle(Lifecycle.State.RESUMED) {
            viewModel.repositoryFlow.collect { showNotices(it) }
        }
        viewModel.updateSetting()
    }

    private fun onNavigateUpClick(view: View) {
        requireActivity().onBackPressed()
    }

    override fun onItemClick(
        view: View,
        position: Int
    ) {
        // Does nothing until a list has been shown.
        noticeList?.get(position)?.let {
            openNotice(it, true)
        }
    }

    fun showNotices(noticeList: List<NoticeItem>) {
        // Emissions that arrive while not resumed are dropped entirely, and the stored list stays
        // unchanged.
        if (!isResumed) return
        this.noticeList = noticeList
        val hasItems = noticeList.isNotEmpty()
        // This flag is set even for an empty list. The adapter and any deep link are handled only
        // when at least one item exists.
        listBinding?.hasItems = hasItems
        if (hasItems) {
            // A new adapter is built for every accepted emission.
            listBinding?.list?.let { rv ->
                RecyclerViewUtil.initRecyclerView(
                    rv,
                    NoticeListAdapter(noticeList, this@NoticeFragment)
                )
            }

            // Runs after the adapter is set, so the list is already populated when a deep-linked
            // notice opens.
            handleDeepLink(noticeList)
        }
    }

    /**
     * The keys title, date and url are the ones NoticeWebviewFragment reads.
     */
    private fun createNoticeArguments(noticeItem: NoticeItem): Bundle = bundleOf(
        "title" to noticeItem.title,
        "date" to noticeItem.convertDateText,
        "url" to noticeItem.url
    )

    private fun handleDeepLink(noticeList: List<NoticeItem>) {
        val myArguments = arguments ?: return
        val noticeId = myArguments.getString(DeepLinkParam.NoticeId.key) ?: return
        // The id is removed before lookup, so it is used once. If no notice has that id, nothing
        // opens and later emissions do not retry it.
        arguments?.remove(DeepLinkParam.NoticeId.key)
        logger.i("handleDeepLink : noticeId : $noticeId")
        val noticeItem = noticeList.find { it.id == noticeId } ?: return
        openNotice(noticeItem, false)
    }

    private fun setupToolbar() {
        // The cast assumes an AppCompatActivity host. The toolbar becomes the action bar, and its
        // navigation icon acts as back.
        rootBinding?.toolbar?.let {
            (activity as AppCompatActivity).setSupportActionBar(it)
            it.setNavigationOnClickListener(::onNavigateUpClick)
        }

        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(SpageStringIds.main_menu_notice))
        }

        rootBinding?.collapsingToolbar?.title = getString(SpageStringIds.main_menu_notice)
        rootBinding?.frameLayout?.let { with(ViewUtils) { it.applyCenteredMargins() } }
    }

    private fun openNotice(
        noticeItem: NoticeItem,
        isClick: Boolean
    ) {
        val bundle = createNoticeArguments(noticeItem)

        // The notice is marked read in the view model before navigation starts.
        viewModel.setNoticeRead(noticeItem.id)

        findNavController().navigateSafely(
            destinationId = ViewIdResources.notice_fragment_dest,
            actionId = ViewIdResources.notice_fragment_dest_to_fragment_notice_webview_dest,
            args = bundle,
            navOptions = NavOptions.Builder().createAnimatedNavOptions()
        )

        // This is the badge view of the opened notice's row. It is hidden after
        // badgeHideDelayMs only if it is currently visible.
        val position = noticeList?.indexOf(noticeItem) ?: -1
        // For position -1, or for a row that has no view holder, this yields null, so no badge is
        // hidden.
        val badge = listBinding?.list?.findViewHolderForAdapterPosition(position)
            ?.itemView?.findViewById<View>(ViewIdResources.notice_item_badge)
        // Captured before hiding. The click event logs 1 when the row showed a visible badge and 0
        // otherwise.
        val showBadge = badge?.isVisible == true
        if (badge != null && showBadge) {
            badge.postDelayed({
                badge.isGone = true
            }, badgeHideDelayMs)
        }

        // Deep-link opens pass false and are not logged.
        if (isClick) {
            SaLogger.logEvent(
                AnalyticsScreen3.NOTICES,
                SaEvent.READ_NOTICE,
                AnalyticsItem(AnalyticsParamType.DETAIL, if (showBadge) 1 else 0)
            )
        }
    }
}
