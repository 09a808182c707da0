package com.samsung.android.app.spage.news.common.deeplink

/**
 * What a deep link asks the app to do (its action parameter).
 */
enum class DeepLinkAction(val value: String) {
    ForYou("for_you"),
    Launch("launch"),
    Listen("listen"),
    News("news"),
    Notifications("notifications"),
    Read("read"),
    Setting("setting");

    val key: String get() = value

    override fun toString(): String = value
}
