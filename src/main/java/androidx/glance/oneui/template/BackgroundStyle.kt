/*
 * Describes a widget background as a style carrying a shape; ColorBackground defaults to
 * ShapeType.None, and toString labels any style that is not ColorBackground as transparent.
 */
package androidx.glance.oneui.template

sealed class BackgroundStyle(val shape: ShapeType) {

    class ColorBackground(
        shape: ShapeType = ShapeType.None
    ) : BackgroundStyle(shape)

    companion object {
        internal val defaultIndex = 0
    }

    override fun toString(): String {
        val styleName =
            if (this is ColorBackground) {
                "color"
            } else {
                "transparent"
            }
        return "$styleName, shape=${this.shape}"
    }
}
