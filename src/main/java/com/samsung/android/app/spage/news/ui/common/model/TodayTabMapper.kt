/*
 * Maps each curation type to its level-one tab; a new CurationType needs a branch here.
 */
package com.samsung.android.app.spage.news.ui.common.model

import com.samsung.android.app.spage.news.domain.today.CurationType

fun CurationType.toBrazeTab(): PageType = when (this) {
    CurationType.FOR_YOU -> PageType.ForYouTabL1
    CurationType.NEWS -> PageType.NewsTabL1
}
