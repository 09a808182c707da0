/*
 * Shows a guide dialog whose custom view loops a guide video, chosen by device kind and theme, and
 * hides its progress bar once the video is ready. The dialog has a "not now" button that only logs
 * analytics and a "go to settings" button that launches the home screen with an edit-page extra.
 * Cancel and dismiss hand a fragment result to the caller under dialogTag, and the back-key
 * handler also posts one. Pause and resume drive playback, and dismiss stops it and drops the
 * binding, so the next createDialog inflates a fresh view.
 */
package com.samsung.android.app.spage.news.main.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.indent
import com.samsung.android.app.spage.common.util.device.DeviceUtil
import com.samsung.android.app.spage.databinding.WidgetSettingDialogBinding
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaEvent
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.common.context.isDarkTheme
import com.samsung.android.app.spage.news.ui.common.base.BaseDialogFragment

/**
 * A class representing a dialog fragment for displaying guide about supplement service.
 */
class SupplementServiceGuideDialog : BaseDialogFragment() {

    val dialogTag = "SupplementServiceGuideDialogFragment"

    /**
     * Nullable because it exists only between inflation in createDialog and release in onDismiss;
     * every use goes through safe calls.
     */
    private var binding: WidgetSettingDialogBinding? = null

    /**
     * Set only by onCancel and read by onDismiss. The platform runs cancel before dismiss, so the
     * flag is already set when the result is built.
     */
    private var canceled = false

    /**
     * Factory for the [SupplementServiceGuideDialog].
     */
    companion object {
        private const val GONE_VISIBILITY = View.GONE

        /**
         * Create instance of [SupplementServiceGuideDialog].
         *
         * @return [SupplementServiceGuideDialog] instance.
         */
        fun create() = SupplementServiceGuideDialog()
    }

    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        Log.v(logTag.tag, logTag.prefix + indent("createDialog", 0))
        isCancelable = true

        val dialogBuilder = AlertDialog.Builder(requireActivity()).apply {
            // Inflate only when no view exists yet. After onDismiss clears the binding, the next
            // createDialog inflates again.
            if (binding?.root == null) {
                checkInflateBinding(layoutInflater)
            }

            setTitle(SpageStringIds.supplement_service_page_guide_dialog_title)
            setMessage(SpageStringIds.supplement_service_page_guide_dialog_message)
            setNegativeButton(SpageStringIds.app_update_not_now, ::onNotNowClicked)
            setPositiveButton(SpageStringIds.error_page_go_to_settings, ::onGoToSettingsClicked)
            setView(binding?.root)
        }

        val dialog = dialogBuilder.create().apply {
            // The key listener takes the back release, so the back key never reaches the dialog's
            // own cancel handling.
            setOnKeyListener(::onDialogKey)
        }

        return dialog
    }

    override fun applyDimAmount(dialog: Dialog) {
        super.applyDimAmount(dialog)
        SaLogger.logScreen(AnalyticsScreen3.MINUS_PAGE_SETTING_GUIDE_DIALOG)
    }

    fun checkInflateBinding(layoutInflater: LayoutInflater) {
        WidgetSettingDialogBinding.inflate(layoutInflater).also {
            // The video view is a SurfaceView, and this puts its surface above the dialog window
            // so it is not drawn behind it.
            it.videoView.setZOrderOnTop(true)
            it.videoView.setVideoURI(Uri.parse(getVideoUrl()))
            it.videoView.setOnPreparedListener(::onVideoPrepared)
            binding = it
        }
    }

    private fun onVideoPrepared(player: MediaPlayer) {
        Log.v(logTag.tag, logTag.prefix + indent("OnPrepared", 0))
        player.isLooping = true
        // The progress bar stays visible until the first prepare, which marks the video as ready.
        binding?.progressBar?.visibility = GONE_VISIBILITY
    }

    /**
     * Records analytics only; AlertDialog buttons close the dialog by themselves.
     */
    private fun onNotNowClicked(dialog: DialogInterface, which: Int) {
        SaLogger.logEvent(
            AnalyticsScreen3.MINUS_PAGE_SETTING_GUIDE_DIALOG,
            SaEvent.MINUS_PAGE_SETTING_GUIDE_DIALOG_NOT_NOW,
        )
    }

    private fun onGoToSettingsClicked(dialog: DialogInterface, which: Int) {
        goToSettings()
    }

    private fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        // Acts only on ACTION_UP of back and lets the down event pass. A back press then posts an
        // empty result. Dismissing runs onDismiss, which posts a second result with isCanceled
        // false, since no cancel happened.
        return if (keyCode == KeyEvent.KEYCODE_BACK && (event?.action == KeyEvent.ACTION_UP)) {
            Log.i(logTag.tag, logTag.prefix + indent("onBackPressed", 0))
            setFragmentResult(dialogTag, Bundle())
            dismissAllowingStateLoss()
            true
        } else {
            false
        }
    }

    fun getVideoUrl(): String {
        // Tablet is checked first, so a tablet that also passes the second DeviceUtil check still
        // gets "tablet".
        val deviceName = when {
            DeviceUtil.checkTablet() -> "tablet"
            DeviceUtil.isSamsungDevice() -> "fold"
            else -> "phone"
        }

        // With no context attached the theme falls back to light, so a detached dark-theme tablet
        // yields tablet_light.
        val theme = context?.takeIf { it.isDarkTheme }?.let { "dark" } ?: "light"

        return "https://media.example/resources/news/videos/guides/minus-one-settings/${deviceName}_${theme}.mp4"
    }

    fun goToSettings() {
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).apply {
            putExtra("extra_enter_minus_one_edit_page", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.let {
            // A launch failure, such as no activity handling the intent, is swallowed, and the
            // analytics event below is logged either way.
            runCatching {
                startActivity(it)
            }
        }

        SaLogger.logEvent(
            AnalyticsScreen3.MINUS_PAGE_SETTING_GUIDE_DIALOG,
            SaEvent.MINUS_PAGE_SETTING_GUIDE_DIALOG_GO_TO_SETTINGS,
        )
    }

    /**
     * Shows this dialog unless one with the same tag is already added or the state is already saved.
     *
     * @param fragmentManager An instance of [FragmentManager].
     */
    fun showSafely(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(dialogTag) != null) return

        // Showing commits a fragment transaction, which throws once state is saved, so the dialog
        // is silently skipped instead.
        if (fragmentManager.isStateSaved) return

        show(fragmentManager, dialogTag)
    }

    override fun onCancel(dialog: DialogInterface) {
        canceled = true
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The result is set before super dismisses the fragment. It carries canceled, which is
        // false when the dialog closed through a button or the back key.
        setFragmentResult(
            dialogTag,
            bundleOf("isCanceled" to canceled),
        )

        super.onDismiss(dialog)
        binding?.videoView?.stopPlayback()
        // The view outlives playback only until here; releasing it keeps the dismissed fragment
        // from holding the inflated layout.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.videoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Restarts playback after onPause; later pause/resume cycles continue the same looping
        // video.
        binding?.videoView?.start()
    }
}
