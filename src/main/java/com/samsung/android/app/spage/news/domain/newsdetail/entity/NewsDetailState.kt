/*
 * Three singleton screen states for news detail, sharing the name-only toString.
 */
package com.samsung.android.app.spage.news.domain.newsdetail.entity

sealed class NewsDetailState : NewsDetailEntity() {
    object Visible : NewsDetailState()
    object Unavailable : NewsDetailState()
    object MetaReceived : NewsDetailState()
}
