/*
 * Describes a popup notice and turns its frequency text into a FrequencyType.
 */
package com.samsung.android.app.spage.news.domain.config.entity

import androidx.annotation.Keep

@Keep
data class NoticePopup(
    val id: String,
    val frequency: String,
    val url: String,
) {
    val frequencyType: FrequencyType
        get() = if (this.frequency == "WEEKLY") {
            FrequencyType.WEEKLY
        } else if (this.frequency == "FIRST_VISIT_ONLY") {
            FrequencyType.FIRST_VISIT_ONLY
        } else {
            FrequencyType.FIRST_VISIT_ONLY
        }


}
