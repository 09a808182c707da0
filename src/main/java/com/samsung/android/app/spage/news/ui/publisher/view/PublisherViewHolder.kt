/*
 * Holds one publisher row: a title, a photo and a PhotoCheckBox. A click reports the row's layout
 * position to the supplied callback. For accessibility the row is announced as a checkable item,
 * with the title as its description. Through the decoration interfaces, the row supplies
 * selectionState as its spacing value and the checkbox's checked flag as its enabled flag.
 */
package com.samsung.android.app.spage.news.ui.publisher.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.common.decoration.DecorationSpacing
import com.samsung.android.app.spage.news.ui.common.decoration.DecorationToggle
import com.samsung.android.app.spage.news.ui.common.widget.PhotoCheckBox

class PublisherViewHolder(itemView: View, onClick: (Int) -> Unit) :
    RecyclerView.ViewHolder(itemView), DecorationSpacing, DecorationToggle {

    val title: TextView = itemView.findViewById(R.id.title)
    val photo: ImageView = itemView.findViewById(R.id.publisher_photo)
    val checkBox: PhotoCheckBox = itemView.findViewById(R.id.publisher_check)
    /**
     * Defaults to 0 and is returned unchanged by getSpacing.
     */
    var selectionState: Int = 0

    init {
        // The position is read when the click happens, not when the row is bound, so it reflects
        // the row's current place in the layout.
        itemView.setOnClickListener { onClick(layoutPosition) }
        ViewCompat.setAccessibilityDelegate(itemView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCheckable(true)
                // The checked state spoken by accessibility comes from whether the checkbox is
                // visible, not from its checked property.
                info.setChecked(checkBox.isVisible)
                info.setContentDescription(title.text)
                info.setRoleDescription(host.resources.getString(R.string.checkbox_tts))
                info.setSelected(false)
            }
        })
    }

    override fun getSpacing() = selectionState
    /**
     * Returns the checkbox's checked flag, whereas the accessibility state above uses the
     * checkbox's visibility.
     */
    override fun isEnabled() = checkBox.checked
}
