package model

/** One lifestyle entry of a city, a row of the provider's "weatherinfo_lifestyle" table (CursorToLifeStyle). */
data class LifeStyle(
    val key: String,
    val type: Int,
    val intervalType: Int,
    val stateType: Int,
    val titleText: String,
    val descriptionText: String,
    val stateText: String,
    val url: String,
    val statesByTime: String,
)
