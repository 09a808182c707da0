/*
 * Turns a list of log entries into toast rows, choosing one of four layouts by whether the row is
 * last and whether pinLast is set. getItemViewType yields a number, onCreateViewHolder maps it
 * back through ToastViewType to a layout and holder class, and onBindViewHolder picks the bind
 * call from the same number. With pinLast set, rows use the level-badge holder; otherwise they use
 * the plain holder, which shows the tag in the badge. Callers change messages directly and must
 * send the matching notify calls themselves.
 */
package com.facebook.rebound.common

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.rebound.geometry.LogEntry
import com.facebook.rebound.geometry.LogLevel
import com.samsung.dienlee.logmonitor.R

class ToastListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val messages = ArrayList<LogEntry>()
    var pinLast = false

    override fun getItemCount() = messages.size

    /**
     * With three entries, pinLast true gives types 0, 0, 2 and pinLast false gives 1, 1, 3. A
     * single entry is always last, so it gets 2 or 3.
     */
    override fun getItemViewType(position: Int): Int {
        val viewTypeIndex = when {
            pinLast && position == itemCount - 1 -> 2
            pinLast -> 0
            position == itemCount - 1 -> 3
            else -> 1
        }
        return viewTypeIndex

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        // Types 0 and 2 come from the level-badge layouts. The as? cast leaves the row unbound if
        // the holder class does not match.
        if (holder.itemViewType != 0 && holder.itemViewType != 2) {
            (holder as? LogViewHolder)?.bind(message)
        } else {
            (holder as? LogLevelViewHolder)?.bind(message)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // first throws NoSuchElementException if no ToastViewType carries this number, so every
        // value getItemViewType returns needs an entry there.
        return ToastViewType.values().first { it.viewType == viewType }.run {
            when (this) {
                ToastViewType.LOG_LEVEL -> LogLevelViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.multiple_toast_list_item, parent, false)
                )

                ToastViewType.LOG -> LogViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.multiple_toast_list_item_no_loglevel, parent, false)
                )
                ToastViewType.LAST_LOG_LEVEL -> LogLevelViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.multiple_toast_list_item_last, parent, false)
                )
                ToastViewType.LAST_LOG -> LogViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.multiple_toast_list_item_last_no_loglevel, parent, false)
                )
            }
        }
    }

    inner class LogLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layout : View = itemView.findViewById(R.id.layout)

        private val levelView: TextView = itemView.findViewById(R.id.log_level)
        private val tagView: TextView = itemView.findViewById(R.id.log_tag)
        private val messageView: TextView = itemView.findViewById(R.id.log_message)
        
        /**
         * Shows the short text, the level label and the tag, and tints the badge from
         * LogTheme.LEVEL_COLORS by level. A level missing from that map gives a null tint, which
         * removes any tint.
         */
        fun bind(log: LogEntry) {
            messageView.text = log.short
            levelView.text = LogLevel.labelOf(log.level)
            levelView.backgroundTintList = LogTheme.LEVEL_COLORS[log.level]
            tagView.text = log.tag
        }
    }
    
    inner class LogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layout : View = itemView.findViewById(R.id.layout)

        private val levelView: TextView = itemView.findViewById(R.id.log_level)
        private val tagView: TextView = itemView.findViewById(R.id.log_tag)
        private val messageView: TextView = itemView.findViewById(R.id.log_message)
        
        fun bind(log: LogEntry) {
            messageView.text = log.short
            // Plain rows put the tag in the level badge, tinted with the entry's level color at
            // alpha 200 of 255, and hide the separate tag view.
            levelView.text = log.tag
            levelView.backgroundTintList = LogTheme.LEVEL_COLORS[log.level]?.withAlpha(200)
            tagView.visibility = View.GONE
        }
    }
}
