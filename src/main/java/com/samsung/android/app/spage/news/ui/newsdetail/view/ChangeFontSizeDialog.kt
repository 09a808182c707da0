/*
 * Shows a dialog whose seek bar and minus/plus buttons choose a font level from 0 to 6, and saves
 * every change through NewsDetailPageViewModel. The starting level travels in the arguments
 * written by newInstance. onCreateDialog reads it and places it on the seek bar before the
 * listener is attached. Button clicks move the bar by one step, and that move fires the same
 * listener.
 */
package com.samsung.android.app.spage.news.ui.newsdetail.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.common.analytics.sa.SaLogger
import com.samsung.android.app.spage.news.ui.newsdetail.viewmodel.NewsDetailPageViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeFontSizeDialog : DialogFragment() {
    /**
     * Every instance uses the same string, so showIfNotShown finds any copy of this dialog already
     * in the manager.
     */
    private val tag: String = "ChangeFontSizeDialog"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws when the dialog was built without newInstance. A missing key
        // reads as 0.
        val fontLevel = requireArguments().getInt(FONT_LEVEL_KEY)
        return AlertDialog.Builder(requireActivity()).setView(createContentView(fontLevel)).create()
    }

    fun showIfNotShown(fm: FragmentManager) {
        if (fm.findFragmentByTag(tag) != null) return
        // Calling show after the manager has saved its state would make the commit throw, so the
        // request is dropped.
        if (fm.isStateSaved) return
        show(fm, tag)
    }

    private fun createContentView(fontLevel: Int): View {
        val customView = View.inflate(context, R.layout.change_font_size_dialog_custom_view, null)

        val changeFontSizeSeekBar = customView.findViewById<SeekBar>(R.id.font_size_seekbar)
        with(changeFontSizeSeekBar) {
            // The max is set before the progress, so a stored level above 6 lands on 6 instead of
            // being kept.
            max = 6
            progress = fontLevel
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Resolved lazily against the enclosing dialog fragment on the first progress
                // change.
                private val viewModel by viewModel<NewsDetailPageViewModel>()

                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Runs for drags and for button steps alike, because fromUser is not checked.
                    // The initial level was set before this listener existed, so it is not saved
                    // again.
                    viewModel.savePage(progress)
                }

                override fun onStartTrackingTouch(seekbar: SeekBar?) {}

                override fun onStopTrackingTouch(seekbar: SeekBar?) {}
            })
        }

        customView.findViewById<ImageView>(R.id.decrease_font_size).setOnClickListener {
            decreaseFontSize(changeFontSizeSeekBar, it)
        }

        customView.findViewById<ImageView>(R.id.increase_font_size).setOnClickListener {
            increaseFontSize(changeFontSizeSeekBar, it)
        }

        return customView
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on the first show.
        SaLogger.logScreen(AnalyticsScreen3.FONT_SIZE_DIALOG)
    }

    companion object {
        private const val FONT_LEVEL_KEY = "font_level"

        fun newInstance(fontLevel: Int): ChangeFontSizeDialog {
            return ChangeFontSizeDialog().apply {
                arguments = bundleOf(FONT_LEVEL_KEY to fontLevel)
            }
        }

        private fun decreaseFontSize(changeFontSizeSeekBar: SeekBar, it: View) {
            // The seek bar keeps progress inside 0..6, so a click at level 0 leaves the level at
            // 0.
            changeFontSizeSeekBar.incrementProgressBy(-1)
        }

        private fun increaseFontSize(changeFontSizeSeekBar: SeekBar, it: View) {
            changeFontSizeSeekBar.incrementProgressBy(1)
        }
    }

}
