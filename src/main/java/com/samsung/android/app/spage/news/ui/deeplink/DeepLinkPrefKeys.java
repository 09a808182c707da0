/*
 * Maps DeepLinkDestination values to fixed preference key strings. getPrefKey and toPrefKey always
 * give the same result, since the first only delegates to the second. toPrefKey returns null for a
 * null destination and throws NoWhenBranchMatchedException for a constant that has no case. All
 * members are static and the class is abstract, so it is used without creating instances.
 */
package com.samsung.android.app.spage.news.ui.deeplink;

import com.samsung.android.app.spage.news.common.deeplink.DeepLinkDestination;
import kotlin.NoWhenBranchMatchedException;

public abstract class DeepLinkPrefKeys {
    public static final String getPrefKey(DeepLinkDestination deepLinkDestination) {
        return toPrefKey(deepLinkDestination);
    }

    public static final String toPrefKey(DeepLinkDestination deepLinkDestination) {
        // The null check has to come first because switching on a null enum throws
        // NullPointerException; a null destination yields a null key instead.
        if (deepLinkDestination != null) {
            switch (deepLinkDestination) {
            case SamsungAccount:
                return "pref.samsung_account";
            case Notification:
                return "pref.general.notifications";
            case BreakingNews:
                return "pref.settings.read.breaking_news";
            case EpitorsPick:
                return "pref.settings.read.editor_pick_news";
            case InteractiveContent:
                return "pref.settings.read.interactive_content";
            case NewEpisodes:
                return "pref.settings.listen.new_episode_notification";
            case Edition:
                return "pref.settings.read.edition";
            case Weather:
                return "pref.settings.read.weather_forecast_switch";
            case FollowRegion:
                return "pref.settings.read.local_follow_regions";
            case FollowCategory:
                return "pref.settings.read.manage_categories";
            case FollowPublisher:
                return "pref.settings.read.news_publisher";
            case PublisherHide:
                return "pref.settings.read.publish_hide";
            case AddWidget:
                return "pref.settings.read.news_widget";
            case CoverWidget:
                return "pref.settings.read.news_cover_widget";
            case PreviousPolls:
                return "pref.settings.read.poll_history";
            case PrivacyNotice:
                return "pref.settings.privacy_notice";
            case MarketingPromotion:
                return "pref.account.marketing_consent";
            case DoNotSell:
                return "pref.dont_sell_my_info";
            case Permission:
                return "pref.permission";
            case CustomizationService:
                return "pref.customization.service";
            case LeaveService:
                return "pref.leave_service";
            case AdsPrivacy:
                return "pref.ads.privacy.settings";
            // AdAndContentPrivacy and AdsPrivacyNoticeforTcf use keys under the pref.privacy_chunk
            // prefix, not the pref.ads keys of AdsPrivacy and AdsPrivacyNotice, so the two pairs
            // resolve to different preferences.
            case AdAndContentPrivacy:
                return "pref.privacy_chunk.ad.privacy.settings";
            case AdsPrivacyNotice:
                return "pref.ads.privacy.notice";
            case AdsPrivacyNoticeforTcf:
                return "pref.privacy_chunk.ads.privacy.notice";
            case AddMediaPageToHome:
                return "pref.settings.home.media.page.setting";
            case AboutNews:
                return "pref.settings.about";
            case ContactUs:
                return "pref.settings.contact.us";
            // Any DeepLinkDestination constant not listed above lands here, so a new constant
            // needs its own case or every lookup for it fails with an exception.
            default:
                throw new NoWhenBranchMatchedException();
            }
        } else {
            return null;
        }
    }

}
