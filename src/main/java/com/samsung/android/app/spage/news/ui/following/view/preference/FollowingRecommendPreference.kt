/*
 * Shows a recommended item as a row; each bind stores the row's data on the item view, loads the
 * profile image through the optional imageLoader, and wires the follow button to clickAction.
 */
package com.samsung.android.app.spage.news.ui.following.view.preference

import android.content.Context
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.seslSetViewHolderRecoilEffectEnabled
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.following.impression.ImpressionDataOwner
import com.samsung.android.app.spage.news.ui.following.viewmodel.FollowRecommendUiModel
import com.samsung.android.app.spage.news.ui.following.viewmodel.ProfileImageUiModel

class FollowingRecommendPreference(context: Context) : Preference(context) {
    init {
        layoutResource = R.layout.following_recommend_item
    }

    var imageLoader: ProfileImageUiModel? = null
    var dataHolder: FollowRecommendUiModel? = null
    var clickAction: () -> Unit = ::defaultClickAction

    private fun defaultClickAction() {
        // do nothing
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The cast below requires the inflated root view to implement ImpressionDataOwner, as
        // FollowingRecommendLayout does; any other root would make it fail.
        holder.seslSetViewHolderRecoilEffectEnabled(false)
        (holder.itemView as ImpressionDataOwner).dataHolder = dataHolder
        val imageView = holder.findViewById(R.id.follow_profile_image) as ImageView
        imageLoader?.bind(imageView, title.toString())
        val button = holder.findViewById(R.id.follow_recommend_button)
        // The lambda reads clickAction when clicked, so the action can be replaced after binding.
        button.setOnClickListener { clickAction() }
        // The title is formatted into the follow string so the button's description names the
        // recommended item.
        button.contentDescription = button.resources.getString(R.string.news_follow_something, title.toString())
    }
}
