package com.samsung.android.app.spage.ui.settings.general

/**
 * Which tabs' videos the auto-play setting covers, as its description says: W for Watch (TV Plus),
 * L for Listen (podcasts), P for Play (games), in the combinations the tab list allows.
 */
enum class AutoPlayState {
    P,
    W,
    WP,
    LP,
    WLP,
    L,
}
