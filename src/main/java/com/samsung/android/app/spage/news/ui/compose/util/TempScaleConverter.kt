package com.samsung.android.app.spage.news.ui.compose.util

/**
 * The kind of a log text ([DebugText], [ErrorText], [WarningText]).
 */
enum class TempScaleConverter {
    DEBUG,
    ERROR,
    WARNING,
}
