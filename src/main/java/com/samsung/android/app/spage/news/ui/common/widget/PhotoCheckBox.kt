/*
 * A checkbox overlay built from an inflated layout holding a Lottie check animation, a background
 * image and a static check image. setCheckedAnimated records the state, then either plays the
 * Lottie animation forward or backward while fading the background, or shows the final state at
 * once using the static image. Outside code reads the state through checked, and only this method
 * changes it.
 */
package com.samsung.android.app.spage.news.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.samsung.android.app.spage.LayoutResources
import com.samsung.android.app.spage.ViewIdResources

class PhotoCheckBox : FrameLayout {
    private val lottieView: LottieAnimationView
    private val backgroundView: ImageView
    private val checkImageView: ImageView
    var checked: Boolean = false
        private set

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(context, attrs) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(LayoutResources.photo_check_layout, this, true)
        lottieView = findViewById<LottieAnimationView>(ViewIdResources.check_lottie)
        backgroundView = findViewById<ImageView>(ViewIdResources.check_background)
        checkImageView = findViewById<ImageView>(ViewIdResources.check_image)
    }

    /**
     * Created on first animated use and then reused; the control points (0,0) and (1,1) make the
     * curve linear.
     */
    private val interpolator: PathInterpolator by lazy { createInterpolator() }

    fun setCheckedAnimated(
        isChecked: Boolean,
        isAnimate: Boolean,
    ) {
        checked = isChecked
        if (isAnimate) {
            backgroundView.visibility = View.VISIBLE
            lottieView.visibility = View.VISIBLE
            checkImageView.visibility = View.GONE
            // The ViewPropertyAnimator chain is not stored and starts on its own; the background
            // fades to 0.85 over 150 ms.
            val animator = if (isChecked) {
                lottieView.speed = 1f
                lottieView.playAnimation()
                backgroundView.animate()
                    .setDuration(150)
                    .alpha(0.85f)
                    .setInterpolator(interpolator)
            } else {
                // Negative speed plays the Lottie animation in reverse, undoing the check, while
                // the background fades out.
                lottieView.speed = -1f
                lottieView.playAnimation()
                backgroundView.animate()
                    .setDuration(150)
                    .alpha(0.0f)
                    .setInterpolator(interpolator)
            }
        } else {
            // Without animation the static image stands in for Lottie. Alpha is set only when
            // checked; an unchecked background is hidden but keeps its last alpha.
            backgroundView.visibility = if (isChecked) View.VISIBLE else View.GONE
            checkImageView.visibility = if (isChecked) View.VISIBLE else View.GONE
            lottieView.visibility = View.GONE
            if (isChecked) {
                backgroundView.alpha = 0.85f
            }
        }
    }

    companion object {
        private fun createInterpolator(): PathInterpolator = PathInterpolator(0.0f, 0.0f, 1.0f, 1.0f)
    }
}
