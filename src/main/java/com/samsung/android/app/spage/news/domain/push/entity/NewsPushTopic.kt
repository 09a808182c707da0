/*
 * Lists the news push topics, each carrying a topic string identical to its constant name.
 */
package com.samsung.android.app.spage.news.domain.push.entity

import androidx.annotation.Keep

@Keep
enum class NewsPushTopic(val topic: String) {
    BREAKING_NEWS_V2("BREAKING_NEWS_V2"),
    EDITOR_PICK("EDITOR_PICK"),
    USER_INTERACTIVE("USER_INTERACTIVE")
}
