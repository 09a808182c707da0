/*
 * Shows a followed item as a plain row from following_default_item; on each bind, the optional
 * imageLoader receives the profile image view and the row title.
 */
package com.samsung.android.app.spage.news.ui.following.view.preference

import android.content.Context
import android.widget.ImageView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.samsung.android.app.spage.R
import com.samsung.android.app.spage.news.ui.following.viewmodel.ProfileImageUiModel

class FollowingDefaultPreference(context: Context) : Preference(context) {
    init {
        layoutResource = R.layout.following_default_item
    }

    var imageLoader: ProfileImageUiModel? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val imageView = holder.findViewById(R.id.follow_profile_image) as ImageView
        // When imageLoader is null, no image is bound and the view keeps whatever the layout
        // supplies.
        imageLoader?.bind(imageView, title.toString())
    }
}
