/*
 * Binds one category row's title, photo and checkbox and exposes row state to item decorations.
 * getSpacing returns the bottom inset given through setBottomInset, and isEnabled reports whether
 * the checkbox is checked. A click anywhere on the row calls onClick with the row's layout
 * position. An accessibility delegate presents the row as one checkable item, using the checkbox
 * state and the title text.
 */
package com.samsung.android.app.spage.news.ui.category.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.ui.common.decoration.DecorationSpacing
import com.samsung.android.app.spage.news.ui.common.decoration.DecorationToggle
import com.samsung.android.app.spage.news.ui.common.widget.PhotoCheckBox

class CategoryViewHolder(itemView: View, onClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView),
    DecorationSpacing, DecorationToggle {
    val title: TextView = itemView.findViewById(ViewIdResources.title)
    val photo: ImageView = itemView.findViewById(ViewIdResources.category_photo)
    val checkBox: PhotoCheckBox = itemView.findViewById(ViewIdResources.category_check)

    /**
     * Stays 0 until setBottomInset is called, so decorations see no spacing by default.
     */
    private var bottomInset: Int = 0

    override fun getSpacing(): Int = bottomInset

    fun setBottomInset(inset: Int) {
        bottomInset = inset
    }

    /**
     * The decoration toggle follows the checkbox, so decorations treat a row as enabled exactly
     * when it is checked.
     */
    override fun isEnabled(): Boolean = checkBox.checked

    init {
        // layoutPosition is the position as of the last layout pass, read at click time rather
        // than at bind time.
        itemView.setOnClickListener { onClick(layoutPosition) }
        ViewCompat.setAccessibilityDelegate(
            itemView,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.apply {
                        setCheckable(true)
                        // Read each time node info is built, so it reflects the checkbox state at
                        // that moment.
                        setChecked(checkBox.checked)
                        setContentDescription(title.text)
                        setRoleDescription(
                            host.resources.getString(
                                SpageStringIds.checkbox_tts
                            )
                        )
                        // Selected is cleared, so only the checked flag conveys the row's state.
                        setSelected(false)
                    }
                }
            },
        )
    }
}
