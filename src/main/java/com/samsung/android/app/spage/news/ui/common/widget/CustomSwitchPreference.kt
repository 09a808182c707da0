/*
 * Makes a switch preference screen whose row shows no switch dividers and whose switch widget is
 * hidden from accessibility. In its place, the whole preference is reported as a checkable Switch
 * with the current checked and enabled state. Clicks toggle the checked value after the superclass
 * handles them. Binding and accessibility node setup are logged through a lazily created DebugLog.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.Switch
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.preference.PreferenceViewHolder
import androidx.preference.SeslSwitchPreferenceScreen
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2

class CustomSwitchPreference : SeslSwitchPreferenceScreen {
    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "CustomSwitchPreference"
        }
    }
    /**
     * Both the platform and androidx switch ids are kept, because the bound layout may use either.
     * A lookup that finds nothing returns null and is skipped.
     */
    private val androidSwitchId = android.R.id.switch_widget
    private val switchId = androidx.preference.R.id.switch_widget
    private val switchDividerNormalId = androidx.preference.R.id.switch_divider_normal
    private val switchDividerLargeId = androidx.preference.R.id.switch_divider_large

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        val log = logger
        Log.d(log.tag, log.prefix + LogUtils2.format("onBindViewHolder", 0))
        super.onBindViewHolder(holder)
        // Set after super.onBindViewHolder, so these visibility values are the ones the row is
        // left with.
        holder.itemView.findViewById<View>(switchDividerNormalId)?.visibility = View.GONE
        holder.itemView.findViewById<View>(switchDividerLargeId)?.visibility = View.GONE

        // Add hidden for Switch accessibility
        holder.itemView.findViewById<View>(androidSwitchId)
            ?.let { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO }
        holder.itemView.findViewById<View>(switchId)
            ?.let { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO }
    }

    override fun onClick() {
        super.onClick()
        // Toggles from the current value, so each click flips the state once, in addition to
        // whatever super.onClick does.
        setChecked(!isChecked())
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfoCompat?) {
        val log = logger
        Log.d(log.tag, log.prefix + LogUtils2.format("onInitializeAccessibilityNodeInfo", 0))
        super.onInitializeAccessibilityNodeInfo(info)

        // With the switch widget hidden, this node is where accessibility services read the on/off
        // state. A null info is skipped.
        info?.apply {
            setCheckable(true)
            setClassName(Switch::class.java.name)
            setChecked(this@CustomSwitchPreference.isChecked())
            setEnabled(this@CustomSwitchPreference.isEnabled())
        }
    }
}
