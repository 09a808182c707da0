/*
 * Holds a section name and position plus a spotlight topic and priority, both strings.
 */
package com.samsung.android.app.spage.news.domain.common.entity

class SpotlightSection(
    val sectionName: String,
    val position: Int,
    val spotlightTopic: String,
    val spotlightPriority: String
)
