/*
 * Shows a close target in an overlay window that springs onto the screen from below. Four springs
 * from one SpringSystem drive it: their listeners move the view, resize the close bitmap, fade a
 * gradient strip and report positions to the PositionListener. The constructor passes itself, its
 * window params and the gradient to the listener for adding. It casts that same listener to
 * CloseListener, so the listener must implement both interfaces or construction throws.
 */
package com.facebook.rebound.listener

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import com.facebook.rebound.common.CloseListener
import com.facebook.rebound.f.SpringPresets
import com.facebook.rebound.f.getDisplayMetrics
import com.facebook.rebound.f.getWindowType
import com.samsung.dienlee.logmonitor.R

class DismissView(
    context: Context,
    val listener: PositionListener,
) : View(context) {
    /**
     * All four springs are created from this one system, so the same system loop advances them
     * together.
     */
    private val springSystem: SpringSystem = SpringSystem.create()
    var springY: Spring = springSystem.createSpring()
    var springX: Spring = springSystem.createSpring()
    var springAlpha: Spring = springSystem.createSpring()
    /**
     * Its current value is added in pixels to the close area size when the close bitmap is
     * rebuilt, so 0 means natural size.
     */
    var springScale: Spring = springSystem.createSpring()

    private val params: WindowManager.LayoutParams
    private val gradientParams: FrameLayout.LayoutParams
    private val paint = Paint()

    val gradient = FrameLayout(context)

    /**
     * The springScale listener replaces this on every update, and onDraw draws whichever bitmap is
     * current, centred.
     */
    private var closeBitmap = Bitmap.createScaledBitmap(
        BitmapFactory.decodeResource(resources, R.drawable.close_bg),
        resources.getDimensionPixelSize(R.dimen.close_area_size),
        resources.getDimensionPixelSize(R.dimen.close_area_size),
        false
    )

    private val trashBitmap = Bitmap.createScaledBitmap(
        BitmapFactory.decodeResource(resources, R.drawable.trash),
        resources.getDimensionPixelSize(R.dimen.close_icon_size),
        resources.getDimensionPixelSize(R.dimen.close_icon_size),
        false
    )

    init {
        // Initialize window layout params
        val closeAreaWidth =
            resources.getDimensionPixelSize(R.dimen.close_area_size) + resources.getDimensionPixelSize(
                R.dimen.close_area_add_size
            )
        val closeAreaHeight =
            resources.getDimensionPixelSize(R.dimen.close_area_size) + resources.getDimensionPixelSize(
                R.dimen.close_area_add_size
            )
        // The window is sized to the close area plus an extra margin. The not-touchable and
        // not-focusable flags let touches and keys reach the windows beneath.
        params = WindowManager.LayoutParams(
            closeAreaWidth,
            closeAreaHeight,
            getWindowType(),
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )

        // Initialize gradient layout params
        val gradientHeight = resources.getDimensionPixelSize(R.dimen.close_area_back_gradient)
        gradientParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, gradientHeight)

        setLayerType(LAYER_TYPE_HARDWARE, paint)

        // The view starts hidden, and centerSprings then parks it below the bottom edge of the
        // screen.
        visibility = INVISIBLE
        centerSprings()

        springY.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring) {
                y = spring.currentValue.toFloat()
                // This passes the raw vertical value, while notifyPosition below passes the target
                // centre, so the listener hears both on each Y update.
                listener.onPositionChanged(spring.currentValue)
                notifyPosition()
            }
        })

        springX.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring) {
                x = spring.currentValue.toFloat()
                notifyPosition()
            }
        })

        springScale.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring) {
                closeBitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(this@DismissView.resources, R.drawable.close_bg),
                    (spring.currentValue + resources.getDimensionPixelSize(R.dimen.close_area_size)).toInt(),
                    (spring.currentValue + resources.getDimensionPixelSize(R.dimen.close_area_size)).toInt(),
                    false
                )
                invalidate()
            }
        })

        springAlpha.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring) {
                gradient.alpha = spring.currentValue.toFloat()
            }
        })

        springScale.setSpringConfig(SpringPresets.mediumSpring)
        springY.setSpringConfig(SpringPresets.slowSpring)

        params.gravity = Gravity.START or Gravity.TOP
        gradientParams.gravity = Gravity.BOTTOM

        gradient.background = ContextCompat.getDrawable(context, R.drawable.gradient_bg)

        // The gradient stays fully transparent until some caller raises this end value.
        springAlpha.setEndValue(0.0)

        // The high elevation draws this view above its siblings.
        z = 100f

        (listener as CloseListener).addView(this, params, gradient, gradientParams)
    }

    fun centerSprings() {
        // Screen height plus view height puts the top edge below the visible area. Before layout,
        // height is still 0.
        springY.setCurrentValue(getDisplayMetrics().heightPixels + height.toDouble())
        // Centres the view horizontally. For example, a screen width of 1080 and a view width of
        // 200 give 540 − 100 = 440.
        springX.setCurrentValue(getDisplayMetrics().widthPixels / 2.0 - width / 2)
        springAlpha.setCurrentValue(0.0)
    }

    // Reports the center of the close area to the listener
    fun notifyPosition() {
        // This uses end values, so it reports where the close area is heading, not where it is
        // now. For example, an X end value of 440 and a width of 200 give 540.
        val x = springX.endValue + (width / 2f).toInt()
        val y = springY.endValue + (height / 2f).toInt()
        listener.onPositionChanged(x, y)
    }

    override fun onDraw(canvas: Canvas) {
        // Draws the close background and then the trash icon on top. Both are centred: for a view
        // 300 wide and a bitmap 200 wide, the left edge is 150 − 100 = 50.
        canvas.drawBitmap(
            closeBitmap,
            (width / 2).toFloat() - closeBitmap.width / 2f,
            (height / 2 - (closeBitmap.height / 2f)).toFloat(),
            paint
        )
        canvas.drawBitmap(
            trashBitmap,
            width / 2 - (trashBitmap.width / 2f),
            (height / 2 - (trashBitmap.height / 2f)).toFloat(),
            paint
        )
    }
}
