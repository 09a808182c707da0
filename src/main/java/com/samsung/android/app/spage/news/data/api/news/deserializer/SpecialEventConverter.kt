/*
 * Turns one special-event section object into content groups, and hands article parsing and
 * validation to an optional DefaultContentDataConverter. parseCards builds the groups in a fixed
 * order: countdown events, a text summary for Olympic and Election sections, a ranking table, then
 * calendar events. It skips each group that yields nothing. The section id, name and type and the
 * parentIds go onto every item built. Each parseCards call takes one slot of the shared
 * ItemPositionCounter for the ranking table. Without a delegate, every content list is valid and
 * parseArticles returns null.
 */
package com.samsung.android.app.spage.news.data.api.news.deserializer

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.samsung.android.app.spage.SpageStringIds
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import com.samsung.android.app.spage.news.data.api.news.withContentIds
import com.samsung.android.app.spage.news.data.api.util.getJsonArrayOrEmpty
import com.samsung.android.app.spage.news.data.api.util.getStringOrDefault
import com.samsung.android.app.spage.news.data.api.util.SectionTypeMapper
import com.samsung.android.app.spage.news.domain.analytics.UrecaIds
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroup
import com.samsung.android.app.spage.news.domain.common.entity.ContentGroupType
import com.samsung.android.app.spage.news.domain.common.entity.CountDownType
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.EventDataImage
import com.samsung.android.app.spage.news.domain.common.entity.RankingData
import com.samsung.android.app.spage.news.domain.common.entity.RankingTable
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionSummary
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.TemplateType
import com.samsung.android.app.spage.news.domain.edition.usecase.EditionStringUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Converter for countdown/calendar sections that also extracts election or Olympic-specific
 * data (ranking, section summary).
 *
 * ## When [delegate] is `null`
 * Used for [SectionType.CountDown], [SectionType.Calendar] and [SectionType.OlympicRanking] sections.
 * Returns `true` for all items.
 *
 * ## When [delegate] is provided
 * Used for `Election` / `Olympic` sections. Delegates [isValidItem] and [parseArticles] to the
 * delegate.
 */
