package com.samsung.android.app.spage.ui.common.interaction.actionmode

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode

/**
 * Starts a list's action mode (its selection toolbar) on the activity that hosts the list.
 */
class SupportActionModeInvoker(private val activity: AppCompatActivity) {

    /** The started mode, or null when the activity refused to start one. */
    fun startActionMode(callback: ActionMode.Callback): ActionMode? = activity.startSupportActionMode(callback)
}
