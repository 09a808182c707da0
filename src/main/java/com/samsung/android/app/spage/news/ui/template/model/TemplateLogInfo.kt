/*
 * Groups an AnalyticsScreen3 value with a Ureca page type and a Braze page type into one value
 * with field-wise equality. equals and hashCode both use all three fields, so two instances built
 * from the same values behave as one key in maps and sets.
 */
package com.samsung.android.app.spage.news.ui.template.model

import com.samsung.android.app.spage.news.common.analytics.sa.AnalyticsScreen3
import com.samsung.android.app.spage.news.ui.common.model.BrazePageType
import com.samsung.android.app.spage.news.ui.common.model.UrecaPageType

class TemplateLogInfo(
    val saScreen: AnalyticsScreen3,
    val urecaPageType: UrecaPageType,
    val brazePageType: BrazePageType,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TemplateLogInfo) return false

        if (saScreen != other.saScreen) return false
        if (urecaPageType != other.urecaPageType) return false
        if (brazePageType != other.brazePageType) return false

        return true
    }

    /**
     * Combines the three field hashes with the factor 31 in declaration order, matching the fields
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = saScreen.hashCode()
        result = 31 * result + urecaPageType.hashCode()
        result = 31 * result + brazePageType.hashCode()
        return result
    }

    override fun toString(): String = "TemplateLogInfo(saScreen=$saScreen, urecaPageType=$urecaPageType, brazePageType=$brazePageType)"
}
