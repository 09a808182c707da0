package com.samsung.android.app.spage.config.link

/**
 * The web pages that the tabbed version's settings open (PreferenceHelper.open), by address. The
 * do-not-sell page is the one the current privacy settings open; the address of the viewing
 * information's details page is in no file of the tree and stays empty, so nothing opens for it.
 */
enum class LinkType(val url: String) {
    DETAILS(""),
    DONT_SELL_MY_INFO("https://www.company.example/us/privacy/ccpa/"),
}
