package model

/** One weather alert of a city, a row of the provider's "alert" table (AlertCursorReader, AlertToCV). */
data class Alert(
    val key: String,
    val detailKey: String,
    val description: String,
    val severityCode: Int,
    val expireTime: Long,
    val issueTime: String,
    val issueTimezone: String,
    val linkUrl: String,
)
