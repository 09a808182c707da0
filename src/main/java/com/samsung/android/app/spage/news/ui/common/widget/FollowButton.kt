/*
 * Makes a follow button that sets its minimum size and label from resources and limits its font
 * scale through setMaxFontScaleSize. It then sets fixed relative paddings, drops font padding and
 * marks itself important for accessibility before handing itself to ButtonAccessibilityHelper.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.samsung.android.app.spage.DimenResourceIds
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.news.ui.common.ext.ButtonSize
import com.samsung.android.app.spage.news.ui.common.ext.setMaxFontScaleSize

class FollowButton(context: Context, attrs: AttributeSet?) : AccessibleButtonTextView(context, attrs) {
    init {
        minWidth = resources.getDimensionPixelSize(DimenResourceIds.follow_button_min_width)
        minHeight = resources.getDimensionPixelSize(DimenResourceIds.follow_button_min_height)
        text = resources.getString(SpageStringIds.follow)
        // Paddings are set after the size so that they take precedence over any padding it
        // applies.
        setMaxFontScaleSize(ButtonSize.LARGE)

        // Relative paddings put the horizontal value at start and end, so the padding follows the
        // layout direction.
        setPaddingRelative(
            resources.getDimensionPixelSize(DimenResourceIds.follow_button_padding_horizontal),
            resources.getDimensionPixelSize(DimenResourceIds.follow_button_padding_vertical),
            resources.getDimensionPixelSize(DimenResourceIds.follow_button_padding_horizontal),
            resources.getDimensionPixelSize(DimenResourceIds.follow_button_padding_vertical),
        )
        // Without font padding, the label's height comes from its font metrics alone, so the
        // vertical padding sets the space above and below the text.
        includeFontPadding = false
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        ButtonAccessibilityHelper.applyFollowAccessibility(this)
    }
}
