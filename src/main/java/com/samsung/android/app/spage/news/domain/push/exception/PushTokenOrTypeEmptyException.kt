/*
 * Exception for an empty push token or type, with a default message.
 */
package com.samsung.android.app.spage.news.domain.push.exception

class PushTokenOrTypeEmptyException(msg: String = "push token or type is empty") : Exception(msg)
