package model

/** One insight of a city, as InsightDao reads it from the weather provider. */
data class InsightContent2(
    val key: String,
    val type: Int,
    val order: Int,
    val showInNotify: Boolean,
    val showInWidget: Boolean,
    val showInDetail: Boolean,
    val showInDefault: Boolean,
    val title: String,
    val text: String,
    val widgetText: String,
    val defaultText: String,
    val url: String,
    val timeDesc: String,
    val serializedJson: String,
)
