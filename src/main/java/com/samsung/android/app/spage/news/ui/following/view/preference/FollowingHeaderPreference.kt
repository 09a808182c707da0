/*
 * Shows a header row for a following section, with a clickable profile container, an optional New
 * badge and an accessibility description built from the title and summary. All three constructors
 * set the same layout and call C0 with the same color, so the header looks alike however it is
 * created.
 */
package com.samsung.android.app.spage.news.ui.following.view.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.preference.C0
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder
import com.samsung.android.app.spage.R

class FollowingHeaderPreference : PreferenceCategory {
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        layoutResource = R.layout.following_header_item
        C0(context.getColor(R.color.following_description_color))
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        layoutResource = R.layout.following_header_item
        C0(context.getColor(R.color.following_description_color))
    }

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.following_header_item
        C0(context.getColor(R.color.following_description_color))
    }

    /** When true, the "New" badge is shown. */
    var showNewBadge = false

    /**
     * The action defaults to a no-op so binding can always attach a listener. The listener reads
     * this property at click time, so a new action takes effect without rebinding.
     */
    var headerClickAction: () -> Unit = ::defaultClickAction

    private fun defaultClickAction() {
        // do nothing
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val profileContainer: ViewGroup = holder.itemView.findViewById(R.id.follow_header_container)
        profileContainer.setOnClickListener { headerClickAction() }

        // Toggle "New" badge visibility
        val badgeView = holder.itemView.findViewById<View>(R.id.follow_new_badge)
        // The setter of showNewBadge does not call notifyChanged, so changing it shows only at the
        // next bind.
        badgeView.visibility = if (showNewBadge) View.VISIBLE else View.GONE

        // For example, title "Sports" with summary "3 new" gives "Sports, 3 new"; a null or empty
        // summary leaves only the title.
        if (!summary.isNullOrEmpty()) {
            holder.itemView.contentDescription = "$title, $summary"
        } else {
            holder.itemView.contentDescription = title.toString()
        }
    }
}
