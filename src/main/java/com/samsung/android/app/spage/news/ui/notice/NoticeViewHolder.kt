/*
 * Finds a notice row's title, published-date and badge views, sends row clicks with the holder's
 * current adapter position to the listener, and reports a spacing value that the adapter sets.
 */
package com.samsung.android.app.spage.news.ui.notice

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.common.decoration.DecorationSpacing
import java.lang.ref.WeakReference

class NoticeViewHolder(
    convertView: View,
    listener: NoticeListener?,
) : RecyclerView.ViewHolder(convertView), DecorationSpacing {
    val title: TextView = itemView.findViewById(R.id.notice_item_title)
    val publishedDateView: TextView = itemView.findViewById(R.id.notice_item_pubilshdatetime)
    val badgeView: ImageView = itemView.findViewById(R.id.notice_item_badge)

    /**
     * Zero until the adapter sets it through setPosition.
     */
    private var spacing: Int = 0

    override fun getSpacing(): Int = spacing

    /**
     * Despite its name, this stores the spacing value that getSpacing returns.
     */
    fun setPosition(spacing: Int) {
        this.spacing = spacing
    }

    init {
        itemView.setOnClickListener { view ->
            onItemClick(listener, this, view)
        }
    }

    companion object {
        private fun onItemClick(listener: NoticeListener?, holder: NoticeViewHolder, view: View) {
            // A null listener makes this a no-op. The position is read at click time, so it can be
            // RecyclerView.NO_POSITION if the holder is no longer bound.
            WeakReference(listener).get()?.onItemClick(view, holder.bindingAdapterPosition)
        }
    }
}
