/*
 * Carries out the news detail screen's user actions for its fragment: copying or sending the
 * article link, opening the page in a custom tab, showing the hide, font size and follow-limit
 * dialogs or snackbars, and toggling the system bars. Each action reads the shared
 * NewsDetailViewModel, and most also report a click or display event through NewsDetailTracker.
 * The copied and sent link is viewModel.link, which NewsDetailShareLinkBuilder.updateShareLink
 * writes, so that update must run first for these actions to use the current link. lockWebView and
 * unlockWebView pair the system bar state with NewsDetailWebViewController's scroll restore block.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.provider.Browser
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.ext.showSnackbar
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen4
import com.samsung.android.app.spage.news.common.context.openCustomTab
import com.samsung.android.app.spage.news.common.systemui.hideSystemBars
import com.samsung.android.app.spage.news.common.systemui.showSystemBars
import com.samsung.android.app.spage.news.ui.common.dialog.FollowLimitSnackbar
import com.samsung.android.app.spage.news.ui.common.dialog.HidePublisherDialog
import com.samsung.android.app.spage.news.ui.common.dialog.PublishHideFailSnackbar
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailViewModel

/**
 * Handles news detail UI actions (e.g., share, dialogs) separate from the Fragment.
 */
class NewsDetailActionHandler(
    private val viewModel: NewsDetailViewModel,
    private val logger: NewsDetailTracker,
) {
    // ── Clipboard / Browser ──

    fun copyToClipboard(context: Context?, rootView: View?) {
        // A null context skips the whole action, including the copy event.
        context?.run {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            clipboard?.setPrimaryClip(ClipData.newPlainText(null, viewModel.link))

            // The in-app confirmation appears only up to API 32 and only when a root view is
            // given; on newer releases no snackbar is shown here, but the copy event is still
            // sent.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2 &&
                rootView != null
            ) {
                Snackbar.make(rootView, resources.getString(SpageStringIds.news_detail_copied_to_clipboard), Snackbar.LENGTH_SHORT).show()
            }

            logger.sendCopyClick()
        }
    }

    fun openInBrowser(context: Context?) {
        context?.run {
            // Hands viewModel.link to Browser.sendString, which offers it to other apps to send;
            // the event logged for this is the share click.
            Browser.sendString(this, viewModel.link)
            logger.sendShareClick()
        }
    }

    fun shareNews(context: Context?) {
        context?.run {
            // Opens pageData.url rather than viewModel.link, so no app-link parameters are added
            // here, and no event is logged.
            openCustomTab(viewModel.pageData.url)
        }
    }

    // ── System UI ──

    fun lockWebView(activity: FragmentActivity?, webView: NewsDetailWebViewController) {
        // Shows the system bars and asks the controller to clear the scroll block after its 300 ms
        // delay; unlockWebView does the reverse and blocks at once.
        activity?.run { showSystemBars(this) }
        webView.setScrollRestoreBlocked(false)
    }

    fun unlockWebView(activity: FragmentActivity?, webView: NewsDetailWebViewController) {
        activity?.run { hideSystemBars(this) }
        webView.setScrollRestoreBlocked(true)
    }

    // ── Dialogs ──

    fun showOptionsDialog(rootView: View) {
        PublishHideFailSnackbar().showFailure(rootView)
    }

    fun showHideDialog(childFragmentManager: FragmentManager) {
        val name = viewModel.publisherName
        val id = viewModel.publisherId

        // Both the publisher name and the id are required; if either is null, no dialog appears.
        if (name != null && id != null) {
            HidePublisherDialog.newInstance(name, id, "KEY_NEWS_HIDE_PUBLISHER", AnalyticsScreen4.L2)
                .showNow(childFragmentManager, "tag_news_detail_hide")
        }
    }

    fun showFontSizeDialog(fontLevel: Int?, fm: FragmentManager) {
        // A null level shows no dialog and sends no event; the event carries the level shown.
        fontLevel?.run {
            ChangeFontSizeDialog.newInstance(this).showIfNotShown(fm = fm)
            logger.sendFontSizeClick(this)
        }
    }

    // ── Follow ──

    fun setFollowed(isFollowed: Boolean) {
        // Stores the new follow state first, then logs the same value.
        viewModel.isFollowedPublisher = isFollowed
        logger.sendThumbUpClick(isFollowed)
    }

    fun showConfirmDialog(rootView: View) {
        // The dismiss callback logs the settings click through onDismissed, while the display
        // event is sent right after the snackbar is shown.
        FollowLimitSnackbar().showFollowLimitAlert(
            view = rootView,
            hasEditAccess = true,
        ) { onDismissed(this) }

        logger.sendSnackBarDisplay()
    }

    fun showPublisherFollowToast(rootView: View) {
        // The publisher name fills both format arguments of the string.
        val toastText = rootView.context.getString(
            SpageStringIds.news_follow_status_toast_publisher,
            viewModel.publisherName,
            viewModel.publisherName
        )
        rootView.showSnackbar(toastText)
    }

    private fun onDismissed(obj: NewsDetailActionHandler) = with(obj) {
        logger.sendSnackBarSettingsClick()
    }
}
