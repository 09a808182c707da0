/*
 * Defines a category header for recommendation sections. Each of the three constructors sets the
 * sub-header layout and passes the sub-header text color to C0. This keeps the look the same
 * whether it is built from code or from XML attributes.
 */
package com.samsung.android.app.spage.news.ui.following.view.preference

import android.content.Context
import android.util.AttributeSet
import androidx.preference.C0
import androidx.preference.PreferenceCategory
import com.samsung.android.app.spage.R

class FollowingRecommendSubHeader : PreferenceCategory {
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        layoutResource = R.layout.following_recommend_sub_header_item
        C0(context.getColor(R.color.sub_header_text_color))
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        layoutResource = R.layout.following_recommend_sub_header_item
        C0(context.getColor(R.color.sub_header_text_color))
    }

    constructor(context: Context) : super(context) {
        layoutResource = R.layout.following_recommend_sub_header_item
        C0(context.getColor(R.color.sub_header_text_color))
    }
}
