package flipboard.seneca.model

import android.content.Intent

/**
 * originalUrl is private but still takes part in the generated equals, hashCode and toString.
 */
data class FlipboardItem(
  val title: String,
  val text: String,
  val author: Author?,
  val type: ItemType,
  val dateCreated: Long,
  val launchKey: String,
  val image: Image? = null,
  private val originalUrl: String
) {
  /**
   * Derived from the URL, so items sharing a URL share this id.
   */
  internal val internalId get() = originalUrl

  /**
   * Adds the URL of this item to the intent extras using the Briefing article URL key.
   */
  internal fun setUrlOnIntent(intent: Intent) {
    // Whatever reads this intent must use the same literal key.
    intent.putExtra("briefing_article_url", originalUrl)
  }
}
