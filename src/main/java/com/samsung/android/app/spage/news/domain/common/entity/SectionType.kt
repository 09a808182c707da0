package com.samsung.android.app.spage.news.domain.common.entity

/**
 * The kinds of feed section. [value] is the server's section type; a followed publisher or
 * category shares its value with the plain one and differs by [followingType].
 */
enum class SectionType(
    val value: String,
    val followingType: String = "",
    val title: String? = null,
) : ContentMarker {
    None("none"),
    Headlines("headline"),
    ForYou("for_you"),
    DailyBriefing("daily_briefing"),
    LocalNews("local_news"),
    TrendingTopics("trending_topics"),
    Trending("trending"),
    Spotlight("spotlight"),
    Publisher("publisher"),
    FollowedPublisher("publisher", FOLLOWING),
    Category("category"),
    FollowedCategory("category", FOLLOWING),
    FollowedContents("contents", FOLLOWING),
    FollowingContentsOverall("following_contents_overall"),
    FollowingShortcuts("following_shortcuts"),
    QuickPoll("quick_poll"),
    TheSix("the_six"),
    TipCard("tip_card"),
    EntryPoint("entry_point"),
    LiveNews("live_news"),
    Calendar("calendar", title = "calendar"),
    CountDown("countdown", title = "countdown"),
    Olympic("olympic"),
    OlympicRanking("olympic_ranking"),
    Election("election"),
    CandidateProfile("candidate_profile"),
    PresidentialPollImage("presidential_poll_image"),
    MoreStories("more_stories"),
    MoreStoriesNoHeader("more_stories_no_header"),
    EndOfListFooter("end_of_list_footer"),
    Ad("ad"),
    ;

    fun key(): String = if (followingType.isEmpty()) value else "${followingType}_$value"

    fun keyName(): String? = title ?: value

    companion object {
        fun fromValue(value: String?): SectionType? = entries.firstOrNull { it.value == value && it.followingType.isEmpty() }

        fun fromValues(
            sectionType: String?,
            followingType: String?,
        ): SectionType? =
            entries.firstOrNull { it.value == sectionType && it.followingType == followingType.orEmpty() }
                ?: fromValue(sectionType)
    }
}

private const val FOLLOWING = "following"
