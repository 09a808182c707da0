/*
 * A poll has a user choice once userChoice is zero or above.
 */
package com.samsung.android.app.spage.news.domain.common.entity

fun PollData.hasUserChoice(): Boolean = userChoice > -1
