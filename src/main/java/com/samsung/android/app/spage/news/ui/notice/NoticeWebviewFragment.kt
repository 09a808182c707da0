/*
 * Shows a single notice. It reads the title, date and url arguments, puts the first two in the
 * header, and loads the url in a JavaScript-enabled, transparent web view. The url is adjusted by
 * NoticeUrlHelper according to whether the current theme is dark. NoticeWebViewClient reports
 * loading changes to setProgressVisible, which toggles the progress bar. On teardown, the web view
 * is destroyed before the binding is dropped.
 */
package com.samsung.android.app.spage.news.ui.notice

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.ViewUtils
import com.samsung.android.app.spage.databinding.NoticeWebviewBinding
import com.samsung.android.app.spage.news.common.context.isDarkTheme
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import com.samsung.android.app.spage.news.ui.common.ext.destroyWebView

class NoticeWebviewFragment : BaseFragment() {
    private var binding: NoticeWebviewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NoticeWebviewBinding.inflate(inflater).apply { lifecycleOwner = viewLifecycleOwner }
        return binding!!.root
    }

    override fun onDestroyView() {
        // Must run before the binding is cleared, since afterwards nothing references the web
        // view.
        binding?.webView?.destroyWebView()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Any missing argument yields null; the text fields then stay empty and no page loads.
        val date = arguments?.getString("date")
        val title = arguments?.getString("title")
        val url = arguments?.getString("url")

        binding?.apply {
            toolbar.apply {
                (activity as AppCompatActivity).setSupportActionBar(this)
                setNavigationOnClickListener {
                    onBackClick(it)
                }
            }

            (activity as AppCompatActivity).supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setTitle(getString(SpageStringIds.main_menu_notice))
            }

            titleText.text = title
            publishDateText.text = date
            webView.apply {
                settings.javaScriptEnabled = true
                setBackgroundColor(Color.TRANSPARENT)
                isHorizontalScrollBarEnabled = false
                // The dark-mode flag is false when there is no context or the theme is not dark.
                url?.let { loadUrl(with(NoticeUrlHelper) { it.withDarkMode(context?.isDarkTheme == true) }) }
                // The client is attached after loadUrl is called.
                webViewClient = NoticeWebViewClient(onLoadingStateChanged = ::setProgressVisible)
            }

            with(ViewUtils) { noticeContainer.applyCenteredMargins() }
        }
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun setProgressVisible(visible: Boolean) {
        binding?.apply {
            // After onDestroyView the binding is null, so late loading callbacks are ignored.
            progressBar?.isVisible = visible
        }
    }
}
