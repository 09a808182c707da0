/*
 * Makes a scaled text view report itself to accessibility services as a button, so screen readers
 * announce it with the button role.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

abstract class AccessibleButtonTextView(
    context: Context,
    attrs: AttributeSet?,
) : CustomScaleTextView(context, attrs) {
    override fun getAccessibilityClassName(): CharSequence = Button::class.java.name
}
