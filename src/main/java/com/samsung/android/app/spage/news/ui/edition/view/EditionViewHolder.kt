/*
 * Holds one edition row: its title and radio button, a click listener that reports the row's
 * position, and a bottom spacing value. The adapter sets that spacing at bind time, and
 * DecorationSpacing exposes it.
 */
package com.samsung.android.app.spage.news.ui.edition.view

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.news.ui.common.decoration.DecorationSpacing

class EditionViewHolder(itemView: View, onClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView),
    DecorationSpacing {
    /**
     * This stays 0 until setBottomPadding is called. Only the stored value changes; no view
     * padding is applied here.
     */
    private var bottomPadding = 0

    init {
        // The position is read at click time rather than at bind time, so it reflects the current
        // layout.
        itemView.setOnClickListener { onClick(layoutPosition) }
    }

    override fun getSpacing(): Int = bottomPadding

    fun setBottomPadding(bottomPadding: Int) {
        this.bottomPadding = bottomPadding
    }

    val title: TextView = itemView.findViewById(ViewIdResources.title)
    val radioButton: RadioButton = itemView.findViewById(ViewIdResources.radio_button)
}
