/*
 * Shows one notice page. The fragment inflates a data-bound layout, reads date, title and url from
 * its arguments, fills the toolbar and header text, and loads the url into a WebView with
 * JavaScript turned on. A WebViewClient built for that view sends intent: and market: links to
 * other activities, shows the progress indicator while a page loads, repaints the page in dark
 * colours after load when dark mode is on, and finishes the host activity if the renderer process
 * goes away. The client callbacks read dataBinding, which is only assigned in onCreateView, so
 * they rely on that method having run first.
 */
package com.samsung.android.app.spage.ui.settings.notice

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.ActivityNavigator
import com.samsung.android.app.spage.databinding.FragmentNoticeWebviewBinding
import com.samsung.android.app.spage.ui.base.BaseFragment
import com.samsung.android.app.spage.util.AppContext
import com.samsung.android.app.spage.util.applyRoundedCorners
import java.net.URISyntaxException

class NoticeWebviewFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: FragmentNoticeWebviewBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        dataBinding = FragmentNoticeWebviewBinding.inflate(inflater).apply {
            // Binding to the view lifecycle, not the fragment's, makes bound observers stop when
            // the view is destroyed even if the fragment lives on.
            lifecycleOwner = viewLifecycleOwner
        }
        return dataBinding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any of these arguments may be absent: a null title or date leaves that TextView empty,
        // and a null url skips loading.
        val date = arguments?.getString("date")
        val title = arguments?.getString("title")
        val url = arguments?.getString("url")
        dataBinding.apply {
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
            (activity as AppCompatActivity).supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                // `this.` is required because the local val `title` would otherwise shadow the
                // action bar's title property.
                this.title = getString(R.string.main_menu_notice)
            }

            textviewNoticeWebUpdateTitle.text = title
            textviewNoticeWebDate.text = date
            webViewNoticeWeb.settings.javaScriptEnabled = true
            webViewNoticeWeb.setBackgroundColor(
                webViewNoticeWeb.resources.getColor(
                    R.color.settings_cards_list_background,
                    null
                )
            )
            webViewNoticeWeb.isHorizontalScrollBarEnabled = false
            // With no url the WebView stays blank and the progress callbacks never fire.
            url?.let { webViewNoticeWeb.loadUrl(it) }
            webViewNoticeWeb.webViewClient = createWebViewClient(webViewNoticeWeb)

            noticeContainer.applyRoundedCorners()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Java script for dark mode
     *   background: #252525;
     *   foreground: #fafafa;
     */
    private fun applyDarkMode(view: WebView?) {
        // A javascript: URL runs the script in the current page. The "important" priority beats
        // the page's own style rules, but only body and the div elements present at that moment
        // are recoloured; elements added later keep their own colours.
        view?.loadUrl(
            "javascript:{document.querySelector('body').style.setProperty(\"background\", \"#252525\", \"important\");\n" +
                "document.querySelector('body').style.setProperty(\"color\", \"#fafafa\", \"important\");\n" +
                "var objs = document.querySelectorAll('div');\n" +
                "for (var a=0; a<objs.length; ++a) {\n" +
                "objs[a].style.setProperty(\"background\", \"#252525\", \"important\");\n" +
                "objs[a].style.setProperty(\"color\", \"#fafafa\", \"important\");\n" +
                "}\n" +
                "}"
        )
    }

    private fun createWebViewClient(webView: WebView): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                logger.i("shouldOverrideUrlLoading")
                val url = request?.url
                // Returning true tells the WebView the link was consumed, so it does not navigate;
                // other links fall through to the default handling.
                if (url != null && handleUrlScheme(url)) {
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            /**
             * Returns true when the link was handled outside the WebView, false when the WebView
             * should load it itself.
             */
            private fun handleUrlScheme(uri: Uri): Boolean {
                return if (uri.scheme == "intent") {
                    try {
                        val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        // Adding BROWSABLE and clearing component and selector means the intent is
                        // resolved only by action and data among activities that accept browsable
                        // links, never by an explicit class named in the link.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        intent.`package`?.let { pkgName ->
                            if (AppContext.get().packageManager.getLaunchIntentForPackage(pkgName) != null) {
                                startActivity(intent)
                            } else {
                                startActivity(Intent(Intent.ACTION_VIEW).apply {
                                    data = Uri.parse("market://details?id=$pkgName")
                                })
                            }
                        }
                        true
                    } catch (e: Throwable) {
                        // Any failure, such as a malformed URI or no matching activity, returns
                        // false so the WebView tries the URL itself.
                        logger.e("Intent Exception ${e.message}")
                        false
                    }
                } else if (uri.scheme == "market") {
                    return try {
                        val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                        }
                        true
                    } catch (e: ActivityNotFoundException) {
                        logger.e("No activity for market link")
                        true
                    } catch (e: URISyntaxException) {
                        logger.e("URI Syntax Exception")
                        false
                    }
                } else {
                    false
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                logger.i("onPageFinished")
                dataBinding.noticeWebviewProgress.visibility = View.GONE
                // Uses the captured WebView's context because the callback's view parameter is
                // nullable.
                val context = webView.context
                if (ActivityNavigator.isDarkModeEnabled(context)) {
                    logger.i("apply dark mode for web view")
                    applyDarkMode(view)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                logger.i("onPageStarted")
                // Fires for every page start, including redirects, and onPageFinished hides the
                // indicator again.
                dataBinding.noticeWebviewProgress.visibility = View.VISIBLE
            }

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                logger.e("didCrash : ${detail?.didCrash()}, exit : ${detail?.rendererPriorityAtExit()}")
                // With a live view context the host activity is finished and true reports the
                // renderer loss as handled; a null view returns false, leaving it unhandled by the
                // app.
                return view?.context?.let {
                    activity?.finish()
                    true
                } ?: run {
                    logger.e("onRenderProcessGone webView is NULL")
                    false
                }
            }
        }
    }
}
