package model

/** One web content entry of a city, a row of the provider's "content" table (ContentCursorReader). */
data class Content(
    val key: String,
    val id: String,
    val type: Int,
    val title: String,
    val description: String,
    val narrative: String,
    val thumbnail: String,
    val linkUrl: String,
    val moreUrl: String,
    val expireTime: Long,
    val order: Int,
)
