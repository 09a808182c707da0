package com.samsung.android.app.spage.news.common.deeplink

/**
 * Query keys that open a curated section or category.
 */
enum class DeeplinkSection(val value: String) {
    CurationCategory("curation_category"),
    CurationSection("curation_section");

    val key: String get() = value

    override fun toString(): String = value
}
