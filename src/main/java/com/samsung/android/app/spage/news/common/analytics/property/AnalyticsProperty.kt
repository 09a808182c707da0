/*
 * Holds five user values sent as analytics properties. Its comma-joined string form is what
 * PropertyManager stores and compares to detect changes.
 */
package com.samsung.android.app.spage.news.common.analytics.property

data class AnalyticsProperty(
    var al: String = "",
    var ag: String = "-1",
    var cc: String = "",
    var guid: String = "null",
    var consentMarketingPush: String = "0",
) {
    /**
     * Compares the fields in declaration order and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean = when {
        (this === other) -> true
        (other !is AnalyticsProperty) -> false
        al != other.al -> false
        ag != other.ag -> false
        cc != other.cc -> false
        guid != other.guid -> false
        consentMarketingPush != other.consentMarketingPush -> false
        else -> true
    }

    /**
     * Folds the same five fields with multiplier 31, so objects that are equal also hash equally.
     */
    override fun hashCode(): Int {
        var result = al.hashCode()
        result = 31 * result + ag.hashCode()
        result = 31 * result + cc.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + consentMarketingPush.hashCode()
        return result
    }

    /**
     * With all defaults the result is ",-1,,null,0". A comma inside a field would shift the
     * apparent boundaries between fields.
     */
    override fun toString(): String = al + "," + ag + "," + cc + "," + guid + "," + consentMarketingPush
}
