/*
 * Shows the bundled NOTICE.txt asset as a zoomable page in a WebView, under a toolbar with up
 * navigation. onCreateView inflates the layout through data binding. onViewCreated calls
 * setupToolbar, which also loads the page: the asset text is read, escaped, wrapped in HTML tinted
 * with the theme's text color, URL-encoded and handed to the WebView. onResume reapplies the
 * settings window style and cutout color, then reports a screen event.
 */
package com.samsung.android.app.spage.ui.settings

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.analytics.Analytics
import com.samsung.android.app.spage.analytics.AnalyticsScreen
import com.samsung.android.app.spage.databinding.FragmentOpenSourceLicenseBinding
import com.samsung.android.app.spage.log.LogFormatter
import com.samsung.android.app.spage.ui.base.BaseFragment
import com.samsung.android.app.spage.util.AppContext
import com.samsung.android.app.spage.util.ScreenStyler
import com.samsung.android.app.spage.util.ScreenType
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class OpenSourceLicenseFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; setupToolbar and onResume read it, so they must run after the view
     * is created.
     */
    private lateinit var dataBinding: FragmentOpenSourceLicenseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        dataBinding = FragmentOpenSourceLicenseBinding.inflate(inflater)
        dataBinding.lifecycleOwner = viewLifecycleOwner
        return dataBinding.root;
    }

    override fun onResume() {
        super.onResume()

        context?.let {
            val backgroundColor = it.getColor(R.color.basics_window_background)

            activity?.let { activity -> ScreenStyler.applyWindowStyle(activity, ScreenType.SettingScreen) }
            dataBinding.root.semSetDisplayCutoutBackgroundColor(backgroundColor)
        }

        Analytics.sendScreenEvent(AnalyticsScreen.ABOUT_OPEN_SOURCE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading the license content is part of setupToolbar, so the page is built once per
        // created view.
        setupToolbar();
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setupToolbar() {
        val toolBar: Toolbar = dataBinding.toolbar

        (activity as AppCompatActivity).setSupportActionBar(toolBar)
        // The navigation icon routes through the activity's back handling rather than popping the
        // fragment directly.
        toolBar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireActivity().onBackPressed()
            }
        })
        (activity as AppCompatActivity).supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.settings_open_source_license)
        }

        loadLicenseHtml(dataBinding.webView)
    }

    private fun getTextColor(): Int {
        // Masking with 0xFFFFFF drops the alpha byte so only RGB remains; for example 0xFF202020
        // becomes 0x202020, which the "%06x" format renders as "202020" for the CSS color.
        return AppContext.holder.get().getResources().getColor(R.color.main_text_color, null) and 0xFFFFFF
    }

    private fun readNoticeText(): String {
        val noticeText = StringBuilder()
        var reader: BufferedReader? = null

        try {
            val assetManager = context?.getAssets()
            val inputStream = assetManager?.open("NOTICE.txt")
            reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            // use closes the reader even if readLine throws.
            reader.use {
                var mLine = it.readLine()
                while (mLine != null) {
                    // A newline goes before each line, so non-empty text starts with a blank line;
                    // an empty asset yields "".
                    noticeText.append('\n')
                    noticeText.append(mLine)
                    mLine = it.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return noticeText.toString()
    }

    private fun loadLicenseHtml(webView: WebView?) {
        if (webView == null) return

        try {
            val color = String.format("%06x", getTextColor())
            val prefix = "<html><head></head><meta name='viewport' content='width=device-width, user-scalable=yes'/>" +
                  "<body style='color:#" + color + ";'>" +
                  "<pre>%s</pre>" +
                  "</body></html>"
            // htmlEncode escapes characters such as <, > and & so the license text shows literally
            // inside the pre block. It fills the single %s slot in the template.
            val html = java.lang.String.format(prefix, TextUtils.htmlEncode(readNoticeText()))
            val encodedHtml = URLEncoder.encode(html, "utf-8")
            // URLEncoder turns spaces into '+', which loadData does not decode back to spaces
            webView.loadData(encodedHtml.replace("\\+".toRegex(), "%20"), "text/html", "utf-8")
            // A transparent background lets the window background show behind the text.
            webView.setBackgroundColor(0x00000000)
            val webSettings: WebSettings = webView.getSettings()
            // Wide viewport plus overview mode fits the page to the screen width at first.
            webSettings.setUseWideViewPort(true)
            webSettings.setSupportZoom(true)
            webSettings.setBuiltInZoomControls(true)
            // Pinch zoom stays enabled, but the on-screen zoom buttons are hidden.
            webSettings.setDisplayZoomControls(false)
            webSettings.setLoadWithOverviewMode(true)
            webSettings.setDefaultFontSize(13)
        } catch (ex: UnsupportedEncodingException) {
            val log = logger
            Log.e(log.tag, log.prefix + LogFormatter.format("UnsupportedEncodingException : $ex", 0))
        }
    }
}
