/*
 * Describes an image by URL and pixel size, with an optional focus point and optional alternate
 * images of the same type.
 */
package flipboard.seneca.model

import android.graphics.Point

data class Image(
  val url: String,
  val width: Int,
  val height: Int,
  val focus: Point? = null,
  val alternates: List<Image>? = null
)
