package com.samsung.android.app.spage.news.domain.runestone

/**
 * The customization service's state as the settings show it.
 */
enum class RuneStoneStatus {
    ON,
    OFF,
    NOT_IN_USE,
}
