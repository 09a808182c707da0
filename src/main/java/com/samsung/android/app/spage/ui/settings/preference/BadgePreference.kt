/*
 * A settings row that can show a badge. setBadgeVisible stores the flag and asks for the row to be
 * redrawn; the rebind then looks up the badge TextView and updateView shows or hides it and sets
 * its text. Both updates run through launch, from BasePreference's coroutine scope, rather than
 * inline.
 */
package com.samsung.android.app.spage.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.common.view.BadgeUtils
import com.samsung.android.app.spage.common.view.ToolbarAccessibility
import kotlinx.coroutines.launch

class BadgePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : BasePreference(context, attrs, defStyleAttr, defStyleRes) {
    private var badgeVisible: Boolean = false
    private var showCount: Boolean = false
    private var count: Int = 0
    private var badgeView: TextView? = null
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The cast throws if the layout has no view with this id.
        badgeView = holder.findViewById(R.id.preference_badge) as TextView
        updateView()
    }

    /**
     * Returns the launched Job; the badge is hidden with GONE, so it takes no space when off.
     */
    private fun updateView() = launch {
        badgeView?.let { ToolbarAccessibility.setVisibility(it, if (this@BadgePreference.badgeVisible) View.VISIBLE else View.GONE) }
        if (this@BadgePreference.badgeVisible) {
            badgeView?.let {
                // With showCount the number is shown, e.g. count 3 gives "3"; otherwise the "new"
                // string resource is shown.
                val textNumber = if (showCount) {
                    this@BadgePreference.count.toString()
                } else {
                    context.resources.getString(R.string.main_ab_new)
                }
                BadgeUtils.setBadgeText(it, textNumber)
            }
        }
    }

    fun setBadgeVisible(isVisible: Boolean) {
        this.badgeVisible = isVisible
        launch {
            // notifyChanged makes the preference list rebind this row, which runs onBindViewHolder
            // and so updateView with the new flag.
            notifyChanged()
        }
    }
}
