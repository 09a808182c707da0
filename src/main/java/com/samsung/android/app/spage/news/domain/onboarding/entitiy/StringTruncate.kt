/*
 * Keeps at most the first number characters, four by default.
 */
package com.samsung.android.app.spage.news.domain.onboarding.entitiy

fun String.truncate(number: Int = 4) = try {
    substring(0, Math.min(number, length))
} catch (ex: Throwable) {
    this
}
