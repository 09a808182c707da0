/*
 * Gives a group's first content item, or null when it is empty.
 */
package com.samsung.android.app.spage.news.domain.common.entity

fun ContentGroup.getFirstContent(): SectionItem2? = contents.firstOrNull()
