/*
 * Turns feed items into UrecaSpec analytics records, and each record stamps in the time, session
 * id and consent flag when it is built. buildEvent maps named arguments onto UrecaSpec and fills
 * in defaults. buildBaseEvent copies the common slot, item and recommendation fields from any
 * SectionItem2 into that call. Each typed builder calls buildBaseEvent first and then overwrites
 * fields inside apply. Because of that order, anything a typed builder sets replaces the base
 * value, and anything it leaves alone keeps the value copied from the item. UrecaConfig, injected
 * through Koin, provides the edition (campaignId) and the opt-in flag.
 */
package com.samsung.android.app.spage.news.common.analytics.ureca

import com.samsung.android.app.spage.news.common.analytics.sa.AdCategory
import com.samsung.android.app.spage.news.common.analytics.session.SessionIdProvider
import com.samsung.android.app.spage.news.domain.common.entity.AdBannerData
import com.samsung.android.app.spage.news.domain.common.entity.AdType
import com.samsung.android.app.spage.news.domain.common.entity.ArticleData
import com.samsung.android.app.spage.news.domain.common.entity.BannerData
import com.samsung.android.app.spage.news.domain.common.entity.EventData
import com.samsung.android.app.spage.news.domain.common.entity.EventList
import com.samsung.android.app.spage.news.domain.common.entity.FollowingShortcutsData
import com.samsung.android.app.spage.news.domain.common.entity.LiveNewsData
import com.samsung.android.app.spage.news.domain.common.entity.PlaceHolderData
import com.samsung.android.app.spage.news.domain.common.entity.PollData
import com.samsung.android.app.spage.news.domain.common.entity.PresidentialPollData
import com.samsung.android.app.spage.news.domain.common.entity.RankingTable
import com.samsung.android.app.spage.news.domain.common.entity.SectionItem2
import com.samsung.android.app.spage.news.domain.common.entity.SectionSummary
import com.samsung.android.app.spage.news.domain.common.entity.SectionType
import com.samsung.android.app.spage.news.domain.common.entity.ShortcutType
import com.samsung.android.app.spage.news.domain.common.entity.contentSectionKey
import com.samsung.android.app.spage.news.domain.common.entity.trendingTopicTitle
import com.samsung.android.app.spage.news.domain.specialevent.election.entity.CandidateProfileData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The object is stateless apart from the injected settings, so the builders can be called from
 * anywhere once Koin is started.
 */
@Suppress("LongParameterList", "LongMethod", "ImplicitNullableNothingType")
object UrecaEventBuilder : KoinComponent {
    /**
     * The value is resolved lazily on first access, so the first event must be built after Koin
     * has a UrecaConfig binding.
     */
    val settings: UrecaConfig by inject()

    /**
     * Default expressions are evaluated again on every call, so timestamp and sessionId are fresh
     * for each event unless the caller passes them. actorDetail becomes userId and viewTime
     * becomes displayTime. A null isOptedIn falls back to the settings flag: with
     * settings.isOptedIn true the result is tcfConsentYN "Y", while passing false explicitly gives
     * "N". A position of -1 marks the position as not set.
     */
    fun buildEvent(
        eventName: String,
        displayZone: String,
        timestamp: String = TimestampFormatter.currentTimestamp(),
        sessionId: String = SessionIdProvider.getDeviceId(),
        edition: String,
        actorDetail: String? = null,
        slotTitle: String = "",
        slotType: String = "",
        slotDescription: String = "",
        slotPosition: Int = -1,
        sectionId: String = "",
        itemPosition: Int = -1,
        itemType: String = "",
        itemId: String = "",
        itemTitle: String = "",
        isOptedIn: Boolean? = null,
        itemPublisher: String = "",
        categoryId: String = "",
        rcuId: String = "",
        pcAlgoId: String = "",
        algoId: String = "",
        testId: String = "",
        segmentId: String = "",
        loopback: String = "",
        viewTime: Long? = null,
        itemProgramId: String = "",
        itemProgramTitle: String = "",
        pushSegment: String = "",
        topicId: String = "",
        topicLabel: String = "",
        pollId: String = "",
        pollOption: String = "",
        profileId: String = "",
        calendarCount: String = "",
    ) = UrecaSpec(
        eventName = eventName,
        displayZone = displayZone,
        timestamp = timestamp,
        sessionId = sessionId,
        edition = edition,
        userId = actorDetail,
        slotTitle = slotTitle,
        slotType = slotType,
        slotDescription = slotDescription,
        slotPosition = slotPosition,
        sectionId = sectionId,
        itemPosition = itemPosition,
        itemType = itemType,
        itemId = itemId,
        itemTitle = itemTitle,
        tcfConsentYN = isOptedIn?.toYesNo() ?: settings.isOptedIn.toYesNo(),
        itemPublisher = itemPublisher,
        categoryId = categoryId,
        rcuId = rcuId,
        pcAlgoId = pcAlgoId,
        algoId = algoId,
        testId = testId,
        segmentId = segmentId,
        loopback = loopback,
        displayTime = viewTime,
        itemProgramId = itemProgramId,
        itemProgramTitle = itemProgramTitle,
        pushSegment = pushSegment,
        topicId = topicId,
        topicLabel = topicLabel,
        pollId = pollId,
        pollOption = pollOption,
        profileId = profileId,
        calendarCount = calendarCount,
    )

