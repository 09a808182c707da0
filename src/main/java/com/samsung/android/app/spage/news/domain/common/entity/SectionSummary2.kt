/*
 * Pairs a section name with a position; as a plain class it compares by reference.
 */
package com.samsung.android.app.spage.news.domain.common.entity

class SectionSummary2(
    val sectionName: String,
    val position: Int
)
