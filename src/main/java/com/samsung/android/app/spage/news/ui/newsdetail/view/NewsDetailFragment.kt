package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.samsung.android.app.spage.databinding.FragmentNewsDetailBinding
import com.samsung.android.app.spage.news.common.data.NewsDetailInfo
import com.samsung.android.app.spage.news.common.intent.IntentUtil
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageProperty
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEntity
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailEvent
import com.samsung.android.app.spage.news.domain.newsdetail.entity.NewsDetailState
import com.samsung.android.app.spage.news.ui.common.color.ColorUtils
import com.samsung.android.app.spage.news.ui.newsdetail.view.floating.NewsDetailBottomBarState
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailPageViewModel
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel
import com.samsung.android.app.spage.news.ui.template.util.registerPublisherHideListener
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The article: the toolbar, the article's web view and the floating bar, joined to the view model.
 * NewsDetailActivity hosts it and hands it the intent that opened the article.
 */
class NewsDetailFragment : Fragment() {

    private val viewModel: NewsDetailViewModel by viewModel()

    // The font dialog saves the level through the activity's page view model.
    private val pageViewModel: NewsDetailPageViewModel by activityViewModel()

    private val tracker by lazy { NewsDetailTracker(viewModel) }
    private val actionHandler by lazy { NewsDetailActionHandler(viewModel, tracker) }
    private val toolbar by lazy { NewsDetailToolbar(viewModel) }
    private val webViewController by lazy { NewsDetailWebViewController(viewModel) }
    private val scrollController by lazy { ToolbarScrollController(viewModel) }
    private val bottomBar by lazy { NewsDetailBottomBarState(viewModel) }

    private var binding: FragmentNewsDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment keeps the state that the view model saved.
        if (savedInstanceState == null) {
            arguments?.let { BundleCompat.getParcelable(it, KEY_NEWS_DETAIL_INFO, NewsDetailInfo::class.java) }
                ?.let { viewModel.updateInitialArgs(it) }
        }
        // The hide dialog's confirmation hides the publisher.
        registerPublisherHideListener { _, _ -> viewModel.hidePublisher() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentNewsDetailBinding.inflate(inflater)
        this.binding = binding
        toolbar.bind(binding)
        toolbar.setBackClickListener()
        toolbar.setTitleListeners()
        webViewController.bind(binding)
        webViewController.setupWebView()
        scrollController.bind(binding)
        bottomBar.bind(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.ensureInit()
            // The toolbar takes the publisher's colour, and so does the floating bar through the view model.
            viewModel.themeColor?.let { ColorUtils.parseColorOrNull(it) }?.let {
                viewModel.themeColorValue = it
                toolbar.applyBackgroundColor(it)
            }
            toolbar.updateLogoState()
            webViewController.loadUrl(viewModel.resolvedUrl())
            tracker.sendScreenOpen()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.events.collect(::onEvent) }
                launch { pageViewModel.observeCurrentPage().collect { webViewController.applyFontLevel(it) } }
                // The stored publisher says whether it is followed and not hidden; the title opens its page then.
                // A publisher the app stores is a followable one (as IsSyndicatedPublisherUseCase tells).
                launch {
                    viewModel.observeArticles().collect { publisher ->
                        viewModel.isFollowablePublisher = publisher != null
                        viewModel.isFollowedPublisher = publisher?.isFollowed
                        viewModel.isEnabledPublisher = publisher?.isEnabled
                        toolbar.setTitleListeners()
                        bottomBar.setEnabled(viewModel.isFollowButtonVisible())
                        bottomBar.initialize()
                    }
                }
            }
        }
    }

    private fun onEvent(event: NewsDetailEntity) {
        val rootView = binding?.root ?: return
        when (event) {
            // openInBrowser hands the share link to the send chooser; shareNews opens the page in a tab.
            NewsDetailEvent.Share -> actionHandler.openInBrowser(context)
            NewsDetailEvent.CopyLink -> actionHandler.copyToClipboard(context, rootView)
            NewsDetailEvent.OpenInBrowser -> actionHandler.shareNews(context)
            NewsDetailEvent.HidePublisher -> actionHandler.showHideDialog(childFragmentManager)
            NewsDetailEvent.FontSizeClicked -> actionHandler.showFontSizeDialog(pageViewModel.currentPage, childFragmentManager)
            NewsDetailEvent.FollowSuccess -> actionHandler.showPublisherFollowToast(rootView)
            NewsDetailEvent.FollowPending -> actionHandler.showConfirmDialog(rootView)
            NewsDetailEvent.HidePending -> actionHandler.showOptionsDialog(rootView)
            // A video in full screen hides the system bars; leaving it shows them again.
            NewsDetailEvent.ShowCustomView -> actionHandler.unlockWebView(activity, webViewController)
            NewsDetailEvent.HideCustomView -> actionHandler.lockWebView(activity, webViewController)
            NewsDetailEvent.BackClicked -> if (!webViewController.goBackIfPossible()) onFinishRequested()
            NewsDetailEvent.TitleClicked -> IntentUtil.openMiniPage(
                rootView.context,
                MiniPageProperty(MiniPageType.PUBLISHER, viewModel.publisherId.orEmpty(), viewModel.publisherName.orEmpty()),
            )
            // The floating bar shows with the page and goes when the page can't be shown.
            NewsDetailState.Visible -> bottomBar.show()
            NewsDetailState.Unavailable -> bottomBar.hide()
            else -> Unit
        }
    }

    override fun onResume() {
        super.onResume()
        webViewController.onResume()
        tracker.markStartTime()
    }

    override fun onPause() {
        webViewController.saveScrollPercent()
        webViewController.onPause()
        super.onPause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        webViewController.onConfigurationChanged()
    }

    override fun onDestroyView() {
        toolbar.releaseRipple()
        webViewController.destroy()
        binding = null
        super.onDestroyView()
    }

    /** Closes the article. */
    fun onFinishRequested() {
        tracker.sendScreenClose()
        activity?.finish()
    }

    companion object {
        private const val KEY_NEWS_DETAIL_INFO = "news_detail_info"

        /** The article of [intent], whose extras carry its NewsDetailInfo. */
        fun newInstance(intent: Intent): NewsDetailFragment = NewsDetailFragment().apply {
            arguments = intent.extras
        }
    }
}
