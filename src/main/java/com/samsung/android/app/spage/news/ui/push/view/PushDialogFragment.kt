/*
 * Base for the push consent dialogs: subclasses supply a name and string ids, and this class
 * builds a two-button AlertDialog, records which button was clicked, and reports it when the
 * dialog goes away. onCreateDialog reads the request key from the arguments, and both buttons
 * share one listener that stores the clicked button. onDismiss then posts a Bundle with
 * "button_result" to the parent fragment manager under that key. showNow does nothing when a
 * fragment with the same tag is already added.
 */
package com.samsung.android.app.spage.news.ui.push.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.DebugLog

abstract class PushDialogFragment : DialogFragment() {

    /**
     * Lazy so that getName() is first called when something is logged, after the subclass is fully
     * constructed.
     */
    private val logger by lazy {
        DebugLog().apply {
            tag = getName()
        }
    }

    abstract val messageResId: Int
    abstract val titleResId: Int
    abstract fun getName():String

    open val positiveButtonTextResId = SpageStringIds.news_turn_on
    open val negativeButtonTextResId = SpageStringIds.notification_opt_in_dialog_no_thanks

    private var requestKey: String? = null

    // -3 means no button has been pressed
    private var buttonResult = -3

    val clickListener by lazy {
        // Both buttons use this listener, and which is the platform button constant, so a click
        // leaves BUTTON_POSITIVE or BUTTON_NEGATIVE here.
        DialogInterface.OnClickListener { _, which -> buttonResult = which }
    }

    fun sendResult() {
        val result = Bundle().apply {
            putInt("button_result", buttonResult)
        }
        // With no request key (no arguments were set, or onCreateDialog never ran), nothing is
        // sent.
        requestKey?.run {
            logger.i("setCommonFragmentResult : $requestKey, $buttonResult")
            parentFragmentManager.setFragmentResult(this, result)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        requestKey = arguments?.getString("key_requester")
        logger.i("onCreateDialog : requestKey[$requestKey]")
        return AlertDialog.Builder(context).apply {
            setTitle(titleResId)
            setMessage(messageResId)
            setPositiveButton(positiveButtonTextResId, clickListener)
            setNegativeButton(negativeButtonTextResId, clickListener)
        }.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, including the back key and a touch outside, so a result is sent
        // even when no button was clicked, carrying -3.
        sendResult()
        super.onDismiss(dialog)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        val alreadyShowedFragment = manager.findFragmentByTag(tag)
        // A second show under a tag whose fragment is already added is dropped. Otherwise the
        // stored result is reset first, so an earlier click on this instance is not reported
        // again.
        if(alreadyShowedFragment == null || !alreadyShowedFragment.isAdded) {
            buttonResult = -3
            super.showNow(manager, tag)
        }
    }
    companion object
}