class SpecialEventConverter(private val delegate: DefaultContentDataConverter? = null) :
    NewsDeserializer,
    KoinComponent {
        /**
         * Built on first use, which happens only when a null element is met in an event array.
         */
        private val logger: DebugLog by lazy { createLogger() }

        /**
         * Resolved through Koin when first read. Only the Olympic and Election calendar groups
         * read it, for their heading.
         */
        private val editionUseCase: EditionStringUseCase by inject()

        /**
         * Without a delegate the elvis yields true, so null, empty and any other content list all
         * pass. With a delegate, its answer is returned as is.
         */
        override fun isValidItem(
            contents: List<SectionItem2>?,
            headerType: TemplateType,
        ): Boolean = delegate?.isValidItem(contents, headerType) ?: true

        /**
         * Without a delegate this returns null, so the section has no article list. With one, the
         * call is forwarded with the same values under the delegate's parameter names.
         */
        override fun parseArticles(
            parentIds: UrecaIds,
            sourceJson: JsonObject,
            sectionType: SectionType,
            headerType: TemplateType,
            timeDivision: TimeDivision,
            itemIndexTracker: ItemPositionCounter,
        ): List<SectionItem2>? =
            delegate?.parseArticles(
                urecaIds = parentIds,
                sectionObj = sourceJson,
                sectionType = sectionType,
                templateType = headerType,
                timeDivision = timeDivision,
                itemPositionCounter = itemIndexTracker,
            )

        /**
         * Reports true for any input, including null or an empty list, so this method does not
         * flag a section whose parseCards found nothing.
         */
        override fun hasItems(items: List<ContentGroup>?): Boolean = true

        override fun parseCards(
            parentIds: UrecaIds,
            sectionObj: JsonObject,
            sectionType: SectionType,
            headerType: TemplateType,
            timeDivision: TimeDivision,
            itemIndexTracker: ItemPositionCounter,
        ): List<ContentGroup> {
            // Read once here and passed to each helper, so every event, summary and ranking item
            // carries the same section id and name.
            val sectionId = getStringOrDefault(sectionObj["sectionId"])
            val sectionName = getStringOrDefault(sectionObj["sectionName"])
            val groups = mutableListOf<ContentGroup>()

            // The order of these calls fixes the order of groups in the returned list. Rearranging
            // them changes which group comes first in the result.
            addCountdownEvents(groups, parentIds, sectionObj, sectionType, sectionId, sectionName)

            addSectionSummary(groups, parentIds, sectionObj, sectionType, sectionId, sectionName)

            // Reserve a body item index for the ranking group (if present)
            val bodyItemIndex = itemIndexTracker.get()
            // The slot is reserved before the ranking is parsed and is kept even when
            // addRankingGroup adds nothing. For example, with the counter at 4 the ranking table
            // gets position 4, and the counter moves to 5 either way.
            itemIndexTracker.set(bodyItemIndex + 1)
            addRankingGroup(
                groups,
                parentIds,
                sectionObj,
                sectionType,
                sectionId,
                sectionName,
                bodyItemIndex,
            )

            addCalendarEvents(groups, parentIds, sectionObj, sectionType, sectionId, sectionName)

            return groups
        }

        /**
         * Adds one CountDown group holding an EventData for each non-null element of
         * countdownEvents, all tagged with a single event type resolved for the section.
         */
        private fun addCountdownEvents(
            groups: MutableList<ContentGroup>,
            parentIds: UrecaIds,
            sectionObj: JsonObject,
            sectionType: SectionType,
            sectionId: String,
            sectionName: String,
        ) {
            val countdownEvents = getJsonArrayOrEmpty(sectionObj["countdownEvents"])
            // When no event type can be resolved, the array is not mapped at all, so a non-empty
            // countdown list is dropped without a log.
            val eventType = resolveCountdownEventType(sectionType, sectionObj) ?: return

            val events =
                countdownEvents.mapNotNull { elem ->
                    if (elem is JsonNull || elem == null) {
                        logger.w(LogUtils2.indent("jsonElem Null in $sectionType", 0))
                        return@mapNotNull null
                    }
                    val eventElem = elem.asJsonObject
                    val eventName = getStringOrDefault(eventElem["eventName"])
                    val eventDescription = getStringOrDefault(eventElem["eventDescription"])
                    val imageElem = eventElem["image"]?.asJsonObject
                    val iconUrl = getStringOrDefault(imageElem?.get("iconUrl"))
                    val darkIconUrl = getStringOrDefault(imageElem?.get("darkIconUrl"))
                    // Both icon URLs are needed. With only a light or only a dark URL, the event
                    // is kept but carries no image.
                    val image =
                        if (iconUrl.isNotEmpty() && darkIconUrl.isNotEmpty()) {
                            EventDataImage(iconUrl, darkIconUrl)
                        } else {
                            null
                        }
                    // eventDateTime stays a raw string with no date parsing, and events keep the
                    // order of the JSON array.
                    EventData(
                        eventDateTime = getStringOrDefault(eventElem["eventDateTime"]),
                        eventName = eventName,
                        eventDescription = eventDescription,
                        image = image,
                        eventType = eventType,
                        sectionId = sectionId,
                        sectionName = sectionName,
                        urecaIds = parentIds.withContentIds(eventElem),
                        sectionType = sectionType,
                    )
                }

            // An array that is empty or holds only nulls adds no group.
            if (events.isNotEmpty()) {
                groups.add(ContentGroup("countdownEvents", ContentGroupType.CountDown, sectionName, emptyList(), events))
            }
        }

        /**
         * Adds one calendar group for calendarEvents. Unlike countdowns, the event type is picked
         * per event, and the group type is decided from all events together.
         */
        private fun addCalendarEvents(
            groups: MutableList<ContentGroup>,
            parentIds: UrecaIds,
            sectionObj: JsonObject,
            sectionType: SectionType,
            sectionId: String,
            sectionName: String,
        ) {
            val calendarEvents = getJsonArrayOrEmpty(sectionObj["calendarEvents"])
            // Set from inside the mapping lambda and read only after it finishes, so it reflects
            // every event in the array.
            var hasEventTimes = false

            val events =
                calendarEvents.mapNotNull { elem ->
                    if (elem is JsonNull || elem == null) {
                        logger.w(LogUtils2.indent("jsonElem Null in $sectionType", 0))
                        return@mapNotNull null
                    }
                    val eventElem = elem.asJsonObject
                    val eventName = getStringOrDefault(eventElem["eventName"])
                    val eventDescription = getStringOrDefault(eventElem["eventDescription"])
                    val eventDateTime = getStringOrDefault(eventElem["eventDateTime"])
                    val imageElem = eventElem["image"]?.asJsonObject
                    val iconUrl = getStringOrDefault(imageElem?.get("iconUrl"))
                    val darkIconUrl = getStringOrDefault(imageElem?.get("darkIconUrl"))

                    // An event with both icon URLs counts as a time event; any such event decides the group type
                    val eventHasTimes = iconUrl.isNotEmpty() && darkIconUrl.isNotEmpty()
                    if (eventHasTimes) hasEventTimes = true

                    // Image is optional; without both icon URLs the event has no image
                    val image =
                        if (eventHasTimes) {
                            EventDataImage(iconUrl, darkIconUrl)
                        } else {
                            null
                        }

                    // Each event's type uses its own icons, not the group flag. Example: in a
                    // Calendar section with one event having both icons and one without, the first
                    // becomes CalendarTimeEvent and the second CalendarDayEvent, while the group
                    // is TimeEvent.
                    EventData(
                        eventDateTime = eventDateTime,
                        eventName = eventName,
                        eventDescription = eventDescription,
                        image = image,
                        eventType = resolveCalendarEventType(sectionType, eventHasTimes),
                        sectionId = sectionId,
                        sectionName = sectionName,
                        urecaIds = parentIds.withContentIds(eventElem),
                        sectionType = sectionType,
                    )
                }

            if (events.isNotEmpty()) {
                // For a Calendar section, a list becomes a TimeEvent group if any event has both
                // icons.
                val resolvedGroupType = resolveGroupType(sectionType, hasEventTimes)
                // Olympic and Election groups take a localized schedule title from the edition
                // strings. Every other section type keeps the section name.
                val displayName = when (sectionType) {
                    SectionType.Olympic, SectionType.Election -> editionUseCase.getString2(SpageStringIds.section_schedule_title)
                    else -> sectionName
                }
                groups.add(
                    ContentGroup(
                        "calendarEvents",
                        resolvedGroupType,
                        displayName,
                        emptyList(),
                        events,
                    ),
                )
            }
        }

        /**
         * Adds a Ranking group with one RankingTable when the section has a ranking object with at
         * least one parseable row. bodyItemIndex is the slot that parseCards reserved.
         */
        private fun addRankingGroup(
            groups: MutableList<ContentGroup>,
            parentIds: UrecaIds,
            sectionObj: JsonObject,
            sectionType: SectionType,
            sectionId: String,
            sectionName: String,
            bodyItemIndex: Int,
        ) {
            // A missing ranking or rankingItems key ends here with no group. A present value that
            // is not an object or array makes asJsonObject or asJsonArray throw instead.
            val rankingObj = sectionObj["ranking"]?.asJsonObject ?: return
            val rankingItemsArray = rankingObj["rankingItems"]?.asJsonArray ?: return
            // These are null when the key is absent and otherwise go through getStringOrDefault.
            val updatedDateTime = rankingObj["updatedDateTime"]?.let { getStringOrDefault(it) }
            val logoUrl = rankingObj["logoUrl"]?.let { getStringOrDefault(it) }
            // Gson maps each array element onto RankingData by reflection. runCatching swallows
            // any exception during mapping, and the null result then skips the group, just as an
            // empty array does.
            val rankingItems: List<RankingData>? =
                runCatching {
                    Gson().fromJson(rankingItemsArray, Array<RankingData>::class.java).toList()
                }.getOrNull()
            if (rankingItems.isNullOrEmpty()) return

            // The group id is empty. Its contents list holds a single table wrapping every row,
            // not one item per row.
            groups.add(
                ContentGroup(
                    "",
                    ContentGroupType.Ranking,
                    sectionName,
                    emptyList(),
                    listOf(
                        RankingTable(
                            rankingList = rankingItems,
                            updatedDateTime = updatedDateTime,
                            logoUrl = logoUrl,
                            sectionId = sectionId,
                            sectionName = sectionName,
                            sectionType = sectionType,
                            itemPosition = bodyItemIndex,
                            urecaIds = parentIds.withContentIds(rankingObj),
                        ),
                    ),
                ),
            )
        }

        /**
         * Adds a SectionSummary group only for Olympic and Election sections, and only when
         * sectionSummary holds a non-empty string.
         */
        private fun addSectionSummary(
            groups: MutableList<ContentGroup>,
            parentIds: UrecaIds,
            sectionObj: JsonObject,
            sectionType: SectionType,
            sectionId: String,
            sectionName: String,
        ) {
            if (sectionType != SectionType.Olympic && sectionType != SectionType.Election) return

            // The value is used directly as title text and is not parsed further.
            val sectionSummaryJSON = getStringOrDefault(sectionObj["sectionSummary"])

            // The list holds at most one summary, so the group added below has exactly one item.
            val sectionSummaryItem =
                mutableListOf<SectionSummary>().apply {
                    if (sectionSummaryJSON.isNotEmpty()) {
                        add(
                            SectionSummary(
                                title = sectionSummaryJSON,
                                sectionId = sectionId,
                                sectionName = sectionName,
                                sectionType = sectionType,
                                urecaIds = parentIds,
                            ),
                        )
                    }
                }

            if (sectionSummaryItem.isNotEmpty()) {
                groups.add(
                    ContentGroup("sectionSummary", ContentGroupType.SectionSummary, sectionName, emptyList(), sectionSummaryItem),
                )
            }
        }

        /**
         * Resolves one countdown type for the whole section. A non-empty eventType string goes to
         * CountDownType.fromValue. Otherwise Election and Olympic sections get their fixed type.
         * Otherwise layoutType is mapped to a template type. Example: a CountDown section with no
         * eventType whose layoutType maps to ELECTION_COUNT_DOWN gets CountDownElection.
         */
        private fun resolveCountdownEventType(
            sectionType: SectionType,
            sectionObj: JsonObject,
        ): CountDownType? {
            val eventTypeStr = getStringOrDefault(sectionObj["eventType"])
            if (eventTypeStr.isNotEmpty()) {
                // An explicit eventType wins, and the fallbacks below are not consulted once the
                // string is non-empty.
                return CountDownType.fromValue(eventTypeStr)
            }

            return resolveDefaultEventType(sectionType) ?: run {
                val layoutType = getStringOrDefault(sectionObj["layoutType"])
                // Only two template types lead to a countdown. Any other layout leaves the type
                // null, which makes addCountdownEvents skip the section.
                val resolvedHeaderType = SectionTypeMapper.parseHeaderType(layoutType, sectionType)
                when (resolvedHeaderType) {
                    TemplateType.ELECTION_COUNT_DOWN -> CountDownType.CountDownElection
                    TemplateType.OLYMPICS_COUNT_DOWN -> CountDownType.CountDownOlympic
                    else -> null
                }
            }
        }

        private fun resolveDefaultEventType(sectionType: SectionType): CountDownType? =
            when (sectionType) {
                SectionType.Election -> CountDownType.CountDownElection
                SectionType.Olympic -> CountDownType.CountDownOlympic
                else -> null
            }

        /**
         * Election events are day events and Olympic events are time events whatever their icons.
         * Only Calendar sections look at the per-event flag, and other types fall back to
         * CalendarDayEvent.
         */
        private fun resolveCalendarEventType(
            sectionType: SectionType,
            hasEventTimes: Boolean,
        ): CountDownType =
            when (sectionType) {
                SectionType.Election -> CountDownType.CalendarDayEvent
                SectionType.Olympic -> CountDownType.CalendarTimeEvent
                SectionType.Calendar -> if (hasEventTimes) CountDownType.CalendarTimeEvent else CountDownType.CalendarDayEvent
                else -> CountDownType.CalendarDayEvent
            }

        /**
         * Mirrors resolveCalendarEventType, but for a Calendar section it is called with a flag
         * that is set when any event has both icons.
         */
        private fun resolveGroupType(
            sectionType: SectionType,
            hasEventTimes: Boolean,
        ): ContentGroupType =
            when (sectionType) {
                // Election groups stay DayEvent and Olympic groups TimeEvent even when icon
                // presence would say otherwise. Any type other than these three falls back to
                // DayEvent.
                SectionType.Election -> ContentGroupType.DayEvent
                SectionType.Olympic -> ContentGroupType.TimeEvent
                SectionType.Calendar -> if (hasEventTimes) ContentGroupType.TimeEvent else ContentGroupType.DayEvent
                else -> ContentGroupType.DayEvent
            }

        companion object {
            /**
             * The tag is set once, when the lazy logger is first built.
             */
            private fun createLogger() = DebugLog().apply { tag = "SpecialEventDataConverter" }
        }
    }
