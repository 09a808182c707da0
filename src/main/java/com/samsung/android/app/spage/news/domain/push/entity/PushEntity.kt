package com.samsung.android.app.spage.news.domain.push.entity

/**
 * The push dialog's type under the name the dialog use cases give it: a [PushAction].
 */
typealias PushEntity = PushAction
