/*
 * Width and height span pair, with EMPTY as the zero-by-zero value.
 */
package androidx.glance.oneui.common

data class GridSpanInfo(val w: Int, val h: Int) {
    companion object {
        val EMPTY = GridSpanInfo(0, 0)
    }
}
