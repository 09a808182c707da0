package com.samsung.android.app.spage.news.ui.localregion.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.common.decoration.DecorationSpacing
import com.samsung.android.app.spage.news.ui.common.decoration.DecorationToggle

/**
 * @brief ViewHolder for a local region list item with a checkbox.
 *
 * Exposes [title] and [checkBox] for programmatic binding by [LocalRegionAdapter].
 * Supports accessibility via custom [AccessibilityDelegateCompat] and indent via [DecorationSpacing].
 *
 * @param itemView        The inflated list item layout.
 * @param onClick         Callback invoked with the adapter position when the item is clicked.
 */
class LocalRegionViewHolder(
    itemView: View,
    onClick: (position: Int) -> Unit,
) : RecyclerView.ViewHolder(itemView), DecorationSpacing, DecorationToggle {
    /** TextView displaying the region name. */
    val title: TextView = itemView.findViewById(R.id.title)

    /** Checkbox indicating whether the region is selected. */
    val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)

    /** Current indent in pixels applied via [DecorationSpacing.spacing]. */
    private var indent = 0

    init {
        // layoutPosition is read at click time, so a recycled or moved holder reports its current
        // row.
        itemView.setOnClickListener { onClick(layoutPosition) }

        ViewCompat.setAccessibilityDelegate(
            itemView,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // The row is announced as one checkable item carrying the checkbox's state and
                    // the title text.
                    info.isCheckable = true
                    // Read when the node is built, so it reflects the latest binding.
                    info.isChecked = checkBox.isChecked
                    info.text = title.text
                    info.stateDescription =
                        host.resources.getString(R.string.checkbox_tts)
                    info.isScreenReaderFocusable = false
                }
            },
        )
    }

    /**
     * The decoration toggle follows the checkbox state.
     */
    override fun isEnabled(): Boolean = checkBox.isChecked
    override fun getSpacing(): Int = indent

    /** Sets the left indent in pixels. */
    fun setIndent(indent: Int) {
        // This only stores the value. It takes effect through spacing, and the adapter passes 12
        // or 0.
        this.indent = indent
    }
}
