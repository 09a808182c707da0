/*
 * A preference row with its own layout whose remove icon passes the preference itself to
 * onClickRemove, so the owner can tell which row to act on.
 */
package com.samsung.android.app.spage.news.ui.hidden.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.seslSetViewHolderRecoilEffectEnabled
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.ui.settings.preference.BasePreference

class HiddenSourcesPreference(
    context: Context,
    private val onClickRemove: (HiddenSourcesPreference) -> Unit
) : BasePreference(context) {
    init {
        setLayoutResource(R.layout.preference_layout_hidden_sources)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Turns off the press recoil effect for this row's holder.
        holder.seslSetViewHolderRecoilEffectEnabled(false)

        (holder.findViewById(R.id.remove_image) as ImageView).apply {
            // Rows are rebound as views are reused, so setting the listener on every bind keeps it
            // pointing at this preference.
            setOnClickListener(::onRemoveClicked)
            // The spoken label includes the title, so each row's remove icon is announced
            // distinctly.
            contentDescription =
                resources.getString(R.string.hidden_sources_unhide, title.toString())
        }
    }

    /**
     * The clicked view is ignored. The parameter is there only so the method reference fits
     * OnClickListener.
     */
    private fun onRemoveClicked(view: View) {
        onClickRemove.invoke(this)
    }
}
