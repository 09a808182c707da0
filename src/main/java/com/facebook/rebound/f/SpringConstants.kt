package com.facebook.rebound.f

/** How far, in pixels, each bubble of a chain sits from the one it follows. */
object SpringConstants {
    const val OFFSET = 20.0
}
