package com.samsung.android.app.spage.news.ui.notice

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.util.ext.setMargins
import com.samsung.android.app.spage.databinding.NoticeDialogWebViewBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.context.isDarkTheme
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment
import com.samsung.android.app.spage.news.ui.common.ext.destroyWebView
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

/**
 * Shows the notice page in a WebView inside an AlertDialog. The dialog cannot be cancelled until
 * the page has loaded and the web view has been expanded.
 */
class NoticeDialogFragment : BaseDialogFragment() {

    private val TAG = javaClass.name

    private var binding: NoticeDialogWebViewBinding? = null

    // true once the page has finished loading
    private val loadingState = MutableStateFlow(false)

    companion object {
        private const val KEY_URL = "KEY_URL"

        fun newInstance(noticeUrl: String): NoticeDialogFragment = NoticeDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, noticeUrl)
            }
        }
    }

    /**
     * A missing argument gives an empty url, which is still passed to NoticeUrlHelper.
     */
    private val noticeUrl: String
        get() = arguments?.getString(KEY_URL) ?: ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        logTag.i("onCreateDialog")
        dimEnabled = true

        val builder = AlertDialog.Builder(requireActivity())

        // Turned back on only by ExpandWebViewRunnable, so back and outside taps do nothing while
        // the page loads.
        isCancelable = false

        // The binding may already exist from inflateWebView, so the preloaded page is reused
        // rather than loaded again.
        if (binding?.root == null) {
            setUpWebView(layoutInflater)
        }

        builder.setView(binding?.root)
        return builder.create().apply {
            window?.setWindowAnimations(R.style.NoticeDialogPopupStyle)
        }
    }

    override fun applyDimAmount(dialog: Dialog) {
        super.applyDimAmount(dialog)

        // take(1) makes the expansion run once, on the first loaded state, even if later loads
        // change the flow.
        lifecycleScope.launch {
            loadingState.filter { isLoaded -> isLoaded }.take(1)
                .collect {
                    expandWebViewDelayed()
                }
        }
    }

    private fun postAdjustWebViewHeight() {
        binding?.let {
            it.root.post {
                fitWebViewToScreen(it)
            }
        }
    }

    /**
     * Fit [NoticeDialogWebViewBinding.webView] inside screen
     * so cancel button - [NoticeDialogWebViewBinding.cancelButton] remains visible
     */
    private fun fitWebViewToScreen(binding: NoticeDialogWebViewBinding) = with(binding) {
        // Example: root 1000 px tall with no padding, cancel button 100, current bottom margin 20
        // gives 880 available. A 950 px web view then gets the dimen margin plus 70.
        val h = root.height - root.paddingTop - root.paddingBottom

        val paddingTopBottom = resources.getDimensionPixelSize(R.dimen.notice_webview_bottom_margin)

        // Height - cancel button - current bottom margin of webView
        val availableHeight =
            h - cancelButton.height - ((webView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

        // Bottom margin of webView, extended when it does not fit.
        var bottomMargin = paddingTopBottom

        // availableHeight 가 부족할 경우, extends height.
        if (availableHeight < webView.height) {
            bottomMargin += webView.height-availableHeight
        }

        logTag.i("webView.marginBottom = $bottomMargin")

        webView.setMargins(
            bottom = bottomMargin
        )
    }

    /**
     * Inflates [NoticeDialogWebViewBinding], sets up its web view and loads the notice url.
     *
     * @param inflater
     */
    private fun setUpWebView(
        inflater: LayoutInflater,
        continuation: CancellableContinuation<Unit>? = null
    ) {
        // Replaces any existing binding. A later call drops the earlier web view without
        // destroying it.
        binding = NoticeDialogWebViewBinding.inflate(
            inflater
        ).apply {
            setupSettings()
            webView.setupWebViewClient(continuation)
            cancelButton.setOnClickListener(::onCloseClicked)
            webView.loadUrl(with(NoticeUrlHelper) { noticeUrl.withDarkMode(context?.isDarkTheme == true) })
        }
    }

    /**
     * Handles Click events on [NoticeDialogWebViewBinding.cancelButton]
     *
     * @param view
     */
    private fun onCloseClicked(view: View) {
        SaLogger.logEvent(AnalyticsScreen3.NOTICE_POPUP_DIALOG, SaEvent.NOTICE_POPUP_CLOSE)
        dismiss()
    }

    private inner class ExpandWebViewRunnable(
        private val binding: NoticeDialogWebViewBinding,
        private val fragment: NoticeDialogFragment,
    ) : Runnable {
        override fun run() {
            runCatching {
                // Any exception is swallowed. If one occurs before the last line, the dialog stays
                // non-cancelable.
                TransitionManager.beginDelayedTransition(binding.root as ViewGroup)
                // WRAP_CONTENT lets the page grow to its content height. The margin fit is posted
                // so it measures the new layout.
                binding.webView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.webView.requestLayout()

                fragment.postAdjustWebViewHeight()
                isCancelable = true
            }
        }
    }

    private fun NoticeDialogWebViewBinding.setupSettings() {
        with(webView.settings) {
            javaScriptEnabled = true
            loadWithOverviewMode = true
        }

        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.setBackgroundColor(root.resources.getColor(R.color.settings_cards_list_background, null))
    }

    private fun WebView.setupWebViewClient(continuation: CancellableContinuation<Unit>? = null) {
        webViewClient = NoticeWebViewClient(
            true,
            AnalyticsScreen3.NOTICE_POPUP_DIALOG,
            ::dismissDialog,
            { isLoading -> onWebViewStateChanged(continuation, isLoading) }
        )
    }

    /**
     * Dismiss this dialog, safeguard from [IllegalStateException]
     */
    private fun dismissDialog() {
        // Unlike dismiss(), this does not throw when the state is already saved, because the web
        // view client may call it at any time.
        dismissAllowingStateLoss()
    }

    /**
     * Shows the progress bar while the page loads, resumes [continuation] once loading
     * has ended while the dialog is not showing, and publishes the loading state.
     */
    private fun onWebViewStateChanged(
        continuation: CancellableContinuation<Unit>?,
        pageLoadingState: Boolean
    ) {
        binding?.progressBar?.isVisible = pageLoadingState
        logTag.i("webview state : $pageLoadingState / isShowing:${dialog?.isShowing}")
        // The continuation is resumed only for a preload, when the dialog is not yet showing.
        // runCatching absorbs the IllegalStateException from resuming it a second time on a later
        // page finish.
        if (!pageLoadingState && dialog?.isShowing != true) {
            continuation?.run {
                logTag.i("resume continuation")
                runCatching { resume(Unit) }
            }
        }
        updateLoadingState(pageLoadingState)
    }

    /**
     * Expands WebView for visible state
     * as well as update its layout params
     */
    private fun expandWebViewDelayed() {
        binding?.let {
            // The 200 ms delay runs after the first loaded state.
            it.root.postDelayed(ExpandWebViewRunnable(it, this), 200)
        }
    }

    /**
     * Inflates the web view binding, [continuation] is resumed once the page has loaded
     *
     * @param inflater [LayoutInflater] instance to transform xml into new view object [View]
     */
    fun inflateWebView(
        inflater: LayoutInflater,
        continuation: CancellableContinuation<Unit>
    ) {
        setUpWebView(inflater, continuation)
    }

    /**
     * Configuration changed callback event respond,
     * [postAdjustWebViewHeight] would be delayed after layout change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logTag.w("onConfigurationChanged")
        // postAdjustWebViewHeight posts again, so heights are read only after two passes of the
        // message queue.
        binding?.root?.post { postAdjustWebViewHeight() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super .onDismiss(dialog)

        // Once the binding is released, a later onCreateDialog inflates and loads the page again.
        binding?.webView?.destroyWebView()
        binding = null

        // Result keyed by this instance tells the caller that the dialog was dismissed.
        parentFragmentManager.setFragmentResult(hashCode().toString(), Bundle())
    }

    fun showNotice(fm: FragmentManager) {
        // TAG is the class name, so only one notice dialog is added per FragmentManager.
        if (fm.findFragmentByTag(TAG) != null) return //DialogFragment already added
        // show() commits a transaction, which would throw after the state has been saved.
        if (fm.isStateSaved) return //State already saved

        show(fm, TAG)
        SaLogger.logScreen(AnalyticsScreen3.NOTICE_POPUP_DIALOG)
    }

    private fun updateLoadingState(isLoading: Boolean) {
        logTag.i("updatePageLoadingState: isLoading: $isLoading")
        lifecycleScope.launch {
            // Inverted, so true means the page has finished loading.
            loadingState.emit(!isLoading)
        }
    }
}
