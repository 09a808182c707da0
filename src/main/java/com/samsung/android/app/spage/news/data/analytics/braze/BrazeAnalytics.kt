/*
 * Builds Braze analytics parameter maps from a SectionItem2. buildEventParams fills a mutable map
 * with the tab, the display zone and the item's slot, item and category fields; the click and
 * impression builders call it and add an event_type key.
 */
package com.samsung.android.app.spage.news.data.analytics.braze

import com.samsung.android.app.spage.news.analytics.braze.BrazeDisplayZone
import com.samsung.android.app.spage.news.analytics.braze.BrazeOptions
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2

fun SectionItem2.buildEventParams(
    tabName: BrazeOptions,
    displayZone: BrazeDisplayZone,
) = mutableMapOf<String, Any>(
    "tabName" to tabName.value,
    "display_zone" to displayZone.value,
    "slot_title" to this.slotTitle,
    "slot_type" to this.slotType,
    "slot_position" to this.slotPosition,
    "item_position" to this.itemPosition,
    "item_type" to this.itemType,
    "item_id" to this.itemId,
    "item_title" to this.itemTitle,
    "item_publisher" to this.itemPublisher,
    "category_id" to this.categoryId,
    "category_title" to this.categoryId,
)

/**
 * Each call builds a fresh map, so setting event_type never changes a map returned earlier.
 */
fun SectionItem2.buildClickEvent(tabName: BrazeOptions, displayZone: BrazeDisplayZone) =
    buildEventParams(tabName, displayZone).apply { this["event_type"] = "click" }

fun SectionItem2.buildImpressionEvent(tabName: BrazeOptions, displayZone: BrazeDisplayZone) =
    buildEventParams(tabName, displayZone).apply { this["event_type"] = "impression" }
