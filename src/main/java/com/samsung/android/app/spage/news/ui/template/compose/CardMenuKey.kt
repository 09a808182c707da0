package com.samsung.android.app.spage.news.ui.template.compose

/** The entries of an article card's more menu that do something when picked. */
enum class CardMenuKey {
    HIDE_PUBLISHER,
    DISCLAIMER,
    MORE_PUBLISHER_STORIES,
}
