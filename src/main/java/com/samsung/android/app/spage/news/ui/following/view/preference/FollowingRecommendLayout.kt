/*
 * Lets a recommendation row's root view hold an ImpressionData through ImpressionDataOwner, so
 * FollowingRecommendPreference can attach its row data to the view on each bind.
 */
package com.samsung.android.app.spage.news.ui.following.view.preference

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.app.spage.news.ui.following.impression.ImpressionDataOwner
import com.samsung.android.app.spage.news.ui.following.impression.ImpressionData

class FollowingRecommendLayout(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs),
    ImpressionDataOwner {
    override var dataHolder: ImpressionData? = null
}
