/*
 * Named Rebound spring settings shared by the overlay views. Two of them are built from tension
 * and friction, and the rest from bounciness and speed.
 */
package com.facebook.rebound.f

import com.facebook.rebound.SpringConfig

object SpringPresets {
    val defaultSpring = SpringConfig.fromOrigamiTensionAndFriction(60.0, 8.0)
    val bouncySpring = SpringConfig.fromBouncinessAndSpeed(8.0, 40.0)
    val mediumSpring = SpringConfig.fromBouncinessAndSpeed(7.0, 25.0)
    /**
     * Low bounciness and low speed give the gentlest motion in this set. DismissView uses it for
     * vertical movement.
     */
    val slowSpring = SpringConfig.fromBouncinessAndSpeed(3.0, 3.0)
    val stillSpring = SpringConfig.fromOrigamiTensionAndFriction(0.0, 5.0)
    val snappySpring = SpringConfig.fromBouncinessAndSpeed(5.0, 40.0)
    val slidingSpring = SpringConfig.fromBouncinessAndSpeed(3.0, 40.0)
}
