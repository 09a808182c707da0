/*
 * Lists the outcomes of an increase request as singleton objects: accepted, pending or rejected.
 */
package com.samsung.android.app.spage.news.domain.common.entity

import androidx.annotation.Keep

@Keep
sealed class IncreaseRequestResult {
    object Accepted : IncreaseRequestResult()
    object Pending : IncreaseRequestResult()
    object Rejected : IncreaseRequestResult()
}
