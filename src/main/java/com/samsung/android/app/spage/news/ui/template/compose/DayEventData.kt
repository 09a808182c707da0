package com.samsung.android.app.spage.news.ui.template.compose

// --- Data Model ---
data class DayEventData(
    val month: String,
    val day: String,
    val title: String,
)
