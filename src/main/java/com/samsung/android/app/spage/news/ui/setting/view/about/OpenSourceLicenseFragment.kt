/*
 * Shows the bundled NOTICE.txt asset as an HTML page in a WebView, under a toolbar with an up
 * button. onCreateView inflates the binding, and onViewCreated then calls setupToolbar.
 * setupToolbar installs the toolbar as the host AppCompatActivity's action bar and ends by calling
 * loadLicenseHtml. That method reads the asset through readNoticeText, escapes it, and loads it
 * tinted with the theme's main text color.
 */
package com.samsung.android.app.spage.news.ui.setting.view.about

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.samsung.android.app.spage.ColorRes
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.databinding.FragmentOpenSourceLicenseBinding
import com.samsung.android.app.spage.news.ui.common.base.BaseFragment
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class OpenSourceLicenseFragment : BaseFragment() {

    lateinit var dataBinding: FragmentOpenSourceLicenseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = FragmentOpenSourceLicenseBinding.inflate(inflater).also {
            it.lifecycleOwner = viewLifecycleOwner
        }

        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    /**
     * Masking with 0xffffff drops the alpha byte and keeps the RGB part. For example, 0xFF212121
     * becomes 0x212121, which the page template writes as #212121.
     */
    fun getMainTextColor(): Int {
        return AppContextHolder.appContext.resources
            .getColor(ColorRes.main_text_color, null) and 0xffffff
    }

    fun setupToolbar() {
        val toolbar: Toolbar = dataBinding.toolbar
        (activity as AppCompatActivity).setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        val actionBar = (activity as AppCompatActivity).supportActionBar

        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(SpageStringIds.settings_open_source_license)
        }

        loadLicenseHtml(dataBinding.webView)
    }

    /**
     * Every line gets a newline in front of it, so lines "a" and "b" give "\na\nb". On an
     * IOException the text read so far, possibly empty, is returned.
     */
    fun readNoticeText(): String {
        val license = StringBuilder()
        try {
            BufferedReader(InputStreamReader(context?.assets?.open("NOTICE.txt"), "UTF-8")).use { reader ->
                var mLine = reader.readLine()

                while (mLine != null) {
                    license.append('\n').append(mLine)
                    mLine = reader.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return license.toString()
    }

    fun loadLicenseHtml(webView: WebView?) {
        if (webView == null) {
            return
        }

        try {
            // The color is formatted into the template first, so the outer format sees a single
            // %s, filled with the HTML-escaped notice. The pre element keeps the notice's line
            // breaks and spacing.
            val data = String.format(
                "<html><head></head>" +
                        "<meta name='viewport' content='width=device-width, user-scalable=yes'/>" +
                        "<body style='color:" + "#" + String.format("%06x", getMainTextColor()) + ";" + "'><pre>%s</pre></body></html>",
                TextUtils.htmlEncode(readNoticeText())
            )

            // Encoding first turns any literal plus sign in the text into %2B, so replacing '+'
            // afterwards touches only the encoded spaces.
            val html = URLEncoder.encode(data, "utf-8")
            // URLEncoder turns spaces into '+', which loadData does not decode back
            webView.loadData(
                html.replace("\\+".toRegex(), "%20"), "text/html", "utf-8"
            )

            webView.setBackgroundColor(Color.TRANSPARENT)
            // A wide viewport with overview mode fits the page to the screen width. Built-in pinch
            // zoom stays available while the on-screen zoom buttons are hidden.
            webView.settings.apply {
                useWideViewPort = true
                setSupportZoom(true)
                setBuiltInZoomControls(true)
                setDisplayZoomControls(false)
                loadWithOverviewMode = true
                defaultFontSize = 13
            }

        } catch (e: UnsupportedEncodingException) {
            logger.e("UnsupportedEncodingException : " + e)
        }
    }

}
