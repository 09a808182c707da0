package com.facebook.rebound.listener

import android.content.Context
import android.widget.FrameLayout
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import com.facebook.rebound.f.SpringPresets

/**
 * A bubble of the floating screen, placed by its two springs: the x and y of its window follow
 * the springs' current values.
 */
class BubbleView(context: Context, onMoved: (x: Int, y: Int) -> Unit) : FrameLayout(context) {
    private val springSystem = SpringSystem.create()
    val springX: Spring = springSystem.createSpring().setSpringConfig(SpringPresets.snappySpring)
    val springY: Spring = springSystem.createSpring().setSpringConfig(SpringPresets.snappySpring)

    init {
        val moved = object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring) =
                onMoved(springX.currentValue.toInt(), springY.currentValue.toInt())
        }
        springX.addListener(moved)
        springY.addListener(moved)
    }
}
