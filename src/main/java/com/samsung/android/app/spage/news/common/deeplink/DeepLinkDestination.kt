package com.samsung.android.app.spage.news.common.deeplink

/**
 * Settings entries that a settings deep link points at (the names that DeepLinkMapper maps).
 */
enum class DeepLinkDestination(val value: String) {
    SamsungAccount("samsung_account"),
    Notification("notification"),
    BreakingNews("breaking_news"),
    EpitorsPick("epitors_pick"),
    InteractiveContent("interactive_content"),
    NewEpisodes("new_episodes"),
    Edition("edition"),
    Weather("weather"),
    FollowRegion("follow_region"),
    FollowCategory("follow_category"),
    FollowPublisher("follow_publisher"),
    PublisherHide("hide_publisher"),
    AddWidget("add_widget"),
    CoverWidget("cover_widget"),
    PreviousPolls("previous_polls"),
    PrivacyNotice("privacy_notice"),
    MarketingPromotion("mkt_agreement"),
    DoNotSell("do_not_sell"),
    Permission("permission"),
    CustomizationService("customization_service"),
    LeaveService("leave_service"),
    AdsPrivacy("ads_privacy"),
    AdAndContentPrivacy("ad_and_content_privacy"),
    AdsPrivacyNotice("ads_privacy_notice"),
    AdsPrivacyNoticeforTcf("ads_privacy_noticefor_tcf"),
    AddMediaPageToHome("add_media_page_to_home"),
    AboutNews("about_news"),
    ContactUs("contactus");

    override fun toString(): String = value

    companion object {
        fun from(value: String?): DeepLinkDestination? = entries.firstOrNull { it.value == value }
    }
}
