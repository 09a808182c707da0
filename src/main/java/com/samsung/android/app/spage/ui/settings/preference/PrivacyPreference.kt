/*
 * A privacy-policy settings row that, on each bind, lets the base class bind the holder and then
 * finds the progress bar in the row's layout by its id.
 */
package com.samsung.android.app.spage.ui.settings.preference

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.preference.PreferenceViewHolder
import com.samsung.android.app.spage.R

class PrivacyPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BasePreference(context, attrs, defStyleAttr, defStyleRes) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The non-null cast throws if the layout lacks this view.
        val progressBar = holder.findViewById(R.id.settings_privacy_policy_progress_bar) as ProgressBar
    }
}
