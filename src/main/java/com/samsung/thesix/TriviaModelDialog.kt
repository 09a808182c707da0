/*
 * Drives a two-button modal overlay inside a page view: show fills in the texts, records the
 * dialog type and fades the overlay in after an optional delay on a main-thread handler. Button
 * taps run the two Runnables given to setActions. scheduleDismiss fades the overlay out and drops
 * both actions, so setActions must be called again before the buttons do anything. Every show,
 * hide and dismiss first cancels whatever is still pending on the handler, so only the latest
 * request takes effect.
 */
package com.samsung.thesix

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.samsung.thesix.util.ViewAnimations

@SuppressLint("ClickableViewAccessibility")
class TriviaModelDialog(
    val app: TriviaController,
    private val pageRoot: View
) {

    private val logTag = "NCD.Trivia.TriviaModelDialog"

    private var option1Action: Runnable? = null
    private var option2Action: Runnable? = null

    /**
     * Stays -1 until the first show call.
     */
    var dialogType: Int = -1
        private set

    private val titleView: TextView = pageRoot.findViewById(R.id.dialog_title)
    private val subtitleView: TextView = pageRoot.findViewById(R.id.dialog_subtitle)
    private val option1Button: MaterialButton = pageRoot.findViewById(R.id.dialog_option_1)
    private val option2Button: MaterialButton = pageRoot.findViewById(R.id.dialog_option_2)

    private val handler = Handler(Looper.getMainLooper())

    companion object DialogMode

    init {
        // Consume all touches so they don't reach underlying views.
        pageRoot.setOnTouchListener { _, _ -> true }

        // On a foldable device in portrait, the card is stretched between the minimum margins; a
        // width of 0 in a ConstraintLayout means match constraints.
        if (app.isFoldableDevice() && !app.isLandscapeMode()) {
            // If layout is already settled the params are changed at once; otherwise a one-time
            // listener does it after the next layout pass.
            if (pageRoot.isLaidOut && !pageRoot.isLayoutRequested) {
                val minMargin =
                    app.context.resources.getDimension(R.dimen.dialog_min_margin).toInt()
                pageRoot.findViewById<View>(R.id.model_dialog_card)!!
                    .let { dialogCard ->
                        val params = dialogCard.layoutParams as ConstraintLayout.LayoutParams
                        params.marginStart = minMargin
                        params.marginEnd = minMargin
                        params.width = 0

                        dialogCard.layoutParams = params
                    }
            } else {
                pageRoot.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {

                        // Removing itself first makes the listener run only once.
                        pageRoot.removeOnLayoutChangeListener(this)

                        val minMargin: Int =
                            app.context.resources.getDimension(R.dimen.dialog_min_margin).toInt()

                        pageRoot.findViewById<View>(R.id.model_dialog_card)!!
                            .let { dialogCard ->
                                val params = dialogCard.layoutParams as ConstraintLayout.LayoutParams
                                params.setMarginStart(minMargin)
                                params.setMarginEnd(minMargin)
                                params.width = 0
                                dialogCard.layoutParams = params
                            }

                    }
                })
            }
        } // end if (app.isFoldableDevice() && !app.isLandscapeMode())
    } // end constructor

    fun setActions(
        option1Action: Runnable?,
        option2Action: Runnable?
    ) {
        this.option1Action = option1Action
        this.option2Action = option2Action
    }

    fun isVisible(): Boolean {
        return pageRoot.visibility == View.VISIBLE
    }

    fun hideImmediately() {
        // Cancels a pending fade-in or dismissal and hides without animation; unlike
        // dismissAndClear, the actions stay set.
        handler.removeCallbacksAndMessages(null)

        pageRoot.visibility = View.GONE
    }

    fun scheduleDismiss() {
        handler.removeCallbacksAndMessages(null)
        // Posting defers the dismissal to a later turn of the main thread. A show still waiting on
        // its timeoutMs is cancelled here, so that overlay never fades in.
        handler.post { dismissAndClear() }
    }

    fun show(
        dialogType: Int,
        title: String,
        subtitle: String,
        option1: String,
        option2: String,
        timeoutMs: Long = 0
    ) {
        Log.d(logTag, "* show '$subtitle'")

        this.dialogType = dialogType

        titleView.text = title
        subtitleView.text = subtitle
        option1Button.text = option1
        option2Button.text = option2

        handler.removeCallbacksAndMessages(null)
        // A timeoutMs of 0 still posts, so the fade-in runs on a later turn of the main loop
        // rather than inside show.
        handler.postDelayed({ showAfterDelay() }, timeoutMs)

        // Listeners are replaced on every call and look up the actions at tap time, so setActions
        // may run before or after show.
        option1Button.setOnClickListener { onPrimaryClick() }
        option2Button.setOnClickListener { onSecondaryClick() }
    } // end fun show

    private fun showAfterDelay() {
        ViewAnimations.fadeIn(pageRoot, 300)
    }

    private fun dismissAndClear() {
        ViewAnimations.fadeOutAndHide(pageRoot, 300)

        option1Action = null
        option2Action = null
    }

    private fun onPrimaryClick() {
        option1Action?.run()
    }

    private fun onSecondaryClick() {
        option2Action?.run()
    }
} // end class
