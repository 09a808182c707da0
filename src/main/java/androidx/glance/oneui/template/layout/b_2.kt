package androidx.glance.oneui.template.layout

import androidx.glance.text.a_2

class b_2(
    val a: Int,
    val b: Float,
    val c: a_2,
    val d: Int,
    val e: Float,
) {
    /**
     * Always sets a to 0; e defaults to 0f when omitted.
     */
    constructor(
        b: Float,
        unit: a_2,
        d: Int,
        e: Float = 0f
    ) : this(0, b, unit, d, e)
}
