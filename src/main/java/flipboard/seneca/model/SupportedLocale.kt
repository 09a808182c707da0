/*
 * Pairs a locale's display name with its locale string, and both are required.
 */
package flipboard.seneca.model

data class SupportedLocale(
  val name: String,
  val locale: String
)
