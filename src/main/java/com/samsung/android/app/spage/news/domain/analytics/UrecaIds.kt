/*
 * Holds string identifiers, all defaulting to empty; @Keep keeps the class from being stripped or
 * renamed, and only algoId is read-only.
 */
package com.samsung.android.app.spage.news.domain.analytics

import androidx.annotation.Keep

@Keep
data class UrecaIds(
    val algoId: String = "",
    var rcuId: String = "",
    var pcAlgoId: String = "",
    var testId: String = "",
    var segmentId: String = "",
    var loopBack: String = "",
    var itemAlgoId: String = ""
)
