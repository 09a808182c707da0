/*
 * Translates string values carried by deep links into app identifiers: a mini page type value, a
 * settings preference key, or a feed tab type. Each method is a pure lookup that returns null for
 * a null input or for any value it does not recognise, so callers must handle null. Matching is
 * exact and case-sensitive, with no trimming.
 */
package com.samsung.android.app.spage.news.common.deeplink;

import com.samsung.android.app.spage.news.domain.config.entity.TabType;
import com.samsung.android.app.spage.news.domain.minipage.entity.MiniPageType;

public final class DeepLinkMapper {
    public static final DeepLinkMapper INSTANCE = new DeepLinkMapper();

    private DeepLinkMapper() {
    }

    /**
     * For example, "local_news" gives MiniPageType.LOCAL's value, while "Local_News" or "local"
     * falls through the default branch to null.
     */
    public final String mapMiniPageType(String deepLinkType) {
        if (deepLinkType != null) {
            switch (deepLinkType) {
                case "headline":
                    return MiniPageType.TOP_STORIES.getValue();
                case "for_you":
                    return MiniPageType.FOR_YOU.getValue();
                case "trending_topics":
                    return MiniPageType.TRENDING_TOPICS.getValue();
                case "category":
                    return MiniPageType.CATEGORY.getValue();
                case "local_news":
                    return MiniPageType.LOCAL.getValue();
                case "publisher":
                    return MiniPageType.PUBLISHER.getValue();
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * For example, "mkt_agreement" gives "pref.settings.marketing_promotion.master". Unknown
     * values return null from the default branch, and a null input returns null from the final
     * statement.
     */
    public final String mapPrefKey(String deepLinkType) {
        if (deepLinkType != null) {
            switch (deepLinkType) {
                case "notification":
                    return "pref.general.notifications";
                case "edition":
                    return "pref.settings.read.edition";
                case "add_widget":
                    return "pref.settings.read.news_widget";
                case "cover_widget":
                    return "pref.settings.read.news_cover_widget";
                case "follow_category":
                    return "pref.settings.read.manage_categories";
                case "hide_publisher":
                    return "pref.settings.read.publish_hide";
                case "weather":
                    return "pref.settings.read.weather_forecast_switch";
                case "follow_region":
                    return "pref.settings.read.local_follow_regions";
                case "follow_publisher":
                    return "pref.settings.read.news_publisher";
                case "add_media_page_to_home":
                    return "pref.settings.home.media.page.setting";
                case "mkt_agreement":
                    return "pref.settings.marketing_promotion.master";
                case "contactus":
                    return "pref.settings.contact.us";
                case "about_news":
                    return "pref.settings.about";
                case "do_not_sell":
                    return "pref.dont_sell_my_info";
                case "permission":
                    return "pref.permission";
                case "privacy_notice":
                    return "pref.settings.privacy_notice";
                case "samsung_account":
                    return "pref.samsung_account";
                case "leave_service":
                    return "pref.leave_service";
                case "ads_privacy_notice":
                    return "pref.ads.privacy.notice";
                case "ads_privacy":
                    return "pref.ads.privacy.settings";
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * The switch uses hashCode first and then confirms each match with equals, because different
     * strings can share a hash. A matching hash alone never sets the result.
     */
    public final TabType mapFeedType(String feedType) {
        TabType tabType = null;
        if (feedType != null) {
            switch (feedType.hashCode()) {
                // Each case constant is the hashCode of the string compared in the equals check
                // beneath it.
                case -1268767050:
                    if (feedType.equals("foryou")) {
                        tabType = TabType.FOR_YOU;
                        break;
                    }
                    break;
                // The link value "read" selects the NEWS tab, so link names and tab names do not
                // line up one to one.
                case 3496342:
                    if (feedType.equals("read")) {
                        tabType = TabType.NEWS;
                        break;
                    }
                    break;
                case 765915793:
                    if (feedType.equals("following")) {
                        tabType = TabType.FOLLOWING;
                        break;
                    }
                    break;
                case 1544803905:
                    // "default" is recognised here but leaves tabType null, so it returns the same
                    // result as an unrecognised value.
                    if (feedType.equals("default")) {
                    }
                    break;
            }
        }
        return tabType;
    }
}
