/*
 * Wraps one analytics key and its string value, and turns a single item, a list or a vararg of
 * items into a parameter map through ParamsBuilder. Every secondary constructor turns its typed
 * key into that key's key string and its value into a string. All items therefore reach toParams
 * in the same form.
 */
package com.samsung.android.app.spage.news.common.analytics.sa

class AnalyticsItem(private val key: String, private val value: String) {
    companion object {
        /**
         * Items whose value is empty add nothing, so the result may be an empty map.
         */
        fun toParams(item: AnalyticsItem): Map<String, String> {
            return ParamsBuilder().apply {
                if (item.value != "") add(item.key, item.value)
            }.build()
        }

        /**
         * Items are added in order, and when two share a key the later value replaces the earlier
         * one.
         */
        fun toParams(items: List<AnalyticsItem>): Map<String, String> {
            return ParamsBuilder().apply {
                items.forEach {
                    if (it.value != "") add(it.key, it.value)
                }
            }.build()
        }

        fun toParams(vararg items: AnalyticsItem): Map<String, String> {
            return ParamsBuilder().apply {
                items.forEach {
                    if (it.value != "") add(it.key, it.value)
                }
            }.build()
        }
    }

    constructor(key: AnalyticsParamType, value: SaSwitchValue) : this(key.key, value.value)
    constructor(key: AnalyticsParamType, value: String) : this(key.key, value)
    constructor(key: AnalyticsParamType, value: Int) : this(key.key, value.toString())
    constructor(key: String, value: Int) : this(key, value.toString())
    constructor(key: String, value: Long) : this(key, value.toString())
    constructor(key: SaParamKey, value: Any) : this(key.key, value.toString())
    constructor(key: AnalyticsFollowSource, value: Any) : this(key.key, value.toString())
    constructor(key: ReportPolicy, value: Any) : this(key.key, value.toString())
    constructor(key: ExtraParamKey, value: Any) : this(key.key, value.toString())
}
