/*
 * Pairs a list of feed items with a page key that may be null.
 */
package flipboard.seneca.model

data class FlipboardFeed(
  val items: List<FlipboardItem>,
  val pageKey: String?
)