    /**
     * A SPONSORED category replaces itemType with AdType.Sponsored.value. Any other category,
     * including null, keeps the item's own type. An empty placementId falls back to data.itemId,
     * so ("", item "a1") gives itemId "a1". All content and recommendation identifiers are
     * blanked. AdBannerData supplies its own sectionDescription, and other items keep whatever
     * buildBaseEvent chose.
     */
    fun buildAdEvent(
        data: SectionItem2,
        displayZone: String,
        eventName: String,
        adCategory: AdCategory?,
        placementId: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemType =
                when (adCategory) {
                    AdCategory.SPONSORED -> AdType.Sponsored.value
                    else -> data.itemType
                }
            itemId = placementId.ifEmpty { data.itemId }
            itemTitle = ""
            itemPublisher = ""
            itemProgramId = ""
            itemProgramTitle = ""
            categoryId = ""
            rcuId = ""
            pcAlgoId = ""
            algoId = ""
            testId = ""
            segmentId = ""
            slotDescription = if (data is AdBannerData) data.sectionDescription else slotDescription
        }

    /**
     * Entry-point banners are reported with a fixed type, no item id and position -1, no matter
     * what the banner carries.
     */
    fun buildEntryPointEvent(
        data: BannerData,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemType = "entry_point"
            itemId = ""
            itemPosition = -1
        }

    /**
     * calendarCount is the item count as text, for example 3 events gives "3". Title, id and
     * position are cleared.
     */
    fun buildCalendarEvent(
        data: EventList,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemType = "calendar"
            itemId = ""
            itemPosition = -1
            itemTitle = ""
            calendarCount = data.itemCount.toString()
        }

    /**
     * The candidate's display name is reported as the item title, and profileId identifies the
     * candidate instead of itemId.
     */
    fun buildCandidateProfileEvent(
        data: CandidateProfileData,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemType = "candidate_profile"
            itemId = ""
            itemTitle = data.displayFullName
            profileId = data.profileId
        }

    /**
     * Holds the field mapping shared by every typed builder. slotDescription comes only from
     * ArticleData or LiveNewsData, and every other type gets "". A null contentSectionKey or
     * trendingTopicTitle becomes "". isOptedIn is passed explicitly, so consent always reflects
     * the settings at call time. timestamp, sessionId, userId and displayTime keep buildEvent's
     * defaults.
     */
    fun buildBaseEvent(
        data: SectionItem2,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildEvent(
            eventName = eventName,
            displayZone = displayZone,
            edition = settings.campaignId,
            slotTitle = data.slotTitle,
            slotType = data.slotType,
            slotDescription =
                when (data) {
                    is ArticleData -> data.sectionDescription
                    is LiveNewsData -> data.sectionDescription
                    else -> ""
                },
            slotPosition = data.slotPosition,
            sectionId = data.sectionId,
            itemPosition = data.itemPosition,
            itemType = data.itemType,
            itemId = data.itemId,
            itemTitle = data.itemTitle,
            isOptedIn = settings.isOptedIn,
            itemPublisher = data.itemPublisher,
            categoryId = data.categoryId,
            rcuId = data.urecaIds.rcuId,
            pcAlgoId = data.urecaIds.pcAlgoId,
            algoId = data.urecaIds.algoId,
            testId = data.urecaIds.testId,
            segmentId = data.urecaIds.segmentId,
            loopback = data.urecaIds.loopBack,
            itemProgramId = data.itemProgramId,
            itemProgramTitle = data.itemProgramTitle,
            topicId = data.contentSectionKey.orEmpty(),
            topicLabel = data.trendingTopicTitle.orEmpty(),
        )

    /**
     * Countdown items are reported with a fixed type and no item id or position.
     */
    fun buildCountdownEvent(
        data: EventData,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemType = "countdown"
            itemId = ""
            itemPosition = -1
        }

    /**
     * For a shortcut, data.itemId moves out of itemId into categoryId or itemPublisher depending
     * on the shortcut type. Any other type keeps the categoryId and publisher copied from the item
     * by buildBaseEvent.
     */
    fun buildShortcutEvent(
        data: FollowingShortcutsData,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemType = "shortcut"
            itemId = ""
            when (data.type) {
                ShortcutType.CATEGORY -> categoryId = data.itemId
                ShortcutType.PUBLISHER -> itemPublisher = data.itemId
                else -> {}
            }
        }

    /**
     * Placeholders keep every base field except itemId.
     */
    fun buildGenericEvent(
        data: PlaceHolderData,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemId = ""
        }

    /**
     * slotTitle and slotType are both forced to the QuickPoll section value, whatever the item
     * reports. The question becomes itemTitle, and the user's choice is sent as pollOption text.
     */
    fun buildPollEvent(
        data: PollData,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            val sectionType = SectionType.QuickPoll
            slotTitle = sectionType.value
            slotType = sectionType.value
            itemType = "poll"
            itemId = ""
            itemTitle = data.pollQuestion
            topicLabel = data.topicTitle
            topicId = data.topicId
            pollId = data.pollId
            pollOption = data.userChoiceString
        }

    /**
     * Presidential polls send only fixed type markers. Title and slot fields stay as copied from
     * the item.
     */
    fun buildPresidentialPollEvent(
        data: PresidentialPollData,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemType = "president_poll"
            itemId = ""
            itemPosition = -1
        }

    /**
     * Ranking tables carry no item id, position or title.
     */
    fun buildRankingEvent(
        data: RankingTable,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemType = "ranking"
            itemId = ""
            itemPosition = -1
            itemTitle = ""
        }

    /**
     * The summary's own title replaces the base itemTitle, and id and position are cleared.
     */
    fun buildSummaryEvent(
        data: SectionSummary,
        displayZone: String,
        eventName: String,
    ): UrecaSpec =
        buildBaseEvent(data, displayZone, eventName).apply {
            itemType = "summary"
            itemId = ""
            itemPosition = -1
            itemTitle = data.title
        }

    // Flags are reported as "Y" / "N".
    fun Boolean.toYesNo(): String = "Y".takeIf { this } ?: "N"
}
