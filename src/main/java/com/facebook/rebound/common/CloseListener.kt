package com.facebook.rebound.common

import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Shows the dismiss area: the close target in its own window and the gradient behind it.
 */
interface CloseListener {
    fun addView(view: View, params: WindowManager.LayoutParams, gradient: FrameLayout, gradientParams: FrameLayout.LayoutParams)
}
