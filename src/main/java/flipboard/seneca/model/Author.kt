/*
 * Holds an item author's name, plus an image URL that may be null.
 */
package flipboard.seneca.model

data class Author(
  val imageUrl: String?,
  val name: String
)
