/*
 * Sealed root of news detail events and states, each printed by its simple class name.
 */
package com.samsung.android.app.spage.news.domain.newsdetail.entity

sealed class NewsDetailEntity {
    override fun toString(): String = javaClass.simpleName
}
