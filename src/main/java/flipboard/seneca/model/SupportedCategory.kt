/*
 * Groups a category's display name, identifier and icon URL, all of them required non-null
 * strings.
 */
package flipboard.seneca.model

data class SupportedCategory(
  val name: String,
  val id: String,
  val iconUrl: String
)
