/*
 * Makes a FrameLayout that accessibility services describe as a Button, because it returns the
 * Button class name; layout and drawing stay those of FrameLayout.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout

/**
 * Reports itself as a [Button] for accessibility.
 */
class ButtonRoleFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    override fun getAccessibilityClassName(): CharSequence = Button::class.java.name
}
