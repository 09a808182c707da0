package model

/** One life index of a city, a row of the weather provider's "weatherinfo_life" table (CursorToLifeIndex). */
data class ConditionEntity(
    val key: String,
    val type: Int,
    val text: String,
    val value: Float,
    val priority: Int,
    val level: Int,
    val url: String,
    val category: Int,
    val extra: Int,
    val description: String,
)
