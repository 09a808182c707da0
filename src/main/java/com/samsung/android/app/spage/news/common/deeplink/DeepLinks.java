/*
 * Builds fixed deep-link URI strings once, in the static block. Each starts from a scheme-and-host
 * base and adds query parameters whose names and values come from the DeepLinkParam2,
 * DeepLinkAction, NewsTab, SettingParam, SettingPage, DeepLinkLandingValue and DeeplinkSection
 * constants. The base action links are assigned first, and the tab, landing and settings links
 * append to them, so each derived link reads a field set earlier and the order of assignments
 * matters. Only four links have getters; the rest are read as public static fields.
 */
package com.samsung.android.app.spage.news.common.deeplink;

import com.samsung.android.app.spage.news.domain.common.entity.SectionType;

/**
 * DeepLinks is a constants object, to generate deep link.
 */
public final class DeepLinks {

    public static final DeepLinks INSTANCE = new DeepLinks();

    private DeepLinks() {
    }


    public static final String launchLink;
    public static final String listenLink;
    public static final String readLink;
    public static final String notificationsLink;
    public static final String newsLink;
    public static final String settingLink;
    public static final String newsTabLink;
    public static final String forYouTabLink;
    public static final String followingTabLink;
    public static final String notiCenterLink;
    public static final String settingMainLink;
    public static final String contactUsLink;
    public static final String noticeLink;
    public static final String marketingPromotionLink;
    public static final String followRegionLink;
    public static final String previousPollsLink;
    public static final String miniLink;
    public static final String curationLink;

    static {

        launchLink = "samsungnews://snews.link?" + DeepLinkParam2.Action + "=" + DeepLinkAction.Launch;
        listenLink = "samsungnews://snews.link?" + DeepLinkParam2.Action + "=" + DeepLinkAction.Listen;
        readLink = "samsungnews://snews.link?" + DeepLinkParam2.Action + "=" + DeepLinkAction.Read;
        notificationsLink = "samsungnews://snews.link?" + DeepLinkParam2.Action + "=" + DeepLinkAction.Notifications;
        newsLink = "samsungnews://snews.link?" + DeepLinkParam2.Action + "=" + DeepLinkAction.News;
        settingLink = "samsungnews://snews.link?" + DeepLinkParam2.Action + "=" + DeepLinkAction.Setting;

        // Tab links add a second query parameter to newsLink with '&'. For example, forYouTabLink
        // is newsLink&<tab param>=<NewsTab.ForYou>.
        newsTabLink = newsLink + "&" + DeepLinkParam2.Tab + "=" + NewsTab.News;
        forYouTabLink = newsLink + "&" + DeepLinkParam2.Tab + "=" + NewsTab.ForYou;
        followingTabLink = newsLink + "&" + DeepLinkParam2.Tab + "=" + NewsTab.Following;
        // This link extends newsLink with a landing parameter rather than a tab parameter.
        notiCenterLink = newsLink + "&" + DeepLinkParam2.Landing + "=" + DeepLinkLandingValue.NotiCenter;

        // Settings links append the settings-screen parameter to settingLink, and each one selects
        // a single settings page.
        settingMainLink = settingLink + "&" + SettingParam.SettingScreen + "=" + SettingPage.Main;
        contactUsLink = settingLink + "&" + SettingParam.SettingScreen + "=" + SettingPage.ContactUs;
        // Unlike its neighbours, noticeLink is built on newsLink with a landing value, not on
        // settingLink.
        noticeLink = newsLink + "&" + DeepLinkParam2.Landing + "=" + DeepLinkLandingValue.Notice;
        marketingPromotionLink = settingLink + "&" + SettingParam.SettingScreen + "=" + SettingPage.MarketingPromotion;
        followRegionLink = settingLink + "&" + SettingParam.SettingScreen + "=" + SettingPage.FollowRegion;
        previousPollsLink = settingLink + "&" + SettingParam.SettingScreen + "=" + SettingPage.PreviousPolls;

        // Because miniLink is built on newsTabLink, it carries the action, tab and landing
        // parameters in that order.
        miniLink = newsTabLink + "&" + DeepLinkParam2.Landing + "=" + DeepLinkLandingValue.Mini;

        // The section parameter's value comes from SectionType.QuickPoll, so loading this class
        // also initialises SectionType.
        curationLink = forYouTabLink + "&" + DeeplinkSection.CurationSection + "=" + SectionType.QuickPoll.getValue();
    }

    public final String getForYouTabLink() {
        return forYouTabLink;
    }

    public final String getNotiCenterLink() {
        return notiCenterLink;
    }

    public final String getCurationLink() {
        return curationLink;
    }

    public final String getPreviousPollsLink() {
        return previousPollsLink;
    }
}
