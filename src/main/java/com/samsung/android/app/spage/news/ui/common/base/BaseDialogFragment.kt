/*
 * Base dialog fragment that adds optional lifecycle logging, an optional dim on the dialog window,
 * re-inflation on configuration change and dismissal on picture-in-picture. Subclasses return a
 * dialog from createDialog, or leave it null to get the default one. Only a dialog from
 * createDialog gets the dim applied when shown. Setup callbacks log after calling super and
 * teardown callbacks log before it.
 */
package com.samsung.android.app.spage.news.ui.common.base

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.common.util.debug.toDebugString

open class BaseDialogFragment : DialogFragment() {

    /**
     * Built on first use with the fragment's debug string as prefix; the NONE mode does no
     * locking, and the lifecycle callbacks that read it run on the main thread.
     */
    val logTag: DebugLog by lazy(LazyThreadSafetyMode.NONE) { createLogTag(this) }

    companion object {
        private fun createLogTag(fragment: BaseDialogFragment): DebugLog {
            return DebugLog().apply {
                tag = "BaseDialogFragment"
                prefix = fragment.toDebugString()
            }
        }
    }

    /**
     * False by default; a subclass must set it before a callback runs, for example in its
     * initializer, to see that callback logged.
     */
    var logEnabled = false

    /**
     * Read when the dialog is shown, not when it is created.
     */
    var dimEnabled = false

    /**
     * Returning null makes onCreateDialog fall back to the framework dialog, which gets no dim
     * listener.
     */
    open fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return null
    }

    protected fun isHostedInParent(): Boolean {
        val host = (parentFragment as? BaseFragment)
        // False when there is no parent, when the parent is not a BaseFragment, or when its
        // reInflateLayout is off.
        return host != null && host.reInflateLayout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onActivityCreated()", 0))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onAttach()", 0))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onConfigurationChanged() newConfig=$newConfig", 0))
        }

        super.onConfigurationChanged(newConfig)

        // Only a dialog inside a re-inflating BaseFragment is rebuilt; others keep their current
        // view.
        if (isHostedInParent().not()) {
            return
        }

        // Detaching and reattaching in one transaction destroys and recreates the view so it
        // inflates for the new configuration; commitAllowingStateLoss avoids an exception if state
        // was already saved.
        parentFragmentManager.beginTransaction().run {
            detach(this@BaseDialogFragment)
            attach(this@BaseDialogFragment)
            commitAllowingStateLoss()
        }
    }

    /** If overridden, call through to super first. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onCreate() savedInstanceState=${savedInstanceState != null}", 0))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onCreateDialog() savedInstanceState=${savedInstanceState != null}", 0))
        }

        return createDialog(savedInstanceState)?.apply {
            // A dialog holds one show listener, so this replaces any show listener set inside
            // createDialog.
            this.setOnShowListener {
                applyDimAmount(this)
            }
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /** Override to build your own View that your Fragment is displayed. This is optional. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onCreateView() savedInstanceState=${savedInstanceState != null}", 0))
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onDestroy()", 0))
        }

        super.onDestroy()
    }

    override fun onDestroyView() {
        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onDestroyView()", 0))
        }

        super.onDestroyView()
    }

    override fun onDetach() {
        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onDetach()", 0))
        }

        super.onDetach()
    }

    override fun onPause() {
        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onPause()", 0))
        }

        super.onPause()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onPictureInPictureModeChanged() isInPictureInPictureMode=$isInPictureInPictureMode", 0))
        }

        // Dismisses when entering picture-in-picture; leaving it does nothing here.
        if (isInPictureInPictureMode) {
            dismiss()
        }

        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    override fun onResume() {
        super.onResume()

        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onResume()", 0))
        }
    }

    override fun onStart() {
        super.onStart()

        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onStart()", 0))
        }
    }

    override fun onStop() {
        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onStop()", 0))
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (logEnabled) {
            Log.i(logTag.tag, logTag.prefix + LogUtils2.indent("onViewCreated() savedInstanceState=${savedInstanceState != null}", 0))
        }
    }

    /** Apply the Dialog background dimming */
    open fun applyDimAmount(dialog: Dialog) {
        // When off, the window keeps whatever dim it already had; a dialog with no window is
        // skipped.
        if (dimEnabled) {
            dialog.window?.setDimAmount(0.18f) // 46 alpha
        }
    }
}
